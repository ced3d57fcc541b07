/*
 * Builds and runs a Swing editor for the server and monitor definition files, loading current
 * values into input widgets and writing validated edits back. The constructor reads the option
 * limits first, because the session, network and job fields use those limits as their maxima.
 * createConfigPanel then builds the frame and fills the widgets with setInfo(readDefFile()). The
 * OK button calls writeDefFile, which takes an FcConfigInfo from getInfo, backs up both files,
 * writes them and restores the backups if anything fails. The mask fields are edited only in
 * manager mode; otherwise the masks read at load time are written back unchanged.
 */
package vic.jft.client.monitor.config;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

import vic.jft.client.monitor.FcConstants;
import vic.jft.client.monitor.FcErrMsg;
import vic.jft.client.monitor.FcFrame;
import vic.jft.client.monitor.FcPanel;
import vic.jft.client.sys.ClientSys;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.RadioPanel;
import vic.jplan.swing.SpinTextField;

/**
 * 定義ファイルを編集するためのGUIアプリケーションのコントローラクラスです。
 *
 * このGUIアプリケーションはmainを持っていますが、他から呼び出して
 * 使うこともできるように作ってあります。
 *
 * サーバのマスクはマネージャが使用する場合のみ編集できます。
 * そのため、isDispMng()があります。
 *
 * ポート番号やIPアドレスの入力では入力検査をするので、
 * Spin系・LimitedText系のコンポーネントを使うようにしてあります。
 * また、リストを使うところの設定情報はVectorを使用しています。
 */
public class FcConfigController implements WindowListener {

	/*
	 * 定義ファイルで使用するUI用の変数
	 */
	protected SpinTextField servPortSTF,
							clientPortSTF;

	protected LimitedTextField clientAddressLTF;

	// JFT/S稼働制限データ
	protected SpinTextField acceptSTF,
							netSTF,
							jobSTF;

	// 接続先サーバ状況表示画面に表示の有無表示
	protected RadioPanel radioPanel;

	// ダウンロード設定
	protected LimitedTextField dwnloadUrlLTF;
	protected JList dwnloadList;
	protected JScrollPane dwScrollPane;
	protected DefaultListModel dwListModel;
	protected ButtonPanel dwButton;

	// マスク設定
	protected LimitedTextField traceServLTF;
	protected LimitedTextField traceMoniLTF;

	// 接続許可IPアドレス設定
	protected LimitedTextField ipAddressLTF;
	protected JList ipAddressList;
	protected JScrollPane ipScrollPane;
	protected DefaultListModel listModel;
	protected ButtonPanel ipButton;



	protected JTabbedPane tbpane;
	protected FcFrame frame;
	private FcConfigPanel configPanel;
	private ButtonPanel button;

	// マネージャが使用するコントローラ？　それともJFTクライアントからの呼び出し？
	private boolean isMng, isClient;

	/**
	 * Kept as fields rather than locals because errorWriteFile calls recover on both writers after
	 * a failed backup or write.
	 */
	private FcConfigServWriter sw;
	private FcConfigMoniWriter mw;

	/**
	 * Masks as read by setInfo, with an empty string stored as null; getInfo writes these back
	 * unchanged when not in manager mode, so setInfo must run before getInfo.
	 */
	private String defServMask = null;
	private String defMoniMask = null;

	// 定義ファイルの最大値を物理的に読み込んでくるオブジェクト
	private FcConfigOptInfo configOptInfo = null;

	/**
	 * Shared cursor instances; writeDefFile sets the wait cursor and restores the default one
	 * before every message dialog and on every return path after that.
	 */
	private Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	private Cursor defaultCursor = Cursor.getDefaultCursor();

	// Limit
	private int MAX_PORT = 32767;
	/**
	 * Both port fields are bounded by MIN_PORT and MAX_PORT, so a port above 32767 cannot pass
	 * isValidRange in getInfo.
	 */
	private int MIN_PORT = 1;

	// Tha Others
	private int DISP_YES = 0;
	/**
	 * A trace mask is accepted only if it is exactly this many characters and parses as
	 * hexadecimal.
	 */
	private int MASK_LEN = 8;

