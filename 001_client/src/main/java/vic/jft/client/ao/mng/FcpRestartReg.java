/*
 * Handles a restart-registration request taken from the head of the client manager's message
 * queue, where the body must be an FcmOuterMsg wrapping an FcmRestartRegiMsg. The request's record
 * is saved through the support file manager, and the same AO message is sent back through the
 * InputGate with its completion flag and any error set. When the saved record is waiting for
 * activation, a start-transmit message is pushed onto the stock and the inherited one-way sender
 * runs before the reply, so its result decides the completion flag. Whenever a record comes back,
 * an FcmFileMngChangedMsg holding it is pushed after the reply. I/O failures destroy the AO and
 * return false, while repository rule failures are replied to as errors and return true.
 */
package vic.jft.client.ao.mng;

import java.util.Vector;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.FcaStatusChecker;
import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.ao.axs.InvalidStatusAxsException;
import vic.jft.client.ao.common.FcpOneWaySender;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmFileMngChangedMsg;
import vic.jft.client.message.FcmOuterMsg;
import vic.jft.client.message.FcmRestartRegiMsg;
import vic.jft.client.message.FcmStartTransmitMsg;
import vic.jft.client.repository.DuplicateAxsException;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngModel;
import vic.jft.client.sys.FcsAOMessage;

/**
 * 再起動登録アクションパターン。
 */

public class FcpRestartReg extends FcpOneWaySender {

