/*
 * Client-side RMI proxy that forwards every call on the sender, receiver and maintenance manager
 * interfaces to a remote object through the inherited RemoteRef. Class initialization checks
 * whether RemoteRef offers invoke(Remote, Method, Object[], long). If it does, each method calls
 * that with a reflective Method and a per-method hash. Otherwise each method opens a RemoteCall by
 * operation index, writes its arguments to the call's stream, invokes, reads any result and calls
 * done. All eleven methods map failures the same way: runtime and remote exceptions pass through,
 * and other checked exceptions become UnexpectedException.
 */
package vic.jplan.dbqueue.event;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Implements all three manager interfaces, so one stub object can be cast to whichever role a
 * caller needs; being final, it cannot be subclassed.
 */
public final class DBQueueManagerImpl_Stub
    extends RemoteStub
    implements DBQueueSenderManager, DBQueueReceiverManager, DBQueueManagerMaintenance, Remote
{
    /**
     * Signatures for the operation-index path, in alphabetical order of method name. A method's
     * position here is the index it passes to newCall; for example, getQueueNames is entry 3.
     * Reordering or inserting entries without updating every newCall index would make the server
     * run a different method.
     */
    private static final Operation[] operations = {
	new Operation("void bindReceiver(java.lang.String, java.lang.String)"),
	new Operation("void bindSender(java.lang.String, java.lang.String)"),
	new Operation("void gc()"),
	new Operation("java.lang.Object getQueueNames()[]"),
	new Operation("java.lang.String getTraceMask()"),
	new Operation("void notifyEvent(java.lang.String, int)"),
	new Operation("void send(java.lang.String, int)"),
	new Operation("void setTraceMask(java.lang.String)"),
	new Operation("void statusChanged(vic.jplan.dbqueue.event.DBQueueReceiverStatus)"),
	new Operation("void unbindReceiver(java.lang.String, java.lang.String)"),
	new Operation("void unbindSender(java.lang.String, java.lang.String)")
    };
    
    /**
     * Sent with every newCall on the fallback path so the server can match the stub to its
     * interface; unused when useNewInvoke is true.
     */
    private static final long interfaceHash = -2175947858964487567L;
    
    /**
     * Fixed serialization version for the stub itself; serialized stubs stay compatible only while
     * this value is unchanged.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Set only in the static initializer and read by every remote method to choose between
     * reflective invoke and the RemoteCall path. It ends up true only if every lookup in that
     * block succeeded.
     */
    private static boolean useNewInvoke;
    /**
     * Reflective handles passed to ref.invoke, one per remote method, with the numeric suffix
     * equal to its index in operations. Each is read only when useNewInvoke is true.
     */
    private static java.lang.reflect.Method $method_bindReceiver_0;
    private static java.lang.reflect.Method $method_bindSender_1;
    private static java.lang.reflect.Method $method_gc_2;
    private static java.lang.reflect.Method $method_getQueueNames_3;
    private static java.lang.reflect.Method $method_getTraceMask_4;
    private static java.lang.reflect.Method $method_notifyEvent_5;
    private static java.lang.reflect.Method $method_send_6;
    private static java.lang.reflect.Method $method_setTraceMask_7;
    private static java.lang.reflect.Method $method_statusChanged_8;
    private static java.lang.reflect.Method $method_unbindReceiver_9;
    private static java.lang.reflect.Method $method_unbindSender_10;
    
    /**
     * Cache of Class objects for the static initializer; each ternary below loads a class the
     * first time and reuses the cached value afterwards.
     */
    static Class<?> remoteRefClass;
    static Class<?> remoteClass;
    static Class<?> methodClass;
    static Class<?> objectArrayClass;
    static Class<?> receiverManagerClass;
    static Class<?> stringClass;
    static Class<?> senderManagerClass;
    static Class<?> maintenanceClass;
    static Class<?> receiverStatusClass;
    
    static {
	try {
	    Class<?> remoteRef;
	    Class<?> remote;
	    Class<?> method;
	    Class<?> objectArray;
	    remoteRef = (remoteRefClass != null ? remoteRefClass : (remoteRefClass = classForName("java.rmi.server.RemoteRef")));
	    remote = (remoteClass != null ? remoteClass : (remoteClass = classForName("java.rmi.Remote")));
	    method = (methodClass != null ? methodClass : (methodClass = classForName("java.lang.reflect.Method")));
	    objectArray = (objectArrayClass != null ? objectArrayClass : (objectArrayClass = classForName("[Ljava.lang.Object;")));
	    // getMethod throws NoSuchMethodException when RemoteRef lacks this overload, which jumps
	    // to the catch and leaves useNewInvoke false. The returned Method is discarded because
	    // only its existence matters.
	    remoteRef.getMethod("invoke", new Class<?>[] { remote, method, objectArray, long.class });
	    // Set before the interface methods are looked up, so a later lookup failure still reaches
	    // the catch and resets it to false.
	    useNewInvoke = true;
	    Class<?> receiverManager;
	    Class<?> string;
	    receiverManager = (receiverManagerClass != null ? receiverManagerClass : (receiverManagerClass = classForName("vic.jplan.dbqueue.event.DBQueueReceiverManager")));
	    string = (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
	    // Parameter types must match the interface declaration exactly, or getMethod throws and
	    // the whole stub drops to the fallback path.
	    $method_bindReceiver_0 = receiverManager.getMethod("bindReceiver", new Class<?>[] { string, (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))) });
	    Class<?> senderManager;
	    senderManager = (senderManagerClass != null ? senderManagerClass : (senderManagerClass = classForName("vic.jplan.dbqueue.event.DBQueueSenderManager")));
	    string = (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
	    $method_bindSender_1 = senderManager.getMethod("bindSender", new Class<?>[] { string, (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))) });
	    $method_gc_2 = (maintenanceClass != null ? maintenanceClass : (maintenanceClass = classForName("vic.jplan.dbqueue.event.DBQueueManagerMaintenance"))).getMethod("gc", new Class<?>[] {});
	    $method_getQueueNames_3 = (maintenanceClass != null ? maintenanceClass : (maintenanceClass = classForName("vic.jplan.dbqueue.event.DBQueueManagerMaintenance"))).getMethod("getQueueNames", new Class<?>[] {});
	    $method_getTraceMask_4 = (maintenanceClass != null ? maintenanceClass : (maintenanceClass = classForName("vic.jplan.dbqueue.event.DBQueueManagerMaintenance"))).getMethod("getTraceMask", new Class<?>[] {});
	    Class<?> maintenance;
	    Class<?> $int;
	    maintenance = (maintenanceClass != null ? maintenanceClass : (maintenanceClass = classForName("vic.jplan.dbqueue.event.DBQueueManagerMaintenance")));
	    string = (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
	    // Integer.TYPE is the primitive int class, so this matches notifyEvent(String, int) and
	    // not a boxed Integer parameter; send below reuses it.
	    $int = Integer.TYPE;
	    $method_notifyEvent_5 = maintenance.getMethod("notifyEvent", new Class<?>[] { string, $int });
	    $method_send_6 = (senderManagerClass != null ? senderManagerClass : (senderManagerClass = classForName("vic.jplan.dbqueue.event.DBQueueSenderManager"))).getMethod("send", new Class<?>[] { (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))), $int });
	    $method_setTraceMask_7 = (maintenanceClass != null ? maintenanceClass : (maintenanceClass = classForName("vic.jplan.dbqueue.event.DBQueueManagerMaintenance"))).getMethod("setTraceMask", new Class<?>[] { (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))) });
	    $method_statusChanged_8 = (receiverManagerClass != null ? receiverManagerClass : (receiverManagerClass = classForName("vic.jplan.dbqueue.event.DBQueueReceiverManager"))).getMethod("statusChanged", new Class<?>[] { (receiverStatusClass != null ? receiverStatusClass : (receiverStatusClass = classForName("vic.jplan.dbqueue.event.DBQueueReceiverStatus"))) });
	    receiverManager = (receiverManagerClass != null ? receiverManagerClass : (receiverManagerClass = classForName("vic.jplan.dbqueue.event.DBQueueReceiverManager")));
	    string = (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
	    $method_unbindReceiver_9 = receiverManager.getMethod("unbindReceiver", new Class<?>[] { string, (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))) });
	    senderManager = (senderManagerClass != null ? senderManagerClass : (senderManagerClass = classForName("vic.jplan.dbqueue.event.DBQueueSenderManager")));
	    string = (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
	    $method_unbindSender_10 = senderManager.getMethod("unbindSender", new Class<?>[] { string, (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))) });
	} catch (java.lang.NoSuchMethodException e) {
	    useNewInvoke = false;
	}
    }
    
    /**
     * Leaves ref null. Every remote method dereferences ref, so calling one before a reference is
     * installed fails with a NullPointerException that the RuntimeException handler rethrows
     * unchanged.
     */
    public DBQueueManagerImpl_Stub() {}
    
    /**
     * The superclass keeps the given RemoteRef as ref, and every call goes through it.
     */
    public DBQueueManagerImpl_Stub(RemoteRef ref) {
	super(ref);
    }
    
    /**
     * Sends queueName and url to the remote bindReceiver. On the fallback path they are written in
     * declaration order with writeObject, and the server reads them in that same order.
     */
    public void bindReceiver(String queueName, String url) throws RemoteException {
	try {
	    if (useNewInvoke) {
		// The long argument identifies the target method to the server; each method here passes
		// its own constant, which has to agree with the server's method for the call to succeed.
		ref.invoke(this, $method_bindReceiver_0, new Object[] { queueName, url }, 4378660629957901639L);
		return;
	    }
	    RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(queueName);
		out.writeObject(url);
	    } catch (java.io.IOException ioException) {
		throw new MarshalException("error marshalling arguments", ioException);
	    }
	    ref.invoke(call);
	    // done ends the call once the server has replied; nothing is read first because the method
	    // returns void.
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Same shape as bindReceiver, with operation index 1 and its own method hash.
     */
    public void bindSender(String queueName, String url) throws RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_bindSender_1, new Object[] { queueName, url }, -9198554988124440558L);
		return;
	    }
	    RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(queueName);
		out.writeObject(url);
	    } catch (java.io.IOException ioException) {
		throw new MarshalException("error marshalling arguments", ioException);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Used only by the static initializer. It turns ClassNotFoundException into
     * NoClassDefFoundError, an Error that the NoSuchMethodException handler does not catch. A
     * missing class therefore makes class initialization fail instead of quietly choosing the
     * fallback path.
     */
    static Class<?> classForName(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    
    /**
     * Takes no arguments: the new path passes null as the argument array, and the fallback path
     * opens the call and invokes without writing anything.
     */
    public void gc() throws RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_gc_2, null, 7353667266451000845L);
		return;
	    }
	    RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Returns the remote array as Object[]; the element types are whatever the server serialized.
     */
    public Object[] getQueueNames() throws RemoteException {
	try {
	    Object object;
	    if (useNewInvoke) {
		object = ref.invoke(this, $method_getQueueNames_3, null, 1558699448845141940L);
		return (Object[]) object;
	    }
	    RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		// The cast is checked as the value is read, so a wrong result type raises
		// ClassCastException, which the outer handler rethrows unchanged after finally runs.
		object = (Object[]) in.readObject();
	    } catch (java.io.IOException ioException) {
		throw new UnmarshalException("error unmarshalling return", ioException);
	    } catch (java.lang.ClassNotFoundException classNotFoundException) {
		throw new UnmarshalException("error unmarshalling return", classNotFoundException);
	    } finally {
		// done runs in finally, so the call is released whether the result was read or
		// unmarshalling failed with UnmarshalException.
		ref.done(call);
	    }
	    return (Object[]) object;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Same result handling as getQueueNames, with the value cast to String; a null from the server
     * comes back as null.
     */
    public String getTraceMask() throws RemoteException {
	try {
	    Object object;
	    if (useNewInvoke) {
		object = ref.invoke(this, $method_getTraceMask_4, null, -8241095504307374769L);
		return (String) object;
	    }
	    RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		object = (String) in.readObject();
	    } catch (java.io.IOException ioException) {
		throw new UnmarshalException("error unmarshalling return", ioException);
	    } catch (java.lang.ClassNotFoundException classNotFoundException) {
		throw new UnmarshalException("error unmarshalling return", classNotFoundException);
	    } finally {
		ref.done(call);
	    }
	    return (String) object;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * On the new path the int is boxed into an Integer for the argument array. On the fallback
     * path it is written raw with writeInt after the queue name, so the server reads a String and
     * then an int.
     */
    public void notifyEvent(String queueName, int eventType) throws RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_notifyEvent_5, new Object[] { queueName, new Integer(eventType) }, -1324004499687679538L);
		return;
	    }
	    RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(queueName);
		out.writeInt(eventType);
	    } catch (java.io.IOException ioException) {
		throw new MarshalException("error marshalling arguments", ioException);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Uses the same encoding as notifyEvent with operation index 6; message is the int second
     * argument, called count in DBQueueSenderManager.
     */
    public void send(String queueName, int message) throws RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_send_6, new Object[] { queueName, new Integer(message) }, -6927786657729632447L);
		return;
	    }
	    RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(queueName);
		out.writeInt(message);
	    } catch (java.io.IOException ioException) {
		throw new MarshalException("error marshalling arguments", ioException);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Takes a single String argument, written with writeObject on the fallback path; a null
     * traceMask travels as a serialized null.
     */
    public void setTraceMask(String traceMask) throws RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_setTraceMask_7, new Object[] { traceMask }, 7977489324483947177L);
		return;
	    }
	    RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(traceMask);
	    } catch (java.io.IOException ioException) {
		throw new MarshalException("error marshalling arguments", ioException);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * status is serialized whole, so DBQueueReceiverStatus must stay Serializable, and the server
     * works on its own copy of the counters, not the caller's object.
     */
    public void statusChanged(DBQueueReceiverStatus status) throws RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_statusChanged_8, new Object[] { status }, -5848505205092034717L);
		return;
	    }
	    RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(status);
	    } catch (java.io.IOException ioException) {
		throw new MarshalException("error marshalling arguments", ioException);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Operation index 9; it uses the same argument order as bindReceiver, queue name first and
     * then url.
     */
    public void unbindReceiver(String queueName, String url) throws RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_unbindReceiver_9, new Object[] { queueName, url }, -335579642807692181L);
		return;
	    }
	    RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(queueName);
		out.writeObject(url);
	    } catch (java.io.IOException ioException) {
		throw new MarshalException("error marshalling arguments", ioException);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Last entry, operation index 10; this index must stay equal to the position of its signature
     * in operations.
     */
    public void unbindSender(String queueName, String url) throws RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_unbindSender_10, new Object[] { queueName, url }, 732763070017558775L);
		return;
	    }
	    RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(queueName);
		out.writeObject(url);
	    } catch (java.io.IOException ioException) {
		throw new MarshalException("error marshalling arguments", ioException);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException remoteException) {
	    throw remoteException;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
}