	// タブの位置
	private int TAB_MAIN = 0;
	/**
	 * Tab indexes that getInfo selects on tbpane so the user sees the field that failed
	 * validation; tbpane must be set before getInfo can report an error.
	 */
	private int TAB_CON = 1;
	private int TAB_DWL = 2;
	private int TAB_MNG = 3;

	/**
	 * Standalone, non-manager mode: the look and feel is switched, and closing the window ends the
	 * JVM.
	 */
	public FcConfigController() { this(false, false); }

	/**
	 * isClient == falese の時だけ使用し、それ以外は使用しないでください。
	 */
	public FcConfigController(boolean isMng) { this(false, isMng); }

	/**
	 * isClient controls two things: whether the look and feel is changed here and whether
	 * windowClosed calls System.exit.
	 */
	public FcConfigController(boolean isClient, boolean isMng) {
		this.isClient = isClient;
		this.isMng = isMng;

		if(!this.isClient) {
			// ルック＆フィール切替
			try {UIManager.setLookAndFeel(FcConstants.getLookAndFeel());}
			catch(Exception e) {}
		}

		// Order matters: createFields calls getOptInfo() for the spin field maxima, so
		// configOptInfo must already be loaded or those calls would fail on null.
		loadOptInfo();
		createFields();
	}

	private void loadOptInfo() {
		FcConfigOptReader reader = new FcConfigOptReader();
		configOptInfo = reader.read();
	}

	public FcConfigOptInfo getOptInfo() {
		return configOptInfo;
	}

	/**
	 * 定義フィルのGUIアプリケーションを表示します
	 */
	public void createConfigPanel() {

		// メインフレームの右肩の画像
		frame = new FcFrame();
		// A relative file name, resolved against the process working directory.
		ImageIcon frameIcon = new ImageIcon("images/jftc.gif");
		frame.setIconImage(frameIcon.getImage());

		// Registering this controller lets windowClosed end the standalone application once the
		// frame is disposed.
		frame.addWindowListener(this);

		FcPanel titleArea = new FcPanel();
		JLabel titleLabel = new JLabel("定義ファイルの設定");
		titleLabel.setLayout(new FlowLayout(FlowLayout.LEFT));
		titleLabel.setFont(new Font("Dialog", Font.BOLD, 16));
		titleArea.addComponent(titleLabel);

		//タブを入れるところ
		configPanel = new FcConfigPanel(this);

		//ボタン
		button = new ButtonPanel(FcConfigConstants.BTP_OKCANCEL);
		button.setButtonEnabled(true);
		// One adapter serves both buttons and dispatches on the action command, so the labels "OK"
		// and "閉じる" used here must match the ones the adapter compares.
		button.addAllButtonsActionListener(new _ButtonActionAdapter());
		button.getButton("OK").setPreferredSize(FcConstants.getBtnSize());
		button.getButton("閉じる").setPreferredSize(FcConstants.getBtnSize());

		frame.addComponent(titleArea, "North");
		frame.addComponent(configPanel, "Center");
		frame.addComponent(button,"South");
		// The widgets were already created in the constructor, so filling them after the frame is
		// shown is safe; setInfo only sets values and appends list entries.
		frame.packShow();

		// 定義ファイルから定義情報を読み込みます
		setInfo(readDefFile());

	}

