/*
 * Base class for an application object hosted by one FcsCargo thread. aoInit builds the gates from
 * numbered AO properties and then calls aobInit; aoRun and aoDestroy call aobRun and aobDestroy in
 * the same way. The cargo thread takes messages from the input gate and passes them to aobRecv.
 * Before each message it checks the stopReceiving flag kept here. The other helpers read typed
 * properties, write logs prefixed with the local name, and reach the message and stock stacks of
 * the cargo running the current thread.
 */
package vic.jft.client.sys;

import java.util.StringTokenizer;

import vic.jft.client.util.FcuParts;
import vic.jplan.apbase.AOGateException;
import vic.jplan.apbase.AlreadyExistException;
import vic.jplan.sys.AOMMailEvent;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.AOName;
import vic.jplan.sys.AppObject;

public abstract class FcsAOBase implements AppObject,FcuParts {
  
  /*
   * Variable declaration area
   */
  //{Communication}
  FcsCargo cargo = null;

  /**
   * The input gate is created first thing in aoInit. The output gate stays null until an output
   * entry or createOutputGate makes one.
   */
  protected FcsInputGate input = null;
  protected FcsOutputGate output = null;
  
  //{Control}
  private boolean stopReceiving = false;
  
  /*
   * Method declaration area
   */
  /* AppObject interface methods */
  public void aoInit() {
    ClientSys.println(ClientSys.DEBUG1, "called aoInit.", this);
    // The input gate exists before any property is read, so the input loops can add to it. After a
    // failure here destroyAO is called and aobInit below is skipped.
    try{
      input = new FcsInputGate(this);
      setInputGate();
      setOutputGate();
    }catch(Exception ex){
      ex.printStackTrace();
      destroyAO();
      return;
    }
    aobInit();
  }
  
  /**
   * Each of the four numbered families is read from index 1 upward and stops at the first missing
   * property, so a gap ends that family: with Input1wInt1 and Input1wInt3 but no Input1wInt2, the
   * third is never read. The 1w families add entries that are not returnable, and the 2w families
   * add returnable ones.
   */
  private void setInputGate()throws Exception{
    int i = 0;
    AOMProperty p = null;
    
    for(i = 1;(p = getAOMProperty("AO","Input1wInt"+i)) != null;i++){
      setInputGateInt(p,false);
    }
    
    for(i = 1;(p = getAOMProperty("AO","Input2wInt"+i)) != null;i++){
      setInputGateInt(p,true);
    }
    
    for(i = 1;(p = getAOMProperty("AO","Input1wExt"+i)) != null;i++){
      setInputGateExt(p,false);
    }
    
    for(i = 1;(p = getAOMProperty("AO","Input2wExt"+i)) != null;i++){
      setInputGateExt(p,true);
    }
  }
  
  /**
   * The gate name is the property's comment up to the first colon, so "orders:main" yields
   * "orders". A null comment skips the property. An empty comment, or one made only of colons,
   * makes nextToken throw, and aoInit catches that.
   */
  private void setInputGateInt(AOMProperty p,boolean returnable)throws Exception{
    String name = null;
    StringTokenizer st = null;
    
    if((name = p.getComment())== null) return;
    st = new StringTokenizer(name,":");
    name = st.nextToken();
    input.add(name,returnable);
  }
  
  /**
   * The property must be of String type and hold a port number. Any other type yields null and the
   * entry is skipped, while non-numeric text throws NumberFormatException up to aoInit.
   */
  private void setInputGateExt(AOMProperty p,boolean returnable)throws Exception{
    String portS = null;
    String name = null;
    StringTokenizer st = null;
    
    if((portS = getStringAOMProperty(p)) == null) return;
    if((name = p.getComment()) == null) return;
    st = new StringTokenizer(name,":");
    name = st.nextToken();
    input.add(name,Integer.parseInt(portS),returnable);
  }
  
  /**
   * Output entries are read before dispensers because setOutputGateDispenser does nothing while no
   * gate exists. The first Int or Ext entry creates the gate.
   */
  private void setOutputGate()throws Exception{
    int i = 0;
    AOMProperty p = null;
    
    //set output    
    for(i = 1;(p = getAOMProperty("AO","Output1wInt"+i)) != null;i++){
      setOutputGateInt(p,false);
    }
    
    for(i = 1;(p = getAOMProperty("AO","Output2wInt"+i)) != null;i++){
      setOutputGateInt(p,true);
    }
    
    for(i = 1;(p = getAOMProperty("AO","Output1wExt"+i)) != null;i++){
      setOutputGateExt(p,false);
    }
    
    for(i = 1;(p = getAOMProperty("AO","Output2wExt"+i)) != null;i++){
      setOutputGateExt(p,true);
    }
    
    //set dispenser for output    
    for(i = 1;(p = getAOMProperty("AO","Dispenser"+i)) != null;i++){
      setOutputGateDispenser(p);
    }    
  }
  
