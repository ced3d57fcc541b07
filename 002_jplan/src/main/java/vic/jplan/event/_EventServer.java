/*
 * Remote entry point that EventProxy calls on each receiver, by registry name, to deliver an
 * event.
 */
package vic.jplan.event;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface _EventServer extends Remote {
	void fireEvent(RmiEvent re) throws java.rmi.RemoteException;
}
