/*
 * Closes out one file transfer. It takes the controller's file management info and finalizes
 * counts, end time and a detail code from the recent file container and session event. The
 * subclass sets the status through updateStatus. The parent FcpUpdateFileMng step runs when the
 * partner works per file. Finally, file info and management info are stacked on the controller
 * with addTables. A null record passes through with true, an interrupted status returns false, and
 * a status that is not in communication passes through unchanged.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.repository.info.FcrDetailCodeInfo;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileStsInfo;
import vic.jft.client.sys.ClientSys;
import vic.jplan.file.AccessFile;
import vic.jplan.net.DisconnectException;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferException;
import vic.jplan.net.MessageCheckException;
import vic.jplan.net.ResultCodeException;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.TextContainer;
import vic.jplan.net.TextCounter;

/**
 * <p>クラス名：ファイル単位の処理後終了コードを付与する</p>
 */

public abstract class FcpEndOfFileUnit extends FcpUpdateFileMng
                                       implements FcaEndOfUnit {

    /**
     * These fields carry state from apExecute into updateFileMng. In particular, fmInfo must be
     * set by apExecute before updateFileMng reads it.
     */
    FileInfoContainer fic = null;
    TextCounter tc = null;
    TextContainer file = null;
    FcrFileMngInfo fmInfo = null;

// 処理

    /**
     * AO実行
     * @param atInfo 通信制御AO
     */
    @Override
    public boolean apExecute( FcaNetControler atInfo ) {

        // ファイル管理情報の取得
        fmInfo = atInfo.getFileMng();

        // 管理情報がない場合、ファイルなし単位もこの処理を通過点に使う
        if ( fmInfo == null ) {

            // With no management record, no-file units use this step as a plain pass-through.
            return true;
        }

        // The interrupted check comes first, so an interrupted record returns false even though
        // its status might otherwise pass below.
        if ( ( (FcrFileStsInfo)fmInfo.getFileSts() ).isInterrupt() == true ) {

            return false;
        }

        // A record that is not in communication was already settled and is left unchanged.
        if ( ( (FcrFileStsInfo)fmInfo.getFileSts() ).isCommunication() == false ) {

            return true;
        }

        // ファイル管理情報を通信明細情報から取得し更新する。
        if ( updateFileMng( atInfo ) == false ) {

            // 未完了ステータスを設定する場合
            if ( this instanceof FcpIncompleteFile ||
                 this instanceof FcpInterruptFile ) {

                // 通信終了時刻をセットして更新
                fmInfo.setComEndDateTime();
                // For incomplete and interrupt subclasses, a missing container or counter still
                // gets an end time, a final status and the machine address.
                updateStatus( fmInfo );

                // IPアドレスをセット
                fmInfo.setIpAddress(atInfo.getAdapter().getMachineAddress());
            }

            // ＳＯＣＫＥＴエラー（回線エラー等）
            else {

                // Other subclasses, such as FcpCompleteFile, treat the same failure as a line
                // error: they set abend and skip stacking the record.
                setAbend( true );
                return true;
            }
        }

        /*******************************************/
        /* セッション単位管理情報をコンフィグする。*/
        /*******************************************/
        if ( atInfo.getPartner().isFileUnit() == true ) {

            // The per-file session update runs only for partners that work per file. The partner
            // must be set, or this check throws.
            super.apExecute(atInfo);

            if ( isAbend() == true ) {

                return true;
            }
        }

        // 通信管理情報をスタックする
        atInfo.addTables( atInfo.getFile(), fmInfo );

        return true;
    }

    /**
     * ファイル・セッションMng更新
     * @param atInfo 通信制御AO
     */
    protected boolean updateFileMng(FcaNetControler atInfo) {

        fic = atInfo.getRecentFile();

        if ( fic == null ) {

            // ファイル情報コンテナが無い場合は回線エラー時と同じ処置を採る。
            atInfo.writeWLog("ファイル情報コンテナが存在しません。",
                             "管理キー：" + fmInfo.toStringKey());

            // Returning false makes apExecute either finish the record as incomplete or abend,
            // depending on the subclass.
            return false;
        }

        // ファイルオブジェクトをclose、小物を更新
        file = fic.getTextContainer();
        // The file is closed only when the container's text object is an AccessFile. Other
        // container types are left open.
        if (file instanceof AccessFile) {
            ((AccessFile)file).close();
            ClientSys.println(ClientSys.DEBUG1, "File is closed. ", file);
        }
        tc   = fic.getTextCounter();

        if ( tc == null ) {

            // カウンタ情報が無い場合は回線エラー時と同じ処置を採る。
            atInfo.writeWLog("カウンタ情報が存在しません。",
                             "管理キー：" + fmInfo.toStringKey());
            // A missing counter is handled like a missing container. No counts, address or status
            // are written in that case.
            return false;
        }

        // 明細ステータスのセット
        fmInfo.setIpAddress(atInfo.getAdapter().getMachineAddress());
        fmInfo.setTextCnt(tc.getTextCount());
        fmInfo.setRecCnt(tc.getRecordCount());
        // Retransmit handling is enabled only when at least one text was counted. For example, 0
        // texts gives false and 3 texts gives true.
        fmInfo.setRetransHandleEnabled(fmInfo.getTextCnt() > 0);

        // 通信終了時刻をセットして更新
        fmInfo.setComEndDateTime();
        // The status is set before any detail-code decision, so the detail code chosen below never
        // changes which status the subclass writes.
        updateStatus( fmInfo );

        // 配信ファイルなしステータスに設定する。
        if ( atInfo.isNoFileReceived() == true ) {

            // A no-file reception overrides every exception-based code and returns at once.
            fmInfo.setDetailCode(FcrDetailCodeInfo.DC_NO_FILE);

            return true;
        }

        // セッションイベントの例外から明細コードを判定する
        SessionEvent se = atInfo.getSessionEvent();
        // With no session event, ex is null and matches none of the exception tests, so only the
        // data-part branch can apply.
        Exception ex = se == null ? null : se.getException();

        // 回線エラー
        if ( ex instanceof ResultCodeException ) {

            // The tests run in order, and the first matching exception type alone sets the detail
            // code.
            fmInfo.setDetailCode(FcrDetailCodeInfo.DC_RESULT_ERROR);
        }

        // 回線エラー
        else if ( ex instanceof DisconnectException ) {

            fmInfo.setDetailCode(FcrDetailCodeInfo.DC_LINE_HANGUP);
        }

        // シーケンサーエラー
        else if ( ex instanceof MessageCheckException ) {

            fmInfo.setDetailCode(FcrDetailCodeInfo.DC_SEQ_ERROR);
        }

        // ファイルエラー
        else if ( ex instanceof FileTransferException ||
                  ex instanceof FileInstantiationException ||
                  ex instanceof FileLengthException ) {

            fmInfo.setDetailCode(FcrDetailCodeInfo.DC_FILE_ACCESS_ERROR);
        }

        // ネットワーク認証エラー
        else if ( ex instanceof NullAxsException ||
                  ex instanceof ConfirmationException ) {

            fmInfo.setDetailCode(FcrDetailCodeInfo.DC_REPLY_ERROR);
        }

        // データ部エラー
        else if ( fmInfo.getDetailCode()!= null &&
                  fmInfo.getDetailCode().isNormal() == false ) {

            // When no exception matches, an existing non-normal code is replaced by the matching
            // sequence, record-ID or record-length constant. Any other non-normal code is kept
            // unchanged.
            if ( fmInfo.getDetailCode().isSeqError() == true ) {

                fmInfo.setDetailCode(FcrDetailCodeInfo.DC_SEQ_ERROR);
            }

            else if ( fmInfo.getDetailCode().isRecIdError() == true ) {

                fmInfo.setDetailCode(FcrDetailCodeInfo.DC_RECID_ERROR);
            }

            else if ( fmInfo.getDetailCode().isRecLenError() == true ) {

                fmInfo.setDetailCode(FcrDetailCodeInfo.DC_RECLEN_ERROR);
            }
        }

        // Once a counter exists this method returns true whatever detail code was chosen. The
        // outcome is carried by the code, not the return value.
        return true;
    }
}
