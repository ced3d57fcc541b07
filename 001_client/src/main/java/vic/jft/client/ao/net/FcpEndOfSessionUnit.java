/*
 * Applies end-of-session status changes to every file management record of a session when the
 * partner commits per session, then hands each record to the inherited update step. Subclasses
 * supply updateStatus to choose the new status. Each record is made the controller's current file
 * management before super.apExecute runs, so the parent works on that record. A disconnect found
 * in the session event marks the record with the line-hangup detail code before the update, and
 * the loop stops at the first abend.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.message.FcmComEndMsg;
import vic.jft.client.repository.info.FcrDetailCodeInfo;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrPartnerInfo;
import vic.jplan.net.DisconnectException;
import vic.jplan.net.SessionEvent;

public abstract class FcpEndOfSessionUnit extends FcpUpdateFileMng implements FcaEndOfUnit {

    //
    // *######################################*
    // *  MEMBER VARIABLES                   #*
    // *######################################*
    //

    FcrFileMngInfo fmTable[] = null;

    //
    // *######################################*
    // *  PUBLIC METHODS                     #*
    // *######################################*
    //
    public boolean apExecute(FcaNetControler ao) {

        // 定義部
        FcrPartnerInfo    pInfo;      // パートナ

        FcmComEndMsg cem = null;
        Object       obj = null;
        SessionEvent se = null;
        Exception    ex = null;



        // init 1.0  パートナを取得する
        pInfo = ao.getPartner();

        // With no partner there is nothing to commit, so true is returned and no record is
        // touched.
        if( pInfo == null ) {
            return true;
        }



        // init 2.0  ファイル管理レコードテーブルを取得する
        fmTable = ao.getFileMngTable();

        if( fmTable == null ) {
            return true;
        }



        // main 1.0  セッション単位でコミットの場合は全ファイル管理を更新する
        if( pInfo.isSessionUnit() ) {
            // For partners that commit per file this loop is skipped, so the records keep their
            // status.
            for( int i=0;i<fmTable.length; i++) {

                // ステータス更新
                updateStatus(fmTable[i]);

                // super用にファイル管理をセットする
                ao.setFileMng(fmTable[i]);

                // エラー処理
                se = ao.getSessionEvent();

                if( se != null ) {
                    ex = se.getException();
                } else {
                    ex = null;
                }

                // instanceof is false for null, so a missing session event or exception leaves the
                // detail code unchanged.
                if( ex instanceof DisconnectException ) {
                    fmTable[i].setDetailCode(FcrDetailCodeInfo.DC_LINE_HANGUP);
                }

                super.apExecute(ao);

                // Records after the failing one are neither updated nor passed on. true is still
                // returned, so the caller must read isAbend.
                if( isAbend() ) {
                    return true;
                }
            }
        }



        return true;
    }

}
