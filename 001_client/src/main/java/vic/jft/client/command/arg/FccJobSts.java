package vic.jft.client.command.arg;

/**
 * Job result. The value must be exactly 2 bytes and one of "OK", "NG" or "RT", where "RT" is the
 * reset status.
 */
public class FccJobSts extends FccArg {
	
	/**
	 * ＪＯＢステータス.
	 */
	public static String NAME = "ＪＯＢ結果";
	
	/**
	 * ＪＯＢステータスの長さ.
	 */
	protected int LENGTH = 2;
	
	/**
	 * ＪＯＢステータスの値(正常).
	 */
	protected String OK = "OK";
	
	/**
	 * ＪＯＢステータスの値(異常).
	 */
	protected String NG = "NG";
	
	/**
	 * ＪＯＢステータスの値(リセット).
	 */
	protected String RESET = "RT";
	
	/**
	 * コンストラクタ.
	 * <p>
	 * @param   int necessary 必須指定番号(必須指定順序 0<= )
	 */
	public FccJobSts(int necessary) {
		super(NAME, necessary);
		setLength(LENGTH);
	}
	
	/**
	 * コンストラクタ.
	 * <p>
	 * @param   String optKey オプション指定キー(=<文字列>で指定する)
	 */
	public FccJobSts(String optKey) {
		super(NAME, optKey);
		setLength(LENGTH);
	}
	
	/**
	 * 正常ステータス判定メソッド．
	 * <p>
	 * @param	なし
	 * @return	boolean    true:正常 false:正常以外
	 */
	public boolean isOK() {
		// isOK, isNG and isRESET all return false while no value is set.
		if(OK.equals(getValue())) {
			return true;
		}
		return false;
	}
	
	/**
	 * 異常ステータス判定メソッド．
	 * <p>
	 * @param	なし
	 * @return	boolean    true:異常 false:異常以外
	 */
	public boolean isNG() {
		if(NG.equals(getValue())) {
			return true;
		}
		return false;
	}
	
	/**
	 * リセットステータス判定メソッド．
	 * <p>
	 * @param	なし
	 * @return	boolean    true:リセット false:リセット以外
	 */
	public boolean isRESET() {
		if(RESET.equals(getValue())) {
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
		// Length is checked before the value. Every failure throws the same message listing the
		// three allowed values.
		if(arg.getBytes().length == getLength()) {
			if(OK.equals(arg)
			|| NG.equals(arg)
			|| RESET.equals(arg)) {
			} else {
				throw new IllegalArgumentException(NAME + "の値に誤りがあります。" +
						"value = " + OK + " or " + NG + " or " + RESET);
			}
		} else {
			throw new IllegalArgumentException(NAME + "の値に誤りがあります。" +
					"value = " + OK + " or " + NG + " or " + RESET);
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
			" 正常:" + OK +
			" 異常:" + NG +
			" リセット:" + RESET;
	}
}
