/*
 * Creates a new server property window with the arrival service shown as enabled, stores it on the
 * AO and logs success.
 */
package vic.jft.client.ao.prop;

import vic.jft.client.ao.FcaPropertyMonitor;

public class FcpServerPropertyLoader extends FcpPropertyMonitor
{

    public boolean apExecute(FcaPropertyMonitor ao)
    {
        ao.setServerProperty(new FcaServerProperty());
        ao.writeILog("サーバプロパティロード 正常に処理されました。", null);
        return true;
    }

}
