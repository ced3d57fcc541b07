package vic.jft.client.repository.info;

/**
 *  Partner の Model インターフェース
 * 
 */
public interface FcrPartnerModel extends FcrInfoModel {
  /**
   *  パートナ名を設定する。
   * 
   * @param partnerName	パートナ名
   
 */
  public void setPartnerName(String partnerName);
  /**
   *  パートナ名を取得する。
   * 
   * @return	パートナ名
   
 */
  public String getPartnerName();
}
