package com.solbevo.daas.cloneprep.common.callbacks;

/**
 * Marker for the value a PreActionExecute hands to Action.execute (each action's ExecuteParam).
 */
public interface ActionInParam {
}
