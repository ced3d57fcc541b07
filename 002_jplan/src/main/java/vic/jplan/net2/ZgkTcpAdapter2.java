/*
 * Builds a protocol stack over TCP with a ZgkLayer2 on top, a LogicalAckLayer2 in the middle and a
 * SocketLayer2 at the bottom. Outgoing work passes down through setNext links, and received
 * messages pass up through message exchange listeners registered in the reverse direction. The
 * constructors set default sizes, timeouts, encoding and port, then register the head, message
 * control and bottom layers with the ZgkAdapter base. The two-argument constructor builds that
 * stack first and then splices a ConnectionFilterLayer between the acknowledgement and socket
 * layers. The remaining methods forward settings and queries to the layer that owns them.
 */
package vic.jplan.net2;

import java.io.IOException;

import vic.jplan.net.SessionException;
import vic.jplan.net.ZgkAdapter;
import vic.jplan.net.ZgkTcp;
import vic.jplan.net.sstm.ConnectionFilterLayer;
import vic.jplan.net.zgk.ApplicationId;
import vic.jplan.net.zgk.Password;
import vic.jplan.net.zgk.SessionDateTime;
import vic.jplan.net.zgk.StationCode;
import vic.jplan.net.zgk.TransferMode;
import vic.jplan.net2.lack.LogicalAckLayer2;
import vic.jplan.net2.socket.SocketLayer2;
import vic.jplan.net2.zgk.ZgkLayer2;

public class ZgkTcpAdapter2 extends ZgkAdapter implements ZgkTcp {

/**
 the message segment control methods are defined in ZgkAdapter.

	the layers are:
		(head)
		ZgkLayer2,LogicalAckLayer2,SocketLayer2
		(bottom)

 with an extra address a ConnectionFilterLayer is inserted
 between LogicalAckLayer2 and SocketLayer2.

 */

protected ZgkLayer2         zl      = null;
  private LogicalAckLayer2  lal     = null;
  private SocketLayer2      sl      = null;
  /**
   * Stays null unless the two-argument constructor ran; setName, setServer and toString test it
   * before use.
   */
  private ConnectionFilterLayer cfl = null;

public ZgkTcpAdapter2 () throws SessionException {
  // Delegates with a null qname, which is handed to every layer constructor.
  this(null);
}


public ZgkTcpAdapter2 (String qname) throws SessionException {
  zl  = new ZgkLayer2(qname);
  lal = new LogicalAckLayer2(qname);
  sl  = new SocketLayer2(qname);
  // Downward chain zl to lal to sl; the listener registrations below form the matching upward
  // chain sl to lal to zl.
  zl.setNext(lal);
  lal.setNext(sl);
  sl.addMessageExchangeListener(lal);
  lal.addMessageExchangeListener(zl);
  // The adapter itself receives the head layer's file transfer events.
  zl.addFileTransferListener(this);
  // These defaults can later be replaced through loadProperties or the forwarding setters below.
  sl.setCloseWaitTime(30);
  sl.setBufferSize(2048);
  sl.setHighWater(-1);
  lal.setLogicalAckFormat("vic.jplan.net2.zgk.ZgkLAF2");
  lal.setAssemblyEnabled(true,0,2);
  lal.setExtensionMode(true);
  lal.setWindowSize(15);
  lal.setMessageWaitTime(30);
  zl.setMaxTextSize(2048);
  zl.setEncodeType("EBCDIC");
  zl.setRetransmissible(true);
  zl.setCompressible(true);
  zl.setProcedureType(ZgkLayer2.BASIC_TYPE);
  zl.setPort(5020);
  // Registering the layers lets the message segment control methods inherited from ZgkAdapter
  // reach them.
  setHeadLayer(zl);
  setMessageControlLayer(lal);
  setBottomLayer(sl);
}

/**
 extraAddress is either "port" or "address:port".
 */
public ZgkTcpAdapter2 (String qname,String extraAddress) throws SessionException {
  // The base wiring already links lal to sl and makes sl notify lal, so both links are rewired
  // below to route through cfl.
  this(qname);
  cfl = new ConnectionFilterLayer(qname);
  lal.setNext(cfl);
  cfl.setNext(sl);
  // Without removing lal as a listener of sl, every received message would reach lal twice: once
  // directly and once through cfl.
  sl.removeMessageExchangeListener(lal);
  sl.addMessageExchangeListener(cfl);
  cfl.addMessageExchangeListener(lal);
  cfl.setPort(5020);
  // For "7000" there is no colon, so only the extra port 7000 is set; for "host:7000" the split at
  // the first colon gives address "host" and port 7000. A non-numeric port throws
  // NumberFormatException.
  int pos = extraAddress.indexOf(":");
  if(pos<0){
    cfl.setExtraPort(Integer.parseInt(extraAddress));
  }else{
    cfl.setExtraAddress(extraAddress.substring(0,pos));
    String ePort  = extraAddress.substring(pos+1,extraAddress.length());
    cfl.setExtraPort(Integer.parseInt(ePort));
  }
}

/////////////////////////
//abstract implement:
public void loadProperties (String section,String filename) {
  // An unknown section name is ignored; no section is provided for the filter layer.
  if( "SocketLayer".equals(section) ){
    sl.loadProperties(filename);
  }else if("LogicalAckLayer".equals(section) ){
    lal.loadProperties(filename);
  }else if("ZgkLayer".equals(section) ){
    zl.loadProperties(filename);
  }
}

/////////////////////////
//override:

