/*
 * Reader thread and locked writer for the framed protocol on the C process's stdout and stdin. run
 * reads one ComHeader at a time and dispatches it. Transaction commands run against Sys and are
 * answered with NORMAL or ERROR. LOG_OUTPUT reads a LogMessage into the system log without a
 * reply. M_SEND reads a MailHeader and sends it as mail, and M_RECV replies with the next waiting
 * mail. Every write is made under the Channel's monitor, which send also holds, so responses and
 * Api requests never interleave their frames.
 */
package vic.jplan.sys.api;

import vic.jplan.sys.AOMLog;
import vic.jplan.sys.Sys;

class Channel extends Thread
{
	private Api api = null;
	private apiDataInputStream  in   = null;
	private apiDataOutputStream out  = null;
	private boolean stopped = false;

	Channel( Api a , Process pr )
	{
		super("ApiJ_Channel");

		api = a;
		in  = new apiDataInputStream (pr.getInputStream() );
    	out = new apiDataOutputStream(pr.getOutputStream());


		start();
	}

	public void run()
	{

		ComHeader	aCom  = null;
 		MailHeader	aMail = null;

		try {
			// The flag is tested only between frames, so a read already waiting for a header is
			// not ended by it.
			while ( !stopped ) {
				aCom  = new ComHeader(in);

				aCom.getTelKbn();
				dispatch( aCom );
			}
		} catch (Exception e) {
			Sys.println("dispatch method throws Exception " + e );  
			e.printStackTrace();
		}

		Sys.println ("    >> Infomation : stop Channel ");
		
		try {
			if ( in != null ) {
				in.close();
				in  = null;
			}
			if ( out != null ) {
				out.close();
				out = null;
			}
		} catch (Exception e) {}

	}

	/**
	 * Any write error, including out being null after chDestroy, is caught and dropped, so callers
	 * get no signal.
	 */
	synchronized void send(ComHeader com, MailHeader mail)
	{
		try {
			if ( com != null ) {
				com.write(out);
				if (  mail != null ) {
					mail.write( out );
				}
			
			}
        } catch (Exception e) {}
	}

	synchronized void chDestroy()
	{
		try {
			if ( in != null ) {
				in.close();
				in  = null;
			}

			if ( out != null ) {
				out.close();
				out = null;
			}
		} catch (Exception e) {}
		stopped = true;
		interrupt();
	}	

	/**
	 * Returns 0, or the Sys result code for commit and rollback; an unknown command returns 1 and
	 * gets no reply.
	 */
	private int dispatch(ComHeader aCom)  throws Exception
	{
		int rt = 0;
		short cmd = aCom.getCommand();
		MailController mCtl = api.getMailController();
		MailHeader  aMail = null;
		LogMessage  aLog  = null;

		

		switch ( cmd ) {
			case ComHeader.TR_BEGIN :
				{
					Sys.println("    >> Exec TR_BEGIN ");
					Sys.tx_begin();
					aCom.setTelKbn(ComHeader.TEL_RES);
					aCom.setInfoCode(ComHeader.NORMAL);
					// The same monitor as send, so this response cannot be split by a request
					// written from another thread.
					synchronized (this) { aCom.write(out); }
					break;
				}
			case ComHeader.TR_COMMIT :
				{
					Sys.println("    >> Exec TR_COMMIT ");
					rt = Sys.tx_commit();
					aCom.setTelKbn(ComHeader.TEL_RES);
					if ( rt == 0 ) {
						aCom.setInfoCode(ComHeader.NORMAL);
					} else {
						aCom.setInfoCode(ComHeader.ERROR);
					}
					synchronized (this) { aCom.write(out); }
					break;
				}
			case ComHeader.TR_ROLLBACK :
				{
					Sys.println("    >> Exec TR_ROLLBACK ");
					rt = Sys.tx_rollback();
					aCom.setTelKbn(ComHeader.TEL_RES);
					if ( rt == 0 ) {
						aCom.setInfoCode(ComHeader.NORMAL);
					} else {
						aCom.setInfoCode(ComHeader.ERROR);
					}
					synchronized (this) { aCom.write(out); }
					break;
				}

			case ComHeader.LOG_OUTPUT :
				{
					Sys.println("    >> Exec LOG_OUTPUT ");
					
					// The log body follows its header directly on the stream; no response is
					// written for LOG_OUTPUT.
					aLog = new LogMessage(in);
					if (aLog == null) {
						return ComHeader.ERROR;
					}
					AOMLog aomLog = new AOMLog(aLog.getLogCode(), aLog.getLogMsg());
					Sys.writeLog(aomLog);
					
            		break;
        		}
			case ComHeader.M_SEND : 
				{
            		Sys.println("    >> Exec MAIL_SEND ");
            		aMail = new MailHeader(in);
					Sys.println ("    >> MailHeader : [" + aMail.toString() + "]" );
            		mCtl.sendMail(aMail);
					aCom.setTelKbn(ComHeader.TEL_RES);
					aCom.setInfoCode(ComHeader.NORMAL);
					synchronized (this) { aCom.write(out); }
            		break;
        		}
			case ComHeader.M_RECV : 
				{
					Sys.println("    >> Exec MAIL_RECEIVE ");
					aMail = mCtl.recvMail();
					aCom.setTelKbn(ComHeader.TEL_RES);
					// The header and the mail are written under one lock so that they stay
					// adjacent; with no readable mail, an ERROR header goes alone.
					if (aMail != null) {
					   aCom.setInfoCode(ComHeader.NORMAL);
					   synchronized (this) { aCom.write(out); aMail.write(out); }
				    } else  {
						aCom.setInfoCode(ComHeader.ERROR);
						synchronized (this) { aCom.write(out); }
				    }
					break;
				}
			default :
				{
					Sys.println ("    >> default .." );
					rt = 1;
				}
		}

		return rt;
	}
}
