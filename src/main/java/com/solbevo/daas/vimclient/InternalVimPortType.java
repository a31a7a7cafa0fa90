/*
 * Declares the SOAP operations of the urn:internalvim25 port type as a JAX-WS service endpoint
 * interface, which the JAX-WS runtime turns into a client proxy that marshals each call through
 * JAXB. Every method uses the document/literal wrapped style: its arguments become the child
 * elements of the request wrapper class named in @RequestWrapper, and any result is read from the
 * returnval element of the @ResponseWrapper class. Every method takes _this first, the managed
 * object the operation is sent to. References returned by lookups, views and filters feed the
 * _this of later calls, while void methods report failure only through their declared fault
 * exceptions.
 */
package com.solbevo.daas.vimclient;

import com.solbevo.vim25hic.AlarmSpec;
import com.solbevo.vim25hic.AlreadyExistsFaultMsg;
import com.solbevo.vim25hic.AlreadyUpgradedFaultMsg;
import com.solbevo.vim25hic.CbrcDeviceSpec;
import com.solbevo.vim25hic.CbrcDigestInfoResult;
import com.solbevo.vim25hic.CbrcDigestRuntimeInfoResult;
import com.solbevo.vim25hic.ClusterConfigSpec;
import com.solbevo.vim25hic.ComputeResourceConfigSpec;
import com.solbevo.vim25hic.ConcurrentAccessFaultMsg;
import com.solbevo.vim25hic.CustomFieldDef;
import com.solbevo.vim25hic.CustomizationFaultFaultMsg;
import com.solbevo.vim25hic.CustomizationSpec;
import com.solbevo.vim25hic.CustomizationSpecItem;
import com.solbevo.vim25hic.DeviceNotFoundFaultMsg;
import com.solbevo.vim25hic.DisabledMethodInfo;
import com.solbevo.vim25hic.DisabledMethodRequest;
import com.solbevo.vim25hic.DisallowedMigrationDeviceAttachedFaultMsg;
import com.solbevo.vim25hic.DistributedVirtualSwitchPortCriteria;
import com.solbevo.vim25hic.DuplicateNameFaultMsg;
import com.solbevo.vim25hic.EntityDisabledMethodInfo;
import com.solbevo.vim25hic.Event;
import com.solbevo.vim25hic.EventFilterSpec;
import com.solbevo.vim25hic.FileFaultFaultMsg;
import com.solbevo.vim25hic.GuestAuthentication;
import com.solbevo.vim25hic.GuestFileAttributes;
import com.solbevo.vim25hic.GuestListFileInfo;
import com.solbevo.vim25hic.GuestOperationsFaultFaultMsg;
import com.solbevo.vim25hic.GuestProcessInfo;
import com.solbevo.vim25hic.GuestProgramSpec;
import com.solbevo.vim25hic.HostConfigFaultFaultMsg;
import com.solbevo.vim25hic.HostDatastoreBrowserSearchSpec;
import com.solbevo.vim25hic.HostDiskBlockInfo;
import com.solbevo.vim25hic.HostDiskManagerLeaseInfo;
import com.solbevo.vim25hic.HostServiceTicket;
import com.solbevo.vim25hic.InsufficientResourcesFaultFaultMsg;
import com.solbevo.vim25hic.InternalServiceInstanceContent;
import com.solbevo.vim25hic.InvalidCollectorVersionFaultMsg;
import com.solbevo.vim25hic.InvalidDatastoreFaultMsg;
import com.solbevo.vim25hic.InvalidDiskFormatFaultMsg;
import com.solbevo.vim25hic.InvalidFolderFaultMsg;
import com.solbevo.vim25hic.InvalidLocaleFaultMsg;
import com.solbevo.vim25hic.InvalidLoginFaultMsg;
import com.solbevo.vim25hic.InvalidNameFaultMsg;
import com.solbevo.vim25hic.InvalidPowerStateFaultMsg;
import com.solbevo.vim25hic.InvalidPrivilegeFaultMsg;
import com.solbevo.vim25hic.InvalidPropertyFaultMsg;
import com.solbevo.vim25hic.InvalidStateFaultMsg;
import com.solbevo.vim25hic.KmipClusterInfo;
import com.solbevo.vim25hic.LeaseFaultFaultMsg;
import com.solbevo.vim25hic.LicenseAssignmentManagerLicenseAssignment;
import com.solbevo.vim25hic.ManagedObjectReference;
import com.solbevo.vim25hic.MigrationFaultFaultMsg;
import com.solbevo.vim25hic.NoDiskFoundFaultMsg;
import com.solbevo.vim25hic.NotFoundFaultMsg;
import com.solbevo.vim25hic.NotSupportedFaultMsg;
import com.solbevo.vim25hic.ObjectContent;
import com.solbevo.vim25hic.ObjectFactory;
import com.solbevo.vim25hic.OptionValue;
import com.solbevo.vim25hic.OutOfBoundsFaultMsg;
import com.solbevo.vim25hic.PrivilegePolicyDef;
import com.solbevo.vim25hic.PropertyFilterSpec;
import com.solbevo.vim25hic.RuntimeFaultFaultMsg;
import com.solbevo.vim25hic.ServiceContent;
import com.solbevo.vim25hic.ShrinkDiskFaultFaultMsg;
import com.solbevo.vim25hic.SnapshotFaultFaultMsg;
import com.solbevo.vim25hic.StoragePlacementResult;
import com.solbevo.vim25hic.StoragePlacementSpec;
import com.solbevo.vim25hic.TaskInProgressFaultMsg;
import com.solbevo.vim25hic.TimedoutFaultMsg;
import com.solbevo.vim25hic.ToolsUnavailableFaultMsg;
import com.solbevo.vim25hic.UpdateSet;
import com.solbevo.vim25hic.UserSession;
import com.solbevo.vim25hic.VimFaultFaultMsg;
import com.solbevo.vim25hic.VirtualDisk;
import com.solbevo.vim25hic.VirtualMachineCloneSpec;
import com.solbevo.vim25hic.VirtualMachineConfigOption;
import com.solbevo.vim25hic.VirtualMachineConfigSpec;
import com.solbevo.vim25hic.VirtualMachineCreateChildSpec;
import com.solbevo.vim25hic.VirtualMachineInstantCloneSpec;
import com.solbevo.vim25hic.VirtualMachineMovePriority;
import com.solbevo.vim25hic.VirtualMachineRelocateSpec;
import com.solbevo.vim25hic.VmConfigFaultFaultMsg;
import com.solbevo.vim25hic.WaitOptions;
import com.solbevo.vim25hic.WipeDiskFaultFaultMsg;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(name = "InternalVimPortType", targetNamespace = "urn:internalvim25")
@XmlSeeAlso({ObjectFactory.class})
public interface InternalVimPortType {


