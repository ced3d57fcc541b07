/*
 * Defines the partner name argument, accepted when its byte length in the default charset is at
 * most 32.
 */
package vic.jft.client.command.arg;

public class FccPartnerName extends FccArg {

	public static String NAME = "相手先名";

	protected int LENGTH = 32;

	public FccPartnerName(int min) {
		super(NAME, min);
		this.setLength(LENGTH);
	}

	public FccPartnerName(String key) {
		super(NAME, key);
		this.setLength(LENGTH);
	}

	public void isProper(String str) {

		// A null value throws NullPointerException here, before the length rule is applied.
		if (str.getBytes().length <= this.getLength())
			return;

		throw new IllegalArgumentException(
				NAME + "の長さに誤りがあります。length <= " + LENGTH);
	}

	public String getInfo() {
		return this.getName() + " マスタに登録されている名称を指定します";
	}

}
