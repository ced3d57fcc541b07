/*
 * Table model that lists mail transfers, one row per controller, with a parallel Vector so a row
 * index maps back to its controller. setHeader adds the columns. addRecord appends five cells
 * (transfer name, subject, decoded From, account id and priority) and stores the controller. clear
 * empties both.
 */
package vic.jplan.mail.monitor;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeUtility;
import javax.swing.table.DefaultTableModel;

import vic.jplan.mail.MailMessage;
import vic.jplan.mail.MailTransController;

public class MailConfTableModel extends DefaultTableModel{
	/**
	 * Element i is the controller for table row i; addRecord and clear change both together to
	 * keep them aligned.
	 */
	private Vector information;
	
	public MailConfTableModel(){
		super();
		information = new Vector();
	}

	public void setHeader(String[] header){
		for(int i = 0; i < header.length; i++){
			this.addColumn(header[i]);
		}
	}

	public void addRecord(MailTransController ctrl){
		Vector v = new Vector();

		// Any exception before addRow is caught below, leaving both the rows and the controller
		// list unchanged.
		try{
			v.addElement(ctrl.getTransConf().getTransName());
			v.addElement(ctrl.getMailMessage().getSubject());

			String wfrom = null;
			String rawfrom = null;
			try{
				// InternetAddress.toString returns null for a null or empty From array, which
				// leads to an empty cell.
				if ((rawfrom = InternetAddress.toString(
					ctrl.getMailMessage().getFrom())) != null){
					wfrom = MimeUtility.decodeText(rawfrom);
				}
			}
			catch (UnsupportedEncodingException ee){
				wfrom = rawfrom;
			}

			if (wfrom == null){
				v.addElement("");
			}else{
				v.addElement(wfrom);
			}
			v.addElement(ctrl.getTransConf().getAccountId());
			v.addElement(""+((MailMessage)ctrl.getMailMessage()).getPriority());

			addRow(v);		
			information.addElement(ctrl);
		}catch(Exception e){
		}
	}
	
	/**
	 * The row must be a valid index into the controller list.
	 */
	public MailTransController getRecord(int row){
		return (MailTransController)information.elementAt(row);
	}

	public void clear(){
		information.removeAllElements();
		int rowcount = getRowCount();
		for(int row = 0; row < rowcount; row++){
			// Row 0 is removed rowcount times because each removal shifts the rows below it up.
			this.removeRow(0);
		}
	}
}
