/*
 * Builds the monitor's main window parts: a menu bar, a button toolbar, three right-click popups
 * and a nest of split panes that hold the partner, file, file-management and real-time log panels.
 * The constructor creates the four action handlers and describes each menu as a flat MenuToken
 * array, which the getters later turn into Swing components through MenuLoader.load. Each getter
 * hands what it builds, plus the marked-component table from that load, to the matching action,
 * which then enables items and shows popups. The panel getters and pack work on split panes made
 * in the constructor, and pack reads the vertical pane's current height, so it belongs after the
 * frame is laid out.
 */
package vic.jft.client.monitor.main;

import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.tree.MutableTreeNode;

import vic.jft.client.monitor.FcUserMng;
import vic.jplan.swing.MenuLoader;
import vic.jplan.swing.MenuToken;

public class FcMainFrameCreator implements FcMainConstants {
    
    
    /**
     * The panes nest: verticalSplitPane has mainSplitPane on top and the real log below,
     * mainSplitPane has subSplitPane on the left and the file-management panel on the right, and
     * subSplitPane has the partner panel left and the file panel right.
     */
    private JSplitPane mainSplitPane;
    private JSplitPane subSplitPane;
    private JSplitPane verticalSplitPane;
    
    /**
     * Hold the most recently built panels; each call to a panel getter replaces the stored one.
     */
    private FcPartnerPanel partnerPanel = null;
    private FcFilePanel filePanel = null;
    private FcFileMngPanel fileMngPanel = null;
    
    /**
     * Tags for an item and a separator; menus and popups are opened with MenuToken.create(name)
     * and closed with MenuToken.create(name, true).
     */
    private static final MenuToken.Tag ITEM = MenuToken.create("item");
    private static final MenuToken.Tag SEPARATE = MenuToken.create("separate");

    /**
     * Aliases for attribute keys. In the arrays each key is followed by its value, except MARK,
     * which stands alone and is followed straight by the next key or tag.
     */
    private static final MenuToken.Attribute ACTION = MenuToken.ACTION;
    private static final MenuToken.Attribute COMMAND = MenuToken.COMMAND;
    private static final MenuToken.Attribute ENABLED = MenuToken.ENABLED;
    private static final MenuToken.Attribute MARK = MenuToken.MARK;
    private static final MenuToken.Attribute MNEMONIC = MenuToken.MNEMONIC;
    private static final MenuToken.Attribute SHORTCUT = MenuToken.SHORTCUT;
    private static final MenuToken.Attribute TEXT = MenuToken.TEXT;
    
    /**
     * Boxed values for the ENABLED attribute, since the design arrays are Object[].
     */
    private static final Boolean TRUE = Boolean.TRUE;
    private static final Boolean FALSE = Boolean.FALSE;
    /**
     * Filled once by the constructor and read by the getters, so every load builds new components
     * from the same description.
     */
    private Object[] mainMenuDesign = null;
    private Object[] partnerPopupDesign = null;
    private Object[] filePopupDesign = null;
    private Object[] fileMngPopupDesign = null;
    
    /**
     * One instance of each handler is shared by the main menu, popups and toolbar, so a single
     * action object receives the commands from all of them.
     */
    private FcPartnerEditAction pEditAction = null;
    private FcFileEditAction fEditAction = null;
    private FcBusinessAction busiAction = null;
    private FcSystemAction sysAction = null;
    
