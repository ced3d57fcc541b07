/*
 * Builds the status screen shown while a download runs, as a GridBag grid of 30 equal columns. An
 * invisible first row of 30 empty labels fixes the column widths. Below it come a message row,
 * four label rows and a progress-bar row. The value labels and the progress bar belong to the
 * controller, which updates them, so their changes appear here. One GridBagConstraints object is
 * changed and reused for every component; setConstraints stores a copy, so each component keeps
 * the values it had at that moment.
 */
package vic.jft.client.rmainte;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import vic.jft.client.monitor.FcPanel;

/**
 * State Panel				
 */
public class FcRMMonitorStatePanel 
	extends FcPanel
	implements FcRMConstants {

	/**
	 * Constractor
	 */
	public FcRMMonitorStatePanel(FcRMMonitorController ctrl) {

		// 30 equals the widths of one label row: 1 spacer + 5 title + 2 colon + 21 data = 29, plus
		// one REMAINDER filler cell.
		int COLCNT = 30;
		
		// GridBag Components ipadx, ipady
		int IPADX = 5;
		int IPADY = 3;

		int IPADX_DMY = 3;
		int IPADY_DMY = 0;

		int GRIDWIDTH_DMY	= 1;
		// Widths are counted in dummy columns, so changing one means changing the others or COLCNT
		// to keep the total at 30.
		int GRIDWIDTH_TTL	= 5;
		int GRIDWIDTH_COLON	= 2;
		int GRIDWIDTH_DATA	= 21;

		// GridBag Components insets
		Insets INSETS		= new Insets( 2, 5,0, 5);
		Insets INSETS_MSG	= new Insets( 8, 5,8, 5);
		Insets INSETS_BTM	= new Insets( 2, 5,8, 5);
		Insets INSETS_DMY	= new Insets( 0, 5,0, 0);

		GridBagLayout stsGBLayout = new GridBagLayout();
		GridBagConstraints stsGBCon = new GridBagConstraints();
		// Anchor and horizontal padding are set once and kept for every component added below.
		stsGBCon.anchor		= GridBagConstraints.WEST;
		stsGBCon.ipadx		= IPADX;

		JPanel stsGBPanel = new JPanel(stsGBLayout);

		// Define empty border
		Border etchedBorder = BorderFactory.createEtchedBorder();
		Border emptyBorder  = BorderFactory.createEmptyBorder(0,2,0,2);

		JLabel lblMessage = new JLabel("リモートメンテナンス実行中です。 しばらくお待ちください．．．");	

		JLabel lblFileName = new JLabel("ファイル名");
		JLabel lblDestination = new JLabel("保存先");
		JLabel lblState = new JLabel("状態");
		JLabel lblRestTime = new JLabel("残り時間");

		JLabel clnFileName = new JLabel("：", JLabel.CENTER);
		JLabel clnDestination = new JLabel("：", JLabel.CENTER);
		JLabel clnState = new JLabel("：", JLabel.CENTER);
		JLabel clnRestTime = new JLabel("：", JLabel.CENTER);
	
		// Settings for the dummy row: horizontal fill only and no vertical padding, so the row
		// adds width but almost no height.
		stsGBCon.weightx		= 1.0;
		stsGBCon.weighty		= 1.0;
		stsGBCon.gridwidth		= 1;
		stsGBCon.fill			= GridBagConstraints.HORIZONTAL;
		stsGBCon.insets			= INSETS_DMY;
		stsGBCon.ipady			= IPADY_DMY;


		// 列幅を揃えるためのダミー行
		JLabel dmySts[] = new JLabel[COLCNT];
		// Each empty label takes one column with weightx 1.0, so the extra width is shared equally
		// across all 30 columns.
		for (int ii = 0; ii < COLCNT; ii++) {
			dmySts[ii] = new JLabel("");
			dmySts[ii].setBorder(emptyBorder);

			// The last dummy gets REMAINDER, which ends the row so that the next component starts
			// a new one.
			if (ii == COLCNT -1)
				stsGBCon.gridwidth = GridBagConstraints.REMAINDER;

			stsGBLayout.setConstraints(dmySts[ii], stsGBCon);
			stsGBPanel.add(dmySts[ii]);
		}

		// From here on, components fill their cells both ways and get vertical padding.
		stsGBCon.ipady			= IPADY;
		stsGBCon.fill			= GridBagConstraints.BOTH;
		stsGBCon.weightx		= 1.0;
		stsGBCon.weighty		= 1.0;

		// メッセージ行
		stsGBCon.insets			= INSETS_MSG;
		// Message row: the spacer takes column 0 and the message takes columns 1 to 21. The filler
		// takes whatever is left, since the message has no title or colon cells.
		stsGBCon.gridwidth		= GRIDWIDTH_DMY;

		JLabel preMessage = new JLabel("");
		stsGBLayout.setConstraints(preMessage, stsGBCon);
		stsGBPanel.add(preMessage);

		stsGBCon.gridwidth		= GRIDWIDTH_DATA;
		stsGBLayout.setConstraints(lblMessage, stsGBCon);
		stsGBPanel.add(lblMessage);

		stsGBCon.gridwidth		= GridBagConstraints.REMAINDER;

		JLabel lstMessage = new JLabel("");
		stsGBLayout.setConstraints(lstMessage, stsGBCon);
		stsGBPanel.add(lstMessage);

		// ファイル名行
		stsGBCon.insets			= INSETS;
		// The label rows start here: spacer at column 0, title at 1-5, colon at 6-7, controller
		// value at 8-28 and filler at 29.
		stsGBCon.gridwidth		= GRIDWIDTH_DMY;

		JLabel preFileName = new JLabel("");
		stsGBLayout.setConstraints(preFileName, stsGBCon);
		stsGBPanel.add(preFileName);

		stsGBCon.gridwidth		= GRIDWIDTH_TTL;
		stsGBLayout.setConstraints(lblFileName, stsGBCon);
		stsGBPanel.add(lblFileName);

		stsGBCon.gridwidth		= GRIDWIDTH_COLON;
		stsGBLayout.setConstraints(clnFileName, stsGBCon);
		stsGBPanel.add(clnFileName);
	
		stsGBCon.gridwidth		= GRIDWIDTH_DATA;

		// The label is the controller's own field, so text the controller sets on it appears in
		// this panel.
		stsGBLayout.setConstraints(ctrl.lblFileName, stsGBCon);
		stsGBPanel.add(ctrl.lblFileName);

		stsGBCon.gridwidth		= GridBagConstraints.REMAINDER;

		JLabel lstFileName = new JLabel("");
		stsGBLayout.setConstraints(lstFileName, stsGBCon);
		stsGBPanel.add(lstFileName);

		// 保存先行
		stsGBCon.gridwidth		= GRIDWIDTH_DMY;

		JLabel preDestination = new JLabel("");
		stsGBLayout.setConstraints(preDestination, stsGBCon);
		stsGBPanel.add(preDestination);

		stsGBCon.gridwidth		= GRIDWIDTH_TTL;
		stsGBLayout.setConstraints(lblDestination, stsGBCon);
		stsGBPanel.add(lblDestination);

		stsGBCon.gridwidth		= GRIDWIDTH_COLON;
		stsGBLayout.setConstraints(clnDestination, stsGBCon);
		stsGBPanel.add(clnDestination);
	
		stsGBCon.gridwidth		= GRIDWIDTH_DATA;

		stsGBLayout.setConstraints(ctrl.lblDestination, stsGBCon);
		stsGBPanel.add(ctrl.lblDestination);

		stsGBCon.gridwidth		= GridBagConstraints.REMAINDER;

		JLabel lstDestination = new JLabel("");
		stsGBLayout.setConstraints(lstDestination, stsGBCon);
		stsGBPanel.add(lstDestination);

		// 状態
		stsGBCon.gridwidth		= GRIDWIDTH_DMY;

		JLabel preState = new JLabel("");
		stsGBLayout.setConstraints(preState, stsGBCon);
		stsGBPanel.add(preState);

		stsGBCon.gridwidth		= GRIDWIDTH_TTL;
		stsGBLayout.setConstraints(lblState, stsGBCon);
		stsGBPanel.add(lblState);

		stsGBCon.gridwidth		= GRIDWIDTH_COLON;
		stsGBLayout.setConstraints(clnState, stsGBCon);
		stsGBPanel.add(clnState);
	
		stsGBCon.gridwidth		= GRIDWIDTH_DATA;

		stsGBLayout.setConstraints(ctrl.lblState, stsGBCon);
		stsGBPanel.add(ctrl.lblState);

		stsGBCon.gridwidth		= GridBagConstraints.REMAINDER;

		JLabel lstState = new JLabel("");
		stsGBLayout.setConstraints(lstState, stsGBCon);
		stsGBPanel.add(lstState);

		// 残り時間行
		stsGBCon.insets			= INSETS_BTM;
		stsGBCon.gridwidth		= GRIDWIDTH_DMY;

		JLabel preRestTime = new JLabel("");
		stsGBLayout.setConstraints(preRestTime, stsGBCon);
		stsGBPanel.add(preRestTime);

		stsGBCon.gridwidth		= GRIDWIDTH_TTL;
		stsGBLayout.setConstraints(lblRestTime, stsGBCon);
		stsGBPanel.add(lblRestTime);

		stsGBCon.gridwidth		= GRIDWIDTH_COLON;
		stsGBLayout.setConstraints(clnRestTime, stsGBCon);
		stsGBPanel.add(clnRestTime);
	
		stsGBCon.gridwidth		= GRIDWIDTH_DATA;

		stsGBLayout.setConstraints(ctrl.lblRestTime, stsGBCon);
		stsGBPanel.add(ctrl.lblRestTime);

		stsGBCon.gridwidth		= GridBagConstraints.REMAINDER;

		JLabel lstRestTime = new JLabel("");
		stsGBLayout.setConstraints(lstRestTime, stsGBCon);
		stsGBPanel.add(lstRestTime);

		// プログレスバー行
		stsGBCon.insets			= INSETS;
		stsGBCon.gridwidth		= GRIDWIDTH_DMY;

		JLabel preProgressBar= new JLabel("");
		stsGBLayout.setConstraints(preProgressBar, stsGBCon);
		stsGBPanel.add(preProgressBar);

		// 5 + 2 + 21 = 28 columns, so the bar covers columns 1-28, under the title, colon and
		// value cells of the rows above.
		stsGBCon.gridwidth		= GRIDWIDTH_TTL +
								  GRIDWIDTH_COLON +
								  GRIDWIDTH_DATA;
		stsGBLayout.setConstraints(ctrl.progressBar, stsGBCon);
		stsGBPanel.add(ctrl.progressBar);

		stsGBCon.gridwidth		= GridBagConstraints.REMAINDER;

		JLabel lstProgressBar= new JLabel("");
		stsGBLayout.setConstraints(lstProgressBar, stsGBCon);
		stsGBPanel.add(lstProgressBar);

		// The finished grid is handed to FcPanel's addComponent as this panel's content.
		addComponent(stsGBPanel);
	}
}
