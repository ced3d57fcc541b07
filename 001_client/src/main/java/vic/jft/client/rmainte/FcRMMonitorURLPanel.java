/*
 * Builds the screen where the maintenance site is entered. A 28-column GridBag grid holds the
 * controller's urlEntry inside a titled etched border. Instruction text sits above the grid and a
 * blue attention line below it. Empty panels east and west of the whole block act as side margins.
 */
package vic.jft.client.rmainte;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import vic.jft.client.monitor.FcPanel;
import vic.jplan.swing.MultiLineLabel;

/**
 * URL 入力画面				
 */
public class FcRMMonitorURLPanel 
	extends FcPanel
	implements FcRMConstants {

	/**
	 * Constractor
	 */
	public FcRMMonitorURLPanel(FcRMMonitorController ctrl) {

		// 28 columns = 1 spacer + 26 for the URL entry + 1 REMAINDER filler.
		int COLCNT = 28;
		
		// GridBag Components ipadx, ipady
		int IPADX = 5;
		int IPADY = 3;

		int IPADX_DMY = 3;
		int IPADY_DMY = 0;

		int GRIDWIDTH_DMY	= 1;
		int GRIDWIDTH_DATA	= 26;

		// GridBag Components insets
		Insets INSETS		= new Insets( 5, 5,10, 5);
		Insets INSETS_MSG	= new Insets( 5, 5,15, 5);
		Insets INSETS_DMY	= new Insets( 0, 5,0,  0);

		GridBagLayout urlGBLayout = new GridBagLayout();
		GridBagConstraints urlGBCon = new GridBagConstraints();
		// Anchor and horizontal padding are set once and kept for every grid component.
		urlGBCon.anchor		= GridBagConstraints.WEST;
		urlGBCon.ipadx		= IPADX;

		JPanel urlGBPanel = new JPanel(urlGBLayout);

		// Empty JPanels in West and East, with a 3-pixel gap, pad the content on both sides.
		JPanel urlMarginPanel = new JPanel(new BorderLayout(3, 3));
		urlMarginPanel.add(new JPanel(), "West");
		urlMarginPanel.add(new JPanel(), "East");

		JPanel urlBdrPanel	 = new JPanel(new BorderLayout());
		JPanel urlBorderPanel = new JPanel(new BorderLayout());

		// Define border
		Border etchedBorder = BorderFactory.createEtchedBorder();
		Border emptyBorder  = BorderFactory.createEmptyBorder(0,2,0,2);
		Border loweredBevelBorder= BorderFactory.createLoweredBevelBorder();

		urlBorderPanel.setBorder(
					BorderFactory.createTitledBorder(
						etchedBorder, 
						"リモートメンテナンスサイト"));
	

		// Dummy-row settings: horizontal fill, no vertical padding and equal weight for each
		// column.
		urlGBCon.weightx		= 1.0;
		urlGBCon.weighty		= 1.0;
		urlGBCon.gridwidth		= 1;
		urlGBCon.fill			= GridBagConstraints.HORIZONTAL;
		urlGBCon.insets			= INSETS_DMY;
		urlGBCon.ipady			= IPADY_DMY;

		// 列幅を揃えるためのダミー行
		JLabel dmyUrl[] = new JLabel[COLCNT];
		// Empty labels, one per column, fix equal column widths; the last one ends the row with
		// REMAINDER.
		for (int ii = 0; ii < COLCNT; ii++) {
			dmyUrl[ii] = new JLabel("");
			dmyUrl[ii].setBorder(emptyBorder);

			if (ii == COLCNT -1)
				urlGBCon.gridwidth = GridBagConstraints.REMAINDER;

			urlGBLayout.setConstraints(dmyUrl[ii], urlGBCon);
			urlGBPanel.add(dmyUrl[ii]);
		}

		// The entry row then uses the larger insets, vertical padding and full fill.
		urlGBCon.insets			= INSETS;
		urlGBCon.ipady			= IPADY;
		urlGBCon.fill			= GridBagConstraints.BOTH;
		urlGBCon.weightx		= 1.0;
		urlGBCon.weighty		= 1.0;

		urlGBCon.gridwidth		= GRIDWIDTH_DMY;
		JLabel preUrl = new JLabel("");
		urlGBLayout.setConstraints(preUrl, urlGBCon);
		urlGBPanel.add(preUrl);

		urlGBCon.gridwidth		= GRIDWIDTH_DATA;
		// The text field belongs to the controller, which reads the URL from it; it spans columns
		// 1-26.
		urlGBLayout.setConstraints(ctrl.urlEntry, urlGBCon);
		urlGBPanel.add(ctrl.urlEntry);

		urlGBCon.gridwidth		= GridBagConstraints.REMAINDER;

		JLabel lstUrl = new JLabel("");
		urlGBLayout.setConstraints(lstUrl, urlGBCon);
		urlGBPanel.add(lstUrl);

		// テキストパネル部分
		MultiLineLabel lblText 
				= new MultiLineLabel("リモートメンテナンスを行います\n"+
								 	 "JFT/Liteのリモートメンテナンス情報がある"+
								 	 "サイトを指定してください");

		JLabel lblAttention = 
				new JLabel("※必ずJFT/Liteを終了させてから実行してください");
		// darker() returns a deeper shade of blue, which sets the warning apart from the plain
		// instruction text.
		lblAttention.setForeground(Color.blue.darker());

		// urlGBPanel On the urlBorderPanel
		urlBorderPanel.add(urlGBPanel, "Center");

		FcPanel textPanel = new FcPanel(0, 8, 10, 8);
		textPanel.addComponent(lblText);

		FcPanel attentionPanel = new FcPanel(10, 8, 0, 8);
		attentionPanel.addComponent(lblAttention);

		// textPanel et al. On the urlBdrPanel
		urlBdrPanel.add(textPanel, "North");
		// The titled box holding the entry row fills the center, between the instructions above
		// and the warning below.
		urlBdrPanel.add(urlBorderPanel, "Center");
		urlBdrPanel.add(attentionPanel, "South");

		// urlBdrPanel On the urlMarginPanel
		urlMarginPanel.add(urlBdrPanel, "Center");

		// The outer margin panel becomes this panel's single content through FcPanel's
		// addComponent.
		addComponent(urlMarginPanel);
	}
}
