/*
 * Applies file-status transitions to a file-management record by changing and returning the same
 * object passed in as orgModel, or as the single argument. The isNew flag, fixed at construction,
 * decides whether the setup transitions (editWaitTransmit, editWaitActive, addActive,
 * editWaitArrival) also copy names, access key and user info, stamp the entry time and turn
 * auto-retrans off. Those setup transitions clear job, hold and detail data. The completion
 * transitions stamp the communication end time and copy transfer results from newModel. None of
 * the methods checks whether the transition is permitted.
 */
package vic.jft.client.ao.axs;

import vic.jft.client.repository.info.FcrFileInfo;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngModel;
import vic.jft.client.repository.info.FcrFileModel;
import vic.jft.client.repository.info.FcrFileStsInfo;
import vic.jft.client.repository.info.FcrHoldStsInfo;
import vic.jft.client.repository.info.FcrPartnerInfo;
import vic.jft.client.repository.info.FcrPartnerModel;

/**
 * ファイルステータス編集処理.
 */
public class FcaStatusEditor {
	/**
	 * 新規登録かどうか.
	 */
	private boolean isNew;

	/**
	 * インスタンスを構築します.
	 */
	public FcaStatusEditor() {
		// Defaults to editing an existing record, so the setup transitions skip the
		// new-registration block.
		this(false);
	}

	/**
	 * インスタンスを構築します.
	 * @param flg true:新規登録
	 */
	public FcaStatusEditor(boolean flg) {
		this.isNew = flg;
	}

	/**
	 * 送配信受付の状態に遷移します.
	 * 
	 * @param orgModel 変更前のファイル管理モデル
	 * @param newModel 変更後のファイル管理モデル
	 * @param partnerModel 取引先モデル
	 * @param fileModel ファイルモデル
	 * @return ファイル管理モデル
	 */
	public FcrFileMngModel editWaitTransmit(FcrFileMngModel orgModel, FcrFileMngModel newModel,
			FcrPartnerModel partnerModel, FcrFileModel fileModel) {

		FcrFileMngInfo orgInfo = (FcrFileMngInfo)orgModel;
		FcrFileMngInfo newInfo = (FcrFileMngInfo)newModel;
		FcrPartnerInfo partnerInfo = (FcrPartnerInfo)partnerModel;
		FcrFileInfo fileInfo = (FcrFileInfo)fileModel;
		// Read before any field changes, so the keep/reset decisions below see the status being
		// left, not the new one.
		FcrFileStsInfo fileSts = (FcrFileStsInfo)orgInfo.getFileSts();

		if (this.isNew /*新規登録時*/) {
			// 起動ファイル名称
			orgInfo.setPrtFileName(fileInfo.getPrtFileName());
			// 起動ファイル識別キー
			orgInfo.setAccessKey(fileInfo.getAccessKey());
			// 転送ファイル名称
			if (newInfo.getPhsFileName() == null) {
				// The transfer name comes from newModel when it has one, otherwise from the file
				// model.
				orgInfo.setPhsFileName(fileInfo.getPhsFileName());
			} else {
				orgInfo.setPhsFileName(newInfo.getPhsFileName());
			}
			// ユーザ情報
			orgInfo.setUserInfo(newInfo.getUserInfo());
			// エントリ日時
			orgInfo.setRegDateTime();
			// 自動再送対象の有効無効
			orgInfo.setRetransHandleEnabled(false);
		}

		// 業務開始日時
		orgInfo.clearActDateTime();
		// 通信開始日時
		orgInfo.clearComStartDateTime();
		// 通信終了日時
		orgInfo.clearComEndDateTime();

		// 転送レコード数・転送テキスト量・相手先IPアドレス（再送待ち・再送オーバ・中断からの遷移時は保持）
		if (!fileSts.isWaitRetry()
				&& !fileSts.isRetryOver()
				&& !fileSts.isInterrupt()) {
			// Counts and IP are kept when leaving wait-retry, retry-over or interrupt; here isNew
			// does not force the reset, unlike editWaitActive and addActive.
			orgInfo.setRecCnt(0);
			orgInfo.setTextCnt(0);
			orgInfo.setIpAddress(null);
		}

		// Always refills the retry count from the partner's maximum, even when coming from
		// wait-retry.
		orgInfo.setRetryRemainCnt(partnerInfo.getMaxRetryCnt());
		// ＪＯＢ開始日時
		orgInfo.clearJobStartDateTime();
		// ＪＯＢ終了日時
		orgInfo.clearJobEndDateTime();
		// ＪＯＢステータス コードをクリアする
		orgInfo.getJobSts().clear();
		// 保留ステータス
		orgInfo.getHoldSts().clear();
		// 詳細コード
		orgInfo.getDetailCode().clear();
		// ファイルステータス（送配信受付）
		orgInfo.setFileSts(FcrFileStsInfo.FS_WAIT_TRANSMIT);
		// Returns the same object that was passed in as orgModel, now changed.
		return orgInfo;
	}

