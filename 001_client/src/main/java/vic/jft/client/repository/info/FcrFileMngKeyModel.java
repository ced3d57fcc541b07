package vic.jft.client.repository.info;

/**
 * ファイルリポジトリログ項目インターフェース
 */
public interface FcrFileMngKeyModel extends FcrInfoModel {
	/** 発信／着信区分(発信) */
	public static final int TRANSMIT = 0;
	/** 発信／着信区分(着信) */
	public static final int ARRIVAL = 1;
	/** 発信／着信区分(発信)文字列 */
	public static final String STR_TRANSMIT = "発信";
	/** 発信／着信区分(着信)文字列 */
	public static final String STR_ARRIVAL = "着信";
	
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

	/**
	 * ファイル名設定
	 * @param fileName ファイル名
	 */
	public void setFileName(String fileName);
	
	/**
	 * ファイル名取得
	 * @return ファイル名
	 */
	public String getFileName();
	
	/**
	 * 配信／集信区分設定
	 * @param sndRcvKbn 配信／集信区分
	 */
	public void setSndRcvKbn(int sndRcvKbn);
	
	/**
	 * 配信／集信区分取得
	 * @return 配信／集信区分
	 */
	public int getSndRcvKbn();

	/**
	 * 配信判定
	 * @return 配信判定結果
	 */
	public boolean isSend();
	
	/**
	 * 集信判定
	 * @return 集信判定結果
	 */
	public boolean isRecv();
	
	/**
	 * 配信／集信区分値を文字列化
	 * @return 配信／集信区分文字列
	 */
	public String toStringSndRcvKbn();
	
	/**
	 * 発信／着信区分設定
	 * @param direction 発信／着信区分
	 */
	public void setDirection(int direction);
	
	/**
	 * 発信／着信区分取得
	 * @return 発信／着信区分
	 */
	public int getDirection();
	
	/**
	 * 発信／着信区分発信判定
	 * @return 発信判定結果
	 */
	public boolean isTransmit();
	
	/**
	 * 発信／着信区分着信判定
	 * @return 着信判定結果
	 */
	public boolean isArrival();
	
	/**
	 * 発信／着信区分値を文字列化
	 * @return 発信／着信区分文字列
	 */
	public String toStringDirection();
	
	/**
	 * ファイルリポジトリログ項目モデル設定
	 * @param fileMngKeyModel ファイルリポジトリログ項目モデルインターフェース
	 */
	public void setFileMngKeyModel(FcrFileMngKeyModel fileMngKeyModel);
	
	/**
	 * ファイルリポジトリログ項目モデル取得
	 * @return ファイルリポジトリログ項目モデルインターフェース
	 */
	public FcrFileMngKeyModel getFileMngKeyModel();
	
	/**
	 * ファイルリポジトリログ項目値を文字列化
	 * @return 項目文字列
	 */
	public String toStringKey();

	/**
	 * オブジェクトのハッシュコードを取得
	 * @return ハッシュコード
	 */
	public int hashCode();
	
	/**
	 * オブジェクトの等価の判定
	 * @param obj 比較オブジェクト
	 * @return 判定結果
	 */
	public boolean equals(Object obj);
}
