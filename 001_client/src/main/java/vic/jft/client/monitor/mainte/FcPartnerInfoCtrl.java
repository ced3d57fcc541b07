/*
 * Builds and drives the form that edits one partner record: identification codes, connection
 * addresses, transfer options, retry settings and the commands for normal and abnormal ends. The
 * constructor creates every widget. init() runs clear(), which blanks the form in update mode
 * ("更新") and otherwise fills defaults from FcUserMng.getUserGrpInfo(). setInfo() copies a
 * FcrPartnerInfo into the widgets and keeps it in the info field. getInfo() validates the widgets
 * in a fixed order and builds a new FcrPartnerInfo. reset() goes back to the kept record in update
 * mode and to the cleared state otherwise.
 */
package vic.jft.client.monitor.mainte;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import vic.jft.client.monitor.FcConstants;
import vic.jft.client.monitor.FcMainteCtrlBase;
import vic.jft.client.monitor.FcUserMng;
import vic.jft.client.repository.info.FcrPartnerInfo;
import vic.jft.client.repository.info.FcrSystemInfo;
import vic.jplan.swing.CodeSwitchRadioPanel;
import vic.jplan.swing.CodeSwitchTextField;
import vic.jplan.swing.LimitedComboBoxEditor;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.SpinTextField;

/**
 * Holds one partner record in two forms, as widgets and as the FcrPartnerInfo last given to
 * setInfo, and converts between them through setInfo and getInfo.
 */
public class FcPartnerInfoCtrl extends FcMainteCtrlBase{

	//画面部品
	protected LimitedTextField partnerNameEntry; //パートナー名称
	/**
	 * getInfo requires this code's hex form, read through partnerCodeRButtonEntry, to be exactly
	 * 14 characters.
	 */
	protected CodeSwitchTextField partnerCodeEntry; //パートナーコード
	/**
	 * Wraps partnerCodeEntry; getInfo reads the code from this panel's getHexString(), not from
	 * the text field itself.
	 */
	protected CodeSwitchRadioPanel partnerCodeRButtonEntry; //16進切替ラジオボタン
	/**
	 * Like the partner code, its hex form must be exactly 14 characters in getInfo.
	 */
	protected CodeSwitchTextField stationCodeEntry; //ステーションコード
	protected CodeSwitchRadioPanel stationCodeRButtonEntry; //16進切替ラジオボタン
	/**
	 * Its hex form must be exactly 12 characters, so a 10-character entry returns the
	 * too-few-digits message instead of a record.
	 */
	protected CodeSwitchTextField zenPasswdEntry; //全銀パスワード
	protected CodeSwitchRadioPanel zenPasswdRButtonEntry; //16進切替ラジオボタン
	/**
	 * getInfo stores the selected index itself as the procedure type, so the order of
	 * FcConstants.procedureType is the stored code.
	 */
	protected JComboBox procedureTypeEntry; //手順種類
	/**
	 * Shows FcConstants.connectMode text only; getInfo always stores connect mode 0 whatever this
	 * label shows.
	 */
	protected JLabel connectModeEntry; //接続モード(全銀接続固定)
	protected LimitedTextField ipAddressEntry1; //IPアドレス１
	protected LimitedTextField ipAddressEntry2; //IPアドレス２
	protected JRadioButton ipAddress1RadioEntry; //IPアドレス１用ラジオボタン
	protected JRadioButton ipAddress2RadioEntry; //IPアドレス２用ラジオボタン
	protected JComboBox retransmitEntry; //再送
	/**
	 * When set to a multi-file value, retransmitEntry is disabled in clear() and ignored in
	 * getInfo.
	 */
	protected JComboBox multiFileEntry; //文多ファイル
	protected JComboBox fileExistTimingEntry; //ファイル存在タイミング
	protected SpinTextField maxRetryCntEntry; //最大リトライ回数
	protected JRadioButton maxRetryCntInputRadioEntry; //最大リトライ回数指定用ラジオボタン
	/**
	 * Selecting this radio makes getInfo store -1 as the retry count, and setInfo maps a stored -1
	 * back to this radio.
	 */
	protected JRadioButton maxRetryCntInfRadioEntry; //最大リトライ回数無限用ラジオボタン
	protected SpinTextField retryIntvalEntry; //リトライ間隔
	protected JComboBox maxTextLenEntry; //1通信容量
	/**
	 * Installed as maxTextLenEntry's editor in the constructor; getInfo reads the typed length
	 * from this field, not from the combo's selected item.
	 */
	protected LimitedComboBoxEditor maxTextLenEditEntry = null;  //1通信容量エディタ
	protected LimitedTextField nCommandEntry; //正常時コマンド
	protected JButton nCommandSelect; //正常時コマンド選択ボタン
	protected LimitedTextField nParameterEntry; //正常時パラメータ
	protected LimitedTextField aCommandEntry; //異常時コマンド
	protected JButton aCommandSelect; //異常時コマンド選択ボタン
	protected LimitedTextField aParameterEntry; //異常時パラメータ

