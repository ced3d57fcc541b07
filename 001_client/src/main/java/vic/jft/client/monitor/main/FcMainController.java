/*
 * Drives the monitor's main window. After a startup panel, createMainPanel asks the server for the
 * partner and file lists, builds a new frame with a menu, toolbar, tree panes and status bar, and
 * swaps it in for the startup frame. User commands arrive through action() and tree clicks through
 * treeClicked(). Each one either sends a request at once or opens a maintenance dialog through
 * msgAction, whose controller is held in currCtrl, or in childCtrl for a licence dialog opened
 * over the version dialog. Server replies come back through setInfo, which routes them first by
 * reply type, then by the inherited command field, then by mainteId, and then updates a tree
 * panel, fills the open dialog or closes it. A null currCtrl means no dialog is open, and currCmd
 * keeps the command as it was issued so its reply can be handled under that command.
 */
package vic.jft.client.monitor.main;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.MutableTreeNode;

import vic.jft.client.message.info.FcmLogSrvcInfo;
import vic.jft.client.monitor.FcActionBase;
import vic.jft.client.monitor.FcConstants;
import vic.jft.client.monitor.FcCtrl;
import vic.jft.client.monitor.FcCtrlBase;
import vic.jft.client.monitor.FcDialog;
import vic.jft.client.monitor.FcErrMsg;
import vic.jft.client.monitor.FcFrame;
import vic.jft.client.monitor.FcMainteCtrlBase;
import vic.jft.client.monitor.FcUserMng;
import vic.jft.client.monitor.FcWindowController;
import vic.jft.client.monitor.mainte.FcFileInfoCtrl;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngKeyModel;
import vic.jft.client.repository.info.FcrFileStsInfo;
import vic.jft.client.repository.info.FcrPurchaseInfo;
import vic.jft.client.repository.info.FcrUserGrpInfo;
import vic.jft.client.repository.info.FcrUserInfo;
import vic.jft.client.sys.ClientSys;
import vic.jft.client.util.FcuBrowserLauncher;
import vic.jplan.swing.OptPane;
import vic.jplan.swing.StatusPanel;
import vic.jplan.swing.tree.ExplorerTreePanel;
import vic.jplan.swing.tree.NameSortTreeNode;
import vic.jplan.util.J2Thread;

/**
 * メイン画面の統括コントローラクラス
 */
public class FcMainController extends FcWindowController implements FcTreeClickListener {
  /**
   * Builds the menu bar, toolbar, tree panes and panels. It is created in createMainPanel before
   * the first requests are sent, because setInfo uses it to build the partner and file panels from
   * the replies.
   */
  private FcMainFrameCreator creator = null;
  /**
   * Created by setInfo from the first partner list reply; later replies only replace its root.
   * action() passes it as info for partner commands.
   */
  protected FcPartnerPanel partnerPanel = null;
  /**
   * Created by setInfo from the first file list reply; later replies only replace its root.
   */
  protected FcFilePanel filePanel = null;
  protected FcFileMngPanel fileMngPanel = null;
  protected FcRealLogPanel realLogPanel = null;
  //ステータスバー
  protected StatusPanel statusPanel = null;
  //ダイアログ
  FcDialog dialog = null;
  /**
   * Controller of the dialog that is open now. null means no dialog is open, and that is how
   * action() tells a main-window command from a dialog button.
   */
  FcCtrl currCtrl = null;
  /**
   * Licence dialog opened over the version dialog. While childCtrl is non-null, warnings, messages
   * and closes go to this dialog instead of dialog.
   */
  FcDialog childDialog = null;
  FcCtrl childCtrl = null;
  /**
   * Command as it was when msgAction ran, before COPY, CUT and PASTE are rewritten. action() and
   * treeClicked set it to null, so setInfo can tell a dialog-load reply (set) from a reply to a
   * dialog submit (null).
   */
  String currCmd = null;
  //通信経路ハンドルコントローラ（参照から）
  private FcTreeClickListener referCtrl = null;
  //通信イベントログ編集コントローラ（参照から）
  private FcTreeClickListener logEditCtrl = null;

  private FcHelpFrame helpFrame = null;

  /**
   * Set when the first real-time log entry arrives, so the waiting message appended in
   * createMainPanel is cleared only once.
   */
  private boolean connectReallog = false;