    public FcMainFrameCreator() {
        
        pEditAction = new FcPartnerEditAction();
        fEditAction = new FcFileEditAction();
        
        busiAction = new FcBusinessAction();
        
        sysAction = new FcSystemAction();
        
        // Chosen once, at construction: for an admin the user item sends USERMNG_CTRL, for anyone
        // else it sends the same command string as the update items. The design is not rebuilt if
        // the admin check would later answer differently.
        String userCommand = FcUserMng.isAdmin() ? "USERMNG_CTRL" : "更新";
        
        // A local array that shadows the field of the same name. Nesting is expressed only by the
        // order of open and close tokens, and each menu opened here is closed before its parent
        // closes.
        Object[] mainMenuDesign = 
        { MenuToken.create("menubar"),
        
            MenuToken.create("menu"), TEXT, "ファイル(F)", MNEMONIC, "f",

                MenuToken.create("menu"),  TEXT, "新規作成",

                    ITEM, TEXT, "相手先", MARK, ENABLED, FALSE,
                        ACTION, pEditAction, COMMAND, "挿入",
                    ITEM, TEXT, "相手先グループ", MARK, ENABLED, FALSE,
                        ACTION, pEditAction, COMMAND, "挿入",
                SEPARATE,
                    ITEM, TEXT, "集信ファイル", MARK, ENABLED, FALSE,
                        ACTION, fEditAction, COMMAND, "挿入",
                    ITEM, TEXT, "配信ファイル", MARK, ENABLED, FALSE,
                        ACTION, fEditAction, COMMAND, "挿入",

                MenuToken.create("menu", true),
                
                ITEM, TEXT, "終了(Q)", MNEMONIC, "q",
                    SHORTCUT, "ctrl&q", ACTION, sysAction, COMMAND, "DISPOSE",
                    
                MenuToken.create("menu", true),

            MenuToken.create("menu"), TEXT, "編集(E)", MNEMONIC, "e",
            
                MenuToken.create("menu"),  TEXT, "相手先情報",

                    ITEM, TEXT, "参照", MARK, ENABLED, FALSE,
                        ACTION, pEditAction, COMMAND, "参照",
                    ITEM, TEXT, "更新", MARK, ENABLED, FALSE,
                        ACTION, pEditAction, COMMAND, "更新",
                    ITEM, TEXT, "削除", MARK, ENABLED, FALSE,
                        ACTION, pEditAction, COMMAND, "削除",

                MenuToken.create("menu", true),
                
                MenuToken.create("menu"),  TEXT, "ファイル情報",

                    ITEM, TEXT, "参照", MARK, ENABLED, FALSE,
                        ACTION, fEditAction, COMMAND, "参照",
                    ITEM, TEXT, "更新", MARK, ENABLED, FALSE,
                        ACTION, fEditAction, COMMAND, "更新",
                    ITEM, TEXT, "削除", MARK, ENABLED, FALSE,
                        ACTION, fEditAction, COMMAND, "削除",

                MenuToken.create("menu", true),

            MenuToken.create("menu", true),

            MenuToken.create("menu"), TEXT, "表示(V)", MNEMONIC, "v",
            
                ITEM, TEXT, "リアルログクリア", MARK,
                    ACTION, sysAction, COMMAND, "リアルログクリア",
                
                MenuToken.create("menu"), TEXT, "最新の情報に更新",

                    ITEM, TEXT, "登録ファイル情報",
                        ACTION, sysAction, COMMAND, "ファイル管理情報一覧",
                    ITEM, TEXT, "相手先情報",
                        ACTION, sysAction, COMMAND, "相手先情報一覧",
                    ITEM, TEXT, "ファイル情報",
                        ACTION, sysAction, COMMAND, "ファイル情報一覧",
                SEPARATE,
                    ITEM, TEXT, "全ての情報",
                        ACTION, sysAction, COMMAND, "全て最新の情報に更新",
                        
                MenuToken.create("menu", true),
                
            MenuToken.create("menu", true),

            MenuToken.create("menu"), TEXT, "システム運用(S)", MNEMONIC, "s",
            
                ITEM, TEXT, "ユーザ情報", MARK, ENABLED, TRUE,
                    ACTION, sysAction, COMMAND, userCommand,
                SEPARATE,
                ITEM, TEXT, "ユーザグループ情報", MARK, ENABLED, TRUE,
                    ACTION, sysAction, COMMAND, "ユーザグループ情報",
                ITEM, TEXT, "システム情報", MARK, ENABLED, TRUE,
                    ACTION, sysAction, COMMAND, "システム情報",

                MenuToken.create("menu", true),

            MenuToken.create("menu"), TEXT, "業務運用(B)", MNEMONIC, "b",
                
                ITEM, TEXT, "発信登録", MARK, ENABLED, FALSE,
                    ACTION, busiAction, COMMAND, "発信登録",
                ITEM, TEXT, "着信登録", MARK, ENABLED, FALSE,
                    ACTION, busiAction, COMMAND, "着信登録",

                SEPARATE,
                
                ITEM, TEXT, "ステータス更新(U)", MARK, ENABLED, FALSE,
                    MNEMONIC, "u",
                    SHORTCUT, "ctrl&u",
                    ACTION, busiAction, COMMAND, "ファイルステータス変更",
                ITEM, TEXT, "登録ファイル削除", MARK, ENABLED, FALSE,
                    ACTION, busiAction, COMMAND, "削除",
                ITEM, TEXT, "状況照会(R)", MNEMONIC, "r",
                    SHORTCUT, "ctrl&r",
                    ACTION, busiAction, COMMAND, "REFER_CTRL",

                SEPARATE,
                
                ITEM, TEXT, "着信サービス開始",
                    SHORTCUT, "ctrl&shift&s",
                    MARK,
                    ACTION, busiAction, COMMAND, "着信サービス開始",
                ITEM, TEXT, "着信サービス停止",
                    SHORTCUT, "ctrl&shift&e",
                    MARK,
                    ACTION, busiAction, COMMAND, "着信サービス停止",

                SEPARATE,

                ITEM, TEXT, "通信中断", MARK, ENABLED, FALSE,
                    ACTION, busiAction, COMMAND, "通信中断",
                ITEM, TEXT, "リトライキャンセル", MARK, ENABLED, FALSE,
                    ACTION, busiAction, COMMAND, "リトライキャンセル",
                ITEM, TEXT, "再送区分の変更", MARK, ENABLED, FALSE,
                    ACTION, busiAction, COMMAND, "再送区分変更",
                ITEM, TEXT, "JOBステータスリセット", MARK, ENABLED, FALSE,
                    ACTION, busiAction, COMMAND, "ＪＯＢステータス変更",

                SEPARATE,

                ITEM, TEXT, "ログ照会(L)", MNEMONIC, "l",
                    SHORTCUT, "ctrl&l",
                    ACTION, busiAction, COMMAND, "LOGEDIT_CTRL",
                
                ITEM, TEXT, "クリーンナップ",
                    SHORTCUT, "ctrl&shift&c",
                    ACTION, busiAction, COMMAND, "クリーンナップ",
                    
                MenuToken.create("menu", true),

            MenuToken.create("menu"), TEXT, "ヘルプ(H)", MNEMONIC, "h",

                ITEM, TEXT, "ヘルプ", ACTION, sysAction, COMMAND, "HELP_CTRL",
                ITEM, TEXT, "バージョン情報", ACTION, sysAction, COMMAND, "バージョン情報",

                MenuToken.create("menu", true),
        
            MenuToken.create("menu", true) };
        
        
        
        // Partner popup: a submenu for new entries, then view, update and delete, all routed to
        // pEditAction. Unlike the main menu, no item here sets ENABLED.
        Object[] partnerPopupDesign =
        { MenuToken.create("popup"),
	    
	    MenuToken.create("menu"), TEXT, "新規作成", MARK, 
                ITEM, TEXT, "相手先",
                    ACTION, pEditAction, COMMAND, "挿入",
                ITEM, TEXT, "相手先グループ", MARK,
                    ACTION, pEditAction, COMMAND, "挿入",
                MenuToken.create("menu", true),
                
                    SEPARATE,
                                
                ITEM, TEXT, "参照", MARK,
                    ACTION, pEditAction, COMMAND, "参照",
                ITEM, TEXT, "更新", MARK,
                    ACTION, pEditAction, COMMAND, "更新",
                ITEM, TEXT, "削除", MARK,
                    ACTION, pEditAction, COMMAND, "削除",
                                    
            MenuToken.create("popup", true) };
            
            
            
        // A flat file popup with no submenu, routed to fEditAction with the same commands as the
        // file entries of the main menu.
        Object[] filePopupDesign =
        { MenuToken.create("popup"),
	
		    ITEM, TEXT, "新規作成", MARK,
                ACTION, fEditAction, COMMAND, "挿入",
    		SEPARATE,
    		ITEM, TEXT, "参照", MARK,
                ACTION, fEditAction, COMMAND, "参照",
    		ITEM, TEXT, "更新", MARK,
                ACTION, fEditAction, COMMAND, "更新",
    		ITEM, TEXT, "削除", MARK,
                ACTION, fEditAction, COMMAND, "削除",
                                    
            MenuToken.create("popup", true) };
            
            
        
        // Reuses the business menu's commands on busiAction, so popup and menu share handling;
        // here only the registered-file delete and the abort item start disabled, and the log
        // search command appears only in this popup.
        Object[] fileMngPopupDesign =
        { MenuToken.create("popup"),
	    
            ITEM, TEXT, "状況照会", MARK,
                ACTION, busiAction, COMMAND, "REFER_CTRL",
    		SEPARATE,
    		ITEM, TEXT, "ステータス更新", MARK,
                ACTION, busiAction, COMMAND, "ファイルステータス変更",
    		ITEM, TEXT, "登録ファイル削除", MARK, ENABLED, FALSE,
                ACTION, busiAction, COMMAND, "削除",
    		SEPARATE,
    		ITEM, TEXT, "通信中断", MARK, ENABLED, FALSE,
                ACTION, busiAction, COMMAND, "通信中断",
    		ITEM, TEXT, "リトライキャンセル", MARK,
                ACTION, busiAction, COMMAND, "リトライキャンセル",
    		ITEM, TEXT, "再送区分の変更", MARK,
                ACTION, busiAction, COMMAND, "再送区分変更",
    		SEPARATE,
    		ITEM, TEXT, "JOBステータスリセット", MARK,
                ACTION, busiAction, COMMAND, "ＪＯＢステータス変更",
    		SEPARATE,
    		ITEM, TEXT, "ログ検索", MARK,
                ACTION, busiAction, COMMAND, "ログ検索",
                                    
            MenuToken.create("popup", true) };
            
                
        
        // The arrays were built in locals that shadow these fields, so these assignments are what
        // make them visible to getMenuBar and the panel getters; without them those methods would
        // see null.
        this.mainMenuDesign = mainMenuDesign;
        this.partnerPopupDesign = partnerPopupDesign;
        this.filePopupDesign = filePopupDesign;
        this.fileMngPopupDesign = fileMngPopupDesign;
        
        // Lets tree clicks in the partner and file panels reach busiAction, which drives the
        // file-management side.
        pEditAction.addTreeClickListener(busiAction);
        fEditAction.addTreeClickListener(busiAction);
        
        subSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        verticalSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        
        // Only the fixed nesting is wired here. The leaf slots are filled by the panel getters, so
        // parts of the panes stay empty until those are called.
        mainSplitPane.setLeftComponent(subSplitPane);
        verticalSplitPane.setLeftComponent(mainSplitPane);
    }
    
    
    
    
    /**
     * Each call loads a new JMenuBar from the design and gives the marked-component table of that
     * load to the two edit actions and busiAction. sysAction receives no table.
     */
    protected JMenuBar getMenuBar() {
        
        JMenuBar menuBar = (JMenuBar)MenuLoader.load(mainMenuDesign);
        // Read straight after load: getMarkedComponent takes no argument, so it can only describe
        // the most recent load.
        Hashtable menuHash = MenuLoader.getMarkedComponent();
        
        pEditAction.setMenu(menuHash);
        fEditAction.setMenu(menuHash);
        
        busiAction.setMenu(menuHash);
        
        return menuBar;
    }
    
