/*
 * Drives a log viewer window that has search fields at the top and a styled text area below. The
 * constructor builds the inputs and a single reusable Style. createLogEditPanel lays out the frame
 * and then sends two requests whose replies fill the partner and file combos. Button, radio and
 * menu commands all pass through action(). Its query path builds a request with getInfo() and
 * sends it. Replies arrive in setInfo(), which either replaces a combo model or appends log lines,
 * coloring each occurrence of the check string. treeClicked() copies a file record into the fields
 * and presses the query button.
 */
package vic.jft.client.monitor.logedit;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.tree.MutableTreeNode;

import vic.jft.client.message.info.FcmComLogRequest;
import vic.jft.client.message.info.FcmLogRequest;
import vic.jft.client.message.info.FcmLogSrvcInfo;
import vic.jft.client.message.info.FcmOpeLogRequest;
import vic.jft.client.monitor.FcConstants;
import vic.jft.client.monitor.FcErrMsg;
import vic.jft.client.monitor.FcFileInfoComboBoxRenderer;
import vic.jft.client.monitor.FcInfoComboBoxModel;
import vic.jft.client.monitor.FcPanel;
import vic.jft.client.monitor.FcSubActionBase;
import vic.jft.client.monitor.main.FcTreeClickListener;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.sys.ClientSys;
import vic.jplan.swing.DateValueException;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.LimitedTextPane;
import vic.jplan.swing.tree.NameSortTreeNode;
import vic.jplan.util.DateTimeObject;
import vic.jplan.util.StringObject;

/**
 * ログ編集
 * 
 */
public class FcLogEditController extends FcSubActionBase implements FcTreeClickListener, FcLogEditConstants{
   
  // フィールド
  /**
   * ログ編集表示コンポーネントの生成クラス
   */
  private FcLogEditCreator creator = null;
  
  //入力コンポーネント
  protected JRadioButton comLogRButtonEntry;
  protected JRadioButton opeLogRButtonEntry;
  protected ButtonGroup  logKindButtonGroup;

  /**
   * Index 0 means "no partner filter", because getInfo() only uses indexes above 0. The same rule
   * applies to fileEntry.
   */
  protected JComboBox partnerEntry;
  protected JComboBox fileEntry;
  /**
   * Supplies one date and a from/to time range. Both getInfo() and treeClicked() read and write
   * these three values.
   */
  protected FcValidTimePanel  timePanelEntry;
  protected LimitedTextField colorStringEntry;
  
  /**
   * 色指定コンボ
   */
  protected JComboBox comboColor = null;
  
  /**
   * 【参照】ボタン
   */
  private JButton referBtn = null;
  
  /**
   * 【最新の情報に更新】メニューアイテム
   */
  private JMenuItem menuUpdate = null;

  /**
   * ログ文字列表示エリア
   */
  private LimitedTextPane logTextArea = null;

  /**
   * These three objects are shared by every insert in setInfo(). The foreground color of style is
   * changed before each insertString call, so the color that applies is whatever was set last.
   */
  private StyleContext sc;        //ログ表示用StyleContext
  private Style style;            //ログ表示用Style
  private DefaultStyledDocument doc;//ログ表示用ドキュメント

  /**
   * ログ区切り文字
   */
  private String lineSeparator = null;
   
  /**
   * フレーム横サイズ
   */
  private int FRAME_WIDTH = 700;

  /**
   * フレーム縦サイズ
   */
  private int FRAME_HEIGHT = 600;

