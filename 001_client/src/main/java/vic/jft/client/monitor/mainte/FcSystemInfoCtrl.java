/*
 * Edits the system settings. The constructor builds combo boxes, a limited text field and bounded
 * spin fields, and seeds the spin values from a default FcrSystemInfo. init blanks every entry
 * when the inherited mode is 更新, and setInfo fills the entries from a model and keeps that model
 * in info. getInfo checks the entries from top to bottom and stops at the first problem: it
 * focuses an empty or unselected entry and returns null, or returns a message string for an
 * out-of-range value. If every check passes it returns a new FcrSystemInfo, and reset reloads the
 * kept model.
 */
package vic.jft.client.monitor.mainte;

import javax.swing.JComboBox;

import vic.jft.client.monitor.FcConstants;
import vic.jft.client.monitor.FcMainteCtrlBase;
import vic.jft.client.repository.info.FcrSystemInfo;
import vic.jplan.swing.LimitedComboBoxEditor;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.SpinTextField;

/**
 * 【コントロール】 システム情報コントロールクラス
 * 
 */

public class FcSystemInfoCtrl extends FcMainteCtrlBase 
{
  //--*******************************************************************
  //フィールド
  //--*******************************************************************
  //エンコードタイプエントリ
  protected JComboBox encodeEntry;           

  //最大テキスト長エントリ           
  protected JComboBox maxTextLenEntry;         
  //最大テキスト長編集用エディタ 
  protected LimitedComboBoxEditor maxTextLenEditEntry = null;

  //通信サブレイヤ仕様エントリ           
  protected JComboBox subLayerEntry;           
  
  //連続受信回数エントリ
  protected SpinTextField windowSizeEntry;           
  
  //セッション切断タイマ値エントリ
  protected SpinTextField sessionCloseTimerEntry;           
  
  //無通信監視タイマ値エントリ
  protected SpinTextField noCommunicationTimerEntry;           
  
  //バインドアドレスエントリ
  protected LimitedTextField bindAddrEntry;           

  //取引先ポート番号エントリ
  protected SpinTextField serverPortEntry;           

  //着信サービスエントリ
  protected JComboBox arrivalServiceEntry;           

  //ファイル管理保持日数エントリ   
  protected SpinTextField fileMngKeepDaysEntry;  

  //ログファイル保持日数エントリ 
  protected SpinTextField logFileKeepDaysEntry;

  
  //システム情報
  private FcrSystemInfo info = new FcrSystemInfo();

  //ＩＤ
  protected Integer id = new Integer(SYSTEM);

  //--*******************************************************************
  //構築
  //--*******************************************************************
  public FcSystemInfoCtrl(){

    //ＩＤ設定
    setId(id);

    //エンコードタイプコンボボックス生成
    encodeEntry = new JComboBox(FcConstants.encode); 

    //最大テキスト長コンボボックス生成 
    maxTextLenEntry = new JComboBox(FcConstants.maxTextLen); 
    //コンボボックス編集用テキストフィールド生成
    maxTextLenEditEntry = new LimitedComboBoxEditor(5,2); 
    //コンボボックス編集用エディタ設定 
    maxTextLenEntry.setEditor(maxTextLenEditEntry); 
    //コンボボックス編集アクティブ化 
    maxTextLenEntry.setEditable(true);

    //通信サブレイヤ仕様コンボボックス生成 
    subLayerEntry = new JComboBox(FcConstants.subLayer); 

    //連続受信回数 
    windowSizeEntry = new SpinTextField(info.getWindowSize(), 
                                        15, 
                                        1); 

    //セッション切断タイマ値 
    sessionCloseTimerEntry = 
      new SpinTextField(info.getSessionCloseTimer(), 
                        300, 
                        0); 

    //無通信監視タイマ値 
    noCommunicationTimerEntry = 
      new SpinTextField(info.getNoCommunicationTimer(), 
                        300, 
                        0); 

    //バインドアドレスエントリ作成
    bindAddrEntry = new LimitedTextField(19); 
    bindAddrEntry.setMode(0); 
    bindAddrEntry.addCheckElement("."); 

    //取引先ポート番号
    serverPortEntry = new SpinTextField(info.getServerPort(), 
                                        65535, 0); 

    //着信サービス
    arrivalServiceEntry = new JComboBox(FcConstants.existence); 

    //ファイル管理保持日数エントリ     
    fileMngKeepDaysEntry = new SpinTextField(info.getFileMngKeepDays(), 
                                             999, 1); 
    //ログファイル保持日数エントリ    
    logFileKeepDaysEntry = new SpinTextField(info.getLogFileKeepDays(), 
                                             999, 1); 
  }


