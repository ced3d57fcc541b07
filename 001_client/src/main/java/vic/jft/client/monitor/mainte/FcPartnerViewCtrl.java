/*
 * Shows one partner record read-only, using bordered labels, non-editable text fields and pairs of
 * code-switch labels and radio panels, all built in the constructor. init blanks every entry,
 * switches the three code panels back to HEX and selects the first tab. setInfo fills the entries
 * from an FcrPartnerInfo, turning integer codes into text through the FcConstants arrays, and
 * reads the current encoding from the system model on each call. A code outside an array's bounds
 * throws ArrayIndexOutOfBoundsException. getInfo always returns null and reset does nothing, so
 * nothing shown here flows back out.
 */
package vic.jft.client.monitor.mainte;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import vic.jft.client.monitor.FcConstants;
import vic.jft.client.monitor.FcCtrlBase;
import vic.jft.client.monitor.FcFormatTranslator;
import vic.jft.client.monitor.FcUserMng;
import vic.jft.client.repository.info.FcrPartnerInfo;
import vic.jft.client.repository.info.FcrSystemInfo;
import vic.jplan.swing.CodeSwitchLabel;
import vic.jplan.swing.CodeSwitchRadioPanel;

/**
 * 【コントロール】  パートナ情報ウィンドウ・コントロール
 * 
 */
public class FcPartnerViewCtrl extends FcCtrlBase
{
  //-- フィールド ------------------------------------------------------------------
  protected JLabel newRegDateEntry;       //登録日時入力
  protected JLabel lastUpdDateEntry;      //更新日時入力
  protected JLabel updCntEntry;           //更新回数入力
  protected JLabel partnerNameEntry;      //パートナ名入力
  protected CodeSwitchLabel partnerCodeEntry; //パートナコード入力
  /**
   * Radio panel bound to partnerCodeEntry at construction and started on CodeSwitchRadioPanel.HEX;
   * setInfo calls changeCode and setEncode on it before the label receives its text.
   */
  protected CodeSwitchRadioPanel partnerCodeRButtonEntry; 
  protected CodeSwitchLabel stationCodeEntry; //端末コード入力
  protected CodeSwitchRadioPanel stationCodeRButtonEntry;
  protected CodeSwitchLabel zenPasswdEntry;   //全銀パスワード入力
  protected CodeSwitchRadioPanel zenPasswdRButtonEntry;

  protected JLabel procedureTypeEntry;    //手順種別入力
  protected JLabel connectModeEntry;      //接続方式入力

  protected JTextField ipAddressEntry1;   //IPアドレス1入力
  protected JTextField ipAddressEntry2;   //IPアドレス2入力
  /**
   * The two buttons share one ButtonGroup, so at most one is selected. They only reflect which IP
   * address the record marks as chosen, and setInfo leaves both disabled.
   */
  protected JRadioButton ipAddress1RadioEntry;  //IPアドレス[1]オプション指定  
  protected JRadioButton ipAddress2RadioEntry;  //IPアドレス[2]オプション指定

  protected JLabel retransmitEntry;       //再送指定入力
  protected JLabel multiFileEntry;        //多重ファイル指定入力
  protected JLabel fileExistTimingEntry;  //ファイル存在確認入力
  protected JLabel maxTextLenEntry;       //最大テキスト長入力
  protected JLabel maxRetryCntEntry;      //最大再送回数入力
  protected JLabel retryIntvalEntry;      //再送インターバル入力

  protected JTextField nCommandEntry; //正常時実行コマンド入力
  protected JTextField nParameterEntry; //正常時実行パラメータ入力
  protected JTextField aCommandEntry; //異常時実行コマンド入力
  protected JTextField aParameterEntry; //異常時実行パラメータ入力

  /**
   * One lowered bevel border shared by every bordered component. It must be assigned before
   * createBorderedLabel runs, or those labels would get a null border.
   */
  protected Border border;                //装飾境界線

  //タブベースペイン
  protected JTabbedPane tab = new JTabbedPane();

