package vic.jplan.security.cert;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The remote form of the certificate service: the operations of CertificateService, with store
 * names and certificate lines as strings and the store as its file bytes. RmiServiceImpl_Stub
 * calls these by their signatures, so they must not change.
 */
public interface RmiService extends Remote {

    public String createCertificate(StoreInfo si, String dname) throws RemoteException;

    public String createKeyStore(StoreInfo si, byte[] keyData, byte[] certData) throws RemoteException;

    public void deleteCertificate(StoreInfo si, String alias) throws RemoteException;

    /** One line per entry as CertificateInfo.getInfoString writes it; null if the store is absent. */
    public String[] getCertificateList(StoreInfo si) throws RemoteException;

    public KeyStoreInfo getStore(StoreInfo si) throws RemoteException;

    /** The store names (as StoreInfo.getStoreName gives them) of the mode, kind and use of si. */
    public String[] getStoreNameList(StoreInfo si) throws RemoteException;

    public void importCertificate2KeyStore(StoreInfo si, byte[] certData) throws RemoteException;

    public void importCertificate2TrustStore(StoreInfo si, byte[] certData) throws RemoteException;

    public boolean isExistStore(StoreInfo si) throws RemoteException;

    public byte[] outputCertificate(StoreInfo si, String oType) throws RemoteException;
}
