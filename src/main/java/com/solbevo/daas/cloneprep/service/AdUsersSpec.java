/*
 * Request for getAdUsersInfo: one connection plus a list of container paths, each paired with user
 * CNs.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.service.adobject.AdBase;

import java.util.List;

@VmodlDataClass
public class AdUsersSpec extends AdBase {
   public AdConfig.AdConnectionSpec adConnSpec;
   public List<AdContainerUser> adContainerUserList;
}
