/*
 * Answers yes/no questions about one file-management record: what state it is in, and which status
 * transitions or requests it currently allows. setFileMngModel caches four parts of the record:
 * file status, key, hold status and job status. Every query reads those cached references, so
 * setFileMngModel (run by the one-argument constructor) must come before any query. Most queries
 * return false at once when the record is held; canRemove and canChangeRetrans return true
 * instead, and canHold ignores the hold flag. The key's transmit/arrival direction further narrows
 * many checks.
 */
package vic.jft.client.ao.axs;

import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngKeyInfo;
import vic.jft.client.repository.info.FcrFileMngModel;
import vic.jft.client.repository.info.FcrFileStsInfo;
import vic.jft.client.repository.info.FcrHoldStsInfo;
import vic.jft.client.repository.info.FcrJobStsInfo;

/**
 * ファイル管理ステータスチェッカー.
 */
public class FcaStatusChecker {
	/**
	 * ファイルステータスEntity.
	 */
	private FcrFileStsInfo fileSts = null;

	/**
	 * ファイルキーEntity.
	 */
	private FcrFileMngKeyInfo fileKey = null;

	/**
	 * 保留ステータスEntity.
	 */
	private FcrHoldStsInfo holdSts = null;

	/**
	 * ＪＯＢステータスEntity.
	 */
	private FcrJobStsInfo jobSts = null;

	/**
	 * インスタンスを構築します.
	 */
	public FcaStatusChecker() {
		// Leaves all four cached parts null, so any query before setFileMngModel throws
		// NullPointerException.
		return;
	}

	/**
	 * インスタンスを構築します.
	 * @param fileMngModel ファイル管理モデル
	 */
	public FcaStatusChecker(FcrFileMngModel fileMngModel) {
		this.setFileMngModel(fileMngModel);
		return;
	}

	/**
	 * ファイル管理データをセットします.
	 * @param fileMngModel ファイル管理モデル
	 */
	public void setFileMngModel(FcrFileMngModel fileMngModel) {
		// The model must actually be an FcrFileMngInfo, or this cast throws ClassCastException;
		// the four fields then point at that record's parts as they are at this moment.
		FcrFileMngInfo fileMngInfo = (FcrFileMngInfo)fileMngModel;

		this.fileSts  = (FcrFileStsInfo)fileMngInfo.getFileSts();
		this.fileKey  = (FcrFileMngKeyInfo)fileMngInfo.getFileMngKeyModel();
		this.holdSts  = (FcrHoldStsInfo)fileMngInfo.getHoldSts();
		this.jobSts   = (FcrJobStsInfo)fileMngInfo.getJobSts();

		return;
	}

	/**
	 * 保留かどうかを確認します.
	 * @return 保留の場合true、保留でない場合false
	 */
	public boolean isHold() {
		// Most other queries call this first and answer false for a held record, whatever its file
		// status.
		return this.holdSts.isHold();
	}

	/**
	 * 送配信待ちかどうかを確認します.
	 * @return 送配信待ちの場合true、送配信待ちでない場合false
	 */
	public boolean isWaitActive() {
		if (this.isHold()) {
			return false;
		}

		// Also requires the transmit direction, so an arrival record whose file status says
		// wait-active still reports false here.
		return this.isTransmit() && this.fileSts.isWaitActive();
	}

	/**
	 * 送配信中かどうかを確認します.
	 * @return 送配信中の場合true、送配信中でない場合false
	 */
	public boolean isActive() {
		if (this.isHold()) {
			return false;
		}

		return this.isTransmit() && this.fileSts.isActive();
	}

	/**
	 * 着信待ちかどうかを確認します.
	 * @return 着信待ちの場合true、着信待ちでない場合false
	 */
	public boolean isWaitArrival() {
		if (this.isHold()) {
			return false;
		}

		// Mirror of isWaitActive for the arrival side: a transmit record never reports
		// wait-arrival.
		return this.isArrival() && this.fileSts.isWaitArrival();
	}

	/**
	 * エラーかどうかを確認します.
	 * @return エラーの場合true、エラーでない場合false
	 */
	public boolean isError() {
		if (this.isHold()) {
			return false;
		}

		// Unlike the wait-state queries, this ignores the transmit/arrival direction.
		return this.fileSts.isError();
	}

	/**
	 * 中断かどうかを確認します.
	 * @return 中断の場合true、中断でない場合false
	 */
	public boolean isInterrupt() {
		if (this.isHold()) {
			return false;
		}

		return this.fileSts.isInterrupt();
	}