  /**
   * The value has the form host:port, so "localhost:9000" gives host localhost and port 9000. A
   * value without a port throws from the second nextToken.
   */
  private void setOutputGateExt(AOMProperty p,boolean returnable)throws Exception{
    String hostname = null;
    String name = null;
    StringTokenizer st = null;
    int port = 0;
    
    if((hostname = getStringAOMProperty(p)) == null) return;
    if((name = p.getComment()) == null) return;
    st = new StringTokenizer(name,":");
    name = st.nextToken();
    st = new StringTokenizer(hostname,":");
    hostname = st.nextToken();
    port = Integer.parseInt(st.nextToken());
    if(output == null) createOutputGate();
    output.add(name,hostname,port,returnable,FcsAOGate.APPEND);
  }
  
  private void setOutputGateInt(AOMProperty p,boolean returnable)throws Exception{
    String aoname = null;
    String name = null;
    StringTokenizer st = null;
    AOName nm = null;
    
    if((aoname = getStringAOMProperty(p)) == null) return;
    if((name = p.getComment()) == null) return;
    st = new StringTokenizer(name,":");
    name = st.nextToken();
    if(output == null) createOutputGate();
    // The bare name is qualified with the hosting server's domain and server names, so "orders"
    // under domain d and server s becomes d.s.orders. For this to work, setParent must have run
    // before aoInit.
    nm = new AOName(getParent().getParent().dmnNm + "." + getParent().getParent().srvNm + "." + aoname);
    output.add(name,nm,returnable,FcsAOGate.APPEND);
  }
  
  private void setOutputGateDispenser(AOMProperty p)throws Exception{
    String cname = null;
    String name = null;
    StringTokenizer st = null;
    String apNm = null;
    
    if(output == null) return;
    if((cname = getStringAOMProperty(p)) == null) return;
    if((name = p.getComment()) == null) return;
    st = new StringTokenizer(name,":");
    name = st.nextToken();
    // A leading dot marks a relative name: with AOPackageName "app.disp", ".ByKey" becomes
    // "app.disp.ByKey". The class must extend FcsDispenser and have a public no-argument
    // constructor, or the failure reaches aoInit.
    if(cname.startsWith(".")){
      apNm = getStringAOMProperty("SYS","AOPackageName");
      if(apNm!=null) cname = apNm + cname;
    }
    output.setDispenser(name,(FcsDispenser)Class.forName(cname).newInstance());    
  }

  
  public void aoRun() {
    ClientSys.println(ClientSys.DEBUG1, "called aoRun.", this);
    aobRun();
  }

  public void aoRecv(AOMMailEvent me) {
    ClientSys.println(ClientSys.DEBUG1, "called aoRecv.", this);
  }

  public void aoPropertiesChanged(AOMProperty[] prt) {
    ClientSys.println(ClientSys.DEBUG1, "called aoPropertyChanged.", this);
  }

  public void aoStop() {
    ClientSys.println(ClientSys.DEBUG1, "called aoStop.", this);
  }

  public void aoDestroy() {
    ClientSys.println(ClientSys.DEBUG1, "called aoDestroy.", this);
    // The subclass tears down while both gates still hold their entries. This relies on aoInit
    // having created the input gate.
    aobDestroy();
    
    input.removeAll();
    if(output != null) output.removeAll();
  }

  /* control method */
  public void stopReceiving(){
    ClientSys.println(ClientSys.DEBUG1, "Stop receiving.", this);
    // This only sets the flag. The cargo loop reads it before each message and, unless the input
    // gate reports an emergency, stops draining and suspends.
    stopReceiving = true;
  }
  
  public void restartReceiving(){
    ClientSys.println(ClientSys.DEBUG1, "Restart receiving.", this);
    stopReceiving = false;
    ClientSys.println(ClientSys.DEBUG2, "resume in restartReceiving.", this);
    // Clearing the flag alone would leave the suspended cargo asleep, so the thread is resumed
    // here to drain whatever queued in the meantime.
    getParent().resumeOrderly();
  }
  
  public boolean isStopReceiving(){
    return stopReceiving;
  }
  
  /* Communication methods */
  protected void setParent(FcsCargo cargo) {
    this.cargo = cargo;
  }

  protected FcsCargo getParent() {
    return cargo;
  }

  /* AOBase method(abstract) */
  public abstract void aobInit();

  public abstract void aobRun();

  public abstract void aobRecv(FcsAOMessage msg);

  public abstract void aobPropertiesChanged(AOMProperty[] prt);

  public abstract void aobStop();
  
  public abstract void aobDestroy();
  
  /* relation */
  public void createOutputGate()throws AOGateException{
    if(output != null) throw new AlreadyExistException("OutputGate");
    output = new FcsOutputGate(this);
  }

  public FcsInputGate getInputGate(){
    return input;
  }
  
  public FcsOutputGate getOutputGate(){
    return output;
  }
  
  /* support */
  public void destroyAO() {
    destroyAO(null);
  }

