/*
 * Defines the partner group name argument, whose check caps the value at 32 bytes and whose help
 * text asks for a name registered in the master.
 */
package vic.jft.client.command.arg;

/**
 * グループ名フラグ<br>
 */
public class FccPartnerGrpName extends FccArg {

	public static String NAME = "相手先グループ名";

	protected int LENGTH = 32;

	public FccPartnerGrpName(int min) {
		super(NAME, min);
		this.setLength(LENGTH);
	}

	public FccPartnerGrpName(String key) {
		super(NAME, key);
		this.setLength(LENGTH);
	}

	public void isProper(String str) {

		// Bytes are counted in the default charset, so multibyte names reach the 32-byte limit in
		// fewer characters.
		if (str.getBytes().length <= this.getLength())
			return;

		throw new IllegalArgumentException(
				NAME + "の長さに誤りがあります。length <= " + LENGTH);
	}

	public String getInfo() {
		return this.getName() + " マスタに登録されている名称を指定します";
	}

}
