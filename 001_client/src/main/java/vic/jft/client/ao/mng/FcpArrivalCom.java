/*
 * Handles the completion message of an incoming transfer. Partner name, partner file ID, access
 * key, send/receive kind and the retransmit flag go to the file-management support, which returns
 * a communication object. Its file model and first file-management model are copied into the
 * message, and the message is sent through the input gate. When management models exist, an
 * FcmFileMngChangedMsg carrying all of them is pushed onto this AO's stock. IOAxsException
 * destroys the AO; NullAxsException sends the message back with complete false.
 */
package vic.jft.client.ao.mng;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.FcaCommunicationObj;
import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.message.FcmArrivalComMsg;
import vic.jft.client.message.FcmFileMngChangedMsg;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.repository.info.FcrFileMngModel;
import vic.jft.client.sys.FcsAOMessage;

/**
 * 着信通信完了メッセージを受け取り、
 * ネットワークＡＯにメッセージを渡すための
 * 制御処理を行うためのクラスです。<br><br>
 */

public class FcpArrivalCom extends FcpClientManager {
	
	// ***********************************************
	// メソッド名		：apExecute
	// 処理概要		：着信通信完了メッセージのパースを実行
	// 返り値			：trueまたはfalse<br>
	// ***********************************************
		
	public boolean apExecute(FcaClientManager ao)
	{
		// ストックからのメッセージを取り出す。
		FcsAOMessage aomsg = ao.peekMessage();

		// メッセージを取り出す
		Object msg= aomsg.getBody();

		// 要求メッセージの読み込み
		if (msg instanceof FcmArrivalComMsg) {
			ao.writeDLog("着信通信メッセージを受信しました。", null);
		        
			// データベースからのファイル管理情報の照合
			// 相手名，相手ＦＩＤ，アクセスキー，送受区分で照合する。

			FcmArrivalComMsg gmmsg = (FcmArrivalComMsg)msg;

			// 相手名
			String partnerName = gmmsg.getPartnerName();
			// 相手ＦＩＤ
			String prtFileName = gmmsg.getPrtFileName();
			// アクセスキー
			String accessKey = gmmsg.getAccessKey();
			// 送受区分
			int sndRcvKbn = gmmsg.getSndRcvKbn();
			// 再送の有無
			boolean retransmit  = gmmsg.isRetransmitting();
			
			try {
				// 着信情報を設定
				FcaCommunicationObj retValue = ao.getSupportFileMng().setArrivalCom(partnerName, prtFileName, accessKey, sndRcvKbn, retransmit);
				
				// メッセージに詰め替え、または完了状態を設定する。
				gmmsg.setComplete(true);
				gmmsg.setFileModel(retValue.getFileModel());	// ファイルモデル
				// Only the first element of the returned management models is placed on the reply;
				// the full Vector goes into the change notice below.
				if (retValue.getFileMngModels() != null) {
					gmmsg.setFileMngModel((FcrFileMngModel)retValue.getFileMngModels().elementAt(0));	// ファイル管理情報モデルを設定する。
				} else {
					gmmsg.setFileMngModel(null);
				}
				
				// メッセージを送信する。
				ao.getInputGate().send(aomsg);
				
				// The reply has already been sent at this point, so this check only decides
				// whether a change notice is queued.
				if (retValue.getFileMngModels() == null) {
					return false;
				}

				// 構造管理ＡＯにメッセージを送信する。
				FcmFileMngChangedMsg sendMsg = new FcmFileMngChangedMsg();
				sendMsg.setFileMngModels(retValue.getFileMngModels());
				// The notice is wrapped as a new AO message and pushed onto this AO's own stock,
				// after the reply has gone out.
				FcsAOMessage sendAoMsg = ao.createAOMessage(sendMsg);
					
				// ストックに追加する。
				ao.pushStock(sendAoMsg);
					
				// True only on the path that queued a change notice.
				return true;
				
			} catch (IOAxsException e) {			
				// ログファイルに出力する。
				ao.writeFLog(gmmsg.getCommand() + " 異常が発生しました。", null, e);
			             
				// 異常を通知先ＡＯに送信する。
				ao.destroyAO(e);

				// After destroyAO no reply is sent for this message.
				return false;
				
			} catch (NullAxsException e) {
				// ログファイルに出力する。
				ao.writeDLog(gmmsg.getCommand() + " ファイル管理情報が取得できませんでした。" + e, null);
				
				// メッセージをセットする。
				gmmsg.setComplete(false);
				// The exception travels back in the message, so the requester sees why the lookup
				// failed.
				gmmsg.setError(e);
				
				// メッセージを送信する。
				ao.getInputGate().send(aomsg);
				
				return false;
				
			} // end catch

			// 要求メッセージの読み込み以外
		} else {
			ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:" + msg.getClass().getName());
			
			return false;
		}
	}
}
