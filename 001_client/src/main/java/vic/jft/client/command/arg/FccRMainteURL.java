/*
 * Defines the remote maintenance URL argument, which must parse as a java.net.URL and is stored
 * with a trailing slash.
 */
package vic.jft.client.command.arg;

import java.net.MalformedURLException;
import java.net.URL;

public class FccRMainteURL extends FccArg {

	public static String NAME = "リモートメンテナンスURL";

	protected int LENGTH = -2;

	public FccRMainteURL(int min) {
		super(NAME, min);
		this.setLength(LENGTH);
	}

	public FccRMainteURL(String key) {
		super(NAME, key);
		this.setLength(LENGTH);
	}

	// 末尾が "/" でなければ付加して保持する
	public void setValue(String val) {
		if (val.endsWith("/")) {
			super.setValue(val);
		} else {
			super.setValue(val + "/");
		}
	}

	public void isProper(String str) {

		try {
			// The URL is built only to test parsing; a missing or unknown protocol fails.
			new URL(str);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(NAME + "の指定に誤りがあります。");
		}
	}

	public String getInfo() {
		return this.getName() + "リモートメンテナンスサイトのURLを指定します";
	}
}
