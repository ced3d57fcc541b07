/*
 * Moves mail between the system mailbox and the C process. recvMail takes the first waiting mail
 * that can be read, deletes it from the box, and copies its fields into a MailHeader, converting
 * the body through BridgeAO. sendMail does the reverse, turning a MailHeader from the process into
 * an AOMMail for its recipient.
 */
package vic.jplan.sys.api;

import vic.jplan.sys.AOMMail;
import vic.jplan.sys.AOMMailHeader;
import vic.jplan.sys.AOName;
import vic.jplan.sys.Sys;

class MailController
{
	
	private Api api = null;

	MailController( Api a )
	{
		api = a;
	}

	MailHeader recvMail() throws Exception
	{
		Channel ch = api.getChannel();
		BridgeAO ba = api.getBridgeAO();
		MailHeader	mail = null;
		AOMMailHeader	mh  = null; 
		AOMMail		am = null;
		MessageBuffer mb = null;
		int cont = 0;
		// Mails whose read returns null are skipped and not deleted. The loop breaks after the
		// first readable mail, so it returns at most one mail, or null when none is readable.
		while ((mh = Sys.getMail())!=  null){
			if ((am = Sys.readMail(mh))== null) continue;
			cont++;
			Sys.deleteMail(mh);
			mail = new MailHeader();
			mail.setFrom(am.getFrom().toString());
			mail.setId(am.getID());
			mail.setPriority( am.getPriority() );
			AOName[] re = am.getRecipients();
			// Only the first recipient is carried over.
			mail.setRecipient(re[0].toString());
			// The millisecond sent time is cast to int, which keeps only its low 32 bits.
			mail.setSendDate((int)( am.getSentDate().getTime()));
			try {
				mb = ba.toCCode( am.getMailBody() );
				mail.setClassName( mb.getClassName() );
				mail.setMsgBody( mb.getMsgBody() ) ;
			} catch (Exception e) {
				Sys.println("    >> Exception MailController::recvMail()");
				Sys.println("    >> Detail: " + e.getMessage() + e.toString());
				throw e;
			}
		 	Sys.println ("    >> Infomation: RecvMail = " + mail.toString() );
			break;
		}
		Sys.println("MailController recvMail exited .");
		return mail;
	}	

	synchronized void sendMail(MailHeader	m) throws Exception
	{

		BridgeAO ba = api.getBridgeAO();
		String rc = m.getRecipient();
		AOName	ao = new AOName(rc);
		AOMMail aM = null;
		Object	o = null;

		// The recipient string fills the MessageBuffer's class-name slot; toJCode uses only the
		// body.
		MessageBuffer mb = new MessageBuffer(rc , m.getMsgBody());
		o = ba.toJCode( mb );
		aM = new AOMMail( m.getId(), o);
		Sys.sendMail( ao, aM );
	}

	synchronized void mCtlDestroy()
	{
		api = null;
	}	
}
