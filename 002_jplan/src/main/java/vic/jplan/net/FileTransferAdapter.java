/*
 * Front for a stack of transfer layers. Session and file operations go to the head layer, the
 * message wait time to the message-control layer, and the close wait and forced disconnect to the
 * bottom layer. Subclasses must set all three layers before those methods are used; otherwise the
 * null fields raise NullPointerException. As a FileTransferListener, the adapter forwards each
 * event it receives to the listeners registered through addFileTransferListener, via
 * FileTransferSupport.
 */
package vic.jplan.net;

import vic.jplan.util.DException;

/**
 * 層を積み上げたファイル転送手順の窓口。
 * ファイルとセッションの操作は先頭の層へ、メッセージ待ち時間はメッセージ制御の層へ、
 * 切断待ち時間と強制切断は最下位の層へ渡す。先頭の層からのイベントは、
 * このアダプタに登録したリスナーへそのまま通知する。
 */
public abstract class FileTransferAdapter implements FileTransferListener {
	private FileTransferLayer head = null;
	private MessageExchangeLayer messageControl = null;
	private MessageExchangeLayer bottom = null;
	/**
	 * Holds the listeners added to this adapter and fans each event out to them.
	 */
	private FileTransferSupport support = new FileTransferSupport();

	public FileTransferAdapter() {
	}

	protected void setHeadLayer(FileTransferLayer layer) {
		head = layer;
	}

	protected void setMessageControlLayer(MessageExchangeLayer layer) {
		messageControl = layer;
	}

	protected void setBottomLayer(MessageExchangeLayer layer) {
		bottom = layer;
	}

	public void addFileTransferListener(FileTransferListener l) {
		support.addFileTransferListener(l);
	}

	//------------------ FileTransferListener ------------------//
	public void sessionOpening(SessionEvent e) {
		// Each listener callback simply forwards the event to every registered listener.
		support.fireSessionOpening(e);
	}
	public void sessionOpened(SessionEvent e) {
		support.fireSessionOpened(e);
	}
	public void sessionClosed(SessionEvent e) {
		support.fireSessionClosed(e);
	}
	public void sessionError(SessionEvent e) {
		support.fireSessionError(e);
	}
	public void fileInquire(FileTransferEvent e) {
		support.fireFileInquire(e);
	}
	public void fileReceivedInquire(FileTransferEvent e) {
		support.fireFileReceivedInquire(e);
	}
	public void fileSent(FileTransferEvent e) {
		support.fireFileSent(e);
	}
	public void transferEnd(FileTransferEvent e) {
		support.fireTransferEnd(e);
	}

	//------------------ session ------------------//
	public void setName(String name) {
		head.setName(name);
	}
	public void open() throws DException {
		head.open();
	}
	public void close() throws DException {
		head.close();
	}
	public void interrupt() throws DException {
		head.interrupt();
	}
	public void resume() throws DException {
		head.resume();
	}
	public void reset() throws DException {
		head.reset();
	}
	public void forceDisconnect() throws DException {
		// A forced disconnect bypasses the upper layers and goes straight to the bottom layer.
		bottom.forceDisconnect();
	}
	public boolean isConnected() {
		return head.isConnected();
	}
	public boolean isCalling() {
		return head.isCalling();
	}
	public boolean isCallWaiting() {
		return head.isCallWaiting();
	}
	public boolean isInterrupted() {
		return head.isInterrupted();
	}
	public boolean setClient() {
		return head.setClient();
	}
	public void setServer() {
		head.setServer();
	}
	public boolean isServer() {
		return head.isServer();
	}
	public void setMachineAddress(String address) {
		head.setMachineAddress(address);
	}
	public String getMachineAddress() {
		return head.getMachineAddress();
	}
	public void setPort(int port) {
		head.setPort(port);
	}
	public void setOpenWaitTime(int sec) {
		head.setOpenWaitTime(sec);
	}
	public void setCloseWaitTime(int sec) {
		// The close wait time goes to the bottom layer, unlike the open wait time, which goes to
		// the head layer.
		bottom.setCloseWaitTime(sec);
	}
	public void setMessageWaitTime(int sec) {
		// The message wait time is kept by the message-control layer, so both set and get go
		// there.
		messageControl.setMessageWaitTime(sec);
	}
	public int getMessageWaitTime() {
		return messageControl.getMessageWaitTime();
	}

	//------------------ file ------------------//
	public void setEncodeType(String type) {
		head.setEncodeType(type);
	}
	public void setMaxTextSize(int size) {
		head.setMaxTextSize(size);
	}
	public int getMaxTextSize() {
		return head.getMaxTextSize();
	}
	public void addFile(FileInfoContainer fic) throws FileTransferException {
		head.addFile(fic);
	}
	public FileInfoContainer[] getAllFiles() {
		return head.getAllFiles();
	}
	public FileInfoContainer getCurrentFile() {
		return head.getCurrentFile();
	}
	public ResultCode getCurrentResultCode() {
		return head.getCurrentResultCode();
	}
	public void startTransfer() throws DException {
		head.startTransfer();
	}
	public void accept() throws DException {
		head.accept();
	}
	public void deny() throws DException {
		head.deny();
	}
	public void retransmit() throws DException {
		head.retransmit();
	}

	/**
	 * リスナーを外す。層の後始末は各アダプタが行う。
	 */
	public void finalize() {
		// Only the listener support is finalized here.
		support.finalize();
	}
}
