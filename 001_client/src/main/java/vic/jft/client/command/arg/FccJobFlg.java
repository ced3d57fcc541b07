package vic.jft.client.command.arg;

public class FccJobFlg extends FccArg {
	
	/**
	 * ＪＯＢフラグ.
	 */
	public static String NAME = "JOBステータス照会";
	
	/**
	 * コンストラクタ.
	 * <p>
	 * @param   String optKey オプション指定キー(=<文字列>で指定する)
	 */
	public FccJobFlg(String optKey) {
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
		return;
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
