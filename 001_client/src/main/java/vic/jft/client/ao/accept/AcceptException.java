/*
 * Exception type for the accept stage. Each constructor passes its arguments unchanged to
 * ClientException, so message, cause and key handling all live in that superclass.
 */
package vic.jft.client.ao.accept;

import vic.jft.client.util.ClientException;

/**
 * 受信接受で発生する例外。
 */
public class AcceptException extends ClientException {

    /**
     * Builds an exception with no message or cause, relying on the implicit superclass no-argument
     * constructor.
     */
    public AcceptException() {

    }

    public AcceptException(String message) {
        super(message);
    }

    public AcceptException(Exception e, String message) {
        super(e, message);
    }

    public AcceptException(String message, String key) {
        super(message, key);
    }

    public AcceptException(Exception e, String message, String key) {
        super(e, message, key);
    }
}
