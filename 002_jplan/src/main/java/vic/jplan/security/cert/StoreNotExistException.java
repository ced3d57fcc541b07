package vic.jplan.security.cert;

import java.rmi.RemoteException;

/** 証明書ストアが存在しない場合の例外クラス
 *
 */
public class StoreNotExistException extends RemoteException
{
	/** コンストラクタ
	 * <p>
	 * このインスタンスを初期化します。
	 * </p>
	 *
	 */
	public StoreNotExistException(){};
	
	/** コンストラクタ
	 * <p>
	 * このインスタンスを初期化します。
	 * </p>
	 * 
	 * @param		s		メッセージ
	 */
	public StoreNotExistException(String s){super(s);};
	
	/** コンストラクタ
	 * <p>
	 * このインスタンスを初期化します。
	 * </p>
	 * 
	 * @param		s		メッセージ
	 * @param		e		例外
	 */
	public StoreNotExistException(String s, Throwable e){super(s, e);};
}
