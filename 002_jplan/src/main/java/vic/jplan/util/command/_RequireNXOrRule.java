/*
 * Requires every registered argument to share the source argument's set state, so both are set or
 * both are unset. check walks the table in insertion order and throws IllegalArgumentException
 * naming the first argument whose state differs. An empty table always passes.
 */
package vic.jplan.util.command;

import java.util.Enumeration;
import java.util.Vector;

class _RequireNXOrRule extends _ArgumentRule {

    private Vector table = null;

    protected _RequireNXOrRule(Argument source) {

        super(source);

        table = new Vector(5);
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

            if (arg.isSet() == true) {
                if (source.isSet() == true) {
                    continue;
                } else {
                    ok = false;
                }
            } else {
                if (source.isSet() == false) {
                    continue;
                } else {
                    ok = false;
                }
            }
            // Only reached after a mismatch, so the loop ends with arg pointing at the offending
            // argument for the message.
            break;
        }            

        if (ok == false) {

            throw new IllegalArgumentException(
                "Out of a condition.(NotXOR):" +
                source.getKey() + " !^ " + arg.getKey());
        }
    }        
}
