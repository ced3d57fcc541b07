/*
 * Searches one partner's records for those matching the given file name, access key and
 * send/receive kind, and sorts the matches that are in an arrival state into three priority slots.
 * When retransmit is set and the record is a send, slot 1 holds error or interrupted records, slot
 * 2 finished records whose job has finished, and slot 3 records waiting for arrival. Otherwise
 * slot 1 holds error or interrupted records, slot 2 records waiting for arrival, and slot 3
 * finished receive records whose job has finished. getFirstModel returns the first filled slot.
 * Two flags report a finished record whose job is still running and a matching file with a
 * different access key.
 */
package vic.jft.client.ao.axs;

import vic.jft.client.repository.info.FcrFileMngModel;

/*
 * 引数のprtFileName，accessKey，sendRcvKbnにより、ファイル名を含め、一意のファイルレコードを取得する
 */
public class FcaFindFirstWaitArrival extends FcaFileMngPartnerRepeater {

	private String 	prtFileName			= null;
	private String	accessKey			= null;
	private int		sendRcvKbn			= 0;
	/**
	 * Public and settable after construction; it selects which slot scheme executePartner applies
	 * to send records.
	 */
	public	boolean		retransmit			= false;
	
	private String 	actDateTime1		= null;
	private String 	actDateTime2		= null;
	private String 	actDateTime3		= null;

	private FcrFileMngModel		search1	= null;
	private FcrFileMngModel		search2	= null;
	private FcrFileMngModel		search3	= null;
	/**
	 * Set when a finished record's job has not finished; never cleared once true.
	 */
	private boolean 		jobexec 	= false;
	/**
	 * Set when a record has the same file name and kind but a different access key; never cleared
	 * once true.
	 */
	private boolean 		accessKeyError 	= false;
	
    /*
     * 
     ************************************************************
     * オーバーロード（関数オーバーロード)
     ************************************************************
     */
    /** 
     * 
     * @param    partnerName パートナ名
     * @param    prtFileName ファイル名
     * @param    accessKey アクセスキー
     * @param    sendRcvKbn 送受区分（0：受信、1：送信）
     */
    public FcaFindFirstWaitArrival(String partnerName, String prtFileName, String accessKey, int sendRcvKbn) {
    	this(partnerName,prtFileName,accessKey,sendRcvKbn,false);
	}

	public FcaFindFirstWaitArrival(String partnerName, String prtFileName, String accessKey, int sendRcvKbn,boolean retransmit) {
		super(partnerName);
		this.prtFileName = prtFileName;
		this.accessKey   = accessKey;
		this.sendRcvKbn  = sendRcvKbn;
		this.retransmit  = retransmit;
    }

    /*
    *
    **********************************************************************
    * protected methods
    **********************************************************************
    */