	/**
	 * 再送待ちかどうかを確認します.
	 * @return 再送待ちの場合true、再送待ちでない場合false
	 */
	public boolean isWaitRetry() {
		if (this.isHold()) {
			return false;
		}

		return this.fileSts.isWaitRetry();
	}

	/**
	 * 通信中かどうかを確認します.
	 * 
	 * @return 通信中の場合TRUE、通信中でない場合FALSE
	 */
	public boolean isCommunication() {
		if (this.isHold()) {
			return false;
		}

		return this.fileSts.isCommunication();
	}

	/**
	 * 送配信受付かどうかを確認します.
	 * 
	 * @return 送配信受付の場合true、送配信受付でない場合false
	 */
	public boolean isWaitTransmit() {
		if (this.isHold()) {
			return false;
		}

		return (this.isTransmit() && this.fileSts.isWaitTransmit());
	}

	/**
	 * 正常終了かどうかを確認します.
	 * 
	 * @return 正常終了の場合TRUE、正常終了でない場合FALSE
	 */
	public boolean isFinished() {
		if (this.isHold()) {
			return false;
		}

		return this.fileSts.isFinished();
	}

	/**
	 * 追加実行可能かどうかを確認します.
	 * 
	 * @return 追加実行可能の場合true、追加実行不可能の場合false
	 */
	public boolean canAdd() {
		// isFinished already answers false when held, so a held record can never be added; the job
		// must also be finished or idle.
		return this.isFinished() && this.isJobStsFinished();
	}

	/**
	 * 強制追加実行可能かどうかを確認します.
	 * 
	 * @return 追加実行可能の場合true、追加実行不可能の場合false
	 */
	public boolean canAddForce() {
		if (this.isHold()) {
			return false;
		}

		// Any other file status passes, e.g. finished, error, interrupt or retry-over, as long as
		// the job is not active.
		if (this.fileSts.isWaitTransmit()
				|| this.fileSts.isActive()
				|| this.fileSts.isCommunication()
				|| this.fileSts.isWaitActive()
				|| this.fileSts.isWaitRetry()) {
			return false;
		}

		if (this.jobSts.isActive()) {
			return false;
		}

		return true;
	}

	/**
	 * 削除可能かどうかを確認します.
	 * 
	 * @return 削除可能の場合true、削除不可の場合false
	 */
	public boolean canRemove() {
		if (this.isHold()) {
			// A held record may always be removed, even if its file status is active or
			// communicating.
			return true;
		}

		if (this.fileSts.isActive()
				|| this.fileSts.isCommunication()
				|| this.fileSts.isWaitActive()
				|| this.fileSts.isWaitRetry()) {
			return false;
		}

		return true;
	}

	/**
	 * 保留可能かどうかを確認します.
	 * 
	 * @return 保留可能の場合true、保留不可の場合false
	 */
	public boolean canHold() {
		// The hold flag is not consulted, so a record already held in one of these three statuses
		// still reports true.
		if (this.fileSts.isWaitActive()
				|| this.fileSts.isWaitArrival()
				|| this.fileSts.isWaitRetry()) {
			return true;
		}

		return false;
	}

	/**
	 * 送配信待ち遷移できるかどうかを確認します.
	 * 
	 * @return 送配信待ち遷移できる場合true、送配信待ち遷移できない場合false
	 */
	public boolean canWaitActive() {
		if (this.isHold()) {
			return false;
		}

		// Only transmit records can move to wait-active this way.
		if (this.isArrival()) {
			return false;
		}

		// Example: job idle (which isJobStsFinished counts as finished) and file status finished
		// gives true.
		if (this.isJobStsFinished() && this.fileSts.isFinished()) {
			return true;
		}

		// Includes wait-transmit, which canWaitTransmit does not, so a record can move on from
		// wait-transmit to wait-active.
		if (this.fileSts.isWaitTransmit()
				|| this.fileSts.isRetryOver()
				|| this.fileSts.isInterrupt()
				|| this.fileSts.isFatal()) {
			return true;
		}

		return false;
	}

	/**
	 * 送配信中遷移できるかどうかを確認します.
	 * 
	 * @return ファイルの状態が「送配信待ち」の場合true、それ以外にはfalse
	 */
	public boolean canActive() {

		// Delegates to isWaitActive, so it also needs the record not held and in the transmit
		// direction.
		return this.isWaitActive();
	}

