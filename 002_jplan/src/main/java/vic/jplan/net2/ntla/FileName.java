/*
 * A message identifier whose constructors pass their input to the inherited set methods. It always
 * reports itself as center-side and never as terminal.
 */
package vic.jplan.net2.ntla;

import java.io.CharConversionException;

import vic.jplan.net2.ntla.msgid.MessageId;

public class FileName extends MessageId {

    public FileName(String uniString) {
        set(uniString);
    }

    /**
     * Passes offset 0 and count 2 to the inherited set.
     */
    public FileName(byte[] b) {
        set(b, 0, 2);
    }

    public FileName(String string, boolean hex)
	    throws CharConversionException {
        set(string, hex);
    }

    public boolean isCenter() {
        return true;
    }

    public boolean isTerminal() {
        return false;
    }

}
