package vic.jft.client.repository.info;

import vic.jplan.util.InfoModel;

/**
 * 保留ステータスクラス
 */
public class FcrHoldStsInfo extends InfoModel implements FcrStatusModel {
	static final long serialVersionUID = -4409329632421878422L;
	
	/** 保留ステータス */
	public int holdSts;
	/**
	 * 保留ステータス定義
	 *  0.アイドル状態
	 *  1.保留中
	 */
	/** 保留ステータスコード：0.アイドル状態 */
	public static final int HS_IDLE = 0;
	/** 保留ステータスコード：1.保留中 */
	public static final int HS_HOLD = 1;
	
	/**
	 * コンストラクタ
	 */
	public FcrHoldStsInfo() {
		this(HS_IDLE);
	}
	
	/**
	 * コンストラクタ
	 * @param sts 保留ステータス 
	 */
	public FcrHoldStsInfo(int sts) {
		// Any int is stored. Only 1 counts as held, so isHold is false for 0 and for every other
		// value.
		this.holdSts = sts;
	}
	
	/**
	 * 保留ステータス設定
	 * @param sts 保留ステータス
	 */
	public void setStatus(int sts) {
		this.holdSts = sts;
	}
	
	/**
	 * 保留ステータス取得
	 * @return 保留ステータス
	 */
	public int getStatus() {
		return this.holdSts;
	}
	
	/**
	 * 保留中判定
	 * @return 判定結果
	 */
	public boolean isHold() {
		return (this.holdSts == HS_HOLD);
	}

	/**
	 * オブジェクトクリア
	 */
	public void clear() {
		super.clear();
		// After the parent clear, the status returns to idle (not held).
		this.holdSts = HS_IDLE;
	}
}
