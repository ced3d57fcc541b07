/*
 * Handles a retry-cancel request whose body is an FcmMonitorMsg wrapping an FcmRetryCancelMsg that
 * holds a vector of records. The file management accessor cancels the retries and returns a vector
 * of changed records, which replaces the request's records so the reply carries them. If the
 * partner of the first request record has no records left waiting for retry, that partner is
 * dropped from the retry timer list and the network-use list. If the partner also has records
 * waiting for activation, a start request is stacked and the inherited one-way sender decides the
 * completion flag. The reply goes back through the InputGate, and a changed notice follows when
 * the result is non-empty.
 */
package vic.jft.client.ao.mng;

import java.util.Vector;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.ao.axs.InvalidStatusAxsException;
import vic.jft.client.ao.common.FcpOneWaySender;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmFileMngChangedMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmOuterMsg;
import vic.jft.client.message.FcmRetryCancelMsg;
import vic.jft.client.message.FcmStartTransmitMsg;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.sys.ClientSys;
import vic.jft.client.sys.FcsAOMessage;

/**
 * リトライキャンセルアクションパターン。
 */

public class FcpRetryCancel extends FcpOneWaySender {

	/**	
	 * リトライキャンセルアクション実行メソッド。
	 *
	 *	<p>以下、処理特記事項を示す。</p>
	 *	
	 *	<p>　指定されたレコードをリトライキャンセルする。<br>
	 *		setRetryCancelメソッドによって複数のレコードが返されるため、<br>
	 *		そのまま表示上のレコードに反映する。<br>
	 *	</p>
	 *	
	 *	<p>　先頭レコードのパートナ名に「リトライ待ち」状態のレコードが存在しない場合は、<br>
	 *		リトライタイマリストとネット使用リストから除外する。また、「起動待ち」状態の<br>
	 *		レコードが存在する場合は、起動依頼をAOメッセージスタックに<br>
	 *		プッシュする。そしてクライアントに完了通知をクライアント(InputGate)に<br>
	 *		通知する。<br>
	 *	</p>
	 *	
	 *	<p>　以後、状態変更したレコードが存在する場合にはFcmFileMngChangedMsgにレコードを設定し、<br>
	 *		メッセージスタックにプッシュし、処理を終了する。<br>
	 *	</p>
	 *	
	 *	<script language="JavaScript">
	 *		document.write('<a href="javascript:history.back();">戻る</a>');
	 *	</script>
	 *
	 *	@param parentAo AOを指定します。
	 * 	@see vic.jft.client.message.FcmFileMngChangedMsg
	 */
	@Override
	public boolean apbExecute(FcaAOBase parentAo){
		FcaClientManager ao = (FcaClientManager)parentAo;
		FcsAOMessage aomsg = ao.peekMessage();
		Object obj = aomsg.getBody();
		if( obj instanceof FcmMonitorMsg ){
			FcmMonitorMsg monimsg = (FcmMonitorMsg)obj;
			FcmBaseMsg msg = monimsg.getMsg();
			if (msg instanceof FcmRetryCancelMsg) {
				ao.writeDLog("リトライキャンセルメッセージを受信しました。",null);
				
				// クライアントから転送されたレコードベクタを復元
				FcmRetryCancelMsg gmmsg = (FcmRetryCancelMsg)msg;
				Vector v = gmmsg.getFileMngModels();
				try {
					// リトライキャンセル
					Vector reVec = ao.getFileMngAxs().setRetryCancel(v);
					// The partner name is read from the first element of the request vector, not
					// from the result, so the request needs at least one record, and only that
					// partner's lists are checked and cleaned.
					String partnerName = ((FcrFileMngInfo)v.elementAt(0)).getPartnerName();
					// 処理後のレコードベクタをもとに再設定
					gmmsg.setFileMngModels(reVec);
					// Retry-timer and network-use entries are removed only when nothing for the
					// partner is still waiting for retry; otherwise the lists stay as they are and
					// the request simply completes.
					if (ao.getFileMngAxs().isEmptyPartnerWaitRetry(partnerName)) {
						ao.getRetryTimerList().remove(partnerName);
						ao.getNetActList().remove(partnerName);
						ClientSys.println(ClientSys.RELEASE, "###DEBUG### NetActList remove. ptr=" + partnerName + " " + ao.getNetActList(),this);
						if (!ao.getFileMngAxs().isEmptyPartnerWaitActive(partnerName)) {
							ao.writeDLog("起動待ちのデータが存在します。",null);
							FcmStartTransmitMsg startMsg = new FcmStartTransmitMsg();
							FcsAOMessage sendAoMsg = ao.createAOMessage(startMsg);
							// As in the restart handler, the start request is stacked before the
							// base sender runs, and a false result from the sender turns the reply
							// into complete false while the method still returns true.
							ao.pushStock(sendAoMsg);
							// 送信部のsuperは基底クラスの関数を呼ぶ。
							if (super.apbExecute(ao)) {
								gmmsg.setComplete(true);
								ao.getInputGate().send(aomsg);
							}else{
								ao.writeDLog("起動依頼の送信に失敗しました。",null);
								gmmsg.setComplete(false);
								ao.getInputGate().send(aomsg);
							}
						}else{
							// 起動待ちが存在しないため
							gmmsg.setComplete(true);
							ao.getInputGate().send(aomsg);
						}						
					}else{
						// リトライ待ちが存在しているため
						gmmsg.setComplete(true);
						ao.getInputGate().send(aomsg);
					}

					// ベクタが何も無い場合は処理しない
					if (!reVec.isEmpty()) {
						// The notice is stacked only when the body is also an FcmOuterMsg;
						// otherwise the reply is the only output.
						if (obj instanceof FcmOuterMsg) {
							// FcmFileMngChangedMsgでクライアントに通知
							FcmFileMngChangedMsg changedMsg = new FcmFileMngChangedMsg();
							changedMsg.setFileMngModels(reVec);
							FcsAOMessage sendAoMsg = ao.createAOMessage(changedMsg);
							ao.pushStock(sendAoMsg);
						}
					}
					return true;
				}catch(IOAxsException e){
					// An I/O failure destroys the AO without replying to InputGate, and false ends the
					// chain, as in the sibling handlers.
					ao.writeFLog(gmmsg.getCommand() + " 異常が発生しました。",null,e); 
					ao.destroyAO(e);
					return false;
				}catch(NullAxsException e){
					ao.writeWLog(gmmsg.getCommand() + " データなしエラーが発生しました。",
									null,e); 
					// Missing data and invalid status both reply with complete false and the
					// exception attached, and return true so the AO keeps running.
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
			ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:" + msg.getClass().getName());
			return false;
		}
		ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:" + obj.getClass().getName());
		return false;
	}
}
