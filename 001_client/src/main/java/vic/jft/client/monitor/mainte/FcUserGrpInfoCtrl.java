/*
 * Builds the Swing input widgets for one user group record and copies values between them and an
 * FcrUserGrpInfo. The constructor creates the widgets; init runs the base init and then clear.
 * setInfo fills the widgets from a record, and getInfo checks them in a fixed order and builds a
 * new record. reset brings back either the held record or blank widgets. Each method branches on
 * the inherited mode field matched against one fixed string. The info field is the record that
 * setInfo stores and that reset and getInfo read back.
 */
package vic.jft.client.monitor.mainte;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;

import vic.jft.client.monitor.FcConstants;
import vic.jft.client.monitor.FcMainteCtrlBase;
import vic.jft.client.monitor.FcUserMng;
import vic.jft.client.repository.info.FcrSystemInfo;
import vic.jft.client.repository.info.FcrUserGrpInfo;
import vic.jplan.swing.CodeSwitchRadioPanel;
import vic.jplan.swing.CodeSwitchTextField;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.SpinTextField;

public class FcUserGrpInfoCtrl extends FcMainteCtrlBase{

	protected LimitedTextField userGrpNameEntry;
	protected JComboBox<String> initMonitorModeEntry;
	protected JComboBox<String> fileExistTimingEntry;
	protected JComboBox<String> procedureTypeEntry;

	protected CodeSwitchTextField stationCodeEntry;
	protected CodeSwitchRadioPanel stationCodeRButtonEntry;
	protected JComboBox<String> retransmitEntry;
	protected JComboBox<String> compressEntry;
	protected JComboBox<String> multiFileEntry;

	protected SpinTextField maxRetryCntEntry;
	protected JRadioButton maxRetryCntInputRadioEntry;
	protected JRadioButton maxRetryCntInfRadioEntry;
	protected SpinTextField retryIntervalEntry;
	/**
	 * Not added to the button group below. clear selects it and then clicks the count radio.
	 */
	protected JRadioButton noneRadio = new JRadioButton();
	
	private FcrUserGrpInfo info;

	protected Integer id;

	/**
	 * コンストラクタ.<br>
	 */
	public FcUserGrpInfoCtrl(){
		info = new FcrUserGrpInfo();
		// The id comes from the USER_GRP constant and is handed to the base class through setId.
		id = new Integer(USER_GRP);
		setId(id);

		// 部品生成
		userGrpNameEntry = new LimitedTextField(32, 33, -1);
		// 転送方式選択コンボボックス
		initMonitorModeEntry = new JComboBox<String>(FcConstants.initMonitorMode);	// 転送方式選択
		fileExistTimingEntry  = new JComboBox<String>(FcConstants.fileExistTiming);		// ファイル有無
		procedureTypeEntry  = new JComboBox<String>(FcConstants.procedureType);		// プロシージャ

		stationCodeEntry = new CodeSwitchTextField(14, 3);
		stationCodeRButtonEntry = new CodeSwitchRadioPanel(stationCodeEntry, CodeSwitchRadioPanel.HEX);
		retransmitEntry = new JComboBox<String>(FcConstants.existence);	// 再試行実行
		compressEntry = new JComboBox<String>(FcConstants.existence);	// 圧縮実行
		multiFileEntry = new JComboBox<String>(FcConstants.existence);	// 1Fl/1Sq

		maxRetryCntEntry = new SpinTextField(0, 99, 0);
		maxRetryCntInputRadioEntry = new JRadioButton("\u56de\u6570\u6307\u5b9a");
		maxRetryCntInfRadioEntry = new JRadioButton("\u7121\u9650");
		retryIntervalEntry = new SpinTextField(5, 99999, 0);
		// Grouping the count and unlimited radios makes them exclusive, so getInfo only needs to
		// test the count radio to know which one is chosen.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(maxRetryCntInputRadioEntry);
		buttonGroup.add(maxRetryCntInfRadioEntry);
	}