	/**
	 * 送配信待ちの状態に遷移します.
	 * 
	 * @param orgModel 変更前のファイル管理モデル
	 * @param newModel 変更後のファイル管理モデル
	 * @param partnerModel 取引先モデル
	 * @param fileModel ファイルモデル
	 * @return ファイル管理モデル
	 */
	public FcrFileMngModel editWaitActive(FcrFileMngModel orgModel, FcrFileMngModel newModel,
			FcrPartnerModel partnerModel, FcrFileModel fileModel) {

		FcrFileMngInfo orgInfo = (FcrFileMngInfo)orgModel;
		FcrFileMngInfo newInfo = (FcrFileMngInfo)newModel;
		FcrPartnerInfo partnerInfo = (FcrPartnerInfo)partnerModel;
		FcrFileInfo fileInfo = (FcrFileInfo)fileModel;
		FcrFileStsInfo fileSts = (FcrFileStsInfo)orgInfo.getFileSts();

		if (this.isNew /*新規登録時*/) {
			// 起動ファイル名称
			orgInfo.setPrtFileName(fileInfo.getPrtFileName());
			// 起動ファイル識別キー
			orgInfo.setAccessKey(fileInfo.getAccessKey());
			// 転送ファイル名称
			if (newInfo.getPhsFileName() == null) {
				orgInfo.setPhsFileName(fileInfo.getPhsFileName());
			} else {
				orgInfo.setPhsFileName(newInfo.getPhsFileName());
			}
			// ユーザ情報
			orgInfo.setUserInfo(newInfo.getUserInfo());
			// エントリ日時
			orgInfo.setRegDateTime();
			// 自動再送対象の有効無効
			orgInfo.setRetransHandleEnabled(false);
		}

		// 通信開始日時
		orgInfo.clearComStartDateTime();
		// 通信終了日時
		orgInfo.clearComEndDateTime();

		// 転送レコード数・転送テキスト量・相手先IPアドレス（新規時以外で再送待ち・再送オーバ・中断からの遷移時は保持）
		if (this.isNew
				|| !fileSts.isWaitRetry()
				&& !fileSts.isRetryOver()
				&& !fileSts.isInterrupt()) {
			// && binds tighter than ||, so this is isNew || (none of the three). Example: an
			// existing record leaving interrupt keeps its counts; a new record always resets them.
			orgInfo.setRecCnt(0);
			orgInfo.setTextCnt(0);
			orgInfo.setIpAddress(null);
		}

		// 業務処理日時・再送残回数（新規時以外で再送待ちからの遷移時は保持）
		if (this.isNew
				|| !fileSts.isWaitRetry()) {
			// Leaving wait-retry on an existing record keeps the business time and the remaining
			// retry count, so the retry countdown carries on.
			orgInfo.setActDateTime();
			orgInfo.setRetryRemainCnt(partnerInfo.getMaxRetryCnt());
		}

		// ＪＯＢ開始日時
		orgInfo.clearJobStartDateTime();
		// ＪＯＢ終了日時
		orgInfo.clearJobEndDateTime();
		// ＪＯＢステータス コードをクリアする
		orgInfo.getJobSts().clear();
		// 保留ステータス
		orgInfo.getHoldSts().clear();
		// 詳細コード
		orgInfo.getDetailCode().clear();
		// ファイルステータス（送配信待ち）
		orgInfo.setFileSts(FcrFileStsInfo.FS_WAIT_ACTIVE);
		return orgInfo;
	}