  /**
   * コンストラクタ
   */
  public FcMainController() {
    super();
    setFiredInstance(this);
    // Detaches this listener from the startup frame; createMainPanel registers it again on the
    // frame that replaces this one.
    frame.removeWindowListener(this);
    //プログラムによるプロセス終了を行なう
    frame.setDefaultCloseOperation(frame.DO_NOTHING_ON_CLOSE);
    // Controller of the startup panel, kept in currCtrl until createMainPanel disposes that frame.
    currCtrl = FcMainPanelFactory.getCtrl(0, null);
    //最初の状態ではメインパネルのみ表示
    frame.addComponent(FcMainPanelFactory.getPanel(), BorderLayout.CENTER);
    frame.setResizable(false);
    frame.packShow();
  }

  /**
   * コントローラ側のメイン画面操作パネルを作成し、組み込む
   */
  public void createMainPanel() {
    currCtrl.setInfo(null);
    creator = new FcMainFrameCreator();
    currCtrl.setInfo(null);
    //相手先情報を要求
    this.initMsg("相手先情報一覧", null);
    send();
    currCtrl.setInfo(null);
    //ファイル情報を要求
    this.initMsg("ファイル情報一覧", null);
    send();
    currCtrl.setInfo(null);
    fileMngPanel = creator.getFileMngPanel();
    // Clicks on the file management tree come back through treeClicked.
    fileMngPanel.addTreeClickListener(this);
    realLogPanel = creator.getRealLogPanel();
    statusPanel = new StatusPanel();
    statusPanel.create();

    // The main window is a new frame, and the startup frame is disposed only after the new one is
    // fully assembled.
    FcFrame newFrame = new FcFrame();
    newFrame.setIconImage(frameIcon.getImage());
    //メニューバーを新しいフレームに付け替え
    newFrame.setJMenuBar(creator.getMenuBar());
    //ツールバーをノースに追加
    newFrame.addComponent(creator.getBtnToolBar(), BorderLayout.NORTH);
    newFrame.addComponent(creator.getTreePane(), BorderLayout.CENTER);
    //ステータスバー追加
    newFrame.addComponent(statusPanel, BorderLayout.SOUTH);

    currCtrl.setInfo(null);
    //既存のフレームを破棄
    frame.dispose();
    // Cleared so that action() sees no open dialog and sends main-window commands through
    // msgAction.
    currCtrl = null;

    //新しいフレームに差し替え
    frame = newFrame;
    frame.setDefaultCloseOperation(FcFrame.DO_NOTHING_ON_CLOSE);
    frame.pack();
    // The fixed 800 x 520 size replaces the packed size; creator.pack then lays the toolbar out
    // for that width.
    frame.setSize(800, 520);
    //ツールバーの位置調整
    creator.pack(frame.getSize().width);
    frame.centering();

    //ウインドウリスナを登録
    frame.addWindowListener(this);
    frame.setVisible(true);

    //ダイアログを作っておく
    dialog = new FcDialog(frame);
    dialog.addWindowListener(this);
    //子ダイアログを作っておく
    childDialog = new FcDialog(frame);
    childDialog.addWindowListener(this);
    realLogPanel.append("リアルログ接続中です。しばらくお待ち下さい。");
    //初期状態をセット
    command = "モニター開始";
  }

  /**
   * コントローラ側のライセンス登録画面を表示する
   */
  public void showPurchaseDialog() {
    // Only an administrator without a registered purchase gets the prompt.
    if ((FcUserMng.isAdmin()) && (!FcUserMng.isPurchase())) {
      JButton purchaseBtn = new JButton("ユーザ登録");
      purchaseBtn.setActionCommand("ライセンス登録");
      purchaseBtn.setPreferredSize(FcConstants.getBtnSize());
      purchaseBtn.addActionListener(this);
      // doClick fires the action event at this controller, so registration runs through the same
      // action handling as a click, and the button is never shown.
      purchaseBtn.doClick();
    }
  }

  /**
   * 通信経路ハンドルコントローラ（参照から）を登録する
   */
  public void setReferCtrl(FcTreeClickListener ctrl) {
    referCtrl = ctrl;
  }

  /**
   * 通信経路ハンドルコントローラ（参照から）を削除する
   */
  public void removeReferCtrl() {
    referCtrl = null;
  }

  /**
   * 通信イベントログ編集コントローラ（参照から）を登録する
   */
  public void setLogEditCtrl(FcTreeClickListener ctrl) {
    logEditCtrl = ctrl;
  }

  /**
   * 通信イベントログ編集コントローラ（参照から）を削除する
   */
  public void removeLogEditCtrl() {
    logEditCtrl = null;
  }

