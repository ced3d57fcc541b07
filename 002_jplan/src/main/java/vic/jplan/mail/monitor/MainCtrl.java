/*
 * Drives the mail monitor window: it wires each menu item and toolbar button of MainPanel to
 * actionPerformed, picks a mail configuration directory, and fills the table with the
 * MailTransController records that MailTransporter holds. Trace output goes into a pipe whose
 * reading end RealLogThread drains, handing each line back through logArrived to the log area.
 * Selecting a row by mouse or arrow key shows that record's header and text, and the property,
 * setting and send actions all act on the selected row. execute must be called after construction
 * to show the frame and do the first load.
 */
package vic.jplan.mail.monitor;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.mail.Address;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import vic.jplan.mail.MailMessage;
import vic.jplan.mail.MailTransController;
import vic.jplan.mail.MailTransporter;
import vic.jplan.mail.Tracer;
import vic.jplan.mail.conf.MailTransConf;
import vic.jplan.resource.FrRes;
import vic.jplan.sys.AOMPropertiesFile;

public class MainCtrl implements ActionListener, MainConst, RealLogListener {

	/**
	 * Both dialog controllers are created on first use by showProp and showConf and then reused
	 * for later calls.
	 */
	MailPropCtrl	propCtrl	= null;
	MailConfCtrl	confCtrl	= null;
	MailTransporter	mailer		= null;
	/**
	 * Reader thread for the log pipe, stopped when the window closes; pw is the writing end handed
	 * to Tracer and pis the reading end it drains.
	 */
	RealLogThread	th;
	PrintWriter 	pw;
	PipedInputStream pis;
	
	MainPanel		panel		= new MainPanel();
	
	public MainCtrl() {
		panel.loadItem.addActionListener(this);
		panel.propertyItem.addActionListener(this);
		panel.setItem.addActionListener(this);
		panel.logItem.addActionListener(this);
		panel.sendItem.addActionListener(this);
		panel.sendButton.addActionListener(this);
		panel.propertyButton.addActionListener(this);
		panel.setButton.addActionListener(this);
		panel.loadButton.addActionListener(this);
		panel.logButton.addActionListener(this);
		panel.table.addMouseListener(new MouseSelection());
		panel.table.addKeyListener(new KeySelection());
		panel.addWindowListener(new WindowClosing());
		String nadir = null;
		File f = null;
		boolean notfound = false;
		// The directory is the vic.aom.dir.na property plus JMail; for example, a value of /opt/na
		// gives /opt/na/JMail where the separator is '/'.
		try{
			AOMPropertiesFile apf = new AOMPropertiesFile();
			nadir = (String)apf.get("vic.aom.dir.na");
			f = new File(nadir + File.separator + "JMail");
		}catch(Exception e){
			notfound = true;
		}
		if ( notfound || ! f.exists()){
			mailer = new MailTransporter("conf");
		}else{
			mailer = new MailTransporter(nadir + File.separator + "JMail");
		}
		mailer.setTraceMask( Integer.MAX_VALUE ); 									//　リアルデバグ
		// Connecting pis to pos lets text written through pw be read back line by line; reading
		// happens on RealLogThread because piped streams are meant to be used from two separate
		// threads.
		PipedOutputStream pos = new PipedOutputStream();
		try {
			pis = new PipedInputStream(pos);
			pw = new PrintWriter(pos);
			Tracer.setPrintWriter(pw);
			BufferedReader br = new BufferedReader(new InputStreamReader(pis));
			th = new RealLogThread(br,this);
			th.start();
		} catch (IOException e) {
			// If the pipe cannot be set up, the user is told the log will not be shown and no
			// reader thread is started.
			Object msg = FrRes.getString("mail","LOG_NOT_OUTPUTTED") + e.getMessage();
			JOptionPane.showMessageDialog(panel, msg);
		}
	}
	
