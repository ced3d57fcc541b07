package vic.jft.client.repository.info;

import vic.jplan.util.InfoModel;

/**
 * ファイルリポジトリログ項目クラス
 */
public class FcrFileMngKeyInfo extends InfoModel implements FcrFileMngKeyModel {
	static final long serialVersionUID = -8258064124848180376L;
	
	/** 取引先名 */
	public String partnerName;
	/** ファイル名 */
	public String fileName;
	/** 配信／集信区分 */
	public int sndRcvKbn;
	/** 発信／着信区分 */
	public int direction;
	
	/**
	 * コンストラクタ(デフォルト)
	 */
	public FcrFileMngKeyInfo() {
		// The default key has null names and codes 0/0. That reads as receive (isRecv) and
		// transmit (TRANSMIT).
		this(null, null, FcrFileKeyModel.RECV, FcrFileMngKeyModel.TRANSMIT);
	}
	
	/**
	 * コンストラクタ
	 * @param partnerName 取引先名
	 * @param fileName ファイル名
	 * @param sndRcvKbn 配信／集信区分
	 * @param direction 発信／着信区分
	 */
	public FcrFileMngKeyInfo(String partnerName, String fileName, int sndRcvKbn, int direction) {
		this.partnerName = partnerName;
		this.fileName = fileName;
		this.sndRcvKbn = sndRcvKbn;
		this.direction = direction;
	}
	
	/**
	 * コンストラクタ
	 * @param fileMngKeyModel ファイルリポジトリログ項目モデルインターフェース
	 */
	public FcrFileMngKeyInfo(FcrFileMngKeyModel fileMngKeyModel) {
		// Copies only the four key fields. A null model throws NullPointerException.
		this.setFileMngKeyModel(fileMngKeyModel);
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
	 * ファイル名設定
	 * @param fileName ファイル名
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	/**
	 * ファイル名取得
	 * @return ファイル名
	 */
	public String getFileName() {
		return this.fileName;
	}
	
	/**
	 * 配信／集信区分設定
	 * @param sndRcvKbn 配信／集信区分
	 */
	public void setSndRcvKbn(int sndRcvKbn) {
		this.sndRcvKbn = sndRcvKbn;
	}
	
	/**
	 * 配信／集信区分取得
	 * @return 配信／集信区分
	 */
	public int getSndRcvKbn() {
		return this.sndRcvKbn;
	}
	
	/**
	 * 配信判定
	 * @return 配信判定結果
	 */
	public boolean isSend() {
		// 1 means send and 0 means receive. Any other value is neither, and toStringSndRcvKbn
		// returns null for it.
		return (this.sndRcvKbn == FcrFileKeyModel.SEND);
	}
	
	/**
	 * 集信判定
	 * @return 集信判定結果
	 */
	public boolean isRecv() {
		return (this.sndRcvKbn == FcrFileKeyModel.RECV);
	}
	
	/**
	 * 配信／集信区分値を文字列化
	 * @return 配信／集信区分文字列
	 */
	public String toStringSndRcvKbn() {
		if (this.isSend()) {
			return "配信";
		} else if (this.isRecv()) {
			return "集信";
		} else {
			return null;
		}
	}
	
	/**
	 * 発信／着信区分設定
	 * @param direction 発信／着信区分
	 */
	public void setDirection(int direction) {
		this.direction = direction;
	}
	
	/**
	 * 発信／着信区分取得
	 * @return 発信／着信区分
	 */
	public int getDirection() {
		return this.direction;
	}

	/**
	 * 発信／着信区分発信判定
	 * @return 発信判定結果
	 */
	public boolean isTransmit() {
		// TRANSMIT is 0 and ARRIVAL is 1. Other values give null from toStringDirection.
		return (this.direction == FcrFileMngKeyModel.TRANSMIT);
	}
	
	/**
	 * 発信／着信区分着信判定
	 * @return 着信判定結果
	 */
	public boolean isArrival() {
		return (this.direction == FcrFileMngKeyModel.ARRIVAL);
	}
	
	/**
	 * 発信／着信区分値を文字列化
	 * @return 発信／着信区分文字列
	 */
	public String toStringDirection() {
		if (this.isTransmit()) {
			return FcrFileMngKeyModel.STR_TRANSMIT;
		} else if (this.isArrival()) {
			return FcrFileMngKeyModel.STR_ARRIVAL;
		} else {
			return null;
		}
	}
	
	/**
	 * ファイルリポジトリログ項目モデル設定
	 * @param fileMngKeyModel ファイルリポジトリログ項目モデルインターフェース
	 */
	public void setFileMngKeyModel(FcrFileMngKeyModel fileMngKeyModel) {
		this.partnerName = fileMngKeyModel.getPartnerName();
		this.fileName = fileMngKeyModel.getFileName();
		this.sndRcvKbn = fileMngKeyModel.getSndRcvKbn();
		this.direction = fileMngKeyModel.getDirection();
	}
	
	/**
	 * ファイルリポジトリログ項目モデル取得
	 * @return ファイルリポジトリログ項目モデルインターフェース
	 */
	public FcrFileMngKeyModel getFileMngKeyModel() {
		// Returns a new object, so changes to the result do not affect this key.
		return new FcrFileMngKeyInfo(this.partnerName, this.fileName, this.sndRcvKbn, this.direction);
	}
	
	/**
	 * ファイル項目モデル取得
	 * @return ファイル項目モデルインターフェース
	 */
	public FcrFileKeyModel getFileKeyModel() {
		return new FcrFileKeyInfo(this.fileName, this.sndRcvKbn);
	}
	
	/**
	 * インスタンスのハッシュコードを作成
	 * @return ハッシュコード
	 */
	public int hashCode() {
		// The hash is taken from the four fields joined as text, so equal keys give equal hashes.
		// For example, "A", "F", 1, 0 becomes "AF10". A null name joins as the text "null".
		String str = this.partnerName + this.fileName + this.sndRcvKbn + this.direction;
		return str.hashCode();
	}
	
	/**
	 * インスタンスの等価の判定
	 * @param obj 比較オブジェクト
	 * @return 判定結果 
	 */
	public boolean equals(Object obj) {
		// Only the four key fields are compared, so two log entries with the same key but
		// different status are equal. An obj that does not implement FcrFileMngKeyModel is not
		// equal, and a null name matches only a null name.
		if (!(obj instanceof FcrFileMngKeyModel)) {
			return false;
		}
		FcrFileMngKeyModel fileMngKeyModel = (FcrFileMngKeyModel) obj;
		if ((this.partnerName == null ? fileMngKeyModel.getPartnerName() == null : this.partnerName.equals(fileMngKeyModel.getPartnerName())) &&
			(this.fileName == null ? fileMngKeyModel.getFileName() == null : this.fileName.equals(fileMngKeyModel.getFileName())) &&
			this.sndRcvKbn == fileMngKeyModel.getSndRcvKbn() &&
			this.direction == fileMngKeyModel.getDirection()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * ファイルリポジトリログ項目値を文字列化
	 * @return 項目文字列
	 */
	public String toStringKey() {
		// Example: "A/F/発信/配信". An unknown code shows as "null" in its slot.
		return this.partnerName + "/" +
			   this.fileName + "/" +
			   this.toStringDirection() + "/" +
			   this.toStringSndRcvKbn();
	}
	
	/**
	 * オブジェクトクリア
	 */
	public void clear() {
		// Both codes return to 0, which is receive and transmit.
		super.clear();
		this.sndRcvKbn = FcrFileKeyModel.RECV;
		this.direction = FcrFileMngKeyModel.TRANSMIT;
	}
}
