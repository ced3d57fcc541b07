package vic.jft.client.command.arg;

/**
 * Force flag. It takes no value, so isProper has nothing to check.
 */
public class FccForce extends FccArg {
	
	/**
	 * 強制指定.
	 */
	public static String NAME = "強制指定";
	
	/**
	 * コンストラクタ.
	 * <p>
	 * @param   String optKey オプション指定キー(=<文字列>で指定する)
	 */
	public FccForce(String optKey) {
		super(NAME, optKey);
		setLength(NO_VALUE);
	}
	
	/**
	 * 引数のチェックを行います。
	 * <p>
	 * @param	String arg 引数
	 */
	@Override
	public void isProper(String arg) {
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
