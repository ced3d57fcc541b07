/*
 * Command-line tool that asks the agent at a host for its registered AOM servers, then collects
 * the containers of every normal server and prints them as a numbered list. It queries each
 * NORMAL_AOM_SERVER over its own "UN" channel with "listAOMContainers". Each container's label and
 * info are gathered in two parallel vectors. The labels are printed only after all servers have
 * been asked. If no container was collected at all, a message is printed and the process exits.
 */
package vic.jplan.sys;

import java.net.InetAddress;
import java.util.Vector;

import vic.jplan.resource.FrRes;

public class AOMDisplayContainers
{
	AOMDisplayContainers ( InetAddress addr )
	{
		lookupContainer ( addr );
	}

	private AOMServerProperty[] listServers ( AOMChannel ch )
		throws Exception
	{
		// Null from "getAOMServers" becomes a null array, which the caller treats as no servers
		// registered.
		AOMRootProperty rp = ( AOMRootProperty )ch.call ( "getAOMServers", null );
		if ( rp == null )
			return null;
		return rp.getAOMServerProperties();
	}// listServers ( AOMChannel ch )

	void lookupContainer ( InetAddress address )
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
				// Exit status 9 marks the no-servers case; any exception while reaching the agent
				// exits with 0 below instead.
				System.exit ( 9 );
			}
			ch.close();
		}
		catch ( Exception e )
		{
			System.out.println ( FrRes.getString("sys", "OUT_NOT_CONNECT_NA") );
			System.exit ( 0 );
		}

		System.out.println ( FrRes.getString("sys", "OUT_GET_CONT_DATA") );

		Vector labels = new Vector();
		Vector containers = new Vector();
		AOMContainerInfo[] cinfos = null;
		for ( int i=0 ; i<s.length ; i++ )
		{
			if ( s[i].getServerType() == AOMServerProperty.NORMAL_AOM_SERVER )
			{
				// Label prefix, e.g. domain "d1" and server "s1" give "d1.s1.", to which each
				// container's toString is appended.
				String c_s = s[i].getDomainName()+"."+s[i].getName()+".";
				try
				{
					ch = new AOMChannel ( s[i].getAOMServerAddress(), "UN" );
					try
					{
						cinfos = ( AOMContainerInfo[] )ch.call ( "listAOMContainers", null );
					}
					finally
					{
						// The finally block closes the per-server channel even if the call throws;
						// the catch below then prints that server's error to stderr and the loop
						// continues.
						ch.close();
					}
					for ( int j=0 ; j<cinfos.length ; j++ )
					{
						String c_ss = c_s+cinfos[j].toString();
						// Labels and containers are filled in step, so index i in one matches
						// index i in the other.
						labels.addElement ( c_ss );
						containers.addElement ( cinfos[j] );
					}
				}
				catch ( Exception e )
				{
					System.err.println ( c_s + " " + e );
				}
			}
		}

		// Zero containers, whether none exist or every server failed, ends the process with status
		// 0.
		if ( containers.size() == 0 )
		{
			System.out.println ( FrRes.getString("sys", "OUT_NOT_AOM_CONT") );
			System.exit ( 0 );
		}
		else
		{
			// Both vectors are copied into arrays of the same length; the labels print numbered
			// from 1, e.g. the third as "[3] d1.s1.<container>".
			cinfos = new AOMContainerInfo[containers.size()];
			containers.copyInto ( cinfos );
			String[] list = new String[labels.size()];
			labels.copyInto ( list );

			for ( int i=0 ; i<list.length ; i++ )
				System.out.println ( "["+(i+1)+"] " + list[i] );
		}
	}// lookupContainer ( InetAddress address )

	public static void main ( String[] args )
	{
		InetAddress addr = null;

		try
		{
			if ( args.length != 0 )
				addr = InetAddress.getByName ( args[0] );
			else addr = AOMInetAddress.getLocalHost();
		}
		catch ( Exception e )
		{
			// An unresolvable host name ends the process with status 0 before any connection is
			// tried.
			System.out.println ( FrRes.getString("sys", "OUT_ILLEGITIMATE_NA_ADDR") );
			System.exit ( 0 );
		}

		new AOMDisplayContainers ( addr );
		System.exit ( 0 );
	}// main ( String[] args )
}
