/*
 * Builds the modal, read-only dialog that shows a transfer's mailbox name, sender identity, SMTP
 * server settings, extra addresses and account headers. The constructor puts a mailbox row at the
 * top, a two-tab pane in the centre and an OK button at the bottom. The protected fields start
 * empty; MailConfCtrl, in the same package, fills them and attaches its listener to okButton.
 * showPanel fixes the size, centres the dialog through position and then shows it.
 */
package vic.jplan.mail.monitor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import vic.jplan.resource.FrRes;

public class MailConfPanel extends JDialog implements MailConfConst{
	/**
	 * Shows the transfer name in the top row, above the tabs.
	 */
	protected JTextField mailBoxField;

	protected JTextField nameField;
	protected JTextField addressField;
	protected JTextField organizationField;

	protected JTextField serverField;
	protected JTextField portField;
	/**
	 * Selected by MailConfCtrl when SMTP authentication is enabled for the account.
	 */
	protected JCheckBox checkBox;
	protected JTextField userIdField;
	/**
	 * Displays the stored password as echo characters.
	 */
	protected JPasswordField passwordField;
	protected JTextField connecttimeField;
	protected JTextField sendtimeField;

	protected JTextField ccField;
	protected JTextField replyField;
	protected JTextField bccField;
	protected JTextField senderField;

	/**
	 * Receives one name:value line per account header and is shown on the second tab inside a
	 * scroll pane.
	 */
	protected JTextArea accountHeaderArea;

	/**
	 * Its text, OK_BUTTON, is also its default action command, which MailConfCtrl matches.
	 */
	protected JButton okButton;
	
