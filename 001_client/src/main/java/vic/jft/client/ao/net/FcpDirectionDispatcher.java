/*
 * Routing step whose apExecute does nothing. Its isDefault reports whether the controller's
 * adapter acts as a server, and a missing adapter counts as not a server.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jplan.net.FileTransferAdapter;

/**
 * <p>クラス名：発信DispatcherAO</p>
 * <p>処理概要：アダプタがサーバ側かどうかで経路を判定する。</p>
 */

public class FcpDirectionDispatcher extends FcpNetControler {

// 処理

    /**
     * AO実行
     * @param atInfo 通信制御AO
     */
    @Override
    public boolean apExecute( FcaNetControler atInfo ) {

        // Returns true unconditionally, because the choice of route is made entirely in isDefault.
        return true;
    }

// 条件判定
   @Override
   public boolean isDefault( FcaNetControler atInfo ) {

       FileTransferAdapter adapter = null;

       adapter = atInfo.getAdapter();

       // With no adapter the non-server path is chosen rather than throwing.
       if ( adapter == null ) {

           return false;
       }

       return adapter.isServer();
   }
}
