/*
 * Handles a wait re-registration request whose body is an FcmOuterMsg wrapping an
 * FcmRewaitRegiMsg. The record is saved through the support file manager, and the same AO message
 * is sent back through the InputGate marked complete, whether or not a record comes back. Unlike
 * restart registration, no status check or start request is made; a returned record is only
 * announced by pushing an FcmFileMngChangedMsg onto the stock after the reply. I/O failures
 * destroy the AO and return false, and duplicate, missing-data or invalid-status errors are
 * replied to with complete false and the exception, returning true.
 */
package vic.jft.client.ao.mng;

import java.util.Vector;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.ao.axs.InvalidStatusAxsException;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmFileMngChangedMsg;
import vic.jft.client.message.FcmOuterMsg;
import vic.jft.client.message.FcmRewaitRegiMsg;
import vic.jft.client.repository.DuplicateAxsException;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngModel;
import vic.jft.client.sys.FcsAOMessage;

/**
 * 待ち再登録アクションパターン。
 */

public class FcpRewaitReg extends FcpClientManager {

	/**	
	 * 待ち再登録(一括)アクション実行メソッド。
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
	 *		<dt>.レコードが存在する場合</dt>
	 *		<dd>
	 *			完了通知をクライアント(InputGate)に通知し、<br>
	 *			FcmFileMngChangedMsgをメッセージスタックにプッシュし、処理終了。<br>
	 *		</dd>
	 *	</dl>
		<script language="JavaScript">
			document.write('<a href="javascript:history.back();">戻る</a>');
		</script>
	 *
	 * 	@see vic.jft.client.message.FcmFileMngChangedMsg
	 */
	@Override
	public boolean apExecute(FcaClientManager ao) {
		FcsAOMessage aomsg = ao.peekMessage();
		Object obj = aomsg.getBody();
		if (obj instanceof FcmOuterMsg) {
			FcmOuterMsg outmsg = (FcmOuterMsg)obj;
			FcmBaseMsg msg = outmsg.getMsg();
			if (msg instanceof FcmRewaitRegiMsg) {
				ao.writeDLog("待ち再登録メッセージを受信しました。",null);

				// クライアントから転送されたメッセージを復元
				FcmRewaitRegiMsg gmmsg = (FcmRewaitRegiMsg)msg;
				FcrFileMngModel fileMngModel = gmmsg.getFileMngModel();
				try{
					//　転送基本情報登録
					FcrFileMngInfo retInfo = 
						(FcrFileMngInfo)ao.getSupportFileMng().setAndSave(fileMngModel);
					// A null result still counts as success: the client is told the request
					// completed, and no changed notice is pushed.
					if (retInfo == null) {
						gmmsg.setComplete(true);
						ao.getInputGate().send(aomsg);
						ao.writeDLog("待ち再登録データなし終了。",
							((FcrFileMngInfo)fileMngModel).toStringKey()
						);
					}else{
						// レコードが存在する場合
						gmmsg.setComplete(true);
						ao.getInputGate().send(aomsg);
						// Both log lines take their key from the client's model cast to
						// FcrFileMngInfo, so that model must be an FcrFileMngInfo or the cast
						// fails.
						ao.writeDLog(
							"待ち再登録正常終了。",
							((FcrFileMngInfo)fileMngModel).toStringKey()
						);

						// クライアントに通知する
						FcmFileMngChangedMsg changedMsg = new FcmFileMngChangedMsg();
						// The notice holds only retInfo, the record returned by setAndSave, rather
						// than the client's model.
						Vector v = new Vector();
						v.addElement(retInfo);
						changedMsg.setFileMngModels(v);
						FcsAOMessage sendAoMsg = ao.createAOMessage(changedMsg);
						ao.pushStock(sendAoMsg);
					}
					return true;
				}catch(IOAxsException e){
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
			// An FcmOuterMsg carrying another message type is logged by class name and rejected
			// with false, leaving the client without a reply.
			ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:" 
				+ msg.getClass().getName());
			return false;
		}
		ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:" 
			+ obj.getClass().getName());
		return false;
	}
}