	/**
	 * 画面表示内容の初期化。
	 */
	private void clear(){
		// In the matching mode each widget is blanked directly. In any other mode the held record
		// is cleared and pushed through setInfo, so the widgets show the record's cleared values.
		if(mode.equals("\u66f4\u65b0")){
			userGrpNameEntry.setText(null);

			initMonitorModeEntry.getModel().setSelectedItem(null);
			fileExistTimingEntry.getModel().setSelectedItem(null);
			procedureTypeEntry.getModel().setSelectedItem(null);

			stationCodeRButtonEntry.changeCode(CodeSwitchRadioPanel.HEX);
			// The encoding from the system model is set on the radio panel before the station code
			// text, in the same order setInfo uses.
			String encode = ((FcrSystemInfo)FcUserMng.getSystemModel()).toStringEncode();
			stationCodeRButtonEntry.setEncode(encode);
			stationCodeEntry.setText(null);

			retransmitEntry.getModel().setSelectedItem(null);
			compressEntry.getModel().setSelectedItem(null);
			multiFileEntry.getModel().setSelectedItem(null);

			noneRadio.setSelected(true);
			// doClick, unlike setSelected, fires the button's listeners as a real click would.
			maxRetryCntInputRadioEntry.doClick();
			maxRetryCntEntry.clearTextValue();
			retryIntervalEntry.setText(null);
		}
		else{
			info.clear();
			setInfo(info);
		}
	}

	@Override
	public void init(Object command){
		super.init(command);

		clear();

		// The group name is disabled after clear has run, so it can't be edited in this mode.
		if(mode.equals("\u66f4\u65b0")){
			userGrpNameEntry.setEnabled(false);
		}

	}
	
	@Override
	public void setInfo(Object infoModel){
		// Any object other than an FcrUserGrpInfo fails this cast with a ClassCastException.
		info = (FcrUserGrpInfo) infoModel;

		if(mode.equals("\u66f4\u65b0")){
			FcUserMng.setUserGrpInfo(info);
		}

		userGrpNameEntry.setText(info.getUserGrpName());
		initMonitorModeEntry.setSelectedIndex(info.getInitMonitorMode());
		fileExistTimingEntry.setSelectedIndex(info.getFileExistTiming());
		procedureTypeEntry.setSelectedIndex(info.getProcedureType());
		stationCodeRButtonEntry.changeCode(CodeSwitchRadioPanel.HEX);
		String encode = ((FcrSystemInfo)FcUserMng.getSystemModel()).toStringEncode();
		stationCodeRButtonEntry.setEncode(encode);
		stationCodeEntry.setText(info.getStationCode());
		retransmitEntry.setSelectedIndex(info.getRetransmit());

		compressEntry.setSelectedIndex(info.getCompress());
		multiFileEntry.setSelectedIndex(info.getMultiFile());

		int maxRetryCnt = info.getMaxRetryCnt();
		// A stored count of -1 means unlimited and is shown by the unlimited radio with an empty
		// count. A stored 3 selects the count radio and shows 3.
		if(maxRetryCnt == -1){
			maxRetryCntInfRadioEntry.doClick();
			maxRetryCntEntry.clearTextValue();	
		}else{
			maxRetryCntInputRadioEntry.doClick();
			maxRetryCntEntry.setTextValue(maxRetryCnt);
		}

		retryIntervalEntry.setTextValue(info.getRetryInterval());
	}