    /** 
     * レコード毎の処理.
     * 
     * @return 検索対象であれば true
     */
    @Override
    protected boolean executePartner() {
		// All three keys must match before the record's state is examined; a record that differs
		// only in access key falls to the else-if below.
		if ((prtFileName.equals(fileMngInfo.getPrtFileName())) &&
		    (accessKey.equals(fileMngInfo.getAccessKey()))     &&
		    (sendRcvKbn == fileMngInfo.getSndRcvKbn())) {

		    // 送信の場合は送信完了状態まで検索
		    // 受信の場合は受信完了状態まで検索
		    if(!checker.isArrival()) {
			    return false;
		    }

		    // In this branch slot 2 keeps the newest finished record, while the other slots keep
		    // the oldest.
		    if(retransmit && fileMngInfo.isSend()) {
				if(checker.isError()||checker.isInterrupt()) {
					// 「異常終了状態」「中断状態」 のものから検索
					if(actDateTime1 == null) {
						actDateTime1	= fileMngInfo.lastActDateTime();
						search1			= fileMngInfo;
					} else {
						if (fileMngInfo.lastActDateTime() != null && actDateTime1.compareTo(fileMngInfo.lastActDateTime()) > 0) {
							actDateTime1 = fileMngInfo.lastActDateTime();
							search1      = fileMngInfo;
						}
					}
					return true;
			    } else if(retransmit && fileMngInfo.isSend() && checker.isFinished()) {
					// 正常終了状態で送信かつ再送信指定時のチェック
					// ジョブ実行確認
					if (!checker.isJobStsFinished()) {
						// ジョブ終了以外は処理しない
						jobexec = true;
						return false;
					}
					// 「正常終了状態」のものから最新を検索
					if(actDateTime2 == null) {
						actDateTime2	= fileMngInfo.lastActDateTime();
						search2			= fileMngInfo;
					} else {
						// Reversed comparison keeps the newest; for example kept "100" against new
						// "120" gives a negative compareTo, so the new record replaces it.
						if (fileMngInfo.lastActDateTime() != null && actDateTime2.compareTo(fileMngInfo.lastActDateTime()) < 0) {
							actDateTime2 = fileMngInfo.lastActDateTime();
							search2      = fileMngInfo;
						}
					}
					return true;
				} else if(checker.isWaitArrival()) {
					// 完了待ち状態のものから検索
					if(actDateTime3 == null) {
						actDateTime3	= fileMngInfo.lastActDateTime();
						search3			= fileMngInfo;
					} else {
						if (fileMngInfo.lastActDateTime() != null && actDateTime3.compareTo(fileMngInfo.lastActDateTime()) > 0) {
							actDateTime3 = fileMngInfo.lastActDateTime();
							search3      = fileMngInfo;
						}
					}
					return true;
				}
    		} else {
				
				// Used when retransmit is off or the record is not a send; every slot here keeps
				// the oldest date-time.
				if(checker.isError()||checker.isInterrupt()) {
					// 「異常終了状態」「中断状態」のものから検索
					if(actDateTime1 == null) {
						actDateTime1	= fileMngInfo.lastActDateTime();
						search1			= fileMngInfo;
					} else {
						if (fileMngInfo.lastActDateTime() != null && actDateTime1.compareTo(fileMngInfo.lastActDateTime()) > 0) {
							actDateTime1 = fileMngInfo.lastActDateTime();
							search1      = fileMngInfo;
						}
					}
					return true;
				} else if(checker.isWaitArrival()) {
					// 完了待ち状態のものから検索
					if(actDateTime2 == null) {
						actDateTime2	= fileMngInfo.lastActDateTime();
						search2			= fileMngInfo;
					} else {
						if (fileMngInfo.lastActDateTime() != null && actDateTime2.compareTo(fileMngInfo.lastActDateTime()) > 0) {
							actDateTime2 = fileMngInfo.lastActDateTime();
							search2      = fileMngInfo;
						}
					}
					return true;
				} else if (checker.isFinished() && fileMngInfo.isRecv()) {
					// 受信かつ正常終了状態のチェック
					// ジョブ実行確認
					if (!checker.isJobStsFinished()) {
						// ジョブ終了以外は処理しない
						jobexec = true;
						return false;
					}
					// 「正常終了状態」のものから検索
					if(actDateTime3 == null) {
						actDateTime3	= fileMngInfo.lastActDateTime();
						search3			= fileMngInfo;
					} else {
						if (fileMngInfo.lastActDateTime() != null && actDateTime3 .compareTo(fileMngInfo.lastActDateTime()) > 0) {
							actDateTime3 = fileMngInfo.lastActDateTime();
							search3      = fileMngInfo;
						}
					}
					return true;
		    	}
    		}
		} else if ((prtFileName.equals(fileMngInfo.getPrtFileName())) &&
				   (!accessKey.equals(fileMngInfo.getAccessKey()))    &&
				   (sendRcvKbn == fileMngInfo.getSndRcvKbn())) {
		    // アクセスキー不一致
		    	accessKeyError = true;
		}
		// Reached by records that do not match the keys and by matching records in a state no
		// branch accepts.
		return false;
    }

    /*
    *
    **********************************************************************
    * New methods
    **********************************************************************
    */

    /** 
     * 検索した結果のFcrFileMngModelを取得  
     * 
     * @return         FcrFileMngModel  
     */
    public FcrFileMngModel getFirstModel() {
    	// The checks run in slot order, so slot 1 always wins over slots 2 and 3. They test the
    	// date-time rather than the record, so a slot whose kept record had a null date-time
    	// counts as empty.
    	if (actDateTime1 != null) {
	    	return search1;
    	} else if (actDateTime2 != null) {
	    	return search2;
    	} else if (actDateTime3 != null) {
	    	return search3;
    	}
	return null;
    }

    /**
     * True if any examined finished record still had its job running.
     */
    public boolean isJobExecuting() {
    	return jobexec;
    }

    public boolean isAccessKeyError() {
    	return accessKeyError;
    }

}
