/*
 * Uses the listener list inherited from SessionSupport and hands each file transfer event to the
 * listeners in it, in the order they were registered.
 */
package vic.jplan.net;

public class FileTransferSupport extends SessionSupport {

	/**
	 * A listener already in the list is not added again, so it receives each event only once.
	 */
	public void addFileTransferListener(FileTransferListener ftl) {
		if(listeners.indexOf(ftl) < 0)
			listeners.addElement(ftl);
	}

	public void removeFileTransferListener(FileTransferListener ftl) {
		listeners.removeElement(ftl);
	}

	/**
	 * Each fire method calls the same callback on every listed entry, casting each to
	 * FileTransferListener; a listener that throws stops delivery to the listeners after it.
	 */
	public void fireFileInquire(FileTransferEvent e) {
		FileTransferListener ftl = null;
		for(int i=0; i<listeners.size(); i++) {
			ftl = (FileTransferListener)listeners.elementAt(i);
			ftl.fileInquire(e); /* Firing event */
		}
	}

	public void fireFileReceivedInquire(FileTransferEvent e) {
		FileTransferListener ftl = null;
		for(int i=0; i<listeners.size(); i++) {
			ftl = (FileTransferListener)listeners.elementAt(i);
			ftl.fileReceivedInquire(e); /* Firing event */
		}
	}

	public void fireFileSent(FileTransferEvent e) {
		FileTransferListener ftl = null;
		for(int i=0; i<listeners.size(); i++) {
			ftl = (FileTransferListener)listeners.elementAt(i);
			ftl.fileSent(e); /* Firing event */
		}
	}
   
	public void fireTransferEnd(FileTransferEvent e) {
		FileTransferListener ftl = null;
		for(int i=0; i<listeners.size(); i++) {
			ftl = (FileTransferListener)listeners.elementAt(i);
			ftl.transferEnd(e); /* Firing event */
		}
	}
}
