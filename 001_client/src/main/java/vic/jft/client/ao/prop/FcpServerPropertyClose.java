/*
 * Closes the server property window held by the AO, clears the AO's reference to it and logs
 * success.
 */
package vic.jft.client.ao.prop;

import vic.jft.client.ao.FcaPropertyMonitor;

public class FcpServerPropertyClose extends FcpPropertyMonitor
{

    public boolean apExecute(FcaPropertyMonitor ao)
    {
        FcaServerProperty sp = ao.getServerProperty();
        sp.close();
        ao.setServerProperty(null);
        ao.writeILog("サーバプロパティクローズ 正常に処理されました。", null);
        return true;
    }

}
