/*
 * Forbids the source argument from being set together with any registered argument. check throws
 * IllegalArgumentException naming the first registered argument found set while the source is set,
 * and it passes when nothing is registered.
 */
package vic.jplan.util.command;

import java.util.Enumeration;
import java.util.Vector;

class _RequireNAndRule extends _ArgumentRule {

    private Vector table = null;

    protected _RequireNAndRule(Argument source) {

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

        while (en.hasMoreElements()) {

            arg = (Argument) en.nextElement();

            // An unset source passes whatever the table holds.
            if ((arg.isSet() == true) &&
                (source.isSet() == true)) {
                ok = false;
                break;
            }
        }

        if (ok == false) {

            throw new IllegalArgumentException(
                "Out of a condition. (NotAND):" +
                source.getKey() + " !& " + arg.getKey());
        }
    }        
}