    protected JToolBar getBtnToolBar() {
        JToolBar toolBar = new JToolBar();
        // Only the three buttons that start disabled go into this table, keyed by their labels;
        // for the status button the key is its label, not its action command.
        Hashtable btnHash = new Hashtable();
        JButton arvRegBtn = new JButton("着信登録");
        arvRegBtn.addActionListener(busiAction);
        arvRegBtn.setActionCommand("着信登録");
        arvRegBtn.setEnabled(false);
        toolBar.add(arvRegBtn);
        btnHash.put("着信登録", arvRegBtn);
        
        JButton trsRegBtn = new JButton("発信登録");
        trsRegBtn.addActionListener(busiAction);
        trsRegBtn.setActionCommand("発信登録");
        trsRegBtn.setEnabled(false);
        toolBar.add(trsRegBtn);
        btnHash.put("発信登録", trsRegBtn);
        
        toolBar.addSeparator();
        
        JButton stsUpdBtn = new JButton("ステータス更新");
        stsUpdBtn.addActionListener(busiAction);
        stsUpdBtn.setActionCommand("ファイルステータス変更");
        stsUpdBtn.setEnabled(false);
        toolBar.add(stsUpdBtn);
        btnHash.put("ステータス更新", stsUpdBtn);
        
        // Not put into btnHash and left enabled, as are the log, cleanup and help buttons.
        JButton fmgRefBtn = new JButton("状況照会");
        fmgRefBtn.addActionListener(busiAction);
        fmgRefBtn.setActionCommand("REFER_CTRL");
        toolBar.add(fmgRefBtn);
        
        JButton logRefBtn = new JButton("ログ照会");
        logRefBtn.addActionListener(busiAction);
        logRefBtn.setActionCommand("LOGEDIT_CTRL");
        toolBar.add(logRefBtn);
        
        toolBar.addSeparator();
        
        JButton cleanUpBtn = new JButton("クリーンナップ");
        cleanUpBtn.addActionListener(busiAction);
        cleanUpBtn.setActionCommand("クリーンナップ");
        toolBar.add(cleanUpBtn);

        toolBar.addSeparator();
        
        // Routed to busiAction, whereas the help menu item sends HELP_CTRL to sysAction.
        JButton helpBtn = new JButton("ヘルプ");
        helpBtn.addActionListener(busiAction);
        helpBtn.setActionCommand("HELP_CTRL");
        toolBar.add(helpBtn);
        
        busiAction.setButton(btnHash);
        
        return toolBar;
    }
    
