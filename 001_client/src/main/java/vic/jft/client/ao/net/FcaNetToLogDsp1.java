package vic.jft.client.ao.net;

import vic.jft.client.message.FcmLogSrvcMsg;
import vic.jft.client.sys.FcsAOBase;
import vic.jft.client.sys.FcsAOMessage;
import vic.jft.client.sys.FcsDispenser;

/**
 *
 * <p>クラス名：FcaNetToLogDsp1</p>
 * <p>処理概要：送信用クラス</p>
 *
 */

public class FcaNetToLogDsp1 extends FcsDispenser {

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

        // Only the body type decides; name and com are ignored, so every FcmLogSrvcMsg, subclasses
        // included, is selected.
        if ( obj instanceof FcmLogSrvcMsg) {

            return true;
        }

        return false;
    }
}
