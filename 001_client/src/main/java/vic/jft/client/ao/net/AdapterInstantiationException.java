/*
 * Network-layer exception that adds no behavior of its own. Each constructor forwards its message,
 * cause, action info and key unchanged to the matching NetException constructor.
 */
package vic.jft.client.ao.net;

/**
 *
 * <p>クラス名：AdapterInstantiationException</p>
 *
 */

public class AdapterInstantiationException extends NetException {

    private String key = null;

    /**
     * コンストラクタ
     */
    public AdapterInstantiationException() {
    }

    /**
     * コンストラクタ
     */
    public AdapterInstantiationException(String error) {

        super( error );
    }

    /**
     * コンストラクタ
     */
    public AdapterInstantiationException(Exception error, String actInfo) {

        super( error, actInfo );
    }

    /**
     * コンストラクタ
     */
    public AdapterInstantiationException(String error, String key) {

        // In this two-string form the second string reaches NetException as a key, not as action
        // info.
        super( error, key );
    }

    /**
     * コンストラクタ
     */
    public AdapterInstantiationException(Exception error, String actInfo, String key) {

        super( error, actInfo, key );
    }
}
