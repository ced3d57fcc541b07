/*
 * Defines the unique number flag: its length is NO_VALUE, it has no value check, and its help text
 * is just its name.
 */
package vic.jft.client.command.arg;

public class FccUniqueNo extends FccArg {

	public static String NAME = "ユニーク番号付与指定";

	public FccUniqueNo(String key) {
		super(NAME, key);
		this.setLength(NO_VALUE);
	}

	public void isProper(String str) {
	}

	public String getInfo() {
		return this.getName();
	}

}
