/*
 * Requires each registered argument to have the opposite set state from the source argument. When
 * the source is set, none of them may be set; when it is unset, all of them must be. check throws
 * IllegalArgumentException naming the first argument that breaks this, in insertion order.
 */
package vic.jplan.util.command;

import java.util.Enumeration;
import java.util.Vector;

class _RequireXOrRule extends _ArgumentRule {

    private Vector table = null;

    protected _RequireXOrRule(Argument source) {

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
            
            if (arg.isSet() == true) {
                if (source.isSet() == false) {
                    continue;
                } else {
                    ok = false;
                }
            } else {
                if (source.isSet() == true) {
                    continue;
                } else {
                    ok = false;
                }
            }
            
            // Only reached on a mismatch, because continue skips this line for matching arguments.
            break;
        }
        
        if (ok == false) {

            throw new IllegalArgumentException(
            "Out of a condition.(XOR):" +
            source.getKey() + " ^ " + arg.getKey());
        }
    }        
}
