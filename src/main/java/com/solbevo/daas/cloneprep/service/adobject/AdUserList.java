/*
 * Wraps a list of users as an AdBase value, so it serializes with the "@class" type tag.
 */
package com.solbevo.daas.cloneprep.service.adobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

import java.util.List;

@VmodlDataClass
public class AdUserList extends AdBase {
   public List<AdUser> adUserList;
}
