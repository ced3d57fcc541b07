/*
 * Rule that lets its source argument be given only when each listed argument is set and its value
 * equals the string recorded for it; an unset source always passes.
 */
package vic.jplan.util.command;

import java.util.Enumeration;
import java.util.Hashtable;

class _AllowIfValueSetRule extends _ArgumentRule {
    private Hashtable table=null;

    protected _AllowIfValueSetRule(Argument source){
        super(source);
        table=new Hashtable(5);
    }

    /**
     * Holds one required value per argument, so adding the same argument again replaces its value.
     */
    protected void add(Argument arg, String value){ table.put(arg, value);}

    protected void check(){
        Enumeration aen=table.keys();
        Enumeration ven=table.elements();
        Argument arg=null;
        String value=null;
        boolean ok=true;

        if (!source.isSet()) return;
        while (ven.hasMoreElements()){
            value=(String)ven.nextElement();
            arg=(Argument)aen.nextElement();
            if (!arg.isSet()){
                ok=false;
                break;
            }
            // The comparison is exact and case-sensitive; -m set to "Fast" fails a rule for
            // "fast".
            if (!arg.getValue().equals(value)){
                ok=false;
                break;
            }
        }

        if (ok==false) throw new IllegalArgumentException("It is argument specification besides a condition. :" +
                                                              this.source.getKey()+", <"+arg.getKey()+"="+
                                                              value+'>');
    }
}
