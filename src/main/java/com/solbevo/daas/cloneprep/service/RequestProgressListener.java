package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOmit;

@VmodlOmit
public interface RequestProgressListener {
    // Percentage interval at which the progress needs to be notified
    public int getNotificationPctInterval();
    /**
     * fault, primeResourcesProgress and cloneProgress on the given progress are optional and may
     * be null.
     */
    public void onProgress(RequestProgress progress);
    public int getLastNotificationPercentage();
}
