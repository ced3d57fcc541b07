/*
 * Pairs a user record with an old password, held Base64-encoded in the field and decoded by
 * getOldPassword, which returns null if decoding fails.
 */
package vic.jft.client.repository.info;

import vic.jplan.util.base64.Base64Decoder;
import vic.jplan.util.base64.Base64Encoder;
import vic.jplan.util.base64.Base64FormatException;

/**
 *  BusinessModelクラス (User情報と旧パスワードを保持)
 * 
 */
public class FcrUserWindowInfo implements FcrInfoModel {

  private String oldPassword;

  private FcrUserInfo userInfo;

  /**
   *  旧パスワードを設定する。
   * 
   * @param oldPassword	旧パスワード
 */
  public void setOldPassword(String oldPassword) {
    Base64Encoder  b64e = new Base64Encoder(oldPassword);
    this.oldPassword = b64e.processString();
  }

  /**
   *  旧パスワードを取得する。
   * 
   * @return 旧パスワード
 */
  public String getOldPassword() {
    Base64Decoder b64d = new Base64Decoder(oldPassword);
    try{
      return b64d.processString();
    }catch(Base64FormatException e) {
      return null;
    }
  }

  public void setUserInfo(FcrUserInfo  userInfo) {
    this.userInfo = userInfo;
  }

  public FcrUserInfo  getUserInfo() {
    return userInfo;
  }

  public void clear() {
    // Clears the held user record in place, so userInfo must be set first or this throws
    // NullPointerException.
    userInfo.clear();
    oldPassword = null;
  }
}
