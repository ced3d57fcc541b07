/*
 * Shows one mail transfer's account settings in a read-only modal dialog and closes it when OK is
 * pressed. The constructor builds a MailConfPanel and registers itself on that panel's OK button.
 * showConf copies values from the controller's transfer and account configuration into the panel's
 * fields and then calls execute to show the panel. Because the dialog is modal, setVisible inside
 * execute does not return until the dialog is closed. Address lists are joined with commas after
 * MIME decoding, and account headers become one name:value line each.
 */
package vic.jplan.mail.monitor;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.mail.Address;
import javax.mail.internet.MimeUtility;

import vic.jplan.mail.MailTransController;
import vic.jplan.mail.conf.AccountConf;
import vic.jplan.mail.conf.AddressList;
import vic.jplan.mail.conf.MailHeaderInfo;
import vic.jplan.mail.conf.MailTransConf;
import vic.jplan.mail.conf.SenderInfo;
import vic.jplan.mail.conf.SmtpAuthInfo;

public class MailConfCtrl implements ActionListener, MailConfConst{
	/**
	 * Built once in the constructor; showConf overwrites its fields on each call, and
	 * actionPerformed disposes it.
	 */
	MailConfPanel panel;

	public MailConfCtrl(Frame frame){
		panel = new MailConfPanel(frame);
		// A JButton's action command defaults to its text, so the OK_BUTTON text set on the panel
		// is what actionPerformed compares against.
		panel.okButton.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e){
		String ac = e.getActionCommand();
		if (OK_BUTTON.equals(ac)){
			panel.dispose();
		}
	}

	/**
	 * Every object taken from the account configuration is dereferenced without a null check, so
	 * the sender, SMTP auth, appendant-address and header objects must all be present.
	 */
	public void showConf(MailTransController controller){
		MailTransConf transcf = controller.getTransConf();
		AccountConf accountcf = controller.getAccountConf();
		SenderInfo senderInfo = accountcf.getSenderInfo();
		SmtpAuthInfo smtpInfo = accountcf.getSmtpAuthInfo();
		AddressList appendInfo = accountcf.getAppendantInfo();
		MailHeaderInfo headerInfo = accountcf.getMailHeaderInfo();

		//mailbox configuration
		panel.mailBoxField.setText(transcf.getTransName());

		//personal information configuration
		panel.nameField.setText(senderInfo.getName());
		panel.addressField.setText(senderInfo.getEMail());
		panel.organizationField.setText(senderInfo.getOrganization());

		//server information configuration
		panel.serverField.setText(accountcf.getSmtpHost());
		// The port and both timeouts are ints and are turned into decimal text, for example port
		// 25 becomes "25".
		panel.portField.setText(Integer.toString(accountcf.getSmtpPort()));
		panel.userIdField.setText(smtpInfo.getUserId());
		// The password field shows echo characters instead of the text it is given.
		panel.passwordField.setText(smtpInfo.getPassword());
		panel.connecttimeField.setText(Integer.toString(accountcf.getConnectTimeout()));
		panel.sendtimeField.setText(Integer.toString(accountcf.getSendTimeout()));

		//addition information configuration
		panel.ccField.setText("");
		String cc = "";
		Address[] ccAddr = appendInfo.getCCArray();
		// The first address starts the string and each later one is appended after a comma, so
		// addresses a and b give "a,b" and an empty array leaves "".
		for (int i = 0; i < ccAddr.length; i++){
			try{
				if (i == 0){
					// decodeText turns RFC 2047 encoded words in the address's string form into
					// readable text.
					cc = MimeUtility.decodeText(ccAddr[0].toString());
				}else{
					cc = cc + "," + MimeUtility.decodeText(ccAddr[i].toString());
				}
			}catch (Exception e){
				// If decoding throws, the raw string form is used for that element instead, with
				// the same comma placement as the decoded branch.
				cc = (i == 0) ? ccAddr[i].toString() : cc + "," + ccAddr[i].toString();
			}
		}
		panel.ccField.setText(cc.trim());

		panel.bccField.setText("");
		String bcc = "";
		// Same joining as the Cc list, applied to the Bcc addresses.
		Address[] bccAddr = appendInfo.getBccArray();
		for (int i = 0; i < bccAddr.length; i++){
			try{
				if (i == 0){
					bcc = MimeUtility.decodeText(bccAddr[0].toString());
				}else{
					bcc = bcc + "," + MimeUtility.decodeText(bccAddr[i].toString());
				}
			}catch (Exception e){
				bcc = (i == 0) ? bccAddr[i].toString() : bcc + "," + bccAddr[i].toString();
			}
		}
		panel.bccField.setText(bcc.trim());

		panel.replyField.setText("");
		String reply = "";
		// Same joining again, for the Reply-To addresses.
		Address[] replyAddr = appendInfo.getReplyToArray();
		for (int i = 0; i < replyAddr.length; i++){
			try{
				if (i == 0){
					reply = MimeUtility.decodeText(replyAddr[0].toString());
				}else{
					reply = reply + "," + MimeUtility.decodeText(replyAddr[i].toString());
				}
			}catch (Exception e){
				reply = (i == 0) ? replyAddr[i].toString() : reply + "," + replyAddr[i].toString();
			}
		}
		panel.replyField.setText(reply.trim());

		panel.senderField.setText("");
		String sender = "";
		// Same joining again, for the Sender addresses.
		Address[] senderAddr = appendInfo.getSenderArray();
		for (int i = 0; i < senderAddr.length; i++){
			try{
				if (i == 0){
					sender = MimeUtility.decodeText(senderAddr[0].toString());
				}else{
					sender = sender + "," + MimeUtility.decodeText(senderAddr[i].toString());
				}
			}catch (Exception e){
				sender = (i == 0) ? senderAddr[i].toString() : sender + "," + senderAddr[i].toString();
			}
		}
		panel.senderField.setText(sender.trim());

		//smtp configuration		
		if (smtpInfo.isSmtpAuth()){
			panel.checkBox.setSelected(true);
		}else{
			panel.checkBox.setSelected(false);
		}

		//account header information 		
		Map map = headerInfo.getHeaders();
		Set key = map.keySet();
		String text = "";
		Iterator e = key.iterator();
		while (e.hasNext()){
			String name = (String)e.next();
			String value = (String)map.get(name);
			text = text + name + ":" + value 
				+ System.getProperty("line.separator");
		}
		panel.accountHeaderArea.setText(text);

		// Called last so that every field is filled before the modal dialog blocks.
		execute();
	}

	/**
	 * Sizes, centres and shows the dialog, returning only after the modal dialog is closed.
	 */
	public void execute(){
		panel.showPanel();
	}
}
