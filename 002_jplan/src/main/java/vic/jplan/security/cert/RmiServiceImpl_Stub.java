/*
 * Client-side proxy for RmiService: each interface method sends its arguments over the inherited
 * RemoteRef to the remote certificate service and returns the decoded reply. A static initializer
 * picks one of two call paths for all instances. One is a single ref.invoke call with a reflective
 * Method and a per-method long. The other is a stream call opened by newCall against the
 * operations table and interfaceHash. Every method wraps both paths in the same exception filter,
 * so checked exceptions other than RemoteException reach callers wrapped in UnexpectedException.
 * On the stream path, each method's operation index and the order it writes its arguments must
 * match what the server reads.
 */
package vic.jplan.security.cert;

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

public final class RmiServiceImpl_Stub extends RemoteStub implements RmiService, Remote {
    /**
     * Signatures for the stream path, indexed by the operation number passed to newCall: entry 0
     * is createCertificate and entry 9 is outputCertificate. Inserting or reordering entries would
     * send every call to the wrong remote method. Array return types appear after the parameter
     * list, as in getCertificateList(...)[].
     */
    private static final Operation[] operations = new Operation[] { new Operation("java.lang.String createCertificate(vic.jplan.security.cert.StoreInfo, java.lang.String)"), new Operation("java.lang.String createKeyStore(vic.jplan.security.cert.StoreInfo, byte[], byte[])"), new Operation("void deleteCertificate(vic.jplan.security.cert.StoreInfo, java.lang.String)"), new Operation("java.lang.String getCertificateList(vic.jplan.security.cert.StoreInfo)[]"), new Operation("vic.jplan.security.cert.KeyStoreInfo getStore(vic.jplan.security.cert.StoreInfo)"), new Operation("java.lang.String getStoreNameList(vic.jplan.security.cert.StoreInfo)[]"), new Operation("void importCertificate2KeyStore(vic.jplan.security.cert.StoreInfo, byte[])"), new Operation("void importCertificate2TrustStore(vic.jplan.security.cert.StoreInfo, byte[])"), new Operation("boolean isExistStore(vic.jplan.security.cert.StoreInfo)"), new Operation("byte outputCertificate(vic.jplan.security.cert.StoreInfo, java.lang.String)[]") };
    
    /**
     * Sent with every newCall on the stream path so both sides agree on the interface; the
     * Method-based path does not use it and sends a per-method value instead.
     */
    private static final long interfaceHash = -6833890871075846750L;
    
    /**
     * Serialization version of the stub class itself, which is serializable through RemoteStub.
     */
    private static final long serialVersionUID = 2L;
    
    /**
     * Set once in the static initializer and read by every method; it ends up true only when
     * RemoteRef has the four-argument invoke and all ten RmiService lookups succeed.
     */
    private static boolean useNewInvoke;
    
    /**
     * Reflective handles for the Method-based path, one per interface method; they are read only
     * while useNewInvoke is true.
     */
    private static Method $method_createCertificate_0;
    
    private static Method $method_createKeyStore_1;
    
    private static Method $method_deleteCertificate_2;
    
    private static Method $method_getCertificateList_3;
    
    private static Method $method_getStore_4;
    
    private static Method $method_getStoreNameList_5;
    
    private static Method $method_importCertificate2KeyStore_6;
    
    private static Method $method_importCertificate2TrustStore_7;
    
    private static Method $method_isExistStore_8;
    
    private static Method $method_outputCertificate_9;
    
