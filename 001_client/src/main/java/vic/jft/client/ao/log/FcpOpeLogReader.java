/*
 * Answers an operation-log browse request. The peeked message is unwrapped from FcmMonitorMsg to
 * FcmOpeLogListMsg, and a file name of the form "<operation log name>.<full date>.<SUFFIX>" is
 * built from the request. Matching entries are read under a shared lock, attached to the same
 * message, and the message is sent through the AO's input gate. A missing file still completes,
 * with an empty list; any other IOLogException destroys the AO. Unexpected body types are only
 * warning-logged, and every path returns false.
 */
package vic.jft.client.ao.log;

import java.util.Vector;

import vic.jft.client.ao.FcaLogManager;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmOpeLogListMsg;
import vic.jft.client.message.info.FcmOpeLogRequest;
import vic.jft.client.sys.FcsAOMessage;

/**
  * 履歴ファイルを読み込み、結果生成するクラスです。<br>
  */

public class FcpOpeLogReader extends FcpLogManager {

	/**
	 * オペレーションログメッセージを受け取り、閲覧要求処理を行います。<br><br>
	 *
	 * @param	ao	アプリケーションオペレータ自身の参照です。<br><br>
	 * @return	リトライする場合には、trueを返します。リトライしない場合にはfalseを返します。<br>
	 */
	public boolean apExecute(FcaLogManager ao) {

		// ストックからのメッセージを取り出す。
		FcsAOMessage aomsg = ao.peekMessage();

		// メッセージを取り出す
		Object body = aomsg.getBody();

		// FcmMonitorMsgか？
		if (body instanceof FcmMonitorMsg) {
			FcmMonitorMsg fcmmsg = (FcmMonitorMsg)body;
			FcmBaseMsg baseMsg = fcmmsg.getMsg();

			// FcmOpeLogListMsgか？
			if (baseMsg instanceof FcmOpeLogListMsg) {
				FcmOpeLogListMsg gmmsg = (FcmOpeLogListMsg)baseMsg;
				
				// 操作ログ検索条件を取り出す。
				FcmOpeLogRequest req = (FcmOpeLogRequest)gmmsg.getRequest();

				// ログファイル名の指定
				String logFile = ao.getLogMngInfo().getLogFileName(FcaLogManager.OPERATION) + "." + req.getLogFullDate() +"." + FcaLogMngInfo.SUFFIX;

				// LogFileNotFoundException extends IOLogException and is caught first, so a
				// missing file becomes an empty answer instead of destroying the AO.
				try {
					Vector logList;

					// Vectorの生成
					synchronized (FcaOpeLogReader.Lock) {
						// Creating and reading happen while holding FcaOpeLogReader.Lock, which
						// serializes them with other code locking the same object; the finally
						// closes the reader even when readLog throws.
						FcaOpeLogReader reader = new FcaOpeLogReader(logFile);
						try {
							// リストの取得
							logList = reader.readLog(req);
						} finally {
							// クローズ
							reader.close();
						}
	        		}

					// 取り出しに成功したことをログファイルに書き出す。
					ao.writeILog(gmmsg.getCommand() + " 正常に処理されました。", "ファイル名:" + logFile + ",一覧条件:" + req);

					// 取り出した内容をログファイルに書き出す。
					ao.writeDLog(gmmsg.getCommand() + " ", "検索内容:" + logList);

					// メッセージに設定する。
					gmmsg.setComplete(true);
					// The result goes into the request message itself, and the whole peeked
					// FcsAOMessage is sent back, so the reply reuses the request envelope.
					gmmsg.setLogList(logList);

					// MsgHandlerに送信
					ao.getInputGate().send(aomsg);

				} catch (LogFileNotFoundException e) {
					// 取り出しに失敗したことをログファイルに書き出す。
					ao.writeILog(gmmsg.getCommand() + " " + e, "ファイル名:" + logFile + ",一覧条件:" + req);

					// メッセージに設定する。
					gmmsg.setComplete(true);
					// For the requester a missing file is not an error: complete stays true and
					// the list is simply empty.
					gmmsg.setLogList(new Vector());

					// MsgHandlerに送信
					ao.getInputGate().send(aomsg);

				} catch (IOLogException e) {
					// 異常があればログファイルに書き出す。
					ao.writeFLog(gmmsg.getCommand() + " 異常が発生しました。","ファイル名:" + logFile, e);

					// メッセージに詰め替えて上位に送信する。
					// ＡＯの破棄をメッセージに詰めて上位に送信する。
					ao.destroyAO(e);
				} // end catch

			} else { // FcmOpeLogListMsg以外
				// ログファイルに出力
				ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:" + baseMsg.getClass().getName());
			} // end FcmOpeLogListMsg = baseMsg

		} else { // FcmMonitorMsg以外
			// ログファイルに出力
			ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:" + body.getClass().getName());
		}

		// Each branch, including the failure and unexpected-message ones, ends here with false,
		// which per the doc comment means no retry.
		return false;
	}
}
