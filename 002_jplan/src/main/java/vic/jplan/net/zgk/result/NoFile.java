/*
 * Result code 17, no file, marked as an FC result.
 */
package vic.jplan.net.zgk.result;

public class NoFile extends ZResultCode {
	public NoFile() {
		super("17");
		setMessage("ファイルなし", "No file");
		setFCResult();
	}
}
