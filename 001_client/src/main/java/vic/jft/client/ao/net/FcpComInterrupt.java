/*
 * Handles a transmission interrupt request carried inside a monitor message. When the disconnect
 * message names this controller's partner, the adapter is forced to disconnect. The method returns
 * true only when the names match and forceDisconnect succeeds. A missing partner, a different
 * partner name or a DException each yield false.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.message.FcmComDiscMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.repository.info.FcrPartnerInfo;
import vic.jplan.net.FileTransferAdapter;
import vic.jplan.util.DException;

/**
 * <p>クラス名：伝送中断処理</p>
 * <p>処理概要：伝送中断要求を受信</p>
 */

public class FcpComInterrupt extends FcpNetControler {

    public FcpComInterrupt() {
    }

// 処理

    /**
     * AO実行
     * @param atInfo 通信制御AO
     */
    @Override
    public boolean apExecute( FcaNetControler atInfo ) {

        FcmMonitorMsg monmsg = (FcmMonitorMsg)atInfo.peekMessage().getBody();
        // The monitor message must wrap an FcmComDiscMsg, or the cast throws.
        FcmComDiscMsg dscmsg = (FcmComDiscMsg)monmsg.getMsg();
        FcrPartnerInfo pInfo = atInfo.getPartner();
        String pName = null;

        if ( pInfo == null ) {

            return false;
        }

        // パートナー名が一致しなければ無視する
        pName = pInfo.getPartnerName();
        // The comparison calls equals on the request's partner name. A null partner name on the
        // controller side therefore just fails the match.
        if ( dscmsg.getPartnerName().equals(pName) == true ) {

            try {

                FileTransferAdapter adapter = atInfo.getAdapter();
                adapter.forceDisconnect();

                atInfo.writeILog("中断要求を受信しました。",
                                 "相手先名:" + pName);
                return true;
            }
            catch (DException ex) {

                // 強制切断失敗時のエラーログ
                atInfo.writeWLog("中断処理が異常終了しました。",
                                 "相手先名:" + pName);
                return false;
            }
        }

        return false;
    }
}
