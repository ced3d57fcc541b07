/*
 * Physically removes file-management records older than the configured retention days and writes
 * an operation log about the run. apbExecute takes the cleanup request from the monitor message at
 * the head of the queue and calls cleanUp on the support file manager with getFileMngKeepDays. It
 * marks the request complete, builds a log message with makeOpeLog and pushes it to the manager's
 * stock, then hands control to the parent sender's apbExecute. An I/O failure logs the error,
 * destroys the manager and returns false; other message types are logged as warnings and return
 * false.
 */
package vic.jft.client.ao.mng;

import java.util.Enumeration;
import java.util.Vector;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.ao.common.FcpOneWaySender;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmCleanupMsg;
import vic.jft.client.message.FcmLogSrvcMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.info.FcmOpeLogInfo;
import vic.jft.client.repository.info.FcrFileMngKeyInfo;
import vic.jft.client.repository.info.FcrUserModel;
import vic.jft.client.sys.FcsAOMessage;

/**
 * ファイル情報をクリーンアップするプロセス。<br>
 * ファイル情報の保持日数から考え、廃止されたファイルを物理削除する。
 *
 */
public class FcpFileMngCleanUp extends FcpOneWaySender
{
	@Override
	public boolean apbExecute(FcaAOBase parentAo)
	{
		FcaClientManager ao = (FcaClientManager)parentAo;

		FcsAOMessage aomsg = ao.peekMessage();
		Object obj = aomsg.getBody();

		if (obj instanceof FcmMonitorMsg)
		{
			FcmMonitorMsg monimsg = (FcmMonitorMsg)obj;

			FcmBaseMsg msg = monimsg.getMsg();
			// The user carried by the monitor message is passed to makeOpeLog and recorded as the
			// executor in the operation log.
			FcrUserModel model = monimsg.getUserModel();
			if (msg instanceof FcmCleanupMsg)
			{
				FcmCleanupMsg gmmsg = (FcmCleanupMsg)msg;
				try {
					//廃棄日以前のものを物理削除する
					Vector v = ao.getSupportFileMng().cleanUp(ao.getFileMngKeepDays());
					gmmsg.setComplete(true);

					//操作ログを出力する
					FcmLogSrvcMsg logMsg = makeOpeLog(v, model, gmmsg);
					FcsAOMessage sendAoMsg = ao.createAOMessage(logMsg);
					// The log message is stocked rather than sent here; this push happens before
					// the parent sender's apbExecute is called below.
					ao.pushStock(sendAoMsg);

				} catch (IOAxsException e) {
					ao.writeFLog(gmmsg.getCommand() + " 異常が発生しました。", null, e);
					ao.destroyAO(e);
					return false;
				}
				return super.apbExecute(ao);
			}
			else
			{
				ao.writeWLog("予期せぬメッセージを受信しました。",
							 "クラス名:" + msg.getClass().getName());
				return false;
			}
		}
		else
		{
			ao.writeWLog("予期せぬメッセージを受信しました。",
						 "クラス名:" + obj.getClass().getName());
			return false;
		}
	}

	/**
	 * クリーンアップの結果をもとに、操作情報を作成する。
	 *
	 * @param v クリーンアップ対象キーベクター
	 * @param user 実行ユーザー情報
	 * @param msg 対象メッセージ
	 * @return FcmLogSrvcMsg
	 */
	private FcmLogSrvcMsg makeOpeLog(Vector v, FcrUserModel user, FcmBaseMsg msg)
    {
		//ログテキスト作成
		String logText = null;
		// An empty result gives a fixed no-records text. Otherwise the toStringKey values are
		// joined with commas after the prefix, with no trailing comma: keys A, B and C give
		// "A,B,C". Every element must be an FcrFileMngKeyInfo, or the cast throws
		// ClassCastException.
		if (v.isEmpty())
		{
			logText = "対象レコードは存在しませんでした。";
		}
		else
		{
			logText = "正常に処理が終了しました。 削除レコード： ";
			FcrFileMngKeyInfo keyInfo = null;
			for(Enumeration e = v.elements(); e.hasMoreElements();)
			{
				keyInfo = (FcrFileMngKeyInfo)e.nextElement();
				logText += keyInfo.toStringKey();
				if(e.hasMoreElements())
				{
					logText += ",";
				}
			}
		}

		//操作ログ作成
		FcmOpeLogInfo opeInfo = new FcmOpeLogInfo();
		opeInfo.setLog(user,msg.getCommand(), logText,true);

		//メッセージ
		FcmLogSrvcMsg retMsg = new FcmLogSrvcMsg();
		// OPERATION is the service kind set on the log-service message built here.
		retMsg.setServiceKbn("OPERATION");
		retMsg.setLogSrvcInfo(opeInfo);
		return retMsg;

    }



}
