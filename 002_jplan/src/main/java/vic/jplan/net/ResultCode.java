/*
 * Base class for fixed-size result codes that carry a Japanese message and an English message.
 * Subclasses decide what counts as normal and supply a string form of the code. The language that
 * getMessage() returns is one class-wide setting shared by every ResultCode and starts as English.
 */
package vic.jplan.net;

import vic.jplan.util.FixedCode;

/**
	ステータスなどの結果コードの共通化インターフェース【ＩＦ】。<br>
	抽象クラスなので、このクラスを継承し、抽象メソッドをオーバーライドした<br>
	サブクラスが必要です。<br>
*/
public abstract class ResultCode extends FixedCode {
	public static final int JAPANESE = 0;
	public static final int ENGLISH = 1;
	/**
	 * Static, so setLanguage changes the result of getMessage() for every instance at once.
	 */
	private static int lang = ENGLISH;
	private String jmsg = null, msg = null;
	
	public ResultCode(int size) {
		super(size);
	}
	
	/**
		コード正常判定用抽象メソッド。<br>
		このメソッドは処理結果として設定されたステータスなどから、<br>
		結果の正常判定を行います。<br>
	*/
	public abstract boolean isNormal();
	
	/**
		コードの文字列表現に対して簡単な判定処理を行います。<br>
		ss, 200 ..等、正常と判定可能と思われる文字列に対して<br>
		&quot;Ok&quot;と返された場合の、正常判定に使用されます。<br>
	*/
	public abstract String getStringCode();
	
	/**
		言語タイプを設定します。（JAPANESE/ENGLISH）
		この言語は、getMessage()で取得されるメッセージの
		言語に反映されます。
	*/
	public static void setLanguage(int langType) {
		lang = langType;
	}
	
	protected void setMessage(String jmsg, String msg) {
		this.jmsg = jmsg;
		this.msg = msg;
	}
	
	public String getMessage() {
		// Any value other than JAPANESE, including an unknown one, returns the English message.
		if (lang == JAPANESE) {
			return jmsg;
		} else {
			return msg;
		}
	}
	
	public String getMessage(int langType) {
		if (langType == JAPANESE) {
			return jmsg;
		} else {
			return msg;
		}
	}
	
  public String toString() {
    // Always shows the English message, whatever language is set.
    return getClass().getName()
      + "[code=" + getHexString() + ",msg=" + msg + "]";
  }

}
