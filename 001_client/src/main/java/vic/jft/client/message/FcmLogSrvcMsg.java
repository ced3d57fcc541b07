/*
 * A request to the log service, carrying the service kind and its parameter object. The kind names
 * which log is meant: `OPE_LOG` is the operation log and `COM_LOG` is the communication log. The
 * two `is` methods test the kind.
 */
package vic.jft.client.message;

import vic.jft.client.message.info.FcmLogSrvcInfo;

/**
 * ログサービス依頼メッセージ
 * 
 */
public class FcmLogSrvcMsg extends FcmBaseMsg {
    static final long serialVersionUID = 4757526380097935176L;

    public static final String CM_LOGSRVC = "ログサービス依頼";

    public static final String OPE_LOG = "OPERATION";

    public static final String COM_LOG = "COMMUNICATION";

    /**
     * Either `OPE_LOG` or `COM_LOG`; null or any other value makes both `isOpeLog` and `isComLog`
     * return false.
     */
    public String serviceKbn;

    public FcmLogSrvcInfo logSrvcInfo;

    public FcmLogSrvcMsg() {
        this(CM_LOGSRVC);
    }

    public FcmLogSrvcMsg(String arg) {
        setCommand(arg);
    }

    public void setServiceKbn(String arg) {
        serviceKbn = arg;
    }

    public String getServiceKbn() {
        return serviceKbn;
    }

    public boolean isOpeLog() {
        // The constant is the receiver of `equals`, so a null kind returns false instead of
        // throwing.
        return OPE_LOG.equals(serviceKbn);
    }

    public boolean isComLog() {
        return COM_LOG.equals(serviceKbn);
    }

    public void setLogSrvcInfo(FcmLogSrvcInfo arg) {
        logSrvcInfo = arg;
    }

    public FcmLogSrvcInfo getLogSrvcInfo() {
        return logSrvcInfo;
    }

}
