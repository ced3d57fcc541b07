/*
 * Turns a StoreInfo into a file-system location and finds the store file there. STOREPATH is keyed
 * by the concatenated mode, kind and use codes. getPathPfx looks up that key and puts the
 * configured root in front of every non-JDK entry, and getPath adds the store id and a trailing
 * ".". getFile then searches the parent directory with StoreNameFilter for a single match, and
 * getStoreType maps the found name's extension to a key store type. StoreManager calls getPath,
 * getFile and getStoreType in that order. checkDirectory creates missing parent directories, but
 * only beneath an existing root.
 */
package vic.jplan.security.cert;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

/** 証明書ストアのパスを管理するクラス
 * <p>
 * 各種証明書ストアのパスを取得します。
 * </p><p>
 * 証明書ストアのパスのフォーマットは以下とする。
 * </p>
 * <ul>
 *   <li>JDKストア&nbsp;&nbsp;&nbsp;&nbsp;：&lt;jdkStorePath&gt;</li>
 *   <li>共有ストア&nbsp;&nbsp;&nbsp;&nbsp;：&lt;root&gt;/&lt;ストア識別子&gt;</li>
 *   <li>グループストア：&lt;root&gt;/&lt;ストア識別子&gt;&lt;グループ名&gt;</li>
 *   <li>端末ストア&nbsp;&nbsp;&nbsp;&nbsp;：&lt;root&gt;/&lt;ストア識別子&gt;&lt;端末名&gt;</li>
 * </ul>
 *
 */
public class StorePath
{
	private static final String FS
		= System.getProperty("file.separator");

	// ローカルの証明書格納ルートパス
	private static final String root
		= CertificateConfig.getStoreRoot();

	// JDKデフォルトストア名
	private static String jdkName = "";

	// 証明書ストア接頭辞格納Map（キー:クライアントサーバフラグ＋信頼証明書鍵証明書区分＋共有証明書グループ証明書端末証明書区分）
	private static final HashMap STOREPATH = new HashMap();

	/**
	 * Prefers cacerts under java.home/lib/security and falls back to jssecacerts only when cacerts
	 * is missing and jssecacerts exists. If neither exists, the cacerts path is kept anyway.
	 * jdkName is what getStoreType later compares file names against.
	 */
	static
	{
		// JDKに関する情報を設定する
		String tmp = System.getProperty("java.home")
					+ FS + "lib" + FS + "security" + FS;

		File f = new File(tmp + "cacerts");
		String jdkPath = f.getPath();

		jdkName = "cacerts";

		if (!f.exists())
		{
			f = new File(tmp + "jssecacerts");
			if (f.exists())
			{
				jdkPath = f.getPath();
				jdkName = "jssecacerts";
			}
		}

		// クライアント信頼JDKストアパス
		String key = "CTJ";
		// Client and server trust share the same JDK path. No key/JDK entry exists, so that
		// combination makes getPathPfx throw.
		STOREPATH.put(key, jdkPath);

		// クライアント信頼共有ストアパス
		key = "CTC";
		// Common entries are complete name stems, while group and terminal entries end in "_" so
		// that getPath can append the store id.
		STOREPATH.put(key, "client" + FS + "trust" + FS + "CT_C");

		// クライアント信頼グループストアパス接頭辞
		key = "CTG";
		STOREPATH.put(key, "client" + FS + "trust" + FS + "group" + FS + "CT_G_");

		// クライアント信頼端末ストアパス接頭辞
		key = "CTT";
		STOREPATH.put(key, "client" + FS + "trust" + FS + "term" + FS + "CT_T_");

		// クライアント鍵共有ストアパス
		key = "CKC";
		STOREPATH.put(key, "client" + FS + "key" + FS + "CK_C");

		// クライアント鍵グループストアパス接頭辞
		key = "CKG";
		STOREPATH.put(key, "client" + FS + "key" + FS + "group" + FS + "CK_G_");

		// クライアント鍵端末ストアパス接頭辞
		key = "CKT";
		STOREPATH.put(key, "client" + FS + "key" + FS + "term" + FS + "CK_T_");

		// サーバ信頼JDKストアパス
		key = "STJ";
		STOREPATH.put(key, jdkPath);

		// サーバ信頼共有ストアパス
		key = "STC";
		STOREPATH.put(key, "server" + FS + "trust" + FS + "ST_C");

		// サーバ信頼グループストアパス接頭辞
		key = "STG";
		STOREPATH.put(key, "server" + FS + "trust" + FS + "group" + FS + "ST_G_");

		// サーバ信頼端末ストアパス接頭辞
		key = "STT";
		STOREPATH.put(key, "server" + FS + "trust" + FS + "term" + FS + "ST_T_");

		// サーバ鍵共有ストアパス
		key = "SKC";
		STOREPATH.put(key, "server" + FS + "key" + FS + "SK_C");

		// サーバ鍵グループストアパス接頭辞
		key = "SKG";
		STOREPATH.put(key, "server" + FS + "key" + FS + "group" + FS + "SK_G_");

		// サーバ鍵端末ストアパス接頭辞
		key = "SKT";
		STOREPATH.put(key, "server" + FS + "key" + FS + "term" + FS + "SK_T_");
	}

