/*
 * Receives an RmiEvent over RMI and hands it to the EventProxy given at construction. A
 * RemoteException passes through unchanged, while any other failure is logged as FATAL and
 * rethrown wrapped in a RemoteDException.
 */
package vic.jplan.event;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import vic.jplan.util.RemoteDException;
import vic.jplan.util.TraceLog;

class _EventServerImpl extends UnicastRemoteObject
															 implements _EventServer
{
	private EventProxy ep=null;

	_EventServerImpl(EventProxy e) throws RemoteException {
		ep=e;
	}

	public void fireEvent(RmiEvent re)  throws RemoteException
	{
		String info="fireEvent (RmiEvent)";
		TraceLog.println(TraceLog.DEBUG_1,info,this);
		try
		{
			ep.invoke(re);
		}
		catch(RemoteException rex)
		{
			throw rex;
		}
		catch(Exception ex)
		{
			info="fireEvent(RmiEvent)";
			TraceLog.println(TraceLog.FATAL,info,this,ex);
			throw new RemoteDException(ex,info);
		}
	}
}