  //constructor
  public FcPartnerViewCtrl()
  {
    //IDリソースセット
    setId(new Integer(PARTNER));

    //境界定義生成
    border = BorderFactory.createBevelBorder(BevelBorder.LOWERED);

    //--- 基本情報フィールドインスタンス生成 -------------------------
    //パートナ名
    partnerNameEntry = createBorderedLabel();
    //登録日時
    newRegDateEntry = new JLabel();
    //更新日時
    lastUpdDateEntry = new JLabel();
    //更新回数
    updCntEntry = new JLabel();
    // Right-aligned because it shows a number produced by Integer.toString.
    updCntEntry.setHorizontalAlignment(SwingConstants.RIGHT);
    //パートナコード
    partnerCodeEntry = new CodeSwitchLabel();
    // The code labels are not made by createBorderedLabel, so the shared border is set on each one
    // directly.
    partnerCodeEntry.setBorder(border);
    // Each panel is built with the label it drives and with HEX as its starting code.
    partnerCodeRButtonEntry = new CodeSwitchRadioPanel(partnerCodeEntry,
                                                       CodeSwitchRadioPanel.HEX);
    //端末コード
    stationCodeEntry = new CodeSwitchLabel();
    stationCodeEntry.setBorder(border);
    stationCodeRButtonEntry = new CodeSwitchRadioPanel(stationCodeEntry,
                                                       CodeSwitchRadioPanel.HEX);
    //全銀パスワード
    zenPasswdEntry = new CodeSwitchLabel();
    zenPasswdEntry.setBorder(border);
    zenPasswdRButtonEntry = new CodeSwitchRadioPanel(zenPasswdEntry,
                                                     CodeSwitchRadioPanel.HEX);    

    //手順種別
    procedureTypeEntry = createBorderedLabel();
    //接続方式
    connectModeEntry = createBorderedLabel();

    //IPアドレス１エントリ
    ipAddressEntry1 = new JTextField(18);
    // Kept non-editable, with the background copied from connectModeEntry so that these fields
    // match the display labels.
    ipAddressEntry1.setEditable(false);
    ipAddressEntry1.setBackground(connectModeEntry.getBackground());
    //IPアドレス２エントリ
    ipAddressEntry2 = new JTextField(18);
    ipAddressEntry2.setEditable(false);
    ipAddressEntry2.setBackground(connectModeEntry.getBackground());      
    //IPアドレス１オプション指定エントリ
    ipAddress1RadioEntry = new JRadioButton();
    //IPアドレス２オプション指定エントリ
    ipAddress2RadioEntry = new JRadioButton();
    // Both buttons get a zero-by-zero preferred size; setInfo still sets the selection they hold.
    ipAddress1RadioEntry.setPreferredSize(new Dimension());
    ipAddress2RadioEntry.setPreferredSize(new Dimension());

    //再送指定
    retransmitEntry = createBorderedLabel();
    //多重ファイル指定
    multiFileEntry = createBorderedLabel();
    //ファイル存在確認
    fileExistTimingEntry = createBorderedLabel();
    //最大テキスト長
    maxTextLenEntry = createBorderedLabel();
    // Counts and intervals are right-aligned, here and in the two entries below.
    maxTextLenEntry.setHorizontalAlignment(SwingConstants.RIGHT);
    //最大再送回数
    maxRetryCntEntry = createBorderedLabel();
    maxRetryCntEntry.setHorizontalAlignment(SwingConstants.RIGHT);
    //再送インターバル
    retryIntvalEntry = createBorderedLabel();
    retryIntvalEntry.setHorizontalAlignment(SwingConstants.RIGHT);
  
    // Command and parameter fields are 30 columns wide, read-only and use the label background;
    // init clears them with an empty string.
    nCommandEntry = new JTextField(30); //正常時実行コマンドエントリ生成
    nCommandEntry.setBackground(retryIntvalEntry.getBackground());
    nCommandEntry.setEditable(false);
    nParameterEntry = new JTextField(30); //正常時実行パラメータエントリ生成
    nParameterEntry.setBackground(retryIntvalEntry.getBackground());
    nParameterEntry.setEditable(false);
    aCommandEntry = new JTextField(30); //異常時実行コマンドエントリ生成
    aCommandEntry.setBackground(retryIntvalEntry.getBackground());
    aCommandEntry.setEditable(false);
    aParameterEntry = new JTextField(30); //異常時実行パラメータエントリ生成
    aParameterEntry.setBackground(retryIntvalEntry.getBackground());
    aParameterEntry.setEditable(false);

    //IPアドレスオプション項目グループ化
    ButtonGroup ipButtonGroup = new ButtonGroup();
    // Grouping makes selecting one button deselect the other, and setInfo relies on this when it
    // clicks only the chosen button.
    ipButtonGroup.add(ipAddress1RadioEntry);
    ipButtonGroup.add(ipAddress2RadioEntry);
  }

