package vic.jplan.security.cert;

import java.io.Serializable;
import java.util.HashMap;

import vic.jplan.resource.FrRes;

/** 証明書ストア情報
 * <p>
 * 証明書ストア接頭辞を生成するために必要な情報を管理します。
 * </p><p>
 * 証明書ストア接頭辞の生成規則を以下に示します。<br>
 *   例）"C" "T" "G" "aaa"が設定されている場合
 *    root/client/trust/group/CT_G_aaa
 * </p>
 *
 */
public class StoreInfo implements Serializable
{
	/**
	 * Keep this value fixed so that instances serialized earlier can still be read back.
	 */
	static final long serialVersionUID = 8414998058999072640L;
	
	/**
	 * Static, so it is not part of the serialized state.
	 */
	private static FrRes fr = FrRes.get("security");

	/** ストア区分：クライアント */
	public static final String CLIENT = "C";
	private static final String STR_CLIENT = "CLIENT";

	/** ストア区分：サーバ */
	public static final String SERVER = "S";
	private static final String STR_SERVER = "SERVER";

	private static final HashMap STOREMODE = new HashMap();

	static
	{
		STOREMODE.put(CLIENT, STR_CLIENT);
		STOREMODE.put(SERVER, STR_SERVER);
	}

	/** ストア種別：信頼証明書 */
	public static final String TRUST = "T";
	private static final String STR_TRUST = "TRUST";

	/** ストア種別：鍵/証明書 */
	public static final String KEY = "K";
	private static final String STR_KEY = "KEY";

	private static final HashMap STOREKBN = new HashMap();

	static
	{
		STOREKBN.put(TRUST, STR_TRUST);
		STOREKBN.put(KEY, STR_KEY);
	}

	/** 区分：JDK証明書ストア */
	public static final String JDK = "J";
	private static final String STR_JDK = "JDK";

	/** 区分：共有証明書ストア */
	public static final String COMMON = "C";
	private static final String STR_COMMON = "COMMON";

	/** 区分：グループ証明書ストア */
	public static final String GROUP = "G";
	private static final String STR_GROUP = "GROUP";

	/** 区分：端末証明書ストア */
	public static final String TERM = "T";
	private static final String STR_TERM = "TERM";

	private static final HashMap USEKBN = new HashMap();

	static
	{
		USEKBN.put(JDK, STR_JDK);
		USEKBN.put(COMMON, STR_COMMON);
		USEKBN.put(GROUP, STR_GROUP);
		USEKBN.put(TERM, STR_TERM);
	}

	private String storeMode = null;	// ストア区分（クライアント/サーバ）
	private String storeKbn = null;		// ストア種別（信頼証明書/鍵証明書）
	private String useKbn = null;		// ストア区分（JDK証明書/共有証明書/グループ証明書/端末証明書）
	private String storeId = null;		// ストアID（グループ名/端末名の場合のみ設定）
	private String passwd = null;		// パスワード

	/** 構築
	 */
	public StoreInfo() {}
	
	/** 構築
	 * <p>
	 * 証明書ストア接頭辞を設定します。
	 * </p><p>
	 * 証明書ストア接頭辞からクライアントサーバフラグ、信頼証明書鍵証明書区分、
	 * 共有証明書グループ証明書端末証明書区分、証明書ストアIDを抽出して設定します。
	 * </p>
	 *
	 * @param name 証明書ストア接頭辞
	 */
	public StoreInfo(String name)
	{
		// Fixed-position parse of a prefix such as "CT_G_aaa": index 0 is the mode, 1 is the kind,
		// 3 is the use code, and indexes 2 and 4 are separators that are skipped. A name shorter
		// than 4 characters leaves every field null.
		if (null == name || 4 > name.length())
		{
			return;
		}

		storeMode = name.substring(0, 1);
		storeKbn = name.substring(1, 2);
		useKbn = name.substring(3, 4);

		// A 4- or 5-character name such as "CT_C" sets no store ID, which suits JDK and common
		// stores.
		if (6 > name.length())
		{
			return;
		}

		// For "CT_G_aaa" this gives "aaa". Everything from index 5 on is taken, including any
		// further underscores.
		storeId = name.substring(5);
	}