	// 拡張子とストア種別の紐付け
	private static final HashMap extList
		= CertificateConfig.getStoreExtentionMap();

	// 証明書ストア接頭辞を取得する
	/** 証明書ストア接頭辞を取得する
	 *
	 * @param info 証明書ストア情報
	 * @return 証明書ストア接頭辞
	 * @throws StoreException サービス例外
	 */
	public static String getPathPfx(StoreInfo info)
		throws StoreException
	{
		// 接頭辞をStoreInfoとマップから生成する
		String path = (String)STOREPATH.get(
			info.getStoreMode() + info.getStoreKbn() + info.getUseKbn());
		// Also reached when any StoreInfo field is null, because the concatenation then contains
		// the text "null" and matches no key.
		if (null == path)
		{
			String msg =
				"[getPathPfx] Store Infomation is invalid. "
				+ info.getKeyString();
			CertificateConfig.error(msg, null);
			throw new StoreException(msg);
		}

		// JDKのときはJDKストアのパスをそのまま返す
		if (info.isJDKStore())
		{
			// The JDK path is already absolute under java.home, so the store root is not
			// prepended.
			return path;
		}

		// パスを生成する
		return root + FS + path;
	}
	
	// 証明書ストアのパスを取得する
	/** 証明書ストアのパスを取得する
	 *
	 * @param info 証明書ストア情報
	 * @return 証明書ストア接頭辞
	 * @throws StoreException サービス例外
	 */
	public static String getPath(StoreInfo info)
		throws StoreException
	{
		// 接頭辞を取得する
		String pathPfx = getPathPfx(info);

		// JDKのときはそのまま、共有のときは拡張子の区切りまで付ける
		if (info.isJDKStore())
		{
			// No trailing dot, because JDK stores have no extension list and the filter needs the
			// exact file name.
			return pathPfx;
		}
		if (info.isCommonStore())
		{
			// The dot ends the stem, so a prefix "root/client/trust/CT_C." cannot match a file
			// like "CT_CX.ext".
			return pathPfx + ".";
		}

		// ストアIDを取得する
		String id = info.getStoreId();
		// Group and terminal stores need an id. For example, CTG with id "aaa" gives
		// root/client/trust/group/CT_G_aaa.
		if (null == id)
		{
			String msg =
				"[getPath] Store id is null. " + info.getKeyString();
			CertificateConfig.error(msg, null);
			throw new StoreException(msg);
		}

		// パスを生成する
		return pathPfx + id + ".";
	}

	// 拡張子を取得する
	/** 拡張子を取得する
	 *
	 * <p>
	 *  拡張子から証明書ストアの種別を取得することを想定し、格納ルール上、環境上
	 *  発生する可能性のある条件の元、例外処理を実装しています。<br>
	 * </p>
	 *
	 * @param name 証明書ストア名
	 * @return 拡張子
	 * @throws StoreException サービス例外
	 */
	public static String getExtension(String name)
		throws StoreException
	{
		// lastIndexOf makes only the part after the final dot count, so "a.b.c" yields "c". A dot
		// at position 0 or no dot at all (-1) falls through to the exception.
		int pos = name.lastIndexOf('.');

		// ドットの位置がなかったり、ファイル名の先頭だったら
		// 拡張子がないとみなしてエラーとする
		// （ファイル名がドットだけってのはないだろう）
		if (0 < pos)
		{
			return name.substring(pos + 1);
		}

		String msg =
			"[getExtension] The extension is not found."
			+ " Name is " + name;
		CertificateConfig.error(msg, null);
		throw new StoreException(msg);
	}

	// 拡張子以外の名前を取得する
	/** 拡張子以外の名前を取得する
	 *
	 * @param name 証明書ストア名
	 * @return 拡張子以外のファイル名
	 */
	public static String getRemoveExtension(String name)
	{
		// Uses the same dot rule as getExtension, but returns the name unchanged instead of
		// throwing.
		int pos = name.lastIndexOf('.');

		// ドットの位置がなかったり、ファイル名の先頭だったら
		// 拡張子がないとみなしてnameそのまま返す
		// （ファイル名がドットだけってのはないだろう）
		if (0 < pos)
		{
			return name.substring(0, pos);
		}
		return name;
	}

