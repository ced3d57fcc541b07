/*
 * A SessionException subtype for file-transfer failures; each constructor forwards its message and
 * optional cause unchanged to SessionException.
 */
package vic.jplan.net;

/**
 * ファイル転送処理の例外。
 */
public class FileTransferException extends SessionException {
	public FileTransferException() {
		super();
	}

	public FileTransferException(String message) {
		super(message);
	}

	public FileTransferException(Exception cause, String message) {
		super(cause, message);
	}
}
