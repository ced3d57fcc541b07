/*
 * Refreshes the AO's server property window with the arrival service state from the system info
 * and logs success; a window must already have been loaded onto the AO.
 */
package vic.jft.client.ao.prop;

import vic.jft.client.ao.FcaPropertyMonitor;
import vic.jft.client.repository.info.FcrSystemInfo;

public class FcpServerPropertyReloader extends FcpPropertyMonitor
{

    public boolean apExecute(FcaPropertyMonitor ao)
    {
        FcaServerProperty sp = ao.getServerProperty();
        FcrSystemInfo info = ao.getSystemInfo();
        sp.changeArrivalService(info.isArrivalService());
        ao.writeILog("サーバプロパティリロード 正常に処理されました。", null);
        return true;
    }

}
