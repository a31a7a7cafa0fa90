/*
 * Root of the directory object types; Jackson writes a "@class" property naming the concrete type,
 * so a polymorphic AdBase value reads back as the right subclass.
 */
package com.solbevo.daas.cloneprep.service.adobject;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

@VmodlDataClass
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@class")
@JsonSubTypes({
      // Each type name is a literal fully qualified class name, so moving or renaming a class does
      // not update it, and a subclass missing from this list cannot be resolved on read.
      @JsonSubTypes.Type(value = AdBase.class,
            name = "com.solbevo.daas.cloneprep.service.adobject.AdBase"),
      @JsonSubTypes.Type(value = AdBaseObject.class,
            name = "com.solbevo.daas.cloneprep.service.adobject.AdBaseObject"),
      @JsonSubTypes.Type(value = AdGroup.class,
            name = "com.solbevo.daas.cloneprep.service.adobject.AdGroup"),
      @JsonSubTypes.Type(value = AdSite.class,
            name = "com.solbevo.daas.cloneprep.service.adobject.AdSite"),
      @JsonSubTypes.Type(value = AdUser.class,
            name = "com.solbevo.daas.cloneprep.service.adobject.AdUser"),
      @JsonSubTypes.Type(value = AdUserList.class,
            name = "com.solbevo.daas.cloneprep.service.adobject.AdUserList")
})
public class AdBase {
}
