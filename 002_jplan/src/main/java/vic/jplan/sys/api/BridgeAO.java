/*
 * Plugs the C-process bridge into the application-object lifecycle. aoInit reads the process name
 * and parameter properties and builds the Api. aoRecv forwards each incoming mail notice to the
 * process as an event, and aoStop asks the process to stop. Mail bodies are converted both ways as
 * Strings in the platform's default charset.
 */
package vic.jplan.sys.api;

import vic.jplan.sys.AOMMailEvent;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.AppObject;
import vic.jplan.sys.Sys;

public class BridgeAO implements AppObject
{
	private Api aApi = null;
	private boolean killed = false;
	
	public synchronized MessageBuffer toCCode( Object aObj ) throws Exception
	{
		String className = new String("java.lang.String");
		// The body must be a String; any other type throws ClassCastException, which recvMail logs
		// and rethrows.
		byte[] bt = ((String)aObj).getBytes();
		return new MessageBuffer( className ,  bt ) ;
	}
	
	public synchronized Object toJCode( MessageBuffer mb )
	{
		Object o = null;
		o = new String( mb.getMsgBody() );
		return o;
	}
	
	public void aoInit()
	{
		String CProcessName_s = Sys.getAOProperty("CProcessName");
		String CPrcessParameter_s = Sys.getAOProperty("CProcessParameter");


		aApi = new Api( CProcessName_s , CPrcessParameter_s , this);

	}
	
	public void aoDestroy()
	{
		if ( aApi == null )
			return;
		// After aoStop the process was asked to exit on its own, so only references are dropped;
		// otherwise it is destroyed.
		if ( killed ) {
			aApi.apiCleanUp();
		} else {
			aApi.apiDestroy();
		}
		aApi = null;


	}

	public void aoRun()
	{
	}
	
	public void aoStop()
	{
		killed = true;
		aApi.apiStopC();
	}

	public void aoPropertiesChanged( AOMProperty[] props )
	{
	}

	public void aoRecv( AOMMailEvent e ) 
	{
		Sys.println("aoRecv" + e.toString());
		aApi.sendMailEvent();
	}

}