    // Takes only the target reference and returns a ServiceContent. Unlike login, it has no
    // credential parameter. Every other method needs a _this the caller already holds, and this
    // reply is one source of such references alongside the find and create methods further down.
    @WebMethod(operationName = "RetrieveServiceContent", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "RetrieveServiceContent", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RetrieveServiceContentRequestType")
    @ResponseWrapper(localName = "RetrieveServiceContentResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RetrieveServiceContentResponse")
    public ServiceContent retrieveServiceContent(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this
    ) throws RuntimeFaultFaultMsg;

    // userName, password and locale are plain strings carried as separate elements of the Login
    // request wrapper. Bad credentials and a bad locale raise different checked faults,
    // InvalidLoginFaultMsg and InvalidLocaleFaultMsg, so a caller can tell which input was
    // rejected. The UserSession reply is read from returnval.
    @WebMethod(operationName = "Login", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "Login", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.LoginRequestType")
    @ResponseWrapper(localName = "LoginResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.LoginResponse")
    public UserSession login(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "userName", targetNamespace = "urn:internalvim25")
        String userName,
        @WebParam(name = "password", targetNamespace = "urn:internalvim25")
        String password,
        @WebParam(name = "locale", targetNamespace = "urn:internalvim25")
        String locale
    ) throws InvalidLocaleFaultMsg, InvalidLoginFaultMsg, RuntimeFaultFaultMsg;


    // Void with no @WebResult, so LogoutResponse carries no value and only RuntimeFaultFaultMsg
    // can signal trouble. The only argument is the target reference; which session ends is not
    // passed in and can't be picked per call.
    @WebMethod(operationName = "Logout", action = "urn:internalvim25/7.0.2.0")
    @RequestWrapper(localName = "Logout", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.LogoutRequestType")
    @ResponseWrapper(localName = "LogoutResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.LogoutResponse")
    public void logout(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this
    ) throws RuntimeFaultFaultMsg;

    // The Java name drops the underscore of Destroy_Task. The request wrapper class also drops the
    // Task suffix (DestroyRequestType), while the response class keeps it (DestroyTaskResponse).
    // Every _Task method below follows this pattern, so wrapper class names must be written
    // exactly as generated. Among all these methods, only this one declares the broad
    // VimFaultFaultMsg.
    @WebMethod(operationName = "Destroy_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "Destroy_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.DestroyRequestType")
    @ResponseWrapper(localName = "Destroy_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.DestroyTaskResponse")
    public ManagedObjectReference destroyTask(@WebParam(name = "_this", targetNamespace = "urn:internalvim25")
                                              ManagedObjectReference _this) throws RuntimeFaultFaultMsg, VimFaultFaultMsg;

    // Sends only the target reference. InvalidStateFaultMsg and TaskInProgressFaultMsg let the
    // call be refused when the object is in the wrong state or busy. As with every _Task method
    // here, the reply is only a ManagedObjectReference; nothing in the signature carries the
    // outcome of the work itself.
    @WebMethod(operationName = "PowerOffVM_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "PowerOffVM_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.PowerOffVMRequestType")
    @ResponseWrapper(localName = "PowerOffVM_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.PowerOffVMTaskResponse")
    public ManagedObjectReference powerOffVMTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this
    ) throws InvalidStateFaultMsg, RuntimeFaultFaultMsg, TaskInProgressFaultMsg;


    // Same parameter list and same three faults as powerOffVMTask; only the operation name and the
    // two wrapper classes differ. If these annotations were copied between the two methods, the
    // compiler would accept it and the wrong operation would go over the wire.
    @WebMethod(operationName = "ResetVM_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "ResetVM_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ResetVMRequestType")
    @ResponseWrapper(localName = "ResetVM_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ResetVMTaskResponse")
    public ManagedObjectReference resetVMTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this
    ) throws InvalidStateFaultMsg, RuntimeFaultFaultMsg, TaskInProgressFaultMsg;

    // Looks a spec up by its name string. The declared NotFoundFaultMsg means a name that isn't
    // present reaches the caller as a checked exception that must be caught or rethrown, rather
    // than through the CustomizationSpecItem return value.
    @WebMethod(operationName = "GetCustomizationSpec", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "GetCustomizationSpec", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.GetCustomizationSpecRequestType")
    @ResponseWrapper(localName = "GetCustomizationSpecResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.GetCustomizationSpecResponse")
    public CustomizationSpecItem getCustomizationSpec(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "name", targetNamespace = "urn:internalvim25")
        String name
    ) throws NotFoundFaultMsg, RuntimeFaultFaultMsg;

    // specSet maps to a repeated specSet element, so several filter specs travel in one request.
    // The reply comes back as a single List of ObjectContent for the whole request. A property
    // name the server rejects is reported as InvalidPropertyFaultMsg instead of being dropped from
    // the reply.
    @WebMethod(operationName = "RetrieveProperties", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "RetrieveProperties", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RetrievePropertiesRequestType")
    @ResponseWrapper(localName = "RetrievePropertiesResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RetrievePropertiesResponse")
    public List<ObjectContent> retrieveProperties(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "specSet", targetNamespace = "urn:internalvim25")
        List<PropertyFilterSpec> specSet
    ) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg;

    // partialUpdates is a primitive boolean, so the request always states it and callers can't
    // leave it unset. The returned reference names the new filter. It is what
    // destroyPropertyFilter can later receive as its only argument.
    @WebMethod(operationName = "CreateFilter", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "CreateFilter", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.CreateFilterRequestType")
    @ResponseWrapper(localName = "CreateFilterResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.CreateFilterResponse")
    public ManagedObjectReference createFilter(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "spec", targetNamespace = "urn:internalvim25")
        PropertyFilterSpec spec,
        @WebParam(name = "partialUpdates", targetNamespace = "urn:internalvim25")
        boolean partialUpdates
    ) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg;

    // Takes nothing but a _this, so it acts only on the reference passed there, such as one
    // returned by createFilter. It is void and declares only RuntimeFaultFaultMsg, so a call that
    // returns normally reports nothing else.
    @WebMethod(operationName = "DestroyPropertyFilter", action = "urn:internalvim25/7.0.2.0")
    @RequestWrapper(localName = "DestroyPropertyFilter", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.DestroyPropertyFilterRequestType")
    @ResponseWrapper(localName = "DestroyPropertyFilterResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.DestroyPropertyFilterResponse")
    public void destroyPropertyFilter(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this
    ) throws RuntimeFaultFaultMsg;

    // version is the only value the caller carries from one call to the next. A version the server
    // won't accept surfaces as InvalidCollectorVersionFaultMsg, the same fault waitForUpdatesEx
    // declares. cancelWaitForUpdates, further down, also addresses the object that is waited on.
    @WebMethod(operationName = "WaitForUpdates", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "WaitForUpdates", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.WaitForUpdatesRequestType")
    @ResponseWrapper(localName = "WaitForUpdatesResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.WaitForUpdatesResponse")
    public UpdateSet waitForUpdates(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "version", targetNamespace = "urn:internalvim25")
        String version
    ) throws InvalidCollectorVersionFaultMsg, RuntimeFaultFaultMsg;

    // Returns a single reference for the path string. Unlike getCustomizationSpec, it declares no
    // not-found fault, so a path that matches nothing isn't reported through a dedicated checked
    // exception. Callers must check the returned reference themselves.
    @WebMethod(operationName = "FindByInventoryPath", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "FindByInventoryPath", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.FindByInventoryPathRequestType")
    @ResponseWrapper(localName = "FindByInventoryPathResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.FindByInventoryPathResponse")
    public ManagedObjectReference findByInventoryPath(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "inventoryPath", targetNamespace = "urn:internalvim25")
        String inventoryPath
    ) throws RuntimeFaultFaultMsg;

    // Void, so the whole answer lies in whether the call throws. A normal return means the server
    // raised no CustomizationFaultFaultMsg for the given guestOs string. customizeVMTask declares
    // the same fault type.
    @WebMethod(operationName = "CheckCustomizationResources", action = "urn:internalvim25/7.0.2.0")
    @RequestWrapper(localName = "CheckCustomizationResources", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.CheckCustomizationResourcesRequestType")
    @ResponseWrapper(localName = "CheckCustomizationResourcesResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.CheckCustomizationResourcesResponse")
    public void checkCustomizationResources(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "guestOs", targetNamespace = "urn:internalvim25")
        String guestOs
    ) throws CustomizationFaultFaultMsg, RuntimeFaultFaultMsg;

    // The folder name is the only input besides the parent in _this. A clash and a malformed name
    // raise separate faults, DuplicateNameFaultMsg and InvalidNameFaultMsg. The new folder comes
    // back as a reference in returnval.
    @WebMethod(operationName = "CreateFolder", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "CreateFolder", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.CreateFolderRequestType")
    @ResponseWrapper(localName = "CreateFolderResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.CreateFolderResponse")
    public ManagedObjectReference createFolder(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "name", targetNamespace = "urn:internalvim25")
        String name
    ) throws DuplicateNameFaultMsg, InvalidNameFaultMsg, RuntimeFaultFaultMsg;

    // Of all methods here, only this one declares ConcurrentAccessFaultMsg. Its throws list holds
    // ten faults, so callers handling them individually need a broad catch or many clauses.
    // VirtualMachineConfigSpec is sent as one structured element named spec.
    @WebMethod(operationName = "ReconfigVM_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "ReconfigVM_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ReconfigVMRequestType")
    @ResponseWrapper(localName = "ReconfigVM_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ReconfigVMTaskResponse")
    public ManagedObjectReference reconfigVMTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "spec", targetNamespace = "urn:internalvim25")
        VirtualMachineConfigSpec spec
    ) throws ConcurrentAccessFaultMsg, DuplicateNameFaultMsg, FileFaultFaultMsg, InsufficientResourcesFaultFaultMsg, InvalidDatastoreFaultMsg, InvalidNameFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg, TaskInProgressFaultMsg, VmConfigFaultFaultMsg;

    // Returns a List of OptionValue for the given name string, and a name the server rejects
    // raises InvalidNameFaultMsg. updateOptions accepts the same OptionValue type, so entries read
    // here can be edited and sent back without conversion.
    @WebMethod(operationName = "QueryOptions", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "QueryOptions", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.QueryOptionsRequestType")
    @ResponseWrapper(localName = "QueryOptionsResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.QueryOptionsResponse")
    public List<OptionValue> queryOptions(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "name", targetNamespace = "urn:internalvim25")
        String name
    ) throws InvalidNameFaultMsg, RuntimeFaultFaultMsg;

    // Identifies the entity by an entityId string rather than a ManagedObjectReference, unlike
    // getAlarm and queryDisabledMethods. Callers holding only a reference have to obtain the
    // identifier some other way before calling.
    @WebMethod(operationName = "QueryAssignedLicenses", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "QueryAssignedLicenses", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.QueryAssignedLicensesRequestType")
    @ResponseWrapper(localName = "QueryAssignedLicensesResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.QueryAssignedLicensesResponse")
    public List<LicenseAssignmentManagerLicenseAssignment> queryAssignedLicenses(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "entityId", targetNamespace = "urn:internalvim25")
        String entityId
    ) throws RuntimeFaultFaultMsg;

    // entity is a second reference, separate from the _this the call is sent to. The reply is a
    // list of references, not alarm definitions. Each element can then serve as the alarm argument
    // of disableAlarm or as the _this of reconfigureAlarm.
    @WebMethod(operationName = "GetAlarm", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "GetAlarm", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.GetAlarmRequestType")
    @ResponseWrapper(localName = "GetAlarmResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.GetAlarmResponse")
    public List<ManagedObjectReference> getAlarm(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "entity", targetNamespace = "urn:internalvim25")
        ManagedObjectReference entity
    ) throws RuntimeFaultFaultMsg;

    // Void, replacing a definition with the AlarmSpec given. Name problems surface as
    // DuplicateNameFaultMsg or InvalidNameFaultMsg, the same pair createFolder declares, and no
    // value comes back on success.
    @WebMethod(operationName = "ReconfigureAlarm", action = "urn:internalvim25/7.0.2.0")
    @RequestWrapper(localName = "ReconfigureAlarm", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ReconfigureAlarmRequestType")
    @ResponseWrapper(localName = "ReconfigureAlarmResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ReconfigureAlarmResponse")
    public void reconfigureAlarm(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "spec", targetNamespace = "urn:internalvim25")
        AlarmSpec spec
    ) throws DuplicateNameFaultMsg, InvalidNameFaultMsg, RuntimeFaultFaultMsg;

    // Returns port keys as plain strings rather than references, filtered by the
    // DistributedVirtualSwitchPortCriteria element. Besides the always-declared runtime fault, it
    // declares no fault, so an empty selection isn't signalled by a checked exception.
    @WebMethod(operationName = "FetchDVPortKeys", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "FetchDVPortKeys", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.FetchDVPortKeysRequestType")
    @ResponseWrapper(localName = "FetchDVPortKeysResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.FetchDVPortKeysResponse")
    public List<String> fetchDVPortKeys(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "criteria", targetNamespace = "urn:internalvim25")
        DistributedVirtualSwitchPortCriteria criteria
    ) throws RuntimeFaultFaultMsg;

    // host is a separate reference from the _this that names the target. Its six declared faults
    // match revertToSnapshotTask's exactly. Like every _Task method here, only a reference comes
    // back.
    @WebMethod(operationName = "PowerOnVM_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "PowerOnVM_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.PowerOnVMRequestType")
    @ResponseWrapper(localName = "PowerOnVM_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.PowerOnVMTaskResponse")
    public ManagedObjectReference powerOnVMTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "host", targetNamespace = "urn:internalvim25")
        ManagedObjectReference host
    ) throws FileFaultFaultMsg, InsufficientResourcesFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg, TaskInProgressFaultMsg, VmConfigFaultFaultMsg;

    // Counterpart of retrieveServiceContent that returns InternalServiceInstanceContent instead of
    // ServiceContent. It likewise takes only the target reference and declares only the runtime
    // fault.
    @WebMethod(operationName = "RetrieveInternalContent", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "RetrieveInternalContent", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RetrieveInternalContentRequestType")
    @ResponseWrapper(localName = "RetrieveInternalContentResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RetrieveInternalContentResponse")
    public InternalServiceInstanceContent retrieveInternalContent(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this
    ) throws RuntimeFaultFaultMsg;

    // Void and not a _Task method, so it returns no reference to follow. Its signature and four
    // faults are identical to those of standbyGuest and shutdownGuest, including
    // ToolsUnavailableFaultMsg. The three differ only in operation and wrapper names.
    @WebMethod(operationName = "RebootGuest", action = "urn:internalvim25/7.0.2.0")
    @RequestWrapper(localName = "RebootGuest", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RebootGuestRequestType")
    @ResponseWrapper(localName = "RebootGuestResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RebootGuestResponse")
    public void rebootGuest(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this
    ) throws InvalidStateFaultMsg, RuntimeFaultFaultMsg, TaskInProgressFaultMsg, ToolsUnavailableFaultMsg;

    // Returns a task reference and declares VmConfigFaultFaultMsg on top of the state and busy
    // faults that powerOffVMTask carries. Only the target reference is sent.
    @WebMethod(operationName = "InvokeFSR_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "InvokeFSR_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.InvokeFSRRequestType")
    @ResponseWrapper(localName = "InvokeFSR_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.InvokeFSRTaskResponse")
    public ManagedObjectReference invokeFSRTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this
    ) throws InvalidStateFaultMsg, RuntimeFaultFaultMsg, TaskInProgressFaultMsg, VmConfigFaultFaultMsg;

    // enabled is a primitive boolean and always carries true or false. disableFullChain and
    // enablePartitionAlignment are Boolean, so callers may pass null for them. The spec list type
    // CbrcDeviceSpec is shared with the three other digest methods below.
    @WebMethod(operationName = "ConfigureDigest_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "ConfigureDigest_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ConfigureDigestRequestType")
    @ResponseWrapper(localName = "ConfigureDigest_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ConfigureDigestTaskResponse")
    public ManagedObjectReference configureDigestTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "spec", targetNamespace = "urn:internalvim25")
        List<CbrcDeviceSpec> spec,
        @WebParam(name = "enabled", targetNamespace = "urn:internalvim25")
        boolean enabled,
        @WebParam(name = "disableFullChain", targetNamespace = "urn:internalvim25")
        Boolean disableFullChain,
        @WebParam(name = "enablePartitionAlignment", targetNamespace = "urn:internalvim25")
        Boolean enablePartitionAlignment
    ) throws RuntimeFaultFaultMsg;

    // Takes the same CbrcDeviceSpec list as configureDigestTask. fullRecompute is primitive and so
    // always sent. It declares only the runtime fault, so anything else has to come out of the
    // task.
    @WebMethod(operationName = "RecomputeDigest_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "RecomputeDigest_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RecomputeDigestRequestType")
    @ResponseWrapper(localName = "RecomputeDigest_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RecomputeDigestTaskResponse")
    public ManagedObjectReference recomputeDigestTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "spec", targetNamespace = "urn:internalvim25")
        List<CbrcDeviceSpec> spec,
        @WebParam(name = "fullRecompute", targetNamespace = "urn:internalvim25")
        boolean fullRecompute
    ) throws RuntimeFaultFaultMsg;

    // Unlike the two digest _Task methods, the result comes back directly as a list in the reply
    // instead of through a task reference. It takes the same CbrcDeviceSpec list input.
    @WebMethod(operationName = "QueryDigestInfo", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "QueryDigestInfo", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.QueryDigestInfoRequestType")
    @ResponseWrapper(localName = "QueryDigestInfoResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.QueryDigestInfoResponse")
    public List<CbrcDigestInfoResult> queryDigestInfo(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "spec", targetNamespace = "urn:internalvim25")
        List<CbrcDeviceSpec> spec
    ) throws RuntimeFaultFaultMsg;

    // Same input and style as queryDigestInfo but returns CbrcDigestRuntimeInfoResult entries.
    // Both query methods answer within the call itself.
    @WebMethod(operationName = "QueryDigestRuntimeStatus", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "QueryDigestRuntimeStatus", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.QueryDigestRuntimeStatusRequestType")
    @ResponseWrapper(localName = "QueryDigestRuntimeStatusResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.QueryDigestRuntimeStatusResponse")
    public List<CbrcDigestRuntimeInfoResult> queryDigestRuntimeStatus(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "spec", targetNamespace = "urn:internalvim25")
        List<CbrcDeviceSpec> spec
    ) throws RuntimeFaultFaultMsg;

    // Void with only the target reference and the runtime fault. No value in the reply confirms
    // the outcome; a normal return is the only signal.
    @WebMethod(operationName = "Reload", action = "urn:internalvim25/7.0.2.0")
    @RequestWrapper(localName = "Reload", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ReloadRequestType")
    @ResponseWrapper(localName = "ReloadResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ReloadResponse")
    public void reload(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this
    ) throws RuntimeFaultFaultMsg;
    // Sends one CustomizationSpec element and returns a task reference. It shares
    // CustomizationFaultFaultMsg with checkCustomizationResources and cloneVMTask, the only other
    // methods that declare it.
    @WebMethod(operationName = "CustomizeVM_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "CustomizeVM_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.CustomizeVMRequestType")
    @ResponseWrapper(localName = "CustomizeVM_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.CustomizeVMTaskResponse")
    public ManagedObjectReference customizeVMTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "spec", targetNamespace = "urn:internalvim25")
        CustomizationSpec spec
    ) throws CustomizationFaultFaultMsg, RuntimeFaultFaultMsg;
    // Takes no version or filter argument, only the target reference. It therefore addresses the
    // object being waited on, not one particular waitForUpdates or waitForUpdatesEx call.
    @WebMethod(operationName = "CancelWaitForUpdates", action = "urn:internalvim25/7.0.2.0")
    @RequestWrapper(localName = "CancelWaitForUpdates", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.CancelWaitForUpdatesRequestType")
    @ResponseWrapper(localName = "CancelWaitForUpdatesResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.CancelWaitForUpdatesResponse")
    public void cancelWaitForUpdates(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this
    ) throws RuntimeFaultFaultMsg;

    // vmSearch is a primitive boolean, so every request must choose one kind of search. datacenter
    // and dnsName are sent as given. Like findByInventoryPath, it declares no not-found fault.
    @WebMethod(operationName = "FindByDnsName", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "FindByDnsName", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.FindByDnsNameRequestType")
    @ResponseWrapper(localName = "FindByDnsNameResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.FindByDnsNameResponse")
    public ManagedObjectReference findByDnsName(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "datacenter", targetNamespace = "urn:internalvim25")
        ManagedObjectReference datacenter,
        @WebParam(name = "dnsName", targetNamespace = "urn:internalvim25")
        String dnsName,
        @WebParam(name = "vmSearch", targetNamespace = "urn:internalvim25")
        boolean vmSearch
    ) throws RuntimeFaultFaultMsg;

    // memory and quiesce are primitive booleans and are therefore always present in the request,
    // unlike the Boolean options on the revert and remove snapshot methods. Its seven faults
    // include SnapshotFaultFaultMsg and InvalidNameFaultMsg.
    @WebMethod(operationName = "CreateSnapshot_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "CreateSnapshot_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.CreateSnapshotRequestType")
    @ResponseWrapper(localName = "CreateSnapshot_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.CreateSnapshotTaskResponse")
    public ManagedObjectReference createSnapshotTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "name", targetNamespace = "urn:internalvim25")
        String name,
        @WebParam(name = "description", targetNamespace = "urn:internalvim25")
        String description,
        @WebParam(name = "memory", targetNamespace = "urn:internalvim25")
        boolean memory,
        @WebParam(name = "quiesce", targetNamespace = "urn:internalvim25")
        boolean quiesce
    ) throws FileFaultFaultMsg, InvalidNameFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg, SnapshotFaultFaultMsg, TaskInProgressFaultMsg, VmConfigFaultFaultMsg;

    // suppressPowerOn is Boolean and can be null, while host is a reference. Its throws list
    // differs from revertToCurrentSnapshotTask's: it has FileFaultFaultMsg but not
    // NotFoundFaultMsg or SnapshotFaultFaultMsg, so a catch written for one method isn't complete
    // for the other.
    @WebMethod(operationName = "RevertToSnapshot_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "RevertToSnapshot_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RevertToSnapshotRequestType")
    @ResponseWrapper(localName = "RevertToSnapshot_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RevertToSnapshotTaskResponse")
    public ManagedObjectReference revertToSnapshotTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "host", targetNamespace = "urn:internalvim25")
        ManagedObjectReference host,
        @WebParam(name = "suppressPowerOn", targetNamespace = "urn:internalvim25")
        Boolean suppressPowerOn
    ) throws FileFaultFaultMsg, InsufficientResourcesFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg, TaskInProgressFaultMsg, VmConfigFaultFaultMsg;

    // removeChildren is a primitive that is always sent, while consolidate is Boolean and may be
    // null. Only the runtime and busy faults are declared, fewer than for removeAllSnapshotsTask.
    @WebMethod(operationName = "RemoveSnapshot_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "RemoveSnapshot_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RemoveSnapshotRequestType")
    @ResponseWrapper(localName = "RemoveSnapshot_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RemoveSnapshotTaskResponse")
    public ManagedObjectReference removeSnapshotTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "removeChildren", targetNamespace = "urn:internalvim25")
        boolean removeChildren,
        @WebParam(name = "consolidate", targetNamespace = "urn:internalvim25")
        Boolean consolidate
    ) throws RuntimeFaultFaultMsg, TaskInProgressFaultMsg;

