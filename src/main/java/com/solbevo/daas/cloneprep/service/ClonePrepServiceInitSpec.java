/*
 * Carries the settings handed to the service's initialize call: a free-form map, a client
 * identifier, the out-of-band AD flag, the operating mode, the vCenter connection list and
 * optional TLS client settings. toString builds its text from appendFields, which renders every
 * field through StringUtil.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOptional;
import com.solbevo.daas.cloneprep.common.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * ClonePrep Service initialization parameters
 */
@VmodlDataClass
public class ClonePrepServiceInitSpec {

	@VmodlOptional(reason = "Currently there's no specific config parameters identified.")
	public Map<String, String> initMap;

	public String clientUUID;

	public boolean outOfBandAdOperation;
	/**
	 * The mode of operation for ClonePrep
	 */
	public static enum ClonePrepMode {
		NGVC,
		VES,
	}

	/**
	 * Defaults to NGVC, so an init spec that never sets the mode runs in NGVC mode.
	 */
	public ClonePrepMode clonePrepMode = ClonePrepMode.NGVC;

	public List<VcConfig.VcConnectionSpec> vcConnectionSpecList;

	@VmodlOptional
	public String[] clientCipherSuites;

	@VmodlOptional
	public String[] clientSecureProtocols;

	@VmodlOptional
	public String clientPreferredProtocol;

	public String toString() {
		StringBuilder sb = new StringBuilder();
		this.appendFields(sb);
		return StringUtil.buildString("ClonePrepServiceInitSpec", sb);
	}

	/**
	 * Protected, so a subclass's toString can call it and then append its own fields. Fields print
	 * in the order listed here.
	 */
	protected void appendFields(StringBuilder sb) {
		StringUtil.appendField(sb, "initMap", initMap);
		StringUtil.appendField(sb, "clientUUID", clientUUID);
		StringUtil.appendField(sb, "outOfBandAdOperation", outOfBandAdOperation);
		StringUtil.appendField(sb, "clonePrepMode", clonePrepMode);
		StringUtil.appendList(sb, "vcConnectionSpecList", vcConnectionSpecList);
		// The two String arrays go through appendList like the List above, not appendField.
		StringUtil.appendList(sb, "clientCipherSuites", clientCipherSuites);
		StringUtil.appendList(sb, "clientSecureProtocols", clientSecureProtocols);
		StringUtil.appendField(sb, "clientPreferredProtocol", clientPreferredProtocol);
	}
}
