package vic.jft.client.message;

import vic.jft.client.repository.info.FcrPartnerModel;

/**
 * 着信情報メッセージ。
 * 
 */
public class FcmArrivalMsg extends FcmBaseMsg {
	
	public static final String CM_ARRIVAL = "着信";
	
	/**
	 * 相手先コードの設定。
	 *
	 * @param partnerCode 相手先コード
	 */
	public void setPartnerCode(String partnerCode) {
		// partnerCode, stationCode and partnerModel are set independently and start null; nothing
		// here keeps them consistent.
		this.partnerCode = partnerCode;
	}
	
	/**
	 * 相手先コードの取得。
	 *
	 * @return 相手先コード
	 */
	public String getPartnerCode() {
		return partnerCode;
	}
	
	/**
	 * 拠点コードの設定。
	 *
	 * @param stationCode 拠点コード
	 */
	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}
	
	/**
	 * 拠点コードの取得。
	 *
	 * @return 拠点コード
	 */
	public String getStationCode() {
		return stationCode;
	}
	
	/**
	 * 相手先モデルの設定。
	 *
	 * @param partnerModel 相手先モデル
	 */
	public void setPartnerModel(FcrPartnerModel partnerModel) {
		// Stores the caller's model by reference, so later changes to it are visible through this
		// message.
		this.partnerModel = partnerModel;
	}
	
	/**
	 * 相手先モデルの取得。
	 *
	 * @return 相手先モデル
	 */
	public FcrPartnerModel getPartnerModel() {
		return partnerModel;
	}
	
	/**
	 * コンストラクター。
	 */
	public FcmArrivalMsg() {
		// Defaults the command to CM_ARRIVAL.
		this(CM_ARRIVAL);
	}
	
	/**
	 * コンストラクター。
	 *
	 * @param command コマンド
	 */
	public FcmArrivalMsg(String command) {
		setCommand(command);
	}
	
	static final long serialVersionUID = -3388928370415233159L;
	public String partnerCode; // 相手先コード
	public String stationCode; // 拠点コード
	public FcrPartnerModel partnerModel; // 相手先モデル
}