  /**
   * ダイアログを表示する
   */
  private void showDialog() {
    dialog.addPanel(getTitlePanel(), BorderLayout.NORTH);
    dialog.addPanel(FcMainPanelFactory.getPanel(), BorderLayout.CENTER);
    // The dialog buttons report to currCtrl, which must implement ActionListener or this cast
    // fails.
    dialog.addPanel(getBtnPanel((ActionListener) currCtrl), BorderLayout.SOUTH);
    // DialogOpener sends the request for the dialog's content on its own thread, started before
    // packShow.
    new DialogOpener().start();
    Thread.currentThread().yield();
    dialog.packShow();
  }

  /**
   * 子ダイアログを表示する
   */
  private void showChildDialog() {
    childDialog.addPanel(getChildTitlePanel(), BorderLayout.NORTH);
    childDialog.addPanel(FcMainPanelFactory.getPanel(), BorderLayout.CENTER);
    childDialog.addPanel(getChildBtnPanel((ActionListener) childCtrl), BorderLayout.SOUTH);
    // The child dialog starts no DialogOpener, so no request is sent here for its content.
    initMsg();
    Thread.currentThread().yield();
    childDialog.packShow();
  }

  /**子ダイアログを廃棄する
   */
  private void disposeChildDialog() {
    childDialog.dispose();
    childCtrl = null;
    // Sets the message back to a 参照 of VERSION, the dialog from which action() opened the child
    // licence dialog.
    command = "参照";
    initMsg(command, new Integer(VERSION));
  }

  /**
   * 実際のコマンド処理を行なう
   */
  private void msgAction(int mainteId, Object info) {
    if (("参照".equals(command)) ||
        ("更新".equals(command)) ||
        ("挿入".equals(command))) {
      // A new panel controller comes from the factory unless a child dialog is open; in that case
      // currCtrl keeps the parent's controller.
      if (childCtrl == null) {
        currCtrl = FcMainPanelFactory.getCtrl(mainteId, command);
      }
      if (!"参照".equals(command)) {
        switch (mainteId) {
          case PARTNER:
          case FILE:
          case FILE_MNG:
            ((FcMainteCtrlBase) currCtrl).setDialog(dialog);
            break;
        }
      }
    }

    // A delete needs explicit confirmation; any other answer drops the command before anything is
    // sent.
    if ("削除".equals(command)) {
      int result = FcErrMsg.showConfirmOpt(this.frame, "削除してもよろしいですか？");
      if (result != JOptionPane.OK_OPTION) {
        return;
      }
    }
    // Saved before the COPY, CUT and PASTE rewrites below, so that setInfo can restore the command
    // the user gave.
    currCmd = command;

    switch (mainteId) {
      case PARTNER:
      case PARTNER_GRP:
      case FILE:
        if ("参照".equals(command)) {
          // A reference passes the selected node's name to the controller; DialogOpener then
          // requests the dialog's data.
          currCtrl.init(((ExplorerTreePanel) info).getSelectionNode().toString());
          showDialog();
          return;
        } else if ("更新".equals(command) || "挿入".equals(command)) {
          currCtrl.init(command);
          showDialog();
          return;
        } else if ("COPY".equals(command) || "CUT".equals(command)) {
          command = "参照";
        } else if ("PASTE".equals(command)) {
          command = "挿入";
        }
        break;
      case FILE_MNG:
        if (command.equals("参照")) {
          // File management hands the given entry to the controller directly; DialogOpener sends
          // nothing for FILE_MNG.
          currCtrl.setInfo(info);
          showDialog();
          return;
        } else if ("挿入".equals(command) ||
            "更新".equals(command) ||
            "参照".equals(command)) {
          currCtrl.init(command);
          currCtrl.setInfo((Vector)info);
          showDialog();
          return;
        }
        break;
    } // end switch mainteId
    // These dialogs open for any command. LICENSE uses the child dialog when action() has prepared
    // a child controller.
    switch(mainteId) {
      case USER:
      case USER_GRP:
      case SYSTEM:
      case VERSION:
        currCtrl.init(command);
        showDialog();
        return;
      case LICENSE:
        if (childCtrl == null) {
          currCtrl.init(command);
          showDialog();
        } else {
          childCtrl.init(command);
          showChildDialog();
        }
        return;
    }
    // Commands that open no dialog reach this point and are sent at once. The payload depends on
    // id and command: 削除 on the partner tree sends all selected nodes, and on file management it
    // sends the list action() built.
    initMsg();
    switch (mainteId) {
      case PARTNER:
      case FILE:
      case PARTNER_GRP:
        if (("参照".equals(command)) ||
            ("挿入".equals(command)) ||
            ("追加".equals(command))) {
          setMessage(((ExplorerTreePanel) info).getSelectionNode());
        } else if ("削除".equals(command)) {
          setMessage(((ExplorerTreePanel) info).getSelectionNodes());
        }
        break;
      case FILE_MNG:
        if (command.equals("削除")) {
          setMessage(info);
        }
        break;
    } // end switch mainteId
    send();
  }

