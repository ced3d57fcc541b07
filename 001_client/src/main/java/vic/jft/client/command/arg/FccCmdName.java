package vic.jft.client.command.arg;

/**
 * Command name of at most 32 bytes in the default charset. Multibyte characters count as several
 * bytes. The default is "業務JOB".
 */
public class FccCmdName extends FccArg {
	
	/**
	 * コマンド名.
	 */
	public static String NAME = "コマンド名";
	
	/**
	 * コマンド名の長さ.
	 */
	protected int LENGTH = 32;
	
	/**
	 * デフォルト値.
	 */
	protected String DEFAULT_VALUE = "業務JOB";
	
	/**
	 * コンストラクタ.
	 * <p>
	 * @param   int necessary 必須指定番号(必須指定順序 0<= )
	 */
	public FccCmdName(int necessary) {
		super(NAME, necessary);
		// LENGTH is initialized before this body runs, so setLength receives 32.
		setLength(LENGTH);
		setDefaultValue(DEFAULT_VALUE);
	}
	
	/**
	 * コンストラクタ.
	 * <p>
	 * @param   String optKey オプション指定キー(=<文字列>で指定する)
	 */
	public FccCmdName(String optKey) {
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
		// arg must not be null. An empty name passes, since only the upper bound is checked.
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
