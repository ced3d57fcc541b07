/*
 * Auto-flushing PrintStream that writes log lines made of a timestamp from DateTimeObject, a mask,
 * the short class name of an object and a message. The Throwable and ErrorPreserver variants write
 * that line first, then add a stack trace, or the preserver's short class name and its detail.
 */
package vic.jplan.util;

import java.io.OutputStream;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.StringTokenizer;

class _TraceLogStream extends PrintStream{

    private boolean separateSW = false;

    public _TraceLogStream(OutputStream os) {
            super(os, true);
    }

    public void println(String mask, String msg, Object o, String pattern){
        String s;

        if (o==null) s="";
        else {
            s = o.getClass().toString();
            // Keeps the text after the last dot, so "class a.b.Foo" becomes "Foo"; a null object
            // gives an empty name.
            StringTokenizer st=new StringTokenizer(s,".");
            while (st.hasMoreElements()) s=(String)st.nextElement();
        }

        Object [] arguments = { DateTimeObject.getCurrentString(pattern), mask, s, System.getProperty("line.separator"), msg};
        String log;
        // With separateSW set, the line separator puts the message on the next line.
        if (separateSW) log=MessageFormat.format("{0} {1} {2} {3}{4}", arguments);
        else log=MessageFormat.format("{0} {1} {2} {4}", arguments);
        this.println(log);
    }

    public void println(String mask, String msg, Object o, Throwable e, String pattern){
        this.println(mask, msg, o, pattern);
        e.printStackTrace(this);
    }

    public void println(String mask, String msg, Object o, ErrorPreserver ep, String pattern){

        this.println(mask, msg, o, pattern);
        String s=ep.getClass().toString();
        StringTokenizer st=new StringTokenizer(s,".");
        while (st.hasMoreElements()) {
            s=(String)st.nextElement();
        }
        this.println(s+":"+ep.getDetail());
    }

    public void setSeparate(boolean sw){ separateSW=sw;}

    public boolean isSeparate(){ return separateSW;}
}
