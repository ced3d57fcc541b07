/*
 * Brings the line up according to the adapter's state. An interrupted adapter is resumed, a
 * calling or connected one is left alone, a server without arrival service is skipped, and
 * otherwise the adapter is opened and waits for calls. False is returned when a call or connection
 * is already under way; true is returned otherwise. On DException the abend flag is set, the
 * session event records the error, and server mode either pauses after a bind error or destroys
 * the state machine.
 */
package vic.jft.client.ao.net;

import java.net.BindException;

import vic.jft.client.ao.FcaNetControler;
import vic.jplan.net.FileTransferAdapter;
import vic.jplan.net.SessionEvent;
import vic.jplan.util.DException;

/**
 * 回線接続を実行する。
 * サーバ待機の場合は着信時に抜ける。
 */
public class FcpNetOpen extends FcpNetControler {
	/**
	 * 回線接続を実行する。
	 * <p>
	 */
	@Override
	public boolean apExecute(FcaNetControler ao) {
		FileTransferAdapter adapter = ao.getAdapter();
		try {
			ao.writeDLog("status:" + (adapter.isConnected()?"CONNECT":"----") +
					"/" + (adapter.isCallWaiting()?"CALL WAITING":"----") +
					"/" + (adapter.isInterrupted()?"INTERUPT":"----") +
					"/" + (adapter.isCalling()?"CALLING":"----"),
					"NetOpen", adapter);
			if (adapter.isInterrupted()) {//中断状態ならリジューム
				ao.writeDLog(" Resume,", "because interrupted.", null);
				adapter.resume();
				// After resume the adapter may already be calling or connected, which gives the
				// same false result as the check below.
				if (adapter.isCalling() || adapter.isConnected()) {//リジューム後に接続・発信があればFに抜ける。
					ao.writeDLog(" Client,","calling or connected.",null);
					return false;
				}
				return true;
			}
			if (adapter.isCalling() || adapter.isConnected()) {//発信中or接続済みならFへ
				ao.writeDLog(" Client,","calling or connected.",null);
				return false;
			}
			// A server adapter opens only after arrival service has been notified to the state
			// machine.
			if (adapter.isServer() && !ao.isArrivalService()) {//着信サービス通知されていなければFへ
				ao.writeDLog(" Server","no arrival service.",null);
				return false;
			}
			ao.writeDLog(" Open","",null);
			adapter.open();//ここから受信待ちになる。
			return true;
		} catch (DException ex) {
			setAbend(true);
			ao.writeWLog("回線接続エラー", "", ex);
			if (ao.getSessionEvent() == null) {
				ao.setSessionEvent( new SessionEvent("session erred.", ex) );
			}
			// This runs even when the event was just created with ex, so the event always ends up
			// holding this exception and any earlier one is replaced.
			ao.getSessionEvent().setException(ex);
			if (adapter.isServer()) {//サーバー待機の場合はエラーが発生してもリトライ
				// A BindException as detail means the listening address is in use; the 1024 ms
				// pause and the true result let the open be attempted again.
				if (ex.getDetail() instanceof BindException) { //ex is SocketException && msg "Address already in use."
					try {
						Thread.sleep(1024);//BINDエラーが発生した場合には少しスリープする
					} catch (InterruptedException e) {
						// Restores the interrupt flag that catching InterruptedException cleared.
						Thread.currentThread().interrupt();
					}
				} else {
					ao.destroyAO(ex);
				}
				return true;
			}
			// An interrupted client that fails switches the adapter to server mode and restarts
			// receiving; if the resume also fails, the state machine is destroyed.
			if (adapter.isInterrupted()) {//通信中断時
				adapter.setServer();//サーバ待機へ遷移する。
				ao.restartReceiving();//サーバから受信再開する。
				try {
					adapter.resume();
				} catch (DException rex) {
					ao.destroyAO(rex);
				}
				setAbend(true);
			}
			return true;
		}
	}
}
