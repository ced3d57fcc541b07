/*
 * Routes an AO's outgoing messages to named recipient groups. Each group is either a set of
 * network messengers, each known by its "host:port" string, or a set of in-process AO names. The
 * constructor makes this the parent's single output gate. Callers register groups with add and
 * addRecipient, then may attach dispensers by group name. send and callServer scan the dispensers
 * in priority order and use the first whose isSelected accepts the message; failing that they use
 * a group named "default", and otherwise throw RecipientNotFoundException. send delivers to every
 * member of a non-returnable group, while callServer asks only the first member of a returnable
 * group and wraps its reply. Removing a group through remove, or by taking out its last recipient
 * through removeRecipient, also drops its dispenser.
 */
package vic.jft.client.sys;

import java.io.IOException;
import java.io.NotSerializableException;
import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import vic.jft.client.net.FcnClientMessenger;
import vic.jplan.apbase.AOGateException;
import vic.jplan.apbase.AlreadyExistException;
import vic.jplan.apbase.InvalidTypeException;
import vic.jplan.apbase.NameNotFoundException;
import vic.jplan.apbase.RecipientNotFoundException;
import vic.jplan.sys.AOName;

public class FcsOutputGate extends FcsAOGate {
  /**
   * Dispenser entries kept in descending priority order by setDispenser; send and callServer scan
   * it from the front, so the highest-priority matching entry wins.
   */
  private Vector    Ds   = null;
  /**
   * When true, a delivery failure inside send removes that recipient from its group, and the
   * failures are gathered into one BroadcastException thrown after every member has been tried;
   * when false, failed members are passed over.
   */
  private boolean broadcast = false;

  protected FcsOutputGate(FcsAOBase parent) throws AOGateException {
    super(parent);
    // The check comes before the parent's field is assigned, so a second gate for the same parent
    // throws and leaves the first in place.
    if(parent.output != null) {
      throw new AlreadyExistException("OutputGate");
    }
    parent.output = this;
    Ds = new Vector();
  }

  /**
   * The single-host forms default to non-returnable and CREATE, so they throw if the name is
   * already registered.
   */
  public void add(String name, String hostname ,int port) throws AOGateException {
    add(name, hostname, port, false, CREATE);
  }
  public void add(String name, String hostname, int port, boolean returnable) throws AOGateException {
    add(name, hostname, port, returnable, CREATE);
  }
  public void add(String name, String hostname, int port, boolean returnable, int type) throws AOGateException {
    String[] hostnames = new String[1];
    hostnames[0] = hostname;
    add(name, hostnames, port, returnable, type);
  }
  // type: 0 = throw if the name exists, 1 = replace it, otherwise add to it
  public void add(String name, String[] hostnames, int port, boolean returnable, int type) throws AOGateException {
    _ClientRecipients rcpt = null;
    FcnClientMessenger cm   = null;
    int i = 0;
    int hnum = 0;

    // An empty hostnames array still registers the name, with an empty messenger group.
    hnum = hostnames.length;
    // In the merge case the returnable argument is not used; each host goes through addRecipient,
    // which keeps the group's own flag and throws on a duplicate host:port, so hosts listed before
    // a duplicate stay added.
    if((rcpt = (_ClientRecipients)nameTable.get(name)) != null) {
      if(type == CREATE) throw new AlreadyExistException();
      if(type == OVERRIDE) {
        // This drops the old messengers and the name's dispenser before the fresh group is built,
        // so a dispenser must be set again after an override.
        remove(name);
      }
      else {
        for(i=0;i<hnum;i++) {
          addRecipient(name, hostnames[i] + ":" + port);
        }
        return;
      }
    }

    rcpt = new _ClientMessengerRecipients(returnable);
    for(i=0;i<hnum;i++) {
      try {
        cm = new FcnClientMessenger(hostnames[i], port, returnable);
      } catch(java.io.IOException e) {
        // Messengers already opened in this call are released and nothing is stored, so the name
        // is left unregistered; after OVERRIDE the old group is already gone as well.
        rcpt.removeAll();
        throw new AOGateException(e, "host open");
      }
      rcpt.add(cm);
    }
    nameTable.put(name, rcpt);
  }
  public void addRecipient(String name, String dname) throws AOGateException {
    _ClientRecipients rcpt = null;
    FcnClientMessenger cm   = null;
    StringTokenizer st;
    String          hostname = "";
    int             port     = 0;

    if((rcpt = (_ClientRecipients)nameTable.get(name)) == null) {
      throw new NameNotFoundException();
    }

    // dname must be "host:port", for example "srv:7000" gives host "srv" and port 7000; a missing
    // port makes nextToken throw NoSuchElementException and a non-numeric one makes parseInt throw
    // NumberFormatException, neither wrapped in AOGateException.
    st = new StringTokenizer(dname, ":");
    hostname = st.nextToken();
    port = Integer.parseInt(st.nextToken());
    // The duplicate test compares the raw string with each messenger's host plus ":" plus its int
    // port, so "srv:07000" does not match an existing "srv:7000".
    if(((_ClientMessengerRecipients)rcpt).contains(dname)) {
      throw new AlreadyExistException();
    }

    try {
      // The new messenger takes the group's returnable flag, not one from the caller.
      cm = new FcnClientMessenger(hostname, port, rcpt.isReturnable());
    } catch(java.io.IOException e) {
      throw new AOGateException(e, "host open");
    }
    rcpt.add(cm);
    nameTable.put(name, rcpt);
  }

