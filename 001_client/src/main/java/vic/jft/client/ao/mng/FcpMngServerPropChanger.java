/*
 * Handles an arrival-service notice wrapped in a monitor message by pushing the AO's current
 * arrival-service started flag into its server property, then logging success at info level. Any
 * other body or inner message type is logged as unexpected with its class name and yields false.
 */
package vic.jft.client.ao.mng;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.prop.FcaServerProperty;
import vic.jft.client.message.FcmArrivalSrvcMsg;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.sys.FcsAOMessage;

/**
 * <p>サーバプロパティを設定する処理です。<br>
 */
public class FcpMngServerPropChanger extends FcpClientManager {

    /**
     * コンストラクタ<br>
     */
    public FcpMngServerPropChanger() {
        super();
    }

    /**
     * 処理実体です。<br>
     *
     * @return 終了判定フラグ
     * @param ao 自AO
     */
    @Override
    public boolean apExecute(FcaClientManager ao) {
        FcsAOMessage aomsg = ao.peekMessage();
        Object obj = aomsg.getBody();
        if (obj instanceof FcmMonitorMsg) {
            FcmMonitorMsg monimsg = (FcmMonitorMsg) obj;
            FcmBaseMsg msg = monimsg.getMsg();
            if (msg instanceof FcmArrivalSrvcMsg) {
                FcaServerProperty sp = ao.getServerProperty();
                // The server property is created later on the Swing event thread by the loader, so
                // it can still be null here; the notice is then dropped without any log and the
                // method still returns true.
                if (sp == null) {
                    return true;
                }
                sp.changeArrivalService(ao.isArrivalSrvcStarted());
                ao.writeILog( "サーバプロパティリロード 正常に処理されました。", null);
                return true;
            } else {
                ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:" + msg.getClass().getName());
                return false;
            }
        } else {
            ao.writeWLog("予期せぬメッセージを受信しました。", "クラス名:" + obj.getClass().getName());
            return false;
        }
    }
}
