package vic.jft.client.command.arg;

/**
 * Trace mask value, written as exactly 8 hexadecimal digits.
 */
public class FccMask extends FccArg {
	
	/**
	 * マスク値.
	 */
	public static String NAME = "マスク値";
	
	/**
	 * マスク値の長さ.
	 */
	protected int LENGTH = 8;
	
	/**
	 * コンストラクタ.
	 * <p>
	 * @param   int necessary 必須指定番号(必須指定順序 0<= )
	 */
	public FccMask(int necessary) {
		super(NAME, necessary);
		setLength(LENGTH);
	}
	
	/**
	 * コンストラクタ.
	 * <p>
	 * @param   String optKey オプション指定キー(=<文字列>で指定する)
	 */
	public FccMask(String optKey) {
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
		if(arg.getBytes().length == getLength()) {
			// 16進数値かどうかチェック
			try {
				// Integer.parseInt with radix 16 fails above 7FFFFFFF, for example on "80000000".
				// This is why the message gives the range 00000000 to 7FFFFFFF.
				if(arg.startsWith("+") || arg.startsWith("-")) {
					throw new NumberFormatException(arg);
				}
				Integer.parseInt(arg, 16);
			} catch(NumberFormatException e) {
				throw new IllegalArgumentException(NAME + "の指定に誤りがあります。" +
						"00000000 - 7FFFFFFF");
			}
		} else {
			throw new IllegalArgumentException(NAME + "の長さに誤りがあります。" +
					"length = " + LENGTH);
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
		return getName() + " マスク値(00000000 - 7FFFFFFF)";
	}
}
