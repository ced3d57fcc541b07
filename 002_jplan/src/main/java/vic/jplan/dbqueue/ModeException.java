package vic.jplan.dbqueue;

/** 
 * モード例外
 * DBQの操作モードが不正で実行できない場合の例外クラスです。
 */
public class ModeException extends DBQueueException {

/** 
 * モード例外
 * @param mess 例外情報
 */
	public ModeException( String mess ) {
		super( mess );
	}
}
