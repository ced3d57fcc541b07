/*
 * Builds the monitor's main frame from a menu bar and a toolbar labelled from the mail resource
 * strings, a single-selection table over MailConfTableModel, read-only From, To and Subject
 * fields, a message area and a log area, stacked in two vertical split panes. The components are
 * protected fields so that MainCtrl in the same package can attach listeners and fill them, and
 * the labels double as the action commands MainCtrl compares against. Nothing is shown until
 * showPanel sizes, centers and displays the frame.
 */
package vic.jplan.mail.monitor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import vic.jplan.resource.FrRes;

public class MainPanel extends JFrame implements MainConst {
	protected JMenuItem				loadItem;
	protected JMenuItem 			propertyItem;
	protected JMenuItem				setItem;
	protected JMenuItem				logItem;
	protected JMenuItem				sendItem;
	protected JButton				sendButton;
	protected JButton				propertyButton;
	protected JButton				setButton;
	protected JButton				loadButton;
	protected JButton				logButton;
	protected JTable				table;
	protected JLabel				fromLabel;
	protected JLabel				toLabel;
	protected JTextField			from;
	protected JTextField			to;
	protected JTextField			subject;
	protected JTextArea				messageArea;
	protected JScrollPane			msgScrollPane;
	protected JTextArea				logArea;
	protected JScrollPane			logScrollPane;
	protected MailConfTableModel 	model;
	
	public MainPanel() {
		
		// メニュー
		JMenuBar menuBar = new JMenuBar();
		JMenu file = new JMenu(FrRes.getString("mail","MENU_FILE"));
		JMenu indication = new JMenu(FrRes.getString("mail","MENU_INDICATION"));
		JMenu mail = new JMenu(FrRes.getString("mail","MENU_MAIL"));
		menuBar.add(file);
		menuBar.add(indication);
		menuBar.add(mail);
		
		// Each menu item reuses the label of one toolbar button, so two controls fire the same
		// action command.
		loadItem = new JMenuItem(FrRes.getString("mail","LOAD_CONF"));
		file.add(loadItem);
		propertyItem = new JMenuItem(FrRes.getString("mail","PROPERTY_CONF"));
		file.add(propertyItem);
		setItem = new JMenuItem(FrRes.getString("mail","SETTING_CONF"));
		indication.add(setItem);
		logItem = new JMenuItem(FrRes.getString("mail","LOG_CONF"));
		indication.add(logItem);
		sendItem = new JMenuItem(FrRes.getString("mail","SENDMAIL_CONF"));
		mail.add(sendItem);		
		
		// 送信ボタン
		JToolBar toolBar = new JToolBar();
		// The icon is read from mail.gif relative to the working directory; if the file is
		// missing, ImageIcon shows no image rather than failing, and the button keeps its text.
		Icon icon = new ImageIcon("mail.gif");
		sendButton = new JButton(FrRes.getString("mail","SENDMAIL_CONF"), icon);
		toolBar.add(sendButton);
		
		// プロパティーボタン
		icon = new ImageIcon("prop.gif");
		propertyButton = new JButton(FrRes.getString("mail","PROPERTY_CONF"), icon);
		toolBar.add(propertyButton);
		
		// 設定ボタン
		setButton = new JButton(FrRes.getString("mail","SETTING_CONF"));
		toolBar.add(setButton);
		
		// メール設定ロードボタン
		loadButton = new JButton(FrRes.getString("mail","LOAD_CONF"));
		toolBar.add(loadButton);
		
		// ログボタン
		logButton = new JButton(FrRes.getString("mail","LOG_CONF"));
		toolBar.add(logButton);
		
		// Table
		String[] list = { FrRes.getString("mail","MAILNOTICE_CONF"),
				FrRes.getString("mail","SUBJECT_CONF"),
				FrRes.getString("mail","FROM_CONF"),
				FrRes.getString("mail","ACCOUNTID_CONF"),
				FrRes.getString("mail","PRIORITY_CONF") };
		// The column headers go to the model, and single selection means getSelectedRow in
		// MainCtrl names at most one record.
		model = new MailConfTableModel();
		model.setHeader(list);
		table = new JTable(model);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane tableScrollPane = new JScrollPane(table);
		
		// message title
		fromLabel = new JLabel(FrRes.getString("mail","FROM_CONF"));
		from = new JTextField(40);
		from.setEditable(false);
		toLabel = new JLabel(FrRes.getString("mail","TO_CONF"));
		to = new JTextField(40);
		to.setEditable(false);
		JLabel subjectLabel = new JLabel(FrRes.getString("mail","SUBJECT_CONF"));
		subject = new JTextField(40);
		subject.setEditable(false);
		
		JPanel titlePanel = new JPanel();
		titlePanel.setLayout(new GridBagLayout());
		// Every cell fills its space and shares extra width equally through weightx 1; the first
		// label and field sit side by side by relative placement, and gridy 1 and 2 put To and
		// Subject on the following rows.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.weightx=1.0;
		titlePanel.add(fromLabel,c);
		titlePanel.add(from,c);
		c.gridy=1;
		titlePanel.add(toLabel,c);
		titlePanel.add(to,c);
		c.gridy=2;
		titlePanel.add(subjectLabel,c);
		titlePanel.add(subject,c);
	
		
		// message text area
		messageArea = new JTextArea(15, 40);
		messageArea.setEditable(false);
		msgScrollPane = new JScrollPane(messageArea);
		msgScrollPane.setVerticalScrollBarPolicy(
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		
		// log area
		logArea = new JTextArea(5, 40);
		logArea.setEditable(false);
		logScrollPane = new JScrollPane(logArea);
		logScrollPane.setVerticalScrollBarPolicy(
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		
		// message panel
		JPanel messagePanel = new JPanel();
		messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));
		messagePanel.add(titlePanel);
		messagePanel.add(msgScrollPane);
		
		
		// The table gets the top 100 pixels and the header plus message the rest; this pair is
		// then nested above the log area, with that divider 320 pixels down. Adding splitPane to
		// split moves it out of the content pane, since a component has only one parent.
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				tableScrollPane, messagePanel);
		splitPane.setDividerLocation(100);
		getContentPane().add(splitPane);
		
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				splitPane, logScrollPane);
		split.setDividerLocation(320);
		
		setJMenuBar(menuBar);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(split, BorderLayout.CENTER);
		
		try{
			// Switching to the system look after the components exist needs updateComponentTreeUI
			// to restyle them; any failure is ignored and the default look stays.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			SwingUtilities.updateComponentTreeUI(this);
		}catch(Exception e){
			;
		}
		
	}

	// パネルの表示をセンターにします。
	public void position() {
		Dimension frameSize;
		frameSize = this.getSize();
		Dimension screenSize;
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the frame from its current size, so it must run after setSize; for example, a
		// 600x500 frame on a 1920x1080 screen is placed at (660, 290).
		this.setLocation((screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2);
	}
	
	/**
	 * The size is set before position so centering uses 600x500, and visibility comes last so the
	 * frame appears already placed.
	 */
	public void showPanel() {
		setTitle(FrRes.getString("mail","F_TITLE"));
		setSize(600, 500);
		position();
		setVisible(true);
	}
}