  // コンストラクタ
  public FcLogEditController(){
    
    setFiredInstance(this);
    
    //ログ種別ボタン
    comLogRButtonEntry = new JRadioButton("通信ログ");
    opeLogRButtonEntry = new JRadioButton("オペレーションログ");
    // Both radio buttons route to action(), where the COMLOG_M and OPELOG_M branch enables or
    // disables the partner and file filters.
    comLogRButtonEntry.addActionListener(this);
    opeLogRButtonEntry.addActionListener(this);
    // Grouping the buttons keeps exactly one selected, so isSelected() on the communication-log
    // button alone is enough to tell the log kind.
    logKindButtonGroup = new ButtonGroup();
    logKindButtonGroup.add(comLogRButtonEntry);
    logKindButtonGroup.add(opeLogRButtonEntry);

    // 相手先コンボ名
    partnerEntry = new JComboBox<>();
    
    // ファイルコンボ名
    fileEntry    = new JComboBox<>();
    fileEntry.setRenderer(new FcFileInfoComboBoxRenderer());

    // 時刻
    timePanelEntry  = new FcValidTimePanel("SYSTEM_YYYYMMDD",
        "0000", "2359");

    // チェック文字列
    colorStringEntry = new LimitedTextField("", 10);
    
    
    // styleの設定
    sc = new StyleContext();
    // The style is unnamed and has no parent. It starts black, and setInfo() recolors it per
    // segment.
    style = sc.addStyle(null ,null);
    StyleConstants.setForeground(style, Color.black);
    doc = new DefaultStyledDocument(sc);
    
    logTextArea = new LimitedTextPane(-1);
    logTextArea.setStyledDocument(doc);

    // 通信ログ指定
    comLogRButtonEntry.doClick();
    
    // 区切り文字
    this.lineSeparator = System.getProperty("line.separator");
  }

  /**
   * ログ編集画面の生成
   *
   */
  public void createLogEditPanel(){
    // コンポーネントの生成
    creator = new FcLogEditCreator(this.frame);
    // The selected index of this combo picks the highlight color in setInfo(): indexes 0 to 3 give
    // black, red, green and blue.
    this.comboColor = creator.getColorComboBox();
    creator.setLogTextArea(this.logTextArea);

    // 上下に分けるスプリットペイン
    JSplitPane basePane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

    // 上段の検索条件パネル
    JScrollPane topPane = new JScrollPane();
    FcLogEditPanel editPanel = new FcLogEditPanel(this);
    topPane.setViewportView(editPanel);
    
    basePane.setTopComponent(topPane);

    // 下段のログ表示
    basePane.setBottomComponent(creator.getPanel());
    
    // メニューバーの設定
    frame.setJMenuBar(creator.getMenuBar());
    // ツールバーの設定
    frame.addComponent(creator.getToolBar(), "North");
    // 表示部の設定
    frame.addComponent(basePane, "Center");
    // ボタン部の設定
    frame.addComponent(getLogEditFrameBtnPanel(), "South");

    Hashtable components = creator.getMenuBarComponent();
    // Menu items are keyed by menu name plus item name, so the key here is "表示(V)" followed by
    // "最新の情報に更新".
    this.menuUpdate = (JMenuItem)components.get(VIEW_M +UPDATE_M);
    menuUpdate.addActionListener(this);
    JMenuItem menuQuit = (JMenuItem)components.get(FILE_M+QUIT_M);
    menuQuit.addActionListener(this);
    
    // リサイズ
    frame.pack();
    // pack() first lays the components out, and the fixed 700x600 size then replaces the packed
    // size.
    frame.setSize(new Dimension(FRAME_WIDTH, FRAME_HEIGHT));
    frame.centering();
    // ディバイダーの位置を設定
    if(topPane.getPreferredSize().height > 0){
      // The divider is placed at the search panel's preferred height, so that the panel shows
      // without scrolling. The value 240 is used only when the preferred height is 0.
      basePane.setDividerLocation(topPane.getPreferredSize().height);
    } else {
      basePane.setDividerLocation(240);
    }
    
    // 表示
    frame.setVisible(true);
    
    // 相手先情報の取得(相手先コンボ設定のため)
    initMsg("相手先情報一覧", null);
    // Each initMsg must be followed by its own send. setInfo() routes a NameSortTreeNode whose
    // name is "相手先" to the partner combo, and any other node to the file combo.
    send();
    // ファイル情報の取得(ファイルコンボ設定のため)
    initMsg("ファイル情報一覧", null);
    send();
  }
  
