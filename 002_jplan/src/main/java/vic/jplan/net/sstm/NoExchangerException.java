/*
 * A fatal session exception that ConnectionFilterLayer reports in place of a refused connection to
 * the next-layer endpoint.
 */
package vic.jplan.net.sstm;

import vic.jplan.net.FatalSessionException;

public class NoExchangerException extends FatalSessionException{

    public NoExchangerException(){
        super();
    }
    public NoExchangerException(String s){
        super(s);
    }
    public NoExchangerException(Exception e,String s){
        super(e,s);
    }


}
