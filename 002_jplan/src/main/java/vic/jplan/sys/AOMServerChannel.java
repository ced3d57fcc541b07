/*
 * Runs one network channel on its own thread in one of three modes. In service mode it reads a
 * request, passes it to the subclass's service, and writes back a response carrying either the
 * result or the thrown exception. In receive mode each object read is handed to recv. Any other
 * mode only reads and discards, so only a failed read ends it. A subclass calls setup with a
 * connected channel, which runs incoming and then starts the thread, and run loops while the
 * channel field is non-null. Both shutdown variants run cleanup, close the channel, clear the
 * field and interrupt the thread, and they are synchronized so the work happens once.
 */
package vic.jplan.sys;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.Serializable;
import java.net.InetAddress;

public abstract class AOMServerChannel extends Thread {
    private static final int defaultPriority= 3;
    /**
     * Zero means setSoTimeout is never called before a read.
     */
    private int Timeout= 0;
    public final static int SERVICE_MODE= 0;
    public final static int RECV_MODE   = 1;
    public final static int SEND_MODE   = 2;
    private AOMChannel ch= null;
    private int Mode= SERVICE_MODE;
    private boolean error= false;

    public AOMServerChannel(){
	super("AOMServerChannel");
	setPriority(defaultPriority);
    }

    public AOMServerChannel(int m){
	super("AOMServerChannel");
	setPriority(defaultPriority);
	Mode= m;
    }

    public AOMServerChannel(int m,int timeout){
	super("AOMServerChannel");
	setPriority(defaultPriority);
	Mode= m;
	// A zero or negative timeout leaves Timeout at 0.
	if(timeout > 0)
	    Timeout= timeout;
    }

    public void setTimeout(int timeout){
	Timeout= timeout;
    }

    /**
     * The channel is stored before setName and incoming so both can read it. If incoming throws,
     * the error flag is set and the thread is still started, so run returns at once, and the
     * exception then goes to the caller.
     */
    final protected void setup(AOMChannel ch) throws Exception{
	this.ch= ch;
	this.setName("AOMServerChannel_"+ ch.getType()+ ":"+ this.getModeString());
	setPriority(defaultPriority);
	try{
	    incoming(ch.getRemoteInetAddress());
	}catch(Exception e){
	    error= true;
	    start();
	    throw e;
	}
	start();
    }

    private String getModeString(){
	if(Mode== SEND_MODE)
	    return "SEND_MODE";
	else if(Mode == RECV_MODE)
	    return "RECV_MODE";
	else if(Mode == SERVICE_MODE)
	    return "SERVICE_MODE";
	else
	    return "?";
    }

    public abstract Object service(AOMRequest req)throws Exception;
    public abstract void   recv(Object o);
    public abstract void   cleanup();
    public void incoming(InetAddress remote) throws Exception{}

    final public void writeObject(Object o)throws IOException{
	ch.writeObject(o);
    }

    final public synchronized void shutdown(){
	// The null check makes repeat calls, or calls after the loop has already shut down, do
	// nothing.
	if(ch == null)
	    return;
	AOM.trace(AOM.INFO,null,"shutdown AOM server channel.["+
		  "remote:"+ ch.getRemoteInetAddress()+
		  ",type:"+ ch.getType()+"]");
	// Exceptions from cleanup and close are swallowed, so the field is always cleared and the loop
	// ends.
	try{ cleanup(); }catch(Exception e){}
	try{ ch.close(); }catch(Exception e){}
	ch= null;
	this.interrupt();
    }

    final private synchronized void shutdown(Exception e){
	if(ch == null)
	    return;
	AOM.trace(AOM.INFO,null,"shutdown AOM server channel.["+
		  "remote:"+ ch.getRemoteInetAddress()+
		  ",type:"+ ch.getType()+"]["+ e+ "]");
	try{ cleanup(); }catch(Exception e1){}
	try{ ch.close(); }catch(Exception e1){}
	ch= null;
	this.interrupt();
    }

    final public void run(){
	// Set only when incoming failed in setup; the thread exits without reading.
	if(error){
	    return;
	}

	AOMRequest req= null;
	AOMResponse result= null;
	Object o= null;
	while(ch != null){
	    if(Mode == SERVICE_MODE){
		try{
		    if(Timeout != 0)
			ch.setSoTimeout(Timeout);
		    req= (AOMRequest)ch.readObject();
		}catch(InterruptedIOException e){
		    if(isRetry())
			continue;
		    else{
			shutdown(e);
			return;
		    }
		}catch(Exception e){
		    shutdown(e);
		    return;
		}
		try{
		    // While AOM is stopped, each request gets an exception response and service is not
		    // called.
		    if(AOM.isStopped())
			result= new AOMResponse(new Exception("in shutdown."));
		    else{
			o= service(req);
			// A result that is not Serializable raises ClassCastException here, which the catch
			// below sends back as an exception response.
			result= new AOMResponse((Serializable)o);
		    }
		}catch(Exception e){
		    result= new AOMResponse(e);
		}
		try{
		    ch.writeObject(result);
		}catch(Exception e){
		    // A failed reply write closes the channel without an exception in the trace line.
		    shutdown();
		    return;
		}
	    }else if(Mode == RECV_MODE){
		try{
		    if(Timeout != 0)
			ch.setSoTimeout(Timeout);
		    o= ch.readObject();
		    recv(o);
		}catch(InterruptedIOException e){
		    if(isRetry())
			continue;
		    else{
			shutdown(e);
			return;
		    }
		}catch(Exception e){
		    shutdown(e);
		    return;
		}
	    }
	    else{
		// Mode values other than service and receive only watch for read failures, since the
		// object read is dropped.
		try{
		    ch.readObject();
		}catch(Exception e){
		    shutdown(e);
		    return;
		}
	    }
	    yield();
	}
    }

    /**
     * Subclass hook: returning true keeps the channel alive across read timeouts.
     */
    public boolean isRetry(){ return false; }
    final public AOMChannelInfo getRemoteChannelInfo(){
	return ch.getRemote();
    }
    final protected AOMChannel getChannel(){
	return ch;
    }
}