    /**
     * Each call builds a new panel around the given tree node and puts it in the left slot of
     * subSplitPane, replacing any earlier one. pEditAction then gets that panel and a newly loaded
     * popup together with the popup's own marked items.
     */
    protected FcPartnerPanel getPartnerPanel(MutableTreeNode node) {
        partnerPanel = new FcPartnerPanel(node, pEditAction);
        subSplitPane.setLeftComponent(partnerPanel);
        pEditAction.setPanel(partnerPanel);
        
        JPopupMenu popup = (JPopupMenu)MenuLoader.load(partnerPopupDesign);
        // Packed before it is passed on, so the popup is sized to its items.
        popup.pack();
        pEditAction.setPopup(popup, MenuLoader.getMarkedComponent());
        
        return partnerPanel;
    }
    
    /**
     * Mirrors getPartnerPanel for the right slot of subSplitPane, with fEditAction and the file
     * popup.
     */
    protected FcFilePanel getFilePanel(MutableTreeNode node) {
        filePanel = new FcFilePanel(node, fEditAction);
        subSplitPane.setRightComponent(filePanel);
        fEditAction.setPanel(filePanel);
        
        JPopupMenu popup = (JPopupMenu)MenuLoader.load(filePopupDesign);
        popup.pack();
        fEditAction.setPopup(popup, MenuLoader.getMarkedComponent());
        
        return filePanel;
    }
    
