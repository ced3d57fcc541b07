package vic.jplan.security.cert;

import java.rmi.RemoteException;
import java.security.KeyStore;
import java.util.Vector;

/**
 * Keystore operations, each selected by a StoreInfo. Every method declares RemoteException, so
 * callers must handle failures in the remote call as well as in the operation itself. The contents
 * of the returned Vectors and the byte formats are defined by the implementation.
 */
public interface CertificateService {
	
	/**
	 * KeyStoreの一覧を取得する。
	 * @param si
	 * @throws RemoteException
	 */
	public Vector getStoreNameList(StoreInfo si) throws RemoteException;
	
	/**
	 * KeyStoreに含まれる証明書一覧を取得する。
	 * @param si
	 * @throws RemoteException
	 */
	public Vector getCertificateList(StoreInfo si) throws RemoteException;
	
	/**
	 * didの署名命令を行う。
	 * @param si
	 * @param did
	 * @throws RemoteException
	 */
	public String createCertificate(StoreInfo si, String did) throws RemoteException;
	
	/**
	 * CS(keyStore)を生成後、そのCSをKS(keyStore)にimportする。
	 * @param si
	 * @param csData
	 * @param importData
	 * @throws RemoteException
	 */
	public String createKeyStore(StoreInfo si, byte[] csData, byte[] importData) throws RemoteException;
	
	/**
	 * Keyを出力する。
	 * @param si
	 * @param outKbn
	 * @throws RemoteException
	 */
	public byte[] outputCertificate(StoreInfo si, String outKbn) throws RemoteException;
	
	/**
	 * TrustStoreにCertをImportする。
	 * @param si
	 * @param certData
	 * @throws RemoteException
	 */
	public void importCertificate2TrustStore(StoreInfo si, byte[] certData) throws RemoteException;
	
	/**
	 * KeyStore内にCertをImportする。
	 * @param si
	 * @param certData
	 * @throws RemoteException
	 */
	public void importCertificate2KeyStore(StoreInfo si, byte[] certData)
		throws RemoteException;
	
	/**
	 * KeyStoreからCertを削除する。
	 * @param si
	 * @param alias
	 * @throws RemoteException
	 */
	public void deleteCertificate(StoreInfo si, String alias) throws RemoteException;
	
	/**
	 * KeyStoreの参照を返す。
	 * @param si
	 * @throws RemoteException
	 */
	public KeyStore getStore(StoreInfo si) throws RemoteException;
	
	/**
	 * KeyStoreが存在するか判定する。
	 * @param si
	 * @throws RemoteException
	 */
	public boolean isExistStore(StoreInfo si) throws RemoteException;
}
