/*
 * Builds the modal property dialog. A header tab holds a scrollable read-only text area, an other
 * tab holds read-only Envelope-From and Envelope-To fields, and an OK button sits below.
 * MailPropCtrl fills the protected fields and listens on okButton. showPanel sizes the dialog to
 * 400 by 300, centres it and shows it.
 */
package vic.jplan.mail.monitor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import vic.jplan.resource.FrRes;

public class MailPropPanel extends JDialog implements MailPropConst{
	protected JTextArea headerArea;
	protected JButton okButton;
	
	protected JTextField fromField;
	protected JTextField toField;

	public MailPropPanel(Frame frame){
		// The true argument makes the dialog modal, so showing it blocks the caller until it
		// closes.
		super(frame, FrRes.getString("mail","MAIL_PROPERTY"), true);

		//create mail property panel
		JPanel headerPanel = new JPanel();
		JPanel otherPanel = new JPanel();
		JPanel layoutPanel = new JPanel();

		//create button panel
		JPanel buttonPanel = new JPanel();

		headerArea = new JTextArea(10, 60);
		headerArea.setEditable(false);
		JScrollPane headerScrollPane = new JScrollPane(headerArea);
		headerPanel.add(headerScrollPane);

		JLabel envFromLabel = new JLabel(ENVFROM_LABEL);
		fromField = new JTextField(25);
		fromField.setEditable(false);

		JLabel envToLabel = new JLabel(ENVTO_LABEL);
		toField = new JTextField(25);
		toField.setEditable(false);

		otherPanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		// Each label sits to the left of its field; the reused constraints are copied on add, so
		// setting gridy to 1 moves only the To pair onto a second row.
		c.weightx = 1.0;

		otherPanel.add(envFromLabel, c);
		otherPanel.add(fromField, c);
		c.gridy = 1;
		otherPanel.add(envToLabel, c);
		otherPanel.add(toField, c);

		JTabbedPane pane = new JTabbedPane();
		pane.addTab(FrRes.getString("mail","HEADER_TAB"), headerPanel);
		pane.addTab(FrRes.getString("mail","OTHER_TAB"), otherPanel);
		pane.setSelectedIndex(0);

		layoutPanel.setLayout(new BorderLayout());
		layoutPanel.add(pane, BorderLayout.CENTER);

		// The button text doubles as the action command that MailPropCtrl compares with OK_BUTTON.
		okButton = new JButton(OK_BUTTON);
		buttonPanel.add(okButton);

		//main layout
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(layoutPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * Centres the dialog from its current size; 400 by 300 on a 1280 by 1024 screen gives (440,
	 * 362).
	 */
	public void position(){
		Dimension dialogSize = getSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screenSize.width - dialogSize.width) / 2,
			  (screenSize.height - dialogSize.height) / 2);
	}

	/**
	 * The size is set before position so the centring uses it, and setVisible blocks until the
	 * dialog is closed.
	 */
	public void showPanel(){
		this.setSize(400,300);
		position();
		this.setVisible(true);
	}	
}