  public void add(String name, AOName aoname) throws AOGateException {
    add(name, aoname, false, CREATE);
  }
  public void add(String name, AOName aoname, boolean returnable) throws AOGateException {
    add(name, aoname, returnable, CREATE);
  }
  public void add(String name, AOName aoname, boolean returnable, int type) throws AOGateException {
    AOName[] aonames = new AOName[1];
    aonames[0] = aoname;
    add(name, aonames, returnable, type);
  }
  /**
   * Mirrors the host-based add but builds an in-process group; no connection is opened here, so
   * nothing can fail partway through the loop.
   */
  public void add(String name, AOName[] aonames, boolean returnable, int type) throws AOGateException {
    _ClientRecipients rcpt = null;
    int i = 0;
    int aonum = 0;

    aonum = aonames.length;
    if((rcpt = (_ClientRecipients)nameTable.get(name)) != null) {
      if(type == CREATE) throw new AlreadyExistException();
      if(type == OVERRIDE) {
        remove(name);
      }
      else {
        for(i=0;i<aonum;i++) {
          addRecipient(name, aonames[i]);
        }
        return;
      }
    }

    rcpt = new _InternalRecipients(returnable);
    for(i=0;i<aonum;i++) {
      rcpt.add(aonames[i]);
    }
    nameTable.put(name, rcpt);
  }
  public void addRecipient(String name, AOName aoname) throws AOGateException {
    _ClientRecipients rcpt = null;

    if((rcpt = (_ClientRecipients)nameTable.get(name)) == null) {
      throw new NameNotFoundException();
    }

    // Adding an AOName to a messenger group is refused with InvalidTypeException.
    if(!rcpt.isInternal()) throw new InvalidTypeException();

    if(((_InternalRecipients)rcpt).contains(aoname)) {
      throw new AlreadyExistException();
    }
    rcpt.add(aoname);
    nameTable.put(name, rcpt);
  }

  public void remove(String name) {
    _ClientRecipients rcpt = null;

    // Unknown names are ignored; for a known name the group's members are released, and the name
    // and its dispenser are both dropped.
    if((rcpt = (_ClientRecipients)nameTable.get(name)) == null) return;
    rcpt.removeAll();
    nameTable.remove(name);
    deleteDispenser(name);
  }

  public void removeAll() {
    Enumeration e = null;
    _ClientRecipients r = null;

    if((e = nameTable.elements()) == null) return;
    while(e.hasMoreElements()) {
      r = (_ClientRecipients)e.nextElement();
      r.removeAll();
    }
    nameTable.clear();
    // The whole dispenser list is cleared along with every group.
    Ds.removeAllElements();
  }

  public void removeRecipient(String name, String hostname, int port) {
    removeRecipient(name, hostname + ":" + port);
  }

