/*
 * Sends the object on top of the state machine's stock to the server and, when the reply is
 * complete, pushes the reply body back onto the stock for the next step. A transport failure or an
 * incomplete reply sets the abend flag instead and pushes nothing. Subclasses decide through
 * messageErrorDetail whether the error reply is logged here. apExecute returns true on every path,
 * so callers must check isAbend rather than the return value.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.sys.FcsAOMessage;
import vic.jplan.apbase.AOGateException;
import vic.jplan.util.DException;

/**
 * 送信メッセージへの返信をサーバに問い合わせする。
 * サーバ問い合わせエラー返信の場合は
 * アブエンド終了する。<br>
 * 宣言する状態機械が FcaNetControler でなければならない。
 */
public abstract  class FcpNetInquire extends FcpNetControler {
	/**
	 * 送受信電文処理。
	 * <BR>
	 */
	@Override
	public  boolean apExecute(FcaNetControler ao ) {
		Object              o = null;
		FcsAOMessage  	msg  = null;
		FcsAOMessage  	reply  = null;
		FcmBaseMsg      body = null;
		// The request is popped, so the caller must push it beforehand; after a failure the stock
		// no longer holds it.
		o = ao.popStock();
		msg = ao.createAOMessage(o);
		try {
			reply = ao.getOutputGate().callServer(msg);
		} catch (AOGateException ex) {
			setAbend(true);
			ao.writeWLog("メッセージの送受信に失敗しました。", "",ex);
			return true;//正常終了
		}
		body = (FcmBaseMsg) reply.getBody();
		if( body.isComplete() == false ){//異常回答
			setAbend(true);
        	// Only the first error is kept: an exception already recorded in the session event is
        	// not overwritten, and an error that is not a DException is not stored.
        	if (ao.getSessionEvent() != null && ao.getSessionEvent().getException() == null) {
        		if (body.getError() instanceof DException) {
        			ao.getSessionEvent().setException( (DException) body.getError() );
        		}
        	}
			if (messageErrorDetail(ao, body)) {//ログ出力抑制。
				ao.writeWLog("異常回答を受信しました。", "メッセージ：" + body, body.getError() );
			}
			return true;//正常終了
		}

		ao.pushStock(body);
		return true;//正常終了
	}

	/**
	 * 問い合わせエラー時のメッセージ返信処理。
	 * @param ao
	 * @param body 回答
	 * @return true:ログ出力 false:ログ出力しない。
	 */
	protected abstract boolean messageErrorDetail(FcaNetControler ao, FcmBaseMsg body);
}
