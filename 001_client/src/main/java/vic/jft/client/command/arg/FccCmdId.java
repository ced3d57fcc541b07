package vic.jft.client.command.arg;

/**
 * Command ID of at most 16 bytes in the default charset. It defaults to "JOB".
 */
public class FccCmdId extends FccArg {
	
	/**
	 * コマンドID.
	 */
	public static String NAME = "コマンドＩＤ";
	
	/**
	 * コマンドIDの長さ.
	 */
	protected int LENGTH = 16;
	
	/**
	 * デフォルト値.
	 */
	protected String DEFAULT_VALUE = "JOB";
	
	/**
	 * コンストラクタ.
	 * <p>
	 * @param   int necessary 必須指定番号(必須指定順序 0<= )
	 */
	public FccCmdId(int necessary) {
		super(NAME, necessary);
		// LENGTH is an instance field and is initialized before this constructor body runs, so
		// setLength receives 16.
		setLength(LENGTH);
		setDefaultValue(DEFAULT_VALUE);
	}
	
	/**
	 * コンストラクタ.
	 * <p>
	 * @param   String optKey オプション指定キー(=<文字列>で指定する)
	 */
	public FccCmdId(String optKey) {
		super(NAME, optKey);
		setLength(LENGTH);
		setDefaultValue(DEFAULT_VALUE);
	}
	
	/**
	 * 引数のチェックを行います。
	 * <p>
	 * @param	String arg 引数
	 */
	@Override
	public void isProper(String arg) {
		// arg must not be null. An empty ID passes, since only the upper bound is checked.
		if(arg.getBytes().length <= getLength()) {
		} else {
			throw new IllegalArgumentException(NAME + "の長さに誤りがあります。" + 
					"length <= " + LENGTH);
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
		return getName();
	}
}
