/*
 * Carries a byte-stream session over a TCP socket, as a client that connects or a server that
 * accepts one peer, and drives every step through a ProtocolMachine. The public calls (open,
 * close, interrupt, resume, reset, send, receive) and the timer each post a named event and run
 * the engine, which calls back through needToCall into the private handlers named by state and
 * event, such as s03_eUM1. A separate accepter thread runs run(): it connects or accepts, posts
 * e01, then reads bytes into the inherited assembly and posts e02 for each complete block, or e03
 * on EOF or a read failure. Both threads share pm, the socket, its streams and the accepter field;
 * setting accepter to null is how closeSession tells the thread to stop. Flow control suspends the
 * reader when buffered data passes the high-water mark and resumes it once receive() drains it
 * below half.
 */
package vic.jplan.net.socket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;

import vic.jplan.net.DisconnectException;
import vic.jplan.net.InvalidCallingException;
import vic.jplan.net.InvalidEventException;
import vic.jplan.net.MessageExchangeEvent;
import vic.jplan.net.MessageExchangeLayer;
import vic.jplan.net.ProtocolEvent;
import vic.jplan.net.ProtocolMachine;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.net.ProtocolMachineRunner;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.SessionException;
import vic.jplan.net.SessionLayer;
import vic.jplan.net.TimeoutException;
import vic.jplan.timer.Timer;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;
import vic.jplan.util.DException;
import vic.jplan.util.J2Thread;
import vic.jplan.util.TraceLog;

