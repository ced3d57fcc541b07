/*
 * Lays out the file management maintenance screen from components owned by the FcFileMngAction
 * passed in: status radio buttons, a physical-file reference button, and the partner and file
 * tables. A status row and a button row are each built on a 25-column grid of empty filler labels.
 * The two rows are stacked vertically and placed above the tables, with the partner table on the
 * west and the file table filling the centre. The constructor reads ctrl's component fields
 * directly, so they must already exist when the panel is built.
 */
package vic.jft.client.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

import vic.jft.client.monitor.FcPanel;

/**
 * ファイル管理情報パネル
 */
public class FcFileMngInfoPanel
	extends FcPanel
	implements FcFileMngConstants {

//*****************************************************************************
// constructor
//*****************************************************************************


	/**
	 * コンストラクタ
	 *
	 */
	public FcFileMngInfoPanel(FcFileMngAction ctrl){
		//中央管理パネル
		int COLCNT = 25;
		// IPADX widens every cell by 10 pixels through the shared constraints. The _DMY values
		// apply to the filler rows and the others to the real components.
		int IPADX		= 10;
		int IPADY		= 0;
		int IPADX_DMY		= 3;
		int IPADY_DMY		= 0;
		// These are column spans on the 25-column filler grid. A span of 24 gives the button row's
		// panel every column but the last, and 12 gives the status panel about half the width.
		int GRIDWIDTH_ALL	= 24;
		int GRIDWIDTH_STS	= 12;
		// Real components get 2 pixels above and below and 5 on the left; filler labels get only
		// the 5 on the left.
		Insets INSETS = new Insets(2,5,2,0);
		Insets INSETS_DMY = new Insets(0,5,0,0);

		// 各種GridBag
		GridBagLayout dmyGBLayout = new GridBagLayout();
		// One GridBagLayout and one constraints object serve both rows. This works because
		// setConstraints stores a copy for each component, so later changes to dmyGBCon do not
		// affect components already registered.
		GridBagConstraints dmyGBCon = new GridBagConstraints();
		dmyGBCon.anchor	= GridBagConstraints.WEST;
		dmyGBCon.ipadx = IPADX;

		// 各種パネル
		JPanel stsGBPanel		= new JPanel(dmyGBLayout);
		JPanel btnGBPanel		= new JPanel(dmyGBLayout);
		JPanel stsBdrPanel		= new JPanel(new BorderLayout());
		JPanel btnBdrPanel		= new JPanel(new BorderLayout());

		// 各種ボーダー
		Border etchedBorder		= BorderFactory.createEtchedBorder();
		Border emptyBorder		= BorderFactory.createEmptyBorder(0,2,0,2);

		// 各種パネル・ラベル等
		JPanel stsSelectMarginPanel			= createMarginPanel(0,0);
		// stsSelectPanel gets the titled etched border and holds the margin panel, which in turn
		// holds the three status buttons in its centre.
		JPanel stsSelectPanel				= createTitlePanel(0,0);
		stsSelectPanel.setBorder(BorderFactory.createTitledBorder(etchedBorder,"ステータス"));
		FcPanel stsBorderPanel			= new FcPanel();
		stsBorderPanel.setBorder(emptyBorder);
		FcPanel btnBorderPanel			= new FcPanel();
		btnBorderPanel.setBorder(emptyBorder);
		JPanel stsBoxPanel				= new JPanel();
		BoxLayout boxLayout				= new BoxLayout(stsBoxPanel,BoxLayout.Y_AXIS);
		stsBoxPanel.setLayout(boxLayout);
		JPanel baseBdrPanel				= new JPanel(new BorderLayout());

		// ボタングループ・ボックス・レイアウト
		ButtonGroup group	= new ButtonGroup();
		// ステータスパネル
		JPanel stsGridPanel		= new JPanel(new GridLayout(3, 1));
		// The buttons appear top to bottom in this order in the 3-row, 1-column grid.
		stsGridPanel.add(ctrl.immediateAct);//	ステータスパネルに「即時送受」を配置する
		stsGridPanel.add(ctrl.waitAct);		//						「待機送受」を配置する
		stsGridPanel.add(ctrl.holdAct);		//						「保留」を配置する

		// ボタングループ
		group.add( ctrl.immediateAct );	//						手動起動：「即時送受」を追加する
		// ButtonGroup makes its members mutually exclusive. holdAct is shown above but is not in
		// the group, so the group never clears it.
		group.add( ctrl.timerAct );		//						手動起動：「定時送受」を追加する
		group.add( ctrl.waitAct );		//						手動起動：「待機送受」を追加する
		// timerAct and dummyAct are grouped but not placed on this panel; selecting either of them
		// deselects the visible immediate and wait buttons.
		group.add( ctrl.dummyAct );		//						ダミーボタン
		stsSelectMarginPanel.add(stsGridPanel,BorderLayout.CENTER);
		stsSelectPanel.add(stsSelectMarginPanel,BorderLayout.CENTER);

		// 【相手先選択】テーブル
		JScrollPane tScroll = new JScrollPane();
		// Adding the table to the viewport makes it the scroll pane's view, so its rows scroll
		// inside the pane.
		tScroll.getViewport().add(ctrl.pTable);

		// 【ファイル管理情報】テーブル
		JScrollPane fmScroll = new JScrollPane();
		fmScroll.getViewport().add(ctrl.fmTable);

		// テーブル用パネル
		JPanel tablePanel		= new JPanel();
		tablePanel.setLayout(new FlowLayout());
		JPanel tTblPanel		= new JPanel(new BorderLayout());
		JPanel fmTblPanel		= new JPanel(new BorderLayout());
		tTblPanel.add(tScroll,BorderLayout.CENTER);
		fmTblPanel.add(fmScroll,BorderLayout.CENTER);
		// This BorderLayout replaces the FlowLayout set above before any child is added. The
		// partner table keeps its preferred width on the west, and the file table takes the
		// remaining space.
		tablePanel.setLayout(new BorderLayout());
		tablePanel.add(tTblPanel,BorderLayout.WEST);
		tablePanel.add(fmTblPanel,BorderLayout.CENTER);

		// ステータス共通
		dmyGBCon.weightx		= 1.0;
		dmyGBCon.weighty		= 1.0;
		dmyGBCon.gridwidth	= 1;
		dmyGBCon.fill			= GridBagConstraints.HORIZONTAL;
		dmyGBCon.insets		= INSETS_DMY;
		dmyGBCon.ipady		= IPADY_DMY;
		int index;
		JLabel[] dmySts = new JLabel[COLCNT];
		// Twenty-five equally weighted filler labels define the column grid, and later components
		// address it only through gridwidth. The last label uses REMAINDER to end the row.
		for(index=0; index<COLCNT; index++){
			dmySts[index] = new JLabel("");
			dmySts[index].setBorder(emptyBorder);
			if(index==COLCNT-1){
				dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
			}
			dmyGBLayout.setConstraints(dmySts[index],dmyGBCon);
			stsGBPanel.add(dmySts[index]);
		}

		// ステータス個別
		dmyGBCon.fill			= GridBagConstraints.BOTH;
		dmyGBCon.insets		= INSETS;
		dmyGBCon.ipady		= IPADY;
		JLabel dmyStsPanel = new JLabel("");
		// After the fillers, the status row has 6 empty columns, then the status panel over 12
		// (columns 6 to 17), then a filler over the remaining 7 of the 25.
		dmyGBCon.gridwidth	= 6;
		dmyGBLayout.setConstraints(dmyStsPanel,dmyGBCon);
		stsGBPanel.add(dmyStsPanel);

		// ステータス選択パネル
		dmyGBCon.gridwidth	= GRIDWIDTH_STS;
		dmyGBLayout.setConstraints(stsSelectPanel,dmyGBCon);
		stsGBPanel.add(stsSelectPanel);

		// 行末のダミーラベル
		JLabel lstStsPanel = new JLabel("");
		dmyGBCon.gridwidth	= GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstStsPanel,dmyGBCon);
		stsGBPanel.add(lstStsPanel);

		// ステータス-ボーダーパネル
		stsBdrPanel.add(stsGBPanel,BorderLayout.NORTH);
		stsBorderPanel.addComponent(stsBdrPanel);

		// ボタン共通
		dmyGBCon.gridwidth	= 1;
		dmyGBCon.fill			= GridBagConstraints.HORIZONTAL;
		dmyGBCon.insets		= INSETS_DMY;
		dmyGBCon.ipady		= IPADY_DMY;
		JLabel[] dmyBtn = new JLabel[COLCNT];
		for(index=0; index<COLCNT; index++){
			dmyBtn[index] = new JLabel("");
			dmyBtn[index].setBorder(emptyBorder);
			if(index==COLCNT-1){
				dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
			}
			dmyGBLayout.setConstraints(dmyBtn[index],dmyGBCon);
			btnGBPanel.add(dmyBtn[index]);
		}

		// ボタン個別
		dmyGBCon.anchor		= GridBagConstraints.EAST;
		dmyGBCon.fill			= GridBagConstraints.VERTICAL;
		dmyGBCon.insets		= INSETS;
		dmyGBCon.ipady		= IPADY;
		dmyGBCon.gridwidth	= GRIDWIDTH_ALL;
		JPanel btnPanel = new JPanel(new BorderLayout());
		btnPanel.add(ctrl.phsReferBtn, BorderLayout.NORTH);//	物理ファイル参照ボタン
		dmyGBLayout.setConstraints(btnPanel,dmyGBCon);
		btnGBPanel.add(btnPanel);
		dmyGBCon.anchor	= GridBagConstraints.WEST;
		JLabel lstPhdReferBtn = new JLabel("");
		dmyGBCon.gridwidth	= GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstPhdReferBtn,dmyGBCon);
		btnGBPanel.add(lstPhdReferBtn);

		// ボタン-ボーダーパネル
		btnBdrPanel.add(btnGBPanel,BorderLayout.NORTH);
		btnBorderPanel.addComponent(btnBdrPanel);

		// 各種パネル / 起動モード・ステータス及びボタン
		JPanel stsNorthPanel	= new JPanel(new BorderLayout());
		// BoxLayout on the Y axis stacks the status row above the button row. The whole stack goes
		// north, so the tables get the leftover height.
		stsBoxPanel.add(stsBorderPanel);
		stsBoxPanel.add(btnBorderPanel);
		stsNorthPanel.add(stsBoxPanel,BorderLayout.NORTH);
		baseBdrPanel.add(stsNorthPanel,BorderLayout.NORTH);

		// 各種パネル / テーブル
		baseBdrPanel.add(tablePanel,BorderLayout.CENTER);

		// 【中央管理】パネルの追加
		addComponent(baseBdrPanel);
	}


	/*
	 * タイトル用パネルを作成します。
	 * @param hgap			水平方向隙間
	 * @param vgap			垂直方向隙間
	 * @return JPanel		タイトル用パネル
	 */
	private JPanel createTitlePanel(int hgap, int vgap){

		// タイトルパネルを作成する
		JPanel panel = new JPanel(new BorderLayout());

		// ダミーパネルを追加する
		panel.add(new JPanel(),BorderLayout.SOUTH);
		// Empty panels on the south, west and east pad the centre by their preferred size, leaving
		// north and centre free; the centre later receives the margin panel.
		panel.add(new JPanel(),BorderLayout.WEST);
		panel.add(new JPanel(),BorderLayout.EAST);

		return panel;
	}


	/*
	 * マージン用パネルを作成します。
	 * @param hgap			水平方向隙間
	 * @param vgap			垂直方向隙間
	 * @return JPanel		マージン用パネル
	 */
	private JPanel createMarginPanel(int hgap, int vgap){

		// マージンパネルを作成する
		JPanel panel = new JPanel(new BorderLayout());

		// ダミーパネルを追加する
		panel.add(new JPanel(),BorderLayout.WEST);
		// Padding goes only on the west and east, so the status grid in the centre gets side
		// margins but none above or below.
		panel.add(new JPanel(),BorderLayout.EAST);

		return panel;
	}
}