   public void setName (String name) {
     zl.setName(name);
     lal.setName(name);
     if(cfl != null)cfl.setName(name);
     sl.setName(name);
   }
   public String getName () {
     return zl.getName();
   }
   public void setServer () {
     // The machine address is cleared to null only when zl.setServer() returns true and no filter
     // layer was inserted; with a filter layer the address is kept.
     if(zl.setServer() && cfl == null){
       zl.setMachineAddress(null);
     }
   }
   public void setBindAddress (String bindAddr) throws IOException {
     sl.setBindAddress(bindAddr);
   }
   public String getBindAddress () {
     return sl.getBindAddress();
   }
   public void setHighWater (int hwSize) {
     sl.setHighWater(hwSize);
   }
   public int getHighWater () {
     return sl.getHighWater();
   }
   public void setExtensionMode (boolean extMode) {
     lal.setExtensionMode(extMode);
   }
   public boolean isExtensionMode () {
     return lal.isExtensionMode();
   }
   public void setWindowSize (int size) {
     lal.setWindowSize(size);
   }
   public int getWindowSize () {
     return lal.getWindowSize();
   }
   public void setStationCode (StationCode sc) {
     zl.setStationCode(sc);
   }
   public StationCode getStationCode () {
     // The cast throws ClassCastException if the head layer returns a different type.
     return (StationCode)zl.getStationCode();
   }
   public void setRemoteStationCode (StationCode sc) {
     zl.setRemoteStationCode(sc);
   }
   public StationCode getRemoteStationCode () {
     return (StationCode)zl.getRemoteStationCode();
   }
   public void setPassword (Password passwd) {
     zl.setPassword(passwd);
   }
   public Password getPassword () {
     return (Password)zl.getPassword();
   }
   public SessionDateTime getSessionDateTime () {
     return (SessionDateTime)zl.getSessionDateTime();
   }
   public void setApplicationId (ApplicationId aid) {
     zl.setApplicationId(aid);
   }
   public ApplicationId getApplicationId () {
     return (ApplicationId)zl.getApplicationId();
   }
   public void setProcedureType (int procType) {
     zl.setProcedureType(procType);
   }
   public int getProcedureType () {
     return zl.getProcedureType();
   }
   public int getCurrentProcedureType () {
     return zl.getCurrentProcedureType();
   }
   public TransferMode getCurrentMode() {
     return zl.getCurrentMode();
   }
   public void setModeChangeSupport (boolean enable) {
     zl.setModeChangeSupport(enable);
   }
   public boolean isModeChangeSupport () {
     return zl.isModeChangeSupport();
   }

   public void finalize () {
     super.finalize();
     // Calls the base first, then the layers from top to bottom.
     zl.finalize();lal.finalize();sl.finalize();
   }
   public String toString () {
     // Each part is prefixed with its layer tag and has no separator; the CL= part appears only in
     // the filtered stack.
     StringBuffer sb = new StringBuffer();
     sb.append("ZL=");sb.append(zl.toString());
     sb.append("LL=");sb.append(lal.toString());
     if(cfl != null){
       sb.append("CL=");sb.append(cfl.toString());
     }
     sb.append("SL=");sb.append(sl.toString());
     return sb.toString();
   }

   public String getLastMsgSeg(){
	       return zl.getLastMsgSeg();
   }

}
