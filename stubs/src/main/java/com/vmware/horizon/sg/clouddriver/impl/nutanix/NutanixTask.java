// Stand-in for the maker's Nutanix driver (not served by any registry): a Prism task; completes with the uuid of what it made or touched, or with a NutanixClientException.
package com.vmware.horizon.sg.clouddriver.impl.nutanix;

import java.util.concurrent.CompletableFuture;

public class NutanixTask {
    private final String uuid;
    private final CompletableFuture<String> completion;

    NutanixTask(String uuid, CompletableFuture<String> completion) {
        this.uuid = uuid;
        this.completion = completion;
    }

    public String getUuid() { return uuid; }

    public CompletableFuture<String> getCompletion() { return completion; }
}
