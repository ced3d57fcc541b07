/*
 * Checks the session of the command response at the head of the accept object's queue. Outer
 * messages pass straight through. Any other body that is not a monitor message is logged as
 * unexpected and stops processing. For a monitor message with no session, the wrapped client
 * message is marked incomplete with a SessionAcceptException and the whole message is sent to the
 * input gate. When a session exists, its user model is attached to the monitor message and a
 * success line is logged; true means processing may continue.
 */
package vic.jft.client.ao.accept;

import vic.jft.client.ao.FcaAccept;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmOuterMsg;
import vic.jft.client.repository.info.FcrUserModel;
import vic.jft.client.sys.FcsAOMessage;

/**
 * <p>タイトル: セッション管理処理(FconA1-1)</p>
 * <p>説明  : コマンドレスポンスのセッションをチェックする</p>
 */
public class FcpSessionManager extends FcpAccept {
    /**
     * セッション管理処理(FconA1-1)
     */
    public FcpSessionManager(){
        super();
    }

    /**
     * セッション管理処理(FconA1-1)
     */
    public boolean apExecute(FcaAccept ao){

        FcsAOMessage aomsg = ao.peekMessage();
        Object monimsg = aomsg.getBody();
        // 対象外電文
        if(monimsg instanceof FcmOuterMsg) return true;
        if(!(monimsg instanceof FcmMonitorMsg)){
            ao.writeWLog(
                    "予期せぬメッセージを受信しました。",
                    "クラス名:"+monimsg.getClass().getName());
            return false;
        }
        FcmMonitorMsg gmmsg = (FcmMonitorMsg)monimsg;
        FcmBaseMsg climsg = gmmsg.getMsg();
        FcaSession session = ao.getSession();
        if(session == null){ // セッションエラー
            climsg.setComplete(false);
            climsg.setError(new SessionAcceptException("セッションエラーが発生しました。"));
            // The error is set on the wrapped client message before the outer message goes to the
            // input gate, so whatever reads it from there already sees the failure.
            ao.getInputGate().send(aomsg);
            return false;
        }else{
            FcrUserModel info = session.getUserModel();
            gmmsg.setUserModel(info);
            ao.writeILog(
                "セッション管理　チェックＯＫ。",
                "ユーザ:"+info.getUserID()+"("+info.getUserName()+")");
            return true;
        }
    }
}
