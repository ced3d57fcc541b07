/*
 * Holds static keystore settings with built-in defaults and overwrites them from a properties file
 * in load. load reads the whole file first, then applies each key only when it is present and
 * non-empty, or positive for the numeric ones, so absent keys keep their previous values. Two
 * helpers called from load fill the extension-to-type mappings and the shared store passwords. An
 * optional logger is also carried, and its helper methods do nothing until setLogger is called.
 */
package vic.jplan.security.cert;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

public class CertificateConfig {

	/**
	 * Matches keys of the form store.name.ext.<ext>; stripping STORE_EXT_PFX leaves the extension.
	 */
	private static final String STORE_EXT_REGEX = "store\\.name\\.ext\\..*";

	private static final String STORE_EXT_PFX = "store.name.ext.";

	// RMI-URL
	private static String rmiUrl = "rmi://localhost:1199/CrtWebService";

	// KeyStoreの場所
	private static String storeRoot = ".";

	// KeyStoreのデフォルトタイプ名
	private static String defaultStoreType = KeyStore.getDefaultType();

	// KeyStoreのデフォルトの拡張子
	private static String defaultStoreExtention = "jks";

	// KeyStoreのプロバイダ
	private static String storeProvider = null;

	private static String storeProviderClassName = null;

	// KeyStoreの拡張子リスト
	private static Vector storeExtentionList = new Vector();

	// KeyStoreの拡張子リスト(拡張子, タイプ名)
	private static HashMap storeExtentionMap = new HashMap();

	// KeyStore一覧用サイズ
	private static int storeListSize = 100;

	// DefaultKeyStorePassword
	private static String jdkStorePass = "changeit";

	// CommonStorePassword
	private static HashMap commonStorePass = new HashMap();

	static {
		// Shared passwords are keyed by the short codes CT, CK, ST and SK, and each can be
		// replaced by a store.pass.* entry in loadStorePasswd.
		commonStorePass.put("CT","changeit");
		commonStorePass.put("CK","changeit");
		commonStorePass.put("ST","changeit");
		commonStorePass.put("SK","changeit");
	}

	// 管理共用のPASSWORDの長さ
	private static int storePassLen = 32;

	private static String privateKeyAlg = "DSA";

	private static String privateKeySize = "1024";

	private static String certValidityDays = "3650";

	private static CertMngLogger logClass = null;

	public CertificateConfig() {
	}

	public static void load(String path) throws Exception {

		// ファイルを読込む
		Properties p = new Properties();
		FileInputStream fis = null;
		try {
			// The stream is closed in finally even if reading fails. A missing or unreadable file
			// throws out of load before any setting changes.
			fis = new FileInputStream(path);
			p.load(fis);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
		}

		// keyストアの定義
		String tmp = p.getProperty("store.root");
		if (tmp != null && tmp.length() != 0) {
			storeRoot = tmp;
		}

		tmp = p.getProperty("store.type");
		// A store.type of PKCS12 is ignored, keeping the previous default type.
		if (tmp != null && tmp.length() != 0 && !"PKCS12".equals(tmp)) {
			defaultStoreType = tmp;
		}

		tmp = p.getProperty("store.provider");
		if (tmp != null && tmp.length() != 0) {
			storeProvider = tmp;
		}

		// Resolves the provider by asking KeyStore for the default type from that provider and
		// records the provider's class name. Any failure leaves storeProviderClassName as it was.
		if (tmp != null) {
			try {
				KeyStore ks = KeyStore.getInstance(defaultStoreType, tmp);
				storeProviderClassName = ks.getProvider().getClass().getName();
			} catch (Exception e) {
			}
		}

		// 拡張子-&gt;タイプ一覧の設定
		loadStoreExtensionList(p);

		// デフォルトの拡張子の設定
		tmp = p.getProperty("store.ext");
		// The default extension changes unless the extension maps to PKCS12. An extension with no
		// mapping gives a null type and is accepted.
		if (tmp != null && tmp.length() != 0) {
			String type = (String) storeExtentionMap.get(tmp);
			if (!"PKCS12".equals(type)) {
				defaultStoreExtention = tmp;
			}
		}

		// 一覧サイズ
		int size = -1;
		try {
			// A missing key makes parseInt throw NumberFormatException, which leaves size at -1.
			// For example, store.list.size=0 or an absent key keeps the old value, while 50 sets
			// it.
			size = Integer.parseInt(p.getProperty("store.list.size"));
		} catch (NumberFormatException e) {
		}

		if (size > 0) {
			storeListSize = size;
		}

		// Password
		loadStorePasswd(p);

		// 管理共用のPASSWORDの長さ
		size = -1;
		try {
			size = Integer.parseInt(p.getProperty("store.pass.len"));
		} catch (NumberFormatException e) {
		}

		if (size > 0) {
			storePassLen = size;
		}

		// 秘密鍵の生成アルゴリズムの指定
		tmp = p.getProperty("private.key.alg");
		if (tmp != null && tmp.length() != 0) {
			privateKeyAlg = tmp;
		}

		// 秘密鍵のキーサイズの指定
		tmp = p.getProperty("private.key.size");
		if (tmp != null && tmp.length() != 0) {
			privateKeySize = tmp;
		}

		tmp = p.getProperty("cert.validity.days");
		if (tmp != null && tmp.length() != 0) {
			certValidityDays = tmp;
		}
	}