	// 定義ファイルから読み込んだデータ用変数を宣言
	private void createFields() {

		// Local layout and range constants; only the session and job minimums act as limits, and
		// the maximums come from configOptInfo.
		int PORT_LEN = 5,
		// JFT/S稼働制限データ
			MIN_SESSION = 1,
			MAX_ACC = 10,
			MAX_NET = 4,
			SPN_WIDTH = 2,

			MIN_JOB = 1,
			MAX_JOB = 8,
		// ダウンロード設定
			DL_WIDTH = 30,
			DL_ROW = 5,
		// 接続許可IPアドレス設定
			IP_WIDTH = 24,
			IP_ROW = 5;

		// 接続先サーバ状況表示画面に表示の有無表示
		// ラジオボタンの表示タイミングを左右する配列
		boolean[] disp = {true, true};

		///////////////////////////////////////////////////////////////////
		//  サーバ設定
		///////////////////////////////////////////////////////////////////
		//--------------------------------------------------------------------
		// FTサーバが使用するポート番号用のテキストフィールド
		//--------------------------------------------------------------------
		servPortSTF = new SpinTextField(MIN_PORT, MAX_PORT, MIN_PORT);
		// The port fields start at 1 until setInfo puts in the values read from the file.
		servPortSTF.setDefaultValue(MIN_PORT);

		//--------------------------------------------------------------------
		// FTサーバのモニタリングで使用するポート番号用のテキストフィールド
		//--------------------------------------------------------------------
		clientPortSTF = new SpinTextField(MIN_PORT, MAX_PORT, MIN_PORT);
		clientPortSTF.setDefaultValue(MIN_PORT);

		//-------------------------------------------------------------------
		//２．モニタ設定部分
		//-------------------------------------------------------------------
		clientAddressLTF = new LimitedTextField(IP_WIDTH);
		clientAddressLTF.setMode(0);
		// Set up with the same mode and extra characters as ipAddressLTF, so both address fields
		// accept the same input.
		clientAddressLTF.addCheckElement(".:-_");

		//-------------------------------------------------------------------
		//３．JFT/S稼働制限データ
		//-------------------------------------------------------------------
		//-------------------------------------------------------------------
		// 接続先サーバが同時に受付できるセッション数用のテキストフィールド
		//-------------------------------------------------------------------
		acceptSTF = new SpinTextField(MIN_SESSION, getOptInfo().getAcceptMax(), MIN_SESSION);
		// The upper bound comes from the option file, so the allowed session count can change
		// without changing this code.
		acceptSTF.setDefaultValue(MIN_SESSION);
		acceptSTF.setColumns(SPN_WIDTH);

		//--------------------------------------------------------------------
		// 接続先サーバが一回のダウンロードで使用できる最大セッション数用のテキストフィールド (通信路の数)
		//--------------------------------------------------------------------
		netSTF = new SpinTextField(MIN_SESSION, getOptInfo().getNetMax(), MIN_SESSION);
		netSTF.setDefaultValue(MIN_SESSION);
		netSTF.setColumns(SPN_WIDTH);

		//--------------------------------------------------------------------
		// 接続先サーバ上で一回のダウンロードセッションで受付ける最大ジョブにスピンテキストフィールド
		//--------------------------------------------------------------------
		jobSTF = new SpinTextField(MIN_JOB, getOptInfo().getJobMax(), MIN_JOB);
		jobSTF.setDefaultValue(MIN_JOB);
		jobSTF.setColumns(SPN_WIDTH);

		//--------------------------------------------------------------------
		// ラジオパネルを追加
		//--------------------------------------------------------------------
		radioPanel = new RadioPanel(FcConfigConstants.ARR_DISP_YESNO, DISP_YES, disp, true);

		///////////////////////////////////////////////////////////////////
		//  ダウンロード設定
		///////////////////////////////////////////////////////////////////
		//-------------------------------------------------------------------
		//  置換用ダウンロードURLを登録するためのテキストフィールド
		//-------------------------------------------------------------------
		dwnloadUrlLTF = new LimitedTextField(-1, DL_WIDTH, -1);

		//-------------------------------------------------------------------
		//  リスト
		//-------------------------------------------------------------------
		dwListModel = new DefaultListModel();
		dwnloadList = new JList(dwListModel);
		dwnloadList.setVisibleRowCount(DL_ROW);				//リストの表示行数
		dwnloadList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		dwScrollPane = new JScrollPane(dwnloadList);
		// The list is given the text field's width and keeps its own height, so the entry field
		// and the list line up.
		Dimension dwDim = new Dimension(dwnloadUrlLTF.getPreferredSize().width, dwScrollPane.getPreferredSize().height);
		dwScrollPane.setPreferredSize(dwDim);

		dwButton = new ButtonPanel(FcConfigConstants.BTP_LIST, 10, 1, true);

		///////////////////////////////////////////////////////////////////
		//  マスク設定
		///////////////////////////////////////////////////////////////////
		//-------------------------------------------------------------------------------------------
		//  サーバ側でのトレースマスク情報を表示するトレースマスクテキストフィールド
		//-------------------------------------------------------------------------------------------
		traceServLTF = new LimitedTextField(MASK_LEN, MASK_LEN, 0);

		//-------------------------------------------------------------------------------------------
		//  Monitorry側でのトレースマスク情報を表示するトレースマスクテキストフィールド
		//-------------------------------------------------------------------------------------------
		traceMoniLTF = new LimitedTextField(MASK_LEN, MASK_LEN, 0);

		///////////////////////////////////////////////////////////////////
		//  接続許可IPアドレス設定
		///////////////////////////////////////////////////////////////////
		//-------------------------------------------------------------------
		//  IPアドレスを登録するためのテキストフィールド
		//-------------------------------------------------------------------
		ipAddressLTF = new LimitedTextField(IP_WIDTH);
		ipAddressLTF.setMode(0);
		ipAddressLTF.addCheckElement(".:-_");

		//-------------------------------------------------------------------
		//  IPアドレスを表示するためのリスト
		//-------------------------------------------------------------------
		listModel = new DefaultListModel();
		ipAddressList = new JList(listModel);
		ipAddressList.setVisibleRowCount(IP_ROW);				//リストの表示行数
		ipAddressList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ipScrollPane = new JScrollPane(ipAddressList);
		// Same width matching as the download list: the IP list is as wide as the IP entry field.
		Dimension ipDim = new Dimension(ipAddressLTF.getPreferredSize().width, ipScrollPane.getPreferredSize().height);
		ipScrollPane.setPreferredSize(ipDim);

		ipButton = new ButtonPanel(FcConfigConstants.BTP_LIST, 10, 1, true);
	}