	//画面タブ
	protected JTabbedPane tab = new JTabbedPane();

	/**
	 * Belongs to neither ButtonGroup; clear() selects it in update mode just before clicking the
	 * count radio.
	 */
	protected JRadioButton noneRadio	= new JRadioButton();

	//保持
	private FcrPartnerInfo info = new FcrPartnerInfo(null);

	//コンパネの枠
	protected Border border;

	//定数
	private final int TABINDEX_ZEN  = 0;
	/**
	 * getInfo selects these indexes to bring forward the tab holding the field it focuses; they
	 * must match the order of the tabs in tab.
	 */
	private final int TABINDEX_CONN = 1;
	private final int TABINDEX_FWD  = 2;


	public FcPartnerInfoCtrl() {
		setId(new Integer(PARTNER));

		//コンパネの枠
		int type		= BevelBorder.LOWERED;
		// One lowered bevel border object, applied here to the connect-mode label so it looks like
		// an input field.
		border 		= BorderFactory.createBevelBorder(type);

		//パートナ名称
		partnerNameEntry	= new LimitedTextField(32, 33, -1);

		//partnerコード
		partnerCodeEntry	= new CodeSwitchTextField(14, 3);
		// Each code panel starts in HEX; clear() and setInfo switch back to HEX before loading
		// text.
		partnerCodeRButtonEntry   = new CodeSwitchRadioPanel(partnerCodeEntry, CodeSwitchRadioPanel.HEX);

		//ステーションコード
		stationCodeEntry	= new CodeSwitchTextField(14, 3);
		stationCodeRButtonEntry   = new CodeSwitchRadioPanel(stationCodeEntry, CodeSwitchRadioPanel.HEX);

		//全銀パスワード
		zenPasswdEntry	= new CodeSwitchTextField(12, 3);
		zenPasswdRButtonEntry   = new CodeSwitchRadioPanel(zenPasswdEntry, CodeSwitchRadioPanel.HEX);

		//手順種類
		procedureTypeEntry	= new JComboBox(FcConstants.procedureType);

		//接続モード(全銀接続固定)
		connectModeEntry	= new JLabel(FcConstants.connectMode[0]);
		// The label starts with the first connect-mode text; clear() resets it to the same entry.
		connectModeEntry.setBorder(border);

		//IPアドレス１
		ipAddressEntry1	= new LimitedTextField(19);
		ipAddressEntry1.setMode(0);
		ipAddressEntry1.addCheckElement(".:-_");

		//IPアドレス２
		ipAddressEntry2	= new LimitedTextField(19);
		ipAddressEntry2.setMode(0);
		ipAddressEntry2.addCheckElement(".:-_");

		//IPアドレス１ラジオ
		ipAddress1RadioEntry	= new JRadioButton("IPアドレス1");
		// new Dimension() is 0 by 0, so this radio asks the layout for no space of its own.
		ipAddress1RadioEntry.setPreferredSize(new Dimension());

		//IPアドレス２ラジオ
		ipAddress2RadioEntry	= new JRadioButton("IPアドレス2");
		ipAddress2RadioEntry.setPreferredSize(new Dimension());

		//再送
		retransmitEntry	= new JComboBox(FcConstants.existence);

		//文多ファイル
		multiFileEntry	= new JComboBox(FcConstants.existence);

		//ファイル存在タイミング
		fileExistTimingEntry	= new JComboBox(FcConstants.fileExistTiming);

		//1通信容量
		maxTextLenEntry = new JComboBox(FcConstants.maxTextLen);
		maxTextLenEditEntry = new LimitedComboBoxEditor(5, 2);
		maxTextLenEntry.setEditor(maxTextLenEditEntry);
		// Editable so the user can type a length that is not in the list; getInfo then bounds it
		// by the list's first and last entries.
		maxTextLenEntry.setEditable(true); //エディタ可能に

		//最大リトライ回数
		maxRetryCntEntry = new SpinTextField(0, 99, 0);
		//最大リトライ回数指定ラジオ
		maxRetryCntInputRadioEntry	= new JRadioButton("回数指定");
		//最大リトライ回数無限ラジオ
		maxRetryCntInfRadioEntry	= new JRadioButton("無限");

		//リトライ間隔
		retryIntvalEntry = new SpinTextField(5, 99999, 0);

		//正常時コマンド
		nCommandEntry	= new LimitedTextField(256, 30, -1);
		nCommandSelect	= new JButton("参照");

		//正常時パラメータ
		nParameterEntry	= new LimitedTextField(256, 30, -1);

		//異常時コマンド
		aCommandEntry	= new LimitedTextField(256, 30, -1);
		aCommandSelect	= new JButton("参照");

		//異常時パラメータ
		aParameterEntry	= new LimitedTextField(256, 30, -1);


		//ラジオボタンの設定
		//最大リトライ回数ラジオボタン
		ButtonGroup buttonGroup = new ButtonGroup();
		// In a ButtonGroup, doClick() on one radio deselects the other, which clear() and setInfo
		// rely on to switch between count and infinite.
		buttonGroup.add(maxRetryCntInputRadioEntry);
		buttonGroup.add(maxRetryCntInfRadioEntry);

		//ＩＰアドレスラジオボタン
		ButtonGroup ipButtonGroup = new ButtonGroup();
		ipButtonGroup.add(ipAddress1RadioEntry);
		ipButtonGroup.add(ipAddress2RadioEntry);
	}

