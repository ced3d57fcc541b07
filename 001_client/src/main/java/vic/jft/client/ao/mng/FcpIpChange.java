/*
 * Handles an IP switch request wrapped in an FcmOuterMsg by asking the partner repository to
 * change that partner's IP selector, then replying on the input gate with the resulting value and
 * complete=true. A repository I/O failure is logged as fatal, destroys the AO and returns false.
 * Missing data instead replies with complete=false and the exception attached, returning true. Any
 * other message is logged as a warning and returns false.
 */
package vic.jft.client.ao.mng;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.FcaPartnerAxs;
import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmIpChangeMsg;
import vic.jft.client.message.FcmOuterMsg;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.sys.FcsAOMessage;

/**
 * <p>タイトル: FcpIpChange</p>
 *
 * <p>説明: IPアドレス切替機能クラス</p>
 */
public class FcpIpChange extends FcpClientManager {
	@Override
	public boolean apExecute( FcaClientManager ao ) {
		// The message is peeked, not removed, and this same aomsg is sent back later, so the reply
		// is the caller's own request with updated fields.
		FcsAOMessage aomsg = ao.peekMessage();
		Object obj = aomsg.getBody();

		// 受信データがFcmOuterMsgの場合
		if ( obj instanceof FcmOuterMsg ) {
			// 受信データをFcmOuterMsgに変換する
			FcmOuterMsg outmsg = (FcmOuterMsg)obj;
			FcmBaseMsg msg = outmsg.getMsg();

			if ( msg instanceof FcmIpChangeMsg ) {
				ao.writeDLog( "IPアドレス切替メッセージを受信しました。", null );

				FcmIpChangeMsg gmmsg = (FcmIpChangeMsg)msg;

				try {
					// 相手先情報リポジトリのIP区分を切り替える
					int ip = 0;
					FcaPartnerAxs axs = ao.getPartnerAxs();
					// 「１つ目のIPへ変更」の場合
					if(gmmsg.isChgIp1()){
						// Index 0 selects the first IP and 1 the second; if neither flag is set,
						// -1 is passed and changeIpKbn decides the outcome.
						ip = axs.changeIpKbn( gmmsg.getPartnerName(), 0 );
					}
					// 「２つ目のIPへ変更」の場合
					else if(gmmsg.isChgIp2()){

						ip = axs.changeIpKbn( gmmsg.getPartnerName(), 1 );
					}
					// 上記以外の場合
					else{
						ip = axs.changeIpKbn( gmmsg.getPartnerName(), -1 );
					}
					// The reply carries the value returned by changeIpKbn, not the requested
					// index.
					gmmsg.setIpKbn(ip);
					gmmsg.setComplete( true );
					ao.getInputGate().send( aomsg );

					return true;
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
