/*
 * Defines the partner list argument, a comma-separated list of master-registered names, accepted
 * when the whole string is at most 256 bytes.
 */
package vic.jft.client.command.arg;

public class FccPartnerList extends FccArg {

	public static String NAME = "相手先リスト";

	protected int LENGTH = 256;

	public FccPartnerList(int min) {
		super(NAME, min);
		this.setLength(LENGTH);
	}

	public FccPartnerList(String key) {
		super(NAME, key);
		this.setLength(LENGTH);
	}

	public void isProper(String str) {

		// The limit covers the whole list, commas included, not each name separately.
		if (str.getBytes().length <= this.getLength())
			return;

		throw new IllegalArgumentException(
				NAME + "の長さに誤りがあります。length <= " + LENGTH);
	}

	public String getInfo() {
		return this.getName() + " マスタに登録されている名称をカンマ区切りで指定します";
	}
}
