package vic.jft.client.command.arg;

/**
 * File name as registered in the master, at most 32 bytes. A single trailing '*' marks the name as
 * voluntary.
 */
public class FccFileName extends FccArg {
	
	/**
	 * ファイル名.
	 */
	public static String NAME = "ファイル名";
	
	/**
	 * ファイル名の長さ.
	 */
	protected int LENGTH = 32;
	
	/**
	 * コンストラクタ.
	 * <p>
	 * @param   int necessary 必須指定番号(必須指定順序 0<= )
	 */
	public FccFileName(int necessary) {
		super(NAME, necessary);
		setLength(LENGTH);
	}
	
	/**
	 * コンストラクタ.
	 * <p>
	 * @param   String optKey オプション指定キー(=<文字列>で指定する)
	 */
	public FccFileName(String optKey) {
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
		if(arg.getBytes().length <= getLength()) {
			// The length includes the '*', so a voluntary prefix can be at most 31 bytes.
			checkVoluntary(arg);
		} else {
			throw new IllegalArgumentException(NAME + "の長さに誤りがあります。" + 
					"length <= " + LENGTH);
		}
	}
	
	/**
	 * 任意指定文字列のチェック.
	 * <p>
	 * @param	String arg 引数
	 */
	protected void checkVoluntary(String arg) {
		// Only the first '*' is located. "ABC*" sets voluntary and stores "ABC"; "A*B" and "AB**"
		// both throw.
		int pos = arg.indexOf("*");
		if(pos == -1) {
			// ファイル名中には*がないので正常
			return;
		}
		if(arg.length() == pos + 1) {
			// *が一番後ろにあるので正常
			setVoluntary(true);
			setValue(arg.substring(0, pos));
		} else {
			// *が入ってるが後ろではナイので誤り
			throw new IllegalArgumentException(NAME + "任意指定に誤りがあります。FileName*");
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
		return getName() + " マスタに登録されている名称を指定します";
	}
}