	@Override
	public Object getInfo(){
		FcrUserGrpInfo monitorInfo = new FcrUserGrpInfo();

		// getInfo has three kinds of result. It returns null after focusing the first empty field,
		// a message String when a number is out of range, or the finished record. Callers must
		// tell these apart.
		if(userGrpNameEntry.getText() == null || userGrpNameEntry.getText().equals("")){
			// 入力されていなければエラー
			userGrpNameEntry.requestFocus();
			return null;
		}
		monitorInfo.setUserGrpName(userGrpNameEntry.getText());

		if(initMonitorModeEntry.getSelectedIndex() < 0){
			// 選択されていなければエラー
			initMonitorModeEntry.requestFocus();
			return null;
		}
		monitorInfo.setInitMonitorMode(initMonitorModeEntry.getSelectedIndex());

		if(fileExistTimingEntry.getSelectedIndex() < 0){
			// 選択されていなければエラー
			fileExistTimingEntry.requestFocus();
			return null;
		}
		monitorInfo.setFileExistTiming(fileExistTimingEntry.getSelectedIndex());

		if(procedureTypeEntry.getSelectedIndex() < 0){
			// 選択されていなければエラー
			procedureTypeEntry.requestFocus();
			return null;
		}
		monitorInfo.setProcedureType(procedureTypeEntry.getSelectedIndex());		
		
		if(stationCodeRButtonEntry.getHexString() == null || stationCodeRButtonEntry.getHexString().equals("")){
			// 入力されていなければエラー
			stationCodeEntry.requestFocus();
			return null;
		}
		monitorInfo.setStationCode(stationCodeRButtonEntry.getHexString());

		if(multiFileEntry.getSelectedIndex() < 0){
			// 選択されていなければエラー
			multiFileEntry.requestFocus();
			return null;
		}
		monitorInfo.setMultiFile(multiFileEntry.getSelectedIndex());

		// When the multi-file choice is set, retransmit is forced off and the retransmit combo is
		// neither checked nor read.
		if(monitorInfo.isMultiFile()){
			// 転送対象ファイルが「１Ｆｌ/１Ｓｑ」の場合は再試行実行は"NO"固定
			monitorInfo.setRetransmitEnabled(false);
		}
		else{
			if(retransmitEntry.getSelectedIndex() < 0){
				// 選択されていなければエラー
				retransmitEntry.requestFocus();
				return null;
			}
			monitorInfo.setRetransmit(retransmitEntry.getSelectedIndex());
		}

		if(compressEntry.getSelectedIndex() < 0){
			// 選択されていなければエラー
			compressEntry.requestFocus();
			return null;
		}
		monitorInfo.setCompress(compressEntry.getSelectedIndex());

		if(maxRetryCntInputRadioEntry.isSelected()){
			String maxRetryCnt = maxRetryCntEntry.getTextStringValue();
			if(maxRetryCnt == null || maxRetryCnt.equals("")){
				// 入力されていなければエラー
				maxRetryCntEntry.requestFocus();
				return null;
			}
			int min = 0;
			int max = 99;
			// Text that isn't a number makes parseInt throw NumberFormatException here. An entry
			// of 120 is above 99, so the range message is returned and no record is built.
			if(Integer.parseInt(maxRetryCnt) < min || Integer.parseInt(maxRetryCnt) > max){
				maxRetryCntEntry.requestFocus();
				return "\u5165\u529b\u3055\u308c\u305f\u5024\u306e\u7bc4\u56f2\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093";	
			}else{
				monitorInfo.setMaxRetryCnt(Integer.parseInt(maxRetryCnt));
			}
		}
		else{
			// 無限ラジオボタンが選択された場合
			monitorInfo.setMaxRetryCnt(-1);
		}

		// 再試行間隔
		String retryIntval = retryIntervalEntry.getTextStringValue();
		if(retryIntval == null || retryIntval.equals("")){
			// 入力されていなければエラー
			retryIntervalEntry.requestFocus();
			return null;
		}
		int min = 0;
		int max = 99999;
		// A range failure returns the same message String as the count check. An interval of
		// 100000 takes this branch.
		if(Integer.parseInt(retryIntval) < min || Integer.parseInt(retryIntval) > max){
			retryIntervalEntry.requestFocus();
			return "\u5165\u529b\u3055\u308c\u305f\u5024\u306e\u7bc4\u56f2\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093";	
		}else{
			monitorInfo.setRetryInterval(Integer.parseInt(retryIntval));
		}

		if(mode.equals("\u66f4\u65b0")){
			// Only in this mode is the held record's master management info carried into the new
			// record.
			monitorInfo.setMasterMngInfo(info.getMasterMngInfo());
		}

		return monitorInfo;
	}
	
	@Override
	public void reset(){
		// In this mode reset shows the record last passed to setInfo again. In any other mode it
		// blanks the form through clear.
		if(mode.equals("\u66f4\u65b0")){
			setInfo(info);
		}
		else {
			clear();
		}
	}

}
