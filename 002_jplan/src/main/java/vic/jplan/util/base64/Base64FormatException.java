/*
 * Checked exception that carries only a message string.
 */
package vic.jplan.util.base64;

public class Base64FormatException extends Exception {
    public Base64FormatException(String msg) {
        super(msg);
    }
}
