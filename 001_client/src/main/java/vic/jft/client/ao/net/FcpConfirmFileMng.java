/*
 * Sends a query keyed by partner name and send/receive kind, then installs the returned file info
 * and file management info on the controller. FcpNetInquire.apExecute performs the send and wait.
 * A missing management record is replaced by a synthesized no-file record. Unless the answer is
 * no-file, checkComProtocol runs, then setComProtocolDetail through _configureAdapter. Failures
 * set the abend flag, and messageErrorDetail also logs and calls setComProtocolError.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.message.FcmArrivalComMsg;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.repository.info.FcrDetailCodeInfo;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngKeyModel;
import vic.jft.client.repository.info.FcrPartnerInfo;
import vic.jplan.net.FileInfoContainer;

/**
 * <p>クラス名：ファイル確認サービスクラス</p>
 * <p>処理概要：相手先と送受信区分からファイル情報・ファイル管理情報を
 * 問い合わせて取得する情報処理AO</p>
 */

public abstract class FcpConfirmFileMng extends FcpNetInquire {

// 処理

    /**
     * AO実行
     * @param atInfo 通信制御AO
     */
    @Override
    public boolean apExecute( FcaNetControler atInfo ) {

        // The recent file container must already exist, because its direction selects the
        // send/receive kind below.
        FileInfoContainer fic = atInfo.getRecentFile();

        FcmArrivalComMsg msg = null;
        Object obj = null;

        FcrPartnerInfo pInfo = atInfo.getPartner();
        FcrFileMngInfo fmInfo = null;

        // メッセージの作成と設定
        msg = new FcmArrivalComMsg();
        // The partner must already be set on the controller, or this call throws.
        msg.setPartnerName( pInfo.getPartnerName() );

        // Receive containers map to 0 and all others to 1. For example, a container marked with
        // setReceiveFile sends kind 0.
        int srKbn = fic.isReceiveFile() ? 0 : 1;
        msg.setSndRcvKbn( srKbn );

        // The subclass hook runs before the push, so any fields it sets travel with the query.
        setMsgProtocolDetail(atInfo, msg);

        // メッセージの送信  ＆ 同期待ち
        atInfo.pushStock( msg );

        // The parent sends the stocked message and waits for the reply. A failure there, or in
        // messageErrorDetail, sets the abend flag.
        super.apExecute(atInfo);

        // 受け取ったコマンドによって枝分かれ
        if ( isAbend() == true ) {

            // On abend nothing is popped and the controller's file data is left unchanged. True is
            // returned, so callers must check isAbend.
            return true;
        }

        // 受信データの取り出しと型確認
        obj  = atInfo.popStock();

        // ファイル情報Modelを取り出し、ファイル情報としてアタッチする。
        // そしてファイル管理情報Modelを取り出し、管理情報として
        // 設定する。
        if ( obj instanceof FcmArrivalComMsg ) {

            msg = (FcmArrivalComMsg)obj;

            // The file is attached before the null check below, because the no-file branch reads
            // its name from atInfo.getFile().
            atInfo.setFile(msg.getFileModel());

            fmInfo = (FcrFileMngInfo)(msg.getFileMngModel());

            // A missing management record is not an error here. It becomes a no-file answer.
            if ( fmInfo == null ) {

                // 配信用の管理情報が存在しなければ、ファイルなし回答とする。
                atInfo.writeILog("ファイルなし回答を送信します。",
                                "相手先:" + atInfo.getPartner().getPartnerName() +
                                "ファイル名:" + atInfo.getFile().getFileName());

                // ファイルなし回答用の管理情報を作成する
                fmInfo = new FcrFileMngInfo();
                // The synthesized record carries the partner, the file name, ARRIVAL direction,
                // the reply's send/receive kind and the no-file detail code.
                fmInfo.setPartnerName( pInfo.getPartnerName() );
                fmInfo.setFileName(atInfo.getFile().getFileName());
                fmInfo.setDirection(FcrFileMngKeyModel.ARRIVAL);  // 配信
                fmInfo.setSndRcvKbn(msg.getSndRcvKbn());
                fmInfo.setDetailCode(FcrDetailCodeInfo.DC_NO_FILE);  // ファイルなし回答
            }
            else {

                // 管理情報はクローンして返す
                fmInfo = (FcrFileMngInfo)fmInfo.clone();
            }

            atInfo.setFileMng( fmInfo );

            // ない時の回答を送信し、作業を終了する
            if ( fmInfo.getDetailCode().isNoFile() ) {

                return true;
            }

            /*****************************************/
            /* 通信プロトコルの内容チェック          */
            /*****************************************/
            checkComProtocol(atInfo);

            // Only the abend flag, not checkComProtocol's boolean result, decides whether to stop
            // before configuring the adapter.
            if ( isAbend() == true ) {

                return true;
            }

            // アダプター群に情報を設定する
            _configureAdapter( atInfo );
        }

        // 例外受信時の処理
        else {

            // A reply of any other type, including null, is treated as invalid: the abend flag is
            // set and a warning logged, yet true is still returned.
            setAbend( true );
            atInfo.writeWLog("不正な回答を受信しました。",
                             "メッセージ：" + obj);
        }

        return true;
    }

    /**
     * アダプターのコンフィグ
     */
    private void _configureAdapter( FcaNetControler atInfo) {

        atInfo.getFile();
        atInfo.getFileMng();
        atInfo.getRecentFile();

        // Adapterの各種パラメータをセットする
        setComProtocolDetail( atInfo );
    }

    /**
     * メッセージエラー時に実行される明細
     * @param atInfo 通信制御AO
     * @param msg エラーメッセージ
     */
    @Override
    protected boolean messageErrorDetail(FcaNetControler atInfo, FcmBaseMsg msg ) {

        // 転送中断と各種アラートログを出力する。
        setAbend( true );
        // The partner must be set on the controller, because its name goes into the warning.
        atInfo.writeWLog("ファイル管理情報が取得できませんでした。",
                         "相手先名:" + atInfo.getPartner().getPartnerName(),
                         msg.getError());

        // 通信回線エラー時処理
        setComProtocolError(atInfo);

        return false;
    }

// 共通ＡＯセット追加機能

    /**
     * 各種パラメータをセットする
     */
    protected abstract void setComProtocolDetail(FcaNetControler atInfo);

    /**
     * メッセージに各種パラメータをセットする
     */
    protected abstract void setMsgProtocolDetail(FcaNetControler atInfo,
                                                FcmArrivalComMsg msg);

    /**
     * エラー時の追加プロトコル
     */
    protected abstract void setComProtocolError( FcaNetControler atInfo );

    /**
     * コネクション確立前のプロトコルをセットする
     */
    protected abstract boolean checkComProtocol( FcaNetControler atInfo );
}
