package vic.jft.client.monitor;

/*
 * 制御クラスの際
 * 「FcCommands」を継承して下さい。
*/
public interface FcCtrl extends FcCommands{

  //各制御クラスで実装すること
  public void init( Object parent );

  //各制御クラスで実装すること
  //表示する情報を設定する。
  public void setInfo( Object infoModel );

  //各制御クラスで実装すること
  //画面から入力されたデータを取り出す。
  public Object getInfo();

  //各制御クラスで実装すること
  //入力フィールドをクリアする。
  public void reset();
}
