/*
 * Builds a file-transfer adapter from an NTLALayer head over a UstLayer2, which serves as both the
 * message-control and the bottom layer. Sends go from nl to ul via setNext. ul notifies nl of
 * received messages, and nl reports file-transfer events to this adapter. Accessors delegate to ul
 * for connection identifiers and call-in mode, and to nl for station code and NTLA options.
 */
package vic.jplan.net2;

import java.io.Serializable;

import vic.jplan.net.FileTransferAdapter;
import vic.jplan.net.SessionException;
import vic.jplan.net2.ntla.NTLALayer;
import vic.jplan.net2.ntla.StationCode;
import vic.jplan.net2.ust.UstLayer2;

/**
NTLAレイヤUSTレイヤアダプタ
*/

public class NTLAUstAdapter extends FileTransferAdapter implements Serializable{

  private NTLALayer nl = null;

  private UstLayer2 ul = null;

  public NTLAUstAdapter() throws SessionException {
    this(null);
  }

/**
NTLAUstAdapterを名称を指定して構築する
@param name NTLAUstAdapterの名称
@exception SessionException セッション例外が発生した場合
*/

  public NTLAUstAdapter(String name) throws SessionException {
    nl = new NTLALayer(name);
    ul = new UstLayer2(name);

    nl.setNext(ul);
    ul.setAssemblyEnabled(true, 10000, 0);
    ul.addMessageExchangeListener(nl);
    nl.addFileTransferListener(this);

    ul.setOpenWaitTime(-1);
    ul.setTId(null);
    ul.setPId(null);
    ul.setCallIn(true);

    ul.setCloseWaitTime(30);
    ul.setCloseMode(1);

    nl.setEncodeType("EBCDIC");

    setHeadLayer(nl);
    setMessageControlLayer(ul);
    setBottomLayer(ul);
  }

  /**   ファイルからプロパティ値を読み込む

    @param layer レイヤ名

    @param filename ファイル名   */

  public void loadProperties(String layer, String filename) {
    // Calls equals on layer itself, so a null name throws NullPointerException. Unknown names are
    // ignored.
    if (layer.equals("NTLALayer")) {
      nl.loadProperties(filename);
    } else
    if (layer.equals("UstLayer")) {
      ul.loadProperties(filename);
    }
  }

  public void setName(String name) {
    // Both layers share the name; getName reads it from nl.
    nl.setName(name);
    ul.setName(name);
  }

  public String getName() {
    return nl.getName();
  }

  public void setTid(String tid) {
    ul.setTId(tid);
  }

  public String getTid() {
    return ul.getTId();
  }

  public void setPid(String pid) {
    ul.setPId(pid);
  }

  public String getPid() {
    return ul.getPId();
  }

  public boolean isCallIn() {
    return ul.isCallIn();
  }

  public void setCallIn(boolean callin) {
    ul.setCallIn(callin);
  }
  
  public void setStationCode(StationCode sc) {
    nl.setStationCode(sc);
  }
  
  public StationCode getStationCode() {
    // This StationCode is the ntla package type, not the jca one used by the other adapters.
    return (StationCode)nl.getStationCode();
  }
  
  public void setServerMultiFileEnabled(boolean enable) {
    nl.setServerMultiFileEnabled(enable);
  }
  
  public int getLimitTextCount() {
    // Fixed limit, not affected by any setting.
    return 99999;
  }
  
  public void setAppendSendHeader(boolean enable) {
    nl.setAppendSendHeader(enable);
  }
  

  /**
   * Releases the adapter's own resources first, then nl, then ul.
   */
  public void finalize() {
    super.finalize();
    nl.finalize();
    ul.finalize();
  }

  public String toString() {
    StringBuffer sb = new StringBuffer(256);
    sb.append("NL=");
    sb.append(nl.toString());
    sb.append("UL=");
    sb.append(ul.toString());

    return sb.toString();
  }
}
