/*
 * Named argument whose key must start with a dash and whose value is the next token.
 */
package vic.jplan.util.command;

public class Option extends Argument {
    public Option(String key){
        super(key);

        if (!key.startsWith("-")) throw new IllegalArgumentException("Key is invalid.");

        this.requisite=false;
        this.option=true;
    }
}
