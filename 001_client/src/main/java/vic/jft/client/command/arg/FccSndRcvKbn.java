/*
 * Defines the send/receive mode argument, a single byte that must be S for send or R for receive;
 * isSend and isRecv test the stored value.
 */
package vic.jft.client.command.arg;

public class FccSndRcvKbn extends FccArg {

	public static String NAME = "送受信モード";

	protected int LENGTH = 1;

	protected String SEND = "S";
	protected String RECV = "R";

	public FccSndRcvKbn(int min) {
		super(NAME, min);
		this.setLength(LENGTH);
	}

	public FccSndRcvKbn(String key) {
		super(NAME, key);
		this.setLength(LENGTH);
	}

	public boolean isSend() {
		return SEND.equals(this.getValue());
	}

	public boolean isRecv() {
		return RECV.equals(this.getValue());
	}

	public void isProper(String str) {

		// Length is checked first, so "SR" fails here, while "s" passes this test and fails below
		// on the case-sensitive match.
		if (str.getBytes().length != this.getLength()) {
			throw new IllegalArgumentException(
					NAME + "の値に誤りがあります。value = " + SEND + " or " + RECV);
		}

		if (SEND.equals(str) || RECV.equals(str))
			return;

		throw new IllegalArgumentException(
				NAME + "の値に誤りがあります。value = " + SEND + " or " + RECV);
	}

	public String getInfo() {
		return this.getName() + " 送信:" + SEND + " 受信:" + RECV;
	}

}