	/**
	 * 送配信受付遷移できるかどうかを確認します.
	 * 
	 * @return 遷移可能な場合true、不可能な場合false
	 */
	public boolean canWaitTransmit() {
		if (this.isHold()) {
			return false;
		}

		if (this.isArrival()) {
			return false;
		}

		if (this.isJobStsFinished() && this.fileSts.isFinished()) {
			return true;
		}

		if (this.fileSts.isRetryOver()
				|| this.fileSts.isInterrupt()
				|| this.fileSts.isFatal()) {
			return true;
		}

		return false;

	}

	/**
	 * 着信待ち遷移できるかどうかを確認します.
	 * 
	 * @return 着信待ち遷移できる場合true、着信待ち遷移できない場合false
	 */
	public boolean canWaitArrival() {
		if (this.isHold()) {
			return false;
		}

		if (this.isTransmit()) {
			return false;
		}

		if (this.isJobStsFinished() && this.fileSts.isFinished()) {
			return true;
		}

		// The arrival side accepts error where the transmit-side checks accept retry-over instead.
		if (this.fileSts.isError()
			 	|| this.fileSts.isInterrupt()
				|| this.fileSts.isFatal()) {
			return true;
		}

		return false;
	}

	/**
	 * アドミン中断遷移できるかどうかを確認します(通信中).
	 * 
	 * @return ファイルの状態が「通信中」の場合true、それ以外にはfalse
	 */
	public boolean canInterruptAtComEnd() {
		if (this.isHold()) {
			return false;
		}

		// Unlike canError, this has no direction check, so both transmit and arrival records
		// qualify.
		if (this.fileSts.isCommunication()) {

			return true;
		}
		return false;
	}

	/**
	 * ファイルの状態がアドミン中断に遷移可能かを確認します(送配信中・再送待ち・送配信待ち).
	 * 
	 * @return ファイルの状態が「送配信中・再送待ち・送配信待ち」の場合true、それ以外にはfalse
	 */
	public boolean canInterruptCommunication() {
		if (this.isHold()) {
			return false;
		}

		if (this.fileSts.isActive()
				|| this.fileSts.isWaitRetry()
				|| this.fileSts.isWaitActive()) {
			return true;
		}

		return false;
	}

	/**
	 * ファイルの状態が正常終了に遷移可能かを確認します(通信中).
	 * 
	 * @return ファイルの状態が「通信中」の場合true、それ以外にはfalse
	 */
	public boolean canFinished() {
		if (this.isHold()) {
			return false;
		}

		if (this.fileSts.isCommunication()) {
			return true;
		}

		return false;
	}

	/**
	 * ファイルの状態がエラーに遷移可能かを確認します(通信中).
	 * 
	 * @return ファイルの状態が「通信中」の場合true、それ以外にはfalse
	 */
	public boolean canError() {
		if (this.isHold()) {
			return false;
		}

		if (this.isTransmit()) {
			return false;
		}

		if (this.fileSts.isCommunication()) {
			return true;
		}

		return false;
	}

	/**
	 * ファイルの状態が再送待ちに遷移可能かを確認します(通信中).
	 * 
	 * @return ファイルの状態が「通信中」の場合true、それ以外にはfalse
	 */
	public boolean canWaitRetry() {
		if (this.isHold()) {
			return false;
		}

		if (this.isArrival()) {
			return false;
		}

		if (this.fileSts.isCommunication()) {
			return true;
		}

		return false;
	}

	/**
	 * ファイルの状態が再送オーバに遷移可能かを確認します(通信中).
	 * 
	 * @return ファイルの状態が「通信中」の場合true、それ以外にはfalse
	 */
	public boolean canRetryOver() {
		if (this.isHold()) {
			return false;
		}

		if (this.isArrival()) {
			return false;
		}

		if (this.fileSts.isCommunication()) {
			return true;
		}

		return false;
	}

	/**
	 * 再送キャンセルが可能かを確認します(再送待ちのみ).
	 * 
	 * @return ファイルの状態が「再送待ち」の場合true、それ以外にはfalse
	 */
	public boolean canRetryCancel() {
		if (this.isHold()) {
			return false;
		}

		if (this.isArrival()) {
			return false;
		}

		if (this.fileSts.isWaitRetry()) {
			return true;
		}

		return false;
	}

