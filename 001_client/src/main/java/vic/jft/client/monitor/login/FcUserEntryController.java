/*
 * Drives the login window: it builds the user ID, password, server address and port fields, places
 * them in a frame, and reacts to the close, clear and login actions. A login first checks the
 * server address and port and stores them in srvIPAddress and srvPortNo. It then issues the
 * START_2WAY command and continues only if result2Way is true afterwards. Next it copies the user
 * ID and password into an FcrUserInfo and sends it. setInfo handles the reply: a user-info object
 * clears the fields, and anything else is taken as group info, which closes the window and issues
 * LOGIN_CTRL.
 */
package vic.jft.client.monitor.login;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import vic.jft.client.monitor.FcActionBase;
import vic.jft.client.monitor.FcErrMsg;
import vic.jft.client.monitor.FcPanel;
import vic.jft.client.monitor.FcWindowController;
import vic.jft.client.repository.info.FcrUserGrpInfo;
import vic.jft.client.repository.info.FcrUserInfo;
import vic.jft.client.sys.ClientSys;
import vic.jplan.swing.LimitedComboBoxEditor;
import vic.jplan.swing.LimitedPasswordField;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.SpinTextField;

/** 
 *<pre>
 * ﾕｰｻﾞ情報入力用のｲﾍﾞﾝﾄを制御する。 
 *</pre> 
 */
