/*
 * Callback interface for file inquiry, received-file inquiry, file-sent and transfer-end events,
 * in addition to the inherited session callbacks.
 */
package vic.jplan.net;

public interface FileTransferListener extends SessionListener {
	void fileInquire(FileTransferEvent e);
	void fileReceivedInquire(FileTransferEvent e);
	void fileSent(FileTransferEvent e);
	void transferEnd(FileTransferEvent e);
}