  /**
   * The second argument is matched as a full "host:port" string; once the last member is gone, the
   * name and its dispenser are dropped as well.
   */
  public void removeRecipient(String name, String hostname) {
    _ClientRecipients rcpt = null;

    if((rcpt = (_ClientRecipients)nameTable.get(name)) == null) return;
    rcpt.remove(hostname);
    if(rcpt.isEmpty()) {
      nameTable.remove(name);
      deleteDispenser(name);
    }
  }

  public void removeRecipient(String name, AOName aoname) {
    _ClientRecipients rcpt = null;

    if((rcpt = (_ClientRecipients)nameTable.get(name)) == null) return;
    rcpt.remove(aoname);
    if(rcpt.isEmpty()) {
      nameTable.remove(name);
      deleteDispenser(name);
    }
  }

  public void setDispenser(String name, FcsDispenser dispenser)
         throws NotSerializableException, AOGateException {
    // Default priority is 10.
    setDispenser(name, dispenser, 10);
  }

  public void setDispenser(String name, FcsDispenser dispenser, int priority)
         throws NotSerializableException, AOGateException {
    FcsDispenserInfo di = null;

    di = new FcsDispenserInfo(name);
    di.set(dispenser);
    di.setPriority(priority);
    setDispenser(di);
  }

  public void setDispenser(FcsDispenserInfo di) throws AOGateException {
    int i     = 0;
    int size  = 0;
    FcsDispenserInfo wdi = null;

    // A dispenser can only be attached to a registered name, and any earlier one under the same
    // name is removed first, so names in the list stay unique.
    if(!nameTable.containsKey(di.getName())) throw new NameNotFoundException();
    deleteDispenser(di.getName());
    i = 0;
    size = Ds.size();
    // keep the list ordered by descending priority
    for(; i< size; i++) {
      wdi = (FcsDispenserInfo)Ds.elementAt(i);
      // Because of >=, a new entry goes ahead of existing entries of equal priority: with
      // priorities [20,10,10], a new 10 stops at index 1 and gives [20,new 10,10,10].
      if(di.getPriority() >= wdi.getPriority()) {
        Ds.insertElementAt(di, i);
        return;
      }
    }
    Ds.addElement(di);
  }

  public void deleteDispenser(String name) {
    int sx = 0;

    if((sx=searchDispenser(name)) < 0) return;
    Ds.removeElementAt(sx);
  }

  public boolean hasDispenser(String name) {
    if(searchDispenser(name) < 0) return false;
    else                          return true;
  }

  public FcsDispenserInfo getDispenser(String name) {
    int sx = 0;

    if((sx=searchDispenser(name)) < 0) return null;
    return (FcsDispenserInfo)Ds.elementAt(sx);
  }

  public Vector listDispensers() {
    // Returns a copy of the list, so callers cannot reorder the gate's own list, but the entries
    // in it are shared.
    return (Vector)Ds.clone();
  }

  /**
   * Linear search by name that returns the index, or -1 when the list is empty or the name is
   * absent.
   */
  private int searchDispenser(String name) {
    int              size        = Ds.size();
    FcsDispenserInfo wdi         = null;

    if(size <=0) return -1;
    for(int i=0;i<size;i++) {
      wdi = (FcsDispenserInfo)Ds.elementAt(i);
      if(wdi.getName().equals(name)) return i;
    }
    return -1;
  }

  public void send(FcsAOMessage msg) throws AOGateException {
    int                i            = 0;
    int                size         = Ds.size();
    String             sendName     = null;
    FcsDispenserInfo    wdi          = null;

    // A null message is ignored without error.
    if(msg == null) return;

    for(i=0;i<size;i++) {
      wdi = (FcsDispenserInfo)Ds.elementAt(i);
      // isSelected receives the dispenser's name, this gate's parent and the message; the first
      // entry that returns true picks the group.
      if(wdi.get().isSelected(wdi.getName(), parent, msg)) {
        sendName = wdi.getName();
        break;
      }
    }

    if((sendName == null)&&(nameTable.containsKey("default"))) {
      sendName = "default";
    }

    if(sendName != null) {
      send(sendName, msg);
      return;
    }
    throw new RecipientNotFoundException();
  }

