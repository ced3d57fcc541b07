/*
 * Shows one transfer's message headers and envelope addresses in a modal property dialog and
 * closes it when OK is pressed. showProp writes every header line of the message into the header
 * area. It then joins the envelope From and To addresses into comma-separated decoded text and
 * calls execute, which blocks until the dialog is closed.
 */
package vic.jplan.mail.monitor;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.mail.Address;
import javax.mail.internet.MimeUtility;

import vic.jplan.mail.MailMessage;
import vic.jplan.mail.MailTransController;
import vic.jplan.mail.conf.AddressList;
import vic.jplan.mail.conf.MailTransConf;

public class MailPropCtrl implements ActionListener, MailPropConst{
	MailPropPanel panel;

	public MailPropCtrl(Frame frame){
		panel = new MailPropPanel(frame);
		panel.okButton.addActionListener(this);		
	}

	public void actionPerformed(ActionEvent e){
		String ac = e.getActionCommand();
		if (OK_BUTTON.equals(ac)){
			panel.dispose();
		}
	}

	public void showProp(MailTransController controller){

		MailTransConf transcf = controller.getTransConf();
		AddressList address = transcf.getEnvelopeAddress();
		MailMessage msg = (MailMessage)controller.getMailMessage();

		String text = "";
		try{
			// If reading the headers throws, the header area keeps its earlier text and the
			// envelope fields are still filled.
			Enumeration e = msg.getAllHeaderLines();
			while(e.hasMoreElements()){
				text = text + (String)e.nextElement()
					+ System.getProperty("line.separator");		
			}
			// trim removes the line separator left after the last header.
			panel.headerArea.setText(text.trim());
		}catch(Exception e){
		}

		panel.fromField.setText("");
		String envFrom = "";
		Address[] from = address.getEnvelopeFromArray();
		// Joined as in MailConfCtrl: each address is decoded when possible, its raw form is used
		// otherwise, and commas go between elements.
		for (int i = 0; i < from.length; i++){
			try{
				if (i == 0){			
					envFrom = MimeUtility.decodeText(from[0].toString());
				}else{
					envFrom = envFrom + "," + MimeUtility.decodeText(from[i].toString());
				}
			}catch (Exception e){
				envFrom = (i == 0) ? from[i].toString() : envFrom + "," + from[i].toString();
			}
		}
		panel.fromField.setText(envFrom.trim());

		panel.toField.setText("");
		String envTo = "";
		Address[] to = address.getEnvelopeToArray();
		for (int i = 0; i < to.length; i++){
			try{
				if (i == 0){
					envTo = MimeUtility.decodeText(to[0].toString());
				}else{
					envTo = envTo + "," + MimeUtility.decodeText(to[i].toString());
				}
			}catch (Exception e){
				envTo = (i == 0) ? to[i].toString() : envTo + "," + to[i].toString();
			}
		}
		panel.toField.setText(envTo.trim());

		execute();
	}

	public void execute(){
		panel.showPanel();
	}
}
