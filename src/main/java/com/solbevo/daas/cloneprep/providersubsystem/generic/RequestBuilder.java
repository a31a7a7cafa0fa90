package com.solbevo.daas.cloneprep.providersubsystem.generic;

import com.solbevo.daas.cloneprep.common.CPInvalidParameterException;
import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.ImageType;
import com.solbevo.daas.cloneprep.model.cpe.ProviderConfig;
import com.solbevo.daas.cloneprep.model.cpe.TemplateVmSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmInfoSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmResourceInfo;
import com.solbevo.daas.cloneprep.rest.server.ServerMain;
import com.solbevo.daas.cloneprep.service.CloneDeleteSpec;
import com.solbevo.daas.cloneprep.service.CloneProvisioningSpec;
import com.solbevo.daas.cloneprep.service.SingleCloneCreationSpec;
import com.solbevo.daas.cloneprep.service.SingleCloneSpec;
import com.solbevo.daas.cloneprep.service.TemplateSpec;
import com.solbevo.vdi.provider.api.auth.AuthType;
import com.solbevo.vdi.provider.api.config.ProviderSettings;
import com.solbevo.vdi.provider.api.enums.ProviderType;
import com.solbevo.vdi.provider.api.model.FieldValue;
import com.solbevo.vdi.provider.api.model.PrimitiveValue;
import com.solbevo.vdi.provider.api.model.SecretValue;
import com.solbevo.vdi.provider.api.model.request.CloneVmRequest;
import com.solbevo.vdi.provider.api.model.request.CreateContainerRequest;
import com.solbevo.vdi.provider.api.model.request.CreateTemplateRequest;
import com.solbevo.vdi.provider.api.model.request.CreateVmSnapshotRequest;
import com.solbevo.vdi.provider.api.model.request.DeleteContainerRequest;
import com.solbevo.vdi.provider.api.model.request.DeleteTemplateRequest;
import com.solbevo.vdi.provider.api.model.request.DeleteVmRequest;
import com.solbevo.vdi.provider.api.model.request.DeleteVmSnapshotRequest;
import com.solbevo.vdi.provider.api.model.request.GetVmRequest;
import com.solbevo.vdi.provider.api.model.request.RevertVmSnapshotRequest;
import com.solbevo.vdi.provider.api.model.request.UpdateVmRequest;
import com.solbevo.vdi.provider.api.model.request.VmPowerRequest;
import com.solbevo.vdi.provider.api.model.spec.CloneSpec;
import com.solbevo.vdi.provider.api.model.spec.VmContainerSpec;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.net.ssl.X509TrustManager;

/**
 * This class helps build and return the PVDC request models
 */
public class RequestBuilder {

    /**
     * This function helps build the ProviderSettings model from the given provider connection spec.
     * @param connectionSpec the provider connection details
     * @return the populated provider settings
     * @throws CPInvalidParameterException if the provider client name is missing or unsupported
     */
    public static ProviderSettings buildProviderSettings(ProviderConfig.ProviderConnectionSpec connectionSpec) throws CPInvalidParameterException {
        // This check must come before valueOf, which throws NullPointerException rather than
        // IllegalArgumentException on null.
        if (connectionSpec.providerClientName == null) {
            throw new CPInvalidParameterException("Provider client name is required if client is not pre-initialized",
                    "providerClientName", CPInvalidParameterException.Reason.NullOrEmpty);
        }
        ProviderType providerType;
        try {
            // The name must match a ProviderType constant exactly, including case. An empty or
            // unknown name is reported as a validation failure.
            providerType = ProviderType.valueOf(connectionSpec.providerClientName);
        } catch (IllegalArgumentException e) {
            throw new CPInvalidParameterException("Unsupported provider client name: "+connectionSpec.providerClientName,
                    "providerClientName", CPInvalidParameterException.Reason.ValidationFailure);
        }

        // providerConnId must be non-null here. Hostname and username are always added, even when
        // their values are null.
        List<FieldValue> parameters = new ArrayList<>();
        parameters.add(new PrimitiveValue("hostname", connectionSpec.providerConnId.urlEndPoint));
        // Port and thumbprint are optional and are left out of the parameter list entirely when
        // null.
        if (connectionSpec.providerConnId.port != null) {
            parameters.add(new PrimitiveValue("port", connectionSpec.providerConnId.port));
        }
        parameters.add(new PrimitiveValue("username", connectionSpec.providerConnId.userName));
        // The supplier reads connectionSpec.password when it is invoked, not when the settings are
        // built. A later change to that field is therefore what the provider sees.
        parameters.add(new SecretValue("password", () -> connectionSpec.password));
        if (connectionSpec.sslCertThumbprint != null) {
            parameters.add(new PrimitiveValue("thumbprint", connectionSpec.sslCertThumbprint));
        }

        // Authentication is always username and password, whatever the provider type.
        return new ProviderSettings(connectionSpec.providerConnId.uuid, providerType, AuthType.USERNAME_PASSWORD, parameters,
                getTrustManager(connectionSpec));
    }