  /**
   * ログ編集画面のログ編集ボタンを生成
   * @return ボタンの表示を含むパネル
   */
  private FcPanel getLogEditFrameBtnPanel(){
    // 下段のボタン
    FcPanel btnArea = new FcPanel();

    JPanel btnPanel = new JPanel();
    // 照会ボタン
    this.referBtn = new JButton("照会");
    // The label reads "照会", but action() tests for the command "参照". The update path and
    // treeClicked() both reach the query through this command.
    this.referBtn.setActionCommand("参照");
    this.referBtn.setPreferredSize(FcConstants.getBtnSize());
    this.referBtn.addActionListener(this);
    btnPanel.add(referBtn);
    // 閉じるボタン
    JButton closeBtn = new JButton("閉じる"); 
    closeBtn.setActionCommand("CLOSE");
    closeBtn.setPreferredSize(FcConstants.getBtnSize());
    closeBtn.addActionListener(this);
    btnPanel.add(closeBtn);
    btnArea.addComponent(btnPanel);

    return btnArea;
  }
  
  // メニューバーイベント処理
  public void action(){
    // 「通信ログ」
    if(command.equals(COMLOG_M)||command.equals(OPELOG_M)) {
      // When the operation log is selected, the partner and file combos are disabled and reset to
      // index 0, which getInfo() would ignore in any case.
      boolean isComLogCurrent = command.equals(COMLOG_M); 
      this.partnerEntry.setEnabled(isComLogCurrent);
      this.fileEntry.setEnabled(isComLogCurrent);
      if(!isComLogCurrent){
        this.partnerEntry.setSelectedIndex(0);
        this.fileEntry.setSelectedIndex(0);
        this.timePanelEntry.requestFocus();
      }
    // 「最新の情報に更新」
    } else if(command.equals(UPDATE_M)){
      // Any answer other than OK leaves the fields and the displayed log unchanged.
      int btn = FcErrMsg.showConfirmOpt(frame, "入力データがクリアされますがよろしいですか？");
      if(btn != JOptionPane.OK_OPTION) return;
      this.setSystemDate();
      try {
        this.doc.remove(0, this.doc.getLength());
      }catch(Exception ex){
      }
      // Rewriting command makes execution fall through the separate if statements below into the
      // query. An update therefore clears the log and re-queries from midnight to the current
      // minute of today.
      command = "参照";
    }
    // 〜〜〜〜終了処理〜〜〜〜
    if(command.equals("CLOSE")||command.equals("DISPOSE")){
      frame.dispose();
    }
    // 参照処理
    if(command.equals("参照")){
      // The log kind is read when the query runs, not taken from the last radio command.
      boolean isComLogCurrent = this.comLogRButtonEntry.isSelected();

      // 直前にログ種別が変更された場合に、判定が変わる
      initMsg(isComLogCurrent ? "通信ログ照会" : "オペレーションログ照会", null);
      Object info = getInfo();
      // A null result covers both a failed date check and a DateValueException. In either case
      // only a warning is shown and nothing is sent.
      if(info == null){
        FcErrMsg.showWarningOpt(this.frame, "入力項目が完全ではありません");
        return;
      }

      // サービスにオブジェクトとして設定する（reqMsg）
      setMessage(info);
      // サーバに送信する（サービス経由）
      send();
    }
  }
  
  /**
   * 現在日時を設定
   */
  public void setSystemDate(){
    // The 12-character string is split into date and time: characters 0 to 8 become the date, and
    // characters 8 to 12 become the end time. For example, a time part of "1234" sets the range
    // 00:00 to 12:34.
    String sysDate = DateTimeObject.getCurrentString("yyyyMMddHHmm");
    try {
      this.timePanelEntry.setFromDateValue(sysDate.substring(0, 8));
      this.timePanelEntry.setFromTimeValue("0000");
      this.timePanelEntry.setToTimeValue(sysDate.substring(8, 12));
    }catch(DateValueException de){
      
    }
  }
  
