/*
 * Builds a communication-log request and queues it before the one-way send of the parent. A fresh
 * FcmComLogInfo is created and filled by the subclass in editComLogMessage. It is then wrapped in
 * an FcmLogSrvcMsg with service kind COMMUNICATION, converted to an AOMessage and pushed to the
 * stock. Finally FcpOneWaySender.apbExecute runs.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.ao.common.FcpOneWaySender;
import vic.jft.client.message.FcmLogSrvcMsg;
import vic.jft.client.message.info.FcmComLogInfo;
import vic.jplan.apbase.AOMessage;

/**
 *
 * <p>クラス名：FcpComLogSender</p>
 * <p>処理概要：通信ログ書き込みメッセージ作成プロトコルAO共通クラス</p>
 *
 */

public abstract class FcpComLogSender extends FcpOneWaySender {

    /**
     * コンストラクタ
     */
    public FcpComLogSender() {

        super();
    }

    /** 通信ログ情報 */
    protected FcmComLogInfo logInfo = null;

    /** 通信ログメッセージ */
    private FcmLogSrvcMsg logMsg = null;

    /** ロガーへのメッセージ */
    private AOMessage aoMsg = null;


    /**
     * AO実行
     * @param atInfo 通信制御AO
     */
    @Override
    public boolean apbExecute( FcaAOBase atInfo ) {

        // A new info object is created on each run, so values written by an earlier run cannot
        // leak into this log entry.
        logInfo = new FcmComLogInfo();

        // The cast requires atInfo to be an FcaNetControler. Subclasses fill logInfo here, before
        // it is attached to the message.
        editComLogMessage( (FcaNetControler)atInfo );

        // メッセージを作成して送る
        logMsg = new FcmLogSrvcMsg();
        logMsg.setServiceKbn("COMMUNICATION");    // 通信ログ書き込み
        logMsg.setLogSrvcInfo(logInfo);

        aoMsg = atInfo.createAOMessage( logMsg );
        atInfo.pushStock(aoMsg);

        // The message is already on the stock when the parent step runs, and the parent's result
        // is returned as-is.
        return super.apbExecute(atInfo);
    }

    /**
     * ログ編集
     */
    protected abstract void editComLogMessage(FcaNetControler atInfo);
}