    /**
     * A trust manager set on the connection spec always takes precedence. Otherwise the result
     * depends on test mode and is null outside it.
     */
    private static X509TrustManager getTrustManager(ProviderConfig.ProviderConnectionSpec connectionSpec) {
        if (connectionSpec.x509TrustManager != null) {
            return connectionSpec.x509TrustManager;
        }
        return getTestTrustManager();
    }

    /**
     * This function helps build a trust manager that trusts everything. It's only returned in test mode
     * @return a trust manager instance that trusts everything, or null outside of test mode
     */
    private static X509TrustManager getTestTrustManager() {
        if (!ServerMain.isTestMode()) {
            return null;
        }

        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] x509Certificates, String s) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] x509Certificates, String s) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
    }

    /**
     * This function helps build the CreateContainerRequest pojo from the template spec object
     * @param templateSpec the template spec that is used to deploy this request
     * @return the fully populated CreateContainerRequest
     */
    public static CreateContainerRequest buildCreateContainerRequest(TemplateSpec templateSpec) {
        CreateContainerRequest ccr = new CreateContainerRequest();
        // Every request built in this class gets a new random request id, so two builds from the
        // same spec carry different ids.
        ccr.setRequestId(UUID.randomUUID().toString());
        // The container spec is derived from the template spec alone. The delete request builds an
        // identical one from the same input.
        ccr.setVmContainerSpecs(List.of(SpecBuilder.buildVmContainerSpec(templateSpec)));
        return ccr;
    }

    /**
     * This function helps build the DeleteContainerRequest pojo form the template spec
     * @param templateSpec the input template spec
     * @return the fully populated delete request
     */
    public static DeleteContainerRequest buildDeleteContainerRequest(TemplateSpec templateSpec) {
        DeleteContainerRequest dcr = new DeleteContainerRequest();
        dcr.setRequestId(UUID.randomUUID().toString());
        dcr.setVmContainerSpecs(List.of(SpecBuilder.buildVmContainerSpec(templateSpec)));
        return dcr;
    }

    /**
     * This function helps build the CloneVmRequest request objects from the input specs
     * @param provSpec the input provision spec that holds all of the deployment request details
     * @param singleCloneCreationSpec The details about this clone that will get created here
     * @param imageType type of image from which clone will be created
     * @return the fully populated CloneVmRequest
     */
    public static CloneVmRequest buildCloneVmRequest(CloneProvisioningSpec provSpec,
                                                     SingleCloneCreationSpec singleCloneCreationSpec, ImageType imageType) {
        CloneVmRequest request = new CloneVmRequest();
        request.setRequestId(UUID.randomUUID().toString());
        // The workload container spec is built twice, once for the request and once inside the
        // clone spec. The two are separate objects made from the same input.
        request.setWorkloadContainerSpec(SpecBuilder.buildWorkloadContainerSpec(provSpec.workloadContainerSpec));

        CloneSpec cloneSpec = new CloneSpec();
        cloneSpec.setDiskType(SpecBuilder.getDiskType(provSpec.cloneDiskType));
        cloneSpec.setGoldenImageSpec(SpecBuilder.buildGoldenImageSpec(provSpec.masterVmSpec, imageType));
        cloneSpec.setWorkloadContainerSpec(SpecBuilder.buildWorkloadContainerSpec(provSpec.workloadContainerSpec));
        cloneSpec.setComputeContainerSpec(SpecBuilder.buildComputeContainerSpec(provSpec.clusterSpec));
        cloneSpec.setStorageContainerSpec(SpecBuilder.buildStorageContainerSpec(provSpec.storageContainerSpecs));
        cloneSpec.setNetworkSpecs(SpecBuilder.buildNetworkSpec(provSpec.networkSpecs));
        cloneSpec.setComputeProfileSpec(SpecBuilder.buildComputeProfileSpec(provSpec.computeOrideSpec));
        cloneSpec.setPolicySpecs(SpecBuilder.buildPolicySpecs(provSpec.vmPolicySpecs));
        // Both the VM container and the VM attributes come from provSpec.templateSpec. enableVtpm
        // only affects the attributes.
        cloneSpec.setVmContainerSpec(SpecBuilder.buildVmContainerSpec(provSpec.templateSpec));
        cloneSpec.setVmAttributesSpec(SpecBuilder.buildVmAttributesSpec(provSpec.enableVtpm, provSpec.templateSpec));
        request.setCloneSpec(cloneSpec);

        request.setUseGoldenImageNetwork(provSpec.useNetworkFromParentImage);

        // Each clone request covers exactly one VM.
        request.setVmSpecs(List.of(SpecBuilder.buildVmSpec(singleCloneCreationSpec)));
        return request;
    }

    /**
     * This function helps build the DeleteVmRequest from the input deploy and VM specific objects
     * @param deleteSpec the input deploy spec object
     * @param cloneIndex the index of the clone being deleted
     * @return the populated delete request
     */
    public static DeleteVmRequest buildDeleteVmRequest(CloneDeleteSpec deleteSpec, int cloneIndex) {
        DeleteVmRequest request = new DeleteVmRequest();
        request.setRequestId(UUID.randomUUID().toString());
        request.setWorkloadContainerSpec(SpecBuilder.buildWorkloadContainerSpec(deleteSpec.workloadContainerSpec));
        // A task-built spec has no singleCloneSpecs; its flat arrays name the clone instead.
        request.setVmSpecs(List.of(SpecBuilder.buildVmSpec(cloneSpecAt(deleteSpec.singleCloneSpecs,
                deleteSpec.cloneUUIDs, deleteSpec.cloneNames, cloneIndex))));
        request.setVmContainerSpec(SpecBuilder.buildVmContainerSpec(deleteSpec.templateSpec));
        return request;
    }

    /**
     * This function helps build the GetVmRequest to get the VM info for the given CLONE
     * @param infoSpec input informational spec model holding all relevant data
     * @param cloneIndex the VMs index for which the data is being requested.
     * @return the populated get vm request object
     */
    public static GetVmRequest buildGetVmRequest(VmInfoSpec infoSpec, int cloneIndex) {
        GetVmRequest gvr = new GetVmRequest();
        gvr.setRequestId(UUID.randomUUID().toString());
        // ALL_INFO asks for every category of VM data in a single call.
        gvr.setVmInfoType(List.of(GetVmRequest.VmInfoType.ALL_INFO));
        gvr.setWorkloadContainerSpec(SpecBuilder.buildWorkloadContainerSpec(infoSpec.workloadContainerSpec));
        gvr.setVmSpecs(List.of(SpecBuilder.buildVmSpec(infoSpec, cloneIndex)));
        gvr.setVmContainerSpec(SpecBuilder.buildVmContainerSpec(infoSpec.templateSpec));
        return gvr;
    }

    /**
     * This function helps build the UpdateVmRequest from the input info spec for the vTPM state
     * @param vmInfoSpec input informational spec object
     * @param cloneIndex index of the clone that will get the vtpm state change
     * @param enableVtpm boolean enabling or disabling it
     * @return the populated update request
     */
    public static UpdateVmRequest buildUpdateVmRequest(VmInfoSpec vmInfoSpec, int cloneIndex, boolean enableVtpm) {
        UpdateVmRequest request = new UpdateVmRequest();
        request.setRequestId(UUID.randomUUID().toString());
        // VTPM is the only update type listed, so the attributes spec is sent for the vTPM state
        // alone.
        request.setVmUpdateTypes(List.of(UpdateVmRequest.UpdateType.VTPM));
        request.setVmAttributesSpec(SpecBuilder.buildVmAttributesSpec(enableVtpm, vmInfoSpec.templateSpec));
        request.setWorkloadContainerSpec(SpecBuilder.buildWorkloadContainerSpec(vmInfoSpec.workloadContainerSpec));
        request.setVmSpecs(List.of(SpecBuilder.buildVmSpec(vmInfoSpec, cloneIndex)));
        request.setVmContainerSpec(SpecBuilder.buildVmContainerSpec(vmInfoSpec.templateSpec));
        return request;
    }

    /**
     * This function helps build the powering on/off VM request objects
     * @param powerSpec the input power spec objects
     * @param cloneIndex the clones index that should be powered on or off
     * @return the fully populated VmPowerRequest object
     */
    public static VmPowerRequest buildVmPowerRequest(ClonePowerSpec powerSpec, int cloneIndex) {
        VmPowerRequest request = new VmPowerRequest();
        request.setRequestId(UUID.randomUUID().toString());
        request.setWorkloadContainerSpec(SpecBuilder.buildWorkloadContainerSpec(powerSpec.workloadContainerSpec));
        // As with deletion, the flat arrays name the clone when there are no singleCloneSpecs.
        request.setVmSpecs(List.of(SpecBuilder.buildVmSpec(cloneSpecAt(powerSpec.singleCloneSpecs,
                powerSpec.cloneUUIDs, powerSpec.cloneNames, cloneIndex))));
        request.setVmContainerSpec(SpecBuilder.buildVmContainerSpec(powerSpec.templateSpec));
        return request;
    }

    /**
     * The clone at cloneIndex: specs[cloneIndex] when there are per-clone specs, else one made from
     * the flat UUID and name arrays.
     */
    @SuppressWarnings("removal")
    private static SingleCloneSpec cloneSpecAt(SingleCloneSpec[] specs, String[] uuids, String[] names, int cloneIndex) {
        if (specs != null) {
            return specs[cloneIndex];
        }
        SingleCloneSpec spec = new SingleCloneSpec();
        spec.cloneUUID = uuids != null ? uuids[cloneIndex] : null;
        spec.cloneName = names[cloneIndex];
        return spec;
    }

    /**
     * This function helps build the create snapshot call from the given vmInfo Spec and for the given clone
     * @param vmInfoSpec input vm info spec object
     * @param cloneIndex the index of the clone being snapped
     * @param snapshotName the name of the snapshot
     * @return the fully populated CreateVmSnapshotRequest
     */
    public static CreateVmSnapshotRequest buildCreateVmSnapshotRequest(VmInfoSpec vmInfoSpec,
                                                                int cloneIndex, String snapshotName) {
        CreateVmSnapshotRequest request = new CreateVmSnapshotRequest();
        request.setRequestId(UUID.randomUUID().toString());
        request.setWorkloadContainerSpec(SpecBuilder.buildWorkloadContainerSpec(vmInfoSpec.workloadContainerSpec));
        // The snapshot name travels inside the VM spec rather than as a field of the request.
        request.setVmSpecs(List.of(SpecBuilder.buildVmInfoWithSnapshotName(vmInfoSpec, cloneIndex, snapshotName)));
        request.setVmContainerSpec(SpecBuilder.buildVmContainerSpec(vmInfoSpec.templateSpec));
        return request;
    }

    /**
     * Builds the request that reverts one clone to the snapshot described by snapshotSpec. The
     * snapshot is carried inside the VM spec.
     */
    public static RevertVmSnapshotRequest buildRevertVmSnapshotRequest(VmInfoSpec vmInfoSpec,
                                                                int cloneIndex, VmResourceInfo.VmSnapshotSpec snapshotSpec) {
        RevertVmSnapshotRequest request = new RevertVmSnapshotRequest();
        request.setRequestId(UUID.randomUUID().toString());
        request.setWorkloadContainerSpec(SpecBuilder.buildWorkloadContainerSpec(vmInfoSpec.workloadContainerSpec));
        request.setVmSpecs(List.of(SpecBuilder.buildVmInfoWithSnapshotSpec(vmInfoSpec, cloneIndex, snapshotSpec)));
        request.setVmContainerSpec(SpecBuilder.buildVmContainerSpec(vmInfoSpec.templateSpec));
        return request;
    }

    /**
     * Builds a snapshot delete request for one clone that removes all of its snapshots. No
     * individual snapshot is named.
     */
    public static DeleteVmSnapshotRequest buildDeleteAllSnapshotsRequest(VmInfoSpec vmInfoSpec, int cloneIndex) {
        DeleteVmSnapshotRequest request = new DeleteVmSnapshotRequest();
        request.setRequestId(UUID.randomUUID().toString());
        request.setDeleteAllSnapshots(true);
        request.setWorkloadContainerSpec(SpecBuilder.buildWorkloadContainerSpec(vmInfoSpec.workloadContainerSpec));
        request.setVmSpecs(List.of(SpecBuilder.buildVmSpec(vmInfoSpec, cloneIndex)));
        request.setVmContainerSpec(SpecBuilder.buildVmContainerSpec(vmInfoSpec.templateSpec));
        return request;
    }


    /**
     * This function helps build the request object that will deploy the image to be used to create a template.
     * @param templateVmSpec the input template spec object
     * @return the fully populated CreateTemplateRequest
     */
    public static CreateTemplateRequest buildCreateTemplateRequest(TemplateVmSpec templateVmSpec) {
        CreateTemplateRequest ctr = new CreateTemplateRequest();
        ctr.setRequestId(UUID.randomUUID().toString());
        ctr.setWorkloadContainerSpec(SpecBuilder.buildWorkloadContainerSpec(templateVmSpec.workloadContainerSpec));
        // No image type is passed when building a template's golden image spec.
        ctr.setGoldenImageSpec(SpecBuilder.buildGoldenImageSpec(templateVmSpec, null));
        ctr.setTemplateSpecs(SpecBuilder.buildTemplateSpec(templateVmSpec.singleTemplateVmSpecs));
        // The template container is optional. When present it carries only the container name.
        if (templateVmSpec.templateSpec != null) {
            VmContainerSpec spec = new VmContainerSpec();
            spec.setName(templateVmSpec.templateSpec.vmContainerName);
            ctr.setTemplateContainer(spec);
        }
        return ctr;
    }

    /**
     * This function helps build the delete template request object from the input specs
     * @param templateVmSpec the input spec object that holds the vmprops
     * @return the fully populated delete template request
     */
    public static DeleteTemplateRequest buildDeleteTemplateRequest(TemplateVmSpec templateVmSpec) {
        DeleteTemplateRequest dtr = new DeleteTemplateRequest();
        dtr.setRequestId(UUID.randomUUID().toString());
        // Unlike creation, deletion sends neither a template container nor a golden image spec.
        dtr.setWorkloadContainerSpec(SpecBuilder.buildWorkloadContainerSpec(templateVmSpec.workloadContainerSpec));
        dtr.setTemplateSpecs(SpecBuilder.buildTemplateSpec(templateVmSpec.singleTemplateVmSpecs));
        return dtr;
    }

}
