/*
 * Holds the settings of a file transfer session on top of SessionLayer, along with a queue of
 * files to send or receive. Files enter through addFile, which checks the send and receive
 * switches and links each file back to this layer. A 1-based cursor, fileNo, together with
 * currentFile marks the file being worked on, and getNextFile, getBeforeFile and clearCurrentFile
 * move it. Subclasses carry out the transfer itself and report progress through the protected fire
 * methods, which pass events to a FileTransferSupport. A single retransmit listener slot takes
 * retransmit notices.
 */
package vic.jplan.net;

import java.util.Vector;

import vic.jplan.util.DException;

public abstract class FileTransferLayer extends SessionLayer {

	private MessageItem myCode = null;
	private MessageItem remoteCode = null;
	private MessageItem password = null;
	private MessageItem dateTime = null;
	private MessageItem appId = null;
	private int textSize = 2048;
	private boolean varRecord = false;
	private boolean compress = false;
	private boolean retransmit = false;
	private boolean sendEnable = true;
	private boolean receiveEnable = true;

	/**
	 * Queue of FileInfoContainer entries in the order they were added; fileNo is the 1-based
	 * position of currentFile in it, or 0 when no file is current.
	 */
	private Vector files = new Vector();
	private FileInfoContainer currentFile = null;
	private FileTransferSupport support = null;
	private TextCompressor compressor = null;
	private String status = "normal";
	private int fileNo = 0;

	private RetransmitEventListener retransListener = null;

	public FileTransferLayer() {
		this(null);
	}
	public FileTransferLayer(String name) {
		super(name);
		support = new FileTransferSupport();
	}

	/**
	 * Sets the encoding type.
	 */
	public abstract void setEncodeType(String encodeType);

	public abstract void startTransfer() throws DException;
	public abstract void accept() throws DException;
	public abstract void deny() throws DException;
	public abstract void retransmit() throws DException;

	/*
	 * Getting maximum text size to lower layer;
	 */
	public abstract int getRealTextSize();

	/**
	 * True only when the station code, remote station code and password are all set; any one of
	 * them being null makes it false.
	 */
	protected boolean hasCertificationInfo() {
		if(this.getStationCode() == null) return false;
		if(this.getRemoteStationCode() == null) return false;
		if(this.getPassword() == null) return false;
		return true;
	}

	public void setCompressor(TextCompressor comp) {
		this.compressor = comp;
	}

	public TextCompressor getCompressor() {
		return compressor;
	}

	public void setStationCode(MessageItem code) {
		this.myCode = code;
	}
	public MessageItem getStationCode() {
		return this.myCode;
	}
	public void setRemoteStationCode(MessageItem code) {
		this.remoteCode = code;
	}
	public MessageItem getRemoteStationCode() {
		return this.remoteCode;
	}
	public void setPassword(MessageItem passwd) {
		this.password = passwd;
	}
	public MessageItem getPassword() {
		return this.password;
	}

	public void setSessionDateTime(MessageItem dt) {
		this.dateTime = dt;
	}
	public MessageItem getSessionDateTime() {
		return this.dateTime;
	}

	public void setApplicationId(MessageItem appId) {
		this.appId = appId;
	}
	public MessageItem getApplicationId() {
		return this.appId;
	}

	/**
	 * Result code of the file at the cursor, or null when no file is current.
	 */
	public ResultCode getCurrentResultCode() {
		FileInfoContainer fic = null;
		if((fic = this.getCurrentFile()) == null) return null;
		return fic.getResultCode();
	}

	public void setMaxTextSize(int textSize) {
		this.textSize = textSize;
	}
	public int getMaxTextSize() {
		return textSize;
	}

	public void setCompressible(boolean b) {
		compress = b;
	}
	public boolean isCompressible() {
		return compress;
	}
	public void setRetransmissible(boolean b) {
		retransmit = b;
	}
	public boolean isRetransmissible() {
		return retransmit;
	}
	public void setSendEnabled(boolean b) {
		sendEnable = b;
	}
	public void setReceiveEnabled(boolean b) {
		receiveEnable = b;
	}
	public boolean canSend() {
		return sendEnable;
	}
	public boolean canReceive() {
		return receiveEnable;
	}

	/**
	 * A null argument is ignored. A send file is refused with FileTransferException while sending
	 * is disabled, and a receive file while receiving is disabled; both checks run before the
	 * queue changes.
	 */
	public void addFile(FileInfoContainer fic) throws FileTransferException {
		if(fic == null) return;
		if(! this.canSend() && fic.isSendFile())
			throw new FileTransferException("Disable Sending");
		if(! this.canReceive() && fic.isReceiveFile())
			throw new FileTransferException("Disable Receiving");

		// A file queued while there is no current file becomes current at the place it is appended
		// (position 1 in an empty queue). Later files leave the current file unchanged.
		if(this.getCurrentFile() == null) {
			currentFile = fic;
			fileNo = files.size() + 1;
		}
		fic.setLayer(this);
		files.addElement(fic);
	}

