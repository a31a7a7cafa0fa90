// Stand-in for the maker's provider SDK (not served by any registry): the asynchronous VM operations.
package com.solbevo.vdi.provider.api.operations;

import com.solbevo.vdi.provider.api.model.request.CloneVmRequest;
import com.solbevo.vdi.provider.api.model.request.CreateVmSnapshotRequest;
import com.solbevo.vdi.provider.api.model.request.DeleteVmRequest;
import com.solbevo.vdi.provider.api.model.request.DeleteVmSnapshotRequest;
import com.solbevo.vdi.provider.api.model.request.GetVmRequest;
import com.solbevo.vdi.provider.api.model.request.RevertVmSnapshotRequest;
import com.solbevo.vdi.provider.api.model.request.UpdateVmRequest;
import com.solbevo.vdi.provider.api.model.request.VmPowerRequest;
import com.solbevo.vdi.provider.api.model.response.CreateVmResourceResponse;
import com.solbevo.vdi.provider.api.model.response.GetVmResponse;
import com.solbevo.vdi.provider.api.model.response.OperationHandle;
import com.solbevo.vdi.provider.api.model.response.VmOpsResponse;

public interface VmOperations {
    OperationHandle<CreateVmResourceResponse> clone(CloneVmRequest request);

    OperationHandle<VmOpsResponse> delete(DeleteVmRequest request);

    OperationHandle<VmOpsResponse> powerOn(VmPowerRequest request);

    OperationHandle<VmOpsResponse> powerOff(VmPowerRequest request);

    OperationHandle<VmOpsResponse> shutDown(VmPowerRequest request);

    OperationHandle<VmOpsResponse> restart(VmPowerRequest request);

    OperationHandle<VmOpsResponse> reset(VmPowerRequest request);

    OperationHandle<GetVmResponse> get(GetVmRequest request);

    OperationHandle<VmOpsResponse> revertSnapshot(RevertVmSnapshotRequest request);

    OperationHandle<CreateVmResourceResponse> createSnapshot(CreateVmSnapshotRequest request);

    OperationHandle<VmOpsResponse> deleteSnapshot(DeleteVmSnapshotRequest request);

    OperationHandle<VmOpsResponse> update(UpdateVmRequest request);
}
