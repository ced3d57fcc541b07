/*
 * Builds a two-layer protocol stack with a ZgkLayer2 on top of a UstLayer2. The head passes work
 * down through setNext, and the lower layer passes received messages back up as a message exchange
 * listener. The constructor sets fixed defaults and registers the single UstLayer2 as both the
 * message control layer and the bottom layer of the ZgkAdapter base. The remaining methods forward
 * the identifiers, call-in flag, deblocking size and session settings to the layer that owns them.
 */
package vic.jplan.net2;

import vic.jplan.net.SessionException;
import vic.jplan.net.ZgkAdapter;
import vic.jplan.net.ZgkBsc;
import vic.jplan.net.zgk.ApplicationId;
import vic.jplan.net.zgk.Password;
import vic.jplan.net.zgk.SessionDateTime;
import vic.jplan.net.zgk.StationCode;
import vic.jplan.net.zgk.TransferMode;
import vic.jplan.net2.ust.UstLayer2;
import vic.jplan.net2.zgk.ZgkLayer2;

public class ZgkUstAdapter2 extends ZgkAdapter implements ZgkBsc {

/**
 the message segment control methods are defined in ZgkAdapter.

	the layers are:
		(head)
		ZgkLayer2,UstLayer2
		(bottom)

 */

protected ZgkLayer2         zl      = null;
  /**
   * This one layer fills both the message control and bottom roles for the base class.
   */
  private UstLayer2         ul      = null;

public ZgkUstAdapter2 () throws SessionException {
  // Delegates with a null qname, which is passed to both layer constructors.
  this(null);
}

public ZgkUstAdapter2 (String qname) throws SessionException {
  zl  = new ZgkLayer2(qname);
  ul = new UstLayer2(qname);
  // One downward link and one upward listener make up the whole stack.
  zl.setNext(ul);
  ul.addMessageExchangeListener(zl);
  zl.addFileTransferListener(this);
  ul.setOpenWaitTime(-1);
  // TId and PId start as null and call-in starts enabled; setTid, setPid and setCallIn change them
  // later.
  ul.setTId(null);
  ul.setPId(null);
  ul.setCallIn(true);
  ul.setCloseWaitTime(30);
  ul.setAssemblyEnabled(true,3,2);
  zl.setMaxTextSize(2048);
  zl.setEncodeType("EBCDIC");
  zl.setRetransmissible(true);
  zl.setCompressible(true);
  zl.setProcedureType(ZgkLayer2.BASIC_TYPE);
  setHeadLayer(zl);
  // The same layer is registered twice, so message control and bottom operations in the base reach
  // the same object.
  setMessageControlLayer(ul);
  setBottomLayer(ul);
}

/////////////////////////
//abstract implement:
public void loadProperties (String section,String filename) {
  // The section is the receiver of equals, so a null section throws NullPointerException; unknown
  // names load nothing.
  if(section.equals("ZgkLayer"))zl.loadProperties(filename);
  else if(section.equals("UstLayer") )ul.loadProperties(filename);
}

/////////////////////////
//override:

   public void setName (String name) {zl.setName(name);ul.setName(name);}
   public String getName () {return zl.getName();}
   public void setTid (String tid) {ul.setTId(tid);}
   public String getTid () {return ul.getTId();}
   public void setPid (String pid) {ul.setPId(pid);}
   public String getPid () {return ul.getPId();}
   public boolean isCallIn () {return ul.isCallIn();}
   public void setCallIn (boolean b) {ul.setCallIn(b);}
   public void setDeblockingSize (int deblockSize) {ul.setDeblockingSize(deblockSize);}
   public int getDeblockingSize () {return ul.getDeblockingSize();}
   public void setStationCode (StationCode sc) {zl.setStationCode(sc);}
   public StationCode getStationCode () {return (StationCode)zl.getStationCode();}
   public void setRemoteStationCode (StationCode sc) {zl.setRemoteStationCode(sc);}
   public StationCode getRemoteStationCode () {return (StationCode)zl.getRemoteStationCode();}
   public void setPassword (Password passwd) {zl.setPassword(passwd);}
   public Password getPassword () {return (Password)zl.getPassword();}
   public SessionDateTime getSessionDateTime () {return (SessionDateTime)zl.getSessionDateTime();}
   public void setApplicationId (ApplicationId aid) {zl.setApplicationId(aid);}
   public ApplicationId getApplicationId () {return (ApplicationId)zl.getApplicationId();}
   public void setProcedureType (int procType) {zl.setProcedureType(procType);}
   public int getProcedureType () {return zl.getProcedureType();}
   public int getCurrentProcedureType () {return zl.getCurrentProcedureType();}
   public void setModeChangeSupport (boolean enable) {zl.setModeChangeSupport(enable);}
   public boolean isModeChangeSupport () {return zl.isModeChangeSupport();}
   public TransferMode getCurrentMode(){return zl.getCurrentMode();}

   /**
    * Calls the base first, then the head layer, then the UST layer.
    */
   public void finalize () {super.finalize();zl.finalize();ul.finalize();}
   public String toString () {
     // Initial capacity 256 only presizes the buffer, and the buffer grows if the layer strings
     // are longer.
     StringBuffer br = new StringBuffer(256);
     br.append("ZL=");br.append(zl.toString());
     br.append("UL=");br.append(ul.toString());
     return br.toString();
   }

   public String getLastMsgSeg(){
    return zl.getLastMsgSeg();
   }
}
