/*
 * Flag argument with no value of its own: its key, and any alias, must start with a dash, and
 * being present on the command line turns it on.
 */
package vic.jplan.util.command;

public class KeyOption extends Argument {
    private String alias=null;

    public KeyOption(String key){ this(key, null);}

    public KeyOption(String key, String alias){
        super(key);

        if (!key.startsWith("-")) throw new IllegalArgumentException("Key is invalid.");
        if ((alias!=null)&&(!alias.startsWith("-")))
            throw new IllegalArgumentException("Alias is invalid.");

        this.setAlias(alias);
        this.requisite=false;
        this.keyOption=true;
    }

    public void setAlias(String alias){ this.alias=alias;}

    public String getAlias(){ return this.alias;}

    /**
     * Marks the flag set by storing the key without its dash, so "-debug" becomes "debug".
     */
    public void setOn(){ this.setValue(this.getKey().substring(1));}

    public boolean isOn(){ return this.isSet();}

    public boolean isOff(){ return !this.isSet();}

    public String explain(){
        String e=super.explain();

        if (this.alias==null) return e;
        else return e+",alias="+this.alias;
    }
}
