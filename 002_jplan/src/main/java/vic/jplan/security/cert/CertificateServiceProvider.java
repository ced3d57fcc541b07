package vic.jplan.security.cert;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.security.KeyStore;
import java.util.Vector;

/**
 * The client side of the certificate service: connect looks up the RmiService bound at a URL
 * (RmiServiceRegistry), and each CertificateService call goes to it, with store names turned into
 * StoreInfo, certificate lines into CertificateInfo and store bytes into a KeyStore.
 * CertificateManager creates it by name (-Dcert.tool.class names another).
 */
public class CertificateServiceProvider implements CertificateService {

    /** Output types: C a certificate request (.csr), E the certificate (.cer). */
    public static final Vector OTYPE_LIST = new Vector();

    static {
        OTYPE_LIST.add("C");
        OTYPE_LIST.add("E");
    }

    private RmiService service = null;

    /**
     * @param timeout seconds to wait for each reply of the service
     */
    public CertificateService connect(String url, int timeout) throws Exception {
        System.setProperty("sun.rmi.transport.tcp.responseTimeout", String.valueOf(timeout * 1000L));
        final RmiService stub = (RmiService) Naming.lookup(url);
        // The service's own exceptions (StorePasswordIncorrectException and the like) arrive
        // wrapped in ServerException; callers catch them unwrapped.
        service = (RmiService) Proxy.newProxyInstance(RmiService.class.getClassLoader(),
                new Class[] { RmiService.class }, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                try {
                    return m.invoke(stub, args);
                } catch (InvocationTargetException e) {
                    Throwable t = e.getTargetException();
                    if (t instanceof ServerException && ((ServerException) t).detail instanceof RemoteException) {
                        throw ((ServerException) t).detail;
                    }
                    throw t;
                }
            }
        });
        return this;
    }

    public Vector getStoreNameList(StoreInfo si) throws RemoteException {
        String[] names = service.getStoreNameList(si);
        Vector list = new Vector();
        for (int i = 0; i < names.length; i++) {
            list.add(new StoreInfo(names[i]));
        }
        return list;
    }

    /**
     * Null when the store does not exist.
     */
    public Vector getCertificateList(StoreInfo si) throws RemoteException {
        String[] lines = service.getCertificateList(si);
        if (lines == null) {
            return null;
        }
        Vector list = new Vector();
        for (int i = 0; i < lines.length; i++) {
            list.add(new CertificateInfo(si, lines[i]));
        }
        return list;
    }

    public String createCertificate(StoreInfo si, String did) throws RemoteException {
        return service.createCertificate(si, did);
    }

    public String createKeyStore(StoreInfo si, byte[] csData, byte[] importData) throws RemoteException {
        return service.createKeyStore(si, csData, importData);
    }

    public byte[] outputCertificate(StoreInfo si, String outKbn) throws RemoteException {
        return service.outputCertificate(si, outKbn);
    }

    public void importCertificate2TrustStore(StoreInfo si, byte[] certData) throws RemoteException {
        service.importCertificate2TrustStore(si, certData);
    }

    public void importCertificate2KeyStore(StoreInfo si, byte[] certData) throws RemoteException {
        service.importCertificate2KeyStore(si, certData);
    }

    public void deleteCertificate(StoreInfo si, String alias) throws RemoteException {
        service.deleteCertificate(si, alias);
    }

    public KeyStore getStore(StoreInfo si) throws RemoteException {
        return RmiServiceImpl.load(service.getStore(si), si.getPassword());
    }

    public boolean isExistStore(StoreInfo si) throws RemoteException {
        return service.isExistStore(si);
    }
}
