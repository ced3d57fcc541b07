/*
 * Lays out the partner-group editor on a 27-column grid. A first row of empty labels fixes the
 * columns, the second row holds the caption, the controller's name field and a filler, and the
 * controller's dual list takes a full row below. The grid sits at the north of a BorderLayout
 * panel inside an etched frame, so it stays at its preferred height at the top.
 */
package vic.jft.client.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import vic.jft.client.monitor.FcPanel;

public class FcPartnerGrpInfoPanel extends FcPanel
                                   implements FcPartnerGrpConstants{
  public FcPartnerGrpInfoPanel(FcPartnerGrpInfoCtrl ctrl){
    // GridBag関連定数
    final int COLCNT = 27;    // 仮レイアウト用列数
    final int IPADX = 10;     // 仮レイアウト用水平方向表示幅
    final int IPADY = 3;      // 仮レイアウト用垂直方向表示幅
    // ダミーGridBag関連定数
    final int IPADX_DMY = 3;
    final int IPADY_DMY = 0;
    final int GRIDWIDTH_TTL = 6;      // タイトル表示エリア長(列数)
    final int GRIDWIDTH_TXT = 20;     // テキスト表示エリア長(列数)

    // INSETS
    final Insets INSETS     = new Insets(2, 5, 5, 0);
    final Insets INSETS_DMY = new Insets(0, 5, 3, 0);

    // GridBagLayout
    GridBagLayout dmyGBLayout = new GridBagLayout();
    GridBagConstraints dmyGBCon = new GridBagConstraints();
    dmyGBCon.anchor = GridBagConstraints.WEST;
    // One constraints object is reused for every component, so each setting holds until it is
    // changed; ipadx 10 and both weights of 1.0 apply to every cell.
    dmyGBCon.ipadx = IPADX;

    JPanel parGGBPanel = new JPanel(dmyGBLayout);

    JPanel parGBdrPanel = new JPanel(new BorderLayout());

    // テキストエリア用Border
    Border etchedBorder = BorderFactory.createEtchedBorder();
    Border emptyBorder = BorderFactory.createEmptyBorder(0, 2, 0, 2);

    // フレーム用FcPanel
    FcPanel parGBorderPanel = new FcPanel();
    parGBorderPanel.setBorder(etchedBorder);

    JLabel ttlPartnerGrpName = new JLabel(COL_PARTNERGRPNAME);

    dmyGBCon.weightx = 1.0;
    dmyGBCon.weighty = 1.0;
    dmyGBCon.gridwidth = 1;
    dmyGBCon.fill = GridBagConstraints.HORIZONTAL;
    dmyGBCon.insets = INSETS_DMY;
    dmyGBCon.ipady = IPADY_DMY;

    // ダミー部
    JLabel[] dmy = new JLabel[COLCNT];
    for (int index= 0; index < COLCNT; index++) {
      dmy[index] = new JLabel("");
      dmy[index].setBorder(emptyBorder);
      // The last dummy takes REMAINDER, which ends the row after 27 cells, so the caption starts
      // row two.
      if (index == COLCNT - 1) {
        dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
      }
      dmyGBLayout.setConstraints(dmy[index], dmyGBCon);
      parGGBPanel.add(dmy[index]);
    }

    dmyGBCon.fill = GridBagConstraints.BOTH;
    dmyGBCon.insets = INSETS;
    dmyGBCon.ipady = IPADY;
    dmyGBCon.gridwidth = GRIDWIDTH_TTL;
    dmyGBLayout.setConstraints(ttlPartnerGrpName, dmyGBCon);
    parGGBPanel.add(ttlPartnerGrpName);

    dmyGBCon.gridwidth = GRIDWIDTH_TXT;
    dmyGBLayout.setConstraints(ctrl.pGrpNameEntry, dmyGBCon);
    parGGBPanel.add(ctrl.pGrpNameEntry);

    JLabel lstPartnerGrpName = new JLabel("");

    // 各行の最終コラムのみ行方向連結指定
    dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
    dmyGBLayout.setConstraints(lstPartnerGrpName, dmyGBCon);
    parGGBPanel.add(lstPartnerGrpName);

    // gridwidth is still REMAINDER from the filler, so the dual list starts a new row and spans
    // every column.
    dmyGBLayout.setConstraints((Component)ctrl.shortCutEntry, dmyGBCon);
    parGGBPanel.add((Component)ctrl.shortCutEntry);

    // 公開用サブコンポーネントに登録
    parGBdrPanel.add(parGGBPanel, BorderLayout.NORTH);
    parGBorderPanel.addComponent(parGBdrPanel);
    addComponent(parGBorderPanel);
  }
}
