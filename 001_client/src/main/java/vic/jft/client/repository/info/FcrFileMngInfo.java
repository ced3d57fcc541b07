package vic.jft.client.repository.info;

import vic.jplan.util.DateTimeObject;

/**
 * ファイルリポジトリログ情報クラス
 */
public class FcrFileMngInfo extends FcrFileMngKeyInfo implements FcrFileMngModel {
	/**
	 * Serial form version of this class.
	 */
	static final long serialVersionUID = -1185532767611571452L;
	
	/** 登録時刻 */
	public String regDateTime;
	/** 印刷ファイル名 */
	public String prtFileName;
	/** アクセスキー */
	public String accessKey;
	/** 物理ファイル名 */
	public String phsFileName;
	/** ファイルステータス */
	public FcrStatusModel fileSts;
	/** 詳細コード */
	public FcrDetailCodeInfo detailCode;
	/** 保留ステータス */
	public FcrStatusModel holdSts;
	/** 再送フラグ */
	public boolean retransHandle;
	/** 最新更新時刻 */
	public String actDateTime;
	/** 通信開始時刻 */
	public String comStartDateTime;
	/** 通信完了時刻 */
	public String comEndDateTime;
	/** レコード件数 */
	public int recCnt;
	/** 連続送信件数 */
	public int textCnt;
	/** 自動リトライ残数 */
	public int retryRemainCnt;
	/** IP アドレス */
	public String ipAddress;
	/** ジョブステータス */
	public FcrStatusModel jobSts;
	/** ジョブ開始時刻 */
	public String jobStartDateTime;
	/** ジョブ完了時刻 */
	public String jobEndDateTime;
	/** 利用者情報 */
	public String userinfo;
	
	/**
	 * コンストラクタ(デフォルト)
	 */
	public FcrFileMngInfo() {
		// make() fills the four status and detail holders, so the int and String setters update
		// objects that already exist.
		this.make();
	}
	
	/**
	 * コンストラクタ
	 * @param partnerName 取引先名
	 * @param fileName ファイル名
	 * @param sndRcvKbn 集信区分
	 * @param direction 発信／着信区分
	 */
	public FcrFileMngInfo(String partnerName, String fileName, int sndRcvKbn, int direction) {
		super(partnerName, fileName, sndRcvKbn, direction);
		this.make();
	}
	
	/**
	 * コンストラクタ
	 * @param fileMngKeyInfo ファイルリポジトリログ項目
	 */
	public FcrFileMngInfo(FcrFileMngKeyInfo fileMngKeyInfo) {
		// Only the four key fields are taken from the given key; every other field starts at its
		// default.
		super(fileMngKeyInfo);
		this.make();
	}
	
	/**
	 * 製造メソッド
	 */
	protected void make() {
		// Each holder is replaced with a fresh object. Constructors, clear() and clone() all call
		// this, so the holders are non-null after any of them. The status holders start at code 0.
		this.fileSts = new FcrFileStsInfo();
		this.holdSts = new FcrHoldStsInfo();
		this.jobSts = new FcrJobStsInfo();
		this.detailCode = new FcrDetailCodeInfo();
	}
	
	/**
	 * 登録時刻設定
	 */
	public void setRegDateTime() {
		// All timestamps use the fixed-width 14-digit pattern yyyyMMddHHmmss, so plain string
		// comparison puts them in time order. lastActDateTime depends on this.
		this.regDateTime = DateTimeObject.getCurrentString("yyyyMMddHHmmss");
	}
	
	/**
	 * 登録時刻設定
	 * @param dt 登録時刻
	 */
	public void setRegDateTime(String dt) {
		this.regDateTime = dt;
	}
	
	/**
	 * 登録時刻クリア
	 */
	public void clearRegDateTime() {
		this.regDateTime = null;
	}
	
	/**
	 * 登録時刻取得
	 * @return 登録時刻
	 */
	public String getRegDateTime() {
		return this.regDateTime;
	}
	
	/**
	 * 印刷ファイル名設定
	 * @param prtFileName 印刷ファイル名
	 */
	public void setPrtFileName(String prtFileName) {
		this.prtFileName = prtFileName;
	}
	
	/**
	 * 印刷ファイル名取得
	 * @return 印刷ファイル名
	 */
	public String getPrtFileName() {
		return this.prtFileName;
	}
	
