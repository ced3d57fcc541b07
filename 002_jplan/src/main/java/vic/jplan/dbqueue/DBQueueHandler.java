package vic.jplan.dbqueue;

import vic.jplan.db.DBConnection;
import vic.jplan.event.ServerInfo;
import vic.jplan.queue.RmiURL;

/**
 * DBQueueをオープンするためのオブジェクトです。
 */
public class DBQueueHandler {

/**
 * データベース接続オブジェクト
 */
	private DBConnection dbCon = null;

/**
 * 接続先のRmiURL
 */
	private RmiURL rmiURL = null;

/**
 * プリペアドステートメントを使用するかどうか
 */
	private boolean usePreparedStatement = true;

/**
 * DBQHandlerコンストラクタ
 * @param _dbCon	DBConnection
 * @param _rmiURL	RmiURL
 */
	public DBQueueHandler(DBConnection _dbCon,RmiURL _rmiURL)
	{
		dbCon=_dbCon;
		rmiURL=_rmiURL;
	}

/**
 * DBQHandlerコンストラクタ
 * @param _dbCon		DBConnection
 * @param _rmiURL		RmiURL
 * @param _usePSFlag	プリペアドステートメントを使用するかどうか
 */
	public DBQueueHandler(DBConnection _dbCon,RmiURL _rmiURL,boolean _usePSFlag)
	{
		this(_dbCon,_rmiURL);
		usePreparedStatement = _usePSFlag;
	}

/**
 * オープン(クライアント)
 * @param queueName	キュー名
 * @return DBQueue
 * @exception DBQueueException 失敗
 */
	public DBQueue open(String queueName) throws DBQueueException
	{
		DBQueue queue = create();
		queue.open(queueName);
		return(queue);
	}

/**
 * オープン(サーバ)
 * @param queueName	キュー名
 * @param serverInfo	サーバ情報
 * @return DBQueue
 * @exception DBQueueException 失敗
 */
	public DBQueue open(String queueName,ServerInfo serverInfo) throws DBQueueException
	{
		DBQueue queue = create();
		queue.open(queueName,serverInfo);		//★ここでサーバ起動をしている
		return(queue);
	}

/**
 * DBQueueを作成
 * @return DBQueue
 * @exception DBQueueException 作成失敗
 */
	private DBQueue create() throws DBQueueException
	{
		if(dbCon != null && rmiURL != null)
			return new DBQueue(dbCon,rmiURL,usePreparedStatement);
		else
			throw new DBQueueException("failed new DBQueue.");
	}

/**
 * データベース接続オブジェクトの取得
 * @return DBConnection
 */
	public DBConnection getDBConnection()
	{
		return(dbCon);
	}

/**
 * 接続URLの取得
 * @return RmiURL
 */
	public RmiURL getRmiURL()
	{
		return(rmiURL);
	}

/**
 * プリペアドステートメントの使用設定
 * @param _usePreparedStatement		true=[使用する]  false=[使用しない]
 */
	public void setUsePreparedStatement(boolean _usePreparedStatement)
	{
		usePreparedStatement = _usePreparedStatement;
	}

/**
 * プリペアドステートメントの使用設定の取得
 * @return true=使用する  false=使用しない
 */
	public boolean isUsePreparedStatement()
	{
		return usePreparedStatement;
	}

/**
 * toString()の実装
 * @return 文字列
 */
	@Override
	public String toString()
	{
		return "DBQueueHandler = [className=" + super.toString() + ",dbCon=" + dbCon + "]";
	}
}
