package vic.jplan.util;

/**
 *  入力チェックエラー情報格納
 */
public class ErrorPreserver extends CommonMessage
{
	////////////////////////////////////////////////
	//フィールド変数
	// エラー詳細
	private String detail = new String( "" );
	// アプリ共通エラーコード
	private Object appField = null; 

	////////////////////////////////////////////////
	//メソッド

	public ErrorPreserver()
	{	
	}

	/**
	 * Stores detail as given, so a null argument replaces the empty-string default.
	 */
	public ErrorPreserver( String detail )
	{
		this.detail = detail;
	}

	public ErrorPreserver( String detail, Object appField )
	{
		this.detail = detail;
		this.appField = appField;
	}

	/**
	 * エラー詳細を設定します
	 *
	 * @param s エラー詳細
	 */
	public void setDetail( String s ){
		detail = s;
	}
	
	/**
	 * アプリ共通エラーコードを設定します
	 *
	 * @param o アプリ共通エラーコード
	 */
	public void setAppField( Object o ){
		appField = o;
	}
	
	/**
	 * エラー詳細を取得します
	 *
	 * @return エラー詳細
	 */
	public String getDetail(){
		// Empty string unless a constructor or setDetail set another value, null included.
		return detail;
	}

	/**
	 * アプリ共通エラーコードを取得します
	 *
	 * @return アプリ共通エラーコード
	 */
	public Object getAppField(){
		return appField;
	}
}//end of class