  //--*******************************************************************
  //オーバーライド
  //--*******************************************************************
  //初期化
  public void init(Object command){ 
    // The base init runs first; the mode test below reads the inherited mode only after it.
    super.init(command); 

    // Only update mode (更新) blanks the entries; in any other mode they keep whatever they already
    // held.
    if(mode.equals("更新")) { 

      //エンコードタイプ(未設定)
      encodeEntry.getModel().setSelectedItem(null); 

      //最大テキスト長(未設定)
      maxTextLenEntry.getModel().setSelectedItem(null); 

      //通信サブレイヤ仕様(未設定)
      subLayerEntry.getModel().setSelectedItem(null); 

      //連続受信回数(未設定)
      windowSizeEntry.clearTextValue(); 

      //セッション切断タイマ値(未設定)
      sessionCloseTimerEntry.clearTextValue(); 

      //無通信監視タイマ値(未設定)
      noCommunicationTimerEntry.clearTextValue(); 

      //バインドアドレス(未設定)
      bindAddrEntry.setText(null); 

      //取引先ポート番号(未設定)
      serverPortEntry.clearTextValue(); 

      //着信サービス(未設定)
      arrivalServiceEntry.getModel().setSelectedItem(null);

      //ファイル管理保持日数(未設定) 
      fileMngKeepDaysEntry.clearTextValue(); 

      //ログファイル保持日数(未設定)
      logFileKeepDaysEntry.clearTextValue(); 
    }
  }

  //情報文字列セット
  public void setInfo(Object infoModel){ 

    // The model is kept so that reset can reapply it and getInfo can copy its master management
    // info in update mode; a model of another type throws ClassCastException. The window size
    // entry is filled only when isSubLayerOption is true and is cleared otherwise.
    info = (FcrSystemInfo)infoModel; 

    //エンコードタイプ
    encodeEntry.setSelectedIndex(info.getEncode()); 

    //最大テキスト長 
    ((LimitedComboBoxEditor)maxTextLenEntry.getEditor()).
      setText(Integer.toString(info.getMaxTextLen())); 
    // The constructor installed maxTextLenEditEntry as the combo's editor, so getEditor returns
    // that same object. Both statements write the text that getInfo later reads back from
    // maxTextLenEditEntry.
    maxTextLenEditEntry.setText
      (Integer.toString(info.getMaxTextLen())); 

    //通信サブレイヤ仕様
    subLayerEntry.setSelectedIndex(info.getSubLayer()); 

    //通信サブレイヤオプション指定時は項目入力
    if(info.isSubLayerOption()){
      //連続受信回数(項目入力)
      windowSizeEntry.setTextValue(info.getWindowSize()); 

      //それ以外は項目は空白
    }else{ 
      //連続受信回数(未設定)
      windowSizeEntry.clearTextValue(); 
    }

    //セッション切断タイマ値
    sessionCloseTimerEntry.setTextValue
      (info.getSessionCloseTimer()); 

    //無通信監視タイマ値
    noCommunicationTimerEntry.setTextValue
      (info.getNoCommunicationTimer()); 

    //バインドアドレス
    bindAddrEntry.setText(info.getBindAddress()); 
    // Scroll offset 0 shows the start of the address.
    bindAddrEntry.setScrollOffset(0); 

    //取引先ポート番号
    serverPortEntry.setTextValue(info.getServerPort()); 

    //着信サービス
    arrivalServiceEntry.setSelectedIndex(info.getArrivalService());

    //ファイル管理保持日数  
    fileMngKeepDaysEntry.setTextValue(info.getFileMngKeepDays()); 

    //ログファイル保持日数
    logFileKeepDaysEntry.setTextValue(info.getLogFileKeepDays()); 
  }

