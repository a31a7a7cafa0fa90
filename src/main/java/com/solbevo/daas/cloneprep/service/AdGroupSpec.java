/*
 * Request for getGroupMembership: a connection and a group name, added to whatever AdBase
 * supplies.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.service.adobject.AdBase;

@VmodlDataClass
public class AdGroupSpec extends AdBase {
	public AdConfig.AdConnectionSpec adConnSpec;
	public String groupName;
}
