package vic.jplan.sys;

import java.io.File;
import java.util.Vector;

import vic.jplan.util.TraceLog;

/**
 * Transferd Mail Control Object
 */
public final class AOMTRComponent {
	/** TR sender thread*/
	private AOMTR_Send trs = null;
	/** This mail list which wants to transfer  */
	protected Vector TRMailList = null;
	/** Transfer Mail Store Dir*/
	private String StoreDir = null;
	/** true when Up stream*/
	private boolean Up = false;
	/** true when tr start*/
	private boolean TR_Up = false;
	/**
	 * Constructor for Up side only.
	 *
	 */
	protected AOMTRComponent() {
		TRMailList = new Vector();
	}

	/**
	 * Marks this as the up side, so setupChannel stores under "REMOTE", and starts a "TRC" sender
	 * with no remote address.
	 */
	protected void begin() {
		Up = true;
		trs = new AOMTR_Send(this,null,"TRC");
	}

	/**
	 * Constructor for Down side only.
	 * Recv AOMTR object sended from remote AOM.
	 * @param ch
	 *
	 */
	protected AOMTRComponent(AOMChannel ch) {
		TRMailList = new Vector();
		// The receiver starts before TR_Up is set. TR_Up stays true until setupTRFinished, and
		// while it is true shutdownChannel may restart a "TR" sender to this address.
		AOMInetAddress addr = ch.getRemote().getListenerAddress();
		new AOMTR_Recv(this,ch);
		TR_Up = true;
		trs = new AOMTR_Send(this,addr,"TR");
	}

	protected void setupTRFinished() {
		TR_Up = false;
	}

