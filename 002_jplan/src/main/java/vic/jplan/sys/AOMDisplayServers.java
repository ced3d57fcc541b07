/*
 * Prints the AOM servers registered with the agent at a host, one numbered line per server
 * property, using an "N_AGENT" channel on AOM.AOM_NORMAL_AGENT_PORT.
 */
package vic.jplan.sys;

import java.net.InetAddress;

import vic.jplan.resource.FrRes;

public class AOMDisplayServers
{
	/**
	 * Exceptions from the listing are printed as stack traces rather than ending the process here;
	 * main then exits with 0.
	 */
	AOMDisplayServers ( AOMChannel ch )
	{
		try
		{
			getServers ( ch );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	AOMServerProperty[] getServers ( AOMChannel ch ) throws Exception
	{
		AOMRootProperty rp = ( AOMRootProperty )ch.call ( "getAOMServers", null );
		if ( rp == null )
		{
			System.out.println ( FrRes.getString("sys", "OUT_NOT_REG") );
			// A null root property means nothing is registered; the process exits with status 9
			// before any line is printed.
			System.exit ( 9 );
		}
		AOMServerProperty[] sp = rp.getAOMServerProperties();
		for ( int i=0 ; i<sp.length ; i++ )
			System.out.println ( "["+(i+1)+"] "+sp[i] );
		return sp;
	}// getServers ( AOMChannel ch )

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
			System.out.println ( FrRes.getString("sys", "OUT_NA_ADDR_ERR") );
			System.exit ( 0 );
		}

		AOMChannel ch = null;
		try
		{
			ch = new AOMChannel ( new AOMInetAddress ( addr, AOM.AOM_NORMAL_AGENT_PORT ), "N_AGENT" );
		}
		catch ( Exception e )
		{
			// A failure to open the agent channel ends the process with status 0.
			System.out.println ( FrRes.getString("sys", "OUT_NOT_CONNECT_NA") );
			System.exit ( 0 );
		}

		new AOMDisplayServers ( ch );
		System.exit ( 0 );
	}// main ( String[] )
}
