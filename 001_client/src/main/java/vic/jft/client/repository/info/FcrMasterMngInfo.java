package vic.jft.client.repository.info;

import vic.jplan.util.DateTimeObject;
import vic.jplan.util.InfoModel;

/**
 * ユーザ／マスター個別管理情報クラス
 */
public class FcrMasterMngInfo extends InfoModel {
	static final long serialVersionUID = -2668877531052218441L;
	
	/** 新規登録日時 */
	public String newRegDate;
	/** 最終更新日時 */
	public String lastUpdDate;
	/** 更新回数 */
	public int updCnt;
	/** 最大更新回数 */
	protected final int MAX_UPDCNT = 99999999;
	
	/**
	 * コンストラクタ(デフォルト)
	 */
	public FcrMasterMngInfo() {
		// A new record is stamped with the current time and starts its update count at 1, not 0.
		// lastUpdDate stays null until it is set.
		this.setNewRegDate();
		this.updCnt = 1;
	}
	
	/**
	 * 新規登録日時設定
	 */
	public void setNewRegDate() {
		this.newRegDate = DateTimeObject.getCurrentString("yyyyMMddHHmmss");
	}
	
	/**
	 * 新規登録日時設定
	 * @param newRegDate 新規登録日時
	 */
	public void setNewRegDate(String newRegDate) {
		this.newRegDate = newRegDate;
	}
	
	/**
	 * 新規登録日時取得
	 * @return 新規登録日時
	 */
	public String getNewRegDate() {
		return this.newRegDate;
	}
	
	/**
	 * 最終更新日時設定
	 */
	public void setLastUpdDate() {
		this.lastUpdDate = DateTimeObject.getCurrentString("yyyyMMddHHmmss");
	}
	
	/**
	 * 最終更新日時設定
	 * @param lastUpdDate 最終更新日時
	 */
	public void setLastUpdDate(String lastUpdDate) {
		this.lastUpdDate = lastUpdDate;
	}
	
	/**
	 * 最終更新日時取得
	 * @return 最終更新日時
	 */
	public String getLastUpdDate() {
		return this.lastUpdDate;
	}
	
	/**
	 * 更新回数取得
	 * @return 更新回数
	 */
	public int getUpdCnt() {
		return this.updCnt;
	}
	
	/**
	 * 更新回数設定
	 * @param cnt 更新回数
	 */
	public void setUpdCnt(int cnt) {
		this.updCnt = cnt;
	}
	
	/**
	 * 更新回数インクリメント
	 */
	public void incrementUpdCnt() {
		// After 99999999 the count wraps to 1, so it stays within 8 digits.
		if (++this.updCnt > MAX_UPDCNT) this.updCnt = 1;
	}
	
	/**
	 * オブジェクトクリア
	 */
	public void clear() {
		super.clear();
		// The registration time is stamped again with the current time and the count restarts at
		// 1. lastUpdDate is not reset here.
		this.setNewRegDate();
		this.updCnt = 1;
	}
}
