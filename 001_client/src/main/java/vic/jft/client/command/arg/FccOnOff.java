package vic.jft.client.command.arg;

/**
 * ON/OFF switch. The value must be exactly "ON" or "OFF", and case matters. There is no length
 * limit, because isProper already fixes the allowed values.
 */
public class FccOnOff extends FccArg {
	
	/**
	 * ON／OFF.
	 */
	public static String NAME = "ON／OFF";
	
	/**
	 * ON／OFFの長さ.
	 */
	protected int LENGTH = NO_LIMIT;
	
	/**
	 * ONの設定値.
	 */
	protected String ON = "ON";
	
	/**
	 * OFFの設定値.
	 */
	protected String OFF = "OFF";
	
	/**
	 * コンストラクタ.
	 * <p>
	 * @param   int necessary 必須指定番号(必須指定順序 0<= )
	 */
	public FccOnOff(int necessary) {
		super(NAME, necessary);
		setLength(LENGTH);
	}
	
	/**
	 * コンストラクタ.
	 * <p>
	 * @param   String optKey オプション指定キー(=<文字列>で指定する)
	 */
	public FccOnOff(String optKey) {
		super(NAME, optKey);
		setLength(LENGTH);
	}
	
	/**
	 * ONかどうかのチェック.
	 * <p>
	 * @param	なし
	 * @return  boolean  true:ON false:ON以外
	 */
	public boolean isON() {
		// isON and isOFF both return false until a value is set.
		if(ON.equals(getValue())) {
			return true;
		}
		return false;
	}
	
	/**
	 * OFFかどうかのチェック.
	 * <p>
	 * @param	なし
	 * @return  boolean  true:OFF false:OFF以外
	 */
	public boolean isOFF() {
		if(OFF.equals(getValue())) {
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
		// A null arg gets the error message instead of an exception, because equals is called on
		// the constants.
		if(ON.equals(arg) || OFF.equals(arg)) {
		} else {
			throw new IllegalArgumentException(NAME + "の値に誤りがあります。" +
					"value = " + ON + " or " + OFF);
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
			" ON:" + ON +
			" OFF:" + OFF;
	}
}
