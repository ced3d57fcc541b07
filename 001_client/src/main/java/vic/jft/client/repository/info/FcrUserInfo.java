package vic.jft.client.repository.info;

import vic.jplan.util.InfoModel;
import vic.jplan.util.base64.Base64Decoder;
import vic.jplan.util.base64.Base64Encoder;
import vic.jplan.util.base64.Base64FormatException;

/**
 *  User のビジネスクラス
 * 
 */
public class FcrUserInfo extends InfoModel implements FcrUserModel {

  static final long serialVersionUID = -7014736286183076215L;

  public String userID;

  private String password;

  public String userName = null;

  public String userGrpName = null;

  public String userInfo = null;

  public FcrUserInfo() {}

  public FcrUserInfo(String userID, String userName) {
    this(userID, userID, "default", userName, null);
  }

  public FcrUserInfo(
    String  userID,
    String  password,
    String  userGrpName,
    String  userName,
    String  userInfo) {

    setUserID(userID);
    setPassword(password);
    setUserName(userName);
    setUserGrpName(userGrpName);
    setUserInfo(userInfo);

  }

  /**
   *  ユーザIDを設定する。
   *  
   * @param userID ユーザID
 */
  public void setUserID(String userID) {
    this.userID = userID;
  }

  /**
   *  ユーザIDを取得する。
   *  
   * @return ユーザID
 */
  public String getUserID() {
    return userID;
  }

  /**
   *  パスワードを設定する。
   *  
   * @param password パスワード
 */
  public void setPassword(String password) {
    Base64Encoder  b64e = new Base64Encoder(password);
    this.password = b64e.processString();
  }

  /**
   *  パスワードを取得する。
   *  
   * @return	パスワード
 */
  public String getPassword() {
    Base64Decoder b64d = new Base64Decoder(password);
    try{
      return b64d.processString();
    }catch(Base64FormatException e) {
      return null;
    }
  }

  /**
   *  所属業務グループ名を設定する。
   *  
   * @param userGrpName 所属業務グループ名
 */
  public void setUserGrpName(String userGrpName) {
    this.userGrpName = userGrpName;
  }

  /**
   *  所属業務グループ名を取得する。
   *  
   * @return	所属業務グループ名
 */
  public String getUserGrpName() {
    return userGrpName;
  }

  /**
   *  ユーザ名を設定する。
   *  
   * @param userName ユーザ名
 */
  public void setUserName(String userName) {
    this.userName = userName;
  }

  /**
   *  ユーザ名を取得する。
   *  
   * @return	ユーザ名
 */
  public String getUserName() {
    return userName;
  }

  /**
   *  ユーザ情報を設定する。
   *  
   * @param userInfo ユーザ情報
 */
  public void setUserInfo(String userInfo) {
    this.userInfo = userInfo;
  }

  /**
   *  ユーザ情報を取得する。
   *  
   * @return	ユーザ情報
 */
  public String getUserInfo() {
    return userInfo;
  }

  /**
   *  管理者か判定
   * 
   * @return	管理者は<B> true </B>、そうでなければ <B> false </B>
 */
  public boolean isAdmin() {
    return ADMIN.equals(userID);
  }

  /**
   *  開発者か判定
   * 
   * @return	開発者は<B> true </B>、そうでなければ <B> false </B>
 */
  public boolean isVIC() {
    return VIC.equals(userID);
  }

  /**
   *  オブジェクトの保持情報をクリアする
   *
 */
  public void clear() {
    super.clear();
    userGrpName = "default";
    password = null;
  }

}
