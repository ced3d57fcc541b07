package vic.jft.client.repository.info;

import vic.jplan.util.InfoModel;

/**
 * ファイルステータスクラス
 */
public class FcrFileStsInfo extends InfoModel implements FcrStatusModel {
	static final long serialVersionUID = 3390500501982212957L;
	
	/** ファイルステータス */
	public int fileSts;
	/** ファイルステータスコード：0.アイドル状態 */
	public static final int FS_IDLE = 0;
	/** ファイルステータスコード：1.起動待機 */
	public static final int FS_WAIT_ACTIVE = 1;
	/** ファイルステータスコード：2.発信待機 */
	public static final int FS_WAIT_TRANSMIT = 2;
	/** ファイルステータスコード：3.着信待機 */
	public static final int FS_WAIT_ARRIVAL = 3;
	/** ファイルステータスコード：4.起動中 */
	public static final int FS_ACTIVE = 4;
	/** ファイルステータスコード：5.通信中 */
	public static final int FS_COMMUNICATION = 5;
	/** ファイルステータスコード：6.リトライ待機中 */
	public static final int FS_WAIT_RETRY = 6;
	/** ファイルステータスコード：7.リトライオーバ（リトライ不可能） */
	public static final int FS_RETRY_OVER = 7;
	/** ファイルステータスコード：8.完了 */
	public static final int FS_FINISHED = 8;
	/** ファイルステータスコード：9.エラー */
	public static final int FS_ERROR = 9;
	/** ファイルステータスコード：10.中断 */
	public static final int FS_INTERRUPT = 10;
	/** ファイルステータスコード：11.致命的エラー */
	public static final int FS_FATAL = 11;

	/**
	 * コンストラクタ
	 */
	public FcrFileStsInfo() {
		// A new file status starts idle.
		this(FS_IDLE);
	}

	/**
	 * コンストラクタ
	 * @param sts ファイルステータス
	 */
	public FcrFileStsInfo(int sts) {
		// Any int is stored without a range check. A value outside 0..11 makes every isXxx test
		// false.
		this.fileSts = sts;
	}

	/**
	 * ファイルステータス設定
	 * @param sts ファイルステータス
	 */
	public void setStatus(int sts) {
		this.fileSts = sts;
	}

	/**
	 * ファイルステータス取得
	 * @return ファイルステータス
	 */
	public int getStatus() {
		return this.fileSts;
	}
	
	/**
	 * 完了判定
	 * @return 判定結果
	 */
	public boolean isFinished() {
		return (this.fileSts == FS_FINISHED);
	}

	/**
	 * 起動待機判定
	 * @return 判定結果
	 */
	public boolean isWaitActive() {
		return (this.fileSts == FS_WAIT_ACTIVE);
	}
	
	/**
	 * 発信待機判定
	 * @return 判定結果
	 */
	public boolean isWaitTransmit() {
		return (this.fileSts == FS_WAIT_TRANSMIT);
	}
	
	/**
	 * 着信待機判定
	 * @return 判定結果
	 */
	public boolean isWaitArrival() {
		return (this.fileSts == FS_WAIT_ARRIVAL);
	}
	
	/**
	 * 起動中判定
	 * @return 判定結果
	 */
	public boolean isActive() {
		return (this.fileSts == FS_ACTIVE);
	}
	
	/**
	 * 通信中判定
	 * @return 判定結果
	 */
	public boolean isCommunication() {
		return (this.fileSts == FS_COMMUNICATION);
	}
	
	/**
	 * リトライ待機中判定
	 * @return 判定結果
	 */
	public boolean isWaitRetry() {
		return (this.fileSts == FS_WAIT_RETRY);
	}
	
	/**
	 * リトライオーバ（リトライ不可能）判定
	 * @return 判定結果
	 */
	public boolean isRetryOver() {
		return (this.fileSts == FS_RETRY_OVER);
	}
	
	/**
	 * エラー判定
	 * @return 判定結果
	 */
	public boolean isError() {
		return (this.fileSts == FS_ERROR);
	}

	/**
	 * 中断判定
	 * @return 判定結果
	 */
	public boolean isInterrupt() {
		return (this.fileSts == FS_INTERRUPT);
	}
	
	/**
	 * 致命的エラー判定
	 * @return 判定結果
	 */
	public boolean isFatal() {
		return (this.fileSts == FS_FATAL);
	}

	/**
	 * アイドル状態判定
	 * @return 判定結果
	 */
	public boolean isIdle() {
		return (this.fileSts == FS_IDLE);
	}
	
	/**
	 * ファイルステータス比較
	 * @param obj ステータス
	 * @return 判定結果
	 */
	public boolean equals(Object obj) {
		// Only the status code is compared. A null obj or one that is not an FcrFileStsInfo
		// is not equal.
		if (!(obj instanceof FcrFileStsInfo)) {
			return false;
		}
		FcrFileStsInfo info = (FcrFileStsInfo) obj;
		if (this.fileSts == info.getStatus()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * オブジェクトクリア
	 */
	public void clear() {
		super.clear();
		// After the parent clear, the status returns to idle.
		this.fileSts = FS_IDLE;
	}
}