  public void send(String name, FcsAOMessage msg) throws AOGateException {
    _ClientRecipients  rs     = null;

    // An unknown name is reported as not returnable, so it passes this check and fails below with
    // RecipientNotFoundException.
    if(isReturnable(name)) {
      throw new AOGateException("Invalid call for returnable recipient.");
    }
    // Marks the message as one-way and stamps it with the sender's name, taken from two parents
    // up, and the current date before delivery.
    msg.setReturnable(false);
    msg.setFrom(getParent().getParent().name);
    msg.setSentDate(new Date());
    msg.getBody();
    if(msg == null) return;
    if((rs = (_ClientRecipients)nameTable.get(name)) == null) {
      throw new RecipientNotFoundException();
    }
    if(rs.isInternal()) {
      sendInternal((_InternalRecipients)rs, msg);
    }
    else {
      sendExternal((_ClientMessengerRecipients)rs, msg);
    }
  }

  private void sendInternal(_InternalRecipients ir, FcsAOMessage msg)
          throws AOGateException {
    BroadcastException bce = null;
    AOName[]   aos   = new AOName[ir.size()];

    // Each AOName is called in turn with the same message; replies from internalCall are
    // discarded.
    msg.setInternal(true);
    ir.rV.copyInto(aos);
    for(int i=0;i<aos.length;i++) {
      ClientSys.println(ClientSys.DEBUG1, "Send:AOName[" + i + "]=" + aos[i] + ",msg=" + msg, msg);
      try {
        internalCall(aos[i], msg);
      } catch(AOGateException ex) {
        if(broadcast) {
          if(bce == null) {
            bce = new BroadcastException(ex, "Send failed.");
            bce.setLogicalName(aos[i].toString());
          }
          bce.addName(aos[i].toString());
          // The member is dropped from its group only in broadcast mode; the first failure's cause
          // and name head the exception, and every failed name is appended.
          ir.remove(aos[i]);
        }
      }
    }
    if(bce != null) throw bce;
  }

  private void sendExternal(_ClientMessengerRecipients cmr, FcsAOMessage msg)
          throws AOGateException {
    Enumeration         e   = null;
    FcnClientMessenger cm  = null;
    Object              mo  = null;
    BroadcastException    bce = null;

    msg.setInternal(false);
    // Nothing is sent when the body is null or not Serializable, and no error is raised.
    if((mo = msg.getBody()) == null) return;
    if(!(mo instanceof java.io.Serializable)) return;
    e = cmr.elements();
    while(e.hasMoreElements()) {
      cm = (FcnClientMessenger)e.nextElement();
      try {
        ClientSys.println(ClientSys.DEBUG1, "Send:host=" + cm.getHost() + ":" + cm.getPort() + ",msg=" + msg, msg);
        cm.send(mo);
      } catch(java.io.IOException ex) {
        if(broadcast) {
          String hostName = cm.getHost() + ":" + cm.getPort();
          if(bce == null) {
            bce = new BroadcastException(ex, "Send faild.");
            bce.setLogicalName(hostName);
          }
          bce.addName(hostName);
          // In broadcast mode a failed host is removed, and its stream closed, by its "host:port"
          // string, matching how the group identifies messengers.
          cmr.remove(hostName);
        }
      }
    }
    if(bce != null) throw bce;
  }

  /**
   * Chooses the target group exactly as send does, but expects one reply back.
   */
  public FcsAOMessage callServer(FcsAOMessage msg) throws AOGateException {
    int                i        = 0;
    int                size     = Ds.size();
    String             sendName = null;
    FcsDispenserInfo    wdi      = null;
    FcsAOMessage        rmsg     = null;

    if(msg == null) return null;

    for(i=0;i<size;i++) {
      wdi = (FcsDispenserInfo)Ds.elementAt(i);
      if(wdi.get().isSelected(wdi.getName(), parent, msg)) {
        sendName = wdi.getName();
        break;
      }
    }

    if((sendName == null)&&(nameTable.containsKey("default"))) {
      sendName = "default";
    }

    if(sendName != null) {
      rmsg = callServer(sendName, msg);
      return rmsg;
    }
    throw new RecipientNotFoundException();
  }