	/**
	 * Resets the widgets for a new entry. Shared parts are done first: hex display, the encoding
	 * from the system model, blank texts, IP 1 selected and the retransmit combo re-enabled. In
	 * update mode the combos get a null selection; getSelectedIndex() then returns -1, so
	 * getInfo's "< 0" checks force the user to pick each one. Otherwise station code, combos,
	 * retry count and interval are prefilled from the user group info.
	 */
	private void clear() {
		partnerNameEntry.setText(null);
		partnerCodeRButtonEntry.changeCode(CodeSwitchRadioPanel.HEX);
		stationCodeRButtonEntry.changeCode(CodeSwitchRadioPanel.HEX);
		zenPasswdRButtonEntry.changeCode(CodeSwitchRadioPanel.HEX);
		//各テキストフィールドのエンコードの設定は、エンコードプロパティによって変わります
		FcrSystemInfo systemInfo = (FcrSystemInfo) FcUserMng.getSystemModel();
		// The encoding is re-read on every clear, so a change to the system setting applies the
		// next time the form is cleared.
		String encode = systemInfo.toStringEncode();
		partnerCodeRButtonEntry.setEncode(encode);
		stationCodeRButtonEntry.setEncode(encode);
		zenPasswdRButtonEntry.setEncode(encode);

		partnerCodeEntry.setText(null);

		zenPasswdEntry.setText(null);

		connectModeEntry.setText(FcConstants.connectMode[0]);
		ipAddressEntry1.setText(null);
		ipAddressEntry2.setText(null);
		// doClick() also fires any action listeners registered on the radio, not only its selected
		// state.
		ipAddress1RadioEntry.doClick();

		nCommandEntry.setText("");
		nParameterEntry.setText("");
		aCommandEntry.setText("");
		aParameterEntry.setText("");

		// 1通信容量
		((LimitedComboBoxEditor)maxTextLenEntry.getEditor()).setText("");
		maxTextLenEditEntry.setText("");

		retransmitEntry.setEnabled(true);

		// mode is inherited; "更新" selects the blank-update branch, and any other value selects the
		// default-filled branch.
		if (mode.equals("更新")) {
			stationCodeEntry.setText(null);
			procedureTypeEntry.getModel().setSelectedItem(null);
			retransmitEntry.getModel().setSelectedItem(null);
			multiFileEntry.getModel().setSelectedItem(null);
			fileExistTimingEntry.getModel().setSelectedItem(null);
			maxTextLenEntry.getModel().setSelectedItem(null);

			//最大リトライ無しラジオをON
			noneRadio.setSelected(true);
			//最大リトライ回数ラジオ
			maxRetryCntInputRadioEntry.doClick();
			maxRetryCntEntry.clearTextValue();
			//リトライ間隔
			retryIntvalEntry.setText(null);

		}
		else {
			stationCodeEntry.setText(FcUserMng.getUserGrpInfo().getStationCode());
			procedureTypeEntry.setSelectedIndex(FcUserMng.getUserGrpInfo().getProcedureType());
			retransmitEntry.setSelectedIndex(FcUserMng.getUserGrpInfo().getRetransmit());
			multiFileEntry.setSelectedIndex(FcUserMng.getUserGrpInfo().getMultiFile());
			// When multi-file is on, retransmit cannot be chosen. getInfo() applies the same rule
			// and skips the combo. clear() re-enables the combo before this point.
			if (FcUserMng.getUserGrpInfo().isMultiFile()) {
				retransmitEntry.setEnabled(false);
			}
			fileExistTimingEntry.setSelectedIndex(FcUserMng.getUserGrpInfo().getFileExistTiming());

			//最大リトライ回数ラジオ
			int maxRetryCnt = FcUserMng.getUserGrpInfo().getMaxRetryCnt();
			// A group retry count of -1 means infinite; the count field is left empty and the
			// infinite radio is selected.
			if (maxRetryCnt == -1) {
				maxRetryCntInfRadioEntry.doClick();
				maxRetryCntEntry.clearTextValue();
			}
			else {
				maxRetryCntInputRadioEntry.doClick();
				maxRetryCntEntry.setTextValue(maxRetryCnt);
			}

			//リトライ間隔
			retryIntvalEntry.setTextValue(FcUserMng.getUserGrpInfo().getRetryInterval());

			//IPアドレス１のラジオボタン選択
			ipAddress1RadioEntry.doClick();
		}
	}

