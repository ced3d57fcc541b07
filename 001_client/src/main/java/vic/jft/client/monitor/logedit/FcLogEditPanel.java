/*
 * Lays out the log-edit screen's search-condition and text-colour sections from input components
 * owned by the controller passed to the constructor. Both sections use one GridBagLayout, with a
 * row of 33 empty labels fixing a common column grid. Every field is then placed by spanning a set
 * number of those columns, and a trailing empty label finishes each row. The two titled sections
 * are stacked vertically and pinned to the top of the panel.
 */
package vic.jft.client.monitor.logedit;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import vic.jft.client.monitor.FcPanel;

public class FcLogEditPanel extends FcPanel implements FcLogEditConstants {
	private FcLogEditController ctrl = null;

	public FcLogEditPanel(FcLogEditController ctrl) {
		super();
		// Number of invisible grid columns; every gridwidth below is a count of these columns.
		final int COLCNT = 33;
		final int COMMAND_ROW = 2;
		final int IPADX = 10;
		final int IPADY = 3;
		final int IPADX_DMY = 3;
		final int IPADY_DMY = 0;
		final int GRIDWIDTH_TTLSRCH = 5;
		// Spans in columns: title 5, radio 8, combo 22, time 27. Example: the log-kind row uses 5
		// + 8 + 8 = 21 columns, leaving 12 to its trailing label.
		final int GRIDWIDTH_RADIOSRCH = GRIDWIDTH_TTLSRCH + 3;
		final int GRIDWIDTH_COMBOSRCH = GRIDWIDTH_TTLSRCH + 17;
		final int GRIDWIDTH_TIMESRCH = GRIDWIDTH_TTLSRCH + 22;
		Insets INSETS = new Insets(1, 5, 1, 0);
		Insets INSETS_DMY = new Insets(0, 5, 0, 0);

		// モニタパネルのグリッドバグラウアウトを設定
		GridBagLayout dmyGBLayout = new GridBagLayout();
		// One constraints object is reused for every component. GridBagLayout.setConstraints
		// stores a copy, so changing fields afterwards does not alter components already placed.
		GridBagConstraints dmyGBCon = new GridBagConstraints();
		dmyGBCon.anchor = GridBagConstraints.WEST;
		dmyGBCon.ipadx = IPADX;

		// Both grid panels share one layout instance; constraints are kept per component, so the
		// two panels do not interfere.
		JPanel srchGBPanel = new JPanel(dmyGBLayout);
		JPanel colorGBPanel = new JPanel(dmyGBLayout);

		JPanel srchBdrPanel = new JPanel(new BorderLayout());
		JPanel colorBdrPanel = new JPanel(new BorderLayout());

		Border etchedBorder = BorderFactory.createEtchedBorder();
		Border emptyBorder = BorderFactory.createEmptyBorder(0, 2, 0, 2);

		// Each section is a padded BorderLayout panel with an etched titled border; its content
		// goes into CENTER.
		JPanel srchBorderPanel = createTitlePanel(0, 0);
		srchBorderPanel.setBorder(BorderFactory.createTitledBorder(etchedBorder, "検索条件"));
		JPanel colorBorderPanel = createTitlePanel(0, 0);
		colorBorderPanel.setBorder(BorderFactory.createTitledBorder(etchedBorder, "文字色設定"));

		JPanel dtlBoxPanel = new JPanel();
		BoxLayout boxLayout = new BoxLayout(dtlBoxPanel, BoxLayout.Y_AXIS);
		dtlBoxPanel.setLayout(boxLayout);
		JPanel basePanel = new JPanel(new BorderLayout());

		// *********************** 検索条件設定部 **********************************
		dmyGBCon.weightx = 1;
		dmyGBCon.weighty = 1;
		dmyGBCon.gridwidth = 1;
		dmyGBCon.fill = GridBagConstraints.HORIZONTAL;
		dmyGBCon.insets = INSETS_DMY;
		dmyGBCon.ipady = IPADY_DMY;
		// A row of empty labels, one column each, so that later gridwidth values map to real,
		// evenly weighted columns.
		JLabel dmySrch[] = new JLabel[COLCNT];
		for (int i = 0; i < COLCNT; i++) {
			dmySrch[i] = new JLabel("");
			dmySrch[i].setBorder(emptyBorder);
			// The last dummy label takes REMAINDER to end the first row.
			if (i == COLCNT - 1) {
				dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
			}
			dmyGBLayout.setConstraints(dmySrch[i], dmyGBCon);
			srchGBPanel.add(dmySrch[i]);
		}

		dmyGBCon.fill = GridBagConstraints.HORIZONTAL;
		dmyGBCon.insets = INSETS;
		dmyGBCon.ipady = IPADY;
		JLabel ttlLogKind = new JLabel("ログ種別");
		dmyGBCon.gridwidth = GRIDWIDTH_TTLSRCH;
		dmyGBLayout.setConstraints(ttlLogKind, dmyGBCon);
		srchGBPanel.add(ttlLogKind);

		dmyGBCon.gridwidth = GRIDWIDTH_RADIOSRCH;
		// These input components come from the constructor's controller argument.
		dmyGBLayout.setConstraints(ctrl.comLogRButtonEntry, dmyGBCon);
		srchGBPanel.add(ctrl.comLogRButtonEntry);
		dmyGBCon.gridwidth = GRIDWIDTH_RADIOSRCH;
		dmyGBLayout.setConstraints(ctrl.opeLogRButtonEntry, dmyGBCon);
		srchGBPanel.add(ctrl.opeLogRButtonEntry);
		// The empty label with REMAINDER fills the leftover columns and ends the row.
		JLabel lstLogKindEntry = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstLogKindEntry, dmyGBCon);
		srchGBPanel.add(lstLogKindEntry);