	/**
	 * 再送待ちから送配信待ちの状態に遷移します.
	 * 
	 * @param fileMngModel ファイル管理モデル
	 * @return ファイル管理モデル
	 */
	public FcrFileMngModel editWaitActiveAtRetry(FcrFileMngModel fileMngModel) {
		// Unlike editWaitActive, this leaves the counts, IP, business time and remaining retry
		// count untouched and uses no partner data.
		FcrFileMngInfo fileMngInfo = (FcrFileMngInfo)fileMngModel;

		// 通信開始日時
		fileMngInfo.clearComStartDateTime();
		// 通信終了日時
		fileMngInfo.clearComEndDateTime();

		// ＪＯＢ開始日時
		fileMngInfo.clearJobStartDateTime();
		// ＪＯＢ終了日時
		fileMngInfo.clearJobEndDateTime();
		// ＪＯＢステータス
		fileMngInfo.getJobSts().clear();
		// 保留ステータス
		fileMngInfo.getHoldSts().clear();
		// 詳細コード
		fileMngInfo.getDetailCode().clear();

		// ファイルステータス（送配信待ち）
		fileMngInfo.setFileSts(FcrFileStsInfo.FS_WAIT_ACTIVE);
		return fileMngInfo;
	}

	/**
	 * ファイルステータス「送配信待ち」に遷移します.
	 * 
	 * @param fileMngModel ファイル管理モデル
	 * @return ファイル管理モデル
	 */
	public FcrFileMngModel editWaitActiveAtComEnd(FcrFileMngModel fileMngModel) {
		// Only the status changes; every timestamp, count and sub-status stays as it was.
		FcrFileMngInfo fileMngInfo = (FcrFileMngInfo)fileMngModel;
		// ファイルステータス（送配信待ち）
		fileMngInfo.setFileSts(FcrFileStsInfo.FS_WAIT_ACTIVE);
		return fileMngInfo;
	}

