package vic.jft.client.sys;

import java.util.Enumeration;
import java.util.Vector;

import vic.jplan.apbase.AOGateException;

/**
 * このクラスはBroadcast中に装置エラーが発生した事を示すクラスです。
 * BroadcastExceptionには、エラーが発生した時の論理名や シスログパス名などの
 * 情報が含まれます。
 *
 */
public class BroadcastException extends AOGateException {
	private String logicalName = null;
	private Vector names = new Vector();

	/**
	 * コンストラクタ
	 */
	public BroadcastException() {
		super();
	}

	/**
	 * コンストラクタ
	 * @param s エラーメッセージ
	 */
	public BroadcastException(String s) {
		super(s);
	}

	/**
	 * コンストラクタ
	 * @param e ラッパー例外
	 * @param s エラーメッセージ
	 */
	public BroadcastException(Exception e, String s) {
		super(e, s);
	}

	/**
	 * 論理名を設定します。
	 * @param name 論理名
	 */
	public void setLogicalName(String name) {
		this.logicalName = name;
	}

	/**
	 * 論理名を取得します。
	 * @return String 論理名
	 */
	public String getLogicalName() {
		return logicalName;
	}

	/**
	 * シスログパス名を登録します。
	 * @param name シスログパス名
	 */
	public void addName(String name) {
		names.addElement(name);
	}

	/**
	 * シスログパス名 配列で取得します。
	 * @return String[] シスログパス名
	 */
	public String[] getNames() {
		String namebuf[] = new String[names.size()];

		Enumeration e = names.elements();
		for (int i = 0; i < namebuf.length; i++) {
			namebuf[i] = (String)e.nextElement();
		}

		return namebuf;
	}
}
