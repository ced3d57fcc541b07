package vic.jft.client.command.arg;

/**
 * IP address selector. The value must be exactly "IP1" or "IP2", 3 bytes long, and case matters.
 */
public class FccIpKbn extends FccArg {
	
	/**
	 * IPアドレス区分.
	 */
	public static String NAME = "IPアドレス区分";
	
	/**
	 * IPアドレス区分の長さ.
	 */
	protected int LENGTH = 3;
	
	/**
	 * IPアドレス1.
	 */
	protected String IPADDR1 = "IP1";
	
	/**
	 * IPアドレス2.
	 */
	protected String IPADDR2 = "IP2";
	
	/**
	 * コンストラクタ.
	 * <p>
	 * @param   int necessary 必須指定番号(必須指定順序 0<= )
	 */
	public FccIpKbn(int necessary) {
		super(NAME, necessary);
		setLength(LENGTH);
	}
	
	/**
	 * コンストラクタ.
	 * <p>
	 * @param   String optKey オプション指定キー(=<文字列>で指定する)
	 */
	public FccIpKbn(String optKey) {
		super(NAME, optKey);
		setLength(LENGTH);
	}
	
	/**
	 * IPアドレス区分(ip1)のチェック.
	 * <p>
	 * @param	なし
	 * @return  boolean  true:ip1の指定 false:ip1以外の指定
	 */
	public boolean isIp1() {
		// isIp1 and isIp2 both return false until a value is set.
		if(IPADDR1.equals(getValue())) {
			return true;
		}
		return false;
	}
	
	/**
	 * IPアドレス区分(ip2)のチェック.
	 * <p>
	 * @param	なし
	 * @return  boolean  true:ip2の指定 false:ip2以外の指定
	 */
	public boolean isIp2() {
		if(IPADDR2.equals(getValue())) {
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
		// arg must not be null. Values such as "ip1" or "IP3" are rejected with the same message.
		if(arg.getBytes().length == getLength() && 
				(IPADDR1.equals(arg) || IPADDR2.equals(arg))) {
		} else {
			throw new IllegalArgumentException(NAME + "の値に誤りがあります。" +
					"value = " + IPADDR1 + " or " + IPADDR2);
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
			" 第１IPアドレス:" + IPADDR1 +
			" 第２IPアドレス:" + IPADDR2;
	}
}