	/**
	 * 送配信中状態に遷移します.
	 * 
	 * @param orgModel 変更前のファイル管理モデル
	 * @param newModel 変更後のファイル管理モデル
	 * @param partnerModel 取引先モデル
	 * @param fileModel ファイルモデル
	 * @return ファイル管理モデル
	 */
	public FcrFileMngModel addActive(FcrFileMngModel orgModel, FcrFileMngModel newModel,
			FcrPartnerModel partnerModel, FcrFileModel fileModel) {

		FcrFileMngInfo orgInfo = (FcrFileMngInfo)orgModel;
		FcrFileMngInfo newInfo = (FcrFileMngInfo)newModel;
		FcrPartnerInfo partnerInfo = (FcrPartnerInfo)partnerModel;
		FcrFileInfo fileInfo = (FcrFileInfo)fileModel;
		FcrFileStsInfo fileSts = (FcrFileStsInfo)orgInfo.getFileSts();

		if (this.isNew /*新規登録時*/) {
			// 起動ファイル名称
			orgInfo.setPrtFileName(fileInfo.getPrtFileName());
			// 起動ファイル識別キー
			orgInfo.setAccessKey(fileInfo.getAccessKey());
			// 転送ファイル名称
			if (newInfo.getPhsFileName() == null) {
				orgInfo.setPhsFileName(fileInfo.getPhsFileName());
			} else {
				orgInfo.setPhsFileName(newInfo.getPhsFileName());
			}
			// ユーザ情報
			orgInfo.setUserInfo(newInfo.getUserInfo());
			// エントリ日時
			orgInfo.setRegDateTime();
			// 自動再送対象の有効無効
			orgInfo.setRetransHandleEnabled(false);
		}

		// 通信開始日時
		orgInfo.clearComStartDateTime();
		// 通信終了日時
		orgInfo.clearComEndDateTime();

		// 転送レコード数・転送テキスト量・相手先IPアドレス（新規時以外で再送待ち・再送オーバ・中断からの遷移時は保持）
		if (this.isNew
				|| !fileSts.isWaitRetry()
				&& !fileSts.isRetryOver()
				&& !fileSts.isInterrupt()) {
			// Same keep/reset rules as editWaitActive; only the final status differs (active).
			orgInfo.setRecCnt(0);
			orgInfo.setTextCnt(0);
			orgInfo.setIpAddress(null);
		}

		// 業務処理日時・再送残回数（新規時以外で再送待ちからの遷移時は保持）
		if (this.isNew
				|| !fileSts.isWaitRetry()) {
			orgInfo.setActDateTime();
			orgInfo.setRetryRemainCnt(partnerInfo.getMaxRetryCnt());
		}

		// ＪＯＢ開始日時
		orgInfo.clearJobStartDateTime();
		// ＪＯＢ終了日時
		orgInfo.clearJobEndDateTime();
		// ＪＯＢステータス コードをクリアする
		orgInfo.getJobSts().clear();
		// 保留ステータス
		orgInfo.getHoldSts().clear();
		// 詳細コード
		orgInfo.getDetailCode().clear();
		// ファイルステータス（送配信中）
		orgInfo.setFileSts(FcrFileStsInfo.FS_ACTIVE);
		return orgInfo;
	}

	/**
	 * 送配信中状態に遷移します.
	 * 
	 * @param newModel 変更後のファイル管理モデル
	 * @return ファイル管理モデル
	 */
	public FcrFileMngModel editActive(FcrFileMngModel newModel) {
		// Only the status changes; the object passed in is changed and returned.
		FcrFileMngInfo newInfo = (FcrFileMngInfo)newModel;

		// ファイルステータス（送配信中）
		newInfo.setFileSts(FcrFileStsInfo.FS_ACTIVE);
		return newInfo;
	}

	/**
	 * 通信中状態に遷移します.
	 * 
	 * @param newModel 変更後のファイル管理モデル
	 * @return ファイル管理モデル
	 */
	public FcrFileMngModel editCommunication(FcrFileMngModel newModel) {
		FcrFileMngInfo newInfo = (FcrFileMngInfo)newModel;

		// 通信開始日時
		newInfo.setComStartDateTime();

		// The communication start time is stamped for both directions, but only arrival records
		// have end time, job data and detail code cleared.
		if (newInfo.isArrival()) {
			// 着信時のみ
			// 通信終了日時
			newInfo.clearComEndDateTime();
			// ＪＯＢ開始日時
			newInfo.clearJobStartDateTime();
			// ＪＯＢ終了日時
			newInfo.clearJobEndDateTime();
			// ＪＯＢステータス
			newInfo.getJobSts().clear();
			// 詳細コード
			newInfo.getDetailCode().clear();
		}

		// ファイルステータス（通信中）
		newInfo.setFileSts(FcrFileStsInfo.FS_COMMUNICATION);
		return newInfo;
	}

