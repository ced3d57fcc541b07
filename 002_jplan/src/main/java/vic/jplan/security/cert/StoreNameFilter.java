/*
 * Accepts only regular files whose names match a store prefix. For the common, group and terminal
 * kinds, the name must start with the prefix and end in "." plus one of the configured extensions,
 * and all three kinds share one extension list. Any other kind code, including the JDK one, has no
 * list, so the name must equal the prefix exactly.
 */
package vic.jplan.security.cert;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.Vector;

/** 証明書ストア用のフィルタクラス
 * <p>
 * 接頭辞と拡張子でファイルを判定する。ワイルドカードは対応しない。
 * </p>
 *
 */
public class StoreNameFilter implements FileFilter
{
	private static final HashMap extList = new HashMap();
	static
	{
		Vector list = CertificateConfig.getStoreExtentionList();
		extList.put(StoreInfo.COMMON, list);
		extList.put(StoreInfo.GROUP, list);
		extList.put(StoreInfo.TERM, list);
	}

	private String prefix = "";
	private Vector extensions = null;

	// コンストラクタ
	/** 構築
	 * @param name 証明書ストア接頭辞
	 * @param kbn 証明書区分
	 */
	public StoreNameFilter(String name, String kbn)
	{
		if (null != name)
		{
			prefix = name;
		}

		// Null for any kind code not put in the static map, which switches accept to exact-name
		// matching.
		extensions = (Vector) extList.get(kbn);
	}

	// FileFilterの実装
	/** フィルタ処理
	 *
	 * @param pathname ファイル名
	 * @return true 適合
	 * @return false 非適合
	 */
	public boolean accept(File pathname)
	{
		if (!pathname.isFile())
		{
			return false;
		}

		// Prefixes built by StorePath.getPath end in ".", so a prefix "CT_G_aaa." with an
		// extension entry "x" accepts "CT_G_aaa.x" but not "CT_G_aaab.x".
		String name = pathname.getName();

		// 拡張子がない場合は完全一致判定
		if (null == extensions)
		{
			if (name.equals(prefix))
			{
				return true;
			}

			return false;
		}

		// 接頭語で合否判定する
		if (!name.startsWith(prefix))
		{
			return false;
		}

		// 対応している拡張子に含まれるかを判定する
		int i;
		for (i = 0; i < extensions.size(); i++)
		{
			String suffix = "." + (String) extensions.elementAt(i);
			if (name.endsWith(suffix))
			{
				return true;
			}
		}

		return false;
	}
}