  /**
   * ウインドウコマンドを実行する
   */
  private void windowMsgAction(int mainteId) {
    // Closes the child if one is open, otherwise the main dialog; clearing currCtrl makes action()
    // treat the next command as a main-window one.
    if ("CLOSE".equals(command) || "TRIAL".equals(command)) {
      if (childCtrl != null) {
        disposeChildDialog();
      } else {
        dialog.dispose();
        currCtrl = null;
      }
      return;
    } else if ("RESET".equals(command)) {
      currCtrl.reset();
      return;
    } else {
      // Any other button submits the dialog, and the controller's getInfo result decides what
      // happens next.
      resetMsg();
      Object info = null;
      if (childCtrl != null) {
        info = childCtrl.getInfo();
      } else {
        info = currCtrl.getInfo();
      }
      // null means the input is incomplete, except for file management, where the dialog stays
      // open without a warning.
      if (info == null) {
        if (mainteId == FILE_MNG) {
          return;
        }
        FcErrMsg.showWarningOpt((childCtrl == null ? dialog : childDialog),
            "入力項目が完全ではありません");
        return;
      } else if (info instanceof String) {
        FcErrMsg.showWarningOpt((childCtrl == null ? dialog : childDialog),
            (String) info);
        return;
      } else if (mainteId == FILE_MNG &&
          info instanceof Vector && ((Vector) info).size() == 0) {
        dialog.dispose();
        currCtrl = null;
        return;
      }
      setWindowMsg(info);
      send();
    }
  }