	/**
	 * 正常終了状態に遷移します.
	 * 
	 * @param orgModel 変更前のファイル管理モデル
	 * @param newModel 変更後のファイル管理モデル
	 * @return ファイル管理モデル
	 */
	public FcrFileMngModel editFinished(FcrFileMngModel orgModel, FcrFileMngModel newModel) {
		FcrFileMngInfo orgInfo = (FcrFileMngInfo)orgModel;
		FcrFileMngInfo newInfo = (FcrFileMngInfo)newModel;

		// 通信終了日時
		orgInfo.setComEndDateTime();
		// 転送レコード数・転送テキスト量・相手先IPアドレス
		orgInfo.setRecCnt(newInfo.getRecCnt());
		orgInfo.setTextCnt(newInfo.getTextCnt());
		orgInfo.setIpAddress(newInfo.getIpAddress());
		// Finishing always turns auto-retrans off, whatever the transfer counts.
		orgInfo.setRetransHandleEnabled(false);
		// 詳細コード
		orgInfo.setDetailCode(newInfo.getDetailCode());
		// ファイルステータス（正常終了）
		orgInfo.setFileSts(FcrFileStsInfo.FS_FINISHED);
		return orgInfo;
	}

	/**
	 * 再送待ちの状態に遷移します.
	 * 
	 * @param orgModel 変更前のファイル管理モデル
	 * @param newModel 変更後のファイル管理モデル
	 * @return ファイル管理モデル
	 */
	public FcrFileMngModel editWaitRetry(FcrFileMngModel orgModel, FcrFileMngModel newModel) {
		FcrFileMngInfo orgInfo = (FcrFileMngInfo)orgModel;
		FcrFileMngInfo newInfo = (FcrFileMngInfo)newModel;

		// ファイルステータス（再送待ち／再送オーバ）
		if (orgInfo.isRetry()) {
			// orgInfo.isRetry() chooses the status: wait-retry when true, retry-over when false.
			orgInfo.setFileSts(FcrFileStsInfo.FS_WAIT_RETRY);
		} else {
			orgInfo.setFileSts(FcrFileStsInfo.FS_RETRY_OVER);
		}
		// 通信終了日時
		orgInfo.setComEndDateTime();
		// 転送レコード数・転送テキスト量・相手先IPアドレス
		orgInfo.setRecCnt(newInfo.getRecCnt());
		orgInfo.setTextCnt(newInfo.getTextCnt());
		orgInfo.setIpAddress(newInfo.getIpAddress());
		// 自動再送対象の有効無効
		if (newInfo.getTextCnt() > 0 && !orgInfo.isRetransHandle()) {
			// Turns auto-retrans on only if some text moved and it is not already on; e.g. textCnt
			// 0 leaves the flag as it was.
			orgInfo.setRetransHandleEnabled(true);
		}
		// 保留ステータス
		orgInfo.getHoldSts().clear();
		// 詳細コード
		orgInfo.setDetailCode(newInfo.getDetailCode());
		// Unlike editRetryOver, this path also clears the hold status.
		return orgInfo;
	}

	/**
	 * 再送オーバの状態に遷移します.
	 * 
	 * @param orgModel 変更前のファイル管理モデル
	 * @param newModel 変更後のファイル管理モデル
	 * @return ファイル管理モデル
	 */
	public FcrFileMngModel editRetryOver(FcrFileMngModel orgModel, FcrFileMngModel newModel) {
		FcrFileMngInfo orgInfo = (FcrFileMngInfo)orgModel;
		FcrFileMngInfo newInfo = (FcrFileMngInfo)newModel;

		// ファイルステータス（再送オーバ）
		orgInfo.setFileSts(FcrFileStsInfo.FS_RETRY_OVER);
		// 通信終了日時
		orgInfo.setComEndDateTime();
		// 転送レコード数・転送テキスト量・相手先IPアドレス
		orgInfo.setRecCnt(newInfo.getRecCnt());
		orgInfo.setTextCnt(newInfo.getTextCnt());
		orgInfo.setIpAddress(newInfo.getIpAddress());
		// 自動再送対象の有効無効
		if (newInfo.getTextCnt() > 0 && !orgInfo.isRetransHandle()) {
			orgInfo.setRetransHandleEnabled(true);
		}
		// 詳細コード
		orgInfo.setDetailCode(newInfo.getDetailCode());
		return orgInfo;
	}

