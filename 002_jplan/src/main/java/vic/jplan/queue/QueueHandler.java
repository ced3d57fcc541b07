/*
 * Process-wide registry of proxies, one per URL string and side: getProxy returns the existing
 * Proxy for a URL or creates and records a QueueProxy, and deleteQueue drops the entry when a
 * proxy deletes itself. It also holds the InvocationAdapter that server-side proxies use to
 * deliver messages, ExchangeAdapter by default. The methods that read or change the tables are
 * static synchronized on the class, so lookup and creation don't interleave.
 */
package vic.jplan.queue;

import java.util.Enumeration;
import java.util.Hashtable;

import vic.jplan.util.TraceLog;

public class QueueHandler
{
  /**
   * Keyed by RmiURL.getURL(), so two RmiURLs that normalize to the same text share one proxy.
   */
  private static Hashtable serverQueueList = null; 
  private static Hashtable requesterQueueList = null; 
  private static InvocationAdapter adapter =null;
  
	static
	{
		serverQueueList = new Hashtable();
		requesterQueueList = new Hashtable();
		adapter = new ExchangeAdapter();
	}
	
	private QueueHandler(){}
	
  /**
   * Two ServerQueues opened on the same URL string get one proxy: the first call creates and
   * stores it, and the second finds it in serverQueueList.
   */
  static synchronized Proxy getProxy(RmiURL ru, boolean mode)
  {
    String info = "QueueHandler::getProxy(RmiURL,boolean)";

    TraceLog.println(TraceLog.DEBUG_1, info, null);

    Proxy ptmp = null;
    QueueProxy qp = null;
    String s = "Get Proxy.\n" +
	       "URL:" + ru.getURL();

    if(mode)
    {
      // ServerQueue
	
      if(!isServerQueueListEmpty())  // has Queue
	ptmp = (Proxy)serverQueueList.get(ru.getURL());
   
      if(ptmp == null)
      {
	// no Proxy for specified Queue

	qp = new QueueProxy(ru, true);
	ptmp = (Proxy)qp;

	serverQueueList.put(ru.getURL(), qp);
	s = "Add entry of ServerProxy.\n" +
	    "URL:" + ru.getURL();
      }                       
    }
    else
    {
      // RequesterQueue

      if(!isRequesterQueueListEmpty())  // has Queue
	ptmp = (Proxy)requesterQueueList.get(ru.getURL());

      if(ptmp == null)
      {
	// no Proxy for specified Queue

	qp = new QueueProxy(ru, false);
	ptmp = (Proxy)qp;

	requesterQueueList.put(ru.getURL(), qp);
	s = "Add entry of RequesterProxy.\n" +
	    "URL:" + ru.getURL();
      }
    }			 
  		      
    TraceLog.println(TraceLog.INFORMATION, s, null);

    return ptmp;
  }

  static boolean isServerQueueListEmpty()
  {
    if(serverQueueList.isEmpty()) 
      return true;
     
    return false;       
  } 

  static boolean isRequesterQueueListEmpty()
  {
    if(requesterQueueList.isEmpty())  
      return true;

    return false;       
  }

  /**
   * Called from QueueProxy.delete so that the next getProxy for this URL builds a fresh proxy.
   */
  static synchronized void deleteQueue(RmiURL ru, boolean mode)
  {
    String s;
		
    if(mode)
    {
      // ServerQueue

      serverQueueList.remove(ru.getURL());

      s = "Remove entry of ServerProxy.\n" +
	  "URL:" + ru.getURL();
    }
    else
    {
      // RequesterQueue
  
      requesterQueueList.remove(ru.getURL());

      s = "Remove entry of RequesterProxy.\n" +
	  "URL:" + ru.getURL();
    }

    TraceLog.println(TraceLog.INFORMATION, s, null);
    return;
  }
 
  /**
   * Replacing the adapter affects every later server-side delivery across all queues.
   */
  public static synchronized void setAdapter(InvocationAdapter adp)
  {
    adapter = adp;
  }

  public static synchronized InvocationAdapter getAdapter()
  {
    return adapter;
  }
   
	/**
	 * Snapshot of the server URLs; the array is sized from the table under the class lock, so its
	 * length matches the key count.
	 */
	static synchronized String[] serverList()
	{
		Enumeration e = serverQueueList.keys();

		String[] list = null;
	
		int ll = serverQueueList.size();
	
		list = new String[ll];
	
		int i = 0;
	
		while(e.hasMoreElements())
		{
			Object o = e.nextElement();
		
			list[i] = o.toString();
		
			i++;
		}
	
		return list;
	}
	
	static synchronized String[] requesterList()
	{
		Enumeration e = requesterQueueList.keys();
	
		String[] list = null;
		
		int ll = requesterQueueList.size();
		
		list = new String[ll];
		
		int i = 0;
	
		while(e.hasMoreElements())
		{
			Object o = e.nextElement();
			
			list[i] = o.toString();
		
			i++;
		}
	
		return list;
	}
}