	/** ストア区分(クライアント/サーバ)を設定します
	 *
	 * @param mode ストア区分
	 */
	public void setStoreMode(String mode)
	{
		storeMode = mode;
	}

	/** ストア区分(クライアント/サーバ)を取得します
	 *
	 * @return #{@link CLIENT}：クライアント
	 * @return #{@link SERVER}：サーバ
	 */
	public String getStoreMode()
	{
		return storeMode;
	}

	/** ストア区分名(クライアント/サーバ)を取得します
	 *
	 * @return #{@link STR_CLIENT}：クライアント
	 * @return #{@link STR_SERVER}：サーバ
	 */
	public String getStoreModeByName()
	{
		return fr.getString((String) STOREMODE.get(storeMode));
	}

	/** ストア種別(信頼証明書・鍵証明書)を設定します
	 *
	 * @param kbn ストア種別
	 */
	public void setStoreKbn(String kbn)
	{
		storeKbn = kbn;
	}

	/** ストア種別(信頼証明書・鍵証明書)を取得します
	 *
	 * @return #{@link TRUST}：信頼証明書
	 * @return #{@link KEY} ：鍵証明書
	 */
	public String getStoreKbn()
	{
		return storeKbn;
	}

	/** ストア区分名称(信頼証明書・鍵証明書)を取得します
	 *
	 * @return #{@link STR_TRUST}：信頼証明書
	 * @return #{@link STR_KEY} ：鍵証明書
	 */
	public String getStoreKbnByName()
	{
		return fr.getString((String) STOREKBN.get(storeKbn));
	}

	/** 証明書区分(共有・グループ・端末)を設定します
	 *
	 * @param kbn 証明書区分
	 */
	public void setUseKbn(String kbn)
	{
		useKbn = kbn;
	}

	/** 証明書区分(共有・グループ・端末)を取得します
	 *
	 * @return #{@link JDK}   ：JDK証明書
	 * @return #{@link COMMON}：共有証明書ストア
	 * @return #{@link GROUP} ：グループ証明書ストア
	 * @return #{@link TERM}  ：端末証明書ストア
	 */
	public String getUseKbn()
	{
		return useKbn;
	}

	/** 証明書区分名称(共有・グループ・端末)を取得します
	 *
	 * @return #{@link STR_JDK}   ：JDK証明書
	 * @return #{@link STR_COMMON}：共有証明書ストア
	 * @return #{@link STR_GROUP} ：グループ証明書ストア
	 * @return #{@link STR_TERM}  ：端末証明書ストア
	 */
	public String getUseKbnByName()
	{
		return fr.getString((String) USEKBN.get(useKbn));
	}

	/** 証明書IDを設定します
	 *
	 * @param id 証明書ID
	 */
	public void setStoreId(String id)
	{
		storeId = id;
	}

	/** 証明書IDを取得します
	 *
	 * @return 証明書ID
	 */
	public String getStoreId()
	{
		return storeId;
	}

	/** パスワードを設定します
	 *
	 * @param pass パスワード
	 */
	public void setPassword(String pass)
	{
		// An empty password is stored as null, so getPassword never returns "".
		if (null == pass || 0 == pass.length())
		{
			passwd = null;
		}
		else
		{
			passwd = pass;
		}
	}

	/** パスワードを取得します
	 *
	 * @return パスワード
	 */
	public String getPassword()
	{
		return passwd;
	}

	/** 証明書ストア接頭辞を取得します
	 *
	 * @return 証明書ストア接頭辞
	 */
	public String getStoreName()
	{
		// Inverse of the constructor: mode "C", kind "T", use "G" and ID "aaa" give "CT_G_aaa".
		// JDK and common stores get no ID part. String concatenation writes any null field as
		// "null".
		String name = storeMode + storeKbn + "_" + useKbn;
		if (isJDKStore() || isCommonStore())
		{
			return name;
		}

		return name + "_" + storeId;
	}

