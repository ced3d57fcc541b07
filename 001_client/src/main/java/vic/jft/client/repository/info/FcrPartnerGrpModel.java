package vic.jft.client.repository.info;

/**
 * 取引先グループインターフェース
 */
public interface FcrPartnerGrpModel extends FcrInfoModel {
	/**
	 * 取引先グループ名設定
	 * @param partnerGrpName 取引先グループ名
	 */
	public void setPartnerGrpName(String partnerGrpName);
	
	/**
	 * 取引先グループ名取得
	 * @return 取引先グループ名
	 */
	public String getPartnerGrpName();
	
	/**
	 * 取引先名設定
	 * @param partnerName 取引先名
	 */
	public void setPartnerName(String partnerName);
	
	/**
	 * 取引先名取得
	 * @return 取引先名
	 */
	public String getPartnerName();
	
}
