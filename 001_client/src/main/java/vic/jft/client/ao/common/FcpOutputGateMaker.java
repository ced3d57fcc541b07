/*
 * Makes sure the AO has an output gate, creating one only when none exists yet.
 */
package vic.jft.client.ao.common;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.sys.FcsOutputGate;
import vic.jplan.apbase.AOGateException;
import vic.jplan.apbase.AlreadyExistException;

public class FcpOutputGateMaker extends FcaPieceBase {

	public boolean apbExecute(FcaAOBase ao) {
		try {
			FcsOutputGate og = ao.getOutputGate();
			if (og == null) {
				ao.createOutputGate();
			}
			// Logged whether the gate was just created or already there.
			ao.writeILog("OutputGateを生成しました。", null);
			return true;
		}
		catch (AlreadyExistException ae) {
			// A gate that already exists counts as success.
			return true;
		}
		catch (AOGateException ae) {
			// Any other gate error destroys the AO and fails the step.
			ao.writeFLog("OutputGateを生成出来ませんでした。", null, ae);
			ao.destroyAO(ae);
			return false;
		}
	}
}