	/**	
	 * 再起動登録(一括)アクション実行メソッド。
	 *
	 *	<p>以下、処理特記事項を示す。</p>
	 *	
	 *	<p>　クライアントから転送されたFcrFileMngModelをそのまま登録する。ここで登録されるレコードは<br>
	 *		FcrFileMngInfo(転送基本情報)クラスとして扱う。<br>
	 *	</p>
	 *	
	 *	<p>　登録結果のレコードをもとに、以下、レコードの状態毎に<br>
	 *		下記の処理を行ない、終了する。<br>
	 *	</p>
	 *	
	 *	<dl>
	 *		<dt>.レコードが存在しない場合</dt>
	 *		<dd>
	 *			完了通知をクライアント(InputGate)に通知し、処理を終了する。<br>
	 *		</dd>
	 *	</dl>
	 *	
	 *	<dl>
	 *		<dt>.レコードが存在し、かつ「起動待ち」の場合</dt>
	 *		<dd>
	 *			FcmStartTransmitMsgをメッセージスタックにプッシュして起動依頼を送信し、<br>
	 *			結果を完了通知としてクライアント(InputGate)に通知する。<br>
	 *			その後FcmFileMngChangedMsgをメッセージスタックにプッシュする。<br>
	 *		</dd>
	 *	</dl>
	 *	
	 *	<dl>
	 *		<dt>.レコードが存在し、かつ「起動待ち」以外の場合</dt>
	 *		<dd>
	 *			完了通知をクライアント(InputGate)に通知し、<br>
	 *			FcmFileMngChangedMsgをメッセージスタックにプッシュし、処理を終了する。<br>
	 *		</dd>
	 *	</dl>
	 *	
	 *	<script language="JavaScript">
	 *		document.write('<a href="javascript:history.back();">戻る</a>');
	 *	</script>
	 *
	 *	@param parentAo AOを指定します。
	 * 	@see vic.jft.client.message.FcmFileMngChangedMsg
	 * 	@see vic.jft.client.message.FcmStartTransmitMsg
	 */
	@Override
	public boolean apbExecute(FcaAOBase parentAo){
		FcaClientManager ao = (FcaClientManager)parentAo;
		// The message is peeked rather than removed, and this same object is what goes back to
		// InputGate, so setComplete and setError on the inner request change the reply the client
		// receives.
		FcsAOMessage aomsg = ao.peekMessage();
		Object obj = aomsg.getBody();
		if( obj instanceof FcmOuterMsg ){
			FcmOuterMsg outmsg = (FcmOuterMsg)obj;
			FcmBaseMsg msg = outmsg.getMsg();
			if( msg instanceof FcmRestartRegiMsg ){
				ao.writeDLog("再起動登録メッセージを受信しました。",null);
					
				// クライアントから転送されたメッセージを復元
				FcmRestartRegiMsg gmmsg = (FcmRestartRegiMsg)msg;
				FcrFileMngModel fileMngModel = gmmsg.getFileMngModel();
				try {
					// 転送基本情報登録
					FcrFileMngInfo retInfo = 
						(FcrFileMngInfo)ao.getSupportFileMng().setAndSave(fileMngModel);
					// A null result from setAndSave means no record remains to report; the request
					// is still answered as complete, and no changed notice is pushed.
					if (retInfo == null) {
						gmmsg.setComplete(true);					
						ao.getInputGate().send(aomsg);
						ao.writeDLog(
							"再起動登録データなし終了。",
							((FcrFileMngInfo)fileMngModel).toStringKey()
						);
					}else{
						// The status check runs on the saved record, not on the one the client
						// sent, so the stored state decides whether a start request is made.
						FcaStatusChecker checker = new FcaStatusChecker();
						checker.setFileMngModel(retInfo);
						if (checker.isWaitActive()) {
							// レコードが存在し起動待ちの場合
							FcmStartTransmitMsg startMsg = new FcmStartTransmitMsg();
							FcsAOMessage sendAoMsg = ao.createAOMessage(startMsg);
							// The start request is stacked before the base sender runs; if sending
							// fails, the reply carries complete false, but the changed notice
							// below is still pushed and the method returns true.
							ao.pushStock(sendAoMsg);
							// 送信部のsuperは基底クラスの関数を呼ぶ。
							if (super.apbExecute(ao)) {
								gmmsg.setComplete(true);
								ao.getInputGate().send(aomsg);
								ao.writeDLog("再起動登録正常終了。",retInfo.toStringKey());
							}else{
								ao.writeDLog("起動依頼の送信に失敗しました。",null);
								gmmsg.setComplete(false);
								ao.getInputGate().send(aomsg);
							}
						}else{
							// レコードが存在しかつ起動待ち以外の場合
							gmmsg.setComplete(true);
							ao.getInputGate().send(aomsg);
							// The key logged here is taken from the client's model, not from
							// retInfo.
							ao.writeDLog("再起動登録「起動待ち」以外終了。",
								((FcrFileMngInfo)fileMngModel).toStringKey()
							);
						}
						// 起動待ち、レコードが存在しかつ起動待ち以外の場合には
						// クライアントに通知する必要がある。
						FcmFileMngChangedMsg changedMsg = new FcmFileMngChangedMsg();
						// The notice carries exactly one record, the saved retInfo, in both the
						// waiting and the non-waiting branch.
						Vector v = new Vector();
						v.addElement(retInfo);
						changedMsg.setFileMngModels(v);
						FcsAOMessage sendAoMsg = ao.createAOMessage(changedMsg);
						ao.pushStock(sendAoMsg);
					}
					return true;
					
				}catch(IOAxsException e){
					// Only an I/O failure ends without a reply: the AO is destroyed and false is
					// returned, whereas the three repository exceptions below answer the client
					// with complete false and the exception attached.
					ao.writeFLog(gmmsg.getCommand() + " 異常が発生しました。",null,e); 
					ao.destroyAO(e);
					return false;
				}catch(DuplicateAxsException e){
					ao.writeWLog(gmmsg.getCommand() + " 重複エラーが発生しました。",null,e); 
					gmmsg.setComplete(false);
					gmmsg.setError(e);
					ao.getInputGate().send(aomsg);
					return true;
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
			// Reached when the outer wrapper holds some other message type; it is logged by class
			// name and false is returned without any reply.
			ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:" + msg.getClass().getName());
			return false;
		}
		ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:" + obj.getClass().getName());
		return false;
	}
}
