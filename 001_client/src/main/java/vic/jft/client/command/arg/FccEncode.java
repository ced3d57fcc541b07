package vic.jft.client.command.arg;

/**
 * Encoding name with no length limit. Only "ASCII" or "EBCDIC" are accepted, and the default is
 * EBCDIC.
 */
public class FccEncode extends FccArg {
	
	/**
	 * エンコード.
	 */
	public static String NAME = "エンコード";
	
	/**
	 * エンコードのEBCDIC定数.
	 */
	protected String EBCDIC = "EBCDIC";
	
	/**
	 * エンコードのASCII定数.
	 */
	protected String ASCII = "ASCII";
	
	/**
	 * デフォルト値.
	 */
	protected String DEFAULT_VALUE = EBCDIC;
	
	/**
	 * コンストラクタ.
	 * <p>
	 * @param   int necessary 必須指定番号(必須指定順序 0<= )
	 */
	public FccEncode(int necessary) {
		super(NAME, necessary);
		setLength(NO_LIMIT);
		setDefaultValue(DEFAULT_VALUE);
	}
	
	/**
	 * コンストラクタ.
	 * <p>
	 * @param   String optKey オプション指定キー(=<文字列>で指定する)
	 */
	public FccEncode(String optKey) {
		super(NAME, optKey);
		setLength(NO_LIMIT);
		setDefaultValue(DEFAULT_VALUE);
	}
	
	/**
	 * ASCIIの判定を行います。
	 * @param	なし
	 * @return   boolean  true:ASCII false:ASCII以外
	 */
	public boolean isASCII() {
		// Compares against the stored value, so a lowercase value makes both isASCII and isEBCDIC
		// return false.
		if(ASCII.equals(getValue())) {
			return true;
		}
		return false;
	}
	
	/**
	 * EBCDICの判定を行います。
	 * @param	なし
	 * @return   boolean  true:EBCDIC false:EBCDIC以外
	 */
	public boolean isEBCDIC() {
		if(EBCDIC.equals(getValue())) {
			return true;
		}
		return false;
	}
	
	/**
	 * 引数のチェックを行います。
	 * <p>
	 * @param	String arg 引数
	 */
	@Override
	public void isProper(String arg) {
		// The check is case-sensitive. A null arg gets the error message instead of an exception,
		// because equals is called on the constants.
		if(ASCII.equals(arg) || EBCDIC.equals(arg)) {
		} else {
			throw new IllegalArgumentException(NAME + "の値に誤りがあります。" +
					"value = " + ASCII + " or " + EBCDIC);
		}
	}
	
	/**
	 * 情報取得.
	 * <p>
	 * @param   なし 
	 * @return  String 情報文字列
	 */
	@Override
	public String getInfo() {
		return getName() +
			" ASCII:" + ASCII +
			" EBCDIC:" + EBCDIC;
	}
}
