/*
 * Pops each message the AO has stocked and broadcasts it through the output gate, logging every
 * send. A broadcast failure logs the logical destination and each name, then discards the
 * remaining stock and still returns true. A gate failure also discards the rest but returns false.
 * A stock entry that is not a message stops the loop with false.
 */
package vic.jft.client.ao.common;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.sys.BroadcastException;
import vic.jft.client.sys.ClientSys;
import vic.jft.client.sys.FcsAOMessage;
import vic.jft.client.sys.FcsOutputGate;
import vic.jplan.apbase.AOGateException;

public class FcpOneWayBroadcaster extends FcaPieceBase {

	public boolean apbExecute(FcaAOBase ao) {
		FcsOutputGate output = ao.getOutputGate();
		output.setBroadcast(true);
		Object obj = null;
		int cnt = 0;
		while ((obj = ao.popStock()) != null) {
			cnt++;
			ClientSys.println(ClientSys.RELEASE, "Notify (" + cnt + ") " + ((FcsAOMessage)obj).getBody(), this);
			if (obj instanceof FcsAOMessage) {
				FcsAOMessage msg = (FcsAOMessage)obj;
				try {
					// Switched on again for each message because it is switched off after each
					// successful send.
					output.setBroadcast(true);
					output.send(msg);
					ao.writeILog("メッセージ送信しました。", "送信メッセージ:" + msg.getBody());
					output.setBroadcast(false);
				}
				catch (BroadcastException be) {
					String key[] = be.getNames();
					ao.writeWLog("メッセージ同報出来ませんでした。", "論理宛先:" + be.getLogicalName());
					for (int i = 0; i < key.length; i++) {
						// Logs each destination name that the broadcast exception reports, one
						// info line per name.
						ao.writeILog("宛先:" + key[i], null);
					}
					//スタック上に蓄積しているメッセージを破棄する。
					Object msgx = null;
					while ((msgx = ao.popStock()) != null) { }					
					output.setBroadcast(false);
					// True despite the failure, so a broadcast problem is not treated as fatal,
					// unlike the AOGateException path below.
					return true;
				}
				catch (AOGateException ae) {
					ao.writeFLog("メッセージ送信出来ませんでした。", "送信メッセージ:" + msg.getBody(), ae);
					//スタック上に蓄積しているメッセージを破棄する。
					Object msgx = null;
					while ((msgx = ao.popStock()) != null) { }							
					output.setBroadcast(false);
					return false;
				}
			}
			else {
				ao.writeWLog("予期せぬメッセージがスタックに設定されています。", "クラス名:" + obj.getClass().getName());
				return false;				
			}
		}
		output.setBroadcast(false);
		return true;
	}
}
