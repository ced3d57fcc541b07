/*
 * Application callback on a ServerQueue: it receives each delivered message and returns the reply.
 */
package vic.jplan.queue;

import java.util.EventListener;

public interface ServerListener
  extends EventListener
{
  public QueueMessage receiveMessage(QueueMessage qm)
   throws InvocationException;
}
