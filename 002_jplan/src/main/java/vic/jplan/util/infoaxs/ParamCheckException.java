/*
 * Checked exception carrying a message for a failed parameter check.
 */
package vic.jplan.util.infoaxs;

public class ParamCheckException extends Exception {
	public ParamCheckException(){
		super();
	}
	public ParamCheckException(String message){
		super(message);
	}
}