  /**
   * ActionListener Eventを処理する
   */
  @Override
  public void action() {
    // Cleared so that a reply to what this command sends is not taken for a dialog-load reply in
    // setInfo.
    currCmd = null;
    boolean isRetrans = false;
    if (currId instanceof Integer) {
      int mainteId = ((Integer) currId).intValue();
      // No dialog is open, so the command comes from the main window and info is taken from the
      // panels.
      if (currCtrl == null) {
        Object info = null;
        switch (mainteId) {
          case PARTNER:
          case PARTNER_GRP:
            info = partnerPanel;
            break;
          case FILE:
            info = filePanel;
            break;
          case FILE_MNG:
            // Status change and delete work on the selected file management entries; delete uses
            // getFileMngList(true). Every other FILE_MNG command is a registration built by
            // createRegFileMng and sent as 挿入.
            if ("ファイルステータス変更".equals(command)) {
              info = fileMngPanel.getFileMngList();
              command = "更新";
            } else if ("削除".equals(command)) {
              info = fileMngPanel.getFileMngList(true);
            } else {
              info = createRegFileMng();
              command = "挿入";
            }
            break;
          case USER:
          case USER_GRP:
          case SYSTEM:
            command = "更新";
            break;
          case VERSION:
            command = "参照";
            break;
          case USER_MNG:
            this.throwCommand(command);
            return;
        }
        msgAction(mainteId, info);
      } else {
        // With the version dialog open, licence registration opens a child dialog over it; every
        // other command is a button of the open dialog.
        if ((mainteId == VERSION) &&
            (command.equals("ライセンス登録"))) {
          initMsg(command, new Integer(LICENSE));
          // mainteId is read again from currId after initMsg, and the child controller is taken
          // from the factory for that id.
          mainteId = ((Integer) currId).intValue();
          childCtrl = FcMainPanelFactory.getCtrl(mainteId, command);
          msgAction(mainteId, null);
        } else {
          windowMsgAction(mainteId);
        }
      }
    } else if ("DISPOSE".equals(command)) {
      this.throwCommand(command);
    } else if ("リアルログクリア".equals(command)) {
      realLogPanel.clear();
    } else if ("HELP_CTRL".equals(command)) {
      try {
        // Opens the local help page in a browser. A failure is logged, its stack trace printed and
        // an error shown.
        FcuBrowserLauncher.openURL("help/index.html", true);
      } catch (Exception e) {
        ClientSys.println(ClientSys.WARNER, "ヘルプを表示することができません:" + e, this);
        e.printStackTrace();
        error("ヘルプを表示することができません");
      }
    } else if ("REFER_CTRL".equals(command) ||
        "LOGEDIT_CTRL".equals(command) || "ログ検索".equals(command) ||
        "USERMNG_CTRL".equals(command)) {
      // ログ検索 is forwarded as LOGEDIT_CTRL, but the original name is kept to decide what is passed
      // on afterwards.
      String oldCommand = command;
      if (command.equals("ログ検索")) {
        command = "LOGEDIT_CTRL";
      }
      this.throwCommand(command);
      // After the other window is started, the selected file management entries go as an insert to
      // the controller set through setReferCtrl. For log search only the first selected entry goes
      // to the one set through setLogEditCtrl. With nothing selected, nothing is passed.
      if (oldCommand.equals("REFER_CTRL")) {
        Vector fileMngInfo = fileMngPanel.getFileMngList();
        if (fileMngInfo.size() > 0) {
          referCtrl.treeClicked(fileMngInfo, null, "挿入", null);
        }
      } else if (oldCommand.equals("ログ検索")) {
        Vector fileMngInfo = fileMngPanel.getFileMngList();
        if (fileMngInfo.size() > 0) {
          logEditCtrl.treeClicked((FcrFileMngInfo) fileMngInfo.elementAt(0), null, "挿入", null);
        }
      }
    } else if (("ファイル管理情報一覧".equals(command)) ||
        ("全て最新の情報に更新".equals(command))) {
      // A full refresh first requests the partner and file lists again, then goes on to the file
      // management list request.
      if ("全て最新の情報に更新".equals(command)) {
        command = "相手先情報一覧";
        initMsg();
        setMessage(null);
        send();
        command = "ファイル情報一覧";
        initMsg();
        setMessage(null);
        send();
      }
      command = "ファイル管理情報一覧";
      MutableTreeNode fileMngRoot = fileMngPanel.getRoot();
      // The file management list is requested only for a root with a non-empty name, and that name
      // becomes the request's tree id.
      if (fileMngRoot == null) {
        return;
      }
      String termName = fileMngRoot.toString();
      if ((termName == null) || ("".equals(termName))) {
        return;
      }
      treeClicked(partnerPanel, fileMngRoot, command, termName);
    } else if (command.equals("ライセンス登録")) {
      // From the main window the licence dialog is a normal dialog, not a child, and registration
      // is an insert.
      childCtrl = null;
      command = "挿入";
      initMsg(command, new Integer(LICENSE));
      mainteId = ((Integer) currId).intValue();
      msgAction(mainteId, null);
    } else {
      String msgText = null;
      if (command.equals("着信サービス開始")) {
        msgText = "着信サービスを開始します\nよろしいですか？";
      } else if (command.equals("着信サービス停止")) {
        msgText = "着信サービスを停止します\nよろしいですか？";
      } else if (command.equals("通信中断")) {
        msgText = "通信中断処理を行います\nよろしいですか？";
      } else if (command.equals("リトライキャンセル")) {
        msgText = "リトライキャンセル処理を行います\nよろしいですか？";
      } else if (command.equals("ＪＯＢステータス変更")) {
        msgText = "JOBステータスリセット処理を行います\nよろしいですか？";
      } else if (command.equals("再送区分変更")) {
        msgText = "再送区分の変更を行います。よろしいですか？";
      } else if (command.equals("クリーンナップ")) {
        msgText = "クリーンナップ処理を行います\nよろしいですか？";
      }
      // A resend change shows a panel preset from the first selected entry's flag and takes the
      // user's choice from it. It reads element 0, so at least one entry must be selected.
      if (command.equals("再送区分変更")) {
        Vector fileMngList = fileMngPanel.getFileMngList();
        FcrFileMngInfo mnginfo = (FcrFileMngInfo) fileMngList.elementAt(0);
        FcRetransPanel panel = new FcRetransPanel(mnginfo.isRetransHandle());
        int result = OptPane.showObject(frame, new JLabel(msgText),
                panel, "JFT/Lite", 0, 3);
        if (result != JOptionPane.OK_OPTION) {
          return;
        }

        isRetrans = panel.isRetrans();
      } else {
        // Commands without a text in the chain above are sent without confirmation.
        if (msgText != null) {
          int btn = FcErrMsg.showConfirmOpt(frame, msgText);
          if (btn != JOptionPane.OK_OPTION) {
            return;
          }
        }
      }

      initMsg();
      if (command.equals("通信中断")) {
        setMessage(fileMngPanel.getRoot());
      } else if (command.equals("リトライキャンセル") || command.equals("ＪＯＢステータス変更")) {
        setMessage(fileMngPanel.getFileMngList());
      } else if (command.equals("再送区分変更")) {
        Vector fileMngList = fileMngPanel.getFileMngList();
        Boolean retransFlag = new Boolean(isRetrans);
        // The resend flag goes in at index 1, after the first entry: [A, B] becomes [A, true, B].
        fileMngList.insertElementAt(retransFlag, 1);
        setMessage(fileMngList);
      } else {
        setMessage(null);
      }
      send();
    }
  }

