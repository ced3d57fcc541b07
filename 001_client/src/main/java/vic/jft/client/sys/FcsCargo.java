/*
 * Daemon thread that hosts one application object. The constructor names the object
 * domain.server.AOName, loads the class given by AOClassName and links the object back to this
 * thread. Then init runs aoInit, and run calls aoRun and loops: it hands each input message to
 * aobRecv and suspends when the gate is empty or receiving is stopped. shutdown destroys the
 * object, stops the threads in its group and shuts the server down unless it has already stopped.
 */
package vic.jft.client.sys;

import java.util.Stack;

import vic.jft.client.ao.FcaAOBase;
import vic.jplan.sys.AOName;
import vic.jplan.sys.AOProperty;
import vic.jplan.util.J2Thread;
import vic.jplan.util.Queueing;

public class FcsCargo extends J2Thread{
  
  /*
   * Variable declaration area
   */
  protected AOProperty aop = null;
  protected AOName name = null;
  protected Stack msgStack = null;
  private Queueing stock = null;
  
  private FcsServer server = null;
  private FcsAOBase ao = null;
  private FcsThreadGroup threadGRP = null;
  
  /*
   * Constructior declaration area
   */
  public FcsCargo(AOProperty aop, FcsThreadGroup threadGRP,FcsServer server){
    super(threadGRP, threadGRP.getName());
    
    this.threadGRP = threadGRP;
    threadGRP.setCurrent(this);

    String className = null;
    String pkgName = null;
    
    this.aop = aop;
    this.server = server;
  
    try{
      msgStack =  new Stack();
      stock = new Queueing();
      
      ClientSys.println(ClientSys.INFO, "is constructed. name:" + threadGRP.getName(), this);
      
      name = new AOName(getParent().dmnNm + "." + getParent().srvNm + "." + aop.getAOMProperty("AOName").getStringValue());
      
      ClientSys.println(ClientSys.INFO, "is create. name:" + name, name);
      
      // A non-null AOPackageName is joined with a dot, so "app.ao" and "Order" give
      // "app.ao.Order". Any failure here, such as a missing property, is printed and followed by
      // clean().
      pkgName = ClientSys.getSYSAOMProperty("AOPackageName").getStringValue();
      if(pkgName == null){
        className =aop.getAOMProperty("AOClassName").getStringValue();
      }else{
        className = pkgName + "." + aop.getAOMProperty("AOClassName").getStringValue();
      }
      
      Class cls = Class.forName(className);
      ao = (FcsAOBase)cls.newInstance();
      ao.setParent(this);
      
      setDaemon(true);
    }catch(Exception ex){
      ex.printStackTrace();
      clean();
    }
  }
  /*
   * Method declaration area
   */
  public void init(){
    ao.aoInit();
  }
  
  public void run(){
    
    ClientSys.println(ClientSys.INFO, "is started. name:" + getName() + " group:" + getThreadGroup().getName(), this);
    if(isStopped()){
      ClientSys.println(ClientSys.FATAL, "is stopped!!!", this);
      return;
    }
    ao.aoRun();
    while(!isStopped()){
      synchronized(this){
        // Waits under this thread's monitor while suspended; an interrupt ends the thread.
        if( isSuspended() ){
          try{
            waitOrderly();
          }catch(InterruptedException ex){
            ex.printStackTrace();
            return;
          }
        }
      }
      if(isStopped()) break;
      // Handles one message per pass. While receiving is stopped, only an emergency lets the loop
      // continue; otherwise it breaks out and suspends until restartReceiving resumes it.
      while(! ao.getInputGate().isEmpty()) {
        if((ao.isStopReceiving()) && 
           (! ao.getInputGate().isEmergency())){
          ClientSys.println(ClientSys.DEBUG2,"suspend, stopReceiving.", ao);
          break;
        }

        //lock ao
        Object LOCK = null;
        if(ao instanceof FcaAOBase){
          LOCK = ((FcaAOBase)ao).getSynchronizedTarget();
        }
        
        // When the object supplies its own lock, that lock is always taken before the message
        // stack. The message is pushed before aobRecv and popped after, so peekMessage sees it
        // during the call.
        if(LOCK == null){
          synchronized(getSynchronizedTarget()) {
            FcsAOMessage msg = ao.getInputGate().receive();
            ClientSys.currentThread(ao).pushMessage(msg);
            ao.aobRecv(msg);
            ClientSys.currentThread(ao).popMessage();
          }
        }else{
          synchronized(LOCK) {
            synchronized(getSynchronizedTarget()) {
              FcsAOMessage msg = ao.getInputGate().receive();
              ClientSys.currentThread(ao).pushMessage(msg);
              ao.aobRecv(msg);
              ClientSys.currentThread(ao).popMessage();
            }
          }
        }
        // Gives other threads a turn between messages.
        yield();
      }
      suspendOrderly();
    }
    //if here then isStopped
    ClientSys.println(ClientSys.WARNER, "is determin! My name is " + name.getLocalName(), this);
  }
  
  public void setParent(FcsServer server){
    this.server = server;
  }
  
  public FcsServer getParent(){
    return server;
  }
  
  protected void shutdown(Exception e){
    if(e != null){
      e.printStackTrace();
    }
    
    // The group's threads are listed before aoDestroy runs. enumerate returns how many slots it
    // filled, which can be fewer than activeCount estimated.
    Thread [] thds = new Thread[threadGRP.activeCount()];
    int cnt = threadGRP.enumerate(thds);
    ao.aoDestroy();
    
    for(int i = 0;i<cnt;i++){
      ClientSys.println(ClientSys.FATAL,name.getLocalName() + " stopped by shutdown." + thds[i],thds[i]);
      if(thds[i] instanceof J2Thread){
        ((J2Thread)thds[i]).stopOrderly();
      }else{
        thds[i].stop();
      }
    }
    
    if(!getParent().isStopped()) getParent().shutdown(e);
  }
  
  protected void pushMessage(FcsAOMessage aoMsg){
    msgStack.push(aoMsg);
  }
  
  protected FcsAOMessage popMessage(){
    return (FcsAOMessage)msgStack.pop();
  }
  
  public void pushStock(Object obj) {
    stock.push(obj);
  }
  
  public Object peekStock() {
    return stock.peek();
  }
  
  public Object popStock() {
    return stock.pop();
  }
  
  protected FcsAOBase getAO(){
    return ao;
  }
  
  /**
   * The message stack doubles as the lock held around every aobRecv call of this cargo.
   */
  public Object getSynchronizedTarget(){
    return msgStack;
  }
}
