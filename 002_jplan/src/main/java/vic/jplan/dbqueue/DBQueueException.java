package vic.jplan.dbqueue;

/** 
 * DBQueueの例外の基底クラスです。
 */
public class DBQueueException extends Exception {

/** 
 * DBQueueException
 * @param mess 例外情報
 */
	public DBQueueException( String mess ) {
		super( mess );
	}
}