	public MailConfPanel(Frame frame){
		// The third argument makes the dialog modal, so setVisible(true) blocks its caller until
		// the dialog closes; the title comes from the mail resource bundle.
		super(frame, FrRes.getString("mail","SETTING_CONF"), true);

		//create mailbox configuration panel
		JPanel tabPanel = new JPanel();

		//create mailbox configuration tabbed pane
		JPanel settingPanel = new JPanel();
		JPanel otherPanel = new JPanel();
		// The first tab holds the setting panels and the second holds the header area; index 0
		// makes the settings tab the one shown first.
		JTabbedPane pane = new JTabbedPane();
		pane.addTab(FrRes.getString("mail","SETTING_TAB"), settingPanel);
		pane.addTab(FrRes.getString("mail","OTHER_TAB"), otherPanel);
		pane.setSelectedIndex(0);

		tabPanel.setLayout(new BorderLayout());
		tabPanel.add(pane, BorderLayout.CENTER);

		//create mailbox panel and its layout
		JPanel mailBoxPanel = new JPanel();
		JLabel mailBoxLabel = new JLabel(FrRes.getString("mail","BOX_LABEL"));
		// Column counts such as 25 only set the preferred width and do not limit how many
		// characters the field holds.
		mailBoxField = new JTextField(25);
		mailBoxField.setEditable(false);

		mailBoxPanel.setLayout(new FlowLayout());
		mailBoxPanel.add(mailBoxLabel);
		mailBoxPanel.add(mailBoxField);

		//create personal information panel
		JPanel personalInfoPanel = new JPanel();
		JLabel nameLabel = new JLabel(FrRes.getString("mail","NAME_LABEL"));
		nameField = new JTextField(20);
		nameField.setEditable(false);
		JLabel addressLabel = new JLabel(FrRes.getString("mail","ADDRESS_LABEL"));
		addressField = new JTextField(20);
		addressField.setEditable(false);
		JLabel organizationLabel =new JLabel(FrRes.getString("mail","ORGANIZATION_LABEL"));
		organizationField = new JTextField(20);
		organizationField.setEditable(false);

		personalInfoPanel.setLayout(new GridBagLayout());
		// gridx and gridy default to RELATIVE, so each add goes to the right of the previous
		// component; setting gridy starts a new row, which puts each label to the left of its
		// field.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		// fill BOTH with weightx 1.0 lets every column share extra width and fill its cell.
		c.weightx = 1.0;
		personalInfoPanel.add(nameLabel, c);
		personalInfoPanel.add(nameField, c);
		// GridBagLayout copies the constraints on each add, so changing c here affects only the
		// components added after this line.
		c.gridy = 1;
		personalInfoPanel.add(addressLabel, c);
		personalInfoPanel.add(addressField, c);
		c.gridy = 2;
		personalInfoPanel.add(organizationLabel, c);
		personalInfoPanel.add(organizationField, c);
		// The titled border groups name, address and organization under a heading taken from the
		// resource bundle.
		personalInfoPanel.setBorder(new TitledBorder(FrRes.getString("mail","PERSONAL_LABEL")));

		//create server panel
		JPanel serverPanel = new JPanel();
		JLabel serverLabel = new JLabel(FrRes.getString("mail","SMTP_LABEL"));
		serverField = new JTextField(15);
		serverField.setEditable(false);
		JLabel portLabel = new JLabel(FrRes.getString("mail","PORT_LABEL"));
		// The port field is narrow at five columns and is wrapped in portPanel further down.
		portField = new JTextField(5);
		portField.setEditable(false);
		checkBox = new JCheckBox(FrRes.getString("mail","SMTP_CHECK"));
		JLabel userIdLabel = new JLabel(FrRes.getString("mail","USER_LABEL"));
		userIdField = new JTextField(10);
		userIdField.setEditable(false);
		JLabel passwordLabel = new JLabel(FrRes.getString("mail","PASSWORD_LABEL"));
		passwordField = new JPasswordField(10);
		passwordField.setEditable(false);
		JLabel timeoutLabel = new JLabel(FrRes.getString("mail","TIMEOUT_LABEL"));
		JLabel connecttimeLabel = new JLabel(FrRes.getString("mail","CONNECT_LABEL"));
		connecttimeField = new JTextField(5);
		connecttimeField.setEditable(false);
		JLabel timeLabel1 = new JLabel(FrRes.getString("mail","TIME_CONF"));
		JLabel sendtimeLabel = new JLabel(FrRes.getString("mail","SEND_LABEL"));
		sendtimeField = new JTextField(5);
		sendtimeField.setEditable(false);
		JLabel timeLabel2 = new JLabel(FrRes.getString("mail","TIME_CONF"));

		// User ID and password get their own two-row grid, which sits beside the authentication
		// check box in row 2 of the server panel.
		JPanel layoutPanel = new JPanel();
		layoutPanel.setLayout(new GridBagLayout());
		GridBagConstraints c1 = new GridBagConstraints();
		c1.fill = GridBagConstraints.BOTH;
		c1.weightx = 1.0;
		layoutPanel.add(userIdLabel, c1);
		layoutPanel.add(userIdField, c1);
		c1.gridy = 1;
		layoutPanel.add(passwordLabel, c1);
		layoutPanel.add(passwordField, c1);

		// FlowLayout keeps each timeout field next to its label and its unit label on one line:
		// the connect time first, then the send time.
		JPanel timePanel = new JPanel();
		timePanel.setLayout(new FlowLayout());
		timePanel.add(connecttimeLabel);
		timePanel.add(connecttimeField);
		timePanel.add(timeLabel1);
		timePanel.add(sendtimeLabel);
		timePanel.add(sendtimeField);
		timePanel.add(timeLabel2);

		// Placing the port field at WEST of a BorderLayout keeps it at its five-column preferred
		// width, so the outer grid's BOTH fill stretches this wrapper panel and not the field.
		JPanel portPanel = new JPanel();
		portPanel.setLayout(new BorderLayout());
		portPanel.add(portField, BorderLayout.WEST);

		// The server grid has four rows: host, port, the authentication check box with its
		// credentials, and the timeouts.
		serverPanel.setLayout(new GridBagLayout());
		GridBagConstraints c2 = new GridBagConstraints();
		c2.fill = GridBagConstraints.BOTH;
		c2.weightx = 1.0;
		serverPanel.add(serverLabel, c2);
		serverPanel.add(serverField, c2);
		c2.gridy = 1;
		serverPanel.add(portLabel, c2);
		serverPanel.add(portPanel, c2);
		c2.gridy = 2;
		serverPanel.add(checkBox, c2);
		serverPanel.add(layoutPanel, c2);		
		c2.gridy = 3;
		serverPanel.add(timeoutLabel, c2);
		serverPanel.add(timePanel, c2);
		serverPanel.setBorder(new TitledBorder(FrRes.getString("mail","SERVER_LABEL")));

		//create addition information panel
		JPanel additionPanel = new JPanel();
		// These four labels use the fixed header names from MailConfConst, not resource strings.
		JLabel ccLabel = new JLabel(CC_LABEL);
		ccField = new JTextField(15);
		ccField.setEditable(false);
		JLabel replyLabel = new JLabel(REPLY_LABEL);
		replyField = new JTextField(15);
		replyField.setEditable(false);
		JLabel bccLabel = new JLabel(BCC_LABEL);
		bccField = new JTextField(15);
		bccField.setEditable(false);
		JLabel senderLabel = new JLabel(SENDER_LABEL);
		senderField = new JTextField(15);
		senderField.setEditable(false);

		// Each row holds two label and field pairs, giving four columns: Cc and Reply-To on row 0,
		// Bcc and Sender on row 1.
		additionPanel.setLayout(new GridBagLayout());
		GridBagConstraints co = new GridBagConstraints();
		co.fill = GridBagConstraints.BOTH;
		co.weightx = 1.0;
		additionPanel.add(ccLabel, co);
		additionPanel.add(ccField, co);
		additionPanel.add(replyLabel, co);
		additionPanel.add(replyField, co);
		co.gridy = 1;
		additionPanel.add(bccLabel, co);
		additionPanel.add(bccField, co);
		additionPanel.add(senderLabel, co);
		additionPanel.add(senderField, co);
		additionPanel.setBorder(new TitledBorder(FrRes.getString("mail","ADDITION_LABEL")));

		//create mailbox setting panel
		settingPanel.setLayout(new BoxLayout(settingPanel, BoxLayout.Y_AXIS));
		settingPanel.add(personalInfoPanel);
		settingPanel.add(serverPanel);
		settingPanel.add(additionPanel);

		//create account header information panel
		accountHeaderArea = new JTextArea(15, 60);
		accountHeaderArea.setEditable(false);
		JScrollPane headerScroll = new JScrollPane(accountHeaderArea);
		// otherPanel keeps JPanel's default FlowLayout, so the scroll pane stays at the text
		// area's preferred size.
		otherPanel.add(headerScroll);
		otherPanel.setBorder(new TitledBorder(FrRes.getString("mail","HEADER_LABEL")));

		//create button panel
		JPanel buttonPanel = new JPanel();
		okButton = new JButton(OK_BUTTON);
		buttonPanel.add(okButton);

		//main layout
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mailBoxPanel, BorderLayout.NORTH);
		getContentPane().add(tabPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * Centres the dialog from its current size, so it must run after setSize; for example, 450 by
	 * 450 on a 1920 by 1080 screen gives (735, 315), and a dialog larger than the screen gets
	 * negative coordinates.
	 */
	public void position(){
		Dimension dialogSize = getSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screenSize.width - dialogSize.width) / 2, 
			(screenSize.height - dialogSize.height) / 2);
	}

	/**
	 * Order matters: the size is set first so position centres the final size, and setVisible
	 * comes last because it blocks until the modal dialog is closed.
	 */
	public void showPanel(){
		this.setSize(450,450);
		position();
		this.setVisible(true);
	}
}
