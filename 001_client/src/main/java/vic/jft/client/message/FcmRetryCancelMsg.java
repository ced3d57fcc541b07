/*
 * Cancels retries for several file-management entries at once. The message carries those entries
 * as a list of models. The default constructor uses `CM_RETRY_CANCEL`. For the operation log, the
 * detail joins the key text of every entry with commas.
 */
package vic.jft.client.message;

import java.util.Enumeration;
import java.util.Vector;

import vic.jft.client.message.info.FcmOpeLogModel;
import vic.jft.client.repository.info.FcrFileMngModel;

/**
 * リトライキャンセルメッセージ
 * 
 */
public class FcmRetryCancelMsg extends FcmBaseMsg implements FcmOpeLogModel {
    static final long serialVersionUID = 5939467989158801851L;
    
    public static final String CM_RETRY_CANCEL = "リトライキャンセル";

    /**
     * Raw `Vector` whose elements `getOpeDetail` casts to `FcrFileMngModel`.
     */
    public Vector fileMngModels;

    public FcmRetryCancelMsg() {
        this(CM_RETRY_CANCEL);
    }

    public FcmRetryCancelMsg(String arg) {
        setCommand(arg);
    }

    public void setFileMngModels(Vector arg) {
        fileMngModels = arg;
    }

    public Vector getFileMngModels() {
        return fileMngModels;
    }

    public String getOpeCommand() {
        return getCommand();
    }

    /**
     * Builds a comma-separated list of keys; for example, two models with keys A and B give "A,B",
     * and an empty vector gives "". A null vector throws `NullPointerException` at the loop.
     */
    public String getOpeDetail() {
        String info = "";
        int i = 0;
        for (Enumeration e = getFileMngModels().elements(); e.hasMoreElements();) {
            // Adds a comma before every key except the first, using the counter to skip it once.
            if (i != 0) info += ",";
                FcrFileMngModel model = (FcrFileMngModel) e.nextElement();
                info += model.getFileMngKeyModel().toStringKey();
                i++;
        }
        return info;
    }

}
