/*
 * Arranges the query window's layout: a vertical split pane whose top half is a scrollable tab
 * pane of query conditions and whose bottom half is the controller's result table scroll pane.
 * Every radio button, input field, date panel and the tab pane itself belong to the controller;
 * this panel only places them and listens to the radio buttons. The constructor wires the
 * listeners, clicks each group's first option and then disables the three date panels. After that,
 * actionPerformed enables only the input that belongs to the clicked radio, choosing the group
 * from the tab that is currently selected.
 */
package vic.jft.client.monitor.refer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.Border;

import vic.jft.client.monitor.FcPanel;

/**
  FTクライアント受信集配信管理照会ウィンドウのグラフィカル・ユーザ・インタフェースクラスです。<p>
     グラフィカル・ユーザ・インタフェースを構築し、
     照会対象条件や照会結果を表示するための、
     パネルコンポーネントを作成します。<p>
     具体的には、次に示す各コンポーネントを構成し、配置します。<br>
     <ol>
         <li>検索条件タブ                 ：照会対象条件の設定をするタブ（タブ群）
         <li>一覧表示テーブルのスクロールパネル　：照会結果を表示する一覧表のスクロールパネル
     </ol><p>
     構築時に照会対象条件を初期化します。
*/
public class FcReferPanel
       extends FcPanel
       implements FcReferConstants, ActionListener {

    /**
     * Controller that owns every component this panel places and updates; the constructor reads
     * its fields, so each of them must already exist when the panel is built.
     */
    private FcReferController ctrl;

    /** 検索条件タブと一覧表示テーブルのスクロールパネルを
        上下に分割するペインです。*/
    protected JSplitPane basePane;

    /** 検索条件タブを表示するスクロールパネルです。*/
    protected JScrollPane topPane;

    public FcReferPanel(FcReferController ctrl) {

        // The first grid row holds COLCNT one-cell filler labels that fix the column count. Later
        // rows use 7 columns for a radio and 22 for an input, which leaves the last of the 30
        // columns for each row's trailing blank label; keep these three values consistent when
        // changing one.
        final int COLCNT       = 30;   // レイアウト用ダミー列数
        final int COMMAND_ROW  = 2;
        final int IPADX        = 10;   // コンポーネントの内部余白(横)
        final int IPADY        = 3;    // コンポーネントの内部余白(縦)
        final int IPADX_DMY    = 3;    // ダミーの内部余白(横)
        final int IPADY_DMY    = 0;    // ダミーの内部余白(縦)
        final int GRIDWIDTH_RADIOKEY  = 7;  // ラジオボタンの列幅
        final int GRIDWIDTH_COMBOKEY  = 22; // 入力欄の列幅
        final Insets INSETS     = new Insets(2, 5, 2, 0);
        final Insets INSETS_DMY = new Insets(0, 5, 0, 0);

        this.ctrl = ctrl;

        // This one constraints object is mutated and reused for every cell.
        // GridBagLayout.setConstraints stores a copy, so each setting (the ipadx of 10, and the
        // weights set below) carries over to every later cell until it is changed again.
        GridBagLayout dmyGBLayout = new GridBagLayout();
        GridBagConstraints dmyGBCon = new GridBagConstraints();
        dmyGBCon.anchor = GridBagConstraints.WEST;
        dmyGBCon.ipadx  = IPADX;
        JPanel srchGBPanel = new JPanel(dmyGBLayout);

        // 照会対象条件選択タブ
        JPanel srchBdrPanel = new JPanel(new BorderLayout());
        JPanel regBdrPanel  = new JPanel(new BorderLayout());
        JPanel actBdrPanel  = new JPanel(new BorderLayout());
        JPanel comBdrPanel  = new JPanel(new BorderLayout());
        Border etchedBorder = BorderFactory.createEtchedBorder();
        Border emptyBorder = BorderFactory.createEmptyBorder(0, 2,
                                                                0, 2);

        FcPanel srchBorderPanel = new FcPanel();
        srchBorderPanel.setBorder(etchedBorder);
        FcPanel regBorderPanel  = new FcPanel();
        regBorderPanel.setBorder(etchedBorder);
        FcPanel actBorderPanel  = new FcPanel();
        actBorderPanel.setBorder(etchedBorder);
        FcPanel comBorderPanel  = new FcPanel();
        comBorderPanel.setBorder(etchedBorder);

        JPanel srchMarginPanel = createMarginPanel(0, 0);
        JPanel regMarginPanel  = createMarginPanel(0, 0);
        JPanel actMarginPanel  = createMarginPanel(0, 0);
        JPanel comMarginPanel  = createMarginPanel(0, 0);

        // 構成要素と配置の組み立て

        // 一覧表示テーブルのスクロールパネルと上部予約用のパネルを設定
        basePane  = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        topPane   = new JScrollPane();

        // 入力条件アクセスキー設定部各コンポーネント間の間隔をとるための
        // ダミーを設定
        dmyGBCon.weightx   = 1.0;
        dmyGBCon.weighty   = 1.0;
        dmyGBCon.gridwidth = 1;
        dmyGBCon.fill      = GridBagConstraints.HORIZONTAL;
        dmyGBCon.insets    = INSETS_DMY;
        dmyGBCon.ipady     = IPADY_DMY;
        JLabel[] dmySrch = new JLabel[COLCNT];
        for( int index = 0; index < COLCNT; index++ ){
            dmySrch[index] = new JLabel("");
            dmySrch[index].setBorder(emptyBorder);
            // Only the last filler gets REMAINDER, which ends the first row. gridwidth is still
            // REMAINDER after the loop, which is why every following row sets it explicitly.
            if( index == COLCNT-1 )
                dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
            dmyGBLayout.setConstraints(dmySrch[index], dmyGBCon);
            srchGBPanel.add(dmySrch[index]);
        }

        // 入力条件アクセスキー設定部設定
        dmyGBCon.fill      = GridBagConstraints.BOTH;
        dmyGBCon.insets    = INSETS;
        dmyGBCon.ipady     = IPADY;
        // First input row: the radio spans 7 columns and the blank label with REMAINDER takes the
        // other 23, since this option has no input field.
        dmyGBCon.gridwidth = GRIDWIDTH_RADIOKEY;
        dmyGBLayout.setConstraints(ctrl.allfileMngReferRadio, dmyGBCon);
        srchGBPanel.add(ctrl.allfileMngReferRadio);
        JLabel lstAllfileMngReferRadio = new JLabel("");
        dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
        dmyGBLayout.setConstraints(lstAllfileMngReferRadio, dmyGBCon);
        srchGBPanel.add(lstAllfileMngReferRadio);

        dmyGBCon.gridwidth = GRIDWIDTH_RADIOKEY;
        dmyGBLayout.setConstraints(ctrl.srchPartnerRadio, dmyGBCon);
        srchGBPanel.add(ctrl.srchPartnerRadio);
        dmyGBCon.gridwidth = GRIDWIDTH_COMBOKEY;
        dmyGBLayout.setConstraints(ctrl.partnerEntry, dmyGBCon);
        srchGBPanel.add(ctrl.partnerEntry);
        JLabel lstPartnerEntry = new JLabel("");
        dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
        dmyGBLayout.setConstraints(lstPartnerEntry, dmyGBCon);
        srchGBPanel.add(lstPartnerEntry);

        dmyGBCon.gridwidth = GRIDWIDTH_RADIOKEY;
        dmyGBLayout.setConstraints(ctrl.srchFileRadio, dmyGBCon);
        srchGBPanel.add(ctrl.srchFileRadio);
        dmyGBCon.gridwidth = GRIDWIDTH_COMBOKEY;
        dmyGBLayout.setConstraints(ctrl.fileEntry, dmyGBCon);
        srchGBPanel.add(ctrl.fileEntry);
        JLabel lstFileEntry = new JLabel("");
        dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
        dmyGBLayout.setConstraints(lstFileEntry, dmyGBCon);
        srchGBPanel.add(lstFileEntry);

        dmyGBCon.gridwidth = GRIDWIDTH_RADIOKEY;
        dmyGBLayout.setConstraints(ctrl.srchStatusRadio, dmyGBCon);
        srchGBPanel.add(ctrl.srchStatusRadio);
        // VERTICAL fill keeps the status input at its preferred width instead of stretching it
        // across 22 columns as the partner and file inputs are.
        dmyGBCon.fill      = GridBagConstraints.VERTICAL;
        dmyGBCon.gridwidth = GRIDWIDTH_COMBOKEY;
        dmyGBLayout.setConstraints(ctrl.statusEntry, dmyGBCon);
        srchGBPanel.add(ctrl.statusEntry);
        JLabel lstStatusEntry = new JLabel("");
        dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
        dmyGBLayout.setConstraints(lstStatusEntry, dmyGBCon);
        srchGBPanel.add(lstStatusEntry);

        // Placing the grid at NORTH keeps it at its preferred height at the top of the tab instead
        // of stretching it down the whole tab.
        srchBdrPanel.add(srchGBPanel, BorderLayout.NORTH);
        srchBorderPanel.addComponent(srchBdrPanel);
        srchMarginPanel.add(srchBorderPanel,   BorderLayout.CENTER);

        // 登録時刻条件設定部設定
        JPanel  regRadioGridPanel = new JPanel(new GridLayout(2, 1));
        JPanel  regRadioBdrPanel  = new JPanel(new BorderLayout());
        JPanel  regTextBdrPanel   = new JPanel(new BorderLayout());
        JPanel  regTextBasePanel  = new JPanel(new BorderLayout());

        regRadioGridPanel.add(ctrl.allRegRadio);
        regRadioGridPanel.add(ctrl.partlyRegRadio);
        regRadioBdrPanel.add(regRadioGridPanel, BorderLayout.NORTH);

        regTextBdrPanel.add(new JPanel(), BorderLayout.WEST);
        regTextBdrPanel.add(ctrl.regDatePanel, BorderLayout.CENTER);
        regTextBasePanel.add(regTextBdrPanel, BorderLayout.WEST);

        regBdrPanel.add(regRadioBdrPanel, BorderLayout.NORTH);
        regBdrPanel.add(regTextBasePanel, BorderLayout.CENTER);
        regBorderPanel.addComponent(regBdrPanel);
        regMarginPanel.add(regBorderPanel,   BorderLayout.CENTER);

        // 起動時刻条件設定部設定
        JPanel  actRadioGridPanel = new JPanel(new GridLayout(2, 1));
        JPanel  actRadioBdrPanel  = new JPanel(new BorderLayout());
        JPanel  actTextBdrPanel   = new JPanel(new BorderLayout());
        JPanel  actTextBasePanel  = new JPanel(new BorderLayout());

        actRadioGridPanel.add(ctrl.allActRadio);
        actRadioGridPanel.add(ctrl.partlyActRadio);
        actRadioBdrPanel.add(actRadioGridPanel, BorderLayout.NORTH);

        actTextBdrPanel.add(new JPanel(), BorderLayout.WEST);
        actTextBdrPanel.add(ctrl.actDatePanel, BorderLayout.CENTER);
        actTextBasePanel.add(actTextBdrPanel, BorderLayout.WEST);

        actBdrPanel.add(actRadioBdrPanel, BorderLayout.NORTH);
        actBdrPanel.add(actTextBasePanel, BorderLayout.CENTER);
        actBorderPanel.addComponent(actBdrPanel);
        actMarginPanel.add(actBorderPanel,   BorderLayout.CENTER);

        // 通信日時条件設定部設定
        JPanel  comRadioGridPanel = new JPanel(new GridLayout(2, 1));
        JPanel  comRadioBdrPanel  = new JPanel(new BorderLayout());
        JPanel  comTextBdrPanel   = new JPanel(new BorderLayout());
        JPanel  comTextBasePanel  = new JPanel(new BorderLayout());

        comRadioGridPanel.add(ctrl.allComRadio);
        comRadioGridPanel.add(ctrl.partlyComRadio);
        comRadioBdrPanel.add(comRadioGridPanel, BorderLayout.NORTH);

        comTextBdrPanel.add(new JPanel(), BorderLayout.WEST);
        comTextBdrPanel.add(ctrl.comDatePanel, BorderLayout.CENTER);
        comTextBasePanel.add(comTextBdrPanel, BorderLayout.WEST);

        comBdrPanel.add(comRadioBdrPanel, BorderLayout.NORTH);
        comBdrPanel.add(comTextBasePanel, BorderLayout.CENTER);
        comBorderPanel.addComponent(comBdrPanel);
        comMarginPanel.add(comBorderPanel,   BorderLayout.CENTER);

        // 照会対象条件選択タブパネルに
        // 各設定等のタブを設定
        ctrl.tab.addTab("\u691c\u7d22\u6761\u4ef6",       srchMarginPanel);
        ctrl.tab.addTab("\u767b\u9332\u65e5\u6642",       regMarginPanel);
        ctrl.tab.addTab("\u8d77\u52d5\u65e5\u6642",       actMarginPanel);
        ctrl.tab.addTab("\u901a\u4fe1\u65e5\u6642",       comMarginPanel);

        // 各スクロールパネル・テーブル・タブ等をビューポートに設定し、
        // スプリットパネルに設定
        topPane.setViewportView(ctrl.tab);
        basePane.setTopComponent(topPane);
        basePane.setBottomComponent(ctrl.tableScroll);

        addComponent(basePane);

        // Listeners are registered before the doClick calls below, so those programmatic clicks
        // are handled by actionPerformed like user clicks.
        ctrl.allfileMngReferRadio.addActionListener(this);
        ctrl.srchPartnerRadio.addActionListener(this);
        ctrl.srchFileRadio.addActionListener(this);
        ctrl.srchStatusRadio.addActionListener(this);
        ctrl.allRegRadio.addActionListener(this);
        ctrl.partlyRegRadio.addActionListener(this);
        ctrl.allActRadio.addActionListener(this);
        ctrl.partlyActRadio.addActionListener(this);
        ctrl.allComRadio.addActionListener(this);
        ctrl.partlyComRadio.addActionListener(this);

        // Each doClick selects a group's first option and fires actionPerformed. actionPerformed
        // branches on the selected tab, not on the group the radio belongs to, so all four clicks
        // are handled under whichever tab is selected at this point.
        ctrl.allfileMngReferRadio.doClick();
        ctrl.allRegRadio.doClick();
        ctrl.allActRadio.doClick();
        ctrl.allComRadio.doClick();

        // Disabling the date panels here puts them in their starting state regardless of how the
        // clicks above were dispatched.
        ctrl.regDatePanel.setDateEnabled(false);
        ctrl.actDatePanel.setDateEnabled(false);
        ctrl.comDatePanel.setDateEnabled(false);
    }


    /**
     * Surrounds whatever the caller adds at CENTER with empty panels on all four sides; the margin
     * equals their preferred size.
     */
    private JPanel createMarginPanel(int hgap,int vgap){
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JPanel() , BorderLayout.NORTH);
        panel.add(new JPanel() , BorderLayout.SOUTH);
        panel.add(new JPanel() , BorderLayout.WEST);
        panel.add(new JPanel() , BorderLayout.EAST);
        return panel;
    }

    /**
     * Enables or disables inputs by comparing the firing component's action command with fixed
     * command strings, within the group of the selected tab.
     */
    public void actionPerformed(ActionEvent e){

        String selText = e.getActionCommand();
        int selIdx  = ctrl.tab.getSelectedIndex();

        // 選択中のタブに応じて、選ばれたラジオボタンに対応する入力欄のみ有効にする
        switch(selIdx){
        // Each input is enabled only when the command equals its own string, so at most one of the
        // three is enabled. Clicking the partner radio, for example, gives partner true, file
        // false and status false. A command matching none of the three strings disables all three
        // inputs.
        case FcReferController.TABINDEX_SRCH :
            ctrl.partnerEntry.setEnabled(
                selText.equals("\u76f8\u624b\u5148\u5225\u691c\u7d22"));
            ctrl.fileEntry.setEnabled(
                selText.equals("\u30d5\u30a1\u30a4\u30eb\u5225\u691c\u7d22"));
            ctrl.statusEntry.setEnabled(
                selText.equals("\u30b9\u30c6\u30fc\u30bf\u30b9\u5225\u691c\u7d22"));
            break;
        // The date panel is enabled only for the one matching command string and disabled for any
        // other. If the selected index matches no case, nothing changes.
        case FcReferController.TABINDEX_REGDATE :
            ctrl.regDatePanel.setDateEnabled(
                selText.equals("\u65e5\u6642\u6307\u5b9a"));
            break;
        case FcReferController.TABINDEX_ACTDATE :
            ctrl.actDatePanel.setDateEnabled(
                selText.equals("\u65e5\u6642\u6307\u5b9a"));
            break;
        case FcReferController.TABINDEX_COMDATE :
            ctrl.comDatePanel.setDateEnabled(
                selText.equals("\u65e5\u6642\u6307\u5b9a"));
            break;
        }
    }

}