  public FcsAOMessage callServer(String name, FcsAOMessage msg) throws AOGateException {
    _ClientRecipients  rs        = null;
    FcsAOMessage        reply     = null;

    // Unknown names are also reported as not returnable, so they fail here with AOGateException.
    if(!isReturnable(name)) {
      throw new AOGateException("Invalid call for returnable recipient.");
    }
    // Marks the message as expecting a reply and stamps its sender and date, as send does for
    // one-way messages.
    msg.setReturnable(true);
    msg.setFrom(getParent().getParent().name);
    msg.setSentDate(new Date());
    msg.getBody();
    if(msg == null) return null;
    if((rs = (_ClientRecipients)nameTable.get(name)) == null) {
      throw new RecipientNotFoundException();
    }
    if(rs.isInternal()) {
      reply = callInternal((_InternalRecipients)rs, msg);
    }
    else {
      reply = callExternal((_ClientMessengerRecipients)rs, msg);
    }
    return reply;
  }

  private FcsAOMessage callInternal(_InternalRecipients ir, FcsAOMessage msg)
          throws AOGateException {
    FcsAOMessage   reply = null;
    AOName[]     aos   = new AOName[ir.size()];

    msg.setInternal(true);
    ir.rV.copyInto(aos);
    // Only the first AOName is called; an empty group yields a null reply.
    if(aos.length > 0) {
      ClientSys.println(ClientSys.DEBUG1, "Send:AOName[0]=" + aos[0] + ",msg=" + msg, msg);
      reply = internalCall(aos[0], msg);
    }
    return reply;
  }

  private FcsAOMessage callExternal(_ClientMessengerRecipients cmr, FcsAOMessage msg)
          throws AOGateException {
    Enumeration         e   = null;
    FcnClientMessenger cm  = null;
    Object              mo  = null;
    FcsAOMessage        reply = null;

    msg.setInternal(false);
    if((mo = msg.getBody()) == null) return null;
    if(!(mo instanceof java.io.Serializable)) return null;
    e = cmr.elements();
    // Only the first messenger is used: the body is sent and the reply read on the same
    // connection, and any IOException is rethrown rather than collected.
    if(e.hasMoreElements()) {
      cm = (FcnClientMessenger)e.nextElement();
      try {
        ClientSys.println(ClientSys.DEBUG1, "Send:host=" + cm.getHost() + ":" + cm.getPort() + ",msg=" + msg, msg);
        cm.send(mo);
        mo = cm.receive();
      } catch(java.io.IOException ex) {
        throw new AOGateException(ex, "send error");
      }
    }
    else {
      // With no messenger, the reply is built from a null body.
      mo = null;
    }
    try {
      reply = new FcsAOMessage(mo);
    } catch (java.io.NotSerializableException ex) {
      throw new AOGateException(ex, "receive error");
    }
    return reply;
  }

  public boolean isInternal(String name) {
    _ClientRecipients e = null;

    if((e = (_ClientRecipients)nameTable.get(name)) == null) {
      return false;
    }
    return e.isInternal();
  }

  public boolean isReturnable(String name) {
    _ClientRecipients r = null;

    if((r = (_ClientRecipients)nameTable.get(name)) == null) {
      return false;
    }
    return r.isReturnable();
  }

  public int countRecipients(String name) {
    _ClientRecipients e = null;

    if((e = (_ClientRecipients)nameTable.get(name)) == null) {
      return 0;
    }
    return  e.size();
  }

  public Enumeration getRecipients(String name) {
    _ClientRecipients r = null;

    if((r = (_ClientRecipients)nameTable.get(name)) == null) {
      return null;
    }
    return r.elements();
  }

  protected FcsAOMessage internalCall(AOName ao, FcsAOMessage msg)
          throws AOGateException {
    FcsInputGate   ig         = null;
    FcsAOMessage    reply      = null;

    // The target's input gate is found three parents up, and the message is handed to it
    // in-process without the network.
    ig = getParent().getParent().getParent().getInputGate(ao);
    reply = ig.internalCall(msg);
    return reply;
  }

  public String toString() {
    String buf = null;

    // Lists the group count, the group table and the dispenser list, one per line.
    buf =  "OutputGate[nameCount=" + nameTable.size() + "]" + "\n";
    buf += "         Rs=" + nameTable.toString() + "\n";
    buf += "         Ds=" + Ds.toString();
    return buf;
  }

  public void setBroadcast(boolean broadcast) {
    this.broadcast = broadcast;
  }
  public boolean isBroadcast() { return broadcast; }
}
