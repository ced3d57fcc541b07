/*
 * Sends every stocked message through the AO's output gate, logging each one, and returns true
 * once the stock is empty.
 */
package vic.jft.client.ao.common;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.sys.FcsAOMessage;
import vic.jplan.apbase.AOGateException;

public class FcpOneWaySender extends FcaPieceBase {

	public boolean apbExecute(FcaAOBase ao) {
		Object obj = null;
		while ((obj = ao.popStock()) != null) {
			if (obj instanceof FcsAOMessage) {
				FcsAOMessage msg = (FcsAOMessage)obj;
				try {
					ao.getOutputGate().send(msg);
					ao.writeILog("メッセージ送信しました。", "送信メッセージ:" + msg.getBody());
					//Scenarioを継続する。
				}
				catch (AOGateException ae) {
					// A gate failure is fatal: the AO is destroyed with the cause and false is
					// returned at once.
					ao.writeFLog("メッセージ送信出来ませんでした。", "送信メッセージ:" + msg.getBody(), ae);
					ao.destroyAO(ae);
					return false;
				}
			}
			else {
				// A stock entry that is not a message stops with false but leaves the AO alive.
				ao.writeWLog("予期せぬメッセージがスタックに設定されています。", "クラス名:" + obj.getClass().getName());
				return false;				
			}
		}
		return true;
	}

}
