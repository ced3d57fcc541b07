/*
 * CC result code 11 for the other center's code; invert() rewrites it in place to code 12 with the
 * own-center message that StationCodeError starts with.
 */
package vic.jplan.net.zgk.result;

public class RemoteStationCodeError extends ZResultCode {
	public RemoteStationCodeError() {
		super("11");
		setMessage("相手センター確認コードエラー", "AITE center code error");
		setCCResult();
	}
	
	public void invert() {
		try {
			set("12", true);
		} catch (Exception e) {
			throw new IllegalArgumentException("setHexString exception");		
		}
		setMessage("当方センター確認コードエラー", "TOHO center code error");
	}
}
