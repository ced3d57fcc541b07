/*
 * Handler run for one status and event pair.
 */
package vic.jplan.net2;

import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.util.DException;

public interface ProtocolMatrix {
	public abstract void call(ProtocolMachineInfo pmi) throws DException;
}