public class FcUserEntryController
	extends FcWindowController
	implements FcUserEntryConstants
{
	/** ﾕｰｻﾞ ID動的追加用 */
	protected LimitedTextField userIdEntry = null;
	/** ﾊﾟｽﾜｰﾄﾞ動的追加用 */
	protected LimitedPasswordField passwrdEntry = null;
	/** IPアドレス動的追加用 */
	protected JComboBox ipAddressEntry = null;
	/** IPアドレス編集動的追加用 */
	protected LimitedComboBoxEditor ipAddressEditEntry = null;
	/** ﾎﾟｰﾄ番号動的追加用 */
	protected SpinTextField portNoEntry = null;
	/** ﾀﾌﾞ情報 */
	protected JTabbedPane tab;
	/** サーバ側IPAddress */
	public String srvIPAddress;
	/** サーバ側PortNo */
	public int srvPortNo;
	/** 双方向通信テスト */
	public boolean result2Way;
	/** ﾃﾞﾌｫﾙﾄﾎﾟｰﾄ番号 */
	private int defPortNo;
	/** PortNo最小値 */
	private int PORTNO_MIN = 1;
	/** PortNo最大値 */
	private int PORTNO_MAX = 32767;
	/** コロン */
	private String STR_COLON = ":";
	/** ﾕｰｻﾞ入力ﾀﾌﾞintemNoｲﾝﾃﾞｯｸｽ */
	private int TABINDEX_USER = 0;
	/** サーバ入力ﾀﾌﾞintemNoｲﾝﾃﾞｯｸｽ */
	private int TABINDEX_SERVER = 1;
	/** ﾛｰｶﾙﾏｼﾝｱﾄﾞﾚｽ取得ｴﾗｰﾒｯｾｰｼﾞ */
	private String ERR_LOCALADDR = "ローカルマシンアドレスが取得できません";
	/** IPｱﾄﾞﾚｽ無しｴﾗｰﾒｯｾｰｼﾞ */
	private String ERR_NOIPADDR = "IPアドレスを入力してください";
	/** ﾎﾟｰﾄ番号無しｴﾗｰﾒｯｾｰｼﾞ */
	private String ERR_NOPORTNO = "ポート番号を入力してください";
	/** ﾎﾟｰﾄ番号不当ｴﾗｰﾒｯｾｰｼﾞ */
	private String ERR_INVALIDPORTNO = "ポート番号には" + PORTNO_MIN + "から"
										+ PORTNO_MAX + "までの数字を入力してください";
	/** ﾕｰｻﾞ情報ﾓﾃﾞﾙ */
	private FcrUserInfo userInfo = null;
	/** ﾕｰｻﾞｸﾞﾙｰﾌﾟ情報ﾓﾃﾞﾙ */
	private FcrUserGrpInfo userGrpInfo = null;
	/**
	* これは、IPAddressとﾎﾟｰﾄ番号を設定されるｺﾝｽﾄﾗｸﾀです。
	* @param ipData IPAddress
	* @param portNo ﾎﾟｰﾄ番号
	*/
	public FcUserEntryController(Vector ipData,int portNo)
	{
		// The starting port is kept so that the Clear action can restore the port spinner to it.
		defPortNo = portNo;
		setFiredInstance(this);
		ipAddressEntry = new JComboBox( ipData );
		userIdEntry  = new LimitedTextField(16,18,0);
		userIdEntry.addActionListener(this);
		passwrdEntry = new LimitedPasswordField(16,18,0);
		passwrdEntry.addActionListener(this);
		ipAddressEditEntry = new LimitedComboBoxEditor(-1,0);

		// 異常文字列チェックを追加する
		LimitedTextField editField
					= (LimitedTextField)ipAddressEditEntry.getEditorComponent();
		editField.addCheckElement(STR_COLON + ".-_");

		ipAddressEntry.setEditor(ipAddressEditEntry);
		ipAddressEntry.setEditable(true);
		// The address editor and the tab pane get a key adapter instead of the controller as their
		// action listener, so releasing Enter there runs action().
		ipAddressEditEntry.addKeyListener(new _TextKeyAdapter());
		// The port spinner is bounded by PORTNO_MIN and PORTNO_MAX, which are 1 and 32767.
		portNoEntry = new SpinTextField(portNo,PORTNO_MIN,PORTNO_MAX);
		portNoEntry.addActionListener(this);

		tab = new JTabbedPane();
		tab.addKeyListener(new _TextKeyAdapter());

		// 基本情報の設定＆表示
		command = "ログイン";
		// The frame gets the logo at the top, the entry panel in the centre and the buttons at the
		// bottom, in that layout order.
		frame.addComponent(getLoginFrameTitlePanel(),BorderLayout.NORTH);
		frame.addComponent(new FcUserEntryPanel(this),BorderLayout.CENTER);
		frame.addComponent(getBtnPanel(this),BorderLayout.SOUTH);
		userIdEntry.requestFocus();	
		frame.pack();
		// 推奨サイズでウィンドウを開く（取得できなければ既定サイズ）
		Dimension dm = frame.getPreferredSize();
		ClientSys.println(ClientSys.DEBUG1,"Login frame Height:"+dm.height+" Width:"+dm.width,this);
		// Uses the frame's preferred size after pack when it is positive, and falls back to 550 by
		// 330 otherwise.
		if (dm.height > 0 && dm.width > 0) {
			frame.setSize(dm.width,dm.height);
		} else {
			frame.setSize(550,330);
		}
		frame.centering();
		frame.setVisible(true);
		// Focus is requested again after the frame is shown, in addition to the request before
		// pack.
		userIdEntry.requestFocus();	
	}

	///////////////////////////////////////////////
	//
	//	部品の生成
	//
	///////////////////////////////////////////////

	/** 
	* ﾀｲﾄﾙﾊﾟﾈﾙ生成
	* @return FcPanel
	*/
	private FcPanel getLoginFrameTitlePanel()
	{
		FcPanel titleArea = new FcPanel();
		String dirName = "images";
		JLabel titleLabel = new JLabel(new ImageIcon(dirName + "/jftclogo.gif"));
		titleLabel.setLayout(new FlowLayout(FlowLayout.LEFT));
		titleArea.addComponent(titleLabel);
		return titleArea;
	}

	///////////////////////////////////////////////
	//
	//	処理
	//
	///////////////////////////////////////////////

	/**
	* アクションのイベントを処理する。
	*/
	public void action()
	{
		// object is the event source. Close and Clear are checked before any validation, so any
		// other source goes down the login path.
		if (object == getCloseBtn())
		{
			dispose();
			return;
		}
		else if (object == getClearBtn())
		{
			userIdEntry.setText("");
			passwrdEntry.setText(null);
			// Selecting index 0 requires the address list passed to the constructor to hold at
			// least one entry.
			ipAddressEntry.setSelectedIndex(0);
			portNoEntry.setTextValue(defPortNo);
			tab.setSelectedIndex(TABINDEX_USER);
			userIdEntry.requestFocus();	
			return;
		}
		else if (!checkServerInfo())
		{
			return;
		}

		// サーバの死活確認
		throwCommand("START_2WAY");

		// result2Way is read right after the START_2WAY command; if it is false, the user is sent
		// to the server tab to correct the address.
		if (!result2Way)
		{
			tab.setSelectedIndex(TABINDEX_SERVER);
			ipAddressEditEntry.requestFocus();
			return;
		}

		// ﾒｯｾｰｼﾞ設定
		initMsg("ログイン",null);
		// 入力情報をModelへ反映
		Object info = getInfo();
		// A null result means getInfo has already shown a warning and moved focus, so the login
		// stops here.
		if (info == null) return;
		// LogIn処理
		setWindowMsg(info);
		send();
	}

	/**
	* 入力情報をModelへ反映する。
	* @return Object 設定情報
	*/
	public Object getInfo()
	{
		// A single FcrUserInfo is created lazily and reused on every later attempt, and each
		// attempt overwrites its ID and password.
		if (userInfo == null)
		{
			userInfo = new FcrUserInfo();
		}
		if (userIdEntry.getText().equals("") || userIdEntry.getText().equals(null))
		{
			//「ﾕｰｻﾞ ID を入力してください」
			tab.setSelectedIndex(TABINDEX_USER);
			userIdEntry.requestFocus();	
			FcErrMsg.showWarningOpt(frame,"ユーザ ID を入力してください");
			return null;
		}
		userInfo.setUserID(userIdEntry.getText());

		if(passwrdEntry.getPassword().length == 0)
		{
			//「ﾊﾟｽﾜｰﾄﾞを入力して下さい」
			tab.setSelectedIndex(TABINDEX_USER);
			passwrdEntry.requestFocus();	
			FcErrMsg.showWarningOpt(frame,"パスワードを入力して下さい");
			return null;
		}
		// The password is taken from the field's char array and stored as a String only after it
		// is known to be non-empty.
		userInfo.setPassword(new String(passwrdEntry.getPassword()));
		return userInfo;
	}

	/**
	* ｻｰﾊﾞ情報の正当性をﾁｪｯｸする
	* @return boolean ﾁｪｯｸ結果
	*/
	private boolean checkServerInfo()
	{
		// IP/PortNo入力ﾁｪｯｸ
		String cboIPAdr = ipAddressEditEntry.getText();
		if(cboIPAdr==null || cboIPAdr.equals(""))
		{
			tab.setSelectedIndex(TABINDEX_SERVER);
			ipAddressEditEntry.requestFocus();
			FcErrMsg.showWarningOpt(frame,ERR_NOIPADDR);
			return false;
		}
		else if(cboIPAdr.startsWith(STR_COLON))
		{
			tab.setSelectedIndex(TABINDEX_SERVER);
			ipAddressEditEntry.requestFocus();
			FcErrMsg.showWarningOpt(frame,ERR_NOIPADDR);
			return false;
		}
		
		// IP/PortNoをServerInfoに設定
		int portNoNum;
		// Splits on colons: "host:8000" gives the address "host" and the port "8000". "host:80:90"
		// uses "80" and ignores the rest. "host:" yields a single token, so the port is taken from
		// the spinner instead.
		StringTokenizer ipText = new StringTokenizer(cboIPAdr,STR_COLON);
		String ipAdr = ipText.nextToken();
		if(ipText.countTokens() > 0)
		{
			// 「IPｱﾄﾞﾚｽ:ﾎﾟｰﾄ番号」 で入力されてきた場合
			String portNo = ipText.nextToken();
			try
			{
				portNoNum = Integer.parseInt(portNo);
			}
			catch(NumberFormatException ne)
			{
				tab.setSelectedIndex(TABINDEX_SERVER);
				ipAddressEditEntry.requestFocus();
				FcErrMsg.showWarningOpt(frame,ERR_INVALIDPORTNO);
				return false;
			}
			// A typed port outside 1 to 32767, such as "host:40000", is rejected with the same
			// message as a non-numeric one.
			if(portNoNum < PORTNO_MIN || portNoNum > PORTNO_MAX)
			{
				tab.setSelectedIndex(TABINDEX_SERVER);
				ipAddressEditEntry.requestFocus();
				FcErrMsg.showWarningOpt(frame,ERR_INVALIDPORTNO);
				return false;
			}
		}
		else
		{
			String portNo = portNoEntry.getTextStringValue();
			if(portNo==null || portNo.equals(""))
			{
				tab.setSelectedIndex(TABINDEX_SERVER);
				portNoEntry.requestFocus();
				FcErrMsg.showWarningOpt(frame,ERR_NOPORTNO);
				return false;
			}
			// The spinner's text is checked for being empty and for its range before it is parsed.
			if(!portNoEntry.isValidRange())
			{
				tab.setSelectedIndex(TABINDEX_SERVER);
				portNoEntry.requestFocus();
				FcErrMsg.showWarningOpt(frame,ERR_INVALIDPORTNO);
				return false;
			}
			portNoNum = Integer.parseInt(portNo);
		}
		// IPアドレスで"localhost"の大文字小文字は区別しない
		String localHostUpperCase = LOCALHOST.toUpperCase();
		String ipAddrUpperCase = ipAdr.toUpperCase();
		// "localhost" in any letter case is replaced by the local machine's address; if that
		// lookup fails, a warning is shown and the check fails.
		if(ipAddrUpperCase.equals(localHostUpperCase))
		{
			try
			{
				srvIPAddress = InetAddress.getLocalHost().getHostAddress();
			}
			catch(Exception e)
			{
				FcErrMsg.showWarningOpt(frame,ERR_LOCALADDR);
				e.printStackTrace();
				return false;
			}
		}
		else
		{
			srvIPAddress = ipAdr;
		}
		srvPortNo = portNoNum;
		return true;
	}

	/**
	* ﾕｰｻﾞｸﾞﾙｰﾌﾟ情報からﾕｰｻﾞｸﾞﾙｰﾌﾟ情報画面を設定する
	* @param infoModel Object ﾕｰｻﾞｸﾞﾙｰﾌﾟ情報
	*/
	public void setInfo(Object infoModel)
	{
		// An FcrUserInfo reply only clears the entry fields. Any other object is cast to
		// FcrUserGrpInfo, so another type would raise ClassCastException.
		if(infoModel instanceof FcrUserInfo)
		{
			userInfo = (FcrUserInfo)infoModel;
			userIdEntry.setText("");
			passwrdEntry.setText(null);
		}
		else
		{
			userGrpInfo = (FcrUserGrpInfo)infoModel;
			//遷移するからカーソルを戻し，
			//リスナーを解除しウィンドウを消す。
			setDefaultCursor(null);
			// The listener is removed before the frame is disposed, so this controller stops
			// receiving the window's events before LOGIN_CTRL takes over.
			frame.removeWindowListener(this);
			frame.dispose();
			throwCommand("LOGIN_CTRL");
		}
	}

	/**
	* 情報を取得する
	* @return FcrUserInfo ﾕｰｻﾞ情報
	*/
	public FcrUserInfo getUserInfo()
	{
		return userInfo;
	}

	/**
	* 情報を取得する
	* @return FcrUserGrpInfo ﾕｰｻﾞｸﾞﾙｰﾌﾟ情報
	*/
	public FcrUserGrpInfo getUserGrpInfo()
	{
		return userGrpInfo;
	}

	///////////////////////////////////////////////
	//
	//  Adapter Class
	//
	///////////////////////////////////////////////

	/**
	* KeyListenersに対するAdapter
	* <BR>
	*/
	class _TextKeyAdapter extends KeyAdapter
	{
		public void keyReleased(KeyEvent e)
		{
			// ﾘﾀｰﾝｷｰでｲﾍﾞﾝﾄを発生する。
			if( e.getKeyCode() == KeyEvent.VK_ENTER )
			{
				// Sets the shared FcActionBase.object to the editor or tab pane. Because that
				// source is never the Close or Clear button, Enter always goes down the login
				// path.
				FcActionBase.object = e.getSource();
				action();
			}
		}
	}

	/**
	* WindowListenerに対するAdapter
	* <BR>
	* @param e WindowEvent
	*/
	public void windowOpened(WindowEvent e)
	{
		// Puts focus back on the user ID field once the window has opened.
		super.windowOpened(e);
		userIdEntry.requestFocus();	
	}
}
