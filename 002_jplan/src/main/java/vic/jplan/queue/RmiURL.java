package vic.jplan.queue;

import java.io.Serializable;
import java.net.URL;

import vic.jplan.sys.AOMInetAddress;

public class RmiURL
  implements Serializable
{
  private String host = null;
  private int port = 1099;
  private String queueName = null;
  private String url = null;
	
  public RmiURL(String host, int port, String queueName)
  {
    this.host = host;
    this.port = port;
    this.queueName = queueName;
    
    url = "rmi://" + host + ":" + port + "/" + queueName;
  }
  
  public RmiURL(String url)
  {
    this.url = url;

    try
    {
      URL u = new URL("file" + url.substring(3));

      host = u.getHost();
      port = u.getPort();
      queueName = u.getFile().substring(1);

      if(port == -1)
		port = 1099;
    
      if(host == null || host.equals(""))
		host = AOMInetAddress.getLocalHost().getHostAddress();

      this.url = "rmi://" + host + ":" + port + "/" + queueName;
    }
    catch(Exception e)
    {
      // a local host name that does not resolve keeps the URL as given
      if(queueName == null)
        throw new IllegalArgumentException("Invalid RMI URL: " + url, e);

    }
  }
  
  public String getHost()
  {
    return host;
  }

  public int getPort()
  {
    return port;
  }

  public String getQueueName()
  {
    return queueName;
  }

  public String getURL()
  {
    return url;
  }
}
