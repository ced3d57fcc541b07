/*
 * Runs a ProtocolMachine's implementation on its own thread. Each pass takes a Method from the
 * machine and hands it, with one shared ProtocolMachineInfo, to the source's needToCall. This
 * repeats until the thread is stopped.
 */
package vic.jplan.net;

import java.lang.reflect.Method;

import vic.jplan.util.J2Thread;
import vic.jplan.util.TraceLog;

/**
 * ProtocolEngineで処理するプロトコル実装部の管理スレッドクラスです。
 * <P>
 * 実装部をProtocolMachineインスタンスとして保持し、イベントの発生または
 * 継続指示があるかぎり、ProtocolEngineと非同期に実装部の呼出しをくり返します。
 */

final class _ProtocolMachineImpl extends J2Thread
{
 ProtocolMachine pm  = null;
 ProtocolMachineInfo pmi = null;

 protected _ProtocolMachineImpl(ProtocolMachine pm){
  super(pm.getSourceName() + ".impl");
  this.pm = pm;
  pmi = new ProtocolMachineInfo(ProtocolEvent.NO_WAIT);
 }//ProtocolMachineImpl()

 /**
  *　実装処理を実際に実行します。
  */
 public void run(){
  Method m = null;
  while(!isStopped()){
   synchronized(this){
    // The thread waits only when no event is pending and the previous pass did not leave the info
    // marked continuous.
    if(!pm.hasMoreEvent(ProtocolEvent.NO_WAIT) && !pmi.isContinuous()){
     TraceLog.println(TraceLog.SYSTEM_1,"["+pm.getSourceName()+"]"+"run(IMPL):"+"wait event.....",this);
     try {
      waitOrderly();
      // If the thread wakes with still nothing to do, it prints a diagnostic and goes back to the
      // loop head, which rechecks the stop flag and waits again.
      if(!pm.hasMoreEvent(ProtocolEvent.NO_WAIT) && !pmi.isContinuous()){
       System.out.println("NO EVENT & NOT CONTINUOUS, BUT RESUMED.");
       System.out.println("lookEvent()="+pm.lookEvent());
       continue;
      }
     } catch(Exception e) {}
     TraceLog.println(TraceLog.SYSTEM_1,"["+pm.getSourceName()+"]"+"run(IMPL):"+"restart!!",this);
    }
   }
   if(isStopped()) return;
   try {
    // The flag is cleared before each pass, so another pass without a new event runs only if this
    // pass marks the info continuous.
    pmi.setContinuous(false);
    m = pm.getMethod(ProtocolEvent.NO_WAIT,pmi);
    TraceLog.println(TraceLog.SYSTEM_1,"["+pm.getSourceName()+"]"+"run(IMPL):"+"CALLING needToCall("+m.getName()+")...",this);
    pm.getSource().needToCall(m,pmi);
    TraceLog.println(TraceLog.SYSTEM_1,"["+pm.getSourceName()+"]"+"run(IMPL):"+"FINISHED needToCall()",this);
   }catch(Exception f){
    f.printStackTrace();
   }
  }
 }//run()
}
