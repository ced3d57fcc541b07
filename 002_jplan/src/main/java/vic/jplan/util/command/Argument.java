/*
 * Base for command-line arguments: holds a key, the parsed value with its set flag, kind flags
 * that subclasses turn on, and a table of validation rules. Each rule method finds or creates one
 * rule object per kind, keyed by name, and adds a target to it, so repeated calls extend the same
 * rule. ArgumentsBase reads the kind flags to parse tokens, calls setValue, and later runs every
 * rule from listRules.
 */
package vic.jplan.util.command;

import java.util.Enumeration;
import java.util.Hashtable;

public abstract class Argument {
    private String key=null;
    private String value=null;
    private boolean set=false;
    protected boolean requisite=false;
    protected boolean hidden=false;
    protected boolean option=false;
    protected boolean keyOption=false;
    protected boolean operand=false;
    /**
     * Rule objects keyed by kind name such as "AllowValues", with at most one per kind.
     */
    private Hashtable rules=new Hashtable();
    private String exp=null;

    public Argument(String key){
        if (key==null) throw new IllegalArgumentException("Key is null");
        this.key=key;
    }

    public void setExp(String expatiation){ this.exp=expatiation;}

    public String getExp(){return this.exp;}

    /**
     * Builds the usage line from a leading space and the key, then the description (plain for
     * options, in parentheses otherwise), a required marker and the allowed values. Example:
     * option "-f" with exp "file", marked required, with allowValues("a,b"), gives " -f file ,
     * <REQUIRE>,{a,b}".
     */
    public String explain(){
        String explain=" "+getKey();
        String s=null;
        Enumeration e=null;
        _AllowValuesRule avr=null;
        boolean first=true;

        if (exp!=null){
            if (isOption()) explain+=" "+this.exp+" ";
            else explain+="("+this.exp+") ";
        }
        if (isRequisite()) explain+=", <REQUIRE>";
        if ((avr=(_AllowValuesRule)this.rules.get("AllowValues"))!=null){
            e=avr.elements();
            first=true;
            while (e.hasMoreElements()){
                s=(String)e.nextElement();
                if (first) {
                    explain+=",{";
                    first=false;
                }
                else explain+=",";
                explain+=s;
            }
            if (!first) explain+="}";
        }
        return explain;
    }

    public String getKey(){ return this.key;}

    /**
     * Passing null clears the value and marks the argument unset; any other string, even an empty
     * one, marks it set.
     */
    public void setValue(String v){
        this.value=v;
        if (this.value==null) this.set=false;
        else this.set=true;
    }

    public String getValue(){ return this.value;}

    public boolean isSet(){ return this.set;}

    public boolean isRequisite(){ return this.requisite;}

    public void setRequisite(){ this.requisite=true;}

    public void setHidden(){ this.hidden=true;}

    public boolean isHidden(){ return this.hidden;}

    public boolean isOption(){ return this.option;}

    public boolean isKeyOption(){ return this.keyOption;}

    public boolean isOperand(){ return this.operand;}

    /**
     * Accepts a comma-separated list; each call adds to the allowed set, and a null list is
     * ignored.
     */
    public void allowValues(String myValues){
        _AllowValuesRule avr=null;

        if (myValues==null) return;
        // The rule is created on first use and stored back, so later calls append to the same
        // list.
        if ((avr=(_AllowValuesRule)this.rules.get("AllowValues"))==null)
            avr=new _AllowValuesRule(this);
        avr.add(myValues);
        this.rules.put("AllowValues", avr);
    }

    /**
     * Records that this argument is required whenever arg is set; null is ignored.
     */
    public void requireIfSet(Argument arg){
        _RequireIfSetRule risr=null;

        if (arg==null) return;
        if ((risr=(_RequireIfSetRule)this.rules.get("RequireIfSet"))==null)
            risr=new _RequireIfSetRule(this);
        risr.add(arg);
        this.rules.put("RequireIfSet", risr);
    }

    /**
     * Registers a value-conditioned requirement on arg; a null argument or value leaves the rules
     * unchanged.
     */
    public void requireIfValueSet(Argument arg, String value){
        _RequireIfValueSetRule rivsr=null;

        if (arg==null) return;
        if (value==null) return;
        if ((rivsr=(_RequireIfValueSetRule)this.rules.get("RequireIfValueSet"))==null)
            rivsr=new _RequireIfValueSetRule(this);
        rivsr.add(arg, value);
        this.rules.put("RequireIfValueSet", rivsr);
    }

    /**
     * Records that this argument may be given only when arg is set; null is ignored.
     */
    public void allowIfSet(Argument arg){
        _AllowIfSetRule aisr=null;

        if (arg==null) return;
        if ((aisr=(_AllowIfSetRule)this.rules.get("AllowIfSet"))==null)
            aisr=new _AllowIfSetRule(this);
        aisr.add(arg);
        this.rules.put("AllowIfSet", aisr);
    }

    /**
     * Records that this argument may be given only when arg is set to exactly value; a null
     * argument or value is ignored.
     */
    public void allowIfValueSet(Argument arg, String value){
        _AllowIfValueSetRule aivsr=null;

        if (arg==null) return;
        if (value==null) return;
        if ((aivsr=(_AllowIfValueSetRule)this.rules.get("AllowIfValueSet"))==null)
            aivsr=new _AllowIfValueSetRule(this);
        aivsr.add(arg, value);
        this.rules.put("AllowIfValueSet", aivsr);
    }

    /**
     * This method and the three below register arg under their own rule kind; null is ignored, and
     * the check itself is done by that rule's class.
     */
    public void requireOr(Argument arg){
        _RequireOrRule ror=null;

        if (arg==null) return;
        if ((ror=(_RequireOrRule)this.rules.get("RequireOr"))==null)
            ror=new _RequireOrRule(this);
        ror.add(arg);
        this.rules.put("RequireOr", ror);
    }

    public void requireXOr(Argument arg){
        _RequireXOrRule rxr=null;

        if (arg==null) return;
        if ((rxr=(_RequireXOrRule)this.rules.get("RequireXOr"))==null)
            rxr=new _RequireXOrRule(this);
        rxr.add(arg);
        this.rules.put("RequireXOr", rxr);
    }

    public void requireNXOr(Argument arg){
        _RequireNXOrRule rnxor=null;

        if (arg==null) return;
        if ((rnxor=(_RequireNXOrRule)this.rules.get("RequireNXOr"))==null)
            rnxor=new _RequireNXOrRule(this);
        rnxor.add(arg);
        this.rules.put("RequireNXOr", rnxor);
    }

    public void requireNAnd(Argument arg){
        _RequireNAndRule rnar=null;

        if (arg==null) return;
        if ((rnar=(_RequireNAndRule)this.rules.get("RequireNAnd"))==null)
            rnar=new _RequireNAndRule(this);
        rnar.add(arg);
        this.rules.put("RequireNAnd", rnar);
    }

    /**
     * Read by ArgumentsBase.checkRules, which calls check() on each rule.
     */
    protected Enumeration listRules(){
        return this.rules.elements();
    }

    public String toString(){
        return this.getKey()+',' +
                   "val="+this.value+',' +
                   "set="+this.set+',' +
                   "req="+this.requisite;
    }
}
