/*
 * Defines the detailed processing display flag: its length is NO_VALUE, it has no value check, and
 * its help text is just its name.
 */
package vic.jft.client.command.arg;

public class FccVerify extends FccArg {

	public static String NAME = "詳細処理情報表示";

	public FccVerify(String key) {
		super(NAME, key);
		this.setLength(NO_VALUE);
	}

	public void isProper(String str) {
	}

	public String getInfo() {
		return this.getName();
	}

}
