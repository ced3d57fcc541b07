package vic.jplan.dbqueue;

/** 
 * DBQのデータベースアクセス例外の基底クラスです。
 */
public class DBAccessException extends DBQueueException {

/** 
 * DBAccessException
 * @param mess 例外情報
 */
	public DBAccessException( String mess ) {
		super( mess );
	}
}