	/**
	 * マネージャが使用する場合は、trueを返します。
	 */
	public boolean isDispMng() { return isMng; }

	/**
	 * 定義ファイルから情報を読み込んで、定義情報を返します
	 */
	protected FcConfigInfo readDefFile() {

		// A new FcConfigInfo already holds default sub-objects, but both are replaced with what
		// the two readers return.
		FcConfigInfo info = new FcConfigInfo();

		FcConfigServReader sr = new FcConfigServReader();
		FcConfigServInfo servInfo = sr.read();
		info.setServInfo(servInfo);

		FcConfigMoniReader mr = new FcConfigMoniReader();
		FcConfigMoniInfo moniInfo = mr.read();
		info.setMoniInfo(moniInfo);

		return info;

	}

	/**
	 * 定義ファイルに情報を出力します
	 *
	 * １．ファイルをバックアップします
	 * ２．ファイルに書き込みます
	 * ３．バックアップを削除します
	 */
	protected void writeDefFile() {

		// getInfo returns either a String, meaning validation failed, or an FcConfigInfo; the
		// instanceof check below selects between them.
		Object obj = getInfo();

		if(obj instanceof String ) {
			// 返ってきた文字列を引数にエラーメッセージを出します
			setDefaultCursor(null);
			FcErrMsg.showWarningOpt(frame, (String)obj);
			return;
		}

		// 確認のメッセージを出力します
		int ans = FcErrMsg.showConfirmOpt(frame, "定義ファイルを変更してもよろしいですか？");
		// Cancelling returns before the wait cursor is set and before any backup is made, so
		// nothing is changed.
		if(ans != JOptionPane.OK_OPTION) return;

		setWaitCursor(null);

		FcConfigInfo info = (FcConfigInfo)obj;
		sw = new FcConfigServWriter();
		mw = new FcConfigMoniWriter();

		// Both files are backed up before either is written, so a failure in either write can
		// restore both.
		try {
			sw.backup();
			mw.backup();
		}
		catch(IOException e) {
			setDefaultCursor(null);
			ClientSys.println(ClientSys.WARNER, "バックアップ中にＩＯエラーが発生しました.", e);
			errorWriteFile("定義ファイル変更中にエラーが発生しました");
			return;
		}

		// The server writer is given the whole info object, while the monitor writer below gets
		// only the monitor part.
		if(!sw.write(info)) {
			setDefaultCursor(null);
			errorWriteFile(sw.getErrMessage());
			return;
		}
		if(!mw.write(info.getMoniInfo())) {
			setDefaultCursor(null);
			errorWriteFile(mw.getErrMessage());
			return;
		}

		// Backups are removed only after both writes succeed; every failure path leaves them for
		// errorWriteFile to restore.
		sw.removeBackup();
		mw.removeBackup();

		ClientSys.println(ClientSys.DEBUG1, "定義ファイルの出力が正常に終了しました.", null);

		setDefaultCursor(null);
		FcErrMsg.showInfoOpt(frame, "定義ファイルを変更しました\n変更内容を有効にするにはJFT/Liteの再起動が必要です");
		// Disposing fires windowClosed, which exits the JVM in standalone mode.
		frame.dispose();
	}

