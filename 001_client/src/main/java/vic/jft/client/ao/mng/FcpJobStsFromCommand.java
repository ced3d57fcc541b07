/*
 * Applies a job status change sent by an operation command as an FcmJobStsChangeMsg inside an
 * FcmMonitorMsg. A non-null result from setJobSts replaces the model in the request, and the same
 * message is then returned on the input gate with complete=true, so the command side sees the
 * stored state. A change notification is pushed to the stock only when the result is non-null and
 * the body is also an FcmOuterMsg. I/O failures log fatally, destroy the AO and return false.
 * Missing data replies with complete=false and the error, returning true.
 */
package vic.jft.client.ao.mng;

import java.util.Vector;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmFileMngChangedMsg;
import vic.jft.client.message.FcmJobStsChangeMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmOuterMsg;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.repository.info.FcrFileMngModel;
import vic.jft.client.sys.FcsAOMessage;

/**
 * <p>タイトル: FcpJobStsFromCommand</p>
 *
 * <p>説明: 運用コマンドからのJOBステータス変更機能クラス</p>
 */
public class FcpJobStsFromCommand extends FcpClientManager {
	@Override
	public boolean apExecute( FcaClientManager ao ) {
		FcsAOMessage aomsg = ao.peekMessage();
		Object obj = aomsg.getBody();

		// 受信データがFcmMonitorMsgの場合
		if ( obj instanceof FcmMonitorMsg ) {
			// 受信データをFcmMonitorMsgに変換する
			FcmMonitorMsg monimsg = (FcmMonitorMsg)obj;
			FcmBaseMsg msg = monimsg.getMsg();

			if ( msg instanceof FcmJobStsChangeMsg ) {
				ao.writeDLog( "ＪＯＢステータス変更メッセージを受信しました。",
                              null );

				FcmJobStsChangeMsg gmmsg = (FcmJobStsChangeMsg)msg;
                FcrFileMngModel fileMngModel = gmmsg.getFileMngModel();

                try {
                    //ＩＯコンポーネントにＪＯＢステータス変更を依頼する
                    FcrFileMngModel retModel = ao.getFileMngAxs().setJobSts( fileMngModel );

                    // リターンコードを設定
                    gmmsg.setComplete( true );

                    // 結果のモデルがある場合はセットする。
                    if ( retModel != null ) {

                    	// With a null result the reply keeps the model that was sent in.
                    	gmmsg.setFileMngModel( retModel );
                    }

                    // 入出力間(運用コマンド側)に返却
                    ao.getInputGate().send( aomsg );

                    // 結果のモデルがある場合、ファイル管理情報リポジトリ変更を通知する
                    if ( (retModel != null) &&
                        (obj instanceof FcmOuterMsg) ) {
                        // The notification lists exactly one model, the one returned by setJobSts.
                        Vector v = new Vector();
                        v.addElement( retModel );

                        FcmFileMngChangedMsg changedMsg = new FcmFileMngChangedMsg();
                        changedMsg.setFileMngModels( v );

                        FcsAOMessage sendAoMsg = ao.createAOMessage( changedMsg );
                        ao.pushStock( sendAoMsg );
                    }

                    // True is returned whether or not a notification was pushed.
                    return true;
                }
                catch ( IOAxsException e ) {
                    // 異常終了とする。
                    ao.writeFLog( gmmsg.getCommand() + " 異常が発生しました。", null, e );
                    ao.destroyAO( e );
                    return false;
                }
                catch ( NullAxsException e ) {
                    // 返却する。
                    ao.writeWLog( gmmsg.getCommand() + " データなしエラーが発生しました。", null, e );
                    gmmsg.setComplete( false );
                    gmmsg.setError( e );
                    ao.getInputGate().send( aomsg );

                    // The command side is answered with the error and the message counts as
                    // handled, so true is returned.
                    return true;
                }
			}
			else {
				ao.writeWLog( "予期せぬメッセージを受信しました。",
                              "クラス名:" + msg.getClass().getName() );
				return false;
			}
		}
		else {
			ao.writeWLog( "予期せぬメッセージを受信しました。",
                          "クラス名:" + obj.getClass().getName() );
			return false;
		}
	}
}
