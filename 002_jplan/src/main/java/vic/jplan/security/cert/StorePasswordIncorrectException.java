package vic.jplan.security.cert;

import java.rmi.RemoteException;

/**
 * 証明書ストアのパスワードが不正である場合の例外クラス
 */
public class StorePasswordIncorrectException extends RemoteException
{
	/** エラーメッセージ "password was incorrect" */
	public static final String INVALID_PWD = "password was incorrect";
	
	/** コンストラクタ
	 * <p>
	 * このインスタンスを初期化します。
	 * </p>
	 * 
	 */
	public StorePasswordIncorrectException(){}
	
	/** コンストラクタ
	 * <p>
	 * このインスタンスを初期化します。
	 * </p>
	 * 
	 * @param		s		メッセージ
	 */
	public StorePasswordIncorrectException(String s){super(s);}

	/** コンストラクタ
	 * <p>
	 * このインスタンスを初期化します。
	 * </p>
	 * 
	 * @param		s		メッセージ
	 * @param		e		例外
	 */
	public StorePasswordIncorrectException(String s, Throwable e)
													{super(s, e);}
}
