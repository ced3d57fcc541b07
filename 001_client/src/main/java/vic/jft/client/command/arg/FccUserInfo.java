/*
 * Defines the user handover information argument, which the help text says later processing reads;
 * it is capped at 256 bytes.
 */
package vic.jft.client.command.arg;

public class FccUserInfo extends FccArg {

	public static String NAME = "ユーザ引継情報";

	protected int LENGTH = 256;

	public FccUserInfo(int min) {
		super(NAME, min);
		this.setLength(LENGTH);
	}

	public FccUserInfo(String key) {
		super(NAME, key);
		this.setLength(LENGTH);
	}

	public void isProper(String str) {

		// The comparison includes equality, so exactly 256 bytes is accepted.
		if (str.getBytes().length <= this.getLength())
			return;

		throw new IllegalArgumentException(
				NAME + "の長さに誤りがあります。length <= " + LENGTH);
	}

	public String getInfo() {
		return "後続連携で取得する為のユーザ情報を指定します";
	}

}
