/*
 * Parses a command's tokens against Argument objects that a subclass registers in initialize().
 * analyze first registers -help (alias -h) and -debug, then calls initialize, then matches each
 * token: dash tokens by key or alias, other tokens as the next positional operand. After parsing
 * it checks required arguments and every rule, unless help was asked for, and throws
 * IllegalArgumentException on the first problem. usage prints the registered arguments to standard
 * output.
 */
package vic.jplan.util.command;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public abstract class ArgumentsBase {
    private String command="none";
    protected String[] args=null;
    private int count=0;
    /**
     * Last order handed to an operand; the first operand added gets 1.
     */
    private int operandOrder=0;
    /**
     * Arguments stored by key. The table is created only in _initialize, so add works only when
     * called from initialize() during analyze.
     */
    private Hashtable argsT=null;

    public ArgumentsBase(String cmdname,String [] args){
        this.command=cmdname;
        this.args=args;
    }

    /**
     * Splits the string on whitespace, so "-f a.txt in" gives three tokens and an empty string
     * gives none.
     */
    public ArgumentsBase(String cmdname,String arg){
        StringTokenizer st=new StringTokenizer(arg);
        int i=0;
        this.command=cmdname;
        if (st.countTokens()==0) { this.args=new String[0]; return; }
        this.args=new String[st.countTokens()];
        i = 0;
        while (st.hasMoreTokens()) this.args[i++]=st.nextToken();
    }

    private void _initialize(){
        this.count=this.args.length;
        this.argsT=new Hashtable();

        KeyOption help=new KeyOption("-help", "-h");
        help.setExp("Help");
        this.add(help);
        KeyOption debug=new KeyOption("-debug");
        debug.setExp("Debug");
        this.add(debug);

        this.initialize();
    }

    public abstract void initialize();

    public void add(Argument arg){
        // Operands are numbered in the order they are added, which fixes their command-line
        // position; a duplicate key replaces the earlier entry but still uses up an order number.
        if (arg.isOperand()) ((Operand)arg).setOrder(++this.operandOrder);
        this.argsT.put(arg.getKey(), arg);
    }

    public String getCommandName(){ return this.command;}

    /**
     * Relies on the -help entry registered by _initialize, so it is valid only after analyze.
     */
    public boolean isHelp(){ return this.get("-help").isSet();}

    public boolean isDebug(){ return this.get("-debug").isSet();}

    public boolean isSet(String key){
        Argument arg=null;

        if ((arg=this.get(key))==null) return false;
        else return arg.isSet();
    }

    public Argument get(String key){ return (Argument)this.argsT.get(key);}

    public void analyze(){
        Argument aobj=null;
        // Position of the next operand to fill; it advances only when an operand takes a token.
        int opeSx=1; // Order

        this._initialize();
        for (int i=0; i<this.count(); i++){
            if ((aobj=assignArgument(this.args[i], opeSx))==null)
                throw new IllegalArgumentException("The inaccurate argument was specified. arg="+this.args[i]);
            if (aobj.isOption()){
                // An option consumes the following token as its value, even if that token starts
                // with a dash; "-f" given as the last token throws.
                if (++i>=this.count()) throw new IllegalArgumentException("Arguments are insufficient. "+aobj.getKey());
                aobj.setValue(this.args[i]);
            } else if (aobj.isKeyOption()){
                ((KeyOption)aobj).setOn();
            } else if (aobj.isOperand()){
                aobj.setValue(this.args[i]);
                opeSx++;
            } else throw new IllegalArgumentException("Internal mismatching occurred. "+aobj.getKey());
            this.argsT.put(aobj.getKey(), aobj);
        }

        // Help skips the required and rule checks, so "-h" works on its own.
        if (this.isHelp()) return;
        this.checkRequisiteArgs();
        this.checkRules();
    }

    /**
     * Returns the argument a token belongs to, or null. A token starting with "-" matches a key
     * exactly or a key option's alias; any other token matches only the unset operand whose order
     * equals sx. A dash token that matches nothing, such as a negative number, yields null.
     */
    private Argument assignArgument(String p, int sx){
        Enumeration enu=null;
        Argument arg=null;
        String alias=null;

        if ((enu=this.argsT.elements())==null) return null;
        while (enu.hasMoreElements()){
            arg=(Argument)enu.nextElement();
            if (this.isOptionString(p)){
                if (arg.getKey().equals(p)) return arg;
                else if (arg.isKeyOption()){
                    if ((alias=((KeyOption)arg).getAlias())==null) continue;
                    else if (alias.equals(p)) return arg;
                }
            } else if (arg.isOperand()){
                if (((Operand)arg).getOrder()!=sx) continue;
                if (!arg.isSet()) return arg;
            }
        }
        return null;
    }

    private boolean isOptionString(String key){
        if (key.startsWith("-")) return true;
        else return false;
    }

    /**
     * Reports only one missing required argument: the unset required operand with the lowest
     * order, or else the first unset required option found. Key options are not checked here.
     */
    protected void checkRequisiteArgs(){
        Enumeration enu=null;
        Argument arg=null;
        int firstOrder=-1;
        String firstKey=null;

        if ((enu=this.argsT.elements())==null) return;
        while (enu.hasMoreElements()){
            arg=(Argument)enu.nextElement();
            if (arg.isRequisite()){
                if (!arg.isSet()){
                    if (arg instanceof Operand){
                        int order=((Operand)arg).getOrder();
                        if ((firstOrder!=-1)&&(firstOrder<=order)) continue;
                        else {
                            firstOrder=order;
                            firstKey=arg.getKey();
                        }
                    } else if ((arg instanceof Option)&&(firstKey==null))
                        firstKey=((Option)arg).getKey();
                }
            }
        }
        if (firstKey!=null)
            throw new IllegalArgumentException("The indispensable argument is not specified."+firstKey);
    }

    /**
     * Runs every rule of every argument; the first failing check throws and stops the rest. Rules
     * run in Hashtable order, which is not fixed.
     */
    protected void checkRules(){
        Enumeration enu=null;
        Enumeration rules=null;
        Argument arg=null;
        _ArgumentRule rule=null;

        if ((enu=this.argsT.elements())==null) return;
        while (enu.hasMoreElements()){
            arg=(Argument)enu.nextElement();
            if ((rules=arg.listRules())==null) continue;
            /*
             thrown exception if the false situation came off.
             */
            while (rules.hasMoreElements()){
                rule=(_ArgumentRule)rules.nextElement();
                rule.check();
            }
        }
    }

    public int count(){ return this.count;}

    /**
     * Prints operands by order, then options, then key options, skipping hidden ones.
     */
    public void usage(){
        System.out.println();
        System.out.println("USAGE:");
        System.out.println(" CommandName: "+this.command);
        this.printOperand(argsT.elements());
        this.printOption(argsT.elements());
        this.printKeyOption(argsT.elements());
    }

    private void printOperand(Enumeration e){
        Operand arg=null;
        // Collects operands under their order as a string, such as "1" or "2", so they can be
        // printed by position.
        Hashtable t=new Hashtable(10);
        boolean first=true;

        while (e.hasMoreElements()){
            try {
                // Arguments of other kinds fail the cast and are skipped.
                arg=(Operand)e.nextElement();
            }catch (ClassCastException ex) { continue;}
            t.put(Integer.toString(arg.getOrder()),arg);
        }

        // Looks up positions 1 to the number of operands, which assumes the orders run
        // consecutively from 1.
        for (int i=1; i<=t.size(); i++){
            arg=(Operand)t.get(Integer.toString(i));
            if (arg.isHidden()) continue;
            if (first){
                System.out.print("     Operand:");
                first=false;
            } else System.out.print("             ");
            System.out.println(arg.explain());
        }
    }

    private void printOption(Enumeration e){
        Option arg=null;
        boolean first=true;

        while (e.hasMoreElements()){
            try {
                arg=(Option)e.nextElement();
            }catch (ClassCastException ex) { continue;}
            if (arg.isHidden()) continue;
            if (first){
                System.out.print("      Option:");
                first=false;
            } else System.out.print("             ");
            System.out.println(arg.explain());
        }
    }

    private void printKeyOption(Enumeration e){
        KeyOption arg=null;
        boolean first=true;

        while (e.hasMoreElements()){
            try {
                arg=(KeyOption)e.nextElement();
            }catch (ClassCastException ex) { continue;}
            if (arg.isHidden()) continue;
            if (first){
                System.out.print("   KeyOption:");
                first=false;
            } else System.out.print("             ");
            System.out.println(arg.explain());
        }
    }

    public String toString(){ return this.argsT.toString();}
}