	/**
	 * Empties the queue and resets the cursor to 0, so the next addFile makes its file current.
	 */
	public void removeFiles() {
		files.removeAllElements();
		currentFile = null;
		fileNo = 0;
	}

	public int countFiles() {
		return files.size();
	}

	/**
	 * Returns a new array in queue order, or null rather than an empty array when no file is
	 * queued.
	 */
	public FileInfoContainer[] getAllFiles() {
		int i = 0;
		int cnt = files.size();
		FileInfoContainer[] fics = null;
		if(cnt==0) return null;

		fics = new FileInfoContainer[cnt];
		for(i=0;i<cnt;i++)
			fics[i] = (FileInfoContainer)files.elementAt(i);
		return fics;
	}

	/**
	 * Advances the cursor one place and returns the new current file. It returns null without
	 * moving when no file is current or the current file is the last. Example: three files with
	 * fileNo 2 give fileNo 3 and the third file.
	 */
	protected FileInfoContainer getNextFile() {
		FileInfoContainer fic = null;
		int i=0;
		boolean match = false;
		if((fic = this.getCurrentFile()) == null) return null;
		if(! this.hasMoreFiles()) return null;

		fileNo++;
		currentFile = (FileInfoContainer)files.elementAt(fileNo-1);
		return this.getCurrentFile();
	}

	/**
	 * Moves the cursor back one place and returns that file; returns null without moving when no
	 * file is current or the cursor is on the first file.
	 */
	protected FileInfoContainer getBeforeFile() {
		if(this.getCurrentFile() == null) return null;
		if(fileNo<2) return null;

		fileNo--;
		currentFile = (FileInfoContainer)files.elementAt(fileNo-1);
		return this.getCurrentFile();
	}

	/**
	 * Removes the current file from the queue and returns it, making the file before it current.
	 * Example: from A, B, C with B current, the queue becomes A, C with A current at fileNo 1.
	 * From A, B, C with A current, it becomes B, C with fileNo 0 and no current file.
	 */
	protected FileInfoContainer clearCurrentFile() {
		FileInfoContainer currFIC = getCurrentFile();
		if(currFIC == null) return null;

		// The index is fileNo - 1 because the cursor is 1-based.
		files.remove(fileNo - 1);
		fileNo--;
		if(fileNo < 1) {
			currentFile = null;
		} else {
			currentFile = (FileInfoContainer)files.elementAt(fileNo-1);
		}
		return currFIC;
	}

	/**
	 * True when the queue holds entries past the cursor, for example size 3 with fileNo 2. With no
	 * current file (fileNo 0), any queued file counts.
	 */
	public boolean hasMoreFiles() {
		boolean match = false;
		if(files.size() > fileNo)
			return true;
		return false;
	}

	public FileInfoContainer getCurrentFile() {
		return currentFile;
	}

	/**
	 * The listener is registered twice: with the support for file transfer events and with the
	 * session layer for session events. Removal undoes both.
	 */
	public void addFileTransferListener(FileTransferListener ftl) {
		support.addFileTransferListener(ftl);
		super.addSessionListener(ftl);
	}

	public void removeFileTransferListener(FileTransferListener ftl) {
		support.removeFileTransferListener(ftl);
		super.removeSessionListener(ftl);
	}

	/**
	 * The fire methods are protected, so only this class, its subclasses or the package report
	 * transfer progress; each hands the event to the support, which calls every listed listener in
	 * order.
	 */
	protected void fireFileInquire(FileTransferEvent fte) {
		support.fireFileInquire(fte);
	}

	protected void fireFileReceivedInquire(FileTransferEvent fte) {
		support.fireFileReceivedInquire(fte);
	}

	protected void fireFileSent(FileTransferEvent fte) {
		support.fireFileSent(fte);
	}
   
	protected void fireTransferEnd(FileTransferEvent fte) {
		support.fireTransferEnd(fte);
	}

	/**
	 * Status starts as "normal".
	 */
	protected void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	protected void finalize() throws Throwable {
		files.removeAllElements();
		super.finalize();
	}

	public String toString() {
		String buf = null;
		buf = super.toString() + "\n";
		buf += "FileTransferLayer[";
		buf += "myCode="+myCode+",";
		buf += "remoteCode="+remoteCode+",";
		buf += "password="+password+",";
		buf += "dateTime="+dateTime+",";
		buf += "appId="+appId+",";
		buf += "textSize="+textSize+",";
		buf += "compEnab="+compress+",";
		buf += "retEnab="+retransmit+",";
		buf += "fileCnt="+this.countFiles()+",";
		buf += "status="+status+"]";
		return buf;
	}

	/**
	 * Holds a single listener: a later call replaces the earlier one, and remove clears the slot
	 * whatever was set.
	 */
	public void addRetransmitEventListener(RetransmitEventListener l) {
		retransListener = l;
	}

	public void removeRetransmitEventListener() {
		retransListener = null;
	}

	/**
	 * Does nothing when no listener is set; any exception thrown by the listener goes to the
	 * caller.
	 */
	public void fireRetransmitEventListner(RetransmitProperty rp)
		throws Exception
	{
		if(retransListener!=null) retransListener.retransmitReceived(rp);
	}

}
