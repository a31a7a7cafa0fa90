/*
 * Binds the CpeActionShares share counts to the Nutanix_Prism provider type without adding any
 * values of its own.
 */
package com.solbevo.daas.cloneprep.providersubsystem.nutanix;

import com.solbevo.daas.cloneprep.action.cpe.CpeActionShares;
import com.solbevo.daas.cloneprep.model.cpe.ProviderType;

/**
 * Share counts of the actions on a Nutanix provider: the CpeActionShares values.
 */
public class NutanixActionShares extends CpeActionShares {
    public NutanixActionShares() {
        super(ProviderType.Nutanix_Prism);
    }
}