		JLabel ttlPartner = new JLabel("相手先名");
		dmyGBCon.gridwidth = GRIDWIDTH_TTLSRCH;
		dmyGBLayout.setConstraints(ttlPartner, dmyGBCon);
		srchGBPanel.add(ttlPartner);
		dmyGBCon.gridwidth = GRIDWIDTH_COMBOSRCH;
		dmyGBLayout.setConstraints(ctrl.partnerEntry, dmyGBCon);
		srchGBPanel.add(ctrl.partnerEntry);
		JLabel lstPartnerEntry = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstPartnerEntry, dmyGBCon);
		srchGBPanel.add(lstPartnerEntry);

		JLabel ttlFile = new JLabel("ファイル名");
		dmyGBCon.gridwidth = GRIDWIDTH_TTLSRCH;
		dmyGBLayout.setConstraints(ttlFile, dmyGBCon);
		srchGBPanel.add(ttlFile);
		dmyGBCon.gridwidth = GRIDWIDTH_COMBOSRCH;
		dmyGBLayout.setConstraints(ctrl.fileEntry, dmyGBCon);
		srchGBPanel.add(ctrl.fileEntry);
		JLabel lstFileEntry = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstFileEntry, dmyGBCon);
		srchGBPanel.add(lstFileEntry);

		JLabel ttlDateTime = new JLabel("日時指定");
		dmyGBCon.gridwidth = GRIDWIDTH_TTLSRCH;
		dmyGBLayout.setConstraints(ttlDateTime, dmyGBCon);
		srchGBPanel.add(ttlDateTime);
		// VERTICAL fill keeps the time panel at its preferred width instead of stretching it
		// across its 27 columns.
		dmyGBCon.fill = GridBagConstraints.VERTICAL;
		dmyGBCon.gridwidth = GRIDWIDTH_TIMESRCH;
		dmyGBLayout.setConstraints(ctrl.timePanelEntry, dmyGBCon);
		srchGBPanel.add(ctrl.timePanelEntry);
		JLabel lstTimePanel = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstTimePanel, dmyGBCon);
		srchGBPanel.add(lstTimePanel);

		// Placed NORTH so the grid keeps its preferred height and does not stretch when the window
		// grows.
		srchBdrPanel.add(srchGBPanel, BorderLayout.NORTH);
		srchBorderPanel.add(srchBdrPanel, BorderLayout.CENTER);

		// ************************ 文字色設定部 ***********************************
		dmyGBCon.gridwidth = 1;
		dmyGBCon.fill = GridBagConstraints.HORIZONTAL;
		dmyGBCon.insets = INSETS_DMY;
		dmyGBCon.ipady = IPADY_DMY;

		JLabel dmyColor[] = new JLabel[COLCNT];
		for (int i = 0; i < COLCNT; i++) {
			dmyColor[i] = new JLabel("");
			dmyColor[i].setBorder(emptyBorder);
			if (i == COLCNT - 1) {
				dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
			}
			dmyGBLayout.setConstraints(dmyColor[i], dmyGBCon);
			colorGBPanel.add(dmyColor[i]);
		}

		JLabel ttlComboColor = new JLabel("文字色");
		// The colour label and combo box keep their preferred widths; the string entry below
		// switches back to horizontal fill.
		dmyGBCon.fill = GridBagConstraints.VERTICAL;
		dmyGBCon.gridwidth = GRIDWIDTH_TTLSRCH;
		dmyGBLayout.setConstraints(ttlComboColor, dmyGBCon);
		colorGBPanel.add(ttlComboColor);
		dmyGBCon.gridwidth = GRIDWIDTH_TTLSRCH;
		dmyGBLayout.setConstraints(ctrl.comboColor, dmyGBCon);
		colorGBPanel.add(ctrl.comboColor);

		JLabel ttlColorString = new JLabel("チェック文字列");
		dmyGBCon.gridwidth = GRIDWIDTH_TTLSRCH;
		dmyGBLayout.setConstraints(ttlColorString, dmyGBCon);
		colorGBPanel.add(ttlColorString);

		dmyGBCon.fill = GridBagConstraints.HORIZONTAL;
		// 22 - 5 - 5 = 12 columns, so the colour row spans 5 + 5 + 5 + 12 = 27 columns, the same
		// as a title plus combo in the search rows, and its fields line up.
		dmyGBCon.gridwidth = GRIDWIDTH_COMBOSRCH - GRIDWIDTH_TTLSRCH - GRIDWIDTH_TTLSRCH;
		dmyGBLayout.setConstraints(ctrl.colorStringEntry, dmyGBCon);
		colorGBPanel.add(ctrl.colorStringEntry);
		JLabel lstComboColor = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstComboColor, dmyGBCon);
		colorGBPanel.add(lstComboColor);

		colorBdrPanel.add(colorGBPanel, BorderLayout.NORTH);
		colorBorderPanel.add(colorBdrPanel, BorderLayout.CENTER);

		dtlBoxPanel.add(srchBorderPanel);
		// An empty panel acts as a vertical gap between the two sections.
		dtlBoxPanel.add(new JPanel());
		dtlBoxPanel.add(colorBorderPanel);

		// NORTH keeps the stacked sections at their natural height at the top.
		basePanel.add(dtlBoxPanel, BorderLayout.NORTH);

		addComponent(basePanel);
	}

	/**
	 * Wraps content with empty panels on the south, west and east as padding inside the titled
	 * border; the two gap arguments are not used.
	 */
	private JPanel createTitlePanel(int hgap, int vgap) {
		JPanel panel;
		panel = new JPanel(new BorderLayout());
		panel.add(new JPanel(), BorderLayout.SOUTH);
		panel.add(new JPanel(), BorderLayout.WEST);
		panel.add(new JPanel(), BorderLayout.EAST);
		return panel;
	}
}
