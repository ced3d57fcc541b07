/*
 * Marks a session event as file-transfer related; both constructors pass their arguments unchanged
 * to SessionEvent.
 */
package vic.jplan.net;

/**
 * ファイル転送イベント。ファイル名を伴う場合は、それがメッセージになる。
 */
public class FileTransferEvent extends SessionEvent {
	public FileTransferEvent(Object source) {
		super(source);
	}

	public FileTransferEvent(Object source, String fileName) {
		super(source, fileName);
	}
}
