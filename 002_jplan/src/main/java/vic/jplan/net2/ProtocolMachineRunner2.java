/*
 * Callback contract for the owner of a protocol machine.
 */
package vic.jplan.net2;

import vic.jplan.net.ProtocolMachineInfo;

public interface ProtocolMachineRunner2 {
	/**
	 * Returns the handler for a status_event name, or null when there is none.
	 */
	abstract Object needToCall(String methodName) throws Exception;
	abstract void invalidEvent(ProtocolMachineInfo pmi);
	abstract void error(Exception e);

	abstract String getName();
}