	// 証明書ストア種別に対応したファイルを取得する
	/** 証明書ストア種別に対応したファイルを取得する
	 * <p>
	 * 証明書ストア接頭辞に対応したファイルを取得します。
	 * </p><p>
	 * 見つからない場合には、nullを返します。<br>
	 * 一致するファイルが見つかる件数が２件以上の場合は、エラーとします。
	 * </p>
	 *
	 * @param path 証明書ストア接頭辞
	 * @param kbn 証明書ストア種別
	 * @return 対応した証明書フラットファイル
	 * @throws StoreException サービス例外
	 */
	public static File getFile(String path, String kbn)
		throws StoreException
	{
		// The last path element is a file-name prefix rather than a real file, so only its parent
		// directory is listed.
		File f = new File(path);
		
		// 親ディレクトリを取得し、ファイル名からFilterを生成して検索する
		File d = f.getParentFile();
		if (!d.isDirectory())
		{
			return null;
		}

		File[] fs = d.listFiles(
			new StoreNameFilter(f.getName(), kbn));
		// listFiles returns null when the directory cannot be read.
		if (null == fs)
		{
			String msg =
				"[getFile] It couldn't get files list."
				+ " Path is " + d.getPath();
			CertificateConfig.error(msg, null);
			throw new StoreException(msg);
		}
		else if (1 == fs.length)
		{
			return fs[0];
		}
		else if (1 < fs.length)
		{
			String msg =
				"[getFile] There are some store files matching this path."
				+ " Path is " + path;
			CertificateConfig.error(msg, null);
			throw new StoreException(msg);
		}

		// Zero matches gives null, which the caller treats as "no store" rather than as an error.
		return null;
	}

	// 証明書タイプを取得する
	/** 証明書タイプを取得する
	 *
	 * <p>
	 * 証明書ストア名から証明書ストアタイプ（JKS/PKCS12）を取得します。
	 * </p>
	 * 
	 * @param  name 証明書ストア名
	 * @return 証明書ストアタイプ（JKS/PKCS12）
	 * @throws StoreException サービス例外
	 */
	public static String getStoreType(String name)
		throws StoreException
	{
		// JDKストアの場合
		if (jdkName.equals(name))
		{
			// The JDK file has no extension, so it is recognised by its bare name alone.
			return "JKS";
		}

		// 証明書ストア名の拡張子を取得する（無い場合例外）
		String ext = getExtension(name);
		
		String type = (String) extList.get(ext);
		if (null != type)
		{
			return type;
		}

		// 拡張子から証明書のタイプが取れない場合は、例外とする
		Iterator array = extList.keySet().iterator();
		// Builds a comma-separated list of the supported extensions for the message, and the
		// substring removes the trailing comma.
		String tmp = "";
		while (array.hasNext())
		{
			tmp += (String) array.next() + ",";
		}

		String msg =
			"[getStoreType] The store type is not found."
			+ " Name is " + name + "."
			+ " Support extensions are "
			+ tmp.substring(0, tmp.length() - 1);
		CertificateConfig.error(msg, null);
		throw new StoreException(msg);
	}

	// ファイルディレクトリを確認する
	/** ディレクトリを確認する
	 *
	 * <p>
	 * 指定されたパス中のファイルディレクトリを確認します。
	 * もし、ディレクトリが無い場合は、自動作成します。
	 * </p>
	 *
	 * @param path ファイルパス
	 * @throws StoreException サービス例外
	 */
	public static void checkDirectory(String path)
		throws StoreException
	{
		File f = new File(path);

		String dPath = f.getParent();
		if (null == dPath)
		{
			String msg =
				"[checkDirectory] It couldn't get the parent directory"
				+ " this path. Path is " + path;
			CertificateConfig.error(msg, null);
			throw new StoreException(msg);
		}

		File d = new File(dPath);
		// An existing parent needs no work.
		if (d.isDirectory())
		{
			return;
		}

		// ルートディレクトリが無い場合はエラーにする
		File r = new File(root);
		// Directories are created only beneath an existing root, and the root itself is never
		// created here.
		if (!r.isDirectory())
		{
			String msg =
				"[checkDirectory] Store root directry is not found."
				+ " Path is " + root;
			CertificateConfig.error(msg, null);
			throw new StoreException(msg);
		}

		if (!d.mkdirs())
		{
			String msg =
				"[checkDirectory] It failed in making of a directory."
				+ " Path is " + dPath;
			CertificateConfig.error(msg, null);
			throw new StoreException(msg);
		}

		return;
	}
}
