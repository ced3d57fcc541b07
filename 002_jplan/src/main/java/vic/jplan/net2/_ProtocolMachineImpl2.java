/*
 * Runs the event loop of a ProtocolMachine2 on its own thread. Each pass sleeps until the machine
 * has an event or a handler has asked to continue. It then builds a key from the machine status
 * and the event, looks up a ProtocolMatrix for that key and calls it with the shared
 * ProtocolMachineInfo. A failed lookup is reported to the source as an invalid event and a failed
 * call as an error, and the loop keeps going until the thread is stopped.
 */
package vic.jplan.net2;

import vic.jplan.net.ProtocolEvent;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.util.J2Thread;
import vic.jplan.util.TraceLog;

/**
 this is a private class.
 you shouldn't access directly this class.

 */

final
	 class _ProtocolMachineImpl2 extends J2Thread {

  ProtocolMachine2        pm        = null;
  ProtocolMachineRunner2  source    = null;
	/**
	 * Shared with every matrix call; a handler that sets it continuous forces another pass even
	 * when no event is queued.
	 */
	ProtocolMachineInfo 	pmi 			= new ProtocolMachineInfo(ProtocolEvent.NO_WAIT); //default is no_wait mode

protected _ProtocolMachineImpl2 (ProtocolMachine2 protoMachine) {
  // The thread name is the machine's source name plus ".impl".
  super(protoMachine.getSourceName()+".impl");
  pm = protoMachine;
	source = protoMachine.getSource();
}


//////////////
//implement:
public void run() {

  if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 ) {
    TraceLog.println(TraceLog.SYSTEM_1,"run("+ pm.getSourceName()+"):start!! :" + source.getName(),this);
  }

  // Stays NO_WAIT for the whole loop and is passed to both hasMoreEvent and getEvent.
  int wait = ProtocolEvent.NO_WAIT;
  String m = null;
  ProtocolMatrix target = null;
  StringBuffer sb = null;

  while( !this.isStopped() ){

    //No busy loop
    synchronized(this){
      // Sleeps on this thread's monitor only when nothing is pending; after waking it checks again
      // and restarts the loop if there is still no event or continuation.
      if ( !pm.hasMoreEvent(wait) &&
          !pmi.isContinuous() ) {
        if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 ) {
          TraceLog.println(TraceLog.SYSTEM_1,"run("+ pm.getSourceName()+"):wait event...:" + source.getName(),this);
        }
        try {
          this.waitOrderly();
          if ( !pm.hasMoreEvent(wait) &&
               !pmi.isContinuous() ) {
            if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 ) {
              TraceLog.println(TraceLog.SYSTEM_1,"run("+ pm.getSourceName()+"):NO EVENT & NOT CONTINUOUS BUT RESUMED.event="+ pm.lookEvent()+":" + source.getName(),this);
            }
            continue;
          }
        }catch (Exception ite) {}
      }
    }

    // Checked after the wait so that a stop request does not dispatch one more event.
    if ( this.isStopped() )break;

    try {
      if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 ) {
        TraceLog.println(TraceLog.SYSTEM_1,"run("+ pm.getSourceName()+"):" + source.getName(),this);
      }
      // Cleared before dispatch so that another pass without an event happens only if this handler
      // sets it again.
      pmi.setContinuous(false);

      //-----------
      // process event
        sb = new StringBuffer(16);
        // With status S and event E, the lookup key is "S_E".
        sb.append(pm.getStatus());
        sb.append("_");
        sb.append(pm.getEvent(wait,pmi));
        m = new String(sb);

        try {
          // A missing key or a non-ProtocolMatrix result is reported through invalidEvent, and
          // continue skips the finished trace.
          target = (ProtocolMatrix)pm.getMethod(m);
        }catch (Exception iae) {
          pm.getSource().invalidEvent(pmi);
          continue;
        }

        try {
          target.call(pmi);
        }catch (Exception iae) {
          // Handler exceptions are reported and do not end the loop.
          pm.getSource().error(iae);
        }

      //-----------
    } catch (Exception e) {
      e.printStackTrace();
    }

    if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 ) {
      TraceLog.println(TraceLog.SYSTEM_1,"run("+ pm.getSourceName()+"):FINISHED call("+m+"):" + source.getName(),this);
    }

  }

  TraceLog.println(TraceLog.INFORMATION,"run("+ pm.getSourceName()+"):finished!! :" + source.getName(),this);

  //Clean up
  pm = null;
  source = null;
	pmi = null;
}

}