  //コンポーネント初期化(共通)
  //(Param)
  // partnerName:パートナ名
  public void init(Object partnerName)
  {
    //パートナ名(未設定)
    partnerNameEntry.setText(null);
    //登録日時(未設定)
    newRegDateEntry.setText(null);
    //更新日時(未設定)
    lastUpdDateEntry.setText(null);
    //更新回数(未設定)
    updCntEntry.setText(null);
    //パートナコード
    partnerCodeRButtonEntry.changeCode(CodeSwitchRadioPanel.HEX);
    //端末コード
    stationCodeRButtonEntry.changeCode(CodeSwitchRadioPanel.HEX);
    //全銀パスワード
    zenPasswdRButtonEntry.changeCode(CodeSwitchRadioPanel.HEX);
    //パートナコード(未設定)
    partnerCodeEntry.setText(null);
    //端末コード(未設定)
    stationCodeEntry.setText(null);
    //全銀パスワード(未設定)
    zenPasswdEntry.setText(null);

    //手順種別(未設定) 
    procedureTypeEntry.setText(null);
    //接続方式(未設定)
    connectModeEntry.setText(null);

    // The IP fields are cleared here, but their radio selection stays as it was until the next
    // setInfo.
    ipAddressEntry1.setText(null);  //IPアドレス1(未設定)
    ipAddressEntry2.setText(null);  //IPアドレス2(未設定)

    //再送指定(未設定)
    retransmitEntry.setText(null);
    //多重ファイル指定(未設定)
    multiFileEntry.setText(null);
    //ファイル存在確認(未設定)
    fileExistTimingEntry.setText(null);
    //最大テキスト長(未設定)
    maxTextLenEntry.setText(null);
    //最大再送回数(未設定)
    maxRetryCntEntry.setText(null);
    //再送インターバル(未設定)
    retryIntvalEntry.setText(null);

    //正常時実行コマンド(未設定)
    nCommandEntry.setText("");
    //正常時実行パラメータ(未設定)
    nParameterEntry.setText("");
    //異常時実行コマンド(未設定)
    aCommandEntry.setText("");
    //異常時実行パラメータ(未設定)
    aParameterEntry.setText("");

    //TabPane初期フォーカス設定
    tab.setSelectedIndex(0);
  }

