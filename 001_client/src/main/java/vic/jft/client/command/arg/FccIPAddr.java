package vic.jft.client.command.arg;

/**
 * Server IP address with no length limit. isProper accepts any string, including one that is not
 * an address.
 */
public class FccIPAddr extends FccArg {
	
	/**
	 * IPアドレス.
	 */
	public static String NAME = "IPアドレス";
	
	/**
	 * IPアドレスの長さ.
	 */
	protected int LENGTH = NO_LIMIT;
	
	/**
	 * コンストラクタ.
	 * <p>
	 * @param   int necessary 必須指定番号(必須指定順序 0<= )
	 */
	public FccIPAddr(int necessary) {
		super(NAME, necessary);
		setLength(LENGTH);
	}
	
	/**
	 * コンストラクタ.
	 * <p>
	 * @param   String optKey オプション指定キー(=<文字列>で指定する)
	 */
	public FccIPAddr(String optKey) {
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
	}
	
	/**
	 * 情報取得.
	 * <p>
	 * @param   なし 
	 * @return  String 情報文字列
	 */
	@Override
	public String getInfo() {
		// This returns a fixed description instead of the argument name.
		return "サーバと接続するためのIPアドレスを指定します";
	}
}