    /**
     * Puts a new file-management panel right of subSplitPane and gives it, with its popup, to
     * busiAction. Unlike the other two popups, this one is not packed first.
     */
    protected FcFileMngPanel getFileMngPanel() {
        fileMngPanel = new FcFileMngPanel(busiAction);
        mainSplitPane.setRightComponent(fileMngPanel);
        busiAction.setPanel(fileMngPanel);
        
        JPopupMenu popup = (JPopupMenu)MenuLoader.load(fileMngPopupDesign);
        busiAction.setPopup(popup, MenuLoader.getMarkedComponent());
        
        return fileMngPanel;
    }

    /**
     * The real-time log fills the lower half of verticalSplitPane and, unlike the other panels, is
     * given to no action.
     */
    protected FcRealLogPanel getRealLogPanel() {
        FcRealLogPanel realLogPanel = new FcRealLogPanel();
        verticalSplitPane.setRightComponent(realLogPanel);
        
        return realLogPanel;
    }
    
    /**
     * Returns the outermost pane, which holds every other pane and panel built here.
     */
    protected JSplitPane getTreePane() {
        return verticalSplitPane;
    }
    
    /**
     * Sets all three dividers from the frame size and the vertical pane's current height, so
     * values depend on when it is called.
     */
    protected void pack(int frameSize) {
        // Puts 45 percent of the width left of the main divider, a 9:11 split; for frameSize 1000,
        // divPos is 450.
        int divPos = (int)(frameSize * .45); // 9:11
        mainSplitPane.setDividerLocation(divPos);
        // Halves that width between the partner and file panels; with divPos 450 the divider sits
        // at 225.
        subSplitPane.setDividerLocation(divPos / 2); // 1:1
        // Integer halving happens before scaling: a height of 601 gives 300, then 270. A pane with
        // no height yet gives 0, which puts the divider at the top.
        verticalSplitPane.setDividerLocation(
            (int)(verticalSplitPane.getSize().height / 2 * 0.9));
    }
}