  //情報セット処理
  //(Param)
  //  infoModel:パートナ情報
  public void setInfo(Object infoModel)
  {
    // A model of any other type throws ClassCastException here; a null model fails at the first
    // getter call.
    FcrPartnerInfo info = (FcrPartnerInfo)infoModel;

    //****** 基本情報フィールド ******
    //パートナ名
    partnerNameEntry.setText(info.getPartnerName());
    //登録日時
    newRegDateEntry.setText(FcFormatTranslator.formatDateString
                            (info.getMasterMngInfo().getNewRegDate()));
    //更新日時
    lastUpdDateEntry.setText(FcFormatTranslator.formatDateString
                             (info.getMasterMngInfo().getLastUpdDate()));
    //更新回数
    updCntEntry.setText(Integer.toString(info.getMasterMngInfo().getUpdCnt()));

    //パートナコード
    partnerCodeRButtonEntry.changeCode(CodeSwitchRadioPanel.HEX);
    //端末コード
    stationCodeRButtonEntry.changeCode(CodeSwitchRadioPanel.HEX);
    //全銀パスワード
    zenPasswdRButtonEntry.changeCode(CodeSwitchRadioPanel.HEX);
    //エンコード情報取得
    FcrSystemInfo sysInfo  = (FcrSystemInfo)FcUserMng.getSystemModel();
    // The encoding is taken from the global system model on every call. It is handed to all three
    // panels after they are switched to HEX and before the labels get their text.
    String encode = sysInfo.toStringEncode();

    //パートナコード・端末コード・全銀パスワード エンコードタイプ情報設定
    partnerCodeRButtonEntry.setEncode(encode);
    stationCodeRButtonEntry.setEncode(encode); 
    zenPasswdRButtonEntry.setEncode(encode); 
   
    //パートナコード
    partnerCodeEntry.setText(info.getPartnerCode());
    //端末コード
    stationCodeEntry.setText(info.getStationCode());
    //全銀パスワード
    zenPasswdEntry.setText(info.getZenPasswd()); 

    //****** 手順詳細タブフィールド ******
    //手順種別
    procedureTypeEntry.setText(FcConstants.procedureType[info.getProcedureType()]);
    //接続方式
    connectModeEntry.setText(FcConstants.connectMode[info.getConnectMode()]);

    //IPアドレス1情報
    ipAddressEntry1.setText(info.getIpAddress());
    // Scroll offset 0 makes the field show the start of the address rather than the position left
    // by the previous text.
    ipAddressEntry1.setScrollOffset(0);
    //IPアドレス2情報
    ipAddressEntry2.setText(info.getIpAddress2());
    ipAddressEntry2.setScrollOffset(0);
    //IPアドレス1・IPアドレス2の選択状態設定
    //IPアドレス1・IPアドレス2をアクティブにする
    ipAddress1RadioEntry.setEnabled(true); 
    // The buttons are enabled first because doClick on a disabled button does not change its
    // selection.
    ipAddress2RadioEntry.setEnabled(true); 

    //IPアドレス1指定時の処理
    if(info.isIp1Selected()){
      // doClick selects this button and, through the group, clears the other one; it also fires
      // the button's action listeners.
      ipAddress1RadioEntry.doClick(); 
    //IPアドレス2指定時の処理
    }else{
      ipAddress2RadioEntry.doClick(); 
    }
    
    //IPアドレス1・IPアドレス2を非アクティブにする
    ipAddress1RadioEntry.setEnabled(false); 
    // Disabled again so the operator cannot change the selection shown.
    ipAddress2RadioEntry.setEnabled(false); 

    //再送指定
    retransmitEntry.setText(FcConstants.existence[info.getRetransmit()]);
    //多重ファイル
    multiFileEntry.setText(FcConstants.existence[info.getMultiFile()]);
    //ファイル存在確認
    fileExistTimingEntry.setText
      (FcConstants.fileExistTiming[info.getFileExistTiming()]);

    //最大テキスト長情報
    if(info.getMaxTextLen() > 0){
      // Only positive lengths are written. For 0 or less the label keeps its previous text, which
      // is blank only if init ran first.
      maxTextLenEntry.
        setText(Integer.toString(info.getMaxTextLen())); 
    }
    //最大再送回数情報
    int maxRetryCnt = info.getMaxRetryCnt();
    // -1 is shown as the word 無限 (unlimited); any other value is printed as it is, so 5 becomes
    // "5".
    if(maxRetryCnt == -1){
      maxRetryCntEntry.setText("無限"); 
    }else{
      maxRetryCntEntry.setText(Integer.toString(maxRetryCnt)); 
    }

    //再送間隔時間情報
    retryIntvalEntry.setText(Integer.toString(info.getRetryInterval
      ())); 

    //**** 実行キーワードタブフィールド ****/
    //正常時実行コマンド
    nCommandEntry.
      setText(convToEmp(info.getNormalActionJob().getCommand())); 
    //正常時実行パラメータ
    nParameterEntry.
      setText(convToEmp(info.getNormalActionJob().getParameter()));
    //異常時実行コマンド
    aCommandEntry.
      setText(convToEmp(info.getErrorActionJob().getCommand()));
    //異常時実行パラメータ
    aParameterEntry.
      setText(convToEmp(info.getErrorActionJob().getParameter()));

    //表示先頭リセット(正常時)
    nCommandEntry.setScrollOffset(0);
    // The offsets are reset after all four texts are set, so each field shows the beginning of its
    // text.
    nParameterEntry.setScrollOffset(0);

    //表示先頭リセット(異常時) 
    aCommandEntry.setScrollOffset(0);
    aParameterEntry.setScrollOffset(0);
  }
  
  //情報取得処理
  public Object getInfo()
  { return null;
  }

  //再設定
  public void reset(){}

  //--*******************************************************************
  //内部メソッド
  //--*******************************************************************

  //装飾ラベル生成
  private JLabel createBorderedLabel()
  {
    // Reads the border field, so this helper can only be used after the constructor has created
    // that border.
    JLabel result = new JLabel();
    result.setBorder(border);
    return result;
  }

}
