package vic.jplan.sys;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.rmi.Naming;

import vic.jplan.resource.FrRes;

public class
ShowBindings
{

    static
    public void
    main (
          String[] args
          )
    {
        AOMInetAddress addr = new AOMInetAddress ();
        String Line = null;
        BufferedReader din = new BufferedReader ( new InputStreamReader ( System.in ) );

        if ( args.length != 0 )
        {
            Line = args [ 0 ];
        }

        while ( true )
        {
            if ( Line == null )
            {
                System.out.print ( FrRes.getString ( "sys", "OUT_BIND_ADDR" ) );

                try
                {
                    Line = din.readLine ();
                }
                catch ( Exception e )
                {
                    continue;
                }

                if ( Line == null )
                {
                    return;
                }
            }
            // A negative result means a malformed address; a bad argument falls back to the prompt
            // loop.
            if ( addr.parse ( Line ) < 0 )
            {
                System.out.println ( FrRes.getString ( "sys", "OUT_ADDR_FORMAT_ERR" ) );
                Line = null;
            }
            else
            {
                break;
            }
        }

        try
        {
            //バインディングされたオブジェクトの検索のため、RMIレジストリに接続
            String url = "rmi://" + addr;

            String[] bindings = Naming.list ( url );
            for ( int i = 0; i < bindings.length ; i++ )
            {
                System.out.println ( bindings [ i ] );
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace ();
        }

        System.exit ( 0 );
    }
}