	/**
	 * アクセスキー設定
	 * @param accessKey アクセスキー
	 */
	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}
	
	/**
	 * アクセスキー取得
	 * @return アクセスキー
	 */
	public String getAccessKey() {
		return this.accessKey;
	}

	/**
	 * 物理ファイル名設定
	 * @param phsFileName 物理ファイル名
	 */
	public void setPhsFileName(String phsFileName) {
		this.phsFileName = phsFileName;
	}
	
	/**
	 * 物理ファイル名取得
	 * @return 物理ファイル名
	 */
	public String getPhsFileName() {
		return this.phsFileName;
	}
	
	/**
	 * ファイルステータス設定
	 * @param fileStsModel ファイルステータス
	 */
	public void setFileSts(FcrStatusModel fileStsModel) {
		this.fileSts = fileStsModel;
	}
	
	/**
	 * ファイルステータス設定
	 * @param fileSts ファイルステータス値
	 */
	public void setFileSts(int fileSts) {
		// A null holder gets a new one. Otherwise the existing holder is changed in place, and any
		// other reference to that same holder sees the new value.
		if (this.fileSts == null)
			this.setFileSts(new FcrFileStsInfo(fileSts));
		else
			this.fileSts.setStatus(fileSts);
	}
	
	/**
	 * ファイルステータス取得
	 * @return ファイルステータス
	 */
	public FcrStatusModel getFileSts() {
		return this.fileSts;
	}
	
	/**
	 * 詳細コード設定
	 * @param detailCode 詳細コード
	 */
	public void setDetailCode(FcrDetailCodeInfo detailCode) {
		this.detailCode = detailCode;
	}
	
	/**
	 * 詳細コード設定
	 * @param detailCode 詳細コード値
	 */
	public void setDetailCode(String detailCode) {
		// A null holder gets a new one. Otherwise the code of the existing object is changed in
		// place.
		if (this.detailCode == null)
			this.setDetailCode(new FcrDetailCodeInfo(detailCode));
		else
			this.detailCode.setCode(detailCode);
	}
	
	/**
	 * 詳細コード取得
	 * @return 詳細コード
	 */
	public FcrDetailCodeInfo getDetailCode() {
		return this.detailCode;
	}

	/**
	 * 保留ステータス設定
	 * @param holdStsModel 保留ステータス
	 */
	public void setHoldSts(FcrStatusModel holdStsModel) {
		this.holdSts = holdStsModel;
	}
	
	/**
	 * 保留ステータス設定
	 * @param holdSts 保留ステータス値
	 */
	public void setHoldSts(int holdSts) {
		if (this.holdSts == null)
			this.setHoldSts(new FcrHoldStsInfo(holdSts));
		else
			this.holdSts.setStatus(holdSts);
	}
	
	/**
	 * 保留ステータス取得
	 * @return 保留ステータス
	 */
	public FcrStatusModel getHoldSts() {
		return this.holdSts;
	}

	/**
	 * 再送フラグ設定
	 * @param retransHandle 再送フラグ
	 */
	public void setRetransHandleEnabled(boolean retransHandle) {
		this.retransHandle = retransHandle;
	}
	
	/**
	 * 再送フラグ判定
	 * @return 再送フラグ
	 */
	public boolean isRetransHandle() {
		return this.retransHandle;
	}
	
	/**
	 * 再送フラグ設定
	 * @param retransHandle 再送フラグ
	 */
	public void setRetransHandle(int retransHandle) {
		// Any nonzero value counts as set. getRetransHandle only gives back 0 or 1, so a stored 2
		// reads back as 1.
		boolean flg;
		if (retransHandle == 0) {
			flg = false;
		} else {
			flg = true;
		}
		this.retransHandle = flg;
	}
	
	/**
	 * 再送フラグ取得
	 * @return 再送フラグ
	 */
	public int getRetransHandle() {
		int flg;
		if (this.retransHandle) {
			flg = 1;
		} else {
			flg = 0;
		}
		return flg;
	}
	
	/**
	 * 最新更新時刻設定
	 */
	public void setActDateTime() {
		this.actDateTime = DateTimeObject.getCurrentString("yyyyMMddHHmmss");
	}
	
	/**
	 * 最新更新時刻設定
	 * @param dt 最新更新時刻
	 */
	public void setActDateTime(String dt) {
		this.actDateTime = dt;
	}
	
	/**
	 * 最新更新時刻クリア
	 */
	public void clearActDateTime() {
		this.actDateTime = null;
	}
	
	/**
	 * 最新更新時刻取得
	 * @return 最新更新時刻
	 */
	public String getActDateTime() {
		return this.actDateTime;
	}

	/**
	 * 通信開始時刻設定
	 */
	public void setComStartDateTime() {
		this.comStartDateTime = DateTimeObject.getCurrentString("yyyyMMddHHmmss");
	}
	
	/**
	 * 通信開始時刻設定
	 * @param dt 通信開始時刻
	 */
	public void setComStartDateTime(String dt) {
		this.comStartDateTime = dt;
	}
	
	/**
	 * 通信開始時刻クリア
	 */
	public void clearComStartDateTime() {
		this.comStartDateTime = null;
	}
	
	/**
	 * 通信開始時刻取得
	 * @return 通信開始時刻
	 */
	public String getComStartDateTime() {
		return this.comStartDateTime;
	}
	
	/**
	 * 通信完了時刻設定
	 */
	public void setComEndDateTime() {
		this.comEndDateTime = DateTimeObject.getCurrentString("yyyyMMddHHmmss");
	}
	
	/**
	 * 通信完了時刻設定
	 * @param dt 通信完了時刻
	 */
	public void setComEndDateTime(String dt) {
		this.comEndDateTime = dt;
	}
	
	/**
	 * 通信完了時刻クリア
	 */
	public void clearComEndDateTime() {
		this.comEndDateTime = null;
	}
	
	/**
	 * 通信完了時刻取得
	 * @return 通信完了時刻
	 */
	public String getComEndDateTime() {
		return this.comEndDateTime;
	}

	/**
	 * レコード件数設定
	 * @param recCnt レコード件数
	 */
	public void setRecCnt(int recCnt) {
		this.recCnt = recCnt;
	}
	
	/**
	 * レコード件数取得
	 * @return レコード件数
	 */
	public int getRecCnt() {
		return this.recCnt;
	}
	
	/**
	 * レコード件数インクリメント
	 */
	public void incrementRecCnt() {
		// After 99999999 the count wraps to 1, not 0, so it stays within 8 digits (99999999 + 1
		// gives 1).
		if (++this.recCnt > 99999999) this.recCnt = 1;
	}
	
	/**
	 * 連続送信件数設定
	 * @param textCnt 連続送信件数
	 */
	public void setTextCnt(int textCnt) {
		this.textCnt = textCnt;
	}
	
	/**
	 * 連続送信件数取得
	 * @return 連続送信件数
	 */
	public int getTextCnt() {
		return this.textCnt;
	}
	
	/**
	 * 連続送信件数インクリメント
	 */
	public void incrementTextCnt() {
		// Same wrap as the record count: after 99999999 it goes back to 1.
		if (++this.textCnt > 99999999) this.textCnt = 1;
	}

	/**
	 * 自動リトライ残数設定
	 * @param retryRemainCnt 自動リトライ残数
	 */
	public void setRetryRemainCnt(int retryRemainCnt) {
		this.retryRemainCnt = retryRemainCnt;
	}
	
	/**
	 * 自動リトライ残数取得
	 * @return 自動リトライ残数
	 */
	public int getRetryRemainCnt() {
		return this.retryRemainCnt;
	}
	
	/**
	 * リトライ判定
	 * @return 判定結果
	 */
	public boolean isRetry() {
		// This check changes state. -1 means no limit and is never decremented. A positive count
		// uses one retry per true result (2 gives true, true, then false). A count of 0, or any
		// negative other than -1, gives false.
		if (this.getRetryRemainCnt() == -1) {			// 制限なし
			return true;
		} else if (this.getRetryRemainCnt() > 0) {		// 残数がある
			this.setRetryRemainCnt(this.retryRemainCnt - 1);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * IPアドレス設定
	 * @param ipAddress IPアドレス
	 */
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	
	/**
	 * IPアドレス取得
	 * @return IPアドレス
	 */
	public String getIpAddress() {
		return this.ipAddress;
	}

	/**
	 * ジョブステータス設定
	 * @param jobStsModel ジョブステータス
	 */
	public void setJobSts(FcrStatusModel jobStsModel) {
		this.jobSts = jobStsModel;
	}
	
	/**
	 * ジョブステータス設定
	 * @param jobSts ジョブステータス値
	 */
	public void setJobSts(int jobSts) {
		if (this.jobSts == null)
			this.setJobSts(new FcrJobStsInfo(jobSts));
		else
			this.jobSts.setStatus(jobSts);
	}
	
	/**
	 * ジョブステータス取得
	 * @return ジョブステータス
	 */
	public FcrStatusModel getJobSts() {
		return this.jobSts;
	}
	
	/**
	 * ファイル転送ジョブ開始時刻設定
	 */
	public void setJobStartDateTime() {
		this.jobStartDateTime = DateTimeObject.getCurrentString("yyyyMMddHHmmss");
	}
	
	/**
	 * ファイル転送ジョブ開始時刻設定
	 * @param dt 開始時刻
	 */
	public void setJobStartDateTime(String dt) {
		this.jobStartDateTime = dt;
	}
	
	/**
	 * ファイル転送ジョブ開始時刻クリア
	 */
	public void clearJobStartDateTime() {
		this.jobStartDateTime = null;
	}
	
	/**
	 * ファイル転送ジョブ開始時刻取得
	 * @return 開始時刻
	 */
	public String getJobStartDateTime() {
		return this.jobStartDateTime;
	}
	
	/**
	 * ファイル転送ジョブ完了時刻設定
	 */
	public void setJobEndDateTime() {
		this.jobEndDateTime = DateTimeObject.getCurrentString("yyyyMMddHHmmss");
	}
	
	/**
	 * ファイル転送ジョブ完了時刻設定
	 * @param dt 完了時刻
	 */
	public void setJobEndDateTime(String dt) {
		this.jobEndDateTime = dt;
	}
	
	/**
	 * ファイル転送ジョブ完了時刻クリア
	 */
	public void clearJobEndDateTime() {
		this.jobEndDateTime = null;
	}
	
	/**
	 * ファイル転送ジョブ完了時刻取得
	 * @return 完了時刻
	 */
	public String getJobEndDateTime() {
		return this.jobEndDateTime;
	}
	
	/**
	 * 利用者情報設定
	 * @param userinfo 利用者情報
	 */
	public void setUserInfo(String userinfo) {
		this.userinfo = userinfo;
	}
	
	/**
	 * 利用者情報取得
	 * @return 利用者情報
	 */
	public String getUserInfo() {
		return this.userinfo;
	}
	
	/**
	 * 最終活動時刻取得
	 * @return 最終活動時刻
	 */
	public String lastActDateTime() {
		// Returns the latest non-null of the six timestamps by string order, or null if all six
		// are null. This is correct only when every value uses the same 14-digit format.
		String lastDate = null;
		String wk;
		// 登録時刻、最新更新時刻、通信開始時刻、通信完了時刻、ジョブ開始時刻、ジョブ完了時刻の最大値
		for (int i = 0; i <= 5; i++) {
			if (i == 0) {
				wk = this.regDateTime;
			} else if (i == 1) {
				wk = this.actDateTime;
			} else if (i == 2) {
				wk = this.comStartDateTime;
			} else if (i == 3) {
				wk = this.comEndDateTime;
			} else if (i == 4) {
				wk = this.jobStartDateTime;
			} else {
				wk = this.jobEndDateTime;
			}
			if (wk != null) {
				if (lastDate == null) {
					lastDate = wk;
				} else {
					if (wk.compareTo(lastDate) > 0 ) {
						lastDate = wk;
					}
				}
			} 
		}
		return lastDate;
	}
	
	/**
	 * オブジェクトクリア
	 */
	public void clear() {
		// The parent clear runs first. After that, make() puts default status and detail holders
		// back.
		super.clear();
		this.make();
	}
	
	/**
	 * オブジェクトのコピーを作成
	 * @return コピー結果
	 */
	public synchronized Object clone() {
		// The copy gets new holders that carry only the status and code values. Changing a status
		// on the copy does not touch this object. All four holders here must be non-null.
		FcrFileMngInfo info = (FcrFileMngInfo) super.clone();
		info.make();
		info.setFileSts(this.fileSts.getStatus());
		info.setHoldSts(this.holdSts.getStatus());
		info.setJobSts(this.jobSts.getStatus());
		info.setDetailCode(this.detailCode.getCode());
		return info;
	}
}
