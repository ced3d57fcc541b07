/*
 * Repository-access exception for fatal errors. Its constructors forward message, cause and key
 * unchanged to AxsException, and FATAL holds the standard fatal-error text.
 */
package vic.jft.client.ao.axs;

import vic.jft.client.repository.AxsException;

public class FatalAxsException extends AxsException {
    public static final String FATAL
        = "致命的なエラーが発生しました。";
    public FatalAxsException(){
        super();
    }
    public FatalAxsException(
        String message){
        super(message);
    }
    public FatalAxsException(
        Exception cause,
        String message){
        super(cause,message);
    }
    public FatalAxsException(
        Exception cause,
        String message,
        String key){
        super(cause,message,key);
    }
}