    // folder, name and spec follow _this in that order.
    @WebMethod(operationName = "CloneVM_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "CloneVM_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.CloneVMRequestType")
    @ResponseWrapper(localName = "CloneVM_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.CloneVMTaskResponse")
    public ManagedObjectReference cloneVMTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "folder", targetNamespace = "urn:internalvim25")
        ManagedObjectReference folder,
        @WebParam(name = "name", targetNamespace = "urn:internalvim25")
        String name,
        @WebParam(name = "spec", targetNamespace = "urn:internalvim25")
        VirtualMachineCloneSpec spec
    ) throws CustomizationFaultFaultMsg, FileFaultFaultMsg, InsufficientResourcesFaultFaultMsg, InvalidDatastoreFaultMsg, InvalidStateFaultMsg, MigrationFaultFaultMsg, RuntimeFaultFaultMsg, TaskInProgressFaultMsg, VmConfigFaultFaultMsg;

    // Answers synchronously with a StoragePlacementResult built from the storageSpec element.
    // applyStorageDrsRecommendationTask then takes recommendations by string key, not by passing
    // this result object back.
    @WebMethod(operationName = "RecommendDatastores", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "RecommendDatastores", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RecommendDatastoresRequestType")
    @ResponseWrapper(localName = "RecommendDatastoresResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RecommendDatastoresResponse")
    public StoragePlacementResult recommendDatastores(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "storageSpec", targetNamespace = "urn:internalvim25")
        StoragePlacementSpec storageSpec
    ) throws RuntimeFaultFaultMsg;

    // key maps to a repeated string element, so several recommendations can go in one request.
    // Only the runtime fault is declared, and the work is tracked through the returned task
    // reference.
    @WebMethod(operationName = "ApplyStorageDrsRecommendation_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "ApplyStorageDrsRecommendation_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ApplyStorageDrsRecommendationRequestType")
    @ResponseWrapper(localName = "ApplyStorageDrsRecommendation_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ApplyStorageDrsRecommendationTaskResponse")
    public ManagedObjectReference applyStorageDrsRecommendationTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "key", targetNamespace = "urn:internalvim25")
        List<String> key
    ) throws RuntimeFaultFaultMsg;

    // diskIds is a List of Integer sent as repeated elements. A missing device and a failed shrink
    // raise separate faults, DeviceNotFoundFaultMsg and ShrinkDiskFaultFaultMsg.
    @WebMethod(operationName = "ShrinkDisk_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "ShrinkDisk_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ShrinkDiskRequestType")
    @ResponseWrapper(localName = "ShrinkDisk_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ShrinkDiskTaskResponse")
    public ManagedObjectReference shrinkDiskTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "diskIds", targetNamespace = "urn:internalvim25")
        List<Integer> diskIds
    ) throws DeviceNotFoundFaultMsg, RuntimeFaultFaultMsg, ShrinkDiskFaultFaultMsg;

    // limit is an Integer, so callers can pass null to leave it unset, unlike a primitive int. The
    // reply is a list of KmipClusterInfo, the same type retrieveKmipServersStatusTask accepts, so
    // entries can be passed on directly.
    @WebMethod(operationName = "ListKmipServers", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "ListKmipServers", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ListKmipServersRequestType")
    @ResponseWrapper(localName = "ListKmipServersResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ListKmipServersResponse")
    public List<KmipClusterInfo> listKmipServers(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "limit", targetNamespace = "urn:internalvim25")
        Integer limit
    ) throws RuntimeFaultFaultMsg;

    // Takes the clusters to check as a list of KmipClusterInfo and answers with a task reference.
    // It declares only the runtime fault.
    @WebMethod(operationName = "RetrieveKmipServersStatus_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "RetrieveKmipServersStatus_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RetrieveKmipServersStatusRequestType")
    @ResponseWrapper(localName = "RetrieveKmipServersStatus_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RetrieveKmipServersStatusTaskResponse")
    public ManagedObjectReference retrieveKmipServersStatusTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "clusters", targetNamespace = "urn:internalvim25")
        List<KmipClusterInfo> clusters
    ) throws RuntimeFaultFaultMsg;

    // Void. Each OptionValue in changedValue becomes one repeated element. A name the server
    // rejects raises InvalidNameFaultMsg, the same fault queryOptions uses for lookups.
    @WebMethod(operationName = "UpdateOptions", action = "urn:internalvim25/7.0.2.0")
    @RequestWrapper(localName = "UpdateOptions", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.UpdateOptionsRequestType")
    @ResponseWrapper(localName = "UpdateOptionsResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.UpdateOptionsResponse")
    public void updateOptions(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "changedValue", targetNamespace = "urn:internalvim25")
        List<OptionValue> changedValue
    ) throws InvalidNameFaultMsg, RuntimeFaultFaultMsg;

    // Methods are named by plain strings here, while disableMethods takes DisabledMethodRequest
    // objects, so the two directions aren't symmetric. This call returns a list of
    // EntityDisabledMethodInfo, whereas disableMethods is void. Both carry sourceId as a string.
    @WebMethod(operationName = "EnableMethods", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "EnableMethods", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.EnableMethodsRequestType")
    @ResponseWrapper(localName = "EnableMethodsResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.EnableMethodsResponse")
    public List<EntityDisabledMethodInfo> enableMethods(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "entity", targetNamespace = "urn:internalvim25")
        List<ManagedObjectReference> entity,
        @WebParam(name = "method", targetNamespace = "urn:internalvim25")
        List<String> method,
        @WebParam(name = "sourceId", targetNamespace = "urn:internalvim25")
        String sourceId
    ) throws RuntimeFaultFaultMsg;

    // The two PrivilegePolicyDef arguments are separate elements, fieldDefPolicy before
    // fieldPolicy, so swapping them still compiles. Only this method declares
    // InvalidPrivilegeFaultMsg. The new definition comes back as a CustomFieldDef.
    @WebMethod(operationName = "AddCustomFieldDef", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "AddCustomFieldDef", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.AddCustomFieldDefRequestType")
    @ResponseWrapper(localName = "AddCustomFieldDefResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.AddCustomFieldDefResponse")
    public CustomFieldDef addCustomFieldDef(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "name", targetNamespace = "urn:internalvim25")
        String name,
        @WebParam(name = "moType", targetNamespace = "urn:internalvim25")
        String moType,
        @WebParam(name = "fieldDefPolicy", targetNamespace = "urn:internalvim25")
        PrivilegePolicyDef fieldDefPolicy,
        @WebParam(name = "fieldPolicy", targetNamespace = "urn:internalvim25")
        PrivilegePolicyDef fieldPolicy
    ) throws DuplicateNameFaultMsg, InvalidPrivilegeFaultMsg, RuntimeFaultFaultMsg;

    // This is the only @WebMethod here without operationName, so JAX-WS takes the operation name
    // from the Java method name, setCustomValue, with a lowercase first letter. The wrapper
    // localNames match that lowercase spelling. Renaming the method would change the operation
    // name on the wire.
    @WebMethod(action = "urn:internalvim25/7.0.2.0")
    @RequestWrapper(localName = "setCustomValue", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.SetCustomValueRequestType")
    @ResponseWrapper(localName = "setCustomValueResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.SetCustomValueResponse")
    public void setCustomValue(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "key", targetNamespace = "urn:internalvim25")
        String key,
        @WebParam(name = "value", targetNamespace = "urn:internalvim25")
        String value
    ) throws RuntimeFaultFaultMsg;


    // entity is passed as a single reference, whereas enableMethods and disableMethods accept
    // lists of entities. The reply is a list of DisabledMethodInfo.
    @WebMethod(operationName = "QueryDisabledMethods", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "QueryDisabledMethods", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.QueryDisabledMethodsRequestType")
    @ResponseWrapper(localName = "QueryDisabledMethodsResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.QueryDisabledMethodsResponse")
    public List<DisabledMethodInfo> queryDisabledMethods(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "entity", targetNamespace = "urn:internalvim25")
        ManagedObjectReference entity
    ) throws RuntimeFaultFaultMsg;


    // Void, unlike enableMethods. sessionScope is Boolean and may be null. sourceId is sent as a
    // string that enableMethods also accepts, and the method entries are DisabledMethodRequest
    // objects rather than names.
    @WebMethod(operationName = "DisableMethods", action = "urn:internalvim25/7.0.2.0")
    @RequestWrapper(localName = "DisableMethods", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.DisableMethodsRequestType")
    @ResponseWrapper(localName = "DisableMethodsResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.DisableMethodsResponse")
    public void disableMethods(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "entity", targetNamespace = "urn:internalvim25")
        List<ManagedObjectReference> entity,
        @WebParam(name = "method", targetNamespace = "urn:internalvim25")
        List<DisabledMethodRequest> method,
        @WebParam(name = "sourceId", targetNamespace = "urn:internalvim25")
        String sourceId,
        @WebParam(name = "sessionScope", targetNamespace = "urn:internalvim25")
        Boolean sessionScope
    ) throws RuntimeFaultFaultMsg;



    // readOnly is a primitive boolean, so the access mode is always stated. snapshot is a
    // reference separate from _this. Disk format and lease problems raise
    // InvalidDiskFormatFaultMsg or LeaseFaultFaultMsg instead of appearing in the
    // HostDiskManagerLeaseInfo reply.
    @WebMethod(operationName = "AcquireLeaseExt", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "AcquireLeaseExt", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.AcquireLeaseExtRequestType")
    @ResponseWrapper(localName = "AcquireLeaseExtResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.AcquireLeaseExtResponse")
    public HostDiskManagerLeaseInfo acquireLeaseExt(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "snapshot", targetNamespace = "urn:internalvim25")
        ManagedObjectReference snapshot,
        @WebParam(name = "diskPath", targetNamespace = "urn:internalvim25")
        String diskPath,
        @WebParam(name = "readOnly", targetNamespace = "urn:internalvim25")
        boolean readOnly
    ) throws InvalidDiskFormatFaultMsg, LeaseFaultFaultMsg, RuntimeFaultFaultMsg;



    // Takes only the target reference and returns nothing. It declares just the runtime fault, so
    // a normal return is the only confirmation the caller gets.
    @WebMethod(operationName = "ReleaseLease", action = "urn:internalvim25/7.0.2.0")
    @RequestWrapper(localName = "ReleaseLease", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ReleaseLeaseRequestType")
    @ResponseWrapper(localName = "ReleaseLeaseResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ReleaseLeaseResponse")
    public void releaseLease(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this
    ) throws RuntimeFaultFaultMsg;



    // Parameters, types and faults are identical to those of searchDatastoreSubFoldersTask; only
    // the operation and wrapper names tell the two apart. datastorePath is a plain string.
    @WebMethod(operationName = "SearchDatastore_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "SearchDatastore_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.SearchDatastoreRequestType")
    @ResponseWrapper(localName = "SearchDatastore_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.SearchDatastoreTaskResponse")
    public ManagedObjectReference searchDatastoreTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "datastorePath", targetNamespace = "urn:internalvim25")
        String datastorePath,
        @WebParam(name = "searchSpec", targetNamespace = "urn:internalvim25")
        HostDatastoreBrowserSearchSpec searchSpec
    ) throws FileFaultFaultMsg, InvalidDatastoreFaultMsg, RuntimeFaultFaultMsg;

    // priority is an enum and may be null. TimedoutFaultMsg appears in no other throws list in
    // this interface.
    @WebMethod(operationName = "RelocateVM_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "RelocateVM_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RelocateVMRequestType")
    @ResponseWrapper(localName = "RelocateVM_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RelocateVMTaskResponse")
    public ManagedObjectReference relocateVMTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "spec", targetNamespace = "urn:internalvim25")
        VirtualMachineRelocateSpec spec,
        @WebParam(name = "priority", targetNamespace = "urn:internalvim25")
        VirtualMachineMovePriority priority
    ) throws FileFaultFaultMsg, InsufficientResourcesFaultFaultMsg, InvalidDatastoreFaultMsg, InvalidStateFaultMsg, MigrationFaultFaultMsg, RuntimeFaultFaultMsg, TimedoutFaultMsg, VmConfigFaultFaultMsg;

    // Void rather than a _Task method. InvalidPowerStateFaultMsg, also declared by
    // promoteDisksTask, reports a power state that blocks the call.
    @WebMethod(operationName = "UnregisterVM", action = "urn:internalvim25/7.0.2.0")
    @RequestWrapper(localName = "UnregisterVM", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.UnregisterVMRequestType")
    @ResponseWrapper(localName = "UnregisterVMResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.UnregisterVMResponse")
    public void unregisterVM(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this
    ) throws InvalidPowerStateFaultMsg, RuntimeFaultFaultMsg, TaskInProgressFaultMsg;

    // diskDeviceKey is a primitive int and always sent. The signature matches
    // nfcRandomAccessOpenDisk exactly, so the operation annotations alone decide which call is
    // made. Both return a HostServiceTicket.
    @WebMethod(operationName = "NfcRandomAccessOpenReadonly", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "NfcRandomAccessOpenReadonly", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.NfcRandomAccessOpenReadonlyRequestType")
    @ResponseWrapper(localName = "NfcRandomAccessOpenReadonlyResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.NfcRandomAccessOpenReadonlyResponse")
    public HostServiceTicket nfcRandomAccessOpenReadonly(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "vm", targetNamespace = "urn:internalvim25")
        ManagedObjectReference vm,
        @WebParam(name = "diskDeviceKey", targetNamespace = "urn:internalvim25")
        int diskDeviceKey,
        @WebParam(name = "hostForAccess", targetNamespace = "urn:internalvim25")
        ManagedObjectReference hostForAccess
    ) throws RuntimeFaultFaultMsg;

    // Same parameters and return type as nfcRandomAccessOpenReadonly. vm and hostForAccess are
    // both references, distinct from _this.
    @WebMethod(operationName = "NfcRandomAccessOpenDisk", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "NfcRandomAccessOpenDisk", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.NfcRandomAccessOpenDiskRequestType")
    @ResponseWrapper(localName = "NfcRandomAccessOpenDiskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.NfcRandomAccessOpenDiskResponse")
    public HostServiceTicket nfcRandomAccessOpenDisk(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "vm", targetNamespace = "urn:internalvim25")
        ManagedObjectReference vm,
        @WebParam(name = "diskDeviceKey", targetNamespace = "urn:internalvim25")
        int diskDeviceKey,
        @WebParam(name = "hostForAccess", targetNamespace = "urn:internalvim25")
        ManagedObjectReference hostForAccess
    ) throws RuntimeFaultFaultMsg;

    // Needs only hostForAccess besides _this and returns a HostServiceTicket, the same return type
    // as the two nfcRandomAccess methods.
    @WebMethod(operationName = "NfcSystemManagement", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "NfcSystemManagement", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.NfcSystemManagementRequestType")
    @ResponseWrapper(localName = "NfcSystemManagementResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.NfcSystemManagementResponse")
    public HostServiceTicket nfcSystemManagement(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "hostForAccess", targetNamespace = "urn:internalvim25")
        ManagedObjectReference hostForAccess
    ) throws RuntimeFaultFaultMsg;

    // Void. It declares the same four faults as rebootGuest and shutdownGuest, and no reference
    // comes back to follow.
    @WebMethod(operationName = "StandbyGuest", action = "urn:internalvim25/7.0.2.0")
    @RequestWrapper(localName = "StandbyGuest", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.StandbyGuestRequestType")
    @ResponseWrapper(localName = "StandbyGuestResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.StandbyGuestResponse")
    public void standbyGuest(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this
    ) throws InvalidStateFaultMsg, RuntimeFaultFaultMsg, TaskInProgressFaultMsg, ToolsUnavailableFaultMsg;

    // Void with the same four faults as rebootGuest and standbyGuest. ToolsUnavailableFaultMsg is
    // declared only by these three methods.
    @WebMethod(operationName = "ShutdownGuest", action = "urn:internalvim25/7.0.2.0")
    @RequestWrapper(localName = "ShutdownGuest", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ShutdownGuestRequestType")
    @ResponseWrapper(localName = "ShutdownGuestResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ShutdownGuestResponse")
    public void shutdownGuest(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this
    ) throws InvalidStateFaultMsg, RuntimeFaultFaultMsg, TaskInProgressFaultMsg, ToolsUnavailableFaultMsg;

    // Unlike the two refresh methods below, this one declares HostConfigFaultFaultMsg and
    // NotFoundFaultMsg. Code moving between them must adjust its catch clauses.
    @WebMethod(operationName = "RefreshDatastore", action = "urn:internalvim25/7.0.2.0")
    @RequestWrapper(localName = "RefreshDatastore", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RefreshDatastoreRequestType")
    @ResponseWrapper(localName = "RefreshDatastoreResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RefreshDatastoreResponse")
    public void refreshDatastore(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this
    ) throws HostConfigFaultFaultMsg, NotFoundFaultMsg, RuntimeFaultFaultMsg;

    // Void, with only the runtime fault and the target reference. Its signature is the same as
    // refreshStorageInfo's.
    @WebMethod(operationName = "RefreshDatastoreStorageInfo", action = "urn:internalvim25/7.0.2.0")
    @RequestWrapper(localName = "RefreshDatastoreStorageInfo", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RefreshDatastoreStorageInfoRequestType")
    @ResponseWrapper(localName = "RefreshDatastoreStorageInfoResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RefreshDatastoreStorageInfoResponse")
    public void refreshDatastoreStorageInfo(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this
    ) throws RuntimeFaultFaultMsg;

    // Same void, single-argument shape as refreshDatastoreStorageInfo. The two differ only in
    // operation and wrapper names.
    @WebMethod(operationName = "RefreshStorageInfo", action = "urn:internalvim25/7.0.2.0")
    @RequestWrapper(localName = "RefreshStorageInfo", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RefreshStorageInfoRequestType")
    @ResponseWrapper(localName = "RefreshStorageInfoResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RefreshStorageInfoResponse")
    public void refreshStorageInfo(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this
    ) throws RuntimeFaultFaultMsg;

    // Seven parameters in a fixed order: source datacenter and path, then destination datacenter
    // and path, then force and fileType. The signature matches copyTask exactly, so swapping the
    // two string paths or the two methods still compiles. force is a primitive and always sent.
    @WebMethod(operationName = "Move_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "Move_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.MoveRequestType")
    @ResponseWrapper(localName = "Move_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.MoveTaskResponse")
    public ManagedObjectReference moveTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "sourceDatacenter", targetNamespace = "urn:internalvim25")
        ManagedObjectReference sourceDatacenter,
        @WebParam(name = "sourcePath", targetNamespace = "urn:internalvim25")
        String sourcePath,
        @WebParam(name = "destinationDatacenter", targetNamespace = "urn:internalvim25")
        ManagedObjectReference destinationDatacenter,
        @WebParam(name = "destinationPath", targetNamespace = "urn:internalvim25")
        String destinationPath,
        @WebParam(name = "force", targetNamespace = "urn:internalvim25")
        boolean force,
        @WebParam(name = "fileType", targetNamespace = "urn:internalvim25")
        String fileType
    ) throws FileFaultFaultMsg, InvalidDatastoreFaultMsg, RuntimeFaultFaultMsg;

    // Parameters and faults are identical to moveTask's; only the operation and wrapper names
    // differ. The work is tracked through the returned task reference.
    @WebMethod(operationName = "Copy_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "Copy_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.CopyRequestType")
    @ResponseWrapper(localName = "Copy_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.CopyTaskResponse")
    public ManagedObjectReference copyTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "sourceDatacenter", targetNamespace = "urn:internalvim25")
        ManagedObjectReference sourceDatacenter,
        @WebParam(name = "sourcePath", targetNamespace = "urn:internalvim25")
        String sourcePath,
        @WebParam(name = "destinationDatacenter", targetNamespace = "urn:internalvim25")
        ManagedObjectReference destinationDatacenter,
        @WebParam(name = "destinationPath", targetNamespace = "urn:internalvim25")
        String destinationPath,
        @WebParam(name = "force", targetNamespace = "urn:internalvim25")
        boolean force,
        @WebParam(name = "fileType", targetNamespace = "urn:internalvim25")
        String fileType
    ) throws FileFaultFaultMsg, InvalidDatastoreFaultMsg, RuntimeFaultFaultMsg;

    // A datacenter reference plus a datastorePath and fileType string. It declares the same three
    // faults as moveTask and copyTask.
    @WebMethod(operationName = "Delete_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "Delete_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.DeleteRequestType")
    @ResponseWrapper(localName = "Delete_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.DeleteTaskResponse")
    public ManagedObjectReference deleteTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "datacenter", targetNamespace = "urn:internalvim25")
        ManagedObjectReference datacenter,
        @WebParam(name = "datastorePath", targetNamespace = "urn:internalvim25")
        String datastorePath,
        @WebParam(name = "fileType", targetNamespace = "urn:internalvim25")
        String fileType
    ) throws FileFaultFaultMsg, InvalidDatastoreFaultMsg, RuntimeFaultFaultMsg;

    // Void rather than a task. createParentDirectories is Boolean and may be null here, whereas
    // makeDirectoryInGuest takes a primitive boolean for the same idea.
    @WebMethod(operationName = "MakeDirectory", action = "urn:internalvim25/7.0.2.0")
    @RequestWrapper(localName = "MakeDirectory", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.MakeDirectoryRequestType")
    @ResponseWrapper(localName = "MakeDirectoryResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.MakeDirectoryResponse")
    public void makeDirectory(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "name", targetNamespace = "urn:internalvim25")
        String name,
        @WebParam(name = "datacenter", targetNamespace = "urn:internalvim25")
        ManagedObjectReference datacenter,
        @WebParam(name = "createParentDirectories", targetNamespace = "urn:internalvim25")
        Boolean createParentDirectories
    ) throws FileFaultFaultMsg, InvalidDatastoreFaultMsg, RuntimeFaultFaultMsg;

    // Returns a primitive boolean from returnval, so a reply without a value can't be represented
    // as null. InvalidDatastoreFaultMsg reports a datastore the server rejects.
    @WebMethod(operationName = "IsDatastoreNativeCloneCapable", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "IsDatastoreNativeCloneCapable", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.IsDatastoreNativeCloneCapableRequestType")
    @ResponseWrapper(localName = "IsDatastoreNativeCloneCapableResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.IsDatastoreNativeCloneCapableResponse")
    public boolean isDatastoreNativeCloneCapable(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this
    ) throws InvalidDatastoreFaultMsg, RuntimeFaultFaultMsg;

    // Primitive boolean result like isDatastoreNativeCloneCapable, but its extra declared fault is
    // VmConfigFaultFaultMsg instead of InvalidDatastoreFaultMsg.
    @WebMethod(operationName = "IsNativeSnapshotCapable", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "IsNativeSnapshotCapable", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.IsNativeSnapshotCapableRequestType")
    @ResponseWrapper(localName = "IsNativeSnapshotCapableResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.IsNativeSnapshotCapableResponse")
    public boolean isNativeSnapshotCapable(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this
    ) throws RuntimeFaultFaultMsg, VmConfigFaultFaultMsg;

    // Only the target reference is sent. WipeDiskFaultFaultMsg is declared by this method alone.
    @WebMethod(operationName = "WipeDisk_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "WipeDisk_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.WipeDiskRequestType")
    @ResponseWrapper(localName = "WipeDisk_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.WipeDiskTaskResponse")
    public ManagedObjectReference wipeDiskTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this
    ) throws RuntimeFaultFaultMsg, WipeDiskFaultFaultMsg;

    // modify is a primitive boolean that is always sent with the ClusterConfigSpec. The shape
    // matches reconfigureComputeResourceTask except for the spec type.
    @WebMethod(operationName = "ReconfigureCluster_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "ReconfigureCluster_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ReconfigureClusterRequestType")
    @ResponseWrapper(localName = "ReconfigureCluster_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ReconfigureClusterTaskResponse")
    public ManagedObjectReference reconfigureClusterTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "spec", targetNamespace = "urn:internalvim25")
        ClusterConfigSpec spec,
        @WebParam(name = "modify", targetNamespace = "urn:internalvim25")
        boolean modify
    ) throws RuntimeFaultFaultMsg;

    // mapStart and mapLength are longs. A range the server rejects raises OutOfBoundsFaultMsg. The
    // reply is one HostDiskBlockInfo for the requested region.
    @WebMethod(operationName = "LeaseMapDiskRegion", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "LeaseMapDiskRegion", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.LeaseMapDiskRegionRequestType")
    @ResponseWrapper(localName = "LeaseMapDiskRegionResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.LeaseMapDiskRegionResponse")
    public HostDiskBlockInfo leaseMapDiskRegion(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "mapStart", targetNamespace = "urn:internalvim25")
        long mapStart,
        @WebParam(name = "mapLength", targetNamespace = "urn:internalvim25")
        long mapLength
    ) throws OutOfBoundsFaultMsg, RuntimeFaultFaultMsg;

    // Same arguments and faults as searchDatastoreTask, a string path plus a
    // HostDatastoreBrowserSearchSpec. Only the operation and wrapper names differ.
    @WebMethod(operationName = "SearchDatastoreSubFolders_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "SearchDatastoreSubFolders_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.SearchDatastoreSubFoldersRequestType")
    @ResponseWrapper(localName = "SearchDatastoreSubFolders_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.SearchDatastoreSubFoldersTaskResponse")
    public ManagedObjectReference searchDatastoreSubFoldersTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "datastorePath", targetNamespace = "urn:internalvim25")
        String datastorePath,
        @WebParam(name = "searchSpec", targetNamespace = "urn:internalvim25")
        HostDatastoreBrowserSearchSpec searchSpec
    ) throws FileFaultFaultMsg, InvalidDatastoreFaultMsg, RuntimeFaultFaultMsg;

    // type is a repeated string element and recursive is a primitive that is always sent. The
    // returned view reference is the kind of object destroyView takes as its only argument.
    @WebMethod(operationName = "CreateContainerView", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "CreateContainerView", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.CreateContainerViewRequestType")
    @ResponseWrapper(localName = "CreateContainerViewResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.CreateContainerViewResponse")
    public ManagedObjectReference createContainerView(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "container", targetNamespace = "urn:internalvim25")
        ManagedObjectReference container,
        @WebParam(name = "type", targetNamespace = "urn:internalvim25")
        List<String> type,
        @WebParam(name = "recursive", targetNamespace = "urn:internalvim25")
        boolean recursive
    ) throws RuntimeFaultFaultMsg;

    // vmSearch is primitive and always sent, while instanceUuid is Boolean and may be null. No
    // not-found fault is declared, so an unmatched uuid isn't reported through a checked
    // exception.
    @WebMethod(operationName = "FindByUuid", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "FindByUuid", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.FindByUuidRequestType")
    @ResponseWrapper(localName = "FindByUuidResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.FindByUuidResponse")
    public ManagedObjectReference findByUuid(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "datacenter", targetNamespace = "urn:internalvim25")
        ManagedObjectReference datacenter,
        @WebParam(name = "uuid", targetNamespace = "urn:internalvim25")
        String uuid,
        @WebParam(name = "vmSearch", targetNamespace = "urn:internalvim25")
        boolean vmSearch,
        @WebParam(name = "instanceUuid", targetNamespace = "urn:internalvim25")
        Boolean instanceUuid
    ) throws RuntimeFaultFaultMsg;

    // obj is sent as repeated references. The reply is one reference naming the new view, which
    // resetListView and modifyListView can later target.
    @WebMethod(operationName = "CreateListView", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "CreateListView", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.CreateListViewRequestType")
    @ResponseWrapper(localName = "CreateListViewResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.CreateListViewResponse")
    public ManagedObjectReference createListView(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "obj", targetNamespace = "urn:internalvim25")
        List<ManagedObjectReference> obj
    ) throws RuntimeFaultFaultMsg;

    // Replaces the contents of the view named by _this with obj. The reply is a list of
    // references, unlike createListView, which returns one.
    @WebMethod(operationName = "ResetListView", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "ResetListView", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ResetListViewRequestType")
    @ResponseWrapper(localName = "ResetListViewResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ResetListViewResponse")
    public List<ManagedObjectReference> resetListView(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "obj", targetNamespace = "urn:internalvim25")
        List<ManagedObjectReference> obj
    ) throws RuntimeFaultFaultMsg;

    // Same version handling and faults as waitForUpdates, plus a WaitOptions element. No @WebParam
    // here sets an element as optional, so the annotations alone don't say whether a null options
    // value is accepted.
    @WebMethod(operationName = "WaitForUpdatesEx", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "WaitForUpdatesEx", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.WaitForUpdatesExRequestType")
    @ResponseWrapper(localName = "WaitForUpdatesExResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.WaitForUpdatesExResponse")
    public UpdateSet waitForUpdatesEx(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "version", targetNamespace = "urn:internalvim25")
        String version,
        @WebParam(name = "options", targetNamespace = "urn:internalvim25")
        WaitOptions options
    ) throws InvalidCollectorVersionFaultMsg, RuntimeFaultFaultMsg;

    // Void with only the target reference. It can act only on the view passed as _this, for
    // example one created by createContainerView or createListView.
    @WebMethod(operationName = "DestroyView", action = "urn:internalvim25/7.0.2.0")
    @RequestWrapper(localName = "DestroyView", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.DestroyViewRequestType")
    @ResponseWrapper(localName = "DestroyViewResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.DestroyViewResponse")
    public void destroyView(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this
    ) throws RuntimeFaultFaultMsg;

    // key and host are two separate inputs. The reply is a single VirtualMachineConfigOption, and
    // only the runtime fault is declared.
    @WebMethod(operationName = "QueryConfigOption", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "QueryConfigOption", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.QueryConfigOptionRequestType")
    @ResponseWrapper(localName = "QueryConfigOptionResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.QueryConfigOptionResponse")
    public VirtualMachineConfigOption queryConfigOption(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "key", targetNamespace = "urn:internalvim25")
        String key,
        @WebParam(name = "host", targetNamespace = "urn:internalvim25")
        ManagedObjectReference host
    ) throws RuntimeFaultFaultMsg;

    // The return type is XMLGregorianCalendar, the JAXB mapping for an XML date-time. Callers must
    // convert it to a java.time or Date type themselves if they need one.
    @WebMethod(operationName = "CurrentTime", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "CurrentTime", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.CurrentTimeRequestType")
    @ResponseWrapper(localName = "CurrentTimeResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.CurrentTimeResponse")
    public XMLGregorianCalendar currentTime(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this
    ) throws RuntimeFaultFaultMsg;

    // Takes an EventFilterSpec and returns the matching events as a list in the reply itself, not
    // through a task reference.
    @WebMethod(operationName = "QueryEvents", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "QueryEvents", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.QueryEventsRequestType")
    @ResponseWrapper(localName = "QueryEventsResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.QueryEventsResponse")
    public List<Event> queryEvents(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "filter", targetNamespace = "urn:internalvim25")
        EventFilterSpec filter
    ) throws RuntimeFaultFaultMsg;

    // Void. alarm and entity are two separate references beside _this, so swapping them still
    // compiles. Only the runtime fault is declared.
    @WebMethod(operationName = "DisableAlarm", action = "urn:internalvim25/7.0.2.0")
    @RequestWrapper(localName = "DisableAlarm", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.DisableAlarmRequestType")
    @ResponseWrapper(localName = "DisableAlarmResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.DisableAlarmResponse")
    public void disableAlarm(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "alarm", targetNamespace = "urn:internalvim25")
        ManagedObjectReference alarm,
        @WebParam(name = "entity", targetNamespace = "urn:internalvim25")
        ManagedObjectReference entity
    ) throws RuntimeFaultFaultMsg;

    // version is a string. AlreadyUpgradedFaultMsg and NoDiskFoundFaultMsg are declared only by
    // this method, along with the state and busy faults.
    @WebMethod(operationName = "UpgradeVM_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "UpgradeVM_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.UpgradeVMRequestType")
    @ResponseWrapper(localName = "UpgradeVM_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.UpgradeVMTaskResponse")
    public ManagedObjectReference upgradeVMTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "version", targetNamespace = "urn:internalvim25")
        String version
    ) throws AlreadyUpgradedFaultMsg, InvalidStateFaultMsg, NoDiskFoundFaultMsg, RuntimeFaultFaultMsg, TaskInProgressFaultMsg;

    // list carries the references to move into the folder given by _this. InvalidFolderFaultMsg is
    // declared only here.
    @WebMethod(operationName = "MoveIntoFolder_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "MoveIntoFolder_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.MoveIntoFolderRequestType")
    @ResponseWrapper(localName = "MoveIntoFolder_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.MoveIntoFolderTaskResponse")
    public ManagedObjectReference moveIntoFolderTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "list", targetNamespace = "urn:internalvim25")
        List<ManagedObjectReference> list
    ) throws DuplicateNameFaultMsg, InvalidFolderFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg;

    // Looks up a child of entity by its name string and returns one reference. No not-found fault
    // is declared.
    @WebMethod(operationName = "FindChild", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "FindChild", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.FindChildRequestType")
    @ResponseWrapper(localName = "FindChildResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.FindChildResponse")
    public ManagedObjectReference findChild(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "entity", targetNamespace = "urn:internalvim25")
        ManagedObjectReference entity,
        @WebParam(name = "name", targetNamespace = "urn:internalvim25")
        String name
    ) throws RuntimeFaultFaultMsg;

    // Same host and nullable suppressPowerOn parameters as revertToSnapshotTask. Its throws list
    // adds NotFoundFaultMsg and SnapshotFaultFaultMsg and leaves out FileFaultFaultMsg.
    @WebMethod(operationName = "RevertToCurrentSnapshot_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "RevertToCurrentSnapshot_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RevertToCurrentSnapshotRequestType")
    @ResponseWrapper(localName = "RevertToCurrentSnapshot_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RevertToCurrentSnapshotTaskResponse")
    public ManagedObjectReference revertToCurrentSnapshotTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "host", targetNamespace = "urn:internalvim25")
        ManagedObjectReference host,
        @WebParam(name = "suppressPowerOn", targetNamespace = "urn:internalvim25")
        Boolean suppressPowerOn
    ) throws InsufficientResourcesFaultFaultMsg, InvalidStateFaultMsg, NotFoundFaultMsg, RuntimeFaultFaultMsg, SnapshotFaultFaultMsg, TaskInProgressFaultMsg, VmConfigFaultFaultMsg;

    // Eleven declared faults, the most of any method here. AlreadyExistsFaultMsg appears only in
    // this one. asTemplate is a primitive that is always sent, and pool and host are separate
    // references after path and name.
    @WebMethod(operationName = "RegisterVM_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "RegisterVM_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RegisterVMRequestType")
    @ResponseWrapper(localName = "RegisterVM_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RegisterVMTaskResponse")
    public ManagedObjectReference registerVMTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "path", targetNamespace = "urn:internalvim25")
        String path,
        @WebParam(name = "name", targetNamespace = "urn:internalvim25")
        String name,
        @WebParam(name = "asTemplate", targetNamespace = "urn:internalvim25")
        boolean asTemplate,
        @WebParam(name = "pool", targetNamespace = "urn:internalvim25")
        ManagedObjectReference pool,
        @WebParam(name = "host", targetNamespace = "urn:internalvim25")
        ManagedObjectReference host
    ) throws AlreadyExistsFaultMsg, DuplicateNameFaultMsg, FileFaultFaultMsg, InsufficientResourcesFaultFaultMsg, InvalidDatastoreFaultMsg, InvalidNameFaultMsg, InvalidStateFaultMsg, NotFoundFaultMsg, OutOfBoundsFaultMsg, RuntimeFaultFaultMsg, VmConfigFaultFaultMsg;

    // Sends a name and a VirtualMachineCreateChildSpec. NotSupportedFaultMsg is declared by this
    // method alone.
    @WebMethod(operationName = "CreateForkChild_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "CreateForkChild_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.CreateForkChildRequestType")
    @ResponseWrapper(localName = "CreateForkChild_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.CreateForkChildTaskResponse")
    public ManagedObjectReference createForkChildTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "name", targetNamespace = "urn:internalvim25")
        String name,
        @WebParam(name = "spec", targetNamespace = "urn:internalvim25")
        VirtualMachineCreateChildSpec spec
    ) throws NotSupportedFaultMsg, RuntimeFaultFaultMsg;

    // key is a primitive int, unlike setCustomValue's string key. The entity to change is a
    // separate reference from _this. Void, with only the runtime fault.
    @WebMethod(operationName = "SetField", action = "urn:internalvim25/7.0.2.0")
    @RequestWrapper(localName = "SetField", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.SetFieldRequestType")
    @ResponseWrapper(localName = "SetFieldResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.SetFieldResponse")
    public void setField(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "entity", targetNamespace = "urn:internalvim25")
        ManagedObjectReference entity,
        @WebParam(name = "key", targetNamespace = "urn:internalvim25")
        int key,
        @WebParam(name = "value", targetNamespace = "urn:internalvim25")
        String value
    ) throws RuntimeFaultFaultMsg;

    // modify is always sent. It has the same shape as reconfigureClusterTask except for taking a
    // ComputeResourceConfigSpec.
    @WebMethod(operationName = "ReconfigureComputeResource_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "ReconfigureComputeResource_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ReconfigureComputeResourceRequestType")
    @ResponseWrapper(localName = "ReconfigureComputeResource_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ReconfigureComputeResourceTaskResponse")
    public ManagedObjectReference reconfigureComputeResourceTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "spec", targetNamespace = "urn:internalvim25")
        ComputeResourceConfigSpec spec,
        @WebParam(name = "modify", targetNamespace = "urn:internalvim25")
        boolean modify
    ) throws RuntimeFaultFaultMsg;

    // DisallowedMigrationDeviceAttachedFaultMsg appears only here in this interface.
    @WebMethod(operationName = "InstantClone_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "InstantClone_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.InstantCloneRequestType")
    @ResponseWrapper(localName = "InstantClone_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.InstantCloneTaskResponse")
    public ManagedObjectReference instantCloneTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "spec", targetNamespace = "urn:internalvim25")
        VirtualMachineInstantCloneSpec spec
    ) throws DisallowedMigrationDeviceAttachedFaultMsg, FileFaultFaultMsg, InsufficientResourcesFaultFaultMsg, InvalidDatastoreFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg, TaskInProgressFaultMsg;

    // Returns a String rather than a reference or a structured result. fileSize is a long and
    // overwrite a primitive boolean, so both are always sent. It shares its five faults with the
    // other guest file methods.
    @WebMethod(operationName = "InitiateFileTransferToGuest", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "InitiateFileTransferToGuest", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.InitiateFileTransferToGuestRequestType")
    @ResponseWrapper(localName = "InitiateFileTransferToGuestResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.InitiateFileTransferToGuestResponse")
    public String initiateFileTransferToGuest(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "vm", targetNamespace = "urn:internalvim25")
        ManagedObjectReference vm,
        @WebParam(name = "auth", targetNamespace = "urn:internalvim25")
        GuestAuthentication auth,
        @WebParam(name = "guestFilePath", targetNamespace = "urn:internalvim25")
        String guestFilePath,
        @WebParam(name = "fileAttributes", targetNamespace = "urn:internalvim25")
        GuestFileAttributes fileAttributes,
        @WebParam(name = "fileSize", targetNamespace = "urn:internalvim25")
        long fileSize,
        @WebParam(name = "overwrite", targetNamespace = "urn:internalvim25")
        boolean overwrite
    ) throws FileFaultFaultMsg, GuestOperationsFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg, TaskInProgressFaultMsg;

    // index and maxResults are Integer, so either can be null to leave it unset. matchPattern is a
    // plain string. The reply is a single GuestListFileInfo.
    @WebMethod(operationName = "ListFilesInGuest", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "ListFilesInGuest", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ListFilesInGuestRequestType")
    @ResponseWrapper(localName = "ListFilesInGuestResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ListFilesInGuestResponse")
    public GuestListFileInfo listFilesInGuest(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "vm", targetNamespace = "urn:internalvim25")
        ManagedObjectReference vm,
        @WebParam(name = "auth", targetNamespace = "urn:internalvim25")
        GuestAuthentication auth,
        @WebParam(name = "filePath", targetNamespace = "urn:internalvim25")
        String filePath,
        @WebParam(name = "index", targetNamespace = "urn:internalvim25")
        Integer index,
        @WebParam(name = "maxResults", targetNamespace = "urn:internalvim25")
        Integer maxResults,
        @WebParam(name = "matchPattern", targetNamespace = "urn:internalvim25")
        String matchPattern
    ) throws FileFaultFaultMsg, GuestOperationsFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg, TaskInProgressFaultMsg;

    // Void. vm, auth and filePath identify the file, and the five declared faults match those of
    // listFilesInGuest.
    @WebMethod(operationName = "DeleteFileInGuest", action = "urn:internalvim25/7.0.2.0")
    @RequestWrapper(localName = "DeleteFileInGuest", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.DeleteFileInGuestRequestType")
    @ResponseWrapper(localName = "DeleteFileInGuestResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.DeleteFileInGuestResponse")
    public void deleteFileInGuest(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "vm", targetNamespace = "urn:internalvim25")
        ManagedObjectReference vm,
        @WebParam(name = "auth", targetNamespace = "urn:internalvim25")
        GuestAuthentication auth,
        @WebParam(name = "filePath", targetNamespace = "urn:internalvim25")
        String filePath
    ) throws FileFaultFaultMsg, GuestOperationsFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg, TaskInProgressFaultMsg;

    // Returns a primitive long, so the reply must carry a value. GuestProgramSpec describes what
    // to run, and the auth element carries the guest credentials.
    @WebMethod(operationName = "StartProgramInGuest", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "StartProgramInGuest", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.StartProgramInGuestRequestType")
    @ResponseWrapper(localName = "StartProgramInGuestResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.StartProgramInGuestResponse")
    public long startProgramInGuest(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "vm", targetNamespace = "urn:internalvim25")
        ManagedObjectReference vm,
        @WebParam(name = "auth", targetNamespace = "urn:internalvim25")
        GuestAuthentication auth,
        @WebParam(name = "spec", targetNamespace = "urn:internalvim25")
        GuestProgramSpec spec
    ) throws FileFaultFaultMsg, GuestOperationsFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg, TaskInProgressFaultMsg;

    // pids is a list of Long values sent as repeated elements. Unlike the guest file methods, it
    // does not declare FileFaultFaultMsg.
    @WebMethod(operationName = "ListProcessesInGuest", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "ListProcessesInGuest", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ListProcessesInGuestRequestType")
    @ResponseWrapper(localName = "ListProcessesInGuestResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ListProcessesInGuestResponse")
    public List<GuestProcessInfo> listProcessesInGuest(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "vm", targetNamespace = "urn:internalvim25")
        ManagedObjectReference vm,
        @WebParam(name = "auth", targetNamespace = "urn:internalvim25")
        GuestAuthentication auth,
        @WebParam(name = "pids", targetNamespace = "urn:internalvim25")
        List<Long> pids
    ) throws GuestOperationsFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg, TaskInProgressFaultMsg;

    // pid is a primitive long, one process per call. Void, with the same four faults as
    // listProcessesInGuest.
    @WebMethod(operationName = "TerminateProcessInGuest", action = "urn:internalvim25/7.0.2.0")
    @RequestWrapper(localName = "TerminateProcessInGuest", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.TerminateProcessInGuestRequestType")
    @ResponseWrapper(localName = "TerminateProcessInGuestResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.TerminateProcessInGuestResponse")
    public void terminateProcessInGuest(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "vm", targetNamespace = "urn:internalvim25")
        ManagedObjectReference vm,
        @WebParam(name = "auth", targetNamespace = "urn:internalvim25")
        GuestAuthentication auth,
        @WebParam(name = "pid", targetNamespace = "urn:internalvim25")
        long pid
    ) throws GuestOperationsFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg, TaskInProgressFaultMsg;

    // createParentDirectories is a primitive boolean here and is always sent, unlike the Boolean
    // on makeDirectory. Void, with the five guest file faults.
    @WebMethod(operationName = "MakeDirectoryInGuest", action = "urn:internalvim25/7.0.2.0")
    @RequestWrapper(localName = "MakeDirectoryInGuest", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.MakeDirectoryInGuestRequestType")
    @ResponseWrapper(localName = "MakeDirectoryInGuestResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.MakeDirectoryInGuestResponse")
    public void makeDirectoryInGuest(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "vm", targetNamespace = "urn:internalvim25")
        ManagedObjectReference vm,
        @WebParam(name = "auth", targetNamespace = "urn:internalvim25")
        GuestAuthentication auth,
        @WebParam(name = "directoryPath", targetNamespace = "urn:internalvim25")
        String directoryPath,
        @WebParam(name = "createParentDirectories", targetNamespace = "urn:internalvim25")
        boolean createParentDirectories
    ) throws FileFaultFaultMsg, GuestOperationsFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg, TaskInProgressFaultMsg;

    // recursive is a primitive and always sent. It has the same shape and faults as
    // makeDirectoryInGuest.
    @WebMethod(operationName = "DeleteDirectoryInGuest", action = "urn:internalvim25/7.0.2.0")
    @RequestWrapper(localName = "DeleteDirectoryInGuest", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.DeleteDirectoryInGuestRequestType")
    @ResponseWrapper(localName = "DeleteDirectoryInGuestResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.DeleteDirectoryInGuestResponse")
    public void deleteDirectoryInGuest(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "vm", targetNamespace = "urn:internalvim25")
        ManagedObjectReference vm,
        @WebParam(name = "auth", targetNamespace = "urn:internalvim25")
        GuestAuthentication auth,
        @WebParam(name = "directoryPath", targetNamespace = "urn:internalvim25")
        String directoryPath,
        @WebParam(name = "recursive", targetNamespace = "urn:internalvim25")
        boolean recursive
    ) throws FileFaultFaultMsg, GuestOperationsFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg, TaskInProgressFaultMsg;

    // unlink is a primitive boolean and precedes the disks list in the request. Its faults include
    // InvalidPowerStateFaultMsg.
    @WebMethod(operationName = "PromoteDisks_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "PromoteDisks_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.PromoteDisksRequestType")
    @ResponseWrapper(localName = "PromoteDisks_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.PromoteDisksTaskResponse")
    public ManagedObjectReference promoteDisksTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "unlink", targetNamespace = "urn:internalvim25")
        boolean unlink,
        @WebParam(name = "disks", targetNamespace = "urn:internalvim25")
        List<VirtualDisk> disks
    ) throws InvalidPowerStateFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg, TaskInProgressFaultMsg;

    // consolidate is Boolean and may be null. Its throws list adds InvalidStateFaultMsg and
    // SnapshotFaultFaultMsg to what removeSnapshotTask declares.
    @WebMethod(operationName = "RemoveAllSnapshots_Task", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "RemoveAllSnapshots_Task", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RemoveAllSnapshotsRequestType")
    @ResponseWrapper(localName = "RemoveAllSnapshots_TaskResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.RemoveAllSnapshotsTaskResponse")
    public ManagedObjectReference removeAllSnapshotsTask(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "consolidate", targetNamespace = "urn:internalvim25")
        Boolean consolidate
    ) throws InvalidStateFaultMsg, RuntimeFaultFaultMsg, SnapshotFaultFaultMsg, TaskInProgressFaultMsg;

    // add and remove are separate repeated reference lists in one request. The reply is a list of
    // references, the same type resetListView returns.
    @WebMethod(operationName = "ModifyListView", action = "urn:internalvim25/7.0.2.0")
    @WebResult(name = "returnval", targetNamespace = "urn:internalvim25")
    @RequestWrapper(localName = "ModifyListView", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ModifyListViewRequestType")
    @ResponseWrapper(localName = "ModifyListViewResponse", targetNamespace = "urn:internalvim25", className = "com.solbevo.vim25hic.ModifyListViewResponse")
    public List<ManagedObjectReference> modifyListView(
        @WebParam(name = "_this", targetNamespace = "urn:internalvim25")
        ManagedObjectReference _this,
        @WebParam(name = "add", targetNamespace = "urn:internalvim25")
        List<ManagedObjectReference> add,
        @WebParam(name = "remove", targetNamespace = "urn:internalvim25")
        List<ManagedObjectReference> remove
    ) throws RuntimeFaultFaultMsg;
}
