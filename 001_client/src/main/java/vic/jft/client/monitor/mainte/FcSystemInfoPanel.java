/*
 * Builds the system information maintenance form. The entry components come from a
 * FcSystemInfoCtrl and are laid out with captions and unit labels on one GridBagLayout panel. That
 * panel sits inside a BorderLayout panel, which sits inside an etched-border FcPanel. Before any
 * visible cell is added, a row of 33 empty one-cell labels is laid down so that every later row
 * spans columns of one shared grid. Once the form is built, the panel listens to the sub-layer
 * combo box and enables the window-size entry only for one particular sub-layer choice.
 */
package vic.jft.client.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import vic.jft.client.monitor.FcConstants;
import vic.jft.client.monitor.FcPanel;

public class FcSystemInfoPanel extends FcPanel implements FcSystemConstants, ItemListener {

	/**
	 * Supplies every entry component placed on the form, and is kept so the item listener can
	 * reach windowSizeEntry.
	 */
	private FcSystemInfoCtrl ctrl;

	public FcSystemInfoPanel(FcSystemInfoCtrl ctrl) {

		// 定数の定義
		final String SUFFIX_BYTE = " バイト";
		final String SUFFIX_CNT = " 回";
		final String SUFFIX_DAY = " 日";
		final String SUFFIX_SEC = " 秒";

		// Number of grid columns fixed by the dummy row; each later row's spans stay below it
		// before its closing filler, e.g. 8+6+1+6+11 = 32 on the port row.
		final int COLCNT = 33;
		final int IPADX = 10;
		final int IPADY = 3;
		final int IPADX_DMY = 3;
		final int IPADY_DMY = 0;
		final int GRIDWIDTH_TTLL = 8; // 左寄りのタイトルグリッド幅
		final int GRIDWIDTH_TTLR = 6; // 右寄りのタイトルグリッド幅
		// A five-pixel left inset separates neighbouring cells; INSETS_DMY has no vertical inset,
		// so the dummy row adds almost no height.
		final Insets INSETS = new Insets(2, 5, 2, 0);
		final Insets INSETS_DMY = new Insets(0, 5, 0, 0);

		this.ctrl = ctrl;

		// 複数項目を含むコンポーネントの構築

		JPanel maxTextLenPanel = new JPanel(new BorderLayout());
		JPanel windowSizePanel = new JPanel(new BorderLayout());
		JPanel sessionCloseTimerPanel = new JPanel(new BorderLayout());
		JPanel noCommunicationTimerPanel = new JPanel(new BorderLayout());
		JPanel fileMngKeepDaysPanel = new JPanel(new BorderLayout());
		JPanel logFileKeepDaysPanel = new JPanel(new BorderLayout());

		// The entry sits at WEST at its preferred width and the unit label fills CENTER, so the
		// suffix directly follows the field.
		maxTextLenPanel.add(ctrl.maxTextLenEntry, BorderLayout.WEST);
		maxTextLenPanel.add(new JLabel(SUFFIX_BYTE), BorderLayout.CENTER);
		
		windowSizePanel.add(ctrl.windowSizeEntry, BorderLayout.WEST);
		windowSizePanel.add(new JLabel(SUFFIX_CNT), BorderLayout.CENTER);
		
		sessionCloseTimerPanel.add(ctrl.sessionCloseTimerEntry, BorderLayout.WEST);
		sessionCloseTimerPanel.add(new JLabel(SUFFIX_SEC), BorderLayout.CENTER);
		
		noCommunicationTimerPanel.add(ctrl.noCommunicationTimerEntry, BorderLayout.WEST);
		noCommunicationTimerPanel.add(new JLabel(SUFFIX_SEC), BorderLayout.CENTER);
		
		fileMngKeepDaysPanel.add(ctrl.fileMngKeepDaysEntry, BorderLayout.WEST);
		fileMngKeepDaysPanel.add(new JLabel(SUFFIX_DAY), BorderLayout.CENTER);
		
		logFileKeepDaysPanel.add(ctrl.logFileKeepDaysEntry, BorderLayout.WEST);
		logFileKeepDaysPanel.add(new JLabel(SUFFIX_DAY), BorderLayout.CENTER);
		
		GridBagLayout dmyGBLayout = new GridBagLayout();
		GridBagConstraints dmyGBCon = new GridBagConstraints();
		// One constraints object is reused for every cell; setConstraints stores a copy, so later
		// changes do not affect components already added, and each value carries over until it is
		// overwritten.
		dmyGBCon.anchor = GridBagConstraints.WEST;
		dmyGBCon.ipadx = IPADX;

		JPanel sysGBPanel = new JPanel(dmyGBLayout);
		JPanel sysBdrPanel = new JPanel(new BorderLayout());

		Border etchedBorder = BorderFactory.createEtchedBorder();
		Border emptyBorder = BorderFactory.createEmptyBorder(0, 2, 0, 2);
		FcPanel sysBorderPanel = new FcPanel();
		sysBorderPanel.setBorder(etchedBorder);

		JLabel ttlEncode = new JLabel("エンコードタイプ");
		JLabel ttlMaxTextLen = new JLabel("最大テキスト長");
		JLabel ttlSubLayer = new JLabel("通信サブレイヤ仕様");
		JLabel ttlWindowSize = new JLabel("連続受信回数");

		JLabel ttlSessionCloseTimer = new JLabel("セッション切断タイマ値");
		JLabel ttlNoCommunicationTimer = new JLabel("無通信監視タイマ値");

		JLabel ttlBindAddr = new JLabel("バインドアドレス");
		JLabel ttlServerPort = new JLabel("取引先ポート番号");
		JLabel ttlArrivalService = new JLabel("着信サービス");

		JLabel ttlFileMngKeepDays = new JLabel("ファイル管理保管日数");
		JLabel ttlLogFileKeepDays = new JLabel("ログファイル保管日数");

		// weightx and weighty are never reset, so they stay 1 for every later cell and extra space
		// is shared across all columns and rows.
		dmyGBCon.weightx = 1;
		dmyGBCon.weighty = 1;
		dmyGBCon.gridwidth = 1;
		dmyGBCon.fill = GridBagConstraints.HORIZONTAL;
		dmyGBCon.insets = INSETS_DMY;
		dmyGBCon.ipady = IPADY_DMY;

		// An invisible first row of 33 empty one-column labels gives every column a width, so the
		// spans in the rows below line up with each other.
		JLabel[] dmy = new JLabel[COLCNT];

		for (int j = 0; j < COLCNT; j++) {
			dmy[j] = new JLabel("");
			dmy[j].setBorder(emptyBorder);
			// The last dummy closes the row; without REMAINDER the first title would continue on
			// this same row.
			if (j == COLCNT - 1)
				dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
			dmyGBLayout.setConstraints(dmy[j], dmyGBCon);
			sysGBPanel.add(dmy[j]);
		}

		// From here on, cells fill their whole area and use the normal insets and vertical
		// padding.
		dmyGBCon.fill = GridBagConstraints.BOTH;
		dmyGBCon.insets = INSETS;
		dmyGBCon.ipady = IPADY;

		// First row: title 8, combo 6, gap 1, title 6, field 9, which is 30 columns before the
		// REMAINDER filler.
		dmyGBCon.gridwidth = GRIDWIDTH_TTLL;
		dmyGBLayout.setConstraints(ttlEncode, dmyGBCon);
		sysGBPanel.add(ttlEncode);

		dmyGBCon.gridwidth = 6;
		dmyGBLayout.setConstraints(ctrl.encodeEntry, dmyGBCon);
		sysGBPanel.add(ctrl.encodeEntry);

		// A one-column empty label keeps a gap between the left and right halves of the row.
		JLabel dmyEncode = new JLabel("");
		dmyGBCon.gridwidth = 1;
		dmyGBLayout.setConstraints(dmyEncode, dmyGBCon);
		sysGBPanel.add(dmyEncode);

		dmyGBCon.gridwidth = GRIDWIDTH_TTLR;
		dmyGBLayout.setConstraints(ttlMaxTextLen, dmyGBCon);
		sysGBPanel.add(ttlMaxTextLen);

		dmyGBCon.gridwidth = 9;
		dmyGBLayout.setConstraints(maxTextLenPanel, dmyGBCon);
		sysGBPanel.add(maxTextLenPanel);

		JLabel lstMaxTextLen = new JLabel("");
		// A REMAINDER filler ends the row by taking the leftover columns, so the next add starts a
		// new row.
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstMaxTextLen, dmyGBCon);
		sysGBPanel.add(lstMaxTextLen);

