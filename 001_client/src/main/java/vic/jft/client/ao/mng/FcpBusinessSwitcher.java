/*
 * Chooses the next processing branch for a message the client manager has received, without
 * handling the message itself. apSelect peeks at the current message and returns one of the branch
 * key strings defined on FcaClientManager. For a monitor message it first unwraps the inner
 * message and tests that type. FcpClientManagerSw.apbSelect casts the generic AO and delegates
 * here. A message of no known type is logged as a warning and yields null.
 */
package vic.jft.client.ao.mng;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.message.FcmArrivalComMsg;
import vic.jft.client.message.FcmArrivalMsg;
import vic.jft.client.message.FcmArrivalSrvcMsg;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmComDiscMsg;
import vic.jft.client.message.FcmComEndMsg;
import vic.jft.client.message.FcmFileHoldMsg;
import vic.jft.client.message.FcmFindWaitActiveMsg;
import vic.jft.client.message.FcmIpChangeMsg;
import vic.jft.client.message.FcmJobStsChangeMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmRestartRegiMsg;
import vic.jft.client.message.FcmRetransChangeMsg;
import vic.jft.client.message.FcmRetryCancelMsg;
import vic.jft.client.message.FcmRewaitRegiMsg;
import vic.jft.client.message.FcmShutdownMsg;
import vic.jft.client.message.FcmStartRegiMsg;
import vic.jft.client.message.FcmTransmitComMsg;
import vic.jft.client.message.FcmTransmitMsg;
import vic.jft.client.message.FcmWaitRegiMsg;
import vic.jft.client.message.FcmWaitStartRegiMsg;
import vic.jft.client.sys.FcsAOMessage;

/**
 * 業務処理分岐クラス<br>
 * 受信キューからメッセージをとりだし、処理分岐を行う。
 */
public class FcpBusinessSwitcher extends FcpClientManagerSw {
    /**
     * ユーザクラスを取り出し、分岐メッセージを返す。
     * @param ao クライアントマネージャ
     * @return 分岐メッセージ
     */
    @Override
    public String apSelect(FcaClientManager ao) {
        // The message is only peeked here; the handlers for the chosen branch, such as FcpComDisc
        // and FcpComEnd, call peekMessage themselves to read the body.
        FcsAOMessage aomsg = ao.peekMessage();
        Object gmmsg = aomsg.getBody();

        ao.writeDLog("集配信業務系メッセージを受信しました。", "受信メッセージ:" + gmmsg);

        // 各業務系に振り分け
        if (gmmsg instanceof FcmMonitorMsg) {
            // モニタ系
            FcmBaseMsg monimsg = ((FcmMonitorMsg) gmmsg).getMsg();
            // A monitor message carries its real request inside getMsg(). Each inner type maps to
            // one key and the first matching test wins, so a new inner type needs its own test
            // before the warning below.
            if (monimsg instanceof FcmComDiscMsg) {
                return FcaClientManager.COMDISC;
            }
            if (monimsg instanceof FcmArrivalSrvcMsg) {
                return FcaClientManager.ARRIVALSERVICE;
            }
            if (monimsg instanceof FcmShutdownMsg) {
                return FcaClientManager.SHUTDOWN;
            }
            if (monimsg instanceof FcmStartRegiMsg) {
                return FcaClientManager.STARTADD;
            }
            if (monimsg instanceof FcmRestartRegiMsg) {
                return FcaClientManager.RESTARTADD;
            }
            if (monimsg instanceof FcmWaitRegiMsg) {
                return FcaClientManager.WAITADD;
            }
            if (monimsg instanceof FcmRewaitRegiMsg) {
                return FcaClientManager.REWAITADD;
            }
            // リジューム対応
            if (monimsg instanceof FcmWaitStartRegiMsg) {
                return FcaClientManager.WAITSTART;
            }
            // An FcmJobStsChangeMsg wrapped in a monitor message yields JOBSTSCOMMAND, while the
            // same type arriving unwrapped goes to JOBSTATUS further down; the wrapper decides the
            // branch.
            if (monimsg instanceof FcmJobStsChangeMsg) {
                return FcaClientManager.JOBSTSCOMMAND;
            }
            if (monimsg instanceof FcmFileHoldMsg) {
                return FcaClientManager.FILEHOLD;
            }
            if (monimsg instanceof FcmRetryCancelMsg) {
                return FcaClientManager.RETRYCANCEL;
            }
            // 従局IP変更対応
            if (monimsg instanceof FcmIpChangeMsg) {
                return FcaClientManager.IPCHANGE;
            }
            if (monimsg instanceof FcmRetransChangeMsg){
                return  FcaClientManager.RETRANS;
            }
            // An unknown inner type is only logged; control then leaves the if chain and reaches
            // the null return below.
            ao.writeWLog("予期せぬメッセージを受信しました。",
                         "クラス名:" + monimsg.getClass().getName());
        } else if (gmmsg instanceof FcmTransmitMsg) {
            // 送信系
            return FcaClientManager.TRANSMIT;
        } else if (gmmsg instanceof FcmTransmitComMsg) {
            // 送信完了通知系
            return FcaClientManager.TRANSMITCOM;
        } else if (gmmsg instanceof FcmArrivalMsg) {
            // 受信系
            return FcaClientManager.ARRIVAL;
        } else if (gmmsg instanceof FcmArrivalComMsg) {
            // 受信系
            return FcaClientManager.ARRIVALCOM;
        } else if (gmmsg instanceof FcmComEndMsg) {
            // 通信終了通知系
            return FcaClientManager.COMEND;
        } else if (gmmsg instanceof FcmJobStsChangeMsg) {
            // 起動コマンドのチェック系
            return FcaClientManager.JOBSTATUS;
        } else if (gmmsg instanceof FcmFindWaitActiveMsg) {
            // 稼働中待ちありの存在チェック系
            return FcaClientManager.FINDWAITACTIVE;
        } else {
            // Reached only for a top-level body that matches none of the listed types; an unknown
            // monitor payload is logged separately above.
            ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:" + gmmsg.getClass().getName());
        }
        // Null means no branch was chosen; it is reached only after one of the two warnings above.
        return null;
    }
}