  //情報の取得(画面入力情報→マスタ操作情報)
  public Object getInfo(){

    String strmaxTextLen;    //最大テキスト長
    int lmaxTextLen;         //最大テキスト長下限値
    int hmaxTextLen;         //最大テキスト長上限値

    String strwindowSize;    //連続受信回数

    // Results go into a fresh object, so a failed check leaves the kept info untouched.
    FcrSystemInfo monitorInfo = new FcrSystemInfo(); //システム情報

    //エンコードタイプ
    if(encodeEntry.getSelectedIndex() < 0){
      // A negative index means nothing is selected, which counts as missing input: focus moves to
      // the entry and null is returned.
      encodeEntry.requestFocus(); 
      return null; 
    }
    // The selected index itself is stored as the encoding code, matching how setInfo selects by
    // info.getEncode().
    monitorInfo.setEncode(encodeEntry.getSelectedIndex()); 

    //最大テキスト長
    strmaxTextLen = maxTextLenEditEntry.getText(); 

    //未入力エラーの場合
    if(strmaxTextLen == null || strmaxTextLen.equals("")){
      // Empty text counts as missing input and returns null; an out-of-range value returns a
      // message instead.
      maxTextLenEditEntry.requestFocus(); 
      return null; 

      //入力範囲エラーの場合
    }else{
      // The bounds come from the first and last entries of FcConstants.maxTextLen, so that list
      // must hold integer strings in ascending order. A typed value below the first entry or above
      // the last one returns the range message.
      lmaxTextLen = Integer.parseInt(FcConstants.maxTextLen[0]);
      hmaxTextLen = Integer.parseInt
        (FcConstants.maxTextLen[FcConstants.maxTextLen.length
                                - 1]); 
      // Text that is not an integer makes parseInt throw NumberFormatException instead of
      // returning a message.
      if(Integer.parseInt(strmaxTextLen) < lmaxTextLen ||
         Integer.parseInt(strmaxTextLen) > hmaxTextLen){
        maxTextLenEditEntry.requestFocus(); 
        return "入力された値の範囲が正しくありません"; 
      }
    }
    monitorInfo.setMaxTextLen(Integer.parseInt(strmaxTextLen)); 

    //通信サブレイヤ仕様
    if(subLayerEntry.getSelectedIndex() < 0){
      subLayerEntry.requestFocus(); 
      return null; 
    }
    // Only the SL_OPTION choice requires a window size and stores one.
    monitorInfo.setSubLayer(subLayerEntry.getSelectedIndex());

    //通信サブレイヤ仕様の選択位置が1の場合は項目入力チェック
    if(subLayerEntry.getSelectedIndex() == FcrSystemInfo.SL_OPTION){

      //未入力エラーの場合
      strwindowSize = windowSizeEntry.getTextStringValue();
      if(strwindowSize == null || strwindowSize.equals("")){
        windowSizeEntry.requestFocus();
        return null;

        //入力範囲エラーの場合
      }else{
        // An out-of-range value returns the message string, not null.
        if(!windowSizeEntry.isValidRange()){
          windowSizeEntry.requestFocus();
          return "入力された値の範囲が正しくありません";
        }
      }
      // With any other sub-layer choice the window size is never set, so it keeps the
      // FcrSystemInfo default.
      monitorInfo.
        setWindowSize(windowSizeEntry.getTextValue());
    }

    //セッション切断タイマ値
    //未入力エラーの場合
    if(sessionCloseTimerEntry.getTextStringValue() == null ||
       sessionCloseTimerEntry.getTextStringValue().equals("")){
      sessionCloseTimerEntry.requestFocus();
      return null;

      //入力範囲エラーの場合
    }else{
      // The remaining spin fields repeat this pattern: empty text returns null, an invalid range
      // returns the message, and otherwise the value is stored.
      if(!sessionCloseTimerEntry.isValidRange()){
        sessionCloseTimerEntry.requestFocus();
        return "入力された値の範囲が正しくありません";
      }
    }
    monitorInfo.
      setSessionCloseTimer(sessionCloseTimerEntry.getTextValue());

    //無通信監視タイマ値
    //未入力エラーの場合
    if(noCommunicationTimerEntry.getTextStringValue() == null ||
       noCommunicationTimerEntry.getTextStringValue().equals("")){
      noCommunicationTimerEntry.requestFocus();
      return null;

      //入力範囲エラーの場合
    }else{
      if(!noCommunicationTimerEntry.isValidRange()){
        noCommunicationTimerEntry.requestFocus();
        return "入力された値の範囲が正しくありません";
      }
    }
    monitorInfo.
      setNoCommunicationTimer(noCommunicationTimerEntry.getTextValue());

    //バインドアドレス
    if(bindAddrEntry.getText().equals("")){
      // The bind address only has to be non-empty; its content is not checked here.
      bindAddrEntry.requestFocus();
      return null;
    }
    //バインドアドレスセット
    monitorInfo.setBindAddress(bindAddrEntry.getText());

    //取引先ポート番号
    if(serverPortEntry.getTextStringValue() == null ||
       serverPortEntry.getTextStringValue().equals("")){
      serverPortEntry.requestFocus();
      return null;

      //入力範囲エラーの場合
    }else{
      if(!serverPortEntry.isValidRange()){
        serverPortEntry.requestFocus();
        return "入力された値の範囲が正しくありません";
      }
    }
    monitorInfo.setServerPort(serverPortEntry.getTextValue());

    //着信サービス
    if(arrivalServiceEntry.getSelectedIndex() < 0){
      arrivalServiceEntry.requestFocus();
      return null;
    }
    monitorInfo.setArrivalService
      (arrivalServiceEntry.getSelectedIndex());

    //ファイル管理保持日数
    if(fileMngKeepDaysEntry.getTextStringValue() == null ||
       fileMngKeepDaysEntry.getTextStringValue().equals("")){
      fileMngKeepDaysEntry.requestFocus();
      return null;

      //入力範囲エラーの場合
    }else{
      if(!fileMngKeepDaysEntry.isValidRange()){
        fileMngKeepDaysEntry.requestFocus();
        return "入力された値の範囲が正しくありません";
      }
    }
    monitorInfo.setFileMngKeepDays
      (fileMngKeepDaysEntry.getTextValue());

    //ログファイル保持日数
    if(logFileKeepDaysEntry.getTextStringValue() == null ||
       logFileKeepDaysEntry.getTextStringValue().equals("")){
      logFileKeepDaysEntry.requestFocus();
      return null;

      //入力範囲エラーの場合
    }else{
      if(!logFileKeepDaysEntry.isValidRange()){
        logFileKeepDaysEntry.requestFocus();
        return "入力された値の範囲が正しくありません";
      }
    }
    monitorInfo.setLogFileKeepDays
      (logFileKeepDaysEntry.getTextValue());

    //マスタ管理情報セット  
    if(mode.equals("更新")){
      // Update mode carries over the master management info from the last setInfo model, or from
      // the default-constructed info if setInfo was never called. Other modes leave it unset.
      monitorInfo.setMasterMngInfo(info.getMasterMngInfo());
    }
    
    // Callers tell the outcomes apart by the result: null for missing input, a String for a range
    // error, and an FcrSystemInfo on success.
    return monitorInfo; 
  }

  //再設定
  public void reset(){
    // Reapplies the last model given to setInfo; before any such call, this is the default
    // FcrSystemInfo created with the field.
    setInfo(info); 
  }
}
