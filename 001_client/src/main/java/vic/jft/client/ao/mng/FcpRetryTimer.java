/*
 * Runs when a partner's retry timer fires, using the partner name held by the client manager. The
 * partner is dropped from the retry timer list, and its records are moved to
 * waiting-for-activation through the file management accessor. A start-transmit message is stacked
 * only when such a record exists, and no InputGate reply is sent.
 */
package vic.jft.client.ao.mng;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.message.FcmStartTransmitMsg;
import vic.jft.client.sys.FcsAOMessage;

/**
 * リトライタイマパターン。
 */

public class FcpRetryTimer extends FcpClientManager {

	/**	
	 * リトライタイムアクション実行メソッド。
	 *
	 *	<p>以下、処理特記事項を示す。</p>
	 *	
	 *	<p>　当該パートナのレコードを「起動待ち」状態に状態変更後、その起動待ちレコードの存在を<br>
	 *	確認する。もしレコードが存在しない場合には処理を終了する。<br>
	 *	</p>
	 *	
	 *	<p>　「起動待ち」状態に変更したレコードがある場合は、その起動待ちを実行するために<br>
	 *	FcmStartTransmitMsgメッセージをメッセージスタックにプッシュする。<br>
	 *	</p>
	 *	
	 *	<script language="JavaScript">
	 *		document.write('<a href="javascript:history.back();">戻る</a>');
	 *	</script>
	 *
	 * 	@see vic.jft.client.message.FcmStartTransmitMsg
	 */
	@Override
	public boolean apExecute(FcaClientManager ao) {
		String partnerName = ao.getPartnerName();
		ao.writeDLog("タイマーイベントを開始します。", "相手先：" + partnerName);
		
		// タイマリストから当該のパートナ名要素を削除
		ao.getRetryTimerList().remove(partnerName);
		boolean isEmpty = true;
		try {
			// The timer entry is already removed before this call, so an I/O failure, which
			// destroys the AO, leaves no timer for the partner.
			isEmpty = ao.getFileMngAxs().setPartnerWaitActive(partnerName);
		}catch(IOAxsException ex){
			ao.writeFLog("タイマイベント中に異常が発生しました。",
				"相手先：" + partnerName, ex);
			ao.destroyAO(ex);
			return false;
		}
		// A true result means the partner has no records to start; false is then returned and
		// nothing is stacked.
		if (isEmpty) {
			ao.writeDLog("起動レコードは存在しません。", partnerName);
			return false;
		}

		FcmStartTransmitMsg startMsg = new FcmStartTransmitMsg();
		FcsAOMessage sendAoMsg = ao.createAOMessage(startMsg);
		ao.pushStock(sendAoMsg);
		ao.writeDLog("タイマーイベントが正常終了しました。", "相手先：" + partnerName);
		return true;
	}
}
