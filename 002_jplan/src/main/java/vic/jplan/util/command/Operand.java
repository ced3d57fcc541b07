/*
 * Positional argument that takes a non-dash token. Its order is assigned by ArgumentsBase.add, 1
 * for the first operand added, and is 0 until then.
 */
package vic.jplan.util.command;

public class Operand extends Argument {
    private int order=0;

    public Operand(String key){ this(key, false);}

    public Operand(String key, boolean req){
        super(key);

        this.requisite=req;
        this.operand=true;
    }

    protected void setOrder(int no){ this.order=no;}

    public int getOrder(){ return this.order;}

    public String explain(){ return super.explain()+",order="+this.order;}
}
