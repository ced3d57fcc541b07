/*
 * Base for interactive commands: subclasses implement execute and use the prompt helpers, which
 * write to a settable PrintStream and read lines from a BufferedReader built over the input
 * stream. getCmd_CR is the single reader. The other prompts build on it to repeat on empty input,
 * supply defaults, parse integers or ask yes/no questions.
 */
package vic.jplan.util.command;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

public abstract class CommandBase {
    /**
     * Output goes to standard output by default; print and println write nothing when it is set to
     * null.
     */
    private PrintStream out=System.out;
    private InputStream in=null;
    private BufferedReader bin=null;
    protected ArgumentsBase argument=null;

    public CommandBase(){ this.setIn();}

    public CommandBase(ArgumentsBase arg){
        this.argument=arg;
        this.setIn();
    }

    public abstract int execute();

    // Default, IN is System.In
    public void setIn(){ this.setIn(System.in);}

    /**
     * Replaces both the raw stream and the reader, so text left buffered in the old reader is not
     * carried over.
     */
    public void setIn(InputStream is){
        this.in=is;
        bin=new BufferedReader(new InputStreamReader(is));
    }

    public InputStream getIn(){ return this.in;}

    public void setOut(PrintStream ps){ this.out=ps;}

    public PrintStream getOut(){ return this.out;}

    public void print(String s){
        if (this.out==null) return;
        this.out.print(s);
    }

    public void println(String s){
        if (this.out==null) return;
        this.out.println(s);
    }

    // EXIT is q,quit
    public String getCmd(String p){
        String cmd=null;

        while (true){
            cmd=this.getCmd_CR(p);
            // Empty replies re-prompt, so this returns only non-empty text.
            if (cmd.equals("")) continue;
            else return cmd;
        }
    }

    // EXIT is q,quit/ default(a return is default string.)
    public String getCmd(String p, String defaultString){
        String cmd=null;

        // Shows the default in brackets: prompt "Count" with default "3" prints "Count[3]:", and
        // an empty reply returns "3".
        cmd=this.getCmd_CR(p+'['+defaultString+']');
        if (cmd.equals("")) return defaultString;
        else return cmd;
    }

    // EXIT is q,quit
    public String getCmd_CR(String p){
        String cmd=null;

        if (this.bin==null) return null;
        // Prints the prompt followed by ':'. Read errors retry; end of input, like "q" or "quit",
        // ends the JVM with status 0. The reply is trimmed.
        while (true){
            this.print(p+':');
            try{
                cmd=this.bin.readLine();
            } catch (Exception e){
                continue;
            }
            if (cmd==null) System.exit(0);
            else break;
        }
        cmd=cmd.trim();
        if (cmd.equals("q")) System.exit(0);
        if (cmd.equals("quit")) System.exit(0);
        return cmd;
    }

    // only Integer.
    public int getCmd_NO(String p){
        String cmd=null;
        int no=0;

        while (true){
            cmd=this.getCmd_CR(p);
            // An empty reply re-prompts, and non-numeric text prints a notice and re-prompts, so
            // the result is always a parsed int.
            if (cmd.equals("")) continue;
            else {
                try{
                    no=Integer.parseInt(cmd);
                } catch (Exception e){
                    this.println(" An input value is inaccurate.");
                    continue;
                }
            }
            return no;
        }
    }

    // only Integer. EXIT is q,quit/ default(a return is default number.)
    public int getCmd_NO(String p, int defaultNumber){
        String cmd=null;
        int no=0;

        while (true){
            // An empty reply yields the default text, which always parses; other text is retried
            // until it parses.
            cmd=this.getCmd(p, Integer.toString(defaultNumber));
            try{
                no=Integer.parseInt(cmd);
            } catch (Exception e){
                this.println(" An input value is inaccurate.");
                continue;
            }
            return no;
        }
    }

    /**
     * The default is yes. Only yes, y, YES or Y return true, so "Yes" or "no" return false.
     */
    public boolean isYes(String p){
        String cmd=null;

        cmd=this.getCmd(p+"(yes(y)/ no(n))","yes");
        if (cmd.equals("yes")||cmd.equals("y")) return true;
        else if (cmd.equals("YES")||cmd.equals("Y")) return true;
        else return false;
    }

    /**
     * The default is no, so an empty reply returns true; it returns false only for yes, y, YES or
     * Y.
     */
    public boolean isNo(String p){
        String cmd=null;

        cmd=this.getCmd(p+"(yes(y)/ no(n))","no");
        if (cmd.equals("yes")||cmd.equals("y")) return false;
        else if (cmd.equals("YES")||cmd.equals("Y")) return false;
        else return true;
    }
}
