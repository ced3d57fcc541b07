/*
 * Accepts the source argument when it is set; when it is not, every registered argument must be
 * set instead. check throws IllegalArgumentException naming the first unset registered argument,
 * and an empty table always passes.
 */
package vic.jplan.util.command;

import java.util.Enumeration;
import java.util.Vector;

class _RequireOrRule extends _ArgumentRule {

    private Vector table = null;

    protected _RequireOrRule(Argument source) {

        super(source);

        table = new Vector();
    }

    protected void add(Argument arg) {

        table.addElement(arg);
    }

    protected void check() {

        Enumeration en = table.elements();
        Argument arg = null;
        boolean ok = true;

        if (source.isSet() == true) {
            return;
        }

        while (en.hasMoreElements()) {

            arg = (Argument) en.nextElement();

            // For example, with the source unset and a and b registered, a set and b unset fails
            // on b.
            if (arg.isSet() == false) {
                ok = false;
                break;
            }
        }

        if (ok == false) {

            throw new IllegalArgumentException(
            "Out of a condition.(OR):" +
            source.getKey() + " | " + arg.getKey());
        }
    }        
}
