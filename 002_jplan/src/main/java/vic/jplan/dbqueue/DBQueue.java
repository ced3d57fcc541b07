/*
 * Runs a message queue stored in database tables, with notifications sent over RMI-based event
 * classes. A client instance writes each message into a manage record and a data record in
 * sendMessage, then tells the server side how many are pending through callMessage. A server
 * instance opens through the two-argument open, which first runs the client open and then returns
 * any record still held under its own server name to WAIT. It then registers a DBQueueEvent with
 * DBQueueEventServer. receiveMessage claims a record by stamping it with the server name and
 * committing, then reads its data; deleteMessage or cancelMessage finishes the record. The
 * isServer and isOpen flags decide which public calls are allowed; mode-specific calls throw
 * ModeException and calls before open throw NotOpenException.
 */
package vic.jplan.dbqueue;

import java.util.Random;

import vic.jplan.db.DBConnection;
import vic.jplan.dbqueue.event.DBQueueEventClient;
import vic.jplan.dbqueue.event.DBQueueEventServer;
import vic.jplan.event.ServerInfo;
import vic.jplan.queue.RmiURL;
import vic.jplan.util.TraceLog;

/**
 * データベースQueueクラス
 */
public class DBQueue {

	/**
	 * Shared text for ModeException, thrown when a client-only or server-only method is called on
	 * an instance in the other mode.
	 */
	private static final String MODE_ERR="mode error.";
/**
 * データベース接続オブジェクト
 */
	private DBConnection	dbCon     = null;
/**
 * 接続先のRmiURL
 */
	private RmiURL			rmiURL    = null;
/**
 * RmiEventServerのRmiURL
 */
	private RmiURL			rrUrl     = null;
/**
 * テーブル操作オブジェクト
 */
	private _DBQueueTableAccess dbAccess = null;
/**
 * ユニークなID生成
 */
	private Random			unique    = null;

/**
 * プリペアドステートメントを使用するかどうか
 */
	private boolean			usePreparedStatement = true;
/**
 * Queue名
 */
	private	String			queueName = null;
/**
 * サーバモードフラグ
 */
	private boolean			isServer  = false;
/**
 * オープンフラグ
 */
	private boolean			isOpen    = false;
/**
 * メッセージ送信件数(通知待ちの件数)
 */
	private	int				sendCount = 0;
/**
 * イベントオブジェクト
 */
	private	DBQueueEvent	dbEvent   = null;
/**
 * サーバ名（サーバのみ）
 */
	private	String			serverName   = null;
/**
 * サーバ情報（サーバのみ）
 */
	private ServerInfo		info      = null;
/**
 * 複数起動チェック用（サーバのみ）
 */
	private	String			uid       = null;
/**
 * ポート番号（サーバのみ）
 */
	private	int				registryPort      = 0;

/**
 * DBQueue
 * @param _dbCon		DBConnection
 * @param _rmiURL		RmiURL
 * @param _usePSflag	プリペアドステートメントを使用するかどうか
 * @exception DBQueueException オブジェクト生成失敗
 */
	protected DBQueue(DBConnection _dbCon,RmiURL _rmiURL,boolean _usePSflag) throws DBQueueException
	{
		// Both arguments are checked before any field is set, so a rejected construction leaves no
		// partly built queue.
		if(_dbCon == null)
			throw new DBQueueException("DBConnection is null.");
		if(_rmiURL == null)
			throw new DBQueueException("RmiURL is null.");

		dbCon = _dbCon;
		rmiURL = _rmiURL;

		usePreparedStatement = _usePSflag;

		// The seed mixes the current time with the thread's hash, so queues built in the same
		// millisecond on different threads are likely to draw different sequences; the long
		// product may wrap, which still gives a valid seed. The sequence feeds the message IDs
		// built in sendMessage.
		unique = new Random(System.currentTimeMillis()*Thread.currentThread().hashCode());

		if((TraceLog.getMask() & TraceLog.DEBUG_1) != 0)
			TraceLog.println(TraceLog.DEBUG_1,"pass DBQueue().",this);
	}

/**
 * オープン(クライアント)
 * @param _queueName	接続先のキュー名
 * @exception DBQueueException 接続失敗
 */
	protected void open(String _queueName) throws DBQueueException
	{
		// A second open on the same instance is rejected; in server mode isOpen is still false
		// here because the two-argument open sets it only after this call returns.
		if(isOpen)
			throw new DBQueueException("DBQueue already opened.");
		if(_queueName == null)
			throw new DBQueueException("QueueName is null.");

		// The table access implementation is chosen once per open from the prepared-statement
		// flag; a construction failure is logged and rethrown with only its message kept.
		try{
			if(usePreparedStatement)
				dbAccess = new _DBQueueTablePSAccess(dbCon);
			else
				dbAccess = new _DBQueueTableAccess(dbCon);
		}catch(Exception ex){
			TraceLog.println(TraceLog.WARNER,"statement open failed:"+ex,this);
			throw new DBQueueException(ex.getMessage());
		}
		// queueName is assigned before the lock check and event registration, so it keeps this
		// value even if either of them throws.
		queueName = _queueName;

		// prepared becomes true only when both the lock check and the client registration succeed;
		// otherwise the finally block closes dbAccess. Exceptions from that close are swallowed so
		// the original exception is the one that propagates.
		boolean prepared = false;
		try{
			//===========
			//★DBQテーブルロック状態取得
			//===========
			dbAccess.checkLock(_queueName);

			try{
				// Client registration always uses port 1099 on localhost and is keyed by queue
				// name, together with the rmiURL given at construction; the server path later
				// replaces rrUrl with its own port.
				rrUrl = new RmiURL("rmi://localhost:1099/"+_queueName);

				DBQueueEventClient.put(rrUrl,rmiURL,_queueName);        //★Important

			}catch(Exception ex){
				TraceLog.println(TraceLog.WARNER,ex.toString(),this,ex);
				throw new DBQueueException(ex.toString());
			}
			prepared = true;
		}finally{
			if(!prepared){
				try{
					dbAccess.close();
				}catch(Exception ex){}
			}
		}

		// In server mode the caller finishes setup and sets isOpen itself, so this returns without
		// marking the queue open or logging a client start.
		if(isServer)
			return;

		isOpen = true;

		if(usePreparedStatement)
			TraceLog.println(TraceLog.INFORMATION,"Client started. [PS MODE]",this);
		else
			TraceLog.println(TraceLog.INFORMATION,"Client started.",this);
	}

/**
 * オープン(サーバ)
 * @param _queueName	接続先のキュー名
 * @param _info			サーバ情報
 * @exception DBQueueException 接続失敗
 */
	protected void open(String _queueName,ServerInfo _info) throws DBQueueException
	{
		// isServer is set before validation and before the inner open, so that call takes the
		// server return path. This instance stays in server mode even if one of the checks below
		// throws.
		isServer = true;

		if(_info == null)
			throw new DBQueueException("ServerInfo is null.");

		if(_info.getServerName() == null)
			throw new DBQueueException("ServerName is null.");

		// The server also goes through the client registration with DBQueueEventClient, and that
		// registration is what recoveryMessage and cancelMessage later use to send their WAIT
		// notifications.
		open(_queueName);

		info = _info;
		serverName = _info.getServerName();
		registryPort   = _info.getPortNo();
		uid    = _info.getHostID();

		// isOpen is set before recovery and receiver registration, so if either of them throws,
		// the instance is still open in server mode and close can be called on it.
		isOpen = true;

		if(usePreparedStatement)
			TraceLog.println(TraceLog.INFORMATION,"Server started. "+serverName+" [PS MODE]",this);
		else
			TraceLog.println(TraceLog.INFORMATION,"Server started. "+serverName,this);

		// Recovery runs before the DBQueueEvent is created and registered, so records left under
		// this server name go back to WAIT before any notification reaches this instance's
		// listener.
		recoveryMessage();		//★前回処理中のメッセージを回復

		//===========
		//★DBQueueEventの生成
		//===========
		dbEvent = new DBQueueEvent(this,(DBQueueListener)_info.getListener());

		//===========
		//★DBQueueEventServerにDBQueueEventを登録する
		//===========
		try{
			// The listener passed to the DBQueueEvent above is cast from ServerInfo, which fails
			// with ClassCastException if it is not a DBQueueListener. The receiver URL uses the
			// registry port from ServerInfo rather than the fixed 1099 of the client path.
			rrUrl = new RmiURL("rmi://localhost:"+registryPort+"/"+_queueName);
			DBQueueEventServer.addReceiver(rrUrl,rmiURL,dbEvent);
		}
		catch(Exception ex) {
			TraceLog.println(TraceLog.WARNER,"addReceiver failed. "+serverName,this,ex);
			throw new DBQueueException(ex.toString());
		}
	}

/**
 * クローズ
 * @exception DBQueueException クローズ失敗
 */
	public void close() throws DBQueueException
	{
		// Closing twice, or closing before open succeeded, throws NotOpenException.
		if(!isOpen)
			throw new NotOpenException("not open error.");

		// Recovery runs while dbAccess is still usable; if it throws, close stops here with isOpen
		// still true and nothing released.
		if(isServer)
			recoveryMessage();     //★ロールバック対象のものを復旧

		//===========
		//★状態クリア
		//===========
		isOpen = false;

		//===========
		//★サーバの場合はDBQueueEventServerから登録を解除
		//===========
		if(isServer) {
			// Failures in unregistering the receiver are only logged, so cleanup carries on to the
			// client registration and the table access.
			try{
				DBQueueEventServer.removeReceiver(dbEvent);
			}catch(Exception ex){
				TraceLog.println(TraceLog.WARNER,"close failed.",this,ex);
			}
			dbEvent = null;
			serverName = null;
			info       = null;
			uid        = null;
		}
		//===========
		//★DBQueueEventClientから削除
		//===========
		try{
    		// Both modes registered with DBQueueEventClient in open, so both remove that
    		// registration by queue name; this must happen before queueName is cleared below.
    		DBQueueEventClient.remove(queueName);     //★Important
		}
		catch(Exception ex) {
			TraceLog.println(TraceLog.WARNER,"client close failed.",this,ex);
		}

		if(dbAccess != null){
			try{
				dbAccess.close();
			}catch(Exception ex){}
		}
		// Cleared last because the remove call above still needs it; getQueueName returns null
		// from here on.
		queueName = null;
	}

/**
 * メッセージの送信
 * @param msg	DBQueueMessage
 * @exception DBQueueException 送信失敗
 */
	public void sendMessage(DBQueueMessage msg) throws DBQueueException
	{
		if((TraceLog.getMask() & TraceLog.DEBUG_1) != 0)
			TraceLog.println(TraceLog.DEBUG_1,"CALLED sendMessage()",this);

		// Only clients send, so a server's sendCount never grows and its callMessage always
		// returns early.
		if(isServer)
			throw new ModeException(MODE_ERR);
		if(!isOpen)
			throw new NotOpenException("not open error.");
		if(msg == null)
			throw new DBQueueException("DBQueueMessage is null.");

		//===========
		//★メッセージの取り出し
		//===========
		int    priority = msg.getPriority();
		// Accepts 0 to 99 inclusive. A DBQueueMessage keeps its default of -1 unless a priority
		// was given, so such a message is rejected here.
		if(priority < 0 || 99 < priority)
			throw new DBAccessException("priority error.");

		// A null payload is rejected before anything is written to the tables.
		byte[] buf = msg.getBytes();
		if(buf == null)
			throw new DBAccessException("Message is null.");
		int    bufLen = buf.length;

		if((TraceLog.getMask() & TraceLog.DEBUG_1) != 0){
			TraceLog.println(TraceLog.DEBUG_1,"message size="+bufLen,this);
		}

		//===========
		//★送信時間(ms)
		//===========
		long   stamp = System.currentTimeMillis();
		// The ID is the millisecond stamp, queue name, sender and a random int joined as text. For
		// example, stamp 1000, queue "Q", sender "A" and random 42 give "1000QA42". A null sender
		// appears as "null".
		String from = msg.getFrom();

		//===========
		//★IDの作成
		//===========
		String id = stamp + queueName + from + unique.nextInt();

		//===========
		//★管理テーブルにレコードの追加
		//===========
		dbAccess.addManageRecord(id,queueName,priority,stamp,from);
		//===========
		//★データテーブルにレコードの追加
		//===========
		dbAccess.addDataRecord(id,buf);

		// Counted only after both records were added, and nothing is notified here: receivers
		// learn of these messages only when callMessage runs. For example, three sends followed by
		// one callMessage send a single notification with count 3.
		sendCount ++ ;

		if((TraceLog.getMask() & TraceLog.DEBUG_1) != 0){
			TraceLog.println(TraceLog.DEBUG_1,"RETURN sendMessage()",this);
		}
	}

/**
 * 通知を行なう
 *  sendMessageで複数のメッセージをキューへ登録した場合に呼び出されます。
 *  ここでサーバ側への通知を行ないます。
 * @exception DBQueueException 通知失敗
 */
	public void callMessage() throws DBQueueException
	{
		if((TraceLog.getMask() & TraceLog.DEBUG_1) != 0)
			TraceLog.println(TraceLog.DEBUG_1,"CALLED callMessage()",this);

		// There is no mode check, so a server may call this too, but its sendCount is always 0.
		if(!isOpen)
			throw new NotOpenException("not open error.");

		if(sendCount == 0){
			if((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) TraceLog.println(TraceLog.DEBUG_1,"RETURN callMessage(0)",this);
			return;
		}

		//===========
		//★サーバ側へメッセージ送信の通知
		//	sendCountは1以上であること
		//===========
		int count = sendCount;
		// The counter is cleared before the send. If the send throws, that count is not retried,
		// and a following callMessage with no new sends returns early.
		sendCount = 0;

		try{
			DBQueueEventClient.send(queueName,count);
		}
		catch(Exception ex) {
			TraceLog.println(TraceLog.WARNER,ex.toString(),this);
			throw new DBQueueException(ex.toString());
		}

		if((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) TraceLog.println(TraceLog.DEBUG_1,"RETURN callMessage()",this);
	}

/**
 * リセットを行なう
 *  sendMessageで複数のメッセージをキューへ登録した場合にcallMessageの代わりに
 *  呼び出されます。
 *  リセットを行うと前回のcallMessageからのsendMessage分の通知件数がクリアされます。
 */
	public void resetMessage()
	{
		if((TraceLog.getMask() & TraceLog.DEBUG_1) != 0)
			TraceLog.println(TraceLog.DEBUG_1,"CALLED resetMessage()",this);

		// Drops the pending count without notifying anyone; the records already written stay in
		// the tables, and there is no open or mode check.
		sendCount = 0;

		if((TraceLog.getMask() & TraceLog.DEBUG_1) != 0)
			TraceLog.println(TraceLog.DEBUG_1,"RETURN resetMessage()",this);
	}

/**
 * メッセージの受信
 * @return 受信したメッセージ(無い場合はnull)
 * @exception DBQueueException 受信失敗
 */
	public DBQueueMessage receiveMessage() throws DBQueueException
	{
		if((TraceLog.getMask() & TraceLog.DEBUG_1) != 0)
			TraceLog.println(TraceLog.DEBUG_1,"CALLED receiveMessage()",this);

		// Only a server may take messages from the queue.
		if(!isServer)
			throw new ModeException(MODE_ERR);
		if(!isOpen)
			throw new NotOpenException("not open error.");

		//===========
		//★メッセージの取得
		//===========
		DBQueueMessage message = null;
		try{
			// getManageRecord returns the next candidate message or null; on failure the
			// transaction is rolled back before rethrowing.
			message = dbAccess.getManageRecord(queueName);
		}catch(DBQueueException ex){
			dbAccess.rollback();
			throw ex;
		}

		//===========
		//★DBからの読み込みが発生するのでArrivedで排他制御
		//===========
		DBQueueEventServer.arrivedReceiver(dbEvent);		//★Important

		// No record to take, for example because another server already claimed it: the
		// transaction is rolled back, monitoring is started again, and null is returned, so
		// callers must treat null as "nothing to take".
		if(message == null){
			dbAccess.rollback();
			//	誰かが受信し損なった場合に必要
			//===========
			//★監視処理の再度開始(必須)
			//===========
			DBQueueEventServer.startReceiving(dbEvent);

			if((TraceLog.getMask() & TraceLog.DEBUG_1) != 0)
				TraceLog.println(TraceLog.DEBUG_1,"RETURN receiveMessage(0)",this);
			return(null);
		}

		String id;
		try{
			//===========
			//★状態変更
			//===========
			id = message.getMessageID();
			// The claim stamps the record with this server name and is committed before the data
			// is read. A later rollback, such as one caused by missing data, does not undo the
			// claim, and the record stays under this name until recoveryMessage or cancelMessage
			// returns it to WAIT.
			dbAccess.setManageRecord(id,serverName);
			dbAccess.commit();

			//===========
			//★データ取得
			//===========
			byte[] b = dbAccess.getDataRecord(id);
			if(b == null)
				throw new DBAccessException("not exist data.");

			// The returned message is still claimed; the caller finishes it with deleteMessage or
			// cancelMessage, passing getMessageID.
			message.setBytes(b);			//★データをmessageに設定

		}catch(DBQueueException ex){
			dbAccess.rollback();
			throw ex;
		}

		if((TraceLog.getMask() & TraceLog.DEBUG_1) != 0)
			TraceLog.println(TraceLog.DEBUG_1,"RETURN receiveMessage()",this);

		return(message);
	}

/**
 * メッセージの削除
 * @param msgID (DBQueueMessageIDが渡される)
 * @exception DBQueueException 削除失敗
 */
	public void deleteMessage(String msgID) throws DBQueueException
	{
		if((TraceLog.getMask() & TraceLog.DEBUG_1) != 0)
			TraceLog.println(TraceLog.DEBUG_1,"CALLED deleteMessage()",this);

		// Server only. Only the manage record is removed here, through the table access; msgID is
		// passed on unchecked.
		if(!isServer)
			throw new ModeException(MODE_ERR);
		if(!isOpen)
			throw new NotOpenException("not open error.");

		//===========
		//★管理テーブルのレコードを削除
		//	☆データテーブルをmanageRecordの外部キーにして削除すべき？
		//===========
		dbAccess.deleteManageRecord(msgID);

		if((TraceLog.getMask() & TraceLog.DEBUG_1) != 0)
			TraceLog.println(TraceLog.DEBUG_1,"RETURN deleteMessage()",this);
	}

/**
 * メッセージのキャンセル
 * @param msgID (DBQueueMessageIDが渡される)
 * @exception DBQueueException 取消失敗
 */
	public void cancelMessage(String msgID) throws DBQueueException
	{
		if((TraceLog.getMask() & TraceLog.DEBUG_1) != 0)
			TraceLog.println(TraceLog.DEBUG_1,"CALLED cancelMessage():"+msgID,this);
		if(!isServer)
			throw new ModeException(MODE_ERR);
		if(!isOpen)
			throw new NotOpenException("not open error.");

		//===========
		//★メッセージの有無確認
		//===========
		boolean isSelected = false;
		try{
			// lockManageRecord reports whether a record matched; on failure the transaction is
			// rolled back and the exception rethrown.
			isSelected = dbAccess.lockManageRecord(msgID);
		}catch(DBQueueException ex){
			dbAccess.rollback();
			throw ex;
		}

		// An unknown ID is not an error: the transaction is rolled back, a warning is logged and
		// the method returns normally.
		if(!isSelected){
			dbAccess.rollback();
			TraceLog.println(TraceLog.WARNER,"[DBQ-ROLLBACK] record not exist. ["+msgID+"]",this);
			return;
		}

		//===========
		//★状態をWAITに戻す
		//===========
		try{
			// Back to WAIT and committed, then one message is announced through the client
			// registration made in open. If the notification fails, the commit already stands, and
			// the rollback below has nothing of this change to undo.
			dbAccess.setManageRecord(msgID,"WAIT");

			dbAccess.commit();

			//===========
			//★WAITになったことを通知
			//===========
			try{
				DBQueueEventClient.send(queueName,1);
			}catch(Exception ex){
				TraceLog.println(TraceLog.WARNER,"send failed.",this,ex);
				throw new DBQueueException(ex.toString());
			}

		}catch(DBQueueException ex){
			dbAccess.rollback();
			throw ex;
		}
		TraceLog.println(TraceLog.INFORMATION,"[DBQ-ROLLBACK] ["+msgID+"]",this);
	}

/**
 * 前回の異常終了時に処理中のメッセージの復旧
 * ☆前回で復旧できなかったレコードを復旧する
 * 　＝＞ここでメッセージIDを取得し状態をwaitにしてコミット
 * @exception DBQueueException 復旧失敗
 */

	private void recoveryMessage() throws DBQueueException
	{
		if((TraceLog.getMask() & TraceLog.DEBUG_1) != 0)
			TraceLog.println(TraceLog.DEBUG_1,"CALLED recoveryMessage()",this);

		// Called from the server open and from close; it returns at most one ID per call.
		if(!isServer)
			throw new ModeException(MODE_ERR);
		String messageID = null;

		//===========
		//★メッセージの有無確認
		//===========
		try{
			// The two-argument getManageRecord returns the ID of a record in this queue still held
			// under this server name, or null.
			messageID = dbAccess.getManageRecord(queueName,serverName);
		}catch(DBQueueException ex){
			dbAccess.rollback();
			throw ex;
		}

		// Nothing to recover; the rollback ends whatever the lookup started.
		if(messageID == null){
			dbAccess.rollback();
			return;
		}

		try{
			//===========
			//★状態をWAITに戻す
			//===========
			dbAccess.setManageRecord(messageID,"WAIT");
			// Committed before the notification, so the record is WAIT even if the send below
			// throws.
			dbAccess.commit();


			//===========
			//★WAITになったことを通知
			//===========
			try{
	    		DBQueueEventClient.send(queueName,1);
			}catch(Exception ex){
				TraceLog.println(TraceLog.WARNER,"send failed.",this,ex);
				throw new DBQueueException(ex.toString());
			}
		}catch(DBQueueException ex){
			dbAccess.rollback();
			throw ex;
		}
		TraceLog.println(TraceLog.INFORMATION,"[DBQ-ROLLBACK] recovery ["+messageID+"]",this);
	}

/**
 * DBキューの監視を再開
 *   ・サーバ側からのみ呼び出す
 */
	public void restartReceiving()
	{
		// Ignored silently unless this is an open server.
		if(!isServer || !isOpen)
			return;
		try{
			// The field is read once into a local, so close setting dbEvent to null on another
			// thread cannot cause a null dereference between the check and the calls.
			DBQueueEvent e = dbEvent;			//☆for threadsafe
			if(e == null)
				return;
			// The stop flag is cleared before monitoring restarts; otherwise receiveEvent would
			// drop deliveries that arrive right after startReceiving.
			e.restartReceiving();				//フラグをクリア(下記の前に必須)

			//===========
			//★監視処理の開始
			//===========
			DBQueueEventServer.startReceiving(e);
		}catch(Exception ex){
			TraceLog.println(TraceLog.WARNER,"restartReceiving failed.",this,ex);
		}
	}

/**
 * DBキューの監視を停止
 *   ・サーバ側からのみ呼び出す
 */
	public void stopReceiving()
	{
		if(!isServer || !isOpen)
			return;
		try{
			DBQueueEvent e = dbEvent;			//☆for threadsafe
			if(e == null)
				return;
			// The flag is set first so receiveEvent drops deliveries at once, even before
			// DBQueueEventServer has stopped monitoring.
			e.stopReceiving();					//受信停止フラグを設定

			DBQueueEventServer.stopReceiving(e);
		}catch(Exception ex){
			TraceLog.println(TraceLog.WARNER,"stopReceiving failed.",this,ex);
		}
	}

/**
 * DBキューの名前の取得
 *   ・アプリケーションから呼び出し可能
 * @return DBキューの名前
 */
	public String getQueueName()
	{
		// Null before a successful open and after close.
		return(queueName);
	}

/**
 * サーバ名の取得
 *   ・アプリケーションから呼び出し可能
 * @return ホスト名
 */
	public String getHostName()
	{
		// Comes from the URL given at construction, not from the localhost URL used for event
		// registration.
		return(rmiURL.getHost());
	}

/**
 * サーバの受付ポート番号の取得
 *   ・アプリケーションから呼び出し可能
 * @return ポート番号
 */
	public int getPort()
	{
		return(rmiURL.getPort());
	}

/**
 * テーブル名の取得
 *   ・アプリケーションから呼び出し可能
 * @return DBQキューを格納しているデータベーステーブルの名前
 */
	public String getTableName()
	{
		// Returns the queue-name part of rmiURL, which may differ from the name passed to open.
		return(rmiURL.getQueueName());
	}

/**
 * サーバ名の取得
 *   ・アプリケーションから呼び出し可能ですが，クライアントモードでの利用は無効です。
 *     （サーバの場合のみ使える）
 * @return サーバ名
 */
	public String getServerName()
	{
		// Null in client mode and after close.
		return(serverName);
	}

/**
 * サーバ情報の取得
 *   ・アプリケーションから呼び出し可能ですが，クライアントモードでの利用は無効です。
 *     （サーバの場合のみ使える）
 * @return サーバ情報
 */
	public ServerInfo getServerInfo()
	{
		return(info);
	}

/**
 * サーバの受付ポート番号の取得
 *   ・アプリケーションから呼び出し可能ですが，クライアントモードでの利用は無効です。
 *     （サーバの場合のみ使える）
 * @return サーバの受付ポート番号
 */
	public int getPortNo()
	{
		// 0 in client mode; close does not reset it, unlike serverName.
		return(registryPort);
	}

/**
 * ホストIDの取得
 *   ・アプリケーションから呼び出し可能ですが，クライアントモードでの利用は無効です。
 *     （サーバの場合のみ使える）
 * @return 複数起動チェック用ID
 */
	public String getHostID()
	{
		return(uid);
	}

/**
 * Qのモードを表す文字列を返します。
 * @return クライアントモードかサーバモードの文字列
 */
	public String getMode()
	{
		// isServer is never cleared, so this still reports "server" after close or after a failed
		// server open.
		return(isServer ? "server" : "client");
	}

	@Override
	public String toString()
	{
		return("DBQueue[name="+queueName+",mode="+(isServer ? "S" : "C")+",QM="+rmiURL.getHost()+":"+rmiURL.getPort()+"]");
	}
}
