package vic.jft.client.command.arg;

/**
 * Transmit or arrival mode. The value must be exactly "T" or "A", and case matters.
 */
public class FccDirection extends FccArg {
	
	/**
	 * 発着信モード.
	 */
	public static String NAME = "発着信モード";
	
	/**
	 * 発着信モードの長さ.
	 */
	protected int LENGTH = 1;
	
	/**
	 * 発着信モードの設定値(発信).
	 */
	protected String TRANSMIT = "T";
	
	/**
	 * 発着信モードの設定値(着信).
	 */
	protected String ARRIVAL = "A";
	
	/**
	 * コンストラクタ.
	 * <p>
	 * @param   int necessary 必須指定番号(必須指定順序 0<= )
	 */
	public FccDirection(int necessary) {
		super(NAME, necessary);
		setLength(LENGTH);
	}
	
	/**
	 * コンストラクタ.
	 * <p>
	 * @param   String optKey オプション指定キー(=<文字列>で指定する)
	 */
	public FccDirection(String optKey) {
		super(NAME, optKey);
		setLength(LENGTH);
	}
	
	/**
	 * 発信モード判定メソッド．
	 * <p>
	 * @param	なし
	 * @return	boolean    true:発信 false:発信以外
	 */
	public boolean isTransmit() {
		// Returns false while no value is set, so neither mode is reported until setValue is
		// called.
		if(TRANSMIT.equals(getValue())) {
			return true;
		}
		return false;
	}
	
	/**
	 * 着信モード判定メソッド．
	 * <p>
	 * @param	なし
	 * @return	boolean    true:着信 false:着信以外
	 */
	public boolean isArrival() {
		if(ARRIVAL.equals(getValue())) {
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
		// Length 1 is checked first, and both failures throw the same message. For example, "t"
		// and "TA" are both rejected.
		if(arg.getBytes().length == getLength()) {
			if(TRANSMIT.equals(arg) || ARRIVAL.equals(arg)) {
			} else {
				throw new IllegalArgumentException(NAME + "の値に誤りがあります。" +
						"value = " + TRANSMIT + " or " + ARRIVAL);
			}
		} else {
			throw new IllegalArgumentException(NAME + "の値に誤りがあります。" +
					"value = " + TRANSMIT + " or " + ARRIVAL);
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
			" 発信:" + TRANSMIT +
			" 着信:" + ARRIVAL;
	}
}