	/** 証明書ストア接頭辞の名称を取得します
	 *
	 * <p>
	 * ＜例＞
	 *   共有   ：共有証明書
	 *   端末   ：端末証明書(20050119)
	 * </p>
	 *
	 * @return 証明書ストア接頭辞
	 */
	public String getStoreNameByName()
	{
		// Returns "" whenever there is no display name for the use code. A JDK store is named only
		// when it is a trust store, and a group or terminal store is named only when its ID is
		// set.
		String name = fr.getString((String) USEKBN.get(useKbn));
		if (null == name || 0 == name.length())
		{
			return "";
		}
		if (isCommonStore())
		{
			return name;
		}
		else if (isJDKStore())
		{
			if (isTrustStore())
			{
				return name;
			}
			else
			{
				return "";
			}
		}
		else if (null == storeId)
		{
			return "";
		}

		return name + "(" + storeId + ")";
	}

	/** クライアント証明書ストアかどうかを確認する
	 *
	 * @return true ：はい
	 * @return false ：いいえ
	 */
	public boolean isClientMode()
	{
		return CLIENT.equals(storeMode);
	}

	/** サーバ証明書ストアかどうかを確認する
	 *
	 * @return true ：はい
	 * @return false ：いいえ
	 */
	public boolean isServerMode()
	{
		return SERVER.equals(storeMode);
	}

	/** 信頼証明書ストアかどうかを確認する
	 *
	 * @return true ：はい
	 * @return false ：いいえ
	 */
	public boolean isTrustStore()
	{
		return TRUST.equals(storeKbn);
	}

	/** 鍵証明書ストアかどうかを確認する
	 *
	 * @return true ：はい
	 * @return false ：いいえ
	 */
	public boolean isKeyStore()
	{
		return KEY.equals(storeKbn);
	}

	/** JDKストアかどうかを確認する
	 *
	 * @return true ：はい
	 * @return false ：いいえ
	 */
	public boolean isJDKStore()
	{
		return JDK.equals(useKbn);
	}

	/** 共有ストアかどうかを確認する
	 *
	 * @return true ：はい
	 * @return false ：いいえ
	 */
	public boolean isCommonStore()
	{
		return COMMON.equals(useKbn);
	}

	/** グループストアかどうかを確認する
	 *
	 * @return true ：はい
	 * @return false ：いいえ
	 */
	public boolean isGroupStore()
	{
		return GROUP.equals(useKbn);
	}

	/** 端末ストアかどうかを確認する
	 *
	 * @return true ：はい
	 * @return false ：いいえ
	 */
	public boolean isTermStore()
	{
		return TERM.equals(useKbn);
	}

	/** ストア情報をクリアする
	 */
	public void clear()
	{
		storeMode = null;
		storeKbn = null;
		useKbn = null;
		storeId = null;
		passwd = null;

		return;
	}

	// 証明書ストア情報を文字列化する
	/** 文字列化する
	 */
	public String toString()
	{
		// Null fields become empty values here, giving for example "C","T","G","aaa" or
		// "C","T","C","".
		StringBuffer sb = new StringBuffer();
		sb.append("\"");
		if (null != storeMode)
		{
			sb.append(storeMode);
		}
		sb.append("\",\"");
		if (null != storeKbn)
		{
			sb.append(storeKbn);
		}
		sb.append("\",\"");
		if (null != useKbn)
		{
			sb.append(useKbn);
		}
		sb.append("\",\"");
		if (null != storeId)
		{
			sb.append(storeId);
		}
		sb.append("\"");

		return new String(sb);
	}

	// キー用の文字列を取得する
	/** キー用の文字列を取得する
	 */
	public String getKeyString()
	{
		// Unlike toString, StringBuffer appends null fields as "null", for example "C/T/C/null".
		StringBuffer sb = new StringBuffer();
		sb.append(storeMode);
		sb.append("/");
		sb.append(storeKbn);
		sb.append("/");
		sb.append(useKbn);
		sb.append("/");
		sb.append(storeId);

		return new String(sb);
	}
}
