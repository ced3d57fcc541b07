/*
 * Defines the port number argument; it passes -2 to setLength and accepts any string, since its
 * check is empty.
 */
package vic.jft.client.command.arg;

/**
 * ポート番号フラグ<br>
 */
public class FccPort extends FccArg {

	public static String NAME = "ポート番号";

	protected int LENGTH = -2;

	public FccPort(int min) {
		super(NAME, min);
		this.setLength(LENGTH);
	}

	public FccPort(String key) {
		super(NAME, key);
		this.setLength(LENGTH);
	}

	public void isProper(String str) {
	}

	public String getInfo() {
		return "サーバと接続するためのポート番号を指定します";
	}
}