	/**
	 * Restores both files even when only one write failed; if sw.recover throws, mw.recover is
	 * skipped, and the warning is still shown.
	 */
	private void errorWriteFile(String msg) {
		try {
			sw.recover();
			mw.recover();
		}
		catch(IOException e) {
			ClientSys.println(ClientSys.WARNER, "リカバリ中にＩＯエラーが発生しました.", e);
		}
		FcErrMsg.showWarningOpt(frame, msg);
	}

	/**
	 *  comp が null の時はフレームを対象として、砂時計のカーソルを表示します
	 */
	protected void setWaitCursor(Component comp) { 
		// A null argument targets the frame, so the frame must already exist, which means
		// createConfigPanel must have run.
		if(comp == null) frame.setCursor(waitCursor);
		else comp.setCursor(waitCursor); 
	}
	/**
	 *  comp が null の時はフレームを対象として、デフォルトのカーソルを表示します
	 */
	protected void setDefaultCursor(Component comp) {
		if(comp == null) frame.setCursor(defaultCursor);
		else comp.setCursor(defaultCursor);
	}
	
	/**
	 * 定義情報の各項目に定義済みの情報を設定します
	 */
	public void setInfo(FcConfigInfo info) {

		// Both sub-objects are assumed non-null; the lists are appended to the existing models, so
		// a second call would duplicate their entries.
		FcConfigServInfo servInfo = info.getServInfo();
		FcConfigMoniInfo moniInfo = info.getMoniInfo();

		//  サーバ設定
		servPortSTF.setTextValue(moniInfo.getServPort());
		// Both port values come from the monitor info, including the server port.
		clientPortSTF.setTextValue(moniInfo.getMoniPort());

		//  モニター設定
		String moniAddress = moniInfo.getMoniAddress();
		// A missing monitor address is shown as an empty field instead of passing null to setText.
		if (moniAddress == null) {
			moniAddress = new String();
		} 
		clientAddressLTF.setText(moniAddress);

		//  JFTシステム稼働制限
		acceptSTF.setTextValue(servInfo.getAcceptCnt());

		netSTF.setTextValue(servInfo.getNetCnt());

		jobSTF.setTextValue(servInfo.getJobCnt());

		// The radio button is selected by label here, while getInfo reads it back by index, with
		// index DISP_YES (0) meaning displayed.
		if (servInfo.isServDisp()) {
			radioPanel.setRButtonValueOn("表示する");
		} else {
			radioPanel.setRButtonValueOn("表示しない");
		}

		//  ダウンロード先設定
		Vector v2 = moniInfo.getDownLoadUrl();
		// Download URLs are appended in the order the Vector holds them.
		Enumeration e = v2.elements();
		while(e.hasMoreElements()) dwListModel.addElement((String)e.nextElement());

		//  モニタ作成時の各セッションのトレースマスク設定
		defServMask = convToNull(servInfo.getServMask());
		// The masks are stored even when not in manager mode, because getInfo writes them back
		// unchanged.
		defMoniMask = convToNull(moniInfo.getMoniMask());
		// Only a manager sees the mask values; otherwise the mask fields stay empty.
		if(isDispMng()) {
			traceServLTF.setText(defServMask);
			traceMoniLTF.setText(defMoniMask);
		}

		//  モニター接続許可ＩＰアドレス設定
		Vector v = moniInfo.getIpAddress();
		Enumeration e1 = v.elements();
		while(e1.hasMoreElements()) {
			listModel.addElement((String)e1.nextElement());
		}
	}

