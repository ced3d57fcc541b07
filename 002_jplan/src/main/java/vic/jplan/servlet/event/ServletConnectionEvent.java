/*
 * Event carrying a success flag, a response object and an exception alongside its source, for
 * ServletConnectionListener callbacks; all three are set at construction and only read back
 * afterward.
 */
package vic.jplan.servlet.event;

import java.util.EventObject;


public class ServletConnectionEvent extends EventObject {
   
    private boolean result;
    private Object resObject;
    private Exception e;
    public ServletConnectionEvent(Object source,boolean result,Object resObject,Exception e){
        super(source);
        this.result = result;
        this.resObject = resObject;
        this.e = e;
    }

    public boolean isOk() {
        return result;
    }

    public Object getResponse() {
        return resObject;
    }
    
    public Exception getException(){
    	return e;
    }
    
    /**
     * Lists the source, the flag, the response and the exception, and prints null for any that are
     * absent.
     */
    public String toString(){
    	String properties = " source=" + getSource() +
		" result= " + result + " response= " + resObject + " exception= " + e + " ";
		return getClass().getName() + "[" + properties + "]";
    }

}
