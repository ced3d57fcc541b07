/*
 * Rule that makes its source argument required once any listed argument is set; a set source
 * always passes.
 */
package vic.jplan.util.command;

import java.util.Enumeration;
import java.util.Vector;

class _RequireIfSetRule extends _ArgumentRule {
    private Vector table=null;

    protected _RequireIfSetRule(Argument source){
        super(source);
        table=new Vector(5);
    }

    protected void add(Argument arg){ table.addElement(arg);}

    protected void check(){
        Enumeration en=table.elements();
        Argument arg=null;
        boolean ok=true;

        if (source.isSet()) return;
        while (en.hasMoreElements()){
            arg=(Argument)en.nextElement();
            if (arg.isSet()){
                ok=false;
                break;
            }
        }

        // Names the first set argument that triggered the rule, e.g. ":-o, <if -f is set>" when -f
        // is given without -o.
        if (ok==false) throw new IllegalArgumentException("There is no specification of an indispensable argument. :" +
                                                              this.source.getKey()+", <if "+arg.getKey()+
                                                              " is set>");
    }
}
