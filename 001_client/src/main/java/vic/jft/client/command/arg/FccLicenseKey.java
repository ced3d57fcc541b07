package vic.jft.client.command.arg;

import vic.jft.client.monitor.FcConstants;
import vic.jft.client.util.FcuPurchase;

/**
 * License key of exactly 24 bytes, in the form JFTL-xxxx-xxxx-xxxx-xxxx.
 */
public class FccLicenseKey extends FccArg {
	
	/**
	 * ライセンスキー.
	 */
	public static String NAME = "ライセンスキー";
	
	/**
	 * ライセンスキーの長さ.
	 */
	protected int LENGTH = 24;
	
	/**
	 * コンストラクタ.
	 * <p>
	 * @param   int necessary 必須指定番号(必須指定順序 0<= )
	 */
	public FccLicenseKey(int necessary) {
		super(NAME, necessary);
		setLength(LENGTH);
	}
	
	/**
	 * コンストラクタ.
	 * <p>
	 * @param   String optKey オプション指定キー(=<文字列>で指定する)
	 */
	public FccLicenseKey(String optKey) {
		super(NAME, optKey);
		setLength(LENGTH);
	}
	
	/**
	 * 引数のチェックを行います。
	 * <p>
	 * @param	String arg 引数
	 */
	@Override
	public void isProper(String arg) {
		if(arg.getBytes().length != getLength()) {
			throw new IllegalArgumentException(NAME + "が無効です。");
		}
		
		// Dashes must sit at indices 4, 9, 14 and 19. They separate four 4-character groups at
		// 5-8, 10-13, 15-18 and 20-23.
		if(arg.startsWith("JFTL")
		&& arg.substring(4, 5).equals("-")
		&& arg.substring(9, 10).equals("-")
		&& arg.substring(14, 15).equals("-")
		&& arg.substring(19, 20).equals("-")) {
		} else {
			throw new IllegalArgumentException(NAME + "が無効です。");
		}
		
		// The first two groups joined and the last two groups joined are passed to
		// FcuPurchase.check. A false result rejects the key.
		FcuPurchase pur = new FcuPurchase(FcConstants.getMagicWord());
		if(!(pur.check(arg.substring(5,9) + arg.substring(10,14),
					   arg.substring(15,19) + arg.substring(20,24)))) {
			throw new IllegalArgumentException(NAME + "が無効です。");
		}
	}
	
	/**
	 * ライセンスキーの取得を行います。
	 * <p>
	 * setValueを実行して取得したライセンスキーから
	 * ライセンスキーの部分だけを取り出して返します。
	 * @param	なし
	 * @return	String licensekey
	 */
	public String getLicenseKey() {
		// Returns null when no value is set. Otherwise the stored value must have the layout
		// isProper checks.
		String value = getValue();
		if(value == null) {
			return null;
		}
		// Drops the prefix and dashes. For example, "JFTL-AAAA-BBBB-CCCC-DDDD" gives
		// "AAAABBBBCCCCDDDD".
		return value.substring(5,9) + value.substring(10,14) +
			   value.substring(15,19) + value.substring(20,24);		
	}
	
	/**
	 * 情報取得.
	 * <p>
	 * @param   なし 
	 * @return  String 情報文字列
	 */
	@Override
	public String getInfo() {
		return getName();
	}
}
