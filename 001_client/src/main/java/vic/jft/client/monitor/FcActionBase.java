/*
 * Routes Swing action events through state shared by every instance. actionPerformed stores the
 * event source, its action command and an identifier in static fields. The identifier is the
 * button text when no id was set. It then records the receiving listener and calls action() on the
 * single static firedInstance. setFiredInstance must have been called before any event arrives, or
 * the dispatch has nothing to call.
 */
package vic.jft.client.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;

import javax.swing.AbstractButton;

public class FcActionBase extends Observable implements ActionListener{

  //ボタンが所属する制御クラスの固有文字列
  public static Object currId = null;

  //押されたボタンのコマンドを格納
  public static String command = null;

  //イベントの発生元オブジェクト
  public static Object object = null;

  //ボタンが所属する制御クラスの識別子
  private Object id = null;

  //ボタンが押さる前にインスタンスを用意し、ボタンを押されたタイミングで
  //そのインスタンスの action( )メソッドを呼び出す対象のインスタンスを
  //退避する変数。
  //action() は各制御クラスでオーバーライドして使う。
  protected static FcActionBase firedInstance = null;

  //actionPerformed のボタンを押されたタイミングで
  //設定されるインスタンス
  protected static FcActionBase invokeInstance = null;

  protected void setFiredInstance( FcActionBase instance ) {
    // firedInstance is static, so each call replaces the target for every listener, not just this
    // one.
    this.firedInstance = instance;
  }

  protected void setId( Object id ) {
    this.id = id;
  }

  //ボタンが押されたタイミングで呼ばれるメソッド。
  //コマンドと、OWNERをセットし、予め用意されていたインスタンスの
  //action() を呼び出します。
  public void actionPerformed( ActionEvent e ) {

    object = e.getSource( );

    if( id == null && object instanceof AbstractButton )
      currId = ( ( AbstractButton )object ).getText( );
    else
      currId = id;

    if( object instanceof AbstractButton )
      command = ( ( AbstractButton )object ).getActionCommand( );

    invokeInstance = this;
    // The handler that runs is the instance last passed to setFiredInstance, which need not be
    // this listener.
    firedInstance.action( );
  }

  //このメソッドは各制御クラスでオーバーライドする。
  public void action( ) {}

}
