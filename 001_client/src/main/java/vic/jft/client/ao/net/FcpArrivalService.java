/*
 * Handles start and stop requests for the arrival service. apExecute reads the command string from
 * the peeked message, records the requested on/off state on the controller, and returns true only
 * when the adapter's state allows the change. isDefault simply reports the flag that apExecute
 * recorded.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.message.FcmArrivalSrvcMsg;
import vic.jplan.net.FileTransferAdapter;

/**
 * <p>クラス名：着信サービス</p>
 * <p>処理概要：着信要求を受け受信待ち状態に遷移する</p>
 */

public class FcpArrivalService extends FcpNetControler {

    public FcpArrivalService() {
    }

// 処理

    /**
     * AO実行
     * @param atInfo 通信制御AO
     */
    @Override
    public boolean apExecute( FcaNetControler atInfo ) {

        // The body must be an FcmArrivalSrvcMsg, or the cast throws. peekMessage reads the message
        // without the code here removing it.
        FcmArrivalSrvcMsg msg = (FcmArrivalSrvcMsg)atInfo.peekMessage().getBody();
        String cmd = msg.getCommand();

        FileTransferAdapter adapter = atInfo.getAdapter();

        atInfo.writeILog("着信サービス開始／終了要求を受信しました。",
                         "コマンド:" + cmd);

        //　着信サービス開始要求
        if ( cmd.equals("着信サービス開始") == true ) {

            // The flag is set before the adapter check, so a start request is remembered even when
            // the method returns false.
            atInfo.setArrivalService( true );

            // A start request returns false if the adapter is already waiting, calling, connected
            // or interrupted. Only a fully idle adapter yields true.
            if ( adapter.isCallWaiting() == true ||
                 adapter.isCalling() == true ||
                 adapter.isConnected() == true ||
                 adapter.isInterrupted() == true ) {

                return false;
            }
        }

        // 着信サービス停止要求
        else if ( cmd.equals("着信サービス停止") == true ) {

            atInfo.setArrivalService( false );

            // A stop request returns true only when the adapter is currently waiting for a call.
            if ( adapter.isCallWaiting() == false ) {

                return false;
            }
        }

        else {

            // An unrecognised command leaves the arrival flag unchanged and returns false.
            atInfo.writeWLog("予期せぬメッセージを受信しました。",
                             "クラス名:" + msg.getClass().getName());
            return false;
        }

        return true;
    }

    /**
     * 着信待ち状態へ遷移
     * @param atInfo 通信制御AO
     */
    @Override
    public boolean isDefault( FcaNetControler atInfo ) {

        if ( atInfo.isArrivalService() == true ) {

            return true;
        }

        return false;
    }
}
