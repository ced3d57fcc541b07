/*
 * Puts a JcaLayer on top of a UstLayer and exposes the pair as one JcaBsc session. The constructor
 * links the two layers, makes this adapter a listener of the JcaLayer and sets defaults. It then
 * registers the JcaLayer as head layer and the UstLayer as message control and bottom layer. After
 * that, most methods only forward: station codes, password, session time, application id, mode and
 * checks go to the JcaLayer, while Tid, Pid and call-in go to the UstLayer.
 */
package vic.jplan.net;

import vic.jplan.net.jca.JcaLayer;
import vic.jplan.net.jca.Password;
import vic.jplan.net.jca.SessionDateTime;
import vic.jplan.net.jca.StationCode;
import vic.jplan.net.jca.TransferMode;
import vic.jplan.net.ust.UstLayer;
import vic.jplan.util.TraceLog;

public class JcaUstAdapter extends FileTransferAdapter implements JcaBsc {
	private JcaLayer jl = null;
	private UstLayer ul = null;

	public JcaUstAdapter() throws SessionException {
		this(null);
	}
	public JcaUstAdapter(String name) throws SessionException {
		// The JcaLayer must exist before the first trace line, because getName reads its name.
		this.jl = new JcaLayer(name);
		this.ul = new UstLayer(name);

		TraceLog.println(TraceLog.SYSTEM_1,"CALLED JcaUstAdapter(String):"+this.getName(),this);
		// Outgoing work goes from the JcaLayer to the UstLayer through setNext. Message exchange
		// events come back from the UstLayer to the JcaLayer, and the JcaLayer's file transfer
		// events reach this adapter.
		this.jl.setNext(this.ul);
		this.ul.addMessageExchangeListener(this.jl);
		this.jl.addFileTransferListener(this);

		// Defaults: open wait time -1, no Tid or Pid, call-in on, text size 2048, retransmission
		// on, compression off, EBCDIC encoding, end request off and a new session date-time.
		this.ul.setOpenWaitTime(-1);
		this.ul.setTId(null);
		this.ul.setPId(null);
		this.ul.setCallIn(true);
		this.jl.setMaxTextSize(2048);
		this.jl.setRetransmissible(true);
		this.jl.setCompressible(false);
		this.jl.setEncodeType("EBCDIC");
		this.jl.setEdReqEnabled(false);
		this.jl.setSessionDateTime(new SessionDateTime());

		this.setHeadLayer(this.jl);
		this.setMessageControlLayer(this.ul);
		this.setBottomLayer(this.ul);
		TraceLog.println(TraceLog.SYSTEM_2,"RETURN JcaUstAdapter():"+this.getName(),this);
	}

	/**
	 * The layer argument picks which layer reads the file, "JcaLayer" or "UstLayer"; any other
	 * value loads nothing.
	 */
	public void loadProperties(String layer, String filename)
	{
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED loadProperties():"+this.getName(),this);
		if(layer.equals("JcaLayer"))
			this.jl.loadProperties(filename);
		else if(layer.equals("UstLayer"))
			this.ul.loadProperties(filename);
		TraceLog.println(TraceLog.SYSTEM_2,"RETURN loadProperties(String,String):"+this.getName(),this);
	}

	/**
	 * Both layers get the same name, and getName reads it back from the JcaLayer. The trace line
	 * runs first, so it shows the old name.
	 */
	public void setName(String name) {
		TraceLog.println(TraceLog.SYSTEM_1,"CALLED setName(String):"+this.getName(),this);
		this.jl.setName(name);
		this.ul.setName(name);
	}

	public String getName() {
		return this.jl.getName();
	}

 	public void setCloseWaitTime(int sec) {
		this.jl.setCloseWaitTime(sec);
	}

 	public void setStationCode(StationCode sc) {
		this.jl.setStationCode(sc);
	}

 	/**
 	 * These getters cast the JcaLayer's stored items back to the jca types; the casts hold when
 	 * the values came in through the typed setters here.
 	 */
 	public StationCode getStationCode() {
		return (StationCode)this.jl.getStationCode();
	}

 	public void setRemoteStationCode(StationCode sc) {
		this.jl.setRemoteStationCode(sc);
	}

 	public StationCode getRemoteStationCode() {
		return (StationCode)this.jl.getRemoteStationCode();
	}

 	public void setPassword(Password passwd) {
		this.jl.setPassword(passwd);
	}

 	public Password getPassword() {
		return (Password)this.jl.getPassword();
	}

	public SessionDateTime getSessionDateTime() {
		return (SessionDateTime)this.jl.getSessionDateTime();
	}

	/**
	 * The message item is stored as the JcaLayer's application id.
	 */
	public void setMessageItem(MessageItem mid) {
		this.jl.setApplicationId(mid);
	}
	public MessageItem getMessageItem() {
		return this.jl.getApplicationId();
	}

	public void setTid(String tid) {
		this.ul.setTId(tid);
	}

	public String getTid() {
		return this.ul.getTId();
	}

	public void setPid(String pid) {
		this.ul.setPId(pid);
	}

	public String getPid() {
		return this.ul.getPId();
	}

	public boolean isCallIn() {
		return this.ul.isCallIn();
	}

	public void setCallIn(boolean callin) {
		this.ul.setCallIn(callin);
	}

	public void setEdReqEnabled(boolean edReq) {
		this.jl.setEdReqEnabled(edReq);
	}
	public boolean isEdReqEnabled() {
		return this.jl.isEdReqEnabled();
	}

	public void setCurrentMode(TransferMode mode) {
		this.jl.setCurrentMode(mode);
	}

	public TransferMode getCurrentMode() {
		return this.jl.getCurrentMode();
	}

	public void setDataCount2Check(boolean check) {
		this.jl.setDataCount2Check(check);
	}

	public void isDataCount2Check() {
		this.jl.isDataCount2Check();
	}

	public int getLimitTextCount() {
		return 999999;
	}

	public void setComTextSize(int size) {
	}

	/**
	 * Reports the JcaLayer's maximum text size.
	 */
	public int getComTextSize() {
		return this.jl.getMaxTextSize();
	}

	public void setDataTextSize(int size) {
	}

	/**
	 * Runs the adapter's own finalizer first, then the JcaLayer's.
	 */
	public void finalize() {
		super.finalize();
		this.jl.finalize();
	}

	/**
	 * Joins the descriptions of both layers, JcaLayer first.
	 */
	public String toString() {
		String buf = null;
		buf = "JL=" + this.jl.toString();
		buf += "UL=" + this.ul.toString();
		return buf;
	}
}
