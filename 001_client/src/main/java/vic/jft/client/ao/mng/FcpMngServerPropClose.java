/*
 * Closes the AO's server property if one has been set; when none exists yet, for example before
 * the loader's Swing task has run, nothing happens, and both paths return true.
 */
package vic.jft.client.ao.mng;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.prop.FcaServerProperty;

/**
 * <p>このシステムのサーバプロパティをクローズします。<br>
 */
public class FcpMngServerPropClose extends FcpClientManager {

    /**
     * コンストラクタ<br>
     */
    public FcpMngServerPropClose() {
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
        FcaServerProperty sp = ao.getServerProperty();
        if (sp == null) {
            return true;
        }
        sp.close();
        return true;
    }
}
