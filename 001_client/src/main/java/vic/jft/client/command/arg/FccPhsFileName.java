/*
 * Defines the physical file name argument, the full path of the file to transfer, capped at 256
 * bytes.
 */
package vic.jft.client.command.arg;

public class FccPhsFileName extends FccArg {

	public static String NAME = "物理ファイル名";

	protected int LENGTH = 256;

	public FccPhsFileName(int min) {
		super(NAME, min);
		this.setLength(LENGTH);
	}

	public FccPhsFileName(String key) {
		super(NAME, key);
		this.setLength(LENGTH);
	}

	public void isProper(String str) {

		// Example: under a UTF-8 default charset, 100 three-byte characters give 300 bytes and are
		// rejected.
		if (str.getBytes().length <= this.getLength())
			return;

		throw new IllegalArgumentException(
				NAME + "の長さに誤りがあります。length <= " + LENGTH);
	}

	public String getInfo() {
		return "ファイル転送を行うファイルのフルパスを指定します";
	}
}
