/*
 * Log request that adds nothing to the inherited date and time range.
 */
package vic.jft.client.message.info;

/**
 * <b><JA>ログメッセージリクエストクラス</JA></b>
 * 
 */
public class FcmOpeLogRequest extends FcmLogRequest {
    static final long serialVersionUID = 7499015555572457911L;

}
