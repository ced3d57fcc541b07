/*
 * Base for per-record callbacks over file management records. execute casts the object to
 * FcrFileMngModel, stores it, points the shared status checker at the same record, and returns the
 * subclass's executeFileMng result.
 */
package vic.jft.client.ao.axs;

import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngModel;
import vic.jft.client.util.FcuRepeater;

public abstract class FcaFileMngRepeater implements FcuRepeater {
    protected FcrFileMngInfo  fileMngInfo = null;
    /**
     * One checker per repeater, re-pointed at each record, so subclasses may use checker only
     * inside a call made through execute.
     */
    protected FcaStatusChecker checker = new FcaStatusChecker();

    public boolean execute(Object obj){
        setFileMngModel((FcrFileMngModel)obj);
        checker.setFileMngModel(getFileMngModel());
        return executeFileMng();
    }

    protected abstract boolean executeFileMng();

    public void setFileMngModel(FcrFileMngModel model){
        fileMngInfo = (FcrFileMngInfo)model;
    }
    public FcrFileMngModel getFileMngModel(){
        return fileMngInfo;
    }
}
