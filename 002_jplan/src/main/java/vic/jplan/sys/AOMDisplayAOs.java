/*
 * Command-line tool that asks the agent at a host for its registered AOM servers, then lists the
 * AOs on each normal server. main resolves the host, and the constructor runs the whole lookup.
 * The agent is reached on AOM.AOM_NORMAL_AGENT_PORT over an "N_AGENT" channel. Each
 * NORMAL_AOM_SERVER gets its own "UN" channel, and its "listAO" call yields one printed line per
 * AO. Failing to reach the agent ends the process, while a failure on one server is printed to
 * stderr and the loop goes on.
 */
package vic.jplan.sys;

import java.net.InetAddress;

import vic.jplan.resource.FrRes;

public class AOMDisplayAOs
{
	AOMDisplayAOs ( InetAddress addr )
	{
		lookupAOs ( addr );
	}

	/**
	 * Returns null when the agent answers "getAOMServers" with null, which the caller treats as no
	 * servers registered; otherwise returns the server properties held by the root property.
	 */
	private AOMServerProperty[] listServers ( AOMChannel ch )
		throws Exception
	{
		AOMRootProperty rp = ( AOMRootProperty )ch.call ( "getAOMServers", null );
		if ( rp == null )
			return null;
		return rp.getAOMServerProperties();
	}// listServers ( AOMChannel ch )

	void lookupAOs ( InetAddress address )
	{
		AOMChannel ch = null;
		AOMServerProperty[] s = null;
		AOMInetAddress addr = null;
		try
		{
			ch = new AOMChannel ( new AOMInetAddress ( address, AOM.AOM_NORMAL_AGENT_PORT ), "N_AGENT" );
			s = listServers ( ch );
			if ( s == null )
			{
				System.out.println ( FrRes.getString("sys", "OUT_AOM_SERVER_NOT_REG") );
				// Exit status 9 marks the case where the agent has no servers registered.
				System.exit ( 9 );
			}
			ch.close();
		}
		catch ( Exception e )
		{
			System.out.println ( FrRes.getString("sys", "OUT_NOT_CONNECT_NA") );
			// Any exception while reaching the agent or listing its servers ends the process with
			// status 0, so s is non-null once control passes this block.
			System.exit ( 0 );
		}

		System.out.println(FrRes.getString("sys", "OUT_GET_AOINFO"));
		// The same one-element argument array, holding a fresh AOMAOInfo, is passed to every
		// "listAO" call.
		Object[] para = new Object[1];
		para[0] = new AOMAOInfo();
		AOMAOInfo[] ainfos = null;
		for ( int i=0 ; i<s.length ; i++ )
		{
			// Only NORMAL_AOM_SERVER entries are queried; servers of other types are skipped.
			if ( s[i].getServerType() == AOMServerProperty.NORMAL_AOM_SERVER )
			{
				// Prefix shared by every line for this server, e.g. domain "d1" and server "s1"
				// give "AOName=d1.s1." ahead of each AO name.
				String c_s = "AOName="+s[i].getDomainName()+"."+s[i].getName()+".";
				try
				{
					ch = new AOMChannel ( s[i].getAOMServerAddress(), "UN" );
					try
					{
						ainfos = ( AOMAOInfo[] )ch.call ( "listAO", para );
					}
					finally
					{
						// Closing in finally releases the per-server channel even when "listAO"
						// throws; the outer catch then reports that server.
						ch.close();
					}
					for ( int j=0 ; j<ainfos.length ; j++ )
						System.out.println
							(
							 c_s +
							 ainfos[j].getAOName() + ","+
							 "Grp=" + ainfos[j].getAOGroup() + ","+
							 "Status=" + toAOStatus ( ainfos[j].getAOStatus() ) + ","+
							 "CNo=" + ainfos[j].getContainerNo()
							);
				}
				catch ( Exception e )
				{
					System.err.println ( c_s + " : " + e );
				}
			}
		}
	}// lookupAOs ( InetAddress address )

	/**
	 * Maps the AOMAOInfo status constants to their names; any other value prints as "??????".
	 */
	private String toAOStatus ( int status )
	{
		String st;
		if ( status == AOMAOInfo.PASSIVE )
			st = "PASSIVE";
		else if ( status == AOMAOInfo.ACTIVE )
			st = "ACTIVE";
		else if ( status == AOMAOInfo.ERROR )
			st = "ERROR";
		else if ( status == AOMAOInfo.INITIALERROR )
			st = "INITIALERROR";
		else st = "??????";
		return st;
	}// toAOStatus (int)


	public static void main ( String[] args )
	{
		InetAddress addr = null;
		try
		{
			// An optional first argument names the agent host; without it the local host from
			// AOMInetAddress is used.
			if ( args.length != 0 )
				addr = InetAddress.getByName ( args[0] );
			else addr = AOMInetAddress.getLocalHost();
		}
		catch ( Exception e )
		{
			System.out.println ( FrRes.getString("sys", "OUT_NA_ADDR_ERR") );
			System.exit ( 0 );
		}

		new AOMDisplayAOs ( addr );
		System.exit ( 0 );
	}// main ( String[] )
}
