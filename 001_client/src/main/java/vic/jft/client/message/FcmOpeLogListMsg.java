/*
 * Lists operation-log records using the request and result list inherited from the log-list
 * message.
 */
package vic.jft.client.message;

/**
 * オペレーションログ一覧メッセージ
 * 
 */
public class FcmOpeLogListMsg extends FcmLogListMsg {
    static final long serialVersionUID = 7824238464046508226L;

    public static final String CM_OPELOG_LIST = "オペレーションログ照会";

    public FcmOpeLogListMsg() {
        // Fixes the command to `CM_OPELOG_LIST`, because the parent sets none.
        setCommand(CM_OPELOG_LIST);
    }
}