  /**
   * 登録用のファイル管理情報一覧を作成する
   */
  private Vector createRegFileMng() {
    Vector fileMngList = new Vector();
    // The direction is arrival only for 着信登録 and transmit for every other command.
    int dir = ("着信登録".equals(command) ? FcrFileMngKeyModel.ARRIVAL : FcrFileMngKeyModel.TRANSMIT);
    Vector partners = partnerPanel.getRegPartnerList();
    Vector files = filePanel.getRegFileKeyList();
    int pCount = partners.size();
    int fCount = files.size();
    // One entry is made per partner and file pair, in partner order: 2 partners and 3 files give 6
    // entries. If either list is empty, the result is empty.
    for (int i = 0; i < pCount; i++) {
      String pName = (String) partners.elementAt(i);
      for (int j = 0; j < fCount; j++) {
        FcTreeObj treeObj = (FcTreeObj) files.elementAt(j);
        FcrFileMngInfo fileMngInfo = new FcrFileMngInfo(pName, treeObj.toString(), treeObj.getSndRcvKbn(), dir);
        //初期値セット：物理ファイル名
        fileMngInfo.setPhsFileName(treeObj.getPhsFileName());
        //初期値セット：通信ステータス
        fileMngInfo.getFileSts().setStatus(dir == FcrFileMngKeyModel.ARRIVAL ? FcrFileStsInfo.FS_WAIT_ARRIVAL : FcrFileStsInfo.FS_WAIT_ACTIVE);
        fileMngList.addElement(fileMngInfo);
      } // end for j
    } // end for i
    return fileMngList;
  }

  /**
   * 終了オプション画面を表示する
   */
  public int showExitOpt(boolean referAlive) {
    FcMainExitPanel panel = new FcMainExitPanel(referAlive, FcUserMng.isArrivalSrvcStarted());
    int result = OptPane.showObject(frame,
            new JLabel("次の方法で終了してもよろしいですか？"),
            panel, "JFT/Lite", 0, 3);
    // Cancel returns -1 and keeps the frame; otherwise the frame is disposed and the chosen exit
    // mode is returned.
    if (result != JOptionPane.OK_OPTION) {
      return -1;
    }
    frame.dispose();
    return panel.getExitMode();
  }

  /**
   * ツリービューがクリックされた時の処理
   */
  @Override
  public void treeClicked(Object obj, MutableTreeNode node, String cmd, Object treeId) {
    currCmd = null;
    // File management list requests are sent directly, with the clicked node as payload and treeId
    // as the request's id.
    if ("ファイル管理情報一覧".equals(cmd)) {
      initMsg(cmd, treeId);
      setMessage(node);
      send();
    } else {
      command = cmd;
      // The source panel decides the maintenance id. Any other source is the file management tree,
      // whose clicked node must hold an FcTreeObj.
      if (obj == partnerPanel) {
        currId = new Integer(PARTNER);
        msgAction(PARTNER, partnerPanel);
      } else if (obj == filePanel) {
        currId = new Integer(FILE);
        msgAction(FILE, filePanel);
      } else {
        currId = new Integer(FILE_MNG);
        FcTreeObj treeObj = (FcTreeObj) ((NameSortTreeNode) node).getUserObject();
        msgAction(FILE_MNG, treeObj.getFileMngInfo());
      }
    }
  }