  // 条件文字列設定
  public Object getInfo(){
    boolean isComLogCurrent = this.comLogRButtonEntry.isSelected();
    FcmLogRequest monitorInfo;
    if(isComLogCurrent){
      monitorInfo = new FcmComLogRequest();
    } else {
      monitorInfo = new FcmOpeLogRequest();
    }
    // Partner and file filters apply only to communication-log requests.
    if(isComLogCurrent && this.partnerEntry.getSelectedIndex() > 0)
      ((FcmComLogRequest)monitorInfo).setPartnerName((String)partnerEntry.getSelectedItem());
    // File items are converted with toString(), whereas the partner item is cast to String. The
    // file combo holds objects drawn by FcFileInfoComboBoxRenderer.
    if(isComLogCurrent && this.fileEntry.getSelectedIndex() > 0)
      ((FcmComLogRequest)monitorInfo).setFileName(fileEntry.getSelectedItem().toString());

    try {
      // The request is built first but is returned only after the time panel has validated. The
      // date, from-time and to-time are copied into it unchanged.
      if(!timePanelEntry.checkDateValue())  return null;
      monitorInfo.setLogDate(timePanelEntry.getFromDateValue());
      monitorInfo.setFromLogTime(timePanelEntry.getFromTimeValue());
      monitorInfo.setToLogTime(timePanelEntry.getToTimeValue());
    }catch(DateValueException dve){
      return null;
    }
    return monitorInfo;

  }
  // 設定（結果をテキストエリアに張り付け辺り）
  public void setInfo(Object infoModel){
    // サービス名いずれかの場合
    if(infoModel instanceof NameSortTreeNode){
      // The node's name decides which combo gets the new model. Any node not named "相手先" replaces
      // the file list.
      if("相手先".equals(infoModel.toString())){
        this.partnerEntry.setModel(new FcInfoComboBoxModel((NameSortTreeNode)infoModel));
      } else {
        this.fileEntry.setModel(new FcInfoComboBoxModel((NameSortTreeNode)infoModel));
      }
      return;
    }
    
    // ログ情報
    if(infoModel == null){
      FcErrMsg.showInfoOpt(this.frame, "対象データはありません");
      return;
    }
    // A non-null reply that is not a tree node is treated as a Vector of FcmLogSrvcInfo. Both a
    // null reply and an empty Vector show "no data".
    if(((Vector)infoModel).size() == 0){
      FcErrMsg.showInfoOpt(this.frame, "対象データはありません");
      return;
    }

    String colorString  = this.colorStringEntry.getText();
    // Plain mode is used when the check string, after removeCheckElement strips the spaces, is
    // empty. Otherwise matches are highlighted.
    if(StringObject.removeCheckElement(" ", colorString).equals("")){
      // 通常モード
      // 表示色を黒にする
      try {
        StyleConstants.setForeground(style, Color.black);
        Enumeration en = ((Vector)infoModel).elements();
        while(en.hasMoreElements()){
          FcmLogSrvcInfo info = (FcmLogSrvcInfo)en.nextElement();
          // Text is always appended at the end and never replaced, so results accumulate across
          // queries. Only the update command clears the document.
          doc.insertString(doc.getLength(), info.toString()+this.lineSeparator, style);
        }
      }catch(BadLocationException ble){
        System.err.println("Internal error: " + ble);
      }
    } else {
      // 色指定モード
      // 色を設定
      Color color = null;
      // Any index outside 0 to 3 leaves color null, and null is then passed to setForeground for
      // each match.
      switch(this.comboColor.getSelectedIndex()){
      case 0:
        color = Color.black;
        break;
      case 1:
        color = Color.red;
        break;
      case 2:
        color = Color.green;
        break;
      case 3:
        color = Color.blue;
        break;
      default:
        break;
      }
      
      StyleConstants.setForeground(style, color);
      int colorLen = colorString.length();
      Enumeration en = ((Vector)infoModel).elements();
      // The label lets the branch for "no further match" move to the next entry directly. That
      // branch has already appended the line separator, so the separator after the loop is
      // skipped.
      nextLog:
      while(en.hasMoreElements()){
        FcmLogSrvcInfo info = (FcmLogSrvcInfo)en.nextElement();
        String logString = info.toString();
        int logLen = logString.length();
        int lastIndex = 0;
        int index = 0;
        try {
          // For the log "abXYcdXY" and the check string "XY", this loop appends "ab" in black and
          // "XY" in color, moving lastIndex to 4. It then appends "cd" in black and "XY" in color,
          // and lastIndex reaches 8, which equals the length. The loop ends, and a black separator
          // follows. For the log "abXYc", the second search returns -1 and "c" is appended with
          // the separator.
          do {
            // 文字色を比較
            index = logString.indexOf(colorString, lastIndex);
            if(index == -1){
              // 検索文字列がみつからない場合
              // 文字色を黒にして残りを改行付きで表示し、次のログへ
              StyleConstants.setForeground(style, Color.black);
              doc.insertString(doc.getLength(), logString.substring(lastIndex)+this.lineSeparator, style);
              continue nextLog;
            } else {
              // 色の違う部分を作る
              if(index != lastIndex){
                StyleConstants.setForeground(style, Color.black);
                doc.insertString(doc.getLength(), logString.substring(lastIndex, index), style);
              }
              // 指定の色を設定
              StyleConstants.setForeground(style, color);
              doc.insertString(doc.getLength(), logString.substring(index, index+colorLen), style);
              // The search resumes just after the match, so overlapping occurrences are not
              // highlighted a second time.
              lastIndex = index + colorLen;
            }
          } while(lastIndex < logLen);
          // 改行を表示する
          StyleConstants.setForeground(style, Color.black);
          doc.insertString(doc.getLength(), this.lineSeparator, style);
        }catch(BadLocationException ble){
          System.err.println("Internal error: " + ble);
        }
      }
    }
  }
  
