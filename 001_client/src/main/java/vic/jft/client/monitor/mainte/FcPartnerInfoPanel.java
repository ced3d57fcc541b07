/*
 * Builds the Swing form for one partner's settings out of input components that the
 * FcPartnerInfoCtrl passed in already holds, then reacts to a few of them. The constructor puts a
 * partner-name row above the controller's tab pane and adds three pages to it: codes and password,
 * connection settings, and the commands for the normal and error cases. Every grid page shares one
 * GridBagLayout and one constraints object that is changed before each add. Each page starts with
 * a row of empty labels that sets the column count the later widths are measured against. After
 * layout the panel registers itself as listener: radio buttons toggle the retry-count field,
 * select buttons fill command paths from a file chooser, and the multi-file combo box enables or
 * disables the retransmit field.
 */
package vic.jft.client.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

import vic.jft.client.monitor.FcConstants;
import vic.jft.client.monitor.FcPanel;

/**
 * Acts as both view and listener, so the event handlers below reach the same ctrl components the
 * constructor placed.
 */
public class FcPartnerInfoPanel extends FcPanel
		implements FcPartnerConstants, ActionListener, ItemListener {

	/**
	 * The controller whose component fields, tab pane and dialog this panel uses; the panel places
	 * those components but does not construct any of them.
	 */
	private FcPartnerInfoCtrl ctrl;
	/**
	 * Created on the first select-button click and kept, so later dialogs reuse the same chooser
	 * and its current directory.
	 */
	private JFileChooser fileChooser = null;

	public FcPartnerInfoPanel(FcPartnerInfoCtrl ctrl) {

		// Unit suffixes shown as labels to the right of the numeric entries: count, minutes and
		// bytes.
		final String SUFFIX_CNT = " 回"; //回数
		final String SUFFIX_MIN = " 分"; //分
		final String SUFFIX_BYTE = " バイト"; //バイト

		// Widths below are counted in these columns; for example, a code row uses 6 + 10 + 1 + 7 =
		// 24 columns, and its trailing REMAINDER filler takes the last 5 of 29.
		final int COLCNT = 29;
		final int COLCNT_KEY = 31;
		final int COMMAND_ROW = 2;
		// IPADX widens every component by 10 pixels; it is set once on the shared constraints and
		// never reset. IPADY is the normal extra height, and the _DMY values keep spacer rows
		// thin.
		final int IPADX = 10;
		final int IPADY = 3;
		final int IPADX_DMY = 3;
		final int IPADY_DMY = 0;
		final int GRIDWIDTH_DATE = 6;
		final int GRIDWIDTH_TTLKEY = 5;
		final int GRIDWIDTH_TTLZEN = 6;
		final int GRIDWIDTH_TXTZEN = 10;
		final int GRIDWIDTH_HEXZEN = 7;
		final int GRIDWIDTH_TTLLCON = 6;
		final int GRIDWIDTH_TTLRCON = 8;
		final int GRIDWIDTH_TXTLCON = 4;
		final int GRIDWIDTH_TXTRCON = 6;
		final int GRIDWIDTH_TTLFWD = 5;
		final int GRIDWIDTH_TXTFWD = 6;
		// The command and parameter panes span 5 + 18 = 23 columns, so title plus pane take 28 of
		// the 29 columns and a filler takes the last one.
		final int GRIDWIDTH_PANEFWD = GRIDWIDTH_TTLFWD + 18;
		// Top 2, left 5, bottom 2, right 0; the spacer variant drops top and bottom to zero.
		final Insets INSETS = new Insets(2, 5, 2, 0);
		final Insets INSETS_DMY = new Insets(0, 5, 0, 0);

		this.ctrl = ctrl;

		//部品の組み立て
		JPanel retryIntvalPanel = new JPanel(new BorderLayout());
		retryIntvalPanel.add(ctrl.retryIntvalEntry, BorderLayout.WEST);
		retryIntvalPanel.add(new JLabel(SUFFIX_MIN), BorderLayout.CENTER);

		JPanel maxRetryCntPanel = new JPanel(new BorderLayout());
		// The count radio button sits left of the count field and its suffix, so the button and
		// the field it enables share one line.
		JPanel maxRetryCntInputRadioPanel = new JPanel(new BorderLayout());
		maxRetryCntPanel.add(ctrl.maxRetryCntEntry, BorderLayout.WEST);
		maxRetryCntPanel.add(new JLabel(SUFFIX_CNT), BorderLayout.CENTER);
		maxRetryCntInputRadioPanel.add(ctrl.maxRetryCntInputRadioEntry, BorderLayout.WEST);
		maxRetryCntInputRadioPanel.add(maxRetryCntPanel, BorderLayout.CENTER);

		//レイアウトマネージャ
		GridBagLayout dmyGBLayout = new GridBagLayout();
		GridBagConstraints dmyGBCon = new GridBagConstraints();
		dmyGBCon.anchor = GridBagConstraints.WEST;
		dmyGBCon.ipadx = IPADX;

		JPanel keyGBPanel = new JPanel(dmyGBLayout);
		JPanel zenGBPanel = new JPanel(dmyGBLayout);
		JPanel dateGBPanel = new JPanel(dmyGBLayout);
		JPanel conGBPanel = new JPanel(dmyGBLayout);
		JPanel recGBPanel = new JPanel(dmyGBLayout);
		JPanel norGBPanel = new JPanel(dmyGBLayout);
		JPanel errGBPanel = new JPanel(dmyGBLayout);

		JPanel keyBdrPanel = new JPanel(new BorderLayout());
		JPanel zenBdrPanel = new JPanel(new BorderLayout());
		JPanel dateBdrPanel = new JPanel(new BorderLayout());
		JPanel conBdrPanel = new JPanel(new BorderLayout());
		JPanel recBdrPanel = new JPanel(new BorderLayout());
		JPanel norBdrPanel = new JPanel(new BorderLayout());
		JPanel errBdrPanel = new JPanel(new BorderLayout());

		//ボーダー
		Border etchedBorder = BorderFactory.createEtchedBorder();
		// Two pixels left and right; used on the name row and on every spacer label.
		Border emptyBorder = BorderFactory.createEmptyBorder(0, 2, 0, 2);

		// The name row gets only the empty border, while the two tab pages built below get etched
		// frames.
		FcPanel keyBorderPanel = new FcPanel();
		keyBorderPanel.setBorder(emptyBorder);
		FcPanel zenBorderPanel = new FcPanel();
		zenBorderPanel.setBorder(etchedBorder);
		FcPanel conBorderPanel = new FcPanel();
		conBorderPanel.setBorder(etchedBorder);

		// The titled etched border draws its caption at the top, which the title panel leaves
		// open; the grid is put in its CENTER further down.
		JPanel norBorderPanel = createTitlePanel(0, 0);
		norBorderPanel.setBorder(BorderFactory.createTitledBorder(etchedBorder, "正常時"));

		JPanel errBorderPanel = createTitlePanel(0, 0);
		errBorderPanel.setBorder(BorderFactory.createTitledBorder(etchedBorder, "異常時"));

		//タブ用マージンバネル
		JPanel zenMarginPanel = createMarginPanel(0, 0);
		JPanel conMarginPanel = createMarginPanel(0, 0);
		JPanel fwdMarginPanel = createMarginPanel(0, 0);

		JPanel fwdBoxPanel = new JPanel();
		// Stacks the normal-case and error-case panes vertically.
		BoxLayout boxLayout = new BoxLayout(fwdBoxPanel, BoxLayout.Y_AXIS);
		fwdBoxPanel.setLayout(boxLayout);

		JPanel baseBdrPanel = new JPanel(new BorderLayout());

		JPanel maxTextLenPanel = new JPanel(new BorderLayout());
		maxTextLenPanel.add(ctrl.maxTextLenEntry, BorderLayout.WEST);
		maxTextLenPanel.add(new JLabel(SUFFIX_BYTE), BorderLayout.CENTER);

		//タイトル
		JLabel ttlPartnerName = new JLabel("相手先名");
		JLabel ttlPartnerCode = new JLabel("相手センタコード");
		JLabel ttlStationCode = new JLabel("当方センタコード");
		JLabel ttlZenPasswd = new JLabel("全銀パスワード");
		JLabel ttlProcedureType = new JLabel("手順タイプ");
		JLabel ttlConnectMode = new JLabel("接続方式");
		JLabel ttlRetransmit = new JLabel("再送区分");
		JLabel ttlMultifile = new JLabel("マルチファイル");
		JLabel ttlFileExistTiming = new JLabel("ファイル成立タイミング");
		JLabel ttlMaxTextLen = new JLabel("最大テキスト長");
		JLabel ttlMaxRetryCnt = new JLabel("MAXリトライ回数");
		JLabel ttlRetryIntval = new JLabel("リトライインターバル時間");
		JLabel ttlNorCommand = new JLabel("コマンド");
		JLabel ttlNorParameter = new JLabel("パラメータ");
		JLabel ttlErrCommand = new JLabel("コマンド");
		JLabel ttlErrParameter = new JLabel("パラメータ");

		//キー入力枠
		dmyGBCon.weightx = 1;
		dmyGBCon.weighty = 1;
		dmyGBCon.gridwidth = 1;
		dmyGBCon.fill = GridBagConstraints.HORIZONTAL;
		dmyGBCon.insets = INSETS_DMY;
		dmyGBCon.ipady = IPADY_DMY;

		// The spacer row: one empty one-column label per column, with the last ending the row via
		// REMAINDER. This defines the 31 columns that later gridwidth values count against;
		// without it the grid would have only as many columns as the real rows create.
		JLabel[] dmyKey = new JLabel[COLCNT_KEY];
		for (int index = 0; index < COLCNT_KEY; index++) {
			dmyKey[index] = new JLabel("");
			dmyKey[index].setBorder(emptyBorder);
			if (index == COLCNT_KEY - 1) {
				dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
			}
			dmyGBLayout.setConstraints(dmyKey[index], dmyGBCon);
			keyGBPanel.add(dmyKey[index]);
		}

		// Real rows switch to BOTH fill and the normal insets and padding.
		dmyGBCon.fill = GridBagConstraints.BOTH;
		dmyGBCon.insets = INSETS;
		dmyGBCon.ipady = IPADY;

		// An empty one-column label indents the name title; the row is 1 + 5 + 20 = 26 of 31
		// columns before the filler.
		JLabel dmyTtlPartnerName = new JLabel("");
		dmyGBCon.gridwidth = 1;
		dmyGBLayout.setConstraints(dmyTtlPartnerName, dmyGBCon);
		keyGBPanel.add(dmyTtlPartnerName);

		dmyGBCon.gridwidth = GRIDWIDTH_TTLKEY;
		dmyGBLayout.setConstraints(ttlPartnerName, dmyGBCon);
		keyGBPanel.add(ttlPartnerName);

		dmyGBCon.gridwidth = 20;
		dmyGBLayout.setConstraints(ctrl.partnerNameEntry, dmyGBCon);
		keyGBPanel.add(ctrl.partnerNameEntry);
		JLabel dmyPartnerName = new JLabel("");
		// REMAINDER ends the row; every row in these grids closes with an empty filler label so
		// that the next add starts a new row.
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(dmyPartnerName, dmyGBCon);
		keyGBPanel.add(dmyPartnerName);

		keyBdrPanel.add(keyGBPanel, BorderLayout.NORTH);
		keyBorderPanel.addComponent(keyBdrPanel);

		//全銀手順
		dmyGBCon.gridwidth = 1;
		dmyGBCon.fill = GridBagConstraints.HORIZONTAL;
		dmyGBCon.insets = INSETS_DMY;
		dmyGBCon.ipady = IPADY_DMY;

		JLabel[] dmyZen = new JLabel[COLCNT];
		for (int index = 0; index < COLCNT; index++) {
			dmyZen[index] = new JLabel("");
			dmyZen[index].setBorder(emptyBorder);
			if (index == COLCNT - 1) {
				dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
			}
			dmyGBLayout.setConstraints(dmyZen[index], dmyGBCon);
			zenGBPanel.add(dmyZen[index]);
		}

		// The partner code, station code and password rows keep the spacer insets and padding, so
		// they sit closer together; only the procedure-type row switches to the normal values.
		dmyGBCon.fill = GridBagConstraints.BOTH;
		dmyGBCon.insets = INSETS_DMY;
		dmyGBCon.ipady = IPADY_DMY;

		dmyGBCon.gridwidth = GRIDWIDTH_TTLZEN;
		dmyGBLayout.setConstraints(ttlPartnerCode, dmyGBCon);
		zenGBPanel.add(ttlPartnerCode);

		dmyGBCon.gridwidth = GRIDWIDTH_TXTZEN;
		dmyGBLayout.setConstraints(ctrl.partnerCodeEntry, dmyGBCon);
		zenGBPanel.add(ctrl.partnerCodeEntry);

		JLabel dmyPartnerCode = new JLabel("");
		dmyGBCon.gridwidth = 1;
		dmyGBLayout.setConstraints(dmyPartnerCode, dmyGBCon);
		zenGBPanel.add(dmyPartnerCode);

		// The control beside each code entry spans 7 columns after a one-column gap, keeping the
		// three rows aligned.
		dmyGBCon.gridwidth = GRIDWIDTH_HEXZEN;
		dmyGBLayout.setConstraints(ctrl.partnerCodeRButtonEntry, dmyGBCon);
		zenGBPanel.add(ctrl.partnerCodeRButtonEntry);

		JLabel lstPartnerCodeRButton = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstPartnerCodeRButton, dmyGBCon);
		zenGBPanel.add(lstPartnerCodeRButton);

		dmyGBCon.gridwidth = GRIDWIDTH_TTLZEN;
		dmyGBLayout.setConstraints(ttlStationCode, dmyGBCon);
		zenGBPanel.add(ttlStationCode);

		dmyGBCon.gridwidth = GRIDWIDTH_TXTZEN;
		dmyGBLayout.setConstraints(ctrl.stationCodeEntry, dmyGBCon);
		zenGBPanel.add(ctrl.stationCodeEntry);

		JLabel dmyStationCode = new JLabel("");
		dmyGBCon.gridwidth = 1;
		dmyGBLayout.setConstraints(dmyStationCode, dmyGBCon);
		zenGBPanel.add(dmyStationCode);

		dmyGBCon.gridwidth = GRIDWIDTH_HEXZEN;
		dmyGBLayout.setConstraints(ctrl.stationCodeRButtonEntry, dmyGBCon);
		zenGBPanel.add(ctrl.stationCodeRButtonEntry);

		JLabel lstStationCodeRButton = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstStationCodeRButton, dmyGBCon);
		zenGBPanel.add(lstStationCodeRButton);

		dmyGBCon.gridwidth = GRIDWIDTH_TTLZEN;
		dmyGBLayout.setConstraints(ttlZenPasswd, dmyGBCon);
		zenGBPanel.add(ttlZenPasswd);

		dmyGBCon.gridwidth = GRIDWIDTH_TXTZEN;
		dmyGBLayout.setConstraints(ctrl.zenPasswdEntry, dmyGBCon);
		zenGBPanel.add(ctrl.zenPasswdEntry);

		JLabel dmyZenPasswd = new JLabel("");
		dmyGBCon.gridwidth = 1;
		dmyGBLayout.setConstraints(dmyZenPasswd, dmyGBCon);
		zenGBPanel.add(dmyZenPasswd);

		dmyGBCon.gridwidth = GRIDWIDTH_HEXZEN;
		dmyGBLayout.setConstraints(ctrl.zenPasswdRButtonEntry, dmyGBCon);
		zenGBPanel.add(ctrl.zenPasswdRButtonEntry);

		JLabel lstZenPasswdRButton = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstZenPasswdRButton, dmyGBCon);
		zenGBPanel.add(lstZenPasswdRButton);

		// From here on rows get the normal insets and padding.
		dmyGBCon.insets = INSETS;
		dmyGBCon.ipady = IPADY;

		dmyGBCon.gridwidth = GRIDWIDTH_TTLZEN;
		dmyGBLayout.setConstraints(ttlProcedureType, dmyGBCon);
		zenGBPanel.add(ttlProcedureType);

		// Procedure type spans 6 columns, giving 6 + 6 = 12 before the filler.
		dmyGBCon.gridwidth = 6;
		dmyGBLayout.setConstraints(ctrl.procedureTypeEntry, dmyGBCon);
		zenGBPanel.add(ctrl.procedureTypeEntry);

		JLabel lstProcedureType = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstProcedureType, dmyGBCon);
		zenGBPanel.add(lstProcedureType);

		zenBdrPanel.add(zenGBPanel, BorderLayout.NORTH);
		zenBorderPanel.addComponent(zenBdrPanel);

		//接続情報
		dmyGBCon.gridwidth = 1;
		dmyGBCon.fill = GridBagConstraints.HORIZONTAL;
		dmyGBCon.insets = INSETS_DMY;
		dmyGBCon.ipady = IPADY_DMY;

		JLabel[] dmyCon = new JLabel[COLCNT];
		for (int index = 0; index < COLCNT; index++) {
			dmyCon[index] = new JLabel("");
			dmyCon[index].setBorder(emptyBorder);
			if (index == COLCNT - 1) {
				dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
			}
			dmyGBLayout.setConstraints(dmyCon[index], dmyGBCon);
			conGBPanel.add(dmyCon[index]);
		}

		// Connection rows pair a left title (6) and field (4), leave a one-column gap, then add a
		// right pair.
		dmyGBCon.fill = GridBagConstraints.BOTH;
		dmyGBCon.insets = INSETS;
		dmyGBCon.ipady = IPADY;

		dmyGBCon.gridwidth = GRIDWIDTH_TTLLCON;
		dmyGBLayout.setConstraints(ttlConnectMode, dmyGBCon);
		conGBPanel.add(ttlConnectMode);

		dmyGBCon.gridwidth = GRIDWIDTH_TXTLCON;
		dmyGBLayout.setConstraints(ctrl.connectModeEntry, dmyGBCon);
		conGBPanel.add(ctrl.connectModeEntry);

		JLabel dmyConnectMode = new JLabel("");
		dmyGBCon.gridwidth = 1;
		dmyGBLayout.setConstraints(dmyConnectMode, dmyGBCon);
		conGBPanel.add(dmyConnectMode);

		// Radio button 5 plus address 11: 6 + 4 + 1 + 5 + 11 = 27 of 29 columns.
		dmyGBCon.gridwidth = 5;
		dmyGBLayout.setConstraints(ctrl.ipAddress1RadioEntry, dmyGBCon);
		conGBPanel.add(ctrl.ipAddress1RadioEntry);

		dmyGBCon.gridwidth = 11;
		dmyGBLayout.setConstraints(ctrl.ipAddressEntry1, dmyGBCon);
		conGBPanel.add(ctrl.ipAddressEntry1);

		JLabel lstIpAddress1 = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstIpAddress1, dmyGBCon);
		conGBPanel.add(lstIpAddress1);

		dmyGBCon.gridwidth = GRIDWIDTH_TTLLCON;
		dmyGBLayout.setConstraints(ttlMultifile, dmyGBCon);
		conGBPanel.add(ttlMultifile);

		dmyGBCon.gridwidth = GRIDWIDTH_TXTLCON;
		dmyGBLayout.setConstraints(ctrl.multiFileEntry, dmyGBCon);
		conGBPanel.add(ctrl.multiFileEntry);

		JLabel dmyMultifile = new JLabel("");
		dmyGBCon.gridwidth = 1;
		dmyGBLayout.setConstraints(dmyMultifile, dmyGBCon);
		conGBPanel.add(dmyMultifile);

		dmyGBCon.gridwidth = 5;
		dmyGBLayout.setConstraints(ctrl.ipAddress2RadioEntry, dmyGBCon);
		conGBPanel.add(ctrl.ipAddress2RadioEntry);

		dmyGBCon.gridwidth = 11;
		dmyGBLayout.setConstraints(ctrl.ipAddressEntry2, dmyGBCon);
		conGBPanel.add(ctrl.ipAddressEntry2);

		JLabel lstIpAddress2 = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstIpAddress2, dmyGBCon);
		conGBPanel.add(lstIpAddress2);

		dmyGBCon.gridwidth = GRIDWIDTH_TTLLCON;
		dmyGBLayout.setConstraints(ttlRetransmit, dmyGBCon);
		conGBPanel.add(ttlRetransmit);

		dmyGBCon.gridwidth = GRIDWIDTH_TXTLCON;
		dmyGBLayout.setConstraints(ctrl.retransmitEntry, dmyGBCon);
		conGBPanel.add(ctrl.retransmitEntry);

		JLabel dmyRetransmit = new JLabel("");
		dmyGBCon.gridwidth = 1;
		dmyGBLayout.setConstraints(dmyRetransmit, dmyGBCon);
		conGBPanel.add(dmyRetransmit);

		// The right-hand pair here is 8 + 6, so the row uses 6 + 4 + 1 + 8 + 6 = 25 columns.
		dmyGBCon.gridwidth = GRIDWIDTH_TTLRCON;
		dmyGBLayout.setConstraints(ttlFileExistTiming, dmyGBCon);
		conGBPanel.add(ttlFileExistTiming);

		dmyGBCon.gridwidth = GRIDWIDTH_TXTRCON;
		dmyGBLayout.setConstraints(ctrl.fileExistTimingEntry, dmyGBCon);
		conGBPanel.add(ctrl.fileExistTimingEntry);

		JLabel lstFileExistTiming = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstFileExistTiming, dmyGBCon);
		conGBPanel.add(lstFileExistTiming);

		dmyGBCon.gridwidth = GRIDWIDTH_TTLLCON;
		dmyGBLayout.setConstraints(ttlMaxTextLen, dmyGBCon);
		conGBPanel.add(ttlMaxTextLen);

		// Field 8 plus the 14-column note: 6 + 8 + 14 = 28 columns.
		dmyGBCon.gridwidth = 8;
		dmyGBLayout.setConstraints(maxTextLenPanel, dmyGBCon);
		conGBPanel.add(maxTextLenPanel);

		JLabel lstMaxTextDoc = new JLabel("→ 設定しない場合はシステム情報の値が使用されます。");
		dmyGBCon.gridwidth = 14;
		dmyGBLayout.setConstraints(lstMaxTextDoc, dmyGBCon);
		conGBPanel.add(lstMaxTextDoc);

		JLabel lstMaxTextDoc2 = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstMaxTextDoc2, dmyGBCon);
		conGBPanel.add(lstMaxTextDoc2);

		dmyGBCon.gridwidth = GRIDWIDTH_TTLLCON;
		dmyGBLayout.setConstraints(ttlMaxRetryCnt, dmyGBCon);
		conGBPanel.add(ttlMaxRetryCnt);

		// 6 + 7 + 1 + 8 + 6 = 28 columns, so the retry-interval pair lines up with the file-timing
		// pair above.
		dmyGBCon.gridwidth = 7;
		dmyGBLayout.setConstraints(maxRetryCntInputRadioPanel, dmyGBCon);
		conGBPanel.add(maxRetryCntInputRadioPanel);

		JLabel lstMaxRetryCnt = new JLabel("");
		dmyGBCon.gridwidth = 1;
		dmyGBLayout.setConstraints(lstMaxRetryCnt, dmyGBCon);
		conGBPanel.add(lstMaxRetryCnt);

		dmyGBCon.gridwidth = GRIDWIDTH_TTLRCON;
		dmyGBLayout.setConstraints(ttlRetryIntval, dmyGBCon);
		conGBPanel.add(ttlRetryIntval);

		dmyGBCon.gridwidth = GRIDWIDTH_TXTRCON;
		dmyGBLayout.setConstraints(retryIntvalPanel, dmyGBCon);
		conGBPanel.add(retryIntvalPanel);

		JLabel lstRetryIntval = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstRetryIntval, dmyGBCon);
		conGBPanel.add(lstRetryIntval);

		// A one-space title holds the first six columns so the second radio button starts under
		// the count radio button; an empty string would give the label no text height.
		JLabel ttlMaxRetryCntInfRadio = new JLabel(" ");
		dmyGBCon.gridwidth = GRIDWIDTH_TTLLCON;
		dmyGBLayout.setConstraints(ttlMaxRetryCntInfRadio, dmyGBCon);
		conGBPanel.add(ttlMaxRetryCntInfRadio);

		// 6 + 18 = 24 columns before the filler.
		dmyGBCon.gridwidth = 18;
		dmyGBLayout.setConstraints(ctrl.maxRetryCntInfRadioEntry, dmyGBCon);
		conGBPanel.add(ctrl.maxRetryCntInfRadioEntry);

		JLabel lstMaxRetryCntInfRadio = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstMaxRetryCntInfRadio, dmyGBCon);
		conGBPanel.add(lstMaxRetryCntInfRadio);

		conBdrPanel.add(conGBPanel, BorderLayout.NORTH);
		conBorderPanel.addComponent(conBdrPanel);

		//正常時後続連携
		dmyGBCon.gridwidth = 1;
		dmyGBCon.fill = GridBagConstraints.HORIZONTAL;
		dmyGBCon.insets = INSETS_DMY;
		dmyGBCon.ipady = IPADY_DMY;

		JLabel[] dmyNor = new JLabel[COLCNT];
		for (int index = 0; index < COLCNT; index++) {
			dmyNor[index] = new JLabel("");
			dmyNor[index].setBorder(emptyBorder);
			if (index == COLCNT - 1) {
				dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
			}
			dmyGBLayout.setConstraints(dmyNor[index], dmyGBCon);
			norGBPanel.add(dmyNor[index]);
		}

		dmyGBCon.fill = GridBagConstraints.BOTH;
		dmyGBCon.insets = INSETS;
		dmyGBCon.ipady = IPADY;

		dmyGBCon.gridwidth = GRIDWIDTH_TTLFWD;
		dmyGBLayout.setConstraints(ttlNorCommand, dmyGBCon);
		norGBPanel.add(ttlNorCommand);

		// The select button sits in NORTH of its own panel, so it keeps its preferred height
		// instead of stretching with the row. The empty WEST panel plus the 5-pixel gap separate
		// it from the entry, which takes CENTER and grows with the pane.
		JPanel nCommandSelectBdrPanel = new JPanel(new BorderLayout());
		nCommandSelectBdrPanel.add(ctrl.nCommandSelect, BorderLayout.NORTH);
		JPanel nCommandSelectPanel = new JPanel(new BorderLayout(5,0));
		nCommandSelectPanel.add(nCommandSelectBdrPanel, BorderLayout.CENTER);
		nCommandSelectPanel.add(new JPanel(), BorderLayout.WEST);
		JPanel nCommandPanel = new JPanel(new BorderLayout());
		nCommandPanel.add(ctrl.nCommandEntry, BorderLayout.CENTER);
		nCommandPanel.add(nCommandSelectPanel, BorderLayout.EAST);
		
		dmyGBCon.gridwidth = GRIDWIDTH_PANEFWD;
		dmyGBLayout.setConstraints(nCommandPanel, dmyGBCon);
		norGBPanel.add(nCommandPanel);

		JLabel lstNorCommand = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstNorCommand, dmyGBCon);
		norGBPanel.add(lstNorCommand);

		dmyGBCon.gridwidth = GRIDWIDTH_TTLFWD;
		dmyGBLayout.setConstraints(ttlNorParameter, dmyGBCon);
		norGBPanel.add(ttlNorParameter);

		dmyGBCon.gridwidth = GRIDWIDTH_PANEFWD;
		// The parameter entry gets three times the normal padding (9 pixels) to make it taller.
		// ipady is not reset before this row's filler; the next section resets it.
		dmyGBCon.ipady = IPADY*3;
		dmyGBLayout.setConstraints(ctrl.nParameterEntry, dmyGBCon);
		norGBPanel.add(ctrl.nParameterEntry);

		JLabel lstNorParameter = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstNorParameter, dmyGBCon);
		norGBPanel.add(lstNorParameter);

		norBdrPanel.add(norGBPanel, BorderLayout.NORTH);
		// CENTER of the titled panel, whose other sides hold margin panels.
		norBorderPanel.add(norBdrPanel, BorderLayout.CENTER);

		//異常時後続連携
		dmyGBCon.gridwidth = 1;
		dmyGBCon.fill = GridBagConstraints.HORIZONTAL;
		dmyGBCon.insets = INSETS_DMY;
		dmyGBCon.ipady = IPADY_DMY;

		JLabel[] dmyErr = new JLabel[COLCNT];
		for (int index = 0; index < COLCNT; index++) {
			dmyErr[index] = new JLabel("");
			dmyErr[index].setBorder(emptyBorder);
			if (index == COLCNT - 1) {
				dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
			}
			dmyGBLayout.setConstraints(dmyErr[index], dmyGBCon);
			errGBPanel.add(dmyErr[index]);
		}

		dmyGBCon.fill = GridBagConstraints.BOTH;
		dmyGBCon.insets = INSETS;
		dmyGBCon.ipady = IPADY;

		dmyGBCon.gridwidth = GRIDWIDTH_TTLFWD;
		dmyGBLayout.setConstraints(ttlErrCommand, dmyGBCon);
		errGBPanel.add(ttlErrCommand);

		// Same structure as the normal-case command pane, built for the error case.
		JPanel aCommandSelectBdrPanel = new JPanel(new BorderLayout());
		aCommandSelectBdrPanel.add(ctrl.aCommandSelect, BorderLayout.NORTH);
		JPanel aCommandSelectPanel = new JPanel(new BorderLayout(5,0));
		aCommandSelectPanel.add(aCommandSelectBdrPanel, BorderLayout.CENTER);
		aCommandSelectPanel.add(new JPanel(), BorderLayout.WEST);
		JPanel aCommandPanel = new JPanel(new BorderLayout());
		aCommandPanel.add(ctrl.aCommandEntry, BorderLayout.CENTER);
		aCommandPanel.add(aCommandSelectPanel, BorderLayout.EAST);
		
		dmyGBCon.gridwidth = GRIDWIDTH_PANEFWD;
		dmyGBLayout.setConstraints(aCommandPanel, dmyGBCon);
		errGBPanel.add(aCommandPanel);
		
		JLabel lstErrCommand = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstErrCommand, dmyGBCon);
		errGBPanel.add(lstErrCommand);

		dmyGBCon.gridwidth = GRIDWIDTH_TTLFWD;
		dmyGBLayout.setConstraints(ttlErrParameter, dmyGBCon);
		errGBPanel.add(ttlErrParameter);

		dmyGBCon.gridwidth = GRIDWIDTH_PANEFWD;
		dmyGBCon.ipady = IPADY*3;
		dmyGBLayout.setConstraints(ctrl.aParameterEntry, dmyGBCon);
		errGBPanel.add(ctrl.aParameterEntry);

		JLabel lstErrParameter = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstErrParameter, dmyGBCon);
		errGBPanel.add(lstErrParameter);

		errBdrPanel.add(errGBPanel, BorderLayout.NORTH);
		errBorderPanel.add(errBdrPanel, BorderLayout.CENTER);

		//部品の配置
		zenMarginPanel.add(zenBorderPanel, BorderLayout.CENTER);
		// Tabs are appended to the controller's pane in this order, so each construction with the
		// same ctrl adds three more tabs.
		ctrl.tab.addTab("全銀手順", zenMarginPanel);
		conMarginPanel.add(conBorderPanel, BorderLayout.CENTER);
		ctrl.tab.addTab("接続情報", conMarginPanel);
		fwdBoxPanel.add(norBorderPanel);
		// An empty JPanel between the two panes is the vertical gap in the box.
		fwdBoxPanel.add(new JPanel());
		fwdBoxPanel.add(errBorderPanel);
		fwdMarginPanel.add(fwdBoxPanel, BorderLayout.CENTER);
		ctrl.tab.addTab("後続連携", fwdMarginPanel);

		// Name row on top; the tab pane fills the rest.
		baseBdrPanel.add(keyBorderPanel, BorderLayout.NORTH);
		baseBdrPanel.add(ctrl.tab, BorderLayout.CENTER);

		//配置
		addComponent(baseBdrPanel);

		//イベントリスナ
		ctrl.maxRetryCntInputRadioEntry.addActionListener(this);
		ctrl.maxRetryCntInfRadioEntry.addActionListener(this);
		ctrl.nCommandSelect.addActionListener(this);
		ctrl.aCommandSelect.addActionListener(this);
		ctrl.multiFileEntry.addItemListener(this);
	}

	/**
	 * Wraps with empty panels on the south, west and east only, so the top stays free for a titled
	 * border's caption.
	 */
	private JPanel createTitlePanel(int hgap, int vgap) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JPanel(), BorderLayout.SOUTH);
		panel.add(new JPanel(), BorderLayout.WEST);
		panel.add(new JPanel(), BorderLayout.EAST);

		return panel;
	}

	/**
	 * Same wrapping on all four sides, giving a tab page a margin of empty panels.
	 */
	private JPanel createMarginPanel(int hgap, int vgap) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JPanel(), BorderLayout.NORTH);
		panel.add(new JPanel(), BorderLayout.SOUTH);
		panel.add(new JPanel(), BorderLayout.WEST);
		panel.add(new JPanel(), BorderLayout.EAST);

		return panel;
	}

	/**
	* ActionListenerインタフェースで宣言されたメソッドの実装。
	* 各種ボタンをクリックした時の処理
	*/
	@Override
	public void actionPerformed(ActionEvent e) {

		// Radio-button sources toggle the retry-count field and button sources open the chooser;
		// any other source falls through with no effect.
		Object object = e.getSource();
		if (object instanceof JRadioButton) {
			// The count field is enabled only when the clicked button's action command is "回数指定";
			// clicking the other registered radio button disables it.
			ctrl.maxRetryCntEntry.setEnabled(e.getActionCommand().equals("回数指定"));
			return;
		}
		if (object instanceof JButton) {
			// Built once, starting in the working directory; later clicks reuse it, so it reopens
			// where the user last browsed.
			if (fileChooser == null) {
				fileChooser = new JFileChooser();
				fileChooser.setCurrentDirectory(new File("."));
			}
			fileChooser.setDialogTitle("ファイルの選択");

			// Modal open dialog owned by the controller's dialog; the call returns only after the
			// user closes it.
			int btn = fileChooser.showOpenDialog(ctrl.getDialog());// Openダイアログを表示する

			if (btn != JFileChooser.APPROVE_OPTION) {
				return;							// キャンセルされた場合は何もしない
			}

			String filePath;
			try {
				// getCanonicalPath resolves "." and ".." segments but can throw an IOException; in
				// that case the absolute path is used, so a path is still set.
				filePath = fileChooser.getSelectedFile().getCanonicalPath();// ファイルの絶対パスを取得する
			} catch (Exception eee) {
				filePath = fileChooser.getSelectedFile().getAbsolutePath();// ファイルの絶対パスを取得する
			}

			// The path goes to the entry that belongs to the clicked select button; a button
			// matching neither gets no update.
			if (object.equals(ctrl.nCommandSelect)) {
				ctrl.nCommandEntry.setText(filePath);	// 取得したパスをテキストフィールドにセットする
			} else if (object.equals(ctrl.aCommandSelect)) {
				ctrl.aCommandEntry.setText(filePath);// 取得したパスをテキストフィールドにセットする
			}
			return;
		}
	}

	/**
	 * Keeps the retransmit field's enabled state tied to the multi-file choice.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {		// 項目を選んだ時の処理
		// A selection change fires DESELECTED for the old item and SELECTED for the new one;
		// handling only SELECTED runs the check once per change.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			// The cast relies on the source being a combo box of strings; ctrl.multiFileEntry is
			// the only component registered for item events here.
			String multiFile = (String)((JComboBox)e.getSource()).getSelectedItem();
			// A null selection becomes an empty string so the equals call below cannot throw.
			multiFile = (multiFile != null) ? multiFile : "";
			// Retransmit is enabled only while multi-file equals FcConstants.existence[0]; any
			// other selection disables it.
			ctrl.retransmitEntry.setEnabled(multiFile.equals(FcConstants.existence[0]));
		}
	}
}
