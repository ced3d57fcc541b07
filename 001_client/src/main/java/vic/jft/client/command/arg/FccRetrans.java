/*
 * Defines the resend flag argument: the value must be exactly ST (normal start) or RE (resend),
 * and isNormalStart and isRetrans test the stored value.
 */
package vic.jft.client.command.arg;

public class FccRetrans extends FccArg {

	public static String NAME = "再送区分";

	protected int LENGTH = 2;

	protected String NORMAL_START = "ST";
	protected String RETRANS = "RE";

	public FccRetrans(int min) {
		super(NAME, min);
		this.setLength(LENGTH);
	}

	public FccRetrans(String key) {
		super(NAME, key);
		this.setLength(LENGTH);
	}

	public boolean isNormalStart() {
		// Calling equals on the constant returns false, rather than throwing, when the stored
		// value is null.
		return NORMAL_START.equals(this.getValue());
	}

	public boolean isRetrans() {
		return RETRANS.equals(this.getValue());
	}

	public void isProper(String str) {

		if (str.getBytes().length != this.getLength()) {
			throw new IllegalArgumentException(NAME + "の値に誤りがあります。value = "
					+ NORMAL_START + " or " + RETRANS);
		}

		// Matching is case-sensitive, so "st" passes the length test but fails here.
		if (NORMAL_START.equals(str) || RETRANS.equals(str))
			return;

		throw new IllegalArgumentException(NAME + "の値に誤りがあります。value = "
				+ NORMAL_START + " or " + RETRANS);
	}

	public String getInfo() {
		return this.getName() + " 通常開始:" + NORMAL_START + " 再送:" + RETRANS;
	}

}
