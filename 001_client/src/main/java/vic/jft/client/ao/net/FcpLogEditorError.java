/*
 * Builds the error log entry by classifying the exception carried on the controller's session
 * event. Each known exception type maps to a log type. The entry is tied to the most specific
 * context available: the file-management record first, then the partner name, then the placeholder
 * name. When no listed type matches, the file's detail code picks a sequence, record-ID,
 * record-length or fatal entry. A missing or normal detail code is first replaced with the
 * else-error code. Every branch writes into the inherited logInfo, and some write nothing.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.ao.mng.NetActiveException;
import vic.jft.client.message.info.FcmComLogInfo;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.repository.info.FcrDetailCodeInfo;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrPartnerInfo;
import vic.jplan.net.DisconnectException;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferAdapter;
import vic.jplan.net.FileTransferException;
import vic.jplan.net.MessageCheckException;
import vic.jplan.net.ResultCode;
import vic.jplan.net.ResultCodeException;
import vic.jplan.net.SessionEvent;

/**
 * ログ編集アダプター（エラー）
 *
 */
public class FcpLogEditorError extends FcpComLogSender
{

	
   /**
   * コンストラクタを表します。
   */
   public FcpLogEditorError () 
   {
      super();
   }


   protected void editComLogMessage(FcaNetControler ao)
   {
        // エラーログ編集
        FcrPartnerInfo pInfo = ao.getPartner();
        FcrFileMngInfo fmInfo = ao.getFileMng();
        SessionEvent se = ao.getSessionEvent();

        // 例外
        Exception ex= (se == null) ? null : se.getException();

        //プロトコルエラーの場合
        // コマンド実行ログログ
        if (ex instanceof ResultCodeException){
            // Result-code errors are logged only when a file record exists; without one, no entry
            // is written at all.
            if (fmInfo != null){
                    // The result code is taken from the controller's most recent file, which is
                    // read without a null check.
                    logInfo.setLog(
                        FcmComLogInfo.LT_RESULT_ERROR,                    // ログ区分
                        fmInfo,                                           // ファイル管理モデル
                        ao.getRecentFile().getResultCode()                // 結果コード
                       );
            }

        // 切断エラーログ
        }else if (ex instanceof DisconnectException){
            // Disconnects are logged by partner name, since the file may not be known at that
            // point.
            if (pInfo != null){
                logInfo.setLog(
                    FcmComLogInfo.LT_DISCONNECT,                        // ログ区分
                    pInfo.getPartnerName()                                // 相手先名称
                    );
            }else {
                // With no partner, the placeholder name stands in so that the disconnect is still
                // logged.
                logInfo.setLog(
                    FcmComLogInfo.LT_DISCONNECT,                        // ログ区分
                    "?????"                                             // 相手先名称
                    );
            }

        } else if (ex instanceof MessageCheckException){
	        String jpMsg = null;		// 現在のファイルの結果コードのメッセージ
            // The item message is added only when both the adapter and its current file exist; the
            // result code itself is not null-checked.
            FileTransferAdapter adapter = ao.getAdapter();
            if(adapter != null){
	            FileInfoContainer fc = adapter.getCurrentFile();
	            if(fc != null){
	                ResultCode rc = fc.getResultCode();
	          		jpMsg = rc.getMessage(ResultCode.JAPANESE);
				}
			}

            // If the exception message is null, string concatenation turns it into the text null
            // before the item is appended.
            String detail = ex.getMessage();		// エラー詳細
            if(jpMsg != null){
            	detail += " 項目:"+jpMsg;	
			}
            // The detail, exception message plus item, is used by the file, partner and
            // no-partner entries alike.
            if (fmInfo != null){
                logInfo.setLog(
                    FcmComLogInfo.LT_FORMAT_ERROR,          // ログ区分
                    fmInfo,                                 // ファイル管理モデル
                    detail                                  // エラー詳細
                   );
            } else if (pInfo != null){
                logInfo.setLog(
                    FcmComLogInfo.LT_FORMAT_ERROR,          // ログ区分
                    pInfo.getPartnerName(),                 // 相手先名称
                    detail                                  // エラー詳細
                   );
            } else {
                logInfo.setLog(
                    FcmComLogInfo.LT_FORMAT_ERROR,                    // ログ区分
                    "?????",                                          // 相手先名称
                    detail                                          // エラー詳細
                   );
            }

		//ファイル転送例外
        } else if (ex instanceof FileTransferException){
            // File-transfer failures are logged as invalid-file entries, using the file record,
            // the partner name or the placeholder in that order.
            if (fmInfo != null){
                    logInfo.setLog(
                        FcmComLogInfo.LT_INVALID_FILE,          // ログ区分
                        fmInfo,                                 // ファイル管理モデル
                        ex                                      // 例外
                       );
            } else if (pInfo != null){
                logInfo.setLog(
                    FcmComLogInfo.LT_INVALID_FILE,          // ログ区分
                    pInfo.getPartnerName(),                 // 相手先名称
                    ex                                      // 例外
                   );
            } else {
                logInfo.setLog(
                    FcmComLogInfo.LT_INVALID_FILE,          // ログ区分
                    "?????",                                // 相手先名称
                    ex                                      // 例外
                   );
            }
			
		//ファイルがらみのエラー
        } else if (ex instanceof FileInstantiationException){
            // This exception type gets the same invalid-file log type and the same fallback order
            // as file-transfer failures.
            if (fmInfo != null){
                    logInfo.setLog(
                        FcmComLogInfo.LT_INVALID_FILE,          // ログ区分
                        fmInfo,                                 // ファイル管理モデル
                        ex                                      // 例外
                       );
            } else if (pInfo != null){
                logInfo.setLog(
                    FcmComLogInfo.LT_INVALID_FILE,          // ログ区分
                    pInfo.getPartnerName(),                 // 相手先名称
                    ex                                      // 例外
                   );
            } else {
                logInfo.setLog(
                    FcmComLogInfo.LT_INVALID_FILE,          // ログ区分
                    "?????",                                // 相手先名称
                    ex                                      // 例外
                   );
            }
			
		//ファイルがらみのエラー
        } else if (ex instanceof FileLengthException){
            // Length failures use their own log type but keep the same file, partner, placeholder
            // order.
            if (fmInfo != null){
                    logInfo.setLog(
                        FcmComLogInfo.LT_INVALID_FILELEN,       // ログ区分
                        fmInfo,                                 // ファイル管理モデル
                        ex                                      // 例外
                       );
            } else if (pInfo != null){
                logInfo.setLog(
                    FcmComLogInfo.LT_INVALID_FILELEN,       // ログ区分
                    pInfo.getPartnerName(),                 // 相手先名称
                    ex                                      // 例外
                   );
            } else {
                logInfo.setLog(
                    FcmComLogInfo.LT_INVALID_FILELEN,        // ログ区分
                    "?????",                                // 相手先名称
                    ex                                      // 例外
                   );
            }
			
		// 相手先単位の例外
		} else if (ex instanceof NullAxsException 
					|| ex instanceof ConfirmationException
					|| ex instanceof NetActiveException
					){
            // These exceptions concern the partner, so the file record is ignored and the partner
            // name is preferred.
            if (pInfo != null){
                logInfo.setLog(
                	FcmComLogInfo.LT_INFO_NOT_FOUND,
                    pInfo.getPartnerName(),									// 相手先名称
                    ex													// 例外
                   );
            } else {
				// With no partner, a NetActiveException supplies its key as the name; the other
				// two types fall back to the placeholder.
				NetActiveException nae	= null;
				if (ex instanceof NetActiveException) {
					nae = (NetActiveException) ex;
				}
                logInfo.setLog(
                	FcmComLogInfo.LT_INFO_NOT_FOUND,
                    (nae == null)? "?????": nae.getKey(),	// 相手先名称
                    ex												// 例外
                   );
            }
        // それ以外でファイルがらみの場合	他のログ詳細でなければ例外区分
        } else if (fmInfo != null){
            // Only a detail code that is present and not normal is examined further. Sequence,
            // record-ID and record-length errors each write their own entry and return early.
            if (fmInfo.getDetailCode() != null && !fmInfo.getDetailCode().isNormal()){
                if(fmInfo.getDetailCode().isSeqError()){
                    logInfo.setLog(
                        FcmComLogInfo.LT_SEQ_ERROR,                                     		// ログ区分
                        fmInfo,                                 		// ファイル管理モデル
                        ex                                      		// 例外
                       );
                    // Returning here keeps the fatal entry below from overwriting the
                    // sequence-error entry.
                    return;
                }
                
                if(fmInfo.getDetailCode().isRecIdError()){
                    logInfo.setLog(
                        FcmComLogInfo.LT_RECID_ERROR,                                      		// ログ区分
                        fmInfo,                                 		// ファイル管理モデル
                        ao.getRecentFile().getResultCode()             	// 結果コード
                       );
                    return;
                    
                }else if(fmInfo.getDetailCode().isRecLenError()){
                    logInfo.setLog(
                        FcmComLogInfo.LT_RECLEN_ERROR,                                       	// ログ区分
                        fmInfo,                                 		// ファイル管理モデル
                        ao.getRecentFile().getResultCode()             	// 結果コード
                       );
                    return;
                }
            } else {
                // A missing or normal code is replaced so that the record shows an error cause. A
                // non-normal code that matches none of the three checks is kept as it is.
                fmInfo.setDetailCode(FcrDetailCodeInfo.DC_ELSE_ERROR);	// 原因を明確にするため例外を
            }
            
            logInfo.setLog(
                    FcmComLogInfo.LT_FATAL,                  // ログ区分
                    fmInfo,                                 // ファイル管理モデル
                    ex                                      // 例外
                   );
        
        //ファイル処理終わった後のエラーなど	相手先のエラーをまとめる
        } else if (pInfo != null){ 
            // Errors after file processing, when only the partner is known, are logged as fatal
            // under the partner name.
            logInfo.setLog(
                	FcmComLogInfo.LT_FATAL,	// ログ区分
                pInfo.getPartnerName(),	// 相手先名称
                ex													// 例外
               );
		// 相手先もファイルない場合	変ありえない
        } else {
            // With neither a file nor a partner, the unknown log type and the placeholder name are
            // used.
            logInfo.setLog(
                	FcmComLogInfo.LT_UNKNOWN,			// ログ区分
                "?????",
                ex													// 例外
               );
		}
        
        return;
   }
}
