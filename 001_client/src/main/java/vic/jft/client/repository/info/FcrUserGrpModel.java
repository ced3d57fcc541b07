package vic.jft.client.repository.info;

/**
 *  UserGrp の Model インターフェース
 * 
 */
public interface FcrUserGrpModel extends FcrInfoModel {
  /**
   *  業務グループ名(default)
   *  
   * @see #setUserGrpName(String)
   * @see #getUserGrpName()
 */
  public static final String GRP_DEFAULT = "default";

  /**
   *  業務グループ名を設定する。
   *  
   * @param userGrpName	業務グループ名
 */
  public void setUserGrpName(String userGrpName);

  /**
   *  業務グループ名を取得する。
   *  
   * @return	業務グループ名
 */
  public String getUserGrpName();

}