	/**
	 * 再送待ちキャンセル後を再送オーバーステータスに遷移します.
	 * 
	 * @param fileMngModel ファイル管理モデル
	 * @return ファイル管理モデル
	 */
	public FcrFileMngModel editRetryCancel(FcrFileMngModel fileMngModel) {
		FcrFileMngInfo fileMngInfo = (FcrFileMngInfo)fileMngModel;

		// ファイルステータス（再送オーバ）
		fileMngInfo.setFileSts(FcrFileStsInfo.FS_RETRY_OVER);

		return fileMngInfo;
	}

	/**
	 * 中断の状態に遷移します.
	 * 
	 * @param orgModel 変更前のファイル管理モデル
	 * @param newModel 変更後のファイル管理モデル
	 * @return ファイル管理モデル
	 */
	public FcrFileMngModel editInterrupt(FcrFileMngModel orgModel, FcrFileMngModel newModel) {
		FcrFileMngInfo orgInfo = (FcrFileMngInfo)orgModel;
		FcrFileMngInfo newInfo = (FcrFileMngInfo)newModel;

		// ファイルステータス（中断）
		orgInfo.setFileSts(FcrFileStsInfo.FS_INTERRUPT);
		// 通信終了日時
		orgInfo.setComEndDateTime();
		// 転送レコード数・転送テキスト量・相手先IPアドレス
		orgInfo.setRecCnt(newInfo.getRecCnt());
		orgInfo.setTextCnt(newInfo.getTextCnt());
		orgInfo.setIpAddress(newInfo.getIpAddress());
		// 自動再送対象の有効無効
		if (newInfo.getTextCnt() > 0 && !orgInfo.isRetransHandle()) {
			orgInfo.setRetransHandleEnabled(true);
		}
		// Unlike the other completion transitions, no detail code is copied from newModel.
		return orgInfo;
	}

	/**
	 * 重度なエラーの状態に遷移します.
	 * 
	 * @param orgModel 変更前のファイル管理モデル
	 * @return ファイル管理モデル
	 */
	public FcrFileMngModel editFatal(FcrFileMngModel orgModel) {
		FcrFileMngInfo newInfo = (FcrFileMngInfo)orgModel;

		// ファイルステータス（重度なエラー）
		newInfo.setFileSts(FcrFileStsInfo.FS_FATAL);

		// Only the status changes; the end time and counts are not touched.
		return newInfo;
	}

	/**
	 * 保留の状態に遷移します.
	 * 
	 * @param orgModel 変更前のファイル管理モデル
	 * @return ファイル管理モデル
	 */
	public FcrFileMngModel editHold(FcrFileMngModel orgModel) {
		FcrFileMngInfo newInfo = (FcrFileMngInfo)orgModel;

		// 保留ステータス（保留）
		newInfo.setHoldSts(FcrHoldStsInfo.HS_HOLD);

		// Sets only the hold status; the file status is kept, so clearing the hold restores the
		// earlier checks.
		return newInfo;
	}

	/**
	 * 保留解除の状態に遷移します.
	 * 
	 * @param orgModel 変更前のファイル管理モデル
	 * @return ファイル管理モデル
	 */
	public FcrFileMngModel editHoldOff(FcrFileMngModel orgModel) {
		FcrFileMngInfo newInfo = (FcrFileMngInfo)orgModel;

		// 保留ステータス
		newInfo.getHoldSts().clear();

		// Clears only the hold status; the file status is unchanged.
		return newInfo;
	}

