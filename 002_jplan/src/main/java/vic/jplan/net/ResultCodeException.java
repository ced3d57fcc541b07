/*
 * File-transfer exception for result-code errors. Each constructor passes its arguments unchanged
 * to the matching superclass constructor.
 */
package vic.jplan.net;

/*
	コードのエラーを表現する。
*/
public class ResultCodeException extends FileTransferException {
	public ResultCodeException() {
		super();
	}
	
	public ResultCodeException(String s) {
		super(s);
	}
	
	public ResultCodeException(Exception e, String s) {
		super(e, s);
	}
}
