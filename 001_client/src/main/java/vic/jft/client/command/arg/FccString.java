/*
 * Defines a generic string argument that passes -2 to setLength, accepts any value and uses its
 * name as help text.
 */
package vic.jft.client.command.arg;

public class FccString extends FccArg {

	public static String NAME = "文字列";

	protected int LENGTH = -2;

	public FccString(int min) {
		super(NAME, min);
		this.setLength(LENGTH);
	}

	public FccString(String key) {
		super(NAME, key);
		this.setLength(LENGTH);
	}

	public void isProper(String str) {
	}

	public String getInfo() {
		return this.getName();
	}
}
