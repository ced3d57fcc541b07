package vic.jft.client.util;

import vic.jplan.util.DException;

/**
 * クライアント通信エラーを表わすExceptionクラス。
 * 
 */
@SuppressWarnings("serial")
public class ClientException extends DException {

  /** メッセージキー */
  private String key = null;
  
  
  /**
   * デフォルトコンストラクタ
   */
  public ClientException() {
    super();
  }
  
  
  /**
   * 機能概要：コンストラクタ。<br>
   * @param s メッセージ
   */
  public ClientException(String s) {
    super(s);
  }
  
  
  /**
   * 機能概要：コンストラクタ。<br>
   * @param dex 親例外クラス
   * @param s メッセージ
   */
  public ClientException(Exception dex, String s) {
    super(dex, s);
  }
  
  
  /**
   * 機能概要：コンストラクタ。<br>
   * @param s メッセージ
   * @param key メッセージキー
   */
  public ClientException(String s, String key) {
    super(s);
    setKey(key);
  }
  
  
  /**
   * 機能概要：コンストラクタ。<br>
   * @param dex 親例外クラス
   * @param s メッセージ
   * @param key メッセージキー
   */
  public ClientException(Exception dex, String s, String key) {
    super(dex, s);
    setKey(key);
  }
  
  
  /**
   * 機能概要：メッセージキーセット。<br>
   * @param key メッセージキー
   */
  public void setKey(String key) {
    this.key = key;
  }
  
  
  /**
   * 機能概要：メッセージキー取得。<br>
   * @return メッセージキー
   */
  public String getKey() {
    return key;
  }
  
  
  /**
   * 機能概要：メッセージ取得。<br>
   * <pre>
   * superのgetMessage()に親例外クラス情報をつける以外は同じ
   * </pre>
   * @return メッセージ
   */
  @Override
  public String getMessage() {
    String msg = super.getMessage();
    
    if (super.getDetail() != null) {
      msg += " dex:" + super.getDetail().toString();
    }
    
    return msg;
  }
}
