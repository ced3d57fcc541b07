/*
 * Network-layer exception whose constructors all forward their arguments unchanged to
 * NetException. When a session event carries this type, FcpEndOfFileUnit.updateFileMng maps it to
 * the reply-error detail code.
 */
package vic.jft.client.ao.net;

/**
 *
 * <p>クラス名：ConfirmationException</p>
 *
 */

public class ConfirmationException extends NetException {

    private String key = null;

    /**
     * コンストラクタ
     */
    public ConfirmationException() {
    }

    /**
     * コンストラクタ
     */
    public ConfirmationException(String error) {

        super( error );
    }

    /**
     * コンストラクタ
     */
    public ConfirmationException(Exception error, String actInfo) {

        super( error, actInfo );
    }

    /**
     * コンストラクタ
     */
    public ConfirmationException(String error, String key) {

        // In this two-string form the second string is passed as the key, not as action info.
        super( error, key );
    }

    /**
     * コンストラクタ
     */
    public ConfirmationException(Exception error, String actInfo, String key) {

        super( error, actInfo, key );
    }
}
