/*
 * Supplies empty defaults for the FcCtrl methods plus two null and empty string converters. Its
 * actionPerformed records, once per instance, which listener handled the preceding event, then
 * dispatches as FcActionBase does.
 */
package vic.jft.client.monitor;

import java.awt.event.ActionEvent;

public class FcCtrlBase extends FcActionBase implements FcCtrl{

  public FcActionBase originalInvokeInstance = null;

  //このメソッドは各制御クラスで実装する
  public void init( Object commad ) {}

  // 各制御クラスで実装すること
  // 表示する情報を設定する。
  public void setInfo(Object infoModel){}

  // 各制御クラスで実装すること
  // 画面から入力されたデータを取り出す。
  public Object getInfo(){
    return( null );
  }

  // 各制御クラスで実装すること
  // 入力フィールドをクリアする。
  public void reset(){}

  // 最初にボタンがおされたインスタンスを退避
  public void actionPerformed( ActionEvent e ) {
    // invokeInstance still names the previous event's listener here because super updates it
    // afterwards; on the first event overall it is null, so capture retries next time.
    if( originalInvokeInstance == null )
      originalInvokeInstance = invokeInstance;
    super.actionPerformed( e );
  }

  public static String convToNull( String before ) {
    String after;
    // Null and empty both become null; "a" is returned unchanged.
    if( before == null || before.length( ) == 0 )
      after = null;
    else
      after = before;
    return( after );
  }

  public static String convToEmp( String before ) {
    String after;
    // The inverse of convToNull: only null becomes "", and other strings pass through.
    if( before == null )
      after = "";
    else
      after = before;
    return( after );
  }
}
