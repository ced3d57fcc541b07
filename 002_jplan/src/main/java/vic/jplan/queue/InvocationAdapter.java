/*
 * Base for strategies that deliver a server-side message; its helpers read the target listener and
 * the opener's thread group from the message's RegistData.
 */
package vic.jplan.queue;

public abstract class InvocationAdapter
{
  public abstract QueueMessage invoke(QueueMessage qm)
		throws InvocationException;

  protected ServerListener getTarget(QueueMessage qm)
	{
		return  ((ServerQueue)qm.getData().getReference()).sl;
	}

	protected ThreadGroup getThreadGroup(QueueMessage qm)
	{
    return qm.getData().getThreadGroup();
	}
}
