package vic.jft.client.repository.info;

/**
 *  StatusModel の Model インターフェース
 * 
 */
public interface FcrStatusModel extends FcrInfoModel {
  /**
   *  状態を設定する。
   *
   *  @param status 状態
   
 */
  public void setStatus(int status); 
 
  /**
   *  状態を取得する。
   *
   *  @return	状態
   
 */
  public int getStatus();
}