	/**
	 * add mail to send
	 * @param tr
	 */
	protected synchronized void addTransferMail(AOMTRHeader tr) {
		if((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
			TraceLog.println(TraceLog.SYSTEM_7,"CALLED addTransferMail() " + tr,this);
		// Keeps TRMailList sorted by compareTo: higher priority first, then older SaveTime, then
		// lower SerialNo.
		TRMailList.insertElementAt(tr,findPos(tr));
		// Wakes a thread waiting on this component's monitor, only when the sender reports it is
		// asleep.
		if(trs != null && trs.isSleep()) {
			if((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
				TraceLog.println(TraceLog.SYSTEM_7,"notify for AOMTR_Send.",this);
			notify();/* go to send routine.*/
		}
		if((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
			TraceLog.println(TraceLog.SYSTEM_7,"RETURN addTransferMail() " + tr,this);
	}

	/**
	 * remove mail when trsed.
	 * @param tr
	 */
	protected synchronized void removeTransferMail(AOMTRHeader tr) {
		if((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
			TraceLog.println(TraceLog.SYSTEM_7,"CALLED removeTransferMail() " + tr,this);
		TRMailList.removeElement(tr);
		if((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
			TraceLog.println(TraceLog.SYSTEM_7,"RETURN removeTransferMail() " + tr,this);
	}

	protected void setup(AOMChannel ch) {
		new AOMTR_Recv(this,ch);
	}

	protected synchronized void setupChannel(AOMChannelInfo ch) {
		if((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
			TraceLog.println(TraceLog.SYSTEM_7,"CALLED setupChannel() " + ch,this);
		// StoreDir must be set before getTRList, which lists that directory. Registering with tc
		// first lets mail routed by directory reach this component while the stored files are
		// queued.
		StoreDir = AOMContainer.tc.getStoreDir(Up,ch);
		AOMContainer.tc.addTRComponent(this);
		AOMTRHeader[] trs = getTRList();
		for(int i=0;i < trs.length; i++) {
			addTransferMail(trs[i]);
		}
		if((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
			TraceLog.println(TraceLog.SYSTEM_7,"RETURN setupChannel() " + ch,this);
	}

	protected synchronized void shutdownChannel(boolean restart) {
		if((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
			TraceLog.println(TraceLog.SYSTEM_7,"CALLED shutdownChannel("+restart+")",this);
		AOMContainer.tc.removeTRComponent(this);
		// The queue is emptied on every shutdown. Without restart it becomes null, so the
		// component is not reused after that.
		TRMailList.removeAllElements();
		StoreDir = null;
		AOMTR_Send th = trs;
		if(restart && !AOMContainer.StopFlag) {
			// With no previous sender or type, the retry is a "TRC" sender. A "TR" retry needs
			// TR_Up and a known remote address, otherwise no sender is made.
			String type = null;
			if(th != null && th.getType() != null)
				type = th.getType();
			else
				type = "TRC";
			AOMInetAddress addr = null;
			if(th != null)
				addr = th.getRemoteAddress();
			if("TRC".equals(type)) {
				TraceLog.println(TraceLog.INFORMATION,"AOMTR_Send(TRC) try again [" + type + ":" + addr + "][after " + (AOM.TRC_RETRY_TIMER/1000) + "s]",this);
				trs = new AOMTR_Send(this,null,"TRC",AOM.TRC_RETRY_TIMER);
			} else if(TR_Up && addr != null) {
				TraceLog.println(TraceLog.INFORMATION,"AOMTR_Send(TR) try again [" + type + ":" + addr + "][after " + (AOM.TRC_RETRY_TIMER/1000) + "s]",this);
				trs = new AOMTR_Send(this,addr,"TR",AOM.TRC_RETRY_TIMER);
			}
		} else {
			//object clear here when no restart
			TRMailList = null;
		}
		// The old sender is destroyed only after its replacement exists.
		if(th != null)
			th.Destroy();
		if((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
			TraceLog.println(TraceLog.SYSTEM_7,"RETURN shutdownChannel()",this);
	}

	protected synchronized void checkChannel() {
		if(trs == null)
			return ;
		if(trs.isSleep()) {
			TraceLog.println(TraceLog.INFORMATION,"Shutdown TR(send) thread by TR(recv) thread.",this);
			shutdownChannel(true);
		}
	}

	protected String getStoreDir() {
		return StoreDir;
	}

	/**
	 * Binary search for the position to insert tr into TRMailList.
	 * @param tr
	 * @return
	 */
	private int findPos(AOMTRHeader tr) {
		// Returns the index of an equal entry or the insertion point; an empty list gives 0.
		// Example, priorities [9,5,1] and a new priority 5 with a later SaveTime: mi=1 gives 1,
		// lo=2; mi=2 gives -1, hi=1; returns 2.
		int lo = 0;
		int hi = TRMailList.size() - 1;
		while (lo <= hi) {
			// Key is in a[lo..hi] or not present.
			int mi = (hi + lo) / 2;
			AOMTRHeader mi_s = (AOMTRHeader)TRMailList.elementAt(mi);
			int flag = tr.compareTo(mi_s);
			if (flag == 0)
				return mi;
			else if (flag > 0) {
				lo = mi + 1;
			} else {
				hi = mi - 1;
			}
		}
		return lo;
	}

	/**
	 * Read TR directory and make TR item from file name.
	 * @return
	 */
	protected synchronized AOMTRHeader[] getTRList() {
		File f = new File(StoreDir);
		String[] MsgList = f.list();
		// A missing or unreadable directory yields an empty array.
		if (MsgList == null) {
			return new AOMTRHeader[0];
		}
		AOMTRHeader[] trs = new AOMTRHeader[MsgList.length];
		for (int i = 0; i < MsgList.length; i++) {
			trs[i] = new AOMTRHeader(MsgList[i]);
			// A name not matching the pattern keeps default fields. A matching name with
			// non-numeric fields throws NumberFormatException.
			trs[i].parse();
		}
		return trs;
	}

	/**
	 * Find the queued header whose file name equals f.
	 * @param f
	 * @return
	 */
	synchronized AOMTRHeader findAOMTRHeader(String f) {
		int sz = TRMailList.size();
		for (int i = 0; i < sz; i++) {
			AOMTRHeader trx = (AOMTRHeader)TRMailList.elementAt(i);
			// Matches on the full store file name, including ".ser".
			if (trx.toString().equals(f))
				return trx;
		}
		return null;
	}
}
/* End of AOMTRComponent.java */
