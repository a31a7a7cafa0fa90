/*
 * A directory group: its name plus its member users as full AdUser records.
 */
package com.solbevo.daas.cloneprep.service.adobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

import java.util.List;

@VmodlDataClass
public class AdGroup extends AdBaseObject {
   public String name;
   public List<AdUser> users;
}
