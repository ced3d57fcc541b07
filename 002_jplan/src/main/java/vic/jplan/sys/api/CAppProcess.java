/*
 * Launches the external C program and watches it on its own thread. The constructor starts the
 * process from the name and parameter joined by a space, then starts the thread. run drains stderr
 * to the log on a helper thread and waits for the process to exit. It then asks the system to
 * destroy the application object, unless cAPDestroy has set killed first. A nonzero exit code is
 * passed on as an exception.
 */
package vic.jplan.sys.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import vic.jplan.sys.Sys;

class CAppProcess extends Thread
{
	private Process cPr = null;
	private Api		api = null;
	private String	cNm = null;
	private volatile boolean	killed = false;

	CAppProcess( String cp , String cpr , Api a )
	{
		super( "ApiJ_CAP" );

		api = a;
		cNm = cp;
		try{
			// A launch failure becomes IllegalArgumentException, so the Api constructor fails as
			// well.
			cPr = Sys.getProcess( cp + " " + cpr );
			} catch ( IOException e ) { 
				throw new IllegalArgumentException("CProcessName or CProcessParameter property in AOM.def is invalid .");
			}

	
		start();
	}

	public void run()
	{
		new readError( cPr );
		
		int rt = 0;
		try {
			rt = cPr.waitFor();
			Sys.println ("    >> waitFor CAppProcess::run() >> Exit: "+ rt  );
		} catch(Exception e) { }

		cPr = null;
		api = null;
		cNm = null;
		if ( ! killed ) {
			if ( rt != 0 ) {
				Sys.destroyAO(new Exception("exitcode=" + rt));
			} else {
				Sys.destroyAO(null);
			}
		}

	}
	
	Process getCProcess()
	{
		return cPr;
	}
	
	synchronized void cAPDestroy()
	{
        killed = true;
		Process p = cPr;
		if ( p != null ) {
			p.destroy();
		}
		interrupt();
	}

	/**
	 * Copies each stderr line of the process to Sys.println until end of stream or an error, then
	 * closes the reader.
	 */
	class readError extends Thread {
		private BufferedReader pin = null;

		readError( Process proc ) {
		try {
			pin = new BufferedReader( new InputStreamReader( proc.getErrorStream() ) ) ;
		} catch ( Exception e) {}

			start();
		}

        @Override
        public void run(){
            if (pin == null)
                return;
            try {
                String line = null;
                while (true) {
                    line = pin.readLine();
                    if ( line == null ) {
                        break;
                    }
                    Sys.println( line );
                }
            } catch ( Exception e) {}
            try {
                pin.close();
            } catch ( Exception e) {}

			pin = null;
		}
	}
}
