package vic.jplan.security.cert;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Vector;

/** 証明書ストア管理用クラス
 * <p>
 * 証明書ストアを管理します。
 * キャッシュはストアの最終更新日時を見て有効無効を判断します。
 * キャッシュのアルゴリズムはFIFOです。
 * </p>
 *
 */
public class StoreManager
{
	private static final String provider
		= CertificateConfig.getStoreProvider();

	/**
	 * Cache capacity, read once when the class loads.
	 */
	private static final int size = CertificateConfig.getStoreListSize();

	private HashMap ksList	= null;
	private Vector cacheMngList = null;

	// コンストラクタ
	/** 構築
	 */
	public StoreManager()
	{
		ksList = new HashMap();
		cacheMngList = new Vector();
	}

	// 証明書ストアを取得する
	/** 証明書ストアを取得する
	 *
	 * @param  info 証明書ストア情報
	 * @return 証明書ストア情報
	 * @throws StoreException サービス例外
	 */
	public KeyStoreInfo getKeyStoreInfo(StoreInfo info)
		throws StoreException
	{
		// 証明書ストア接頭辞を取得する
		String path = StorePath.getPath(info);

		// リスト用のキーを作る
		String key = path;

		// 証明書ストアを取得する
		KeyStoreInfo ksi;
		synchronized (ksList)
		{
			ksi = (KeyStoreInfo) ksList.get(key);
		}
		// Fast path. A cached store is reused only while its file still exists and has
		// the same modification time as when it was loaded. Otherwise the store is reloaded.
		if (null != ksi)
		{
			// リストに存在する場合、更新日時をチェックする
			long memModified = ksi.getLastModified();

			// 現在登録されているファイルのパスを取得する
			String realPath = ksi.getPath();

			// 証明書ストアを取得する（更新日時チェック）
			File store = new File(realPath);
			if (store.exists() && store.lastModified() == memModified)
			{
				return ksi;
			}
		}

		synchronized (ksList)
		{
			// 既に登録されているキーは、再登録の前にリストから外す
			if (cacheMngList.remove(key))
			{
				ksList.remove(key);
			}

			// FIFO eviction: the oldest inserted key is dropped, however recently it was used.
			if (cacheMngList.size() >= size)
			{
				// リストが上限に達している場合は、先頭を削除する
				String delKey = (String) cacheMngList.elementAt(0);
				ksList.remove(delKey);
				cacheMngList.remove(0);
			}

			// 証明書ストアを読込む
			ksi = loadStore(path, info.getUseKbn());
			// When no matching file exists, nothing is cached and null is returned to the caller.
			if (null != ksi)
			{
				// リストに登録する
				ksList.put(key, ksi);
				cacheMngList.add(key);
			}
		}

		return ksi;
	}

	// 証明書ストアを読込む
	/** 証明書ストアを読込む
	 *
	 * @param  path 証明書ストア接頭辞
	 * @param  kbn  証明書区分
	 * @return 証明書ストア情報
	 * @throws StoreException サービス例外
	 */
	private KeyStoreInfo loadStore(String path, String kbn)
		throws StoreException
	{
		// パスからファイルを取得する
		File f = StorePath.getFile(path, kbn);
		if (null == f)
		{
			return null;
		}

		// 証明書タイプを取得する
		String type = StorePath.getStoreType(f.getName());

		// プロバイダを取得する
		String pvd = getProviderName(type);

		// ファイルデータを読み込む
		byte[] data = new byte[(int) f.length()];

		FileInputStream fis = null;
		DataInputStream dis = null;
		try
		{
			fis = new FileInputStream(f);
			dis = new DataInputStream(fis);
			dis.readFully(data);
		}
		catch (Exception e)
		{
			String msg =
				"[loadStore] It couldn't load the store."
				+ " Path is " + f.getPath();
			CertificateConfig.error(msg, e);
			throw new StoreException(msg, e);
		}
		finally
		{
			// Both streams are closed, and any error while closing is ignored.
			if (null != dis)try{dis.close();}catch(Exception e){}
			if (null != fis)try{fis.close();}catch(Exception e){}
		}

		KeyStoreInfo ksi = new KeyStoreInfo();
		ksi.setData(data);
		ksi.setType(type);
		ksi.setProvider(pvd);
		ksi.setPath(f.getPath());
		// This time stamp is what the cache check compares against.
		ksi.setLastModified(f.lastModified());

		return ksi;
	}

	// プロバイダを取得する
	/** プロバイダを取得する
	 *
	 * @param type 証明書タイプ
	 * @return プロバイダ名
	 * @throws StoreException サービス例外
	 */
	private String getProviderName(String type)
		throws StoreException
	{
		// プロバイダが既定されている場合
		if (null != provider)
		{
			// The configured provider is only probed here and the instance is discarded. Any
			// failure falls back to the default provider lookup below.
			try
			{
				KeyStore.getInstance(type, provider);

				return provider;
			}
			catch (Exception e) {}
		}

		// プロバイダを指定せずにKeyStoreのgetInstanceを呼ぶ
		try
		{
			KeyStore ks = KeyStore.getInstance(type);
			return ks.getProvider().getName();
		}
		catch (Exception e)
		{
			String msg =
				"[getProviderName] It couldn't get the store instance."
				+ " Type is " + type;
			CertificateConfig.error(msg, e);
			throw new StoreException(msg, e);
		}
	}

	// 証明書ストアインスタンスを取得する
	/** 証明書ストアインスタンスを取得する
	 *
	 * @param type 証明書タイプ
	 * @return 証明書ストア
	 * @throws StoreException サービス例外
	 */
	public KeyStore getKeyStoreInstance(String type)
		throws StoreException
	{
		// プロバイダが既定されている場合
		if (null != provider)
		{
			try
			{
				return KeyStore.getInstance(type, provider);
			}
			catch (Exception e) {}
		}

		// プロバイダを指定せずにKeyStoreのgetInstanceを呼ぶ
		try
		{
			return KeyStore.getInstance(type);
		}
		catch (Exception e)
		{
			String msg =
				"[getKeyStoreInstance] It couldn't get the store instance."
				+ " Type is " + type;
			CertificateConfig.error(msg, e);
			throw new StoreException(msg, e);
		}
	}

	// 証明書ストアを削除する
	/** 証明書ストアを削除する
	 * <p>
	 * キャッシュが存在する場合、キャッシュから削除します。
	 * </p>
	 *
	 * @param  info 証明書ストア情報
	 * @throws StoreException サービス例外
	 */
	public void removeKeyStore(StoreInfo info)
		throws StoreException
	{
		// 証明書ストア接頭辞を取得する
		String path = StorePath.getPath(info);

		// リスト用のキーを作る
		String key = path;

		// 証明書ストアを取得する
		KeyStoreInfo ksi;
		synchronized (ksList)
		{
			ksi = (KeyStoreInfo) ksList.get(key);
		}
		// This only drops the cache entry; the store file is not touched.
		if (null == ksi)
		{
			return;
		}

		synchronized (ksList)
		{
			// リストから削除する
			ksList.remove(key);
			cacheMngList.remove(key);
		}

		return;
	}
}