	/**
	 * clear() reads the inherited mode field, so super.init(command) is called before it; the
	 * first tab is then shown.
	 */
	@Override
	public void init(Object command) {
		super.init(command);

		clear();
		tab.setSelectedIndex(TABINDEX_ZEN);
	}

	/**
	 * Loads the record into the widgets and keeps the reference in info, which reset() reloads and
	 * getInfo uses for master management info in update mode.
	 */
	@Override
	public void setInfo(Object infoModel) {

		//パートナモニタ情報からデータを抜き出し、パートナモニタの各要素にセットします
		info = (FcrPartnerInfo) infoModel;
		partnerNameEntry.setText(info.getPartnerName());

		// Codes are switched to HEX display before their text is set, so the stored strings are
		// shown in hex form.
		partnerCodeRButtonEntry.changeCode(CodeSwitchRadioPanel.HEX);
		stationCodeRButtonEntry.changeCode(CodeSwitchRadioPanel.HEX);
		zenPasswdRButtonEntry.changeCode(CodeSwitchRadioPanel.HEX);

		partnerCodeEntry.setText(info.getPartnerCode());
		stationCodeEntry.setText(info.getStationCode());

		zenPasswdEntry.setText(info.getZenPasswd());
		procedureTypeEntry.setSelectedIndex(info.getProcedureType());

		//各テキストフィールドのエンコードの設定は、エンコードプロパティによって変わります
		FcrSystemInfo systemInfo = (FcrSystemInfo) FcUserMng.getSystemModel();
		String encode = systemInfo.toStringEncode();
		partnerCodeRButtonEntry.setEncode(encode);
		stationCodeRButtonEntry.setEncode(encode);
		zenPasswdRButtonEntry.setEncode(encode);

		// getConnectMode() must be a valid index into FcConstants.connectMode, or this throws
		// ArrayIndexOutOfBoundsException.
		connectModeEntry.setText(FcConstants.connectMode[info.getConnectMode()]);
		ipAddressEntry1.setText(info.getIpAddress());
		// Scroll offset 0 shows the start of a long address rather than its end.
		ipAddressEntry1.setScrollOffset(0);
		ipAddressEntry2.setText(info.getIpAddress2());
		ipAddressEntry2.setScrollOffset(0);

		//どちらのIPアドレスを使用するのか
		//判定してJRadioButtonへセット
		if (info.isIp1Selected()) {
			ipAddress1RadioEntry.doClick();
		}
		else {
			ipAddress2RadioEntry.doClick();
		}
		retransmitEntry.setSelectedIndex(info.getRetransmit());
		multiFileEntry.setSelectedIndex(info.getMultiFile());
		fileExistTimingEntry.setSelectedIndex(info.getFileExistTiming());
		// A stored length of zero or less (getInfo stores -1 for blank) empties the editor text.
		if (info.getMaxTextLen() > 0) {
			((LimitedComboBoxEditor)maxTextLenEntry.getEditor()).setText(Integer.toString(info.getMaxTextLen()));
			maxTextLenEditEntry.setText(Integer.toString(info.getMaxTextLen()));
		}
		else {
			((LimitedComboBoxEditor)maxTextLenEntry.getEditor()).setText("");
			maxTextLenEditEntry.setText("");
		}

		int maxRetryCnt = info.getMaxRetryCnt();
		// Same -1 convention as in clear(), so a record saved as infinite comes back with the
		// infinite radio on.
		if (maxRetryCnt == -1) {
			maxRetryCntInfRadioEntry.doClick();
			maxRetryCntEntry.clearTextValue();
		}
		else {
			maxRetryCntInputRadioEntry.doClick();
			maxRetryCntEntry.setTextValue(maxRetryCnt);
		}

		//リトライ間隔
		retryIntvalEntry.setTextValue(info.getRetryInterval());

		// The command and parameter texts go through the inherited convToEmp before display;
		// getInfo uses convToNull on the way back.
		nCommandEntry.setText(convToEmp(info.getNormalActionJob().getCommand()));
		nParameterEntry.setText(convToEmp(info.getNormalActionJob().getParameter()));
		aCommandEntry.setText(convToEmp(info.getErrorActionJob().getCommand()));
		aParameterEntry.setText(convToEmp(info.getErrorActionJob().getParameter()));
		nCommandEntry.setScrollOffset(0);
		nParameterEntry.setScrollOffset(0);
		aCommandEntry.setScrollOffset(0);
		aParameterEntry.setScrollOffset(0);
	}

