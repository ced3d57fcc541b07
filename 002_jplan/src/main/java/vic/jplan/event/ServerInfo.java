/*
 * Describes a receiver: the listener object to deliver events to, the registry port (1099, the
 * default RMI registry port, unless one is given) and the host ID appended to its registry name.
 */
package vic.jplan.event;

import java.io.Serializable;

public class ServerInfo implements Serializable{
	private Object listener;
	private int portNo;
	private String ID;
	private String ServerName;
	public ServerInfo ( Object ls){
		this( ls,1099);
	}
	public ServerInfo( Object ls,int port){
		listener = ls;
		portNo = port;
		ID = RmiEventHandler.getHostID( null);
	}

	public ServerInfo( Object ls,String id){
		this( ls,1099,id);
	}

	public ServerInfo( Object ls,int port,String id){
		listener = ls;
		portNo = port;
		// A null result means the given id has just become the fixed host ID; otherwise the
		// already fixed or generated ID takes precedence over id.
		String tmp = RmiEventHandler.getHostID( id);
		if( tmp == null){
			ID = id;
		}else{
			ID = tmp;
		}
	}

	public void setListener( Object ls){
		listener = ls;
	}

	public Object getListener(){
		return listener;
	}

	public int getPortNo(){
		return portNo;
	}

	public String getHostID(){
		return ID;
	}

	public void setServerName( String serverName){
		ServerName =	serverName;
	}

	public String getServerName(){
		return ServerName;
	}
}