	/**
	 * 着信待ちの状態に遷移します.
	 * 
	 * @param orgModel 変更前のファイル管理モデル
	 * @param newModel 変更後のファイル管理モデル
	 * @param fileModel ファイルモデル
	 * @return ファイル管理モデル
	 */
	public FcrFileMngModel editWaitArrival(FcrFileMngModel orgModel, FcrFileMngModel newModel,
			FcrFileModel fileModel) {

		FcrFileMngInfo orgInfo = (FcrFileMngInfo)orgModel;
		FcrFileMngInfo newInfo = (FcrFileMngInfo)newModel;
		FcrFileInfo fileInfo = (FcrFileInfo)fileModel;

		if (this.isNew /*新規登録時*/) {
			// 起動ファイル名称
			orgInfo.setPrtFileName(fileInfo.getPrtFileName());
			// 起動ファイル識別キー
			orgInfo.setAccessKey(fileInfo.getAccessKey());
			// 転送ファイル名称
			if (newInfo.getPhsFileName() == null) {
				orgInfo.setPhsFileName(fileInfo.getPhsFileName());
			} else {
				orgInfo.setPhsFileName(newInfo.getPhsFileName());
			}
			// ユーザ情報
			orgInfo.setUserInfo(newInfo.getUserInfo());
			// エントリ日時
			orgInfo.setRegDateTime();
			// 自動再送対象の有効無効
			orgInfo.setRetransHandleEnabled(false);
		}

		// 業務処理日時
		orgInfo.setActDateTime();
		// 通信開始日時
		orgInfo.clearComStartDateTime();
		// 通信終了日時
		orgInfo.clearComEndDateTime();
		// 転送レコード数・転送テキスト量・相手先IPアドレス
		orgInfo.setRecCnt(0);
		orgInfo.setTextCnt(0);
		// Unlike the transmit-side setup, counts, IP and business time are always reset here, with
		// no carry-over from earlier statuses.
		orgInfo.setIpAddress(null);
		// ＪＯＢ開始日時
		orgInfo.clearJobStartDateTime();
		// ＪＯＢ終了日時
		orgInfo.clearJobEndDateTime();
		// ＪＯＢステータス コードをクリアする
		orgInfo.getJobSts().clear();
		// 保留ステータス
		orgInfo.getHoldSts().clear();
		// 詳細コード
		orgInfo.getDetailCode().clear();
		// ファイルステータス（着信待ち）
		orgInfo.setFileSts(FcrFileStsInfo.FS_WAIT_ARRIVAL);
		return orgInfo;
	}
	/**
	 * エラーの状態に遷移します.
	 * 
	 * @param orgModel 変更前のファイル管理モデル
	 * @param newModel 変更後のファイル管理モデル
	 * @return ファイル管理モデル
	 */
	public FcrFileMngModel editError(FcrFileMngModel orgModel, FcrFileMngModel newModel) {
		FcrFileMngInfo orgInfo = (FcrFileMngInfo)orgModel;

		// ファイルステータス（エラー）
		orgInfo.setFileSts(FcrFileStsInfo.FS_ERROR);
		// 通信終了日時
		orgInfo.setComEndDateTime();

		// newModelがnullの場合は転送結果を反映しない
		if (newModel != null) {
			// A null newModel means only the status and end time change, and the earlier counts,
			// IP and detail code stay.
			FcrFileMngInfo newInfo = (FcrFileMngInfo)newModel;

			// 転送レコード数・転送テキスト量・相手先IPアドレス
			orgInfo.setRecCnt(newInfo.getRecCnt());
			orgInfo.setTextCnt(newInfo.getTextCnt());
			orgInfo.setIpAddress(newInfo.getIpAddress());
			// 自動再送対象の有効無効
			if (newInfo.getTextCnt() > 0 && !orgInfo.isRetransHandle()) {
				orgInfo.setRetransHandleEnabled(true);
			}
			// 詳細コード
			orgInfo.setDetailCode(newInfo.getDetailCode());
		}
		return orgInfo;
	}
}
