/*
 * Message exchanged through queues; package-private setters let QueueProxy attach the chosen
 * listener's RegistData and reference during server delivery and clear them afterward.
 */
package vic.jplan.queue;

import vic.jplan.util.CommonMessage;

public class QueueMessage
	extends CommonMessage
{       
  private Object source = null;
  private RegistData data = null;  

  public Object getSource()
  {
    return source;
  }

  void setSource(Object o)
  {
    source = o;
  }

  RegistData getData()
  {
    return data;
  }

  void setData(RegistData data)
  {
    this.data = data;
  }
}
