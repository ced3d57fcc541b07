package vic.jplan.net.zgk.result;

/**
 * FC result 13, shared with OutOfService on the CC side.
 */
public class TextCountError extends ZResultCode {
	public TextCountError() {
		super("13");
		setMessage("テキスト数エラー", "Text count error");
		setFCResult();
	}
}
