/*
 * Applies a job status change, received directly as an FcmJobStsChangeMsg body, to the file
 * management repository and answers the sender on the input gate. When the repository returns an
 * updated model, it is wrapped in a one-element FcmFileMngChangedMsg and pushed to the stock, and
 * only that path returns true. A null result, missing data or an unexpected message returns false;
 * an I/O failure also destroys the AO.
 */
package vic.jft.client.ao.mng;

import java.util.Vector;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.message.FcmFileMngChangedMsg;
import vic.jft.client.message.FcmJobStsChangeMsg;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.repository.info.FcrFileMngModel;
import vic.jft.client.sys.FcsAOMessage;

/**
 * <p>タイトル: FcpJobSts</p>
 *
 * <p>説明: JOBステータス変更機能クラス</p>
 */
public class FcpJobSts extends FcpClientManager {
	@Override
	public boolean apExecute( FcaClientManager ao ) {
		FcsAOMessage aomsg = ao.peekMessage();
		Object msg = aomsg.getBody();

		//受信データがFcmJobStsChangeMsgの場合
		if ( msg instanceof FcmJobStsChangeMsg ) {
			ao.writeDLog( "ＪＯＢステータス変更メッセージを受信しました。",
                          null );

			//受信データをFcmJobStsChangeMsgに変換する
			FcmJobStsChangeMsg gmmsg = (FcmJobStsChangeMsg)msg;
			FcrFileMngModel fileMngModel = gmmsg.getFileMngModel();

			try {
				// ファイル管理情報リポジトリにJOBステータスを設定する
				FcrFileMngModel retModel = ao.getFileMngAxs().setJobSts( fileMngModel );

				// 完了メッセージ送信(入出力間)
				gmmsg.setComplete( true );
				// The completion reply goes out before the result is checked, so the sender sees
				// complete=true even when setJobSts returns null and false is returned.
				ao.getInputGate().send( aomsg );

				if ( retModel == null ) {
					return false;

				}
				else {
					Vector v = new Vector();
					v.addElement( retModel );

					FcmFileMngChangedMsg changedMsg = new FcmFileMngChangedMsg();
					changedMsg.setFileMngModels( v );

					FcsAOMessage sendAoMsg = ao.createAOMessage( changedMsg );
					ao.pushStock( sendAoMsg );

					return true;
				}
			}
			catch ( IOAxsException e ) {
				ao.writeFLog( gmmsg.getCommand() + " 異常が発生しました。", null, e );
				ao.destroyAO( e );
				return false;
			}
			catch ( NullAxsException e ) {
				ao.writeWLog( gmmsg.getCommand() + " データなしエラーが発生しました。", null, e );
				gmmsg.setComplete( false );
				gmmsg.setError( e );
				ao.getInputGate().send( aomsg );
				// This path answers the sender with the error but, unlike the other handlers in
				// this package, returns false.
				return false;

		}
		}
		else {
			ao.writeWLog( "予期せぬメッセージを受信しました。",
                          "クラス名:" + msg.getClass().getName() );
			return false;
		}
	}
}
