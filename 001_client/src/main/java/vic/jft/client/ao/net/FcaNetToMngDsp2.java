/*
 * Dispenser rule that accepts a message only when its body is an FcmBaseMsg but neither a
 * job-action nor a log-service message.
 */
package vic.jft.client.ao.net;

import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmJobActionMsg;
import vic.jft.client.message.FcmLogSrvcMsg;
import vic.jft.client.sys.FcsAOBase;
import vic.jft.client.sys.FcsAOMessage;
import vic.jft.client.sys.FcsDispenser;

/**
 *
 * <p>クラス名：FcaNetToMngDsp2</p>
 * <p>処理概要：送信用クラス</p>
 *
 */

public class FcaNetToMngDsp2 extends FcsDispenser {

    /**
     * 選別条件
     * @param name 配下AO名
     * @param com 親Command
     * @param message 選別するメッセージ
     * @return true | false
     */
    @Override
    public boolean isSelected(String name, FcsAOBase com, FcsAOMessage message) {

        Object obj = message.getBody();

        // A null body or a non-FcmBaseMsg body fails this test and is rejected.
        if ( obj instanceof FcmBaseMsg) {

            // Job-action and log-service bodies are turned away here even though they passed the
            // check above.
            if ( obj instanceof FcmJobActionMsg ||
                 obj instanceof FcmLogSrvcMsg ) {

                return false;
            }

            return true;
        }

        return false;
    }
}