  public void destroyAO(Exception e) {
    ClientSys.destroyAO(this, e);
  }

  public String getStringAOMProperty(AOMProperty aom){
    // A missing property and one of another type both give null, so callers cannot tell them
    // apart. The number and boolean readers below follow the same rule.
    if(aom==null) return null;
    if(aom.getType()!=AOMProperty.String) return null;
    return aom.getStringValue();
  }
  
  public String getStringAOMProperty(String type, String name) {
    return getStringAOMProperty(getAOMProperty(type, name));
  }

  public Integer getNumberAOMProperty(AOMProperty aom){
    if(aom==null) return null;
    if(aom.getType()!=AOMProperty.Number) return null;
    return new Integer(aom.getIntValue());
  }
  
  public Integer getNumberAOMProperty(String type, String name) {
    return getNumberAOMProperty(getAOMProperty(type, name));
  }

  public Boolean getBooleanAOMProperty(AOMProperty aom){
    if(aom==null) return null;
    if(aom.getType()!=AOMProperty.Boolean) return null;
    return new Boolean(aom.getBooleanValue());
  }
  
  public Boolean getBooleanAOMProperty(String type, String name) {
    return getBooleanAOMProperty(getAOMProperty(type, name));
  }

  public AOMProperty getAOMProperty(String type, String name) {
    // "SYS" selects system-wide properties. Any other string, including "AO", reads this object's
    // own properties, and a null type throws NullPointerException.
    if (type.equals("SYS")) {
      return ClientSys.getSYSAOMProperty(name);
    } else {
      return ClientSys.getAOAOMProperty(this, name);
    }
  }
  
  public String getLocalName() {
    return getParent().name.getLocalName();
  }

  public void writeILog(String msg, String key) {
    String buf = getLocalName() + ":" + msg;
    if (key != null) {
      buf = buf + " " + key;
    }
    ClientSys.println(ClientSys.AO_INFO, buf, null);
  }

  public void writeWLog(String msg, String key) {
    String buf = getLocalName() + ":" + msg;
    if (key != null) {
      buf = buf + " " + key;
    }
    ClientSys.println(ClientSys.AO_WARNER, buf, null);
  }

  public void writeWLog(String msg, String key, Exception ex) {
    // The message is built as "local:msg key,Detail:text". When the exception has no message, its
    // class name is used instead, for example "orders:send failed K1,Detail:java.io.IOException".
    String buf = getLocalName() + ":" + msg;
    if (key != null) {
      buf = buf + " " + key;
    }
    if (ex != null) {
      if (ex.getMessage() != null) {
        buf = buf + ",Detail:" + ex.getMessage();
      } else {
        buf = buf + ",Detail:" + ex.getClass().getName();
      }
    }
    ClientSys.println(ClientSys.AO_WARNER, buf, null);
  }

  public void writeFLog(String msg, String key, Exception ex) {
    String buf = getLocalName() + ":" + msg;
    if (key != null) {
      buf = buf + " " + key;
    }
    if (ex != null) {
      if (ex.getMessage() != null) {
        buf = buf + ",Detail:" + ex.getMessage();
      } else {
        buf = buf + ",Detail:" + ex.getClass().getName();
      }
    }
    ClientSys.println(ClientSys.AO_FATAL, buf, null);
    if (ex != null) {
      ex.printStackTrace();
    }
  }

  public void writeDLog(String msg, String key) {
    String buf = getLocalName() + ":" + msg;
    if (key != null) {
      buf = buf + " " + key;
    }
    ClientSys.println(ClientSys.AO_DEBUG1, buf, null);
  }

  /**
   * This form logs at AO_DEBUG2 rather than AO_DEBUG1, and appends the object's text as Detail
   * when it is non-null.
   */
  public void writeDLog(String msg, String key, Object obj) {
    String buf = getLocalName() + ":" + msg;
    if (key != null) {
      buf = buf + " " + key;
    }
    if (obj != null && obj.toString() != null) {
      buf = buf + ",Detail:" + obj.toString();
    }
    ClientSys.println(ClientSys.AO_DEBUG2, buf, null);
  }

  public FcsAOMessage peekMessage(){
    // The cargo is looked up from the running thread, not from the parent field. FcsCargo pushes
    // each message just before aobRecv and pops it after, so during aobRecv this returns the
    // message being handled. With nothing pushed, peek throws EmptyStackException.
    FcsCargo cargo = ClientSys.currentThread(this);
    return (FcsAOMessage)cargo.msgStack.peek();
  }

  public void pushStock(Object obj){
    FcsCargo cargo = ClientSys.currentThread(this);
    cargo.pushStock(obj);
  }
  
  public Object peekStock(){
    FcsCargo cargo = ClientSys.currentThread(this);
    return cargo.peekStock();
  }
  
  public Object popStock(){
    FcsCargo cargo = ClientSys.currentThread(this);
    return cargo.popStock();
  }
  
}
