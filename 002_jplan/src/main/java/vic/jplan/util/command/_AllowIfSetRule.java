/*
 * Rule that lets its source argument be given only when every listed argument is also set; an
 * unset source always passes.
 */
package vic.jplan.util.command;

import java.util.Enumeration;
import java.util.Vector;

class _AllowIfSetRule extends _ArgumentRule {
    private Vector table=null;

    protected _AllowIfSetRule(Argument source){
        super(source);
        table=new Vector(5);
    }

    protected void add(Argument arg){ table.addElement(arg);}

    protected void check(){
        Enumeration en=table.elements();
        Argument arg=null;
        boolean ok=true;

        if (!source.isSet()) return;
        while (en.hasMoreElements()){
            arg=(Argument)en.nextElement();
            if (!arg.isSet()){
                ok=false;
                break;
            }
        }

        // Names the first unset argument, e.g. ":-o, <if -f is set>" when -o is given without -f.
        if (ok==false) throw new IllegalArgumentException("It is argument specification besides a condition. :" +
                                                              this.source.getKey()+", <if "+arg.getKey()+
                                                              " is set>");
    }
}
