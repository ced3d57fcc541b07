/*
 * Holds a log query request and the resulting list of log records. It sets no command itself;
 * subclasses such as the operation-log list message do that.
 */
package vic.jft.client.message;

import java.util.Vector;

import vic.jft.client.message.info.FcmLogRequest;

/**
 * ログ一覧メッセージ
 * 
 */
public class FcmLogListMsg extends FcmBaseMsg {
    static final long serialVersionUID = -8965406698586625067L;

    public FcmLogRequest req;

    /**
     * Raw `Vector`, so callers must know and cast the element type themselves.
     */
    public Vector logList;

    public void setLogList(Vector logList) {
        this.logList = logList;
    }

    public Vector getLogList() {
        return logList;
    }

    public void setRequest(FcmLogRequest arg) {
        req = arg;
    }

    public FcmLogRequest getRequest() {
        return req;
    }
}