  /**
   * ツリーのクリックイベントの処理
   * <p>
   * 挿入されたノードの情報を画面に反映して、照会ボタンをクリックする。
   * @param obj ユーザオブジェクト
   * @param node 選択ノード
   * @param command コマンド
   * @param id 選択されたノードの所属先区分
   */
  public void treeClicked(Object obj, MutableTreeNode node, String command, Object id){

    //「挿入」の場合
    if(command.equals("挿入")){
      // Only the "挿入" command is handled. The user object must then be an FcrFileMngInfo.
      FcrFileMngInfo info = (FcrFileMngInfo)obj;
      this.partnerEntry.setSelectedItem(info.getPartnerName());
      this.fileEntry.setSelectedItem(info.getFileName());

      // 時間枠を設定する
      String date = info.getComEndDateTime();
      // The communication end time is preferred, and the range ends at its HHmm from characters 8
      // to 12. Otherwise the start, act and registration times are tried in that order, and the
      // range ends at 23:59.
      String toTime = null;
      if(date != null && !date.equals("")){
        // 通信終了
        toTime = date.substring(8,12);
      } else {
        date = info.getComStartDateTime();
        if(date == null || date.equals("")){
          date = info.getActDateTime();
          if(date == null || date.equals("")){
            date = info.getRegDateTime();
          }
        }
        // 最終時を設定する
        toTime = "2359";
      }

      // 取得した日付の開始時刻から終了時刻までを設定
      try {
        // Only the first 8 characters of the chosen timestamp are used as the date, and the range
        // always starts at 00:00.
        this.timePanelEntry.setFromDateValue(date.substring(0,8));
        this.timePanelEntry.setFromTimeValue("0000");
        this.timePanelEntry.setToTimeValue(toTime);        
      }catch(DateValueException de){
        ClientSys.println(ClientSys.WARNER, "FcLogEditController treeClicked " + de, this);
        // If the values are rejected, the warning is logged and the date fields are cleared. The
        // query still runs afterwards, and getInfo() will then fail validation.
        this.timePanelEntry.clearDateValue();
      }

      // Clicking the button triggers the "参照" query with the copied values. The log-kind radio is
      // not changed, so if the operation log is selected, the copied partner and file are ignored.
      this.referBtn.doClick();
      return;
    }
  }
}
