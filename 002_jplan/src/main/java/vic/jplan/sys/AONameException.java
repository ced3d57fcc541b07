/*
 * Reports a name string that AOName cannot parse as D.S.A.
 */
package vic.jplan.sys;

/**
 * AO名例外 AOName(String)のフォーマットが違う場合利用する。
 */
public class AONameException extends Exception {
    public AONameException(String msg) {
        super(msg);
    }

    public AONameException() {
    }
}
