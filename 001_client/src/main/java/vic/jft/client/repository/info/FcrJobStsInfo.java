package vic.jft.client.repository.info;

import vic.jplan.util.InfoModel;

/**
 * ジョブステータスクラス
 */
public class FcrJobStsInfo extends InfoModel implements FcrStatusModel {
	static final long serialVersionUID = 1298140375483624770L;
	
	/** ジョブステータス */
	public int jobSts;
	/**
	 * ジョブステータス定義
	 *  0.アイドル状態
	 *  1.ジョブ実行中
	 *  2.ファイル転送ジョブ完了
	 *  3.ジョブエラー終了
	 *  4.不明
	 */
	/** ジョブステータスコード：0.アイドル状態 */
	public static final int JS_IDLE = 0;
	/** ジョブステータスコード：1.ジョブ実行中 */
	public static final int JS_ACTIVE = 1;
	/** ジョブステータスコード：2.ファイル転送ジョブ完了 */
	public static final int JS_FINISHED = 2;
	/** ジョブステータスコード：3.ジョブエラー終了 */
	public static final int JS_ERROR = 3;
	/** ジョブステータスコード：4.不明 */
	public static final int JS_UNKNOWN = 4;
	
	/**
	 * コンストラクタ
	 */
	public FcrJobStsInfo() {
		this(JS_IDLE);
	}
	
	/**
	 * コンストラクタ
	 * @param sts ジョブステータス
	 */
	public FcrJobStsInfo(int sts) {
		// Any int is stored without a range check. A value outside 0..4 makes every isXxx test
		// false, including isUnknown, which matches only 4.
		this.jobSts = sts;
	}
	
	/**
	 * ジョブステータス設定
	 * @param sts ジョブステータス
	 */
	public void setStatus(int sts) {
		this.jobSts = sts;
	}
	
	/**
	 * ジョブステータス取得
	 * @return ジョブステータス
	 */
	public int getStatus() {
		return this.jobSts;
	}
	
	/**
	 * ジョブ実行中判定
	 * @return 判定結果
	 */
	public boolean isActive() {
		return (this.jobSts == JS_ACTIVE);
	}

	/**
	 * 完了判定
	 * @return 判定結果
	 */
	public boolean isFinished() {
		return (this.jobSts == JS_FINISHED);
	}
	
	/**
	 * ジョブエラー終了判定
	 * @return 判定結果
	 */
	public boolean isError() {
		return (this.jobSts == JS_ERROR);
	}
	
	/**
	 * ジョブステータス不明判定
	 * @return 判定結果
	 */
	public boolean isUnknown() {
		return (this.jobSts == JS_UNKNOWN);
	}
	
	/**
	 * アイドル状態判定
	 * @return 判定結果
	 */
	public boolean isIdle() {
		return (this.jobSts == JS_IDLE);
	}
	
	/**
	 * オブジェクトクリア
	 */
	public void clear() {
		super.clear();
		// After the parent clear, the job status returns to idle.
		this.jobSts = JS_IDLE;
	}
}