		dmyGBCon.gridwidth = GRIDWIDTH_TTLL;
		dmyGBLayout.setConstraints(ttlSubLayer, dmyGBCon);
		sysGBPanel.add(ttlSubLayer);

		dmyGBCon.gridwidth = 6;
		dmyGBLayout.setConstraints(ctrl.subLayerEntry, dmyGBCon);
		sysGBPanel.add(ctrl.subLayerEntry);

		JLabel dmySubLayer = new JLabel("");
		dmyGBCon.gridwidth = 1;
		dmyGBLayout.setConstraints(dmySubLayer, dmyGBCon);
		sysGBPanel.add(dmySubLayer);

		dmyGBCon.gridwidth = GRIDWIDTH_TTLR;
		dmyGBLayout.setConstraints(ttlWindowSize, dmyGBCon);
		sysGBPanel.add(ttlWindowSize);

		dmyGBCon.gridwidth = 6;
		dmyGBLayout.setConstraints(windowSizePanel, dmyGBCon);
		sysGBPanel.add(windowSizePanel);

		JLabel lstWindowSize = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstWindowSize, dmyGBCon);
		sysGBPanel.add(lstWindowSize);

		// A label holding one space spans a full row to leave a blank line between groups of
		// settings.
		JLabel row1 = new JLabel(" ");

		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(row1, dmyGBCon);
		sysGBPanel.add(row1);

		dmyGBCon.gridwidth = GRIDWIDTH_TTLL;
		dmyGBLayout.setConstraints(ttlServerPort, dmyGBCon);
		sysGBPanel.add(ttlServerPort);

		dmyGBCon.gridwidth = 6;
		dmyGBLayout.setConstraints(ctrl.serverPortEntry, dmyGBCon);
		sysGBPanel.add(ctrl.serverPortEntry);

		JLabel lstServerPort = new JLabel("");
		dmyGBCon.gridwidth = 1;
		dmyGBLayout.setConstraints(lstServerPort, dmyGBCon);
		sysGBPanel.add(lstServerPort);

		dmyGBCon.gridwidth = GRIDWIDTH_TTLR;
		dmyGBLayout.setConstraints(ttlBindAddr, dmyGBCon);
		sysGBPanel.add(ttlBindAddr);

		// The bind address field spans 11 columns, the widest on the form, giving 32 columns
		// before the filler.
		dmyGBCon.gridwidth = 11;
		dmyGBLayout.setConstraints(ctrl.bindAddrEntry, dmyGBCon);
		sysGBPanel.add(ctrl.bindAddrEntry);

		JLabel dmybindAddr = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(dmybindAddr, dmyGBCon);
		sysGBPanel.add(dmybindAddr);

		dmyGBCon.gridwidth = GRIDWIDTH_TTLL;
		dmyGBLayout.setConstraints(ttlSessionCloseTimer, dmyGBCon);
		sysGBPanel.add(ttlSessionCloseTimer);

		dmyGBCon.gridwidth = 6;
		dmyGBLayout.setConstraints(sessionCloseTimerPanel, dmyGBCon);
		sysGBPanel.add(sessionCloseTimerPanel);

		JLabel dmySessionCloseTimer = new JLabel("");
		dmyGBCon.gridwidth = 1;
		dmyGBLayout.setConstraints(dmySessionCloseTimer, dmyGBCon);
		sysGBPanel.add(dmySessionCloseTimer);

		dmyGBCon.gridwidth = GRIDWIDTH_TTLR;
		dmyGBLayout.setConstraints(ttlNoCommunicationTimer, dmyGBCon);
		sysGBPanel.add(ttlNoCommunicationTimer);

		dmyGBCon.gridwidth = 6;
		dmyGBLayout.setConstraints(noCommunicationTimerPanel, dmyGBCon);
		sysGBPanel.add(noCommunicationTimerPanel);

		JLabel dmyNoCommunicationTimer = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(dmyNoCommunicationTimer, dmyGBCon);
		sysGBPanel.add(dmyNoCommunicationTimer);

		dmyGBCon.gridwidth = GRIDWIDTH_TTLL;
		dmyGBLayout.setConstraints(ttlArrivalService, dmyGBCon);
		sysGBPanel.add(ttlArrivalService);

		// This row has only a title and a five-column entry, then its filler.
		dmyGBCon.gridwidth = 5;
		dmyGBLayout.setConstraints(ctrl.arrivalServiceEntry, dmyGBCon);
		sysGBPanel.add(ctrl.arrivalServiceEntry);

		JLabel lstArrivalService = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstArrivalService, dmyGBCon);
		sysGBPanel.add(lstArrivalService);

		JLabel row2 = new JLabel(" ");

		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(row2, dmyGBCon);
		sysGBPanel.add(row2);

		dmyGBCon.gridwidth = GRIDWIDTH_TTLL;
		dmyGBLayout.setConstraints(ttlFileMngKeepDays, dmyGBCon);
		sysGBPanel.add(ttlFileMngKeepDays);

		dmyGBCon.gridwidth = 6;
		dmyGBLayout.setConstraints(fileMngKeepDaysPanel, dmyGBCon);
		sysGBPanel.add(fileMngKeepDaysPanel);

		JLabel lstFileMngKeepDays = new JLabel("");
		dmyGBCon.gridwidth = 1;
		dmyGBLayout.setConstraints(lstFileMngKeepDays, dmyGBCon);
		sysGBPanel.add(lstFileMngKeepDays);

		dmyGBCon.gridwidth = GRIDWIDTH_TTLL;
		dmyGBLayout.setConstraints(ttlLogFileKeepDays, dmyGBCon);
		sysGBPanel.add(ttlLogFileKeepDays);

		dmyGBCon.gridwidth = 6;
		dmyGBLayout.setConstraints(logFileKeepDaysPanel, dmyGBCon);
		sysGBPanel.add(logFileKeepDaysPanel);

		JLabel lstLogFileKeepDays = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstLogFileKeepDays, dmyGBCon);
		sysGBPanel.add(lstLogFileKeepDays);

		JLabel attentionw1 = new JLabel("");

		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(attentionw1, dmyGBCon);
		sysGBPanel.add(attentionw1);

		// The notice spans 20 columns below an empty full-width row, and its own filler closes the
		// last row.
		JLabel attention = new JLabel("※システム情報変更後はJcServerの再起動が必要です。");

		dmyGBCon.gridwidth = 20;
		dmyGBLayout.setConstraints(attention, dmyGBCon);
		sysGBPanel.add(attention);

		JLabel attentionw2 = new JLabel("");

		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(attentionw2, dmyGBCon);
		sysGBPanel.add(attentionw2);

		// Placed at NORTH, the grid keeps its preferred height at the top instead of stretching
		// vertically.
		sysBdrPanel.add(sysGBPanel, BorderLayout.NORTH);
		sysBorderPanel.addComponent(sysBdrPanel);

		addComponent(sysBorderPanel);

		// Registered only after all components exist; the current selection fires no event, so the
		// window-size entry keeps the state ctrl gave it until the sub-layer is changed.
		ctrl.subLayerEntry.addItemListener(this);
	}

	// サブレイヤ仕様の選択に応じて連続受信回数の入力可否を切り替える
	@Override
	public void itemStateChanged(ItemEvent e) {

		// A selection change also fires DESELECTED for the old item; handling only SELECTED runs
		// the check once per change.
		if (e.getStateChange() == ItemEvent.SELECTED) {

			// The source is assumed to be a combo box with String items; any other item type would
			// throw ClassCastException here.
			String i_panName = (String) (((JComboBox) (e.getSource()))
					.getSelectedItem());
			// A null selection becomes an empty string, so equals cannot fail and the entry ends
			// up disabled.
			i_panName = i_panName == null ? "" : i_panName;

			// Enabled only when the selection equals element 1 of FcConstants.subLayer; every
			// other choice disables it.
			ctrl.windowSizeEntry.setEnabled(i_panName.equals(FcConstants.subLayer[1]));

		}
	}
}