	private static void loadStoreExtensionList(Properties p) {
		// keyストアの拡張子のタイプ一覧を取得
		Enumeration e = p.propertyNames();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();

			// Only the first mapping for an extension is kept, including across repeated loads,
			// because existing keys are skipped. Example: store.name.ext.p12=PKCS12 adds "p12" to
			// the list and maps it to PKCS12.
			if (key.matches(STORE_EXT_REGEX)
					&& !storeExtentionMap.containsKey(key.substring(STORE_EXT_PFX.length()))) {
				String val = p.getProperty(key);

				// Entries with an empty value are skipped and add no extension.
				if (val == null || val.length() == 0) {
					continue;
				}

				String ext = key.substring(STORE_EXT_PFX.length());
				storeExtentionList.add(ext);
				storeExtentionMap.put(ext, val);
			}
		}
	}

	/**
	 * Overwrites the JDK store password and the four shared passwords only for entries given as
	 * non-empty in the file.
	 */
	private static void loadStorePasswd(Properties p) {

		// jdkのdefaultKeyStorePassword
		String tmp = p.getProperty("store.pass.jdk");
		if (tmp != null && tmp.length() != 0) {
			jdkStorePass = tmp;
		}

		// jdkのCommonStorePassword
		tmp = p.getProperty("store.pass.ctc");
		if (tmp != null && tmp.length() != 0) {
			commonStorePass.put("CT",tmp);
		}
		tmp = p.getProperty("store.pass.ckc");
		if (tmp != null && tmp.length() != 0) {
			commonStorePass.put("CK",tmp);
		}
		tmp = p.getProperty("store.pass.stc");
		if (tmp != null && tmp.length() != 0) {
			commonStorePass.put("ST",tmp);
		}
		tmp = p.getProperty("store.pass.skc");
		if (tmp != null && tmp.length() != 0) {
			commonStorePass.put("SK",tmp);
		}
	}

	public static void setRmiUrl(String url) {
		rmiUrl = url;
	}

	public static String getRmiUrl() {
		return rmiUrl;
	}

	public static String getStoreRoot() {
		return storeRoot;
	}

	public static String getDefaultStoreType() {
		return defaultStoreType;
	}

	public static String getDefaultStoreExtention() {
		return defaultStoreExtention;
	}

	public static String getStoreProvider() {
		return storeProvider;
	}

	public static String getStoreProviderClassName() {
		return storeProviderClassName;
	}

	/**
	 * Returns the live Vector, so extensions added by later loads show up in it.
	 */
	public static Vector getStoreExtentionList() {
		return storeExtentionList;
	}

	public static HashMap getStoreExtentionMap() {
		return storeExtentionMap;
	}

	public static int getStoreListSize() {
		return storeListSize;
	}

	public static String getJdkStorePassword() {
		return jdkStorePass;
	}

	public static String getCommonStorePassword(String key) {
		return (String) commonStorePass.get(key);
	}

	public static int getStorePasswordLength() {
		return storePassLen;
	}

	public static String getPrivateKeyAlgorithm() {
		return privateKeyAlg;
	}

	public static String getPrivateKeySize() {
		return privateKeySize;
	}

	public static String getCertValidityDays() {
		return certValidityDays;
	}

	public static void setLogger(CertMngLogger logger) {
		logClass = logger;
	}

	public static CertMngLogger getLogger() {
		return logClass;
	}

	/**
	 * Messages are dropped silently while no logger is set.
	 */
	public static void debug(Object msg, Throwable t) {
		if (logClass == null) {
			return;
		}
		logClass.debug(msg, t);
	}

	public static void info(Object msg, Throwable t) {
		if (logClass == null) {
			return;
		}
		logClass.info(msg, t);
	}

	public static void warn(Object msg, Throwable t) {
		if (logClass == null) {
			return;
		}
		logClass.warn(msg, t);
	}

	public static void error(Object msg, Throwable t) {
		if (logClass == null) {
			return;
		}
		logClass.error(msg, t);
	}

	public static void fatal(Object msg, Throwable t) {
		if (logClass == null) {
			return;
		}
		logClass.fatal(msg, t);
	}
}