  /**
   * 処理完了後のメッセージでパネルを更新する
   */
  @Override
  public void setInfo(Object infoModel) {
    // Replies are matched first by their type, then by the shared command, and only then by
    // mainteId.
    if (infoModel instanceof FcrFileMngInfo) {
      fileMngPanel.createUpdateNode((FcrFileMngInfo) infoModel);
      return;
    } else if (infoModel instanceof FcmLogSrvcInfo) {
      if (!connectReallog) {
        realLogPanel.clear();
        connectReallog = true;
      }
      realLogPanel.append((FcmLogSrvcInfo) infoModel);
      return;
    } else if ("相手先情報一覧".equals(command)) {
      // The first list reply creates the panel through creator and registers this controller for
      // its clicks; later replies only replace the root.
      if (partnerPanel == null) {
        partnerPanel = creator.getPartnerPanel((MutableTreeNode) infoModel);
        partnerPanel.addTreeClickListener(this);
      } else {
        partnerPanel.setRoot((MutableTreeNode) infoModel);
      }
      return;
    } else if ("ファイル情報一覧".equals(command)) {
      if (filePanel == null) {
        filePanel = creator.getFilePanel((MutableTreeNode) infoModel);
        filePanel.addTreeClickListener(this);
      } else {
        filePanel.setRoot((MutableTreeNode) infoModel);
      }
      return;
    } else if ("ファイル管理情報一覧".equals(command)) {
      fileMngPanel.setRoot((MutableTreeNode) infoModel);
      return;
    } else if ("着信サービス開始".equals(command)) {
      fileMngPanel.changeArrivalSrvc(true);
      return;
    } else if ("着信サービス停止".equals(command)) {
      fileMngPanel.changeArrivalSrvc(false);
      return;
    } else if ("リトライキャンセル".equals(command)) {
      // Retry cancel and job status change update the tree and then also go through the mainteId
      // switch below; every other branch in this chain returns.
      Vector infoData = (Vector) infoModel;
      int infoCnt = infoData.size();
      FcrFileMngInfo fileMngInfo;
      for (int i = 0; i < infoCnt; i++) {
        fileMngInfo = (FcrFileMngInfo) infoData.elementAt(i);
        fileMngPanel.createUpdateNode(fileMngInfo);
      }
    } else if ("ＪＯＢステータス変更".equals(command)) {
      fileMngPanel.createUpdateNode((FcrFileMngInfo) infoModel);
    } else if ("クリーンナップ".equals(command)) {
      FcErrMsg.showInfoOpt(frame, "クリーンナップ指示を受け付けました\n指示結果の情報を表示するには、しばらくしたら  \nメニューより最新の情報に更新してください");
      return;
    }
    // Restores the command as issued, such as a COPY that was sent as 参照, so the switch below
    // handles the reply under that command.
    if (currCmd != null) {
      command = currCmd;
    }
    switch (mainteId) {
      case PARTNER:
      case PARTNER_GRP:
      case FILE:
        // A reply that still carries currCmd 参照 or 更新 while a dialog is open is the dialog's
        // content, loaded for DialogOpener's request. It goes into the controller, and the dialog
        // stays open.
        if (currCmd != null && currCtrl != null &&
            ("参照".equals(currCmd) || "更新".equals(currCmd))) {
          currCtrl.setInfo(infoModel);
          return;
        } else if ("更新".equals(command) || "挿入".equals(command)) {
          dialog.dispose();
        }
        // Any result other than a reference is stored in object and passed on: edits go to the
        // controller's originalInvokeInstance, and other commands such as COPY, CUT or delete go
        // to invokeInstance.
        if (!("参照".equals(command))) {
          object = infoModel;
          if (!("更新".equals(command) || "挿入".equals(command))) {
            invokeInstance.action();
          } else {
            ((FcCtrlBase) currCtrl).originalInvokeInstance.action();
          }
        }
        currCtrl = null;
        break;
      case FILE_MNG:
        // Deleted entries are removed by the current selection. The reply lists the entries that
        // were not deleted, and these are put back and reported.
        if (command.equals("削除")) {
          fileMngPanel.removeNode(fileMngPanel.getSelectionNodes());
          Vector notDeletedData = (Vector) infoModel;
          if (notDeletedData.size() != 0) {
            Enumeration en = notDeletedData.elements();
            while (en.hasMoreElements()) {
              fileMngPanel.createUpdateNode((FcrFileMngInfo) en.nextElement());
            }
            FcErrMsg.showInfoOpt(frame, "転送処理中のデータは削除できませんでした");
          }
        } else if ("挿入".equals(command) || "更新".equals(command)) {
          Vector infoData = (Vector) infoModel;
          int infoCnt = infoData.size();
          FcrFileMngInfo fileMngInfo;
          for (int i = 0; i < infoCnt; i++) {
            fileMngInfo = (FcrFileMngInfo) infoData.elementAt(i);
            fileMngPanel.createUpdateNode(fileMngInfo);
          }
          dialog.dispose();
          currCtrl = null;
        }
        break;
      case USER:
      case USER_GRP:
      case SYSTEM:
        // A load reply fills the open dialog. A submit reply stores the new user or group info in
        // FcUserMng (SYSTEM stores nothing here) and closes the dialog.
        if (currCmd != null && currCtrl != null &&
            command.equals("更新")) {
          currCtrl.setInfo(infoModel);
          return;
        }
        if (mainteId == USER) {
          FcUserMng.setUserInfo((FcrUserInfo) infoModel);
        } else if (mainteId == USER_GRP) {
          FcUserMng.setUserGrpInfo((FcrUserGrpInfo) infoModel);
        }
        dialog.dispose();
        currCtrl = null;
        break;
      case LICENSE:
        FcUserMng.setPurchaseInfo((FcrPurchaseInfo) infoModel);
        this.showInfoMsg("ユーザ登録が完了しました");
        if (childCtrl == null) {
          dialog.dispose();
          currCtrl = null;
        } else {
          // In the child case, the version dialog's controller gets the purchase info, and the
          // licence button is removed from its panel.
          disposeChildDialog();
          currCtrl.setInfo(infoModel);
          FcMainPanelFactory.getPanel().validate();
          removeBtn("ライセンス登録");
        }
    }
  }