	/**
	 * 定義情報を各項目から読み込みFcConfigInfoオブジェクトに設定し、そのオブジェクトを返します。
	 *
	 * @return        定義情報にエラーがなければFcConfigInfoオブジェクトを返します。
	 * 入力に誤りのある項目があれば、該当するタブを選択し、エラーメッセージの文字列を返します。
	 */
	public Object getInfo() {

		// Fields are checked in a fixed order and the first invalid one wins: the limits, then the
		// ports, then (for a manager) the masks.
		FcConfigInfo info = new FcConfigInfo();
		FcConfigServInfo servInfo=info.getServInfo();
		FcConfigMoniInfo moniInfo=info.getMoniInfo();

		//  JFTシステム稼働制限
		if (!acceptSTF.isValidRange()) {
			// The error path switches to the tab holding the field and gives it focus before
			// returning the message.
			tbpane.setSelectedIndex(TAB_MAIN);
			acceptSTF.requestFocus();
			return new String("入力された値の範囲が正しくありません");
		}
		servInfo.setAcceptCnt(acceptSTF.getTextValue());

		if (!netSTF.isValidRange()) {
			tbpane.setSelectedIndex(TAB_MAIN);
			netSTF.requestFocus();
			return new String("入力された値の範囲が正しくありません");
		}
		servInfo.setNetCnt(netSTF.getTextValue());

		if (!jobSTF.isValidRange()) {
			tbpane.setSelectedIndex(TAB_MAIN);
			jobSTF.requestFocus();
			return new String("入力された値の範囲が正しくありません");
		}
		servInfo.setJobCnt(jobSTF.getTextValue());

		// Any selection other than index 0 is stored as not displayed.
		if(radioPanel.getSelectedRButtonIndex() == DISP_YES) {servInfo.setServDisp(true);}
		else {servInfo.setServDisp(false);}
		//  ダウンロード先設定
		Vector v2 = new Vector();
		// The list contents are copied into new Vectors, so the returned info does not share the
		// Swing models.
		Enumeration e = dwListModel.elements();
		while(e.hasMoreElements()) v2.addElement((String)e.nextElement());
		moniInfo.setDownLoadUrl(v2);

		//  接続許可ＩＰアドレス設定
		Vector v = new Vector();
		Enumeration e1 = listModel.elements();
		while(e1.hasMoreElements()) v.addElement((String)e1.nextElement());
		moniInfo.setIpAddress(v);

		// Port checks come after the lists are copied; an error here still discards the partly
		// filled info object.
		if (!servPortSTF.isValidRange()) {
			tbpane.setSelectedIndex(TAB_CON);
			servPortSTF.requestFocus();
			return new String("入力された値の範囲が正しくありません");
		}
		moniInfo.setServPort(servPortSTF.getTextValue());

		//  モニタ設定
		if (!clientPortSTF.isValidRange()) {
			tbpane.setSelectedIndex(TAB_CON);
			clientPortSTF.requestFocus();
			return new String("入力された値の範囲が正しくありません");
		}
		moniInfo.setMoniPort(clientPortSTF.getTextValue());

		String moniAddr = clientAddressLTF.getText();
		// Surrounding spaces are trimmed; an empty field is kept as an empty string, not null.
		if (moniAddr != null) {
			moniInfo.setMoniAddress(moniAddr.trim());
		}

		String smaskStr = null, mmaskStr = null;
		// Empty fields are reported as incomplete before the length and hex checks run.
		if(isDispMng()) {
			/* サーバ側のトレースマスク情報の変換  */
			if(convToNull(traceServLTF.getText()) == null) {
				tbpane.setSelectedIndex(TAB_MNG);
				traceServLTF.requestFocus();
				return new String("入力項目が完全ではありません");
			}
			smaskStr = traceServLTF.getText();
			// For example, "7000C0C" has 7 characters and is rejected even though it is valid hex.
			if(smaskStr.length()!=MASK_LEN) {
				tbpane.setSelectedIndex(TAB_MNG);
				traceServLTF.requestFocus();
				return new String("入力された値が不正です");				
			}
			// Only a parse check, and the parsed value is discarded; "7000C0C0" passes, while
			// "FFFFFFFF" or any mask starting with 8 to F throws NumberFormatException here
			// because it overflows int.
			try {Integer.parseInt(smaskStr, 16);}
			catch(Exception ex) {
				tbpane.setSelectedIndex(TAB_MNG);
				traceServLTF.requestFocus();
				return new String("入力された値が不正です");				
			}

			/* Monitorとのセッションのトレースマスク情報の変換  */
			if(convToNull(traceMoniLTF.getText()) == null) {
				tbpane.setSelectedIndex(TAB_MNG);
				traceMoniLTF.requestFocus();
				return new String("入力項目が完全ではありません");
			}
			mmaskStr = traceMoniLTF.getText();
			if(mmaskStr.length()!=MASK_LEN) {
				tbpane.setSelectedIndex(TAB_MNG);
				traceMoniLTF.requestFocus();
				return new String("入力された値が不正です");				
			}
			try {Integer.parseInt(mmaskStr, 16);}
			catch(Exception ex) {
				tbpane.setSelectedIndex(TAB_MNG);
				traceMoniLTF.requestFocus();
				return new String("入力された値が不正です");				
			}
		}
		// マネージャで使用していない場合は、何もしないで、
		// 元の値を定義ファイルに上書きします。
		// これにより、一般ユーザが定義ファイルの上書きを
		// 行った場合でも、マスク情報が消えないようにしています。
		else {
			// This branch relies on defServMask and defMoniMask having been set by setInfo;
			// otherwise both masks would be written as null.
			mmaskStr = defMoniMask;
			smaskStr = defServMask;
		}
		moniInfo.setMoniMask(mmaskStr);
		servInfo.setServMask(smaskStr);
		return info;
	}

