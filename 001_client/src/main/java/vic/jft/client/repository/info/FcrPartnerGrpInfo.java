package vic.jft.client.repository.info;

import vic.jplan.util.InfoModel;

/**
 * 取引先グループ名クラス
 */
public class FcrPartnerGrpInfo extends InfoModel implements FcrPartnerGrpModel {
	static final long serialVersionUID = -1901794794246426985L;
	
	/** 取引先グループ名 */
	public String partnerGrpName;
	/** 取引先名 */
	public String partnerName;
	
	/**
	 * コンストラクタ
	 */
	public FcrPartnerGrpInfo() {
		// Both names start null.
		this(null, null);
	}
	
	/**
	 * コンストラクタ
	 * @param partnerGrpName 取引先グループ名
	 * @param partnerName 取引先名
	 */
	public FcrPartnerGrpInfo(String partnerGrpName, String partnerName) {
		// Both names are stored as given, with no check for null or empty values.
		this.partnerGrpName = partnerGrpName;
		this.partnerName = partnerName;
	}
	
	/**
	 * 取引先グループ名設定
	 * @param partnerGrpName 取引先グループ名
	 */
	public void setPartnerGrpName(String partnerGrpName) {
		this.partnerGrpName = partnerGrpName;
	}
	
	/**
	 * 取引先グループ名取得
	 * @return 取引先グループ名
	 */
	public String getPartnerGrpName() {
		return this.partnerGrpName;
	}
	
	/**
	 * 取引先名設定
	 * @param partnerName 取引先名
	 */
	public void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}
	
	/**
	 * 取引先名取得
	 * @return 取引先名
	 */
	public String getPartnerName() {
		return this.partnerName;
	}
	
	/**
	 * オブジェクトクリア
	 */
	public void clear() {
		// Only the parent clear runs. This class resets none of its own fields.
		super.clear();
	}

}