  /**
   * 完了メッセージを表示する
   */
  public void showInfoMsg(String infoMsg) {
    // With no dialog open the message goes to the main frame; otherwise it goes to the child
    // dialog if one exists, else to the main dialog.
    if (currCtrl == null) {
      FcErrMsg.showInfoOpt(frame, infoMsg);
    } else {
      FcErrMsg.showInfoOpt((childCtrl == null ? dialog : childDialog), infoMsg);
    }
  }

  /**
   * エラーメッセージを表示する
   */
  @Override
  public void error(String errMsg) {
    // Picks the same target as showInfoMsg.
    if (currCtrl == null) {
      FcErrMsg.showErrorOpt(frame, errMsg);
    } else {
      FcErrMsg.showErrorOpt((childCtrl == null ? dialog : childDialog), errMsg);
    }
  }

  @Override
  protected void windowDispose(Object window, boolean isClosing) {
    // Closing a window clears its controller, the child first. Closing the main frame does nothing
    // by its own close operation, so it is turned into a DISPOSE command instead of the base
    // handling.
    if (isClosing) {
      if (childCtrl != null) {
        childCtrl = null;
      } else {
        currCtrl = null;
      }

      if (window == frame) {
        throwCommand("DISPOSE");
        return;
      }
    }

    super.windowDispose(window, isClosing);
  }

  /**
   * ダイアログを表示し、サーバに状態を取得する
   */
  class DialogOpener extends J2Thread {
    /**
     * 表示するダイアログ用の情報を要求する
     */
    public void run() {
      // 相手先(2)以外の更新は参照として情報を取得する
      if ("更新".equals(FcActionBase.command)) {
        // The thread reads command and currId from FcActionBase, the static state the calling
        // method set before starting it.
        if (((Integer) FcActionBase.currId).intValue() != PARTNER_GRP) {
          FcActionBase.command = "参照";
        }
      }

      initMsg();
      // Each id decides the payload. Branches that return send nothing, because the dialog gets
      // its data from the caller or needs none; for a partner insert the selected node is set as
      // the message but never sent.
      switch (((Integer) FcActionBase.currId).intValue()) {
        case PARTNER:
          setMessage(partnerPanel.getSelectionNode());
          if ("挿入".equals(FcActionBase.command)) return;
          break;
        case PARTNER_GRP:
          if (FcActionBase.command.equals("挿入")) {
            currCtrl.setInfo(partnerPanel.getSelectionNode());
            return;
          } else if (FcActionBase.command.equals("更新")) {
            currCtrl.setInfo(partnerPanel.getSelectionNode());
            setMessage(partnerPanel.getSelectionNode());
            return;
          }
          // 挿入・更新以外はユーザ情報の要求へ続く
        case USER:
          setMessage(FcUserMng.getUserInfo().getUserID());
          break;
        case FILE:
          if ("挿入".equals(FcActionBase.command)) {
            ((FcFileInfoCtrl) currCtrl).setSndRcvKbn(filePanel.getSelectionNode().toString());
            return;
          }
          setMessage(filePanel.getSelectionNode());
          break;
        case FILE_MNG:
          return;
        case USER_GRP:
          setMessage(FcUserMng.getUserGrpInfo().getUserGrpName());
          break;
        case SYSTEM:
          setMessage(null);
          break;
        case VERSION:
          return;
        case LICENSE:
          return;
      }
      send();
    }

    /**
     * ダイアログが表示されたら最前面に出す
     */
    private void setDialogToFront() {
      // Queued on the event thread, it waits in 100 ms steps until the dialog is showing and then
      // brings it to the front; an interrupt ends only one wait.
      Runnable toFronter = new Runnable() {
        @Override
        public void run() {
          Thread.currentThread().yield();
          while (!dialog.isShowing()) {
            try {
              Thread.sleep(100);
            } catch (InterruptedException e) {
            }
          }
          dialog.toFront();
        }
      };
      SwingUtilities.invokeLater(toFronter);
    }
  }
}
