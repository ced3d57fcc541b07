/*
 * Handles one wait-start request from the owning AO's queue; the body must be an outer message
 * wrapping a FcmWaitStartRegiMsg, otherwise a warning is logged and false returned. waitStart on
 * the support file manager reports whether a transfer should start and which file-management
 * entries changed. When it should start, a start-transmit message is stocked and the inherited
 * one-way sending step runs; the request message is then sent back through the input gate with its
 * complete flag. Changed entries are pushed afterwards as a single change notification.
 */
package vic.jft.client.ao.mng;

import java.util.Vector;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.FcaStatusChangeObj;
import vic.jft.client.ao.axs.FileMngNullAxsException;
import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.ao.axs.InvalidStatusAxsException;
import vic.jft.client.ao.common.FcpOneWaySender;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmFileMngChangedMsg;
import vic.jft.client.message.FcmOuterMsg;
import vic.jft.client.message.FcmStartTransmitMsg;
import vic.jft.client.message.FcmWaitStartRegiMsg;
import vic.jft.client.message.info.FcmWaitStartRequest;
import vic.jft.client.repository.DuplicateAxsException;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.sys.FcsAOMessage;

/**
 * 待ち起動処理AOプチAOクラス<p>
 *
 */
public class FcpWaitStartReg extends FcpOneWaySender {

	/**
	 * 待ち起動処理AOプチ<p>
	 * 
	 * @param parentAo プチ元のＡＯ
	 * @return 成功の場合 true
	 */
	@Override
	public boolean apbExecute(FcaAOBase parentAo) {
		// The cast assumes the parent AO is a FcaClientManager; any other type raises
		// ClassCastException.
		FcaClientManager ao = (FcaClientManager)parentAo;
		FcsAOMessage aomsg;
		// 内部メッセージの読み出し
		aomsg = ao.peekMessage();
		// 外部メッセージの場合
		Object obj = aomsg.getBody();
		if (obj instanceof FcmOuterMsg) {
			FcmOuterMsg outmsg = (FcmOuterMsg) obj;
			// 内部メッセージを取り出して、見る
			FcmBaseMsg msg = outmsg.getMsg();
			// 待ち起動メッセージの処理
			if (msg instanceof FcmWaitStartRegiMsg) {
				ao.writeDLog("待ち起動メッセージを受信しました。", null);
				// アスペクトの操作
				FcmWaitStartRegiMsg gmmsg = (FcmWaitStartRegiMsg) msg;
				FcmWaitStartRequest request = gmmsg.getWaitStartRequest();
				try {
					FcaStatusChangeObj reObj = ao.getSupportFileMng().waitStart(request);
					if(reObj.isStart()) {
						//開始処理を行うべき状況
						FcmStartTransmitMsg startMsg = new FcmStartTransmitMsg();
						//同期呼び出しなので即時送信
						FcsAOMessage sendAoMsg = ao.createAOMessage(startMsg);
						ao.pushStock(sendAoMsg);
						// The start message is stocked before this call, and the inherited step's
						// boolean alone decides whether the reply is marked complete.
						boolean result = super.apbExecute(ao);
						if (result) {
							// 正常終了
							gmmsg.setComplete(true);
							ao.getInputGate().send(aomsg);
							ao.writeDLog("待ち起動正常終了。", null);
						} else {
							ao.writeDLog("起動依頼の送信に失敗しました。", null);
							// 起動要求のステータス変更に失敗したっぽい。
							gmmsg.setComplete(false);	
							ao.getInputGate().send(aomsg);
						}
					} else {
						// No start means no waiting entry matched; the reply gets
						// FileMngNullAxsException, but processing still continues to the change
						// notification below.
						ao.writeWLog(gmmsg.getCommand() + " 待ち起動データが存在しませんでした。", null);
						gmmsg.setComplete(false);
						gmmsg.setError(new FileMngNullAxsException("待ち起動データが存在しませんでした。"));
						ao.getInputGate().send(aomsg);
					}
					// ファイル管理情報変更の通知
					Vector rtnModels = reObj.getFileMngModels();
					// The notification is sent whenever models changed, whether or not a start
					// happened.
					if(!rtnModels.isEmpty()) {
						// 変更あり。
						FcmFileMngChangedMsg changedMsg = new FcmFileMngChangedMsg();
						changedMsg.setFileMngModels(rtnModels);
						FcsAOMessage sendAoMsg = ao.createAOMessage(changedMsg);
						ao.pushStock(sendAoMsg);
					}
					// ＡＯの解放
					return true;
				} catch (IOAxsException ex) {
					// An I/O failure destroys the AO without replying; true is still returned.
					ao.writeFLog(gmmsg.getCommand() + " 異常が発生しました。", null, ex);
					ao.destroyAO(ex);
					return true;
				} catch (DuplicateAxsException ex) {
					// Duplicate, missing-data and invalid-status errors reply with complete false
					// and the caught exception as the error.
					ao.writeWLog(gmmsg.getCommand() + " 重複エラーが発生しました。", null, ex);
					// データがなかったことにして、アスペクトに返す。
					gmmsg.setComplete(false);
					gmmsg.setError(ex);
					ao.getInputGate().send(aomsg);
					return true;
				} catch (NullAxsException ex) {
					ao.writeWLog(gmmsg.getCommand() + " データなしエラーが発生しました。", null, ex);
					// データがなかったことにして、アスペクトに返す。
					gmmsg.setComplete(false);
					gmmsg.setError(ex);
					ao.getInputGate().send(aomsg);
					return true;
				} catch (InvalidStatusAxsException ex) {
					ao.writeWLog(gmmsg.getCommand() + " ステータス変更不可エラーが発生しました。", null, ex);
					// データがなかったことにして、アスペクトに返す。
					gmmsg.setComplete(false);
					gmmsg.setError(ex);
					ao.getInputGate().send(aomsg);
					return true;
				}
			} else {
				ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:" + msg.getClass().getName());
				return false;
			}
		} else {
			ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:" + obj.getClass().getName());
			return false;
		}
	}

}
