/*
 * Answers a communication-log query carried inside a monitor message. It builds the daily file
 * name from the configured communication log name, the request date and the suffix. It reads the
 * matching records with FcaComLogReader while holding that class's static lock. It then attaches
 * the list, marks the message complete and sends the same AO message back through the input gate.
 * A missing file yields an empty list, while a read failure destroys the atomic object. Every path
 * returns false, so this piece always ends the chain.
 */
package vic.jft.client.ao.log;

import java.util.Vector;

import vic.jft.client.ao.FcaLogManager;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmComLogListMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.info.FcmComLogRequest;
import vic.jft.client.sys.FcsAOMessage;

/***
 * 通信ログ照会アトミックピース
 */
public class FcpComLogReader extends FcpLogManager {

	/*--- public メソッド ---*/
	
	/***
	 * アトミックピースを実行する
	 * 
	 * @param   ao     アトミックオブジェクト
	 * @return  false なら最終的アトミックピース
	 *          true なら次のアトミックピース
	 */
	@Override
	public boolean apExecute(FcaLogManager ao){
		FcsAOMessage aomsg = ao.peekMessage();
		Object monimsg = aomsg.getBody();
		if (monimsg instanceof FcmMonitorMsg) {
			FcmBaseMsg climsg = ((FcmMonitorMsg)monimsg).getMsg();
			if (climsg instanceof FcmComLogListMsg) {
				FcmComLogListMsg gmmsg = (FcmComLogListMsg)climsg;
				FcmComLogRequest req = (FcmComLogRequest)gmmsg.getRequest();
				//照会条件取得
				String logFile = ao.getLogMngInfo().getLogFileName(FcaLogManager.COMMUNICATION)+"."+req.getLogFullDate()+"."+FcaLogMngInfo.SUFFIX;
				try {
					Vector v;
					// The lock is held across open, read and close, so no other holder of
					// FcaComLogReader.Lock uses the file at the same time. Logging and the reply
					// happen after it is released.
					synchronized(FcaComLogReader.Lock) {
						//ログ照会
						FcaComLogReader lr = new FcaComLogReader(logFile);
						try {
							//Vectorにいれてもらう
							v = lr.readLog(req);
						} finally {
							//ファイルはもいらないのでcloseしておく
							lr.close();
						}
					}
					//後処理
					ao.writeILog(gmmsg.getCommand()+" 正常に処理されました。","ファイル名:"+logFile+",一覧条件:"+req);
					ao.writeDLog(gmmsg.getCommand()+" ","検索内容:"+v);
					gmmsg.setComplete(true);
					gmmsg.setLogList(v);
					// The reply is the original peeked aomsg, whose inner message now carries the
					// list and the completion flag.
					ao.getInputGate().send(aomsg);
					return false;
				} catch (LogFileNotFoundException e) {
					//ファイルが無い場合は空の一覧を返す
					ao.writeILog(gmmsg.getCommand()+" "+e,"ファイル名:"+logFile+",一覧条件:"+req);
					gmmsg.setComplete(true);
					gmmsg.setLogList(new Vector());
					ao.getInputGate().send(aomsg);
					return false;
				} catch (IOLogException e) {
					ao.writeFLog(gmmsg.getCommand()+" 異常が発生しました。","ファイル名:"+logFile,e);
					// On this path no reply is sent; the atomic object is destroyed with the
					// exception.
					ao.destroyAO(e);
					return false;
				}
			}else{
				ao.writeWLog("予期せぬメッセージを受信しました。","クラス名:"+climsg.getClass().getName());
				//どうやら予期せぬメッセージを受信したようだ
				return false;
			}
		}else{
			ao.writeWLog("予期せぬメッセージを受信しました。","クラス名:"+monimsg.getClass().getName());
			//どうやら予期せぬメッセージを受信したようだ
			return false;
		}
	}

}
