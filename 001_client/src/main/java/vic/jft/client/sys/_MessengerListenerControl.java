/*
 * Pairs each incoming connection on a listening port with an FcsInputGate that registered for that
 * port, then routes that messenger's later events to its gate. addSSTM queues gates per port in
 * waitTBL, keyed by the port number as a string. threadStarted hands the oldest waiting gate to
 * the new messenger and records the pair in dispatchTBL, which threadStopped, dataArrived and
 * getInputGate then read. addSSTM must therefore run for a port before a connection on it starts.
 */
package vic.jft.client.sys;

import java.util.Hashtable;
import java.util.Vector;

import vic.jft.client.net.FcnMessenger;
import vic.jplan.net.sstm.Messenger;
import vic.jplan.net.sstm.SSTMListener;
import vic.jplan.net.sstm.ServerSocketThreadsManager;
import vic.jplan.util.DException;

class _MessengerListenerControl implements SSTMListener{
	private Hashtable waitTBL = new Hashtable();
	private Hashtable dispatchTBL = new Hashtable();
	
	public _MessengerListenerControl(){
		
	}
	
	public void addSSTM( int port , FcsInputGate parent ){
		Vector waitVec = (Vector)waitTBL.get( "" + port );
		if( waitVec == null ){
			waitVec = new Vector();
			waitTBL.put( "" + port , waitVec );
		}
		waitVec.addElement( parent );
	}
	
	public void threadStarted( ServerSocketThreadsManager sstm , Messenger msgr ){
		Vector waitVec = (Vector)waitTBL.get( "" + sstm.getPort() );
		FcsInputGate ig = null;
		
		// Each queued gate serves one connection only: it leaves the queue once paired, and a
		// connection that finds no waiting gate has its stream closed and gets no dispatch entry.
		synchronized( waitVec ){
			if( waitVec.isEmpty() ){
				msgr.closeStream();
				return;
			}
			
			ig = (FcsInputGate)waitVec.elementAt( 0 );
			dispatchTBL.put( msgr , ig );
			waitVec.removeElementAt( 0 );
		}
		
		if( ig != null ){
			ig.started( (FcnMessenger)msgr );
		}
	}
	
	public void threadStopped( ServerSocketThreadsManager sstm , Messenger msgr ){
		FcsInputGate ig = (FcsInputGate)dispatchTBL.get( msgr );
		if( ig != null ){
			// The pair is dropped before the gate is told, so a stopped messenger is no longer
			// routed.
			dispatchTBL.remove( msgr );
			ig.stopped( (FcnMessenger)msgr );
		}
	}

	public void dataArrived( ServerSocketThreadsManager sstm , Messenger msgr ){
		FcnMessenger fmsgr = (FcnMessenger)msgr;
		((FcsInputGate)dispatchTBL.get( msgr )).dataArrived( fmsgr , fmsgr.getObject() );
	}
	
	/**
	 * Any thread error is reported as an instance already running, and the process exits with
	 * status -9.
	 */
	public void threadError( DException ex ){
		ClientSys.println( ClientSys.FATAL , "JFT/Lite already started!" , null );
		ex.printStackTrace();
		System.exit( -9 );
	}
	
	public FcsInputGate getInputGate( FcnMessenger msgr ){
		return (FcsInputGate)dispatchTBL.get( msgr );
	}
}
