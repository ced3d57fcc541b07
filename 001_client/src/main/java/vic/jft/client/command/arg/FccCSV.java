package vic.jft.client.command.arg;

import java.io.File;

/**
 * CSV path argument. It must be at most 256 bytes in the platform default charset and name a path
 * that exists.
 */
public class FccCSV extends FccArg {
	
	/**
	 * CSVファイル名.
	 */
	public static String NAME = "CSVファイルパス名";
	
	/**
	 * CSVファイル名の長さ.
	 */
	protected int LENGTH = 256;
	
	/**
	 * コンストラクタ.
	 * <p>
	 * @param   int necessary 必須指定番号(必須指定順序 0<= )
	 */
	public FccCSV(int necessary) {
		super(NAME, necessary);
		setLength(LENGTH);
	}
	
	/**
	 * コンストラクタ.
	 * <p>
	 * @param   String optKey オプション指定キー(=<文字列>で指定する)
	 */
	public FccCSV(String optKey) {
		super(NAME, optKey);
		setLength(LENGTH);
	}
	
	/**
	 * 引数のチェックを行います。
	 * <p>
	 * CSVとしての正当性が有るかどうかチェック。
	 * @param	String arg 引数
	 */
	@Override
	public void isProper(String arg) {
		// ファイル名長さチェック
		if(arg.getBytes().length <= getLength()) {
		} else {
			throw new IllegalArgumentException(NAME + "の長さに誤りがあります。" +
			"length <= " + LENGTH);
		}
		
		// ファイルの存在確認
		File f = new File(arg);
		// File.exists is also true for a directory, so only existence is required here.
		if(!f.exists()) {
			throw new IllegalArgumentException(NAME + "で指定されたファイルが存在しません。" +
					"CSV:" + arg);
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