	/**
	 * String型のデータが空ならば、nullに変換し、null以外の場合はそのまま返す。
	 */
	protected String convToNull(String before) {
		// Both null and "" return null; for example, "7000C0C0" is returned unchanged.
		return (before != null && before.length() != 0) ? before : null;
	}

	/**
	 * Any input that cannot be parsed becomes 0: "12" gives 12, while "abc" and null give 0.
	 */
	private int convToIntValue(String before) {
   		int num;
		try {
			num = Integer.parseInt(before); 
		} catch (NullPointerException e) {
			num = 0;
		} catch (NumberFormatException e) {
			num = 0;
		}
		return num;
	}

	public void windowActivated(WindowEvent e){}

	/**
	 * Runs after every dispose of the frame, whether from OK, Close or the title bar; only a
	 * caller outside client mode ends the JVM.
	 */
	public void windowClosed(WindowEvent e) {
		if(!isClient) {System.exit(0);}
	}

	/**
	 * Disposing here rather than exiting lets windowClosed decide, based on isClient, whether the
	 * JVM ends.
	 */
	public void windowClosing(WindowEvent e) {frame.dispose();}

	public void windowDeactivated(WindowEvent e){}

	public void windowDeiconified(WindowEvent e){}

	public void windowIconified(WindowEvent e){}

	/**
	 * Brings the newly opened window in front of other windows.
	 */
	public void windowOpened(WindowEvent e){
		//フレームを表に持ってくる
		(e.getWindow()).toFront();
	}

	//５．Adapterクラスたち
	//---------------------------------------------------------------------------
	//---------------------------------------------------------------------------
	// ButtonActionAdapter
	// ボタンが押された時
	//---------------------------------------------------------------------------
	class _ButtonActionAdapter implements ActionListener {
	  /**
	   * Any other command is ignored.
	   */
	  public void actionPerformed(ActionEvent e){
		 String command = e.getActionCommand();
		 if(command.equals("OK")){ writeDefFile();}
		 else if(command.equals("閉じる"))
		   {frame.dispose();}
	}
	}

	/**
	 * mainメソッドは、定義ファイルの編集時など、JFTが稼動していない時に
	 * 定義ファイルを編集するためのアプリケーションとして使用します。
	 *
	 */
	public static void main(String args[]) {
		FcConfigController ctrl;
		// A single argument "0" selects client and manager mode, and any other single argument
		// selects client mode without manager rights; otherwise standalone non-manager mode is
		// used.
		if (args.length ==1){
			if(args[0].equals("0")) {
				ctrl = new FcConfigController(true, true);
			}
			else {ctrl = new FcConfigController(true, false);}
		} else {
			ctrl = new FcConfigController();
		}

		ctrl.createConfigPanel();
	}
}
