package vic.jplan.dbqueue;

/** 
 * QM未接続例外
 * QMにオープンしていないため実行できない場合の例外クラスです。
 */
public class NotOpenException extends DBQueueException {

/** 
 * QM未接続例外
 * @param mess 例外情報
 */
	public NotOpenException( String mess ) {
		super( mess );
	}
}