public class SocketLayer
	 extends MessageExchangeLayer
	 implements Runnable,
			              TimerEventListener,
			              ProtocolMachineRunner {
	/**
	 * Shared by every SocketLayer instance; run() gets the server socket for this layer's port,
	 * backlog and bind address from it.
	 */
	static _ServerSocketFactory		ssFactory		= new _ServerSocketFactory();
	//------------------- properties ---------------------//
	private int OPEN_WAIT_TIME = -1,
		CLOSE_WAIT_TIME = -1,
		MESSAGE_WAIT_TIME = -1,
		MAX_BUFSIZE = 2048;
	/**
	 * Lower bound that setBufferSize enforces. MAX_BUFSIZE is only the default size; setBufferSize
	 * puts no upper limit on it.
	 */
	private static int MIN_BUFSIZE = 512;
	/**
	 * Defaults that loadPropertiesDefault restores. Backlog 0 is passed on unchanged, and high
	 * water -1 turns flow control off.
	 */
	int		BACKLOG = 0,
		HIGH_WATER = -1;
	private int bufferSize = MAX_BUFSIZE,
		backlog = BACKLOG,
		highWater = HIGH_WATER;
	/**
	 * State machine that orders all work. Its status is one of s00, s01, s02, s03, s04 or s99, and
	 * that status chooses which handler an event reaches.
	 */
	private ProtocolMachine pm = null;
	/**
	 * Reader thread. It is volatile because closeSession sets it to null from another thread, and
	 * run() checks for null after every blocking step to tell a requested stop from a real
	 * failure.
	 */
	private volatile J2Thread accepter = null;
	private Socket soc = null;
	private BufferedInputStream bis = null;
	private BufferedOutputStream bos = null;
	/**
	 * Hand-off slots between a public call and its handler: send() stores sendBuf for s03_eUM1,
	 * and s03_eUM2 fills recvBuf for receive() to return.
	 */
	private byte[] sendBuf = null,
		recvBuf = null;
	private Timer timer = null;
	/**
	 * True from the moment a new accepter is started until its run() returns. The open handlers
	 * poll it so that an old thread is gone before a new one starts.
	 */
	private boolean accepterAliveFlag = false;
	private ProxyServerSocket ss = null;
	private InetAddress bindAddress = null;
	private int bindPort = 0;
	public SocketLayer() {
		this(null);
	}
	public SocketLayer(String name) {
		super(name);
		// The engine calls back into this object, and the status starts at s00 so that only an
		// open event (eUS1 or eUS2) starts a session.
		pm = new ProtocolMachine(this);
		pm.setStatus("s00");
		timer = new Timer(this);
		propertiesLoader = new _SocketPropertiesLoader(this);
	}
	public void setNext(SessionLayer sl) {
		// do nothing.
	}
	/**
	 * Called by the engine with the handler it chose, which receives pmi as its only argument.
	 * Errors from the handler are always rethrown. Other exceptions go back to the caller only
	 * when the event waits (WAIT). Otherwise error() reports them as a session error, which moves
	 * the state to s99.
	 */
	public void needToCall(Method m, ProtocolMachineInfo pmi)
		 throws Exception {
		Object[] args = null;
		args = new Object[1];
		args[0] = pmi;
		try {
			m.invoke(this, args);
		}catch(InvocationTargetException e) {
			if(e.getTargetException()instanceof Error) 
			   throw(Error)e.getTargetException();
			Exception target = (Exception)e.getTargetException();
			if(pmi.getWaitMode() == ProtocolEvent.WAIT)
			   throw target;
			error(target);
		}catch(IllegalAccessException f) {
			throw new SessionException(f,"Method access denied.");
		}
    }
	/**
	 * Turns an event that has no handler in the current state into a session error; error() moves
	 * the state to s99.
	 */
	public void invalidEvent(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.WARNER,
						 "CALLED invalidEvent():" + getName(),this);
		error(new InvalidEventException("Invalid event."
										+ "status=" + pm.getStatus()
										+ ",event=" + pm.lookEvent()));
	}
	//----------------------- control -----------------//
	public void setBufferSize(int size) {
		// Values below 512 are raised to 512; for example 100 becomes 512. The size takes effect
		// when run() next allocates its read buffer, so a thread that is already reading keeps its
		// old size.
		if(size < MIN_BUFSIZE)
		   bufferSize = MIN_BUFSIZE;
		else
		   bufferSize = size;
	}
	public int getBufferSize() {
		return bufferSize;
	}
	public void setBacklog(int backlog) {
		this.backlog = backlog;
	}
	public int getBacklog() {
		return backlog;
	}
	/**
	 * Accepts "host" or "host:port" and splits at the first colon, so "myhost:4000" sets the host
	 * to myhost and bindPort to 4000. A value with no colon leaves bindPort as it was. A bad host
	 * or port throws before bindPort changes.
	 */
	public void setBindAddress(String address)
		 throws IOException {
		int pos = address.indexOf(":");
		if(pos < 0) {
			bindAddress = InetAddress.getByName(address);
		}else {
			bindAddress =
				InetAddress.getByName(address.substring(0,pos));
			bindPort =
				Integer.parseInt(address.substring(pos+1,
												   address.length()));
		}
		TraceLog.println(TraceLog.INFORMATION,
						 getName() + " Socket bind address is "
						 + getBindAddress(),this);
	}
	/**
	 * Shows "localhost:" plus the port when no bind address was set, for example "localhost:0" by
	 * default.
	 */
	public String getBindAddress() {
		StringBuffer sb = new StringBuffer(22);
		if(bindAddress == null)
		   sb.append("localhost:");
		else {
			sb.append(bindAddress.getHostAddress());
			sb.append(":");
		}
		sb.append(bindPort);
		return new String(sb);
	}
    /**
     * Takes the value in kilobytes. Zero or a negative value is stored as -1, which turns off
     * suspend and resume in s03_e02 and s03_eUM2.
     */
    public int setHighWater(int kbyte) {
        if(kbyte <= 0)
           highWater = -1;
        else
           highWater = kbyte;
        return highWater;
    }
    public int getHighWater() {
        return highWater;
    }
	/**
	 * A null file name or any failure while loading falls back to the default values instead of
	 * throwing.
	 */
	public void loadProperties(String filename) {
		if(filename != null) {
			try {
				((_SocketPropertiesLoader)propertiesLoader).load(filename);
			}catch(Exception e) {
				loadPropertiesDefault();
			}
		}else 
		   loadPropertiesDefault();
	}
	private void loadPropertiesDefault() {
		setOpenWaitTime(OPEN_WAIT_TIME);
		setCloseWaitTime(CLOSE_WAIT_TIME);
		setMessageWaitTime(MESSAGE_WAIT_TIME);
		setBufferSize(MAX_BUFSIZE);
		setBacklog(BACKLOG);
		setHighWater(HIGH_WATER);
	}
	public void open()
		throws DException {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED open():" + getName(),this);
		// The role picks the open event: eUS2 (server) leads to s00_eUS2 and eUS1 (client) leads
		// to s00_eUS1. Both return once the accepter thread is started, not once the session is
		// connected.
		if(isServer())
			pm.setEvent(new ProtocolEvent("eUS2", ProtocolEvent.WAIT));
		else
			pm.setEvent(new ProtocolEvent("eUS1", ProtocolEvent.WAIT));
		try {
			pm.runEngine(ProtocolEvent.WAIT);
		}catch(DException e) {
			// A NoSuchMethodException from the engine means this state has no handler for the
			// event, and invalidCall turns it into an InvalidCallingException. Any other
			// DException is rethrown unchanged. The public calls below use the same pattern.
			if(e.getDetail() instanceof NoSuchMethodException)
				invalidCall();
			throw e;
		}
		TraceLog.println(TraceLog.SYSTEM_2,
						 "RETURN open():" + getName(),this);
	}
	public void close()
		 throws DException {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED close():" + getName(),this);
		// In s03 this leads to s04, where the session is closed by the client path, the close
		// timer or the peer's disconnect. In s01, s02 and s99 the session closes at once.
		pm.setEvent(new ProtocolEvent("eUS3", ProtocolEvent.NO_WAIT));
		try {
			pm.runEngine(ProtocolEvent.WAIT);
		}catch(DException e) {
			if(e.getDetail() instanceof NoSuchMethodException) 
				invalidCall();
			throw e;
		}
		TraceLog.println(TraceLog.SYSTEM_2,
						 "RETURN close():" + getName(),this);
	}
	public void interrupt()
		 throws DException {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED interrupt():" + getName(),this);
		// Suspends reading in s03 and ends the attempt in s01 or s02. Either way it sets the
		// interrupted flag that resume() checks.
		pm.setEvent(new ProtocolEvent("eUS5",ProtocolEvent.WAIT));
		try {
			pm.runEngine(ProtocolEvent.WAIT);
		}catch(DException e) {
			if(e.getDetail() instanceof NoSuchMethodException) 
				invalidCall();
			throw e;
		}
		TraceLog.println(TraceLog.SYSTEM_2,
						 "RETURN interrupt():" + getName(),this);
	}
	public void resume()
		 throws DException {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED resume():" + getName(),this);
		// Only s00 and s03 act on this, and only if interrupt() set the flag: s03 wakes the
		// reader, and s00 opens the session again.
		pm.setEvent(new ProtocolEvent("eUS6",ProtocolEvent.WAIT));
		try {
			pm.runEngine(ProtocolEvent.WAIT);
		}catch(DException e) {
			if(e.getDetail() instanceof NoSuchMethodException) 
				invalidCall();
			throw e;
		}
		TraceLog.println(TraceLog.SYSTEM_2,
						 "RETURN resume():" + getName(),this);
	}
	public void reset()
		 throws DException {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED reset():" + getName(),this);
		// Every state except s00 calls closeSession and returns to s00, and none of these handlers
		// fires a session-closed event.
		pm.setEvent(new ProtocolEvent("eUS7",ProtocolEvent.WAIT));
		try {
			pm.runEngine(ProtocolEvent.WAIT);
		}catch(DException e) {
			if(e.getDetail() instanceof NoSuchMethodException) 
				invalidCall();
			throw e;
		}
		TraceLog.println(TraceLog.SYSTEM_2,
						 "RETURN reset():" + getName(),this);
	}
	/**
	 * Closes the connection at once. The reader then fails and reports the disconnect as a
	 * session error, as when the peer drops the line.
	 */
	public void forceDisconnect() throws DException {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED forceDisconnect():" + getName(),this);
		// The field is read once into a local so that a concurrent closeStream setting soc to null
		// cannot make the close below throw a NullPointerException.
		Socket s = soc;
		if(s == null)
			return;
		try {
			s.close();
		}catch(IOException e) {
			throw new DisconnectException(e,"socket close exception.");
		}
	}
	public void send(byte[] buf) throws DException {
		if(buf == null) {
			TraceLog.println(TraceLog.SYSTEM_1,
							 "CALLED send(buf=null) RETURN:" + getName(),this);
			return;
		}
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED send(buf=" + buf.length + "):" + getName(),
						 this);
		// The buffer is kept in a field because the handler receives only pmi. Only s03 writes it;
		// s99 throws a DisconnectException, and other states have no eUM1 handler.
		sendBuf = buf;
		pm.setEvent(new ProtocolEvent("eUM1",ProtocolEvent.WAIT));
		try {
			pm.runEngine(ProtocolEvent.WAIT);
		}catch(DException e) {
			if(e.getDetail() instanceof NoSuchMethodException) 
				invalidCall();
			throw e;
		}
		TraceLog.println(TraceLog.SYSTEM_2,"RETURN send():" + getName(),this);
	}
	/**
	 * The option is ignored.
	 */
	public void send(byte[] buf,int opt)
		 throws DException {
		send(buf);
	}
	public byte[] receive()
		 throws DException {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED receive():" + getName(),this);
		// Cleared first so that a stale buffer from an earlier call is never returned; null comes
		// back when no data is waiting.
		recvBuf = null;
		pm.setEvent(new ProtocolEvent("eUM2",ProtocolEvent.WAIT));
		try {
			pm.runEngine(ProtocolEvent.WAIT);
		}catch(DException e) {
			if(e.getDetail() instanceof NoSuchMethodException) 
				invalidCall();
			throw e;
		}
		TraceLog.println(TraceLog.SYSTEM_2,"RETURN receive():" + getName(),this);
		return recvBuf;
	}
	/**
	 * Runs on the timer's thread. An event with no handler becomes a session error. Other engine
	 * failures are dropped here, because the handlers report their own errors.
	 */
	public void timerExpired(TimerEvent te) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED timerExpired():" + getName(),this);
		pm.setEvent(new ProtocolEvent("eTT",ProtocolEvent.NO_WAIT));
		try {
			pm.runEngine(ProtocolEvent.NO_WAIT);
		}catch(DException e) {
			if(e.getDetail() instanceof NoSuchMethodException)
				invalidEvent(null);
		}
		TraceLog.println(TraceLog.SYSTEM_2,
						 "RETURN timerExpired():" + getName(),this);
	}
	public void run() {
		// The read buffer is allocated once per thread from the buffer size at that moment.
		byte[]	b = new byte[getBufferSize()],
			mb = null;
		int len = 0;
		boolean put;
		TraceLog.println(TraceLog.INFORMATION,
						 getName() + ": run accepter.",this);
		// closeSession may have set accepter to null before this thread got to run.
		if(accepter == null) {
			TraceLog.println(TraceLog.INFORMATION,
							 getName() + ":accepter was stopped!!(CASE1)",this);
			accepterAliveFlag = false;
			return;
		}
		if(isServer()) {
			// closeSession synchronizes on the same object, so it cannot set accepter to null or
			// close ss between this check and the accept setup.
			synchronized(this) {
				if(accepter == null) {
					TraceLog.println(TraceLog.INFORMATION,
									 getName() + ":accepter was stopped!!(CASE1-2)",this);
					accepterAliveFlag = false;
					return;
				}
				try {
					ss = ssFactory.get(getPort(),
									   getBacklog(),bindAddress,this);
					TraceLog.println(TraceLog.INFORMATION,
									 getName() + ":accept waiting...",this);
					// Blocks until a peer connects. When closeSession closes ss during the wait,
					// accept throws, and the catch below sees accepter as null and returns without
					// reporting an error.
					soc = ss.accept();
					setConnected(true);
					setCallWaiting(false);
					setMachineAddress(soc.getInetAddress().getHostAddress());
					TraceLog.println(TraceLog.INFORMATION,
									 getName() + ":accepted !!!(From:"
									 + getMachineAddress() + ")",this);
				}catch(Exception e) {
					// A null accepter means the failure was caused by a requested stop, so it is
					// not reported as an error.
					if(accepter == null) {
						TraceLog.println(TraceLog.INFORMATION,
										 getName() + ":accepter was stopped!!(ACCEPT-WAIT)",this);
						accepterAliveFlag = false;
						return;
					}
					error(new SessionException(e,"server socket error"));
					TraceLog.println(TraceLog.WARNER,
									 getName() + ":accepter finished(SS).",this);
					accepterAliveFlag = false;
					return;
				}
			}
		}else {
			try {
				String ma = getMachineAddress();
				TraceLog.println(TraceLog.INFORMATION,
								 getName() + ":connecting "
								 + ((ma == null)? "localhost":ma)
								 + ":" + getPort() + "...",this);
				// A null bindAddress leaves the choice of local address to the socket. bindPort 0
				// lets the system pick the local port.
				soc = new Socket(ma,getPort(),bindAddress,bindPort);
				setConnected(true);
				setCalling(false);
				TraceLog.println(TraceLog.INFORMATION,
								 getName() + ":connected !!!",this);
			}catch(Exception e) {
				if(accepter == null) {
					TraceLog.println(TraceLog.INFORMATION,
									 getName() + ":accepter was stopped!!(CONNECT WAIT)",this);
					accepterAliveFlag = false;
					return;
				}
				error(new SessionException(e,
										   "connect error. "
										   + "[MACHINE]"
										   + getMachineAddress()
										   + "/[PORT]" + getPort()));
				accepterAliveFlag = false;
				TraceLog.println(TraceLog.WARNER,
								 getName() + ":accepter finished(SOCKET).",this);
				return;
			}
		}
		// A stop requested while connecting or accepting releases the new socket here instead of
		// starting a session on it.
		if(accepter == null) {
			closeStream();
			TraceLog.println(TraceLog.INFORMATION,
							 getName() + ":accepter was stopped!!(CASE2)",this);
			accepterAliveFlag = false;
			return;
		}
		try {
			bis = new BufferedInputStream(soc.getInputStream());
			bos = new BufferedOutputStream(soc.getOutputStream());
		}catch(Exception e) {
			error(new SessionException(e,"socket stream error."));
			accepterAliveFlag = false;
			TraceLog.println(TraceLog.WARNER,
							 getName() + ":accepter finished(STREAM).",this);
			return;
		}
		// e01 moves s01 or s02 to s03 and fires session opened. The open handlers set the state
		// before starting this thread, so e01 never finds s00.
		pm.setEvent(new ProtocolEvent("e01",ProtocolEvent.NO_WAIT));
		try {
			pm.runEngine(ProtocolEvent.NO_WAIT);
		}catch(DException e) {
			error(e);
			accepterAliveFlag = false;
			TraceLog.println(TraceLog.WARNER,
							 getName() + ":accepter finished(runE-1)",this);
			return;
		}
		while(accepter != null) {		      
			// Set by s03_eUS5 or s03_e02. waitOrderly blocks until resumeOrderly is called from
			// s03_eUS6 or s03_eUM2.
			if(accepter.isSuspended()) {
				TraceLog.println(TraceLog.INFORMATION,
								 getName() + ":accepter suspending...",this);
				try {
					accepter.waitOrderly();
				}catch(Exception e) {
					error(new SessionException(e,"suspend error."));
					accepterAliveFlag = false;
					TraceLog.println(TraceLog.WARNER,
									 getName() + ":accepter finished(WAIT).",this);
					return;
				}
				TraceLog.println(TraceLog.INFORMATION,
								 getName() + ":accepter restart!!!",this);
			}
			try {
				TraceLog.println(TraceLog.SYSTEM_1,
								 getName() + ":data waiting...",this);
				len = bis.read(b,0,b.length);
			}catch(Exception e) {
				// A socket closed by closeSession makes read fail after accepter was set to null,
				// so this is an orderly stop. A failure with accepter still set is a lost
				// connection and is posted as e03.
				if(accepter == null) {
					TraceLog.println(TraceLog.INFORMATION,
									 getName() + ":accepter was stopped!!(READ-WAIT)",this);
					accepterAliveFlag = false;
					return;
    			}
				TraceLog.println(TraceLog.WARNER,
								 getName() + ":read() ERROR",
								 this,e);
				pm.setEvent(new ProtocolEvent("e03",
											  ProtocolEvent.NO_WAIT));
				try {
					pm.runEngine(ProtocolEvent.NO_WAIT);
				}catch(DException f) {
					error(f);
				}
				TraceLog.println(TraceLog.INFORMATION,
								 getName() + ":accepter finished(DISC-1).",this);
				accepterAliveFlag = false;
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1,
							 getName() + ":GOT EVENT!!!",this);
			// -1 from read means the peer closed its end. e03 then reaches s03_e03, which reports
			// a disconnect error, or s04_e03, which completes a close.
			if(len < 0) {
				TraceLog.println(TraceLog.WARNER,
								 getName() + ":DiscEVENT read() EOF",this);
				// normal close
				if(accepter != null) {
					pm.setEvent(new ProtocolEvent("e03",
												  ProtocolEvent.NO_WAIT));
					try {
						pm.runEngine(ProtocolEvent.NO_WAIT);
					}catch(DException e) {
						error(e);
					}
				}else
					// force close
					TraceLog.println(TraceLog.WARNER,
									 getName() + ":Client DISC-VIOLATION occured.",this);
				TraceLog.println(TraceLog.INFORMATION,
								 getName() + ":accepter finished(DISC-2).",this);
				accepterAliveFlag = false;
				return;
			}
			else {
				TraceLog.println(TraceLog.SYSTEM_1,
								 getName() + ":DataEVENT size=" + len,this);
				put = false;
				try {
					// The assembly collects raw bytes until it has whole blocks. One read can
					// finish no blocks or several.
					assembly.put(b,0,len);
				}catch(Exception e) {
					error(new SessionException(e,"assembly put error."));
					accepterAliveFlag = false;
					TraceLog.println(TraceLog.WARNER,
									 getName() + ":accepter finished(PUT).",this);
					return;
				}
				while(assembly.hasBlocks()) {
					// Each complete block is stored for receive() and posts one e02. The engine
					// runs once after the batch, so several messages can be handled in one pass.
					if((mb = assembly.get()) != null) {
						putReceiveData(mb,mb.length);
						put = true;
						pm.setEvent(new ProtocolEvent("e02",
													  ProtocolEvent.NO_WAIT));
					}
				}
				if(put) {
					try {
						pm.runEngine(ProtocolEvent.NO_WAIT);
					}catch(DException e) {
						error(e);
						accepterAliveFlag = false;
						TraceLog.println(TraceLog.WARNER,
										 getName() + ":accepter finished(runE-2).",this);
						return;
					}
				}
			}
		}
		// Reached only when accepter became null between reads.
		closeStream();
		TraceLog.println(TraceLog.INFORMATION,
						 getName() + ":accepter finished(CASE3).",this);
		accepterAliveFlag = false;
	}
	// ----------------------- PROTOCOL MACHINE -----------------//
	private void s00_eUS1(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s00_eUS1():" + getName(),this);
		// Up to 60 waits of 500 ms, about 30 seconds, for the previous reader to finish. After
		// that a new thread starts anyway.
		setCalling(true);
		for(int i=0; accepterAliveFlag && i<60; i++) {
			TraceLog.println(TraceLog.INFORMATION,
							 getName() + ":Waiting old-accepter stopping...",this);
			Thread.yield();
			try {
				Thread.sleep(500);
			}catch(Exception e) {};
		}
		accepter = new J2Thread(this,"accepter");
		accepterAliveFlag = true;
		// The state is set before start() so that the thread's e01 is handled by s01_e01.
		pm.setStatus("s01");
		accepter.start();
		TraceLog.println(TraceLog.INFORMATION,
						 getName() + ":accepter thread started.",this);
	}
	/**
	 * Same as s00_eUS1 but for a server. It also arms the open timer; if no peer connects in time,
	 * eTT reaches s02_eTT.
	 */
	private void s00_eUS2(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s00_eUS2():" + getName(),this);
		setCallWaiting(true);
		for(int i=0; accepterAliveFlag && i<60; i++) {
			TraceLog.println(TraceLog.INFORMATION,
							 getName() + ":Waiting old-accepter stopping...",this);
			Thread.yield();
			try {
				Thread.sleep(500);
			}catch(Exception e) {};
		}
		accepter = new J2Thread(this,"accepter");
		accepterAliveFlag = true;
		if(getOpenWaitTime() > 0)
			timer.setTimer(getOpenWaitTime());
		pm.setStatus("s02");
		accepter.start();
		TraceLog.println(TraceLog.INFORMATION,
						 getName() + ":accepter thread started.",this);
	}
	private void s00_eUS3(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s00_eUS3():" + getName(),this);
	}
	private void s00_eUS5(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s00_eUS5():" + getName(),this);
	}
	private void s00_eUS6(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s00_eUS6():" + getName(),this);
		// Acts only after interrupt(). It returns to s00 and posts the same open event that open()
		// would, which starts a fresh connect or accept.
		if(!isInterrupted())
			return;
		setInterrupted(false);
		pm.setStatus("s00");
		if(isServer()) {
			setCallWaiting(true);
			pm.setEvent(new ProtocolEvent("eUS2",ProtocolEvent.WAIT));
		}else {
			setCalling(true);
			pm.setEvent(new ProtocolEvent("eUS1",ProtocolEvent.WAIT));
		}
	}
	private void s00_eUS7(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s00_eUS7():" + getName(),this);
	}
	private void s00_None(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s00_None():" + getName(),this);
	}
	private void s00_e01(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s00_e01():" + getName(),this);
	}
    private void s00_e02(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s00_e02():" + getName(),this);
    }
    private void s00_e03(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s00_e03():" + getName(),this);
    }
    private void s00_eTT(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s00_eTT():" + getName(),this);
	}
	/**
	 * Closing while still connecting: stop everything and report the session closed.
	 */
	private void s01_eUS3(ProtocolMachineInfo pmi)
		throws DException {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s01_eUS3():" + getName(),this);
		closeSession(pmi);
		pm.setStatus("s00");
		fireSessionClosed(new SessionEvent(this,"session closed."));
	}
	private void s01_eUS5(ProtocolMachineInfo pmi)
		 throws DException {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s01_eUS5():" + getName(),this);
		// Once connected, the flag is set but the attempt continues. Before that, the attempt is
		// torn down to s00 so that a later resume() reopens it.
		setInterrupted(true);
		if(isConnected()) {
			TraceLog.println(TraceLog.INFORMATION,
							 getName() + ":Invalid interrupt action."
							 + "(SESSION CONNECTED)",
							 this);
			return;
		}
		pm.setStatus("s00");
		closeSession(pmi);
	}
	private void s01_eUS6(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s01_eUS6():" + getName(),this);
		// do nothing
	}
	private void s01_eUS7(ProtocolMachineInfo pmi)
		throws SessionException {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s01_eUS7():" + getName(),this);
		closeSession(pmi);
		pm.setStatus("s00");
	}
	private void s01_None(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s01_None():" + getName(),this);
	}
	private void s01_e01(ProtocolMachineInfo pmi) {
		SessionEvent se = null;
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s01_e01():" + getName(),this);
		// Connected as a client: move to s03 and report the session opened.
		pm.setStatus("s03");
		se = new SessionEvent(this,"session opened.");
		fireSessionOpened(se);
	}
	private void s01_eTT(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s01_eTT():" + getName(),this);
	}
	private void s02_eUS3(ProtocolMachineInfo pmi) throws DException {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s02_eUS3():" + getName(),this);
		closeSession(pmi);
		pm.setStatus("s00");
		fireSessionClosed(new SessionEvent(this,"session closed."));
	}
	private void s02_eUS5(ProtocolMachineInfo pmi)
		 throws DException {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s02_eUS5():" + getName(),this);
		setInterrupted(true);
		if(isConnected()) {
			TraceLog.println(TraceLog.INFORMATION,
							 getName() + ":Invalid interrupt action."
							 + "(SESSION CONNECTED)",
							 this);
			return;
		}
		pm.setStatus("s00");
		closeSession(pmi);
	}
	private void s02_eUS6(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s02_eUS6():" + getName(),this);
		// do nothing.
	}
	private void s02_eUS7(ProtocolMachineInfo pmi)
		 throws SessionException {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s02_eUS7():" + getName(),this);
		closeSession(pmi);
		pm.setStatus("s00");
	}
	private void s02_None(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s02_None():" + getName(),this);
	}
	private void s02_e01(ProtocolMachineInfo pmi) {
		SessionEvent se = null;
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s02_e01():" + getName(),this);
		// The open timer is cancelled first so that its eTT cannot fire after the connection
		// exists.
		timer.cancelTimer();
		pm.setStatus("s03");
		se = new SessionEvent(this,"session opened.");
		fireSessionOpened(se);
	}
	/**
	 * No peer connected within the open wait time: tear down, enter s99 and report a
	 * TimeoutException as a session error.
	 */
	private void s02_eTT(ProtocolMachineInfo pmi) throws DException {
		SessionEvent se = null;
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s02_eTT():" + getName(),this);
		closeSession(pmi);
		pm.setStatus("s99");
		se = new SessionEvent(this,new TimeoutException("accept timeout"));
		fireSessionError(se);
	}
	private void s03_eUS3(ProtocolMachineInfo pmi)
		 throws SessionException {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s03_eUS3():" + getName(),this);
		// A server waits in s04 for the peer's disconnect (e03) or the close timer (eTT). With no
		// close wait time, only e03 or reset() ends it. A client marks pmi continuous, and
		// s04_None is the s04 handler that closes a client.
		pm.setStatus("s04");
		if(isServer()) {
			if(getCloseWaitTime() > 0)
				timer.setTimer(getCloseWaitTime());
		}else 
			pmi.setContinuous(true);
	}
	private void s03_eUS5(ProtocolMachineInfo pmi)
		 throws SessionException {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s03_eUS5():" + getName(),this);
		setInterrupted(true);
		try {
			// Stops reading without closing, so the peer's data stays in the socket until resume.
			accepter.suspendOrderly();
		}catch(Exception e) {
			throw new SessionException(e,"suspend() exception.");
		}
	}
	private void s03_eUS6(ProtocolMachineInfo pmi)
		 throws SessionException {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s03_eUS6():" + getName(),this);
		if(!isInterrupted())
			return;
		setInterrupted(false);
		// Resumes only if interrupt() suspended the reader.
		accepter.resumeOrderly();
	}
	private void s03_eUS7(ProtocolMachineInfo pmi)
		 throws DException {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s03_eUS7():" + getName(),this);
		closeSession(pmi);
		pm.setStatus("s00");
	}
	private void s03_eUM1(ProtocolMachineInfo pmi)
		 throws DException {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s03_eUM1():" + getName(),this);
		if(sendBuf == null) return;
		try {
			// Flushes each call so the whole buffer is sent before send() returns. A write failure
			// reaches the caller as a DisconnectException, because send waits.
			bos.write(sendBuf,0,sendBuf.length);
			bos.flush();
		}catch(IOException e) {
			throw new DisconnectException(e,"data write() exception.");
		}
	}
	private void s03_eUM2(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s03_eUM2():" + getName(),this);
		// Holds the engine's lock while taking data. When nothing is left, the pending e02 events
		// are removed so that no arrival notice is raised for data that was already taken.
		synchronized(pm) {
			if((recvBuf = getReceiveData()) == null) {
				TraceLog.println(TraceLog.WARNER,
								 getName() + ":receive()"
								 + " is called, but no data.",this);
				pm.removeEvents("e02");
				return;
			}
		}
		// Restart the reader once it is stopped only by flow control, not by interrupt(). For
		// example, with high water 64 it resumes once fewer than 32768 bytes are buffered.
		if(!isInterrupted()
		   && (accepter.isWaiting()
			   || accepter.isSuspended())) {
			if(getHighWater() > 0
			   && size() < (getHighWater() * 1024) / 2) {
				TraceLog.println(TraceLog.INFORMATION,
								 getName() + ":*** accepter RESTART.",
								 this);
				accepter.resumeOrderly();
			}
		}
	}
	private void s03_None(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s03_None():" + getName(),this);
	}
	private void s03_e02(ProtocolMachineInfo pmi) {
		MessageExchangeEvent mee = null;
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s03_e02():" + getName(),this);
		mee = new MessageExchangeEvent(this);
		fireMessageArrived(mee);
        // For example, with high water 64 the reader is suspended once more than 65536 bytes wait
        // unread. The check comes after the listeners are notified, so they may drain the data
        // first.
        if(getHighWater() > -1
		   && size() > (getHighWater() * 1024)) {
			TraceLog.println(TraceLog.INFORMATION,
				getName() + ":*** accepter SUSPEND."
				+ "size=" + size() + ",HW=" + getHighWater(),
				this);
            accepter.suspendOrderly();
        }
		TraceLog.println(TraceLog.SYSTEM_2,
			"RETURN s03_e02():" + getName(), this);
	}
	private void s03_e03(ProtocolMachineInfo pmi) {
		SessionEvent se = null;
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s03_e03():" + getName(),this);
		// The peer dropped an open session: mark it disconnected and enter s99. Resources stay
		// until close() or reset() calls closeSession.
		setConnected(false);
		pm.setStatus("s99");
		se = new SessionEvent(this,new DisconnectException("session disconnect."));
		fireSessionError(se);
	}
    private void s03_eTT(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s03_eTT():" + getName(),this);
    }
	private void s04_eUS3(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s04_eUS3():" + getName(),this);
		// do nothing.
	}
	private void s04_eUS5(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s04_eUS5():" + getName(),this);
		// do nothing.
	}
	private void s04_eUS6(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s04_eUS6():" + getName(),this);
		// do nothing.
	}
	private void s04_eUS7(ProtocolMachineInfo pmi)
		 throws DException {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s04_eUS7():" + getName(),this);
		closeSession(pmi);
		pm.setStatus("s00");
	}
	/**
	 * Reached when s03_eUS3 marked a client's pmi continuous: closes at once. For a server it does
	 * nothing and waits for e03 or eTT.
	 */
	private void s04_None(ProtocolMachineInfo pmi)
		 throws DException {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s04_None():" + getName(),this);
		if(!isServer()) {
			pm.setStatus("s00");
			closeSession(pmi);
			fireSessionClosed(new SessionEvent(this,"session closed."));
		}
    }
	private void s04_e01(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s04_e01():" + getName(),this);
		// do nothing.
	}
    private void s04_e02(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s04_e02():" + getName(),this);
		// do nothing.
    }
	private void s04_e03(ProtocolMachineInfo pmi)
		 throws DException {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s04_e03():" + getName(),this);
		closeSession(pmi);
		setInterrupted(false);
		pm.setStatus("s00");
		fireSessionClosed(new SessionEvent(this,"session closed."));
	}
    private void s04_eTT(ProtocolMachineInfo pmi)
		 throws DException {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s04_eTT():" + getName(),this);
		closeSession(pmi);
		setInterrupted(false);
		pm.setStatus("s00");
		fireSessionClosed(new SessionEvent(this,"session closed."));
    }
	private void s99_eUS3(ProtocolMachineInfo pmi)
		 throws DException {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s99_eUS3():" + getName(),this);
		closeSession(pmi);
		setInterrupted(false);
		pm.setStatus("s00");
		fireSessionClosed(new SessionEvent(this,"session closed."));
	}
	private void s99_eUS5(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s99_eUS5():" + getName(),this);
		// do nothing
	}
	private void s99_eUS6(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s99_eUS6():" + getName(),this);
		// do nothing
	}
	private void s99_eUS7(ProtocolMachineInfo pmi)
		 throws SessionException {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s99_eUS7():" + getName(),this);
		closeSession(pmi);
		setInterrupted(false);
		pm.setStatus("s00");
	}
    private void s99_eUM1(ProtocolMachineInfo pmi)
		    throws SessionException {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s99_eUM1():" + getName(),this);
		// Any send after a failure fails at once instead of writing to a dead socket.
		throw new DisconnectException("SocketLayer s99_eUM1.");
    }
    private void s99_None(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s99_None():" + getName(),this);
	}
    private void s99_e01(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s99_e01():" + getName(),this);
    }
    private void s99_e02(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s99_e02():" + getName(),this);
    }
    private void s99_e03(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s99_e03():" + getName(),this);
    }
    private void s99_eTT(ProtocolMachineInfo pmi) {
		TraceLog.println(TraceLog.SYSTEM_1,
						 "CALLED s99_eTT():" + getName(),this);
	}
	/**
	 * pmi is not used, so finalize can pass null. A connected reader is stopped through
	 * stopOrderly. A reader still blocked in connect or accept is only released by setting
	 * accepter to null, and it exits when that call fails or returns.
	 */
	private synchronized void closeSession(ProtocolMachineInfo pmi) throws SessionException {
		if(accepter != null) {
			if(accepter.isAlive()) {
				if(!isCallWaiting() && !isCalling()) {
					accepter.stopOrderly();
					TraceLog.println(TraceLog.INFORMATION,
							getName() + ":Stopping of accepter(ORDERLY).",
							this);
				}
				else {
					TraceLog.println(TraceLog.INFORMATION,
							getName() + ":Stopping of accepter.(FORCE)",
							this);
				}
			}
			// Set to null before the streams close, so the read failure this causes is taken in
			// run() as a stop and not as e03.
			accepter = null;
		}
		setConnected(false);
		setCalling(false);
		setCallWaiting(false);
		closeStream();
		// For a server, closing ss also makes a pending accept throw.
		if(isServer()) {
			try {
				if(ss != null) {
					ss.close();
					ss = null;
				}
			}catch(IOException e) {
				throw new SessionException(e,"ServerSocket close exception.");
			}
		}
		clearReceiveData();
		assembly.clear();
		// Drops any events still queued in the engine, so none reaches the next session.
		pm.clear();
		timer.cancelTimer();
		TraceLog.println(TraceLog.INFORMATION,
				 getName() + ": closeSession() finished.",this);
	}
	/**
	 * Closes the socket, then each stream, and sets each field to null. Other exceptions are
	 * printed and ignored so that every resource is attempted, but an Error is rethrown at once.
	 */
	private void closeStream() {
		TraceLog.println(TraceLog.INFORMATION,
						 getName() + ": closeStream started.",this);
		if(soc != null) {
			TraceLog.println(TraceLog.INFORMATION,
				getName() + ": Socket closing...",this);
			try {
				soc.close();
			}catch(Throwable th) {
				th.printStackTrace();
				if(th instanceof Error)
				   throw (Error)th;
			}
			soc = null;
		}
		if(bis != null) {
			TraceLog.println(TraceLog.INFORMATION,
				getName() + ": Socket InputStream closing...",this);
			try {
				bis.close();
			}catch(Throwable th) {
				th.printStackTrace();
				if(th instanceof Error)
				   throw (Error)th;
			}
			bis = null;
		}
		if(bos != null) {
			TraceLog.println(TraceLog.INFORMATION,
				getName() + ": Socket OutputStream closing...",this);
			try {
				bos.close();
			}catch(Throwable th) {
				th.printStackTrace();
				if(th instanceof Error)
				   throw (Error)th;
			}
			bos = null;
		}
		TraceLog.println(TraceLog.INFORMATION,
						 getName() + ": closeStream() finished.",this);
	}
	/**
	 * Reports the state and the pending event that have no handler.
	 */
	private void invalidCall()
		 throws DException {
		TraceLog.println(TraceLog.WARNER,
						 "CALLED invalidCall():" + getName(),this);
		throw new InvalidCallingException("Invalid method calling."
										  + "status=" + pm.getStatus()
										  + ",event=" + pm.lookEvent());
	}
    /**
     * Every failure path ends here: cancel the timer, enter s99 and fire one session error. An
     * exception that is not a DException is wrapped as the detail of a SessionException.
     */
    private void error(Exception e) {
		SessionEvent se = null;
		TraceLog.println(TraceLog.WARNER,getName() + ":***ERROR[" + e + "]",this);
		timer.cancelTimer();
		pm.setStatus("s99");
		if(e instanceof DException) 
		   se = new SessionEvent(this,(DException)e);
		else {
			SessionException sex = new SessionException();
			sex.setDetail(e);
			se = new SessionEvent(this,sex);
		}
		fireSessionError(se);
	}
	/**
	 * Exceptions from closeSession are ignored, so the engine is still finalized.
	 */
	public void finalize() {
		try { closeSession(null); }catch(Exception e){}
		pm.finalize();
		pm = null;
		try { super.finalize(); }catch(Throwable e) {}
	}
	/**
	 * Null before a connection is made and after closeStream.
	 */
	public Socket getSocket() {
		return soc;
	}
	public String toString() {
		String buf = super.toString() + "\n";
		buf += "SocketLayer[" + "highWater=" + getHighWater()
			 + ",bufSize=" + getBufferSize()
			 + ",backlog=" + getBacklog() + "]";
		return buf;
	}
}
