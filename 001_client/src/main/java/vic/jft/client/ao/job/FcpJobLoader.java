/*
 * Startup step that reads the required MaxJobNum and the optional ProcessStreamOut settings,
 * builds the job manager from them and attaches it to the AO. A missing or invalid MaxJobNum
 * destroys the AO.
 */
package vic.jft.client.ao.job;

import vic.jft.client.ao.FcaJob;
import vic.jft.client.sys.ClientSys;
import vic.jplan.sys.AOMProperty;

public class FcpJobLoader extends FcpJob {

    public boolean apExecute(FcaJob ao) {

        AOMProperty prop = null;
        if ((prop = ao.getAOMProperty("AO", "MaxJobNum")) == null) {
            ao.writeFLog("初期障害が発生しました。", "MAXJOB稼働数が設定されていません。(MaxJobNum)", null);
            ao.destroyAO();
            return false;
        }
        int max = prop.getIntValue();
        // A value of 0 or below is rejected in the same way as a missing property.
        if (max < 1) {
            ao.writeFLog("初期障害が発生しました。", "MAXJOB稼働数が正しく指定されていません。(MaxJobNum)", null);
            ao.destroyAO();
            return false;
        }
        Boolean propVal = ao.getBooleanAOMProperty("AO", "ProcessStreamOut");
        // If the property is absent, ProcessStreamOut defaults to false.
        boolean procStreamOut = propVal == null ? false : propVal.booleanValue();
        ClientSys.println(ClientSys.DEBUG1, "[AOProperty]ProcessStreamOut : [" + procStreamOut + "]", this);
        make(ao, max, procStreamOut);
        ao.writeILog("JOBロード　正常に処理されました。", null);
        return true;
    }

    /**
     * The stream flag is set before init, and the AO receives the manager only after init has run.
     */
    protected void make(FcaJob ao, int max, boolean procStreamOut) {
        FcaJobManager mng = new FcaJobManager(ao, max);
        mng.setProcStreamOut(procStreamOut);
        mng.init();
        ao.setJobManager(mng);
    }
}
