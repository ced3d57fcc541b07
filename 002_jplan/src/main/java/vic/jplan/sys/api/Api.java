/*
 * Ties one external C process to the mail system. The constructor starts the process through
 * CAppProcess, opens a Channel on its pipes, and creates the MailController that the Channel uses
 * for mail commands. Requests from this side are header-only frames. apiDestroy kills the process
 * and closes the pipes, while apiCleanUp only drops references, for use after the process was told
 * to stop.
 */
package vic.jplan.sys.api;

import vic.jplan.sys.Sys;

class Api
{
	private String		cName = null;
	private MailController	mCtl = null;
	private CAppProcess	cAP = null;
	private BridgeAO	bAO = null;
	private Channel		ch = null;
	
	Api( String cp , String cpr , BridgeAO ao )
	{
		
		cName = cp;
		mCtl = new MailController( this );
		cAP = new CAppProcess( cp , cpr , this );
		// The Channel needs the Process created just before, so cAP must be built first.
		ch = new Channel( this , cAP.getCProcess() );
		bAO = ao;

	}

	

	synchronized void apiStopC()
	{
		
		ComHeader	com = new ComHeader();


		// The stop request is a bare header with no body, sent through the Channel's locked send.
		com.setTelKbn(ComHeader.TEL_REQ);
		com.setCommand(ComHeader.C_STOP);
		com.setInfoCode(ComHeader.NORMAL);
		ch.send(com,null);

	}


	synchronized void sendMailEvent()
	{
		
		ComHeader	com = new ComHeader();


		com.setTelKbn(ComHeader.TEL_REQ);
		com.setCommand(ComHeader.M_EVENT);
		com.setInfoCode(ComHeader.NORMAL);
		ch.send(com,null);

	}

	MailController getMailController()
	{
		return mCtl;
	}
	
	Channel getChannel()
	{
		return ch;
	}
	
	BridgeAO getBridgeAO()
	{
		return bAO;
	}
	
	synchronized void apiCleanUp() {
		cName = null;
		ch   = null;
		if ( mCtl != null ) {
			mCtl.mCtlDestroy();
			mCtl = null;
		}
		cAP  = null;
		bAO  = null;

	}
	
	synchronized void apiDestroy()
	{
		cName = null;
		if ( cAP != null){
			Sys.println("  run Api::cAPDestroy");
			cAP.cAPDestroy();
			cAP  = null;
		}
		if ( ch != null ){
			Sys.println("  run Api::chDestroy");
			ch.chDestroy();
			ch   = null;
		}
		if ( mCtl != null ){
			Sys.println("  run Api::mCtlDestroy");
			mCtl.mCtlDestroy();
			mCtl = null;
		}
		bAO  = null;

	}
	
}
