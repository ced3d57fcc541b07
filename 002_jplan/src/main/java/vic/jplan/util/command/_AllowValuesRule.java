/*
 * Rule that limits a set argument's value to a list of allowed strings, which Argument.explain
 * also prints in the usage text.
 */
package vic.jplan.util.command;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

class _AllowValuesRule extends _ArgumentRule {
    private Vector table=null;

    protected _AllowValuesRule(Argument source){
        super(source);

        table=new Vector(5);
    }

    protected void add(String values){
        // Splits on commas and trims each item, so "a, b ,c" adds "a", "b" and "c"; duplicates are
        // kept.
        StringTokenizer st=new StringTokenizer(values, ",");
        String value=null;

        while (st.hasMoreTokens()){
            value=st.nextToken().trim();
            table.addElement(value);
        }
    }

    protected Enumeration elements(){
        // Returns null rather than an empty enumeration when no values are stored.
        if (table.size()==0) return null;
        else return table.elements();
    }

    protected void check(){
        Enumeration en=table.elements();
        String value=null;
        boolean ok=true;

        if (!source.isSet()) return;
        // A set value passes only if it equals one entry exactly.
        ok=false; // Initialize NOK
        while (en.hasMoreElements()){
            value=(String)en.nextElement();
            if (source.getValue().equals(value)){
                ok=true;
                break;
            }
        }

        if (ok==false) throw new IllegalArgumentException("Value other than setting. :" +
                                                              source.getKey()+'='+source.getValue());
    }
}
