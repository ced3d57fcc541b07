/*
 * Result code 16, duplicate file, marked as an FC result.
 */
package vic.jplan.net.zgk.result;

public class DuplicateFile extends ZResultCode {
	public DuplicateFile() {
		super("16");
		setMessage("二重ファイル伝送", "Duplicate file");
		setFCResult();
	}
}
