package vic.jft.client.repository.info;

/**
 *  User の ModelBasic インターフェース
 * 
 */
public interface FcrUserModel extends FcrInfoModel {
  /** 管理者(ID：<B> admin </B>) を表す値  */
  public static final String ADMIN = "admin";
  /** 開発者を表す値  */
  public static final String VIC = "victokai";

  /**
   *  ユーザIDを設定する。
   *  
   * @param userID 　ユーザID
 */
  public void setUserID(String userID);

  /**
   *  ユーザIDを取得する。
   *  
   * @return　ユーザID
 */
  public  String getUserID();

  /**
   *  ユーザ名を設定する。
   *  
   * @param userName 　ユーザ名
 */
  public void setUserName(String userName);

  /**
   *  ユーザ名を表す値を取得する。
   *  
   * @return 　ユーザ名
 */
  public  String getUserName();

  /**
   *  所属するUser_Groupを設定する。
   *  
   * @param userGrpName 　業務グループ名
 */
  public void setUserGrpName(String userGrpName);

  /**
   *  所属する業務グループを取得する。
   *  
   * @return　業務グループ名
   
 */
  public  String getUserGrpName();

  /**
   *  管理者か判定する
   * @return　管理者は<B>true</B>、そうでなければ<B>false</B>
   
 */
  public boolean isAdmin();

  /**
   *  開発者か判定する
   * @return　開発者は<B>true</B>、そうでなければ<B>false</B>
   
 */
  public boolean isVIC();
}