	/**
	 * ファイルの状態が重度なエラー遷移するかを確認します(送配信中・通信中・再送待ち).
	 * 
	 * @return true:遷移可能、false:不可能
	 */
	public boolean canFatal() {
		if (this.isHold()) {
			return false;
		}

		if (this.fileSts.isActive()
				|| this.fileSts.isCommunication()
				|| this.fileSts.isWaitRetry()) {
			return true;
		}

		return false;
	}

	/**
	 * ファイルの状態が「通信中」に遷移可能かを確認します.
	 * 
	 * @return 遷移可能な場合true、不可能な場合false
	 */
	public boolean canCommunication() {
		if (this.isHold()) {
			return false;
		}

		// Transmit records enter communication only from active; arrival records enter it from
		// wait-arrival, error or interrupt.
		if (this.isTransmit()) {
			if (this.fileSts.isActive()) {
				return true;
			}
		} else {
			if (this.fileSts.isWaitArrival()
					|| this.fileSts.isError()
					|| this.fileSts.isInterrupt()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * リカバリリクエストが実行可能かを確認します(送信業務のみ)。
	 * 
	 * @return リクエスト可能な場合true、不可能な場合false
	 */
	public boolean canRecoverTransmit() {
		if (this.isHold()) {
			return false;
		}

		if (this.isArrival()) {
			return false;
		}

		if (this.fileSts.isActive()
				|| this.fileSts.isCommunication()
				|| this.fileSts.isWaitActive()
				|| this.fileSts.isWaitRetry()) {
			return true;
		}

		return false;
	}

	/**
	 * リカバリリクエストが実行可能かを確認します(着信業務のみ)。
	 * 
	 * @return リクエスト可能な場合true、不可能な場合false
	 */
	public boolean canRecoverArrival() {
		if (this.isHold()) {
			return false;
		}

		if (this.isTransmit()) {
			return false;
		}

		if (this.fileSts.isCommunication()) {
			return true;
		}

		return false;
	}

	/**
	 * クリーンナップのリクエストが実行可能かを確認します
	 * (ファイルステータスがActive,Communication,WaitActive,WaitRetry,WaitTransmit,WaitArrival,Finished以外で、
	 * ＪＯＢステータスが終了の場合のみ).
	 * 
	 * @return リクエスト可能な場合true、不可能な場合false
	 */
	public boolean canCleanUp() {
		if (this.isHold()) {
			return false;
		}

		// Only settled statuses (e.g. error, interrupt, retry-over, fatal) reach the job check;
		// finished is excluded.
		if (this.fileSts.isActive()
				|| this.fileSts.isCommunication()
				|| this.fileSts.isWaitActive()
				|| this.fileSts.isWaitRetry()
				|| this.fileSts.isWaitTransmit()
				|| this.fileSts.isWaitArrival()
				|| this.fileSts.isFinished()) {
			return false;
		}

		return this.isJobStsFinished();
	}

	/**
	 * リトライ機能の送配信待ち遷移できるかどうかを確認します.
	 * 
	 * @return ファイルの状態が「再送待ち」の場合true、それ以外にはfalse
	 */
	public boolean canWaitActiveAtRetry() {
		// The arrival check runs first; isWaitRetry then adds the hold check, so a held record
		// also gets false.
		if (this.isArrival()) {
			return false;
		}
		return this.isWaitRetry();
	}

	/**
	 * 送信かどうかを確認します.
	 * 
	 * @return 送信の場合true、送信でない場合false
	 */
	public boolean isTransmit() {
		return this.fileKey.isTransmit();
	}

	/**
	 * 着信かどうかを確認します.
	 * 
	 * @return 着信の場合true、着信でない場合false
	 */
	public boolean isArrival() {
		return this.fileKey.isArrival();
	}

	/**
	 * ＪＯＢステータスが終了しているかどうかを確認します.
	 * 
	 * @return ＪＯＢステータスが終了の場合true、ＪＯＢステータスが終了でない場合false
	 */
	public boolean isJobStsFinished() {
		// Idle counts as finished, so a record whose job never ran passes every check that uses
		// this.
		return this.jobSts.isFinished() || this.jobSts.isIdle();
	}

	/**
	 * retrans対象状態かどうかを確認します.
	 * @return true:retrans対象状態　false:対象外状態
	 */
	public boolean canChangeRetrans() {

		// Held records are always eligible; otherwise only active and communicating block the
		// change.
		if (this.isHold()) {
			return true;
		}

		if (this.fileSts.isActive()
				|| this.fileSts.isCommunication()) {
			return false;
		}

		return true;
	}

}
