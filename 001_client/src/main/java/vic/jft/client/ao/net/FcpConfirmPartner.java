/*
 * Runs after a connection is established. It sends an FcmArrivalMsg carrying the controller's
 * partner model and waits for the reply through FcpNetInquire. A reply of the same type supplies a
 * partner info, which is cloned onto the controller before the subclass configures the adapter in
 * setComProtocolDetail. An abend during the wait returns true with the flag set. A reply of
 * another type logs a warning and returns false without setting abend.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.message.FcmArrivalMsg;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.repository.info.FcrPartnerInfo;

/**
 * <p>クラス名：コネクション確立後メソッド</p>
 * <p>処理概要：コネクション確立処理が完了後コネクションを通じて相手ＳＶから
 * 送られてくる相手先情報モデルを受け取る。</p>
 */

public abstract class FcpConfirmPartner extends FcpNetInquire {

    /**
     * AO実行
     * @param atInfo 通信制御AO
     */
    @Override
    public boolean apExecute( FcaNetControler atInfo ) {

        atInfo.getAdapter();

        FcmArrivalMsg msg = null;
        Object obj = null;

        // メッセージの作成と設定
        msg = new FcmArrivalMsg();
        msg.setPartnerModel( atInfo.getPartner() );

        // The subclass adds its fields before the message is stocked, so they are sent with it.
        setMsgProtocolDetail( atInfo, msg );

        // メッセージの送信  ＆ 同期待ち
        atInfo.pushStock( msg );
        // The parent sends the message and blocks for the answer. Its errors surface through the
        // abend flag set in messageErrorDetail.
        super.apExecute(atInfo);

        // 受け取ったコマンドによって枝分かれ
        if ( isAbend() == true ) {

            return true;
        }

        // 受信データの取り出しと型確認
        obj  = atInfo.popStock();

        // A null reply fails this test and takes the warning path.
        if ( obj instanceof FcmArrivalMsg ) {

            msg = (FcmArrivalMsg)obj;

            // パートナー情報をクローンし、AOにセットする
            atInfo.setPartner((FcrPartnerInfo)(((FcrPartnerInfo)
                              (msg.getPartnerModel())).clone()));
        }

        // 例外受信時の処理
        else {

            atInfo.writeWLog("不正な回答を受信しました。",
                             "メッセージ：" + obj);
            // Unlike the abend path, this branch returns false and leaves the abend flag
            // untouched.
            return false;
        }

        // アダプター群に情報を設定する
        _configureAdapter( atInfo );

        return true;
    }

    /**
     * アダプターのコンフィグ
     */
    private void _configureAdapter( FcaNetControler atInfo ) {

        atInfo.getAdapter();
        atInfo.getPartner();

        // Adapterの各種パラメータをセットする
        setComProtocolDetail(atInfo);
    }

    /**
     * メッセージエラー時に実行される明細(強制終了する。)
     * @param atInfo 通信制御AO
     * @param msg エラーメッセージ
     */
    @Override
    protected boolean messageErrorDetail(FcaNetControler atInfo, FcmBaseMsg msg) {

        setAbend( true );
        // No partner name is logged here, only the error text from the message.
        atInfo.writeWLog("相手先情報が取得できませんでした。",
                         "", msg.getError());

        // 通信回線エラー時処理
        setComProtocolError(atInfo, msg);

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
                                                FcmArrivalMsg msg);

    /**
     * エラー時の追加プロトコル
     */
    protected abstract void setComProtocolError( FcaNetControler atInfo,
                                                 FcmBaseMsg msg);
}
