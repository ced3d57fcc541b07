/*
 * Applies a system-maintenance message: the host takes the new system model from the message body
 * and writes an info log.
 */
package vic.jft.client.ao.common;

import vic.jft.client.message.FcmSystemMainteMsg;
import vic.jft.client.sys.FcsAOMessage;
import vic.jft.client.util.FcuParts;
import vic.jft.client.util.FcuPiece;

public class FcpSysInfoKeeper extends FcuPiece {

	/**
	 * Works like FcaPieceBase but casts to the FcaSysInfoKeeper interface, so any parts that
	 * implement it work, not only AOs.
	 */
	public FcuParts execute(FcuParts parts) {
		if(apbExecute((FcaSysInfoKeeper)parts)) {
			return parts;
		}
		else {
			return null;
		}
	}

	public boolean apbExecute(FcaSysInfoKeeper ao) {
		FcsAOMessage aomsg = ao.peekMessage();
		Object msg = aomsg.getBody();
		if (msg instanceof FcmSystemMainteMsg) {
			FcmSystemMainteMsg gmmsg = (FcmSystemMainteMsg)msg;
			ao.setSystemModel(gmmsg.getSystemModel());
			ao.writeILog("システム情報が更新されました。", null);
		}
		else {
			// Any other body type is logged as unexpected and leads to null parts.
			ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:" + msg.getClass().getName());
			return false;
		}
		return true;
	}
}
