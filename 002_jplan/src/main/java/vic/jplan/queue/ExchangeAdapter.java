/*
 * Default InvocationAdapter: it hands a message to the ServerListener of the ServerQueue recorded
 * in the message's RegistData and returns that listener's reply.
 */
package vic.jplan.queue;

import vic.jplan.util.TraceLog;

/*
	This class exchange message from ServerQueue to RequesterQueue.
*/
public class ExchangeAdapter 
	extends InvocationAdapter
{
	public QueueMessage invoke(QueueMessage qm)
		throws InvocationException
	{
	  String info = "invoke(QueueMessage)";
	  
	  TraceLog.println(TraceLog.DEBUG_1, info, this);

		QueueMessage ret = null;
	
		try
		{
			ret = super.getTarget(qm).receiveMessage(qm);
		}
		catch(InvocationException ie)
		{
			throw ie;	
		}
	
		return ret;
	}
}