	//画面の入力内容からパートナー情報を作成する
	@Override
	public Object getInfo() {
		FcrPartnerInfo monitorInfo = new FcrPartnerInfo(null);
		if ((partnerNameEntry.getText() == null) || partnerNameEntry.getText().equals("")) {
				partnerNameEntry.requestFocus();
				return null;
		}
		monitorInfo.setPartnerName(partnerNameEntry.getText());


		String hexStr = partnerCodeRButtonEntry.getHexString();
		if (hexStr.equals("")) {
			tab.setSelectedIndex(TABINDEX_ZEN);
			partnerCodeEntry.requestFocus();
			return null;
		}
		// For example, a 12-character partner code passes the blank check but fails here, and the
		// too-few-digits message is returned.
		if (hexStr.length() != 14) {
			tab.setSelectedIndex(TABINDEX_ZEN);
			partnerCodeEntry.requestFocus();
			return "入力された値の桁が足りません";
		}
		monitorInfo.setPartnerCode(hexStr);

		hexStr = stationCodeRButtonEntry.getHexString();
		if (hexStr.equals("")) {
			tab.setSelectedIndex(TABINDEX_ZEN);
			stationCodeEntry.requestFocus();
			return null;
		}
		if (hexStr.length() != 14) {
			tab.setSelectedIndex(TABINDEX_ZEN);
			stationCodeEntry.requestFocus();
			return "入力された値の桁が足りません";
		}
		monitorInfo.setStationCode(hexStr);

		hexStr = zenPasswdRButtonEntry.getHexString();
		if (hexStr.equals("")) {
			tab.setSelectedIndex(TABINDEX_ZEN);
			zenPasswdEntry.requestFocus();
			return null;
		}
		if (hexStr.length() != 12) {
			tab.setSelectedIndex(TABINDEX_ZEN);
			zenPasswdEntry.requestFocus();
			return "入力された値の桁が足りません";
		}
		monitorInfo.setZenPasswd(hexStr);

		//手順種類はコンボなので、空白もしくは存在するもの
		//アイテム数を超えるメンバインデックスへは来れない
		if (procedureTypeEntry.getSelectedIndex() < 0) {
			tab.setSelectedIndex(TABINDEX_ZEN);
			procedureTypeEntry.requestFocus();
			return null;
		}
		monitorInfo.setProcedureType(procedureTypeEntry.getSelectedIndex());
		//接続モードは(全銀接続or待ち受け)固定
		monitorInfo.setConnectMode(0);

		//IPアドレス１が未入力の場合は入力を促す
		if (ipAddressEntry1.getText().equals("")) {
			tab.setSelectedIndex(TABINDEX_CONN);
			ipAddressEntry1.requestFocus();
			return null;
		}
		monitorInfo.setIpAddress(ipAddressEntry1.getText());

		//IPアドレス２が未入力の場合は入力を促す
		//IPアドレス２のラジオボタンがONの場合
		if (ipAddress2RadioEntry.isSelected()&& ipAddressEntry2.getText().equals("")) {
			tab.setSelectedIndex(TABINDEX_CONN);
			ipAddressEntry2.requestFocus();
			return null;
		}
		monitorInfo.setIpAddress2(ipAddressEntry2.getText().equals("") ? null : ipAddressEntry2.getText());

		//どちらのIPアドレスを選択したか
		if (ipAddress1RadioEntry.isSelected()) {
			monitorInfo.selectIpAddress(0);
		}
		else {
			monitorInfo.selectIpAddress(1);
		}

		// Multi-file is read before retransmit because the multi-file value decides whether
		// retransmit is read at all.
		if (multiFileEntry.getSelectedIndex() < 0) {
			tab.setSelectedIndex(TABINDEX_CONN);
			multiFileEntry.requestFocus();
			return null;
		}
		monitorInfo.setMultiFile(multiFileEntry.getSelectedIndex());

		//マルチファイルが選択されているなら
		//再送は常に不可
		if (monitorInfo.isMultiFile()) {
			monitorInfo.setRetransmitEnabled(false);
		}
		else {
			//再送はコンボなので、空白もしくは存在するもの
			//アイテム数を超えるメンバインデックスへは来れない
			if (retransmitEntry.getSelectedIndex() < 0) {
				tab.setSelectedIndex(TABINDEX_CONN);
				retransmitEntry.requestFocus();
				return null;
			}
			monitorInfo.setRetransmit(retransmitEntry.getSelectedIndex());
		}
		// 1通信容量
		String maxTextLen = maxTextLenEditEntry.getText();
		if ((maxTextLen != null) && !maxTextLen.equals("")) {
			// Bounds come from the first and last list entries; for example, if these parse to 256
			// and 4096, an entry of 100 returns the range message. parseInt throws
			// NumberFormatException on text that is not a decimal integer.
			int min = Integer.parseInt(FcConstants.maxTextLen[0]);
			int max = Integer.parseInt(FcConstants.maxTextLen[FcConstants.maxTextLen.length-1]);
			if ((Integer.parseInt(maxTextLen) < min) || (Integer.parseInt(maxTextLen) > max)) {
				maxTextLenEditEntry.requestFocus();
				return "入力された値の範囲が正しくありません";
			}
			monitorInfo.setMaxTextLen(Integer.parseInt(maxTextLen));
		}
		else {
			// A blank length is stored as -1, which setInfo shows as empty editor text.
			monitorInfo.setMaxTextLen(-1);
		}

		// 最大リトライ回数
		if (maxRetryCntInputRadioEntry.isSelected()) { // 回数指定
			String maxRetryCnt = maxRetryCntEntry.getTextStringValue();
			if ((maxRetryCnt == null) || maxRetryCnt.equals("")) {
				tab.setSelectedIndex(TABINDEX_CONN);
				maxRetryCntEntry.requestFocus();
				return null;
			}
			else {
				int min = 0;
				int max = 99;
				// The count must lie in 0–99; the infinite case bypasses this and stores -1.
				if ((Integer.parseInt(maxRetryCnt) < min) || (Integer.parseInt(maxRetryCnt) > max)) {
					tab.setSelectedIndex(TABINDEX_CONN);
					maxRetryCntEntry.requestFocus();
					return "入力された値の範囲が正しくありません";
				}
				monitorInfo.setMaxRetryCnt(Integer.parseInt(maxRetryCnt));
			}
		}
		else { // 無限
			monitorInfo.setMaxRetryCnt(-1);
		}

		if (fileExistTimingEntry.getSelectedIndex() < 0) {
			tab.setSelectedIndex(TABINDEX_CONN);
			fileExistTimingEntry.requestFocus();
			return null;
		}
		monitorInfo.setFileExistTiming(fileExistTimingEntry.getSelectedIndex());

		// リトライ間隔
		String retryIntval = retryIntvalEntry.getTextStringValue();
		if((retryIntval != null) && !retryIntval.equals("")) {
			int min = 0;
			int max = 99999;

			if((Integer.parseInt(retryIntval) < min) || (Integer.parseInt(retryIntval) > max)) {
				tab.setSelectedIndex(TABINDEX_CONN);
				retryIntvalEntry.requestFocus();
				return "入力された値の範囲が正しくありません";
			}
			monitorInfo.setRetryInterval(Integer.parseInt(retryIntval));
		}
		else {
			// A blank interval does not fail validation; the field's own getTextValue() is stored
			// instead.
			monitorInfo.setRetryInterval(retryIntvalEntry.getTextValue());
		}

		monitorInfo.getNormalActionJob().setCommand(convToNull(nCommandEntry.getText()));
		monitorInfo.getNormalActionJob().setParameter(convToNull(nParameterEntry.getText()));
		monitorInfo.getErrorActionJob().setCommand(convToNull(aCommandEntry.getText()));
		monitorInfo.getErrorActionJob().setParameter(convToNull(aParameterEntry.getText()));

		// In update mode the kept record's master management info is copied, so the new object
		// carries it forward; in other modes it is left unset.
		if (mode.equals("更新")) {
			monitorInfo.setMasterMngInfo(info.getMasterMngInfo());
		}

		return monitorInfo; //FcrPartnerInfo
	}

	/**
	 * Update mode reloads the record last passed to setInfo, discarding edits; other modes return
	 * to the defaults from clear().
	 */
	@Override
	public void reset() {
		if (mode.equals("更新")) {
			setInfo(info);
		}
		else {
			clear();
		}
	}
}