	// アクションリスナー
	public void actionPerformed(ActionEvent e) {
		
		// Menu items and buttons carry the same resource labels, and a button's action command
		// defaults to its label, so a menu item and its toolbar button reach the same branch; the
		// wait cursor is set on the button even when the menu item fired.
		String ac = e.getActionCommand();
		
		if (FrRes.getString("mail","LOAD_CONF").equals(ac)) {
			panel.loadButton.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			reloadMailConf();
			panel.loadButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		
		if (FrRes.getString("mail","PROPERTY_CONF").equals(ac)) {
			panel.propertyButton.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			showProp();
			panel.propertyButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		
		if (FrRes.getString("mail","SETTING_CONF").equals(ac)) {
			panel.setButton.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			showConf();
			panel.setButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		
		if (FrRes.getString("mail","SENDMAIL_CONF").equals(ac)) {
			panel.sendButton.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			sendMail();
			panel.sendButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		
		if (FrRes.getString("mail","LOG_CONF").equals(ac)) {
			panel.logButton.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			logClear();
			panel.logButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
	// テーブル選択時、マウスイベント　
	class MouseSelection extends MouseAdapter {	
		public void mouseReleased(MouseEvent e) {
			// Stores the event's table in panel.table and then shows the current row; by the time
			// the mouse is released, the press has already changed the selection.
			panel.table = (JTable) e.getSource();
			showMessage();
		}
	}
	
	// テーブル選択時、キーイベント　
	class KeySelection extends KeyAdapter {	
		public void keyPressed(KeyEvent e) {
			int KeyCode = e.getKeyCode();
			// Consuming every key except the four arrows stops the table acting on it, for example
			// starting a cell edit or moving with Tab or Enter, because Swing skips a component's
			// key bindings once a listener has consumed the event.
			if ((KeyCode != KeyEvent.VK_RIGHT) && (KeyCode != KeyEvent.VK_LEFT) //　矢印キー以外は無効
			 && (KeyCode != KeyEvent.VK_DOWN) && (KeyCode != KeyEvent.VK_UP))
			{
				e.consume();
			}
		}
		public void keyReleased(KeyEvent e) {
			panel.table = (JTable) e.getSource();
			int KeyCode = e.getKeyCode();
			// Only Up and Down change the selected row here, so only they refresh the message
			// view; Left and Right just move between columns.
			if (KeyCode == KeyEvent.VK_DOWN) {										//　下キー入力時
				showMessage();
			} else if (KeyCode == KeyEvent.VK_UP) {									//　上キー入力時
				showMessage();														//　メッセージ表示
			}
		}
	}
	
	// ウインドウ閉じるイベント
	class WindowClosing extends WindowAdapter {	
		public void windowClosing(WindowEvent e) {
			// The log thread is asked to stop before the JVM ends with status 0.
			th.stopOrderly();
			System.exit(0);
		}
	}
	
	// メッセージ内容表示
	public void showMessage() {
		// The record is looked up by the selected row index; getSelectedRow gives -1 when nothing
		// is selected.
		MailTransController controller =
				panel.model.getRecord(panel.table.getSelectedRow());
		MailMessage msg = (MailMessage) controller.getMailMessage();
		try{
			panel.subject.setText(msg.getSubject());							// 件名タイトル
			String wfrom = null;
			String rawfrom = null;
			try{
			// InternetAddress.toString returns null for a null or empty From array, which leaves
			// wfrom null and the From fields blank; if the charset is unknown, the undecoded
			// string is shown instead.
			if ( (rawfrom = javax.mail.internet.InternetAddress.toString(msg.getFrom())) != null){
				wfrom = javax.mail.internet.MimeUtility.decodeText(rawfrom);	// Fromタイトル
			}
			}catch(UnsupportedEncodingException ee){
				wfrom = rawfrom;
			}
			if ( wfrom == null ){
				panel.from.setText("");
				panel.fromLabel.setToolTipText("");
				panel.from.setToolTipText("");
			}else{
				panel.from.setText(wfrom.trim());
				panel.fromLabel.setToolTipText(wfrom.trim());
				panel.from.setToolTipText(wfrom.trim());
			}
			String wto = "";
			// The To fields are cleared before the loop, so if getRecipients returns null and
			// address.length throws, the outer catch leaves them blank instead of showing the
			// previous mail's recipients.
			javax.mail.Address[] address = msg.getRecipients(MimeMessage.RecipientType.TO);	// Toタイトル
			panel.to.setText("");
			panel.toLabel.setToolTipText("");
			panel.to.setToolTipText("");
			// Addresses are joined with commas and no spaces, so recipients a and b give "a,b"; an
			// address that cannot be decoded is added as it stands so the others still show.
			for ( int i=0; i< address.length; i++ ){
				try{
					if ( i == 0){
						wto = javax.mail.internet.MimeUtility.decodeText(address[0].toString());
					}else{
						wto = wto + "," + javax.mail.internet.MimeUtility.decodeText(address[i].toString());
					}
				}catch(UnsupportedEncodingException ee){
					wto = (i == 0) ? address[i].toString() : wto + "," + address[i].toString();
				}
			}
			if ( wto == null ){
				panel.to.setText("");
				panel.toLabel.setToolTipText("");
				panel.to.setToolTipText("");
			}else{
				panel.to.setText(wto.trim());
				panel.toLabel.setToolTipText(wto.trim());
				panel.to.setToolTipText(wto.trim());
			}
		}catch(Exception e){};													// ToやFromのパースが出来ない場合
		panel.messageArea.setText(controller.getTextContent());
		
		// scroll action
		Runnable scroll = new Runnable() {
			public void run() {
				Thread.yield(); // offer CPU
	
				try {
					Thread.sleep(200);
				} catch (Exception e) {
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						JScrollBar bar = panel.msgScrollPane.getVerticalScrollBar();
						int value = bar.getMinimum();
						bar.setValue(value);
					}
				});
			}
		};
		
		Thread th = new Thread(scroll);
		th.start();
	}
	
	//　ログ受信時表示
	public void logArrived(final String log){
		// logArrived is called from RealLogThread rather than the event thread, so the append is
		// posted with invokeLater; each call adds one line plus the platform line separator.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				panel.logArea.setText( panel.logArea.getText() +log +System.getProperty("line.separator") );
			}
		});
		// JLog scroll action
		Runnable scroll = new Runnable() {
			public void run() {
				Thread.yield(); // offer CPU

				try {
					Thread.sleep(200);
				} catch (Exception e) {
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						JScrollBar bar = panel.logScrollPane.getVerticalScrollBar();
						int value = bar.getMaximum();
						bar.setValue(value);
					}
				});
			}
		};
		Thread th = new Thread(scroll);
		th.start();
	}
	
	// ログ　clear
	public void logClear(){
		panel.logArea.setText("");
	}
	
	//　実態表示実行
	public void execute() {
		// The frame is shown before the first load, so an error dialog from loadMailConf has a
		// visible parent.
		this.panel.showPanel();
		loadMailConf();
	}

	//　プロパティ表示
	public void showProp(){
		if ( propCtrl == null ){
			propCtrl = new MailPropCtrl(panel);
		}
		// An ArrayIndexOutOfBoundsException from looking up the selected row, as with no
		// selection, becomes the notice asking the user to choose a mail.
		try{
			MailTransController controller = panel.model.getRecord(panel.table.getSelectedRow());
			propCtrl.showProp(controller);
		}catch(ArrayIndexOutOfBoundsException e){
			Object msg = FrRes.getString("mail","CHOISE_MAIL_NOTIFY");
			JOptionPane.showMessageDialog(panel, msg);
		}
	}
	
	//　コンフィグ表示
	public void showConf(){
		if ( confCtrl == null ){
			confCtrl = new MailConfCtrl(panel);
		}
		// Selection is handled the same way as in showProp.
		try{
			MailTransController controller = panel.model.getRecord(panel.table.getSelectedRow());
			confCtrl.showConf(controller);
		}catch(ArrayIndexOutOfBoundsException e){
			Object msg = FrRes.getString("mail","CHOISE_MAIL_NOTIFY");
			JOptionPane.showMessageDialog(panel, msg);
		}
	}
	
	//　メールのダウンロード及び設定のロード
	private void loadMailConf(){
		// A failure to open the service is reported but does not end the method; the table is then
		// filled with one row per MailTransController from getTransMap, in the map's iteration
		// order.
		try{
			mailer.openService();
		}catch(Exception e){
			e.printStackTrace();
			Object msg = FrRes.getString("mail","ERROR") + e.getMessage();
			JOptionPane.showMessageDialog(panel, msg);
		}
		Map map = mailer.getTransMap();
		Collection list = map.values();
		Iterator e = list.iterator();
		while (e.hasNext()) {
			MailTransController controller = (MailTransController) e.next();
			panel.model.addRecord(controller);
		}
	}
	
	//　メールのダウンロード及び設定のリロード
	private void reloadMailConf(){
		// The table and detail fields are emptied and the service is closed before loadMailConf
		// opens it again and refills the table.
		panel.model.clear();
		mailer.closeService();
		panel.from.setText("");
		panel.to.setText("");
		panel.subject.setText("");
		panel.messageArea.setText("");
		loadMailConf();
	}
	
	//　メールの送信
	private void sendMail() {
		// Sends with the transfer configuration of the selected row, named by getTransName; the
		// success notice appears only if excuteService returns without throwing, and any other
		// exception shows the error notice with its message.
		try {
			MailTransController controller = 
					panel.model.getRecord(panel.table.getSelectedRow());
			MailTransConf transcf = controller.getTransConf();
			mailer.excuteService(transcf.getTransName());
			Object msg = FrRes.getString("mail","SEND");
			JOptionPane.showMessageDialog(panel, msg);
		} catch (ArrayIndexOutOfBoundsException e) {
			Object msg = FrRes.getString("mail","CHOISE_MAIL_NOTIFY");
			JOptionPane.showMessageDialog(panel, msg);
		} catch (Exception e) {
			e.printStackTrace();
			Object msg = FrRes.getString("mail","ERROR") + e.getMessage();
			JOptionPane.showMessageDialog(panel, msg);
		}
	}
}