    static {
        try {
            // Use the method-based RemoteRef.invoke when the runtime provides it, else fall back to the operations table
            Class<?> remoteRefClass = Class.forName("java.rmi.server.RemoteRef");
            // When the four-argument invoke is absent, getMethod throws NoSuchMethodException and
            // control jumps to the catch before any Method field is filled.
            remoteRefClass.getMethod("invoke", new Class<?>[] { Remote.class, Method.class, Object[].class, long.class });
            // Set before the lookups below; if any RmiService method cannot be found, the catch
            // resets it to false, so no method takes the Method-based path with a null handle.
            useNewInvoke = true;
            // Each lookup names the exact parameter types, so a signature changed in RmiService
            // but not here makes class initialization fall back to the stream path.
            $method_createCertificate_0 = RmiService.class.getMethod("createCertificate", new Class<?>[] { StoreInfo.class, String.class });
            $method_createKeyStore_1 = RmiService.class.getMethod("createKeyStore", new Class<?>[] { StoreInfo.class, byte[].class, byte[].class });
            $method_deleteCertificate_2 = RmiService.class.getMethod("deleteCertificate", new Class<?>[] { StoreInfo.class, String.class });
            $method_getCertificateList_3 = RmiService.class.getMethod("getCertificateList", new Class<?>[] { StoreInfo.class });
            $method_getStore_4 = RmiService.class.getMethod("getStore", new Class<?>[] { StoreInfo.class });
            $method_getStoreNameList_5 = RmiService.class.getMethod("getStoreNameList", new Class<?>[] { StoreInfo.class });
            $method_importCertificate2KeyStore_6 = RmiService.class.getMethod("importCertificate2KeyStore", new Class<?>[] { StoreInfo.class, byte[].class });
            $method_importCertificate2TrustStore_7 = RmiService.class.getMethod("importCertificate2TrustStore", new Class<?>[] { StoreInfo.class, byte[].class });
            $method_isExistStore_8 = RmiService.class.getMethod("isExistStore", new Class<?>[] { StoreInfo.class });
            $method_outputCertificate_9 = RmiService.class.getMethod("outputCertificate", new Class<?>[] { StoreInfo.class, String.class });
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        } catch (ClassNotFoundException e) {
            // Rethrown as an error so class initialization fails instead of leaving the stub half
            // set up.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * Leaves ref unset; a stub made this way gets its reference only when it is restored by
     * deserialization.
     */
    public RmiServiceImpl_Stub() {
        super();
    }
    
    /**
     * Binds the stub to the reference that carries every call made through it.
     */
    public RmiServiceImpl_Stub(final RemoteRef ref) {
        super(ref);
    }
    
    @Override
    public String createCertificate(final StoreInfo storeInfo, final String name) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The long tells the server which method to run on this path; it must stay paired
                // with $method_createCertificate_0.
                final Object $result = ref.invoke(this, $method_createCertificate_0, new Object[] {storeInfo, name}, -4670240702592779310L);
                return ((String) $result);
            } else {
                final RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
                try {
                    final ObjectOutput out = call.getOutputStream();
                    // Arguments are written in declaration order and read back in that order
                    // remotely, so swapping these writes would swap storeInfo and name on the
                    // server.
                    out.writeObject(storeInfo);
                    out.writeObject(name);
                } catch (final IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                // Sends the call and waits; an exception thrown by the server is rethrown here,
                // before any result is read.
                ref.invoke(call);
                final String $result;
                try {
                    final ObjectInput in = call.getInputStream();
                    // A reply of another type throws ClassCastException, which is a
                    // RuntimeException and passes out unchanged.
                    $result = ((String) in.readObject());
                } catch (final IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (final ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    // Runs even when reading the reply fails, so the call's connection is always
                    // released.
                    ref.done(call);
                }
                return $result;
            }
        } catch (final RuntimeException e) {
            throw e;
        } catch (final RemoteException e) {
            throw e;
        } catch (final Exception e) {
            // UnexpectedException is itself a RemoteException, which keeps the method within its
            // throws clause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public String createKeyStore(final StoreInfo storeInfo, final byte[] firstData, final byte[] secondData) throws RemoteException {
        try {
            if (useNewInvoke) {
                final Object $result = ref.invoke(this, $method_createKeyStore_1, new Object[] {storeInfo, firstData, secondData}, -1095942188767261184L);
                return ((String) $result);
            } else {
                final RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
                try {
                    final ObjectOutput out = call.getOutputStream();
                    out.writeObject(storeInfo);
                    // Byte arrays go over as serialized objects, so a null array arrives as null,
                    // not as an empty array.
                    out.writeObject(firstData);
                    out.writeObject(secondData);
                } catch (final IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                final String $result;
                try {
                    final ObjectInput in = call.getInputStream();
                    $result = ((String) in.readObject());
                } catch (final IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (final ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (final RuntimeException e) {
            throw e;
        } catch (final RemoteException e) {
            throw e;
        } catch (final Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public void deleteCertificate(final StoreInfo storeInfo, final String name) throws RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_deleteCertificate_2, new Object[] {storeInfo, name}, 13902844303232723L);
            } else {
                final RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
                try {
                    final ObjectOutput out = call.getOutputStream();
                    out.writeObject(storeInfo);
                    out.writeObject(name);
                } catch (final IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                // With no reply to read, done follows invoke directly to release the call.
                ref.done(call);
            }
        } catch (final RuntimeException e) {
            throw e;
        } catch (final RemoteException e) {
            throw e;
        } catch (final Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public String[] getCertificateList(final StoreInfo storeInfo) throws RemoteException {
        try {
            if (useNewInvoke) {
                final Object $result = ref.invoke(this, $method_getCertificateList_3, new Object[] {storeInfo}, 3064376900852619800L);
                return ((String[]) $result);
            } else {
                final RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
                try {
                    final ObjectOutput out = call.getOutputStream();
                    out.writeObject(storeInfo);
                } catch (final IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                final String[] $result;
                try {
                    final ObjectInput in = call.getInputStream();
                    // The reply is one serialized String array; a null reply stays null through
                    // the cast.
                    $result = ((String[]) in.readObject());
                } catch (final IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (final ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (final RuntimeException e) {
            throw e;
        } catch (final RemoteException e) {
            throw e;
        } catch (final Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public KeyStoreInfo getStore(final StoreInfo storeInfo) throws RemoteException {
        try {
            if (useNewInvoke) {
                final Object $result = ref.invoke(this, $method_getStore_4, new Object[] {storeInfo}, -3416945008531536388L);
                return ((KeyStoreInfo) $result);
            } else {
                final RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
                try {
                    final ObjectOutput out = call.getOutputStream();
                    out.writeObject(storeInfo);
                } catch (final IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                final KeyStoreInfo $result;
                try {
                    final ObjectInput in = call.getInputStream();
                    // KeyStoreInfo must be loadable on this side; if it is not, readObject throws
                    // ClassNotFoundException, which is reported as UnmarshalException.
                    $result = ((KeyStoreInfo) in.readObject());
                } catch (final IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (final ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (final RuntimeException e) {
            throw e;
        } catch (final RemoteException e) {
            throw e;
        } catch (final Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public String[] getStoreNameList(final StoreInfo storeInfo) throws RemoteException {
        try {
            if (useNewInvoke) {
                final Object $result = ref.invoke(this, $method_getStoreNameList_5, new Object[] {storeInfo}, 2110444217253815311L);
                return ((String[]) $result);
            } else {
                final RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
                try {
                    final ObjectOutput out = call.getOutputStream();
                    out.writeObject(storeInfo);
                } catch (final IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                final String[] $result;
                try {
                    final ObjectInput in = call.getInputStream();
                    $result = ((String[]) in.readObject());
                } catch (final IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (final ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (final RuntimeException e) {
            throw e;
        } catch (final RemoteException e) {
            throw e;
        } catch (final Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public void importCertificate2KeyStore(final StoreInfo storeInfo, final byte[] certificate) throws RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_importCertificate2KeyStore_6, new Object[] {storeInfo, certificate}, -5643445513316419657L);
            } else {
                final RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
                try {
                    final ObjectOutput out = call.getOutputStream();
                    out.writeObject(storeInfo);
                    out.writeObject(certificate);
                } catch (final IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (final RuntimeException e) {
            throw e;
        } catch (final RemoteException e) {
            throw e;
        } catch (final Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public void importCertificate2TrustStore(final StoreInfo storeInfo, final byte[] certificate) throws RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_importCertificate2TrustStore_7, new Object[] {storeInfo, certificate}, -3989114277860912042L);
            } else {
                final RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
                try {
                    final ObjectOutput out = call.getOutputStream();
                    out.writeObject(storeInfo);
                    out.writeObject(certificate);
                } catch (final IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (final RuntimeException e) {
            throw e;
        } catch (final RemoteException e) {
            throw e;
        } catch (final Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public boolean isExistStore(final StoreInfo storeInfo) throws RemoteException {
        try {
            if (useNewInvoke) {
                final Object $result = ref.invoke(this, $method_isExistStore_8, new Object[] {storeInfo}, -294618172999674274L);
                // The Method-based path returns the boolean boxed, so it is unboxed here.
                return ((Boolean) $result).booleanValue();
            } else {
                final RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
                try {
                    final ObjectOutput out = call.getOutputStream();
                    out.writeObject(storeInfo);
                } catch (final IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                final boolean $result;
                try {
                    final ObjectInput in = call.getInputStream();
                    // The stream path carries the primitive directly, so readBoolean is used; it
                    // cannot raise ClassNotFoundException, which is why only one catch is needed.
                    $result = in.readBoolean();
                } catch (final IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (final RuntimeException e) {
            throw e;
        } catch (final RemoteException e) {
            throw e;
        } catch (final Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    @Override
    public byte[] outputCertificate(final StoreInfo storeInfo, final String name) throws RemoteException {
        try {
            if (useNewInvoke) {
                final Object $result = ref.invoke(this, $method_outputCertificate_9, new Object[] {storeInfo, name}, -713280592625232094L);
                return ((byte[]) $result);
            } else {
                final RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
                try {
                    final ObjectOutput out = call.getOutputStream();
                    out.writeObject(storeInfo);
                    out.writeObject(name);
                } catch (final IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                final byte[] $result;
                try {
                    final ObjectInput in = call.getInputStream();
                    $result = ((byte[]) in.readObject());
                } catch (final IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (final ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (final RuntimeException e) {
            throw e;
        } catch (final RemoteException e) {
            throw e;
        } catch (final Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
