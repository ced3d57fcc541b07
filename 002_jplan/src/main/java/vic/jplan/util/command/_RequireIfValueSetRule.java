/*
 * Enforces that the source argument is present whenever a registered argument is set to its paired
 * value. Pairs are registered with add, and check throws IllegalArgumentException naming the first
 * pair that matches while the source is unset.
 */
package vic.jplan.util.command;

import java.util.Enumeration;
import java.util.Vector;

class _RequireIfValueSetRule extends _ArgumentRule  {

    /**
     * argTable and valTable are parallel lists: the value at each index belongs to the argument at
     * the same index, so add must append to both.
     */
    private Vector argTable = null;
    private Vector valTable = null;

    protected _RequireIfValueSetRule(Argument source) {

        super(source);

        argTable = new Vector(5);
        valTable = new Vector(5);
    }

    protected void add(Argument arg, String value) {
        
        argTable.addElement(arg);
        valTable.addElement(value);
    }

    protected void check() {

        Enumeration aen = argTable.elements();
        Enumeration ven = valTable.elements();
        
        Argument arg = null;
        String   value = null;
        boolean  ok = true;

        if (source.isSet() == true) {
            return;
        }
        
        while (ven.hasMoreElements()) {

            value = (String) ven.nextElement();
            arg = (Argument) aen.nextElement();

            // Example: with the pair (mode, "batch") and the source unset, a set mode whose value
            // is "batch" fails, while "interactive" or an unset mode passes.
            if ((arg.isSet() == true) &&
                (arg.getValue().equals(value) == true)) {
                ok = false;
                break;
            }
        }

        if (ok == false) {

            throw new IllegalArgumentException(
            "There is no specification of an indispensable argument.:" +
            source.getKey() + ", <" + arg.getKey() + "=" + value + ">");
        }
    }
}
