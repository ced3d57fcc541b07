/*
 * Handles a resend-category change request taken from the head of the client manager's queue,
 * where the body must be an FcmMonitorMsg wrapping an FcmRetransChangeMsg. The record is passed to
 * the file management accessor's setRetrans. The request is then marked complete and the same AO
 * message is returned through the InputGate. When a changed record comes back, it is also pushed
 * onto the stock inside an FcmFileMngChangedMsg. An I/O failure destroys the AO and returns false,
 * while missing data or an invalid status is reported to the client as an error and returns true.
 */
package vic.jft.client.ao.mng;

import java.util.Vector;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.ao.axs.InvalidStatusAxsException;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmFileMngChangedMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmRetransChangeMsg;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.repository.info.FcrFileMngModel;
import vic.jft.client.sys.FcsAOMessage;

/**
 * 再送区分変更アクションパターン。
 */

public class FcpRetransChange extends FcpClientManager {

	/**	
	 * 再送区分変更アクション実行メソッド。
	 *
	 *	<p>以下、処理特記事項を示す。</p>
	 *	
	 *	<p>　指定されたレコードを再送区分変更し、表示上のレコードにも反映する。<br>
	 *	</p>
	 *	
	 *	<p>　クライアントに完了通知をクライアント(InputGate)に通知する。<br>
	 *		変更後のレコードが存在する場合は、FcmFileMngChangedMsgにレコードを設定し、<br>
	 *		メッセージスタックにプッシュして処理を終了する。<br>
	 *	</p>
	 *	
	 *	<script language="JavaScript">
	 *		document.write('<a href="javascript:history.back();">戻る</a>');
	 *	</script>
	 *
	 * 	@see vic.jft.client.message.FcmFileMngChangedMsg
	 */
	@Override
	public boolean apExecute(FcaClientManager ao){
		FcsAOMessage aomsg = ao.peekMessage();
		Object obj = aomsg.getBody();
		if( obj instanceof FcmMonitorMsg ){
			FcmMonitorMsg monimsg = (FcmMonitorMsg)obj;
			FcmBaseMsg msg = monimsg.getMsg();
			if (msg instanceof FcmRetransChangeMsg) {
				ao.writeDLog("再送区分変更メッセージを受信しました。",null);
				
				// クライアントから転送されたレコードを復元
				FcmRetransChangeMsg gmmsg = (FcmRetransChangeMsg)msg;
				FcrFileMngModel fileMngModel = gmmsg.getFileMngModel();
				try {
					// 再送区分変更
					FcrFileMngModel retModel = ao.getFileMngAxs().setRetrans(fileMngModel);
					// Completion is set before the null check, so a null result from setRetrans
					// still yields a successful reply, only without a replaced record and without
					// a changed notice.
					gmmsg.setComplete(true);
					if (retModel != null) {
						// クライアントに返すレコードを再設定
						gmmsg.setFileMngModel(retModel);
					}
					
					// アクション完了通知をクライアントに発行
					ao.getInputGate().send(aomsg);

					// The client's answer is sent before the changed notice is queued, and the
					// notice holds the single record returned by setRetrans.
					if (retModel != null) {
						if (obj instanceof FcmMonitorMsg) {
							// FcmFileMngChangedMsgでクライアントに通知
							// レコードがあれば返す
							Vector v = new Vector();
							v.addElement(retModel);
							FcmFileMngChangedMsg changedMsg = new FcmFileMngChangedMsg();
							changedMsg.setFileMngModels(v);
							FcsAOMessage sendAoMsg = ao.createAOMessage(changedMsg);
							ao.pushStock(sendAoMsg);
						}
					}
					return true;
				}catch(IOAxsException e){
					ao.writeFLog(gmmsg.getCommand() + " 異常が発生しました。",null,e); 
					ao.destroyAO(e);
					return false;
				}catch(NullAxsException e){
					ao.writeWLog(gmmsg.getCommand() + " データなしエラーが発生しました。",
									null,e); 
					gmmsg.setComplete(false);
					gmmsg.setError(e);
					ao.getInputGate().send(aomsg);
					return true;
				}catch(InvalidStatusAxsException e){
					ao.writeWLog(gmmsg.getCommand() + " ステータス変更不可エラーが発生しました。",
									null,e); 
					gmmsg.setComplete(false);
					gmmsg.setError(e);
					ao.getInputGate().send(aomsg);
					return true;
				}
			}
			// Any other message type inside the monitor wrapper is logged by class name and
			// rejected with false, with no reply.
			ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:" + msg.getClass().getName());
			return false;
		}
		ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:" + obj.getClass().getName());
		return false;
	}
}
