package vic.jft.client.command.arg;

/**
 * Base of one command-line argument. It is either positional, with an index of 0 or more in
 * necessary, or an option, with optKey set. Subclasses set a length rule in their constructors and
 * validate values in isProper.
 */
public abstract class FccArg {
	
	/**
	 * 引数長なし定数.
	 */
	public static final int NO_VALUE = -1;
	
	/**
	 * 引数長制限なし定数.
	 */
	public static final int NO_LIMIT = -2;
	
	/**
	 * オプション番号.
	 */
	private final int OPTION = -1;
	
	/**
	 * 引数名称.
	 */
	private String name;
	
	/**
	 * 任意指定フラグ.
	 */
	private boolean voluntary = false;
	
	/**
	 * オプション指定キー.
	 */
	private String optKey;
	
	/**
	 * 必須指定番号.
	 */
	private int necessary;
	
	/**
	 * 引数長さ.
	 */
	private int length;
	
	/**
	 * 設定値.
	 */
	private String value;
	
	/**
	 * 初期設定値.
	 */
	private String defaultValue;
	
	/**
	 * コンストラクタ.
	 * <p>
	 * @param   String  name 引数名称
	 * 			int necessary 必須指定番号(必須指定順序 0<= )
	 */
	public FccArg(String name, int necessary) {
		// Positional form: optKey stays null, so isOption returns false.
		make(name, necessary, null);
	}
	
	/**
	 * コンストラクタ.
	 * <p>
	 * @param   String  name 引数名称
	 * 			String optKey オプション指定キー(=<文字列>で指定する)
	 */
	public FccArg(String name, String optKey) {
		// Options store necessary as -1. isNecessary relies on this to tell them from positional
		// arguments.
		make(name, OPTION, optKey);
	}
	
	/**
	 * インスタンス生成メソッド.
	 * <p>
	 * @param   String  name 引数名称
	 * 			int necessary 必須指定番号(-1以外の場合は必須[0<= 数値])
	 * 			String optKey オプション指定キー(=<文字列>で指定する)
	 */
	protected void make(String name, int necessary, String optKey) {
		this.name = name;
		this.necessary = necessary;
		this.optKey = optKey;
	}
	
	/**
	 * 引数名称取得.
	 * @param   void 
	 * @return  引数名称
	 */
	public String getName(){
		return name;
	}
	
	/**
	 * 必須指定番号取得.
	 * @param   void 
	 * @return  必須指定番号
	 */
	public int getNecessary() {
		return necessary;
	}
	
	/**
	 * 必須引数チェック.
	 * @param   void 
	 * @return  true:必須引数 false:任意引数
	 */
	public boolean isNecessary() {
		// Only -1 marks an option. Any other value, including 0, counts as necessary.
		if(necessary == OPTION) {	// オプションの場合
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * オプションチェック.
	 * @param   void 
	 * @return  true:オプション false:必須引数
	 */
	public boolean isOption() {
		// This depends only on optKey being non-null, not on the necessary number.
		if(optKey != null) {	// オプションキーが設定されている場合
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * オプションキー取得.
	 * @param   void 
	 * @return  オプションキー
	 */
	public String getOptionKey() {
		return optKey;
	}
	
	/**
	 * 引数チェック.
	 * <p>
	 * @param   void 
	 * @return  true:引数なし false:引数あり
	 */
	public boolean isNoValue() {
		// NO_VALUE (-1) marks a flag that takes no value. A subclass that never calls setLength
		// keeps 0 and is treated as taking a value.
		if(length == NO_VALUE) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 任意指定のセット.
	 * <p>
	 * @param   boolean voluntary true:任意指定 false:固定指定
	 */
	public void setVoluntary(boolean voluntary) {
		this.voluntary = voluntary;
	}
	
	/**
	 * 任意指定のチェック.
	 * <p>
	 * @param   void 
	 * @return  true:任意指定 false:固定指定
	 */
	public boolean isVoluntary() {
		return this.voluntary;
	}
	
	/**
	 * 引数長セット.
	 */
	public void setLength(int length) {
		this.length = length;
	}
	
	/**
	 * 引数長取得.
	 * <p>
	 * @param   void 
	 * @return  int 引数長
	 */
	public int getLength() {
		return length;
	}
	
	/**
	 * 引数値の設定.
	 */
	public void setValue(String value) {
		this.value = value;
	}
	
	/**
	 * 引数値の取得.
	 */
	public String getValue() {
		return this.value;
	}
	
	/**
	 * 初期設定値の設定.
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	
	/**
	 * 初期設定値の取得.
	 */
	public String getDefaultValue() {
		return this.defaultValue;
	}
	
	/**
	 * 引数のチェックを行います。
	 * @param	String value 引数
	 * @return  なし
	 */
	public abstract void isProper(String value);
	
	/**
	 * 情報取得.
	 * <p>
	 * @param   なし 
	 * @return  String 情報文字列
	 */
	public abstract String getInfo();
}
