/*
 * Wraps a socket that carries Java object streams for request/response calls to a remote peer. The
 * client constructors connect, send this side's AOMChannelInfo and read the peer's, either
 * directly or through an AOMChannel_FA helper when an AOMChannelFactory is registered; the
 * protected constructor wraps an accepted socket. A call writes an AOMRequest and reads one
 * AOMResponse, then returns its result or throws its exception, with variants that wait without
 * limit, use an adaptive timeout with retries, or use a fixed timeout. The call methods
 * synchronize on the channel, so concurrent calls do not interleave their requests and responses.
 */
package vic.jplan.sys;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

import vic.jplan.util.FilteredObjectInputStream;

public class AOMChannel {
  /**
   * This is read once, when the class initializes, so a factory takes effect only if it was
   * constructed before AOMChannel is first used.
   */
  private static AOMChannelFactory fa = AOMChannelFactory.getCurrentFactory();
  /**
   * Per-attempt read timeout in milliseconds for the retrying call, used until a response time has
   * been measured.
   */
  private int initTimer = 180000; // 3 min
  /**
   * Largest total wait in milliseconds measured by the retrying call; once it is non-zero it
   * replaces initTimer as the per-attempt timeout.
   */
  private int responseTime = 0;
  private int RetryCount = 3;
  private AOMChannelInfo remote = null;
  private Socket ss;
  private ObjectOutputStream oo;
  private ObjectInputStream oi;

  public AOMChannel(AOMInetAddress addr,
                    String type) throws IOException, ClassNotFoundException {
    AOMChannelInfo ch = null;
    if (AOM.DefaultChannelInfo == null) {
      ch = new AOMChannelInfo(type, -1);
    }else {
      ch = AOM.DefaultChannelInfo.getDefaultChannelInfo(type);
    }
    if(fa == null) {
      ss = new Socket(addr.getHostAddress(), addr.getPort());
      try {
        // The output stream is created and the info written before the ObjectInputStream is
        // constructed, because that constructor blocks until the peer's stream header arrives.
        oo = new ObjectOutputStream(ss.getOutputStream());
        oo.writeObject(ch);
        oi = new ObjectInputStream(ss.getInputStream());
        remote = (AOMChannelInfo)oi.readObject();
      }
      catch(IOException ioe) {
        // When the handshake fails the socket is closed before the exception is rethrown, so the
        // caller gets no half-open connection; a ClassCastException means the peer replied with
        // something other than AOMChannelInfo.
        try {
          ss.close();
          ss = null;
        }
        catch(Exception ex){
        }
        throw ioe;
      }
      catch(ClassNotFoundException | ClassCastException cne) {
        try {
          ss.close();
          ss = null;
        }
        catch(Exception ex){
        }
        throw cne;
      }
    }
    else{
      // The helper connects and runs the handshake, and this channel takes over its socket and
      // streams before destroy is called on the helper.
      AOMChannel_FA x = fa.getChannel();
      remote = x.connectTo(addr,type);
      ss = x.getSocket();
      oi = x.getObjectInputStream();
      oo = x.getObjectOutputStream();
      x.destroy();
      x = null;
    }
  }

  public AOMChannel(AOMInetAddress addr, AOMInetAddress localAddr,
                    String type) throws IOException, ClassNotFoundException {
    AOMChannelInfo ch = null;
    if (AOM.DefaultChannelInfo == null) {
      ch = new AOMChannelInfo(type, -1);
    }else {
      ch = AOM.DefaultChannelInfo.getDefaultChannelInfo(type);
    }
    // Binds the local end to localAddr's host and port before connecting.
    ss = new Socket(addr.getHostAddress(), addr.getPort(),InetAddress.getByName(localAddr.getHostAddress()),localAddr.getPort());
    try {
      oo = new ObjectOutputStream(ss.getOutputStream());
      oo.writeObject(ch);
      oi = new ObjectInputStream(ss.getInputStream());
      remote = (AOMChannelInfo)oi.readObject();
    }
    catch(IOException ioe) {
      try {
        ss.close();
        ss = null;
      }
      catch(Exception ex){
      }
      throw ioe;
    }
    catch(ClassNotFoundException | ClassCastException cne) {
      try {
        ss.close();
        ss = null;
      }
      catch(Exception ex){
      }
      throw cne;
    }
  }

  public AOMChannel(AOMInetAddress addr,
                    String type, int timeout) throws IOException, ClassNotFoundException {
    AOMChannelInfo ch = null;
    if (AOM.DefaultChannelInfo == null) {
      ch = new AOMChannelInfo(type, -1);
    }else {
      ch = AOM.DefaultChannelInfo.getDefaultChannelInfo(type);
    }
    ss = new Socket(addr.getHostAddress(), addr.getPort());
    try {
      // The timeout limits only the handshake reads; once the peer's info has been read it is
      // reset to 0, which means no limit.
      ss.setSoTimeout(timeout);
      oo = new ObjectOutputStream(ss.getOutputStream());
      oo.writeObject(ch);
      AOM.trace(AOM.INFO, null, "AOMChannel New ObjectInputStream ......");
      oi = new ObjectInputStream(ss.getInputStream());
      AOM.trace(AOM.INFO, null, "AOMChannel readObject ......");
      remote = (AOMChannelInfo)oi.readObject();
      AOM.trace(AOM.INFO, null, "AOMChannel connected.");
    }
    catch(IOException ioe) {
      try {
        ss.close();
        ss = null;
      }
      catch(Exception ex){
      }
      throw ioe;
    }
    catch(ClassNotFoundException | ClassCastException cne) {
      try {
        ss.close();
        ss = null;
      }
      catch(Exception ex){
      }
      throw cne;
    }
    ss.setSoTimeout(0);
  }

  public AOMChannel(AOMInetAddress addr,AOMInetAddress localAddr,
                    String type, int timeout) throws IOException, ClassNotFoundException {
    AOMChannelInfo ch = null;
    if (AOM.DefaultChannelInfo == null) {
      ch = new AOMChannelInfo(type, -1);
    }else {
      ch = AOM.DefaultChannelInfo.getDefaultChannelInfo(type);
    }
    ss = new Socket(addr.getHostAddress(), addr.getPort(),InetAddress.getByName(localAddr.getHostAddress()),localAddr.getPort());
    try {
      ss.setSoTimeout(timeout);
      oo = new ObjectOutputStream(ss.getOutputStream());
      oo.writeObject(ch);
      AOM.trace(AOM.INFO, null, "AOMChannel New ObjectInputStream ......");
      oi = new ObjectInputStream(ss.getInputStream());
      AOM.trace(AOM.INFO, null, "AOMChannel readObject ......");
      remote = (AOMChannelInfo)oi.readObject();
      AOM.trace(AOM.INFO, null, "AOMChannel connected.");
    }
    catch(IOException ioe) {
      try {
        ss.close();
        ss = null;
      }
      catch(Exception ex){
      }
      throw ioe;
    }
    catch(ClassNotFoundException | ClassCastException cne) {
      try {
        ss.close();
        ss = null;
      }
      catch(Exception ex){
      }
      throw cne;
    }
    ss.setSoTimeout(0);
  }

  protected AOMChannel(Socket s) throws IOException, ClassNotFoundException {
    ss = s;
    // On the accepting side the input stream is created first, which matches the connecting
    // constructors that write their header before they read; reads go through
    // FilteredObjectInputStream.
    oi = new FilteredObjectInputStream(ss.getInputStream());
    oo = new ObjectOutputStream(ss.getOutputStream());
  }

  public final void close() {
    // Each close is tried separately and its errors are ignored, so the socket is closed even if a
    // stream fails. The fields are nulled afterwards, so any later use of this channel throws
    // NullPointerException.
    try {
      oo.close();
    }
    catch (Exception ex) {}
    try {
      oi.close();
    }
    catch (Exception ex) {}
    try {
      ss.close();
    }
    catch (Exception ex) {}
    ss = null;
    oo = null;
    oi = null;
  }

  public final Object readObject() throws IOException, ClassNotFoundException {
     return oi.readObject();
  }

  public final void writeObject(Object o) throws IOException{
    oo.writeObject(o);
    // reset clears the stream's record of objects already sent, so an object written again carries
    // its current state instead of a back-reference, and the record does not keep growing.
    oo.reset();
  }

  /**
   * Waits for the response with no limit other than any socket timeout set through setSoTimeout.
   */
  final public synchronized Object call(String SrvName,
                                        Object[] objects) throws Exception {

	  oo.writeObject(new AOMRequest(SrvName, objects));
      oo.reset();
      AOM.trace(AOM.INFO, null, "AOMChannel#call(" + remote.getType()
                            + ")[" + SrvName + ":infinite]");
      AOMResponse r = (AOMResponse) oi.readObject();
      AOM.trace(AOM.INFO, null, "AOMChannel#done(" + remote.getType()
                            + ")[" + SrvName + ":infinite]");
      if (r.isOK()) {
        return r.getResult();
      }
      else {
        throw r.getException();
      }
  }

  /**
   * Non-positive values are ignored.
   */
  final public synchronized void setBaseTimer(int t){
    if(t > 0){
      initTimer = t;
    }
  }

  final public synchronized void setRetryCount(int c){
    // A negative count is clamped to 0, which means a single attempt.
    if(c < 0){
      RetryCount = 0;
    }
    else{
      RetryCount = c;
    }
  }

  final public int getRetryCount(){
    return RetryCount;
  }
  final public int getTimeoutValue(){
    if(responseTime != 0){
      return responseTime;
    }
    return initTimer;
  }

  final public synchronized Object call(String SrvName,
                                        Object[] objects, boolean timeout) throws Exception {

    oo.writeObject(new AOMRequest(SrvName, objects));
    oo.reset();
    AOMResponse r = null;
    String msg = remote.getType() + ")[" + SrvName;
    // Adaptive mode: each attempt waits t ms, and a timeout is retried up to RetryCount more
    // times, so with the defaults the call gives up after (3+1)*180000 = 720000 ms. total adds up
    // every timed-out wait plus the duration of the final read.
    if(timeout){
      int total = 0;
      int t = (responseTime == 0) ? initTimer : responseTime;
      ss.setSoTimeout(t);
      for(int i = 0; ;){
        long b = System.currentTimeMillis();
        try{
          AOM.trace(AOM.INFO, null, "AOMChannel#call(" + msg + "(" + i + "/" + RetryCount + "):" + t + "ms]");
          r = (AOMResponse) oi.readObject();
          AOM.trace(AOM.INFO, null, "AOMChannel#done(" + msg + "(" + i + "/" + RetryCount + "):" + t + "ms]");
        }catch(InterruptedIOException wt){
          total += t;
          if(i < RetryCount){
            i++;
            continue;
          }
          else{
            ss.setSoTimeout(0);
            AOM.trace(AOM.WARNING, null, "AOMChannel#timeout(" + msg + "(" + RetryCount + "+1)" +
              "*" + t + "=" + ((RetryCount+1)*t) + "ms]");
            throw wt;
          }
        }catch(Exception ex){
          // Any other failure, including a ClassCastException from an unexpected reply, clears the
          // timeout and is rethrown without a retry.
          ss.setSoTimeout(0);
          AOM.trace(AOM.WARNING, null, "AOMChannel#error(" + msg + "(" + i + "+1)*" + t + "=" + ((i+1)*t) + "ms]");
          throw ex;
        }
        // responseTime only grows: for example, one 180000 ms timeout followed by a reply after
        // 5000 ms gives total 185000, which becomes the per-attempt timeout of later calls.
        total += (int)(System.currentTimeMillis() - b);
        ss.setSoTimeout(0);
        if(responseTime < total){
          responseTime = total;
        }
        break;
      }
    }
    else{
      AOM.trace(AOM.INFO, null, "AOMChannel#call(" + msg + ":N/A]");
      r = (AOMResponse) oi.readObject();
      AOM.trace(AOM.INFO, null, "AOMChannel#done(" + msg + ":N/A]");
    }
    if (r.isOK()) {
      return r.getResult();
    }
    else {
      throw r.getException();
    }
  }
  final public synchronized Object call(String SrvName,
                                        Object[] objects, int timeout) throws Exception {

    return call(SrvName,objects,timeout,null);
  }

  final public synchronized Object call(String SrvName,
                                        Object[] objects, int timeout,String to) throws Exception {

    oo.writeObject(new AOMRequest(SrvName, objects));
    oo.reset();
    AOMResponse r = null;
    // A negative timeout becomes 0, which Socket treats as no limit; on every path the timeout is
    // reset to 0 after the read.
    int t = (timeout < 0) ? 0 : timeout;
    // to appears only in the trace text; for example, type "X", to "B", service "s" and 500 ms
    // give "X-B)[s:500ms]".
    String msg = remote.getType() + ((to == null) ? "" : "-" + to) + ")[" + SrvName + ":" + t + "ms]";
    try{
      ss.setSoTimeout(t);
      AOM.trace(AOM.INFO, null, "AOMChannel#call(" + msg);
      r = (AOMResponse) oi.readObject();
      AOM.trace(AOM.INFO, null, "AOMChannel#done(" + msg);
      ss.setSoTimeout(0);
    }catch(InterruptedIOException wt){
      AOM.trace(AOM.WARNING, null, "AOMChannel#timeout(" + msg);
      try {
        ss.setSoTimeout(0);
      }
      catch (Exception ex) {}
      throw wt;
    }catch(Exception ex){
      AOM.trace(AOM.WARNING, null, "AOMChannel#error(" + msg);
      try {
        ss.setSoTimeout(0);
      }
      catch (Exception ex2) {}
      throw ex;
    }
    if (r.isOK()) {
      return r.getResult();
    }
    else {
      throw r.getException();
    }
  }

  public final AOMChannelInfo getRemote() {
    return remote;
  }

  protected final void setRemote(AOMChannelInfo chi) {
    remote = chi;
  }

  /**
   * remote is set by the connecting constructors, while a channel built from an accepted socket
   * has it only after setRemote.
   */
  public final String getType() {
    return remote.getType();
  }

  public String toString() {
      return ss.toString();
  }

  public InetAddress getRemoteInetAddress() {
      return ss.getInetAddress();
  }

  public int getSoLinger() throws SocketException {
      return ss.getSoLinger();
  }

  public void setSoLinger(boolean on, int val) throws SocketException {
      ss.setSoLinger(on,val);
  }

  public synchronized int getSoTimeout() throws SocketException {
      return ss.getSoTimeout();
  }

  public synchronized void setSoTimeout(int timeout) throws SocketException {
      ss.setSoTimeout(timeout);
  }

  public void setTcpNoDelay(boolean on) throws SocketException {
      ss.setTcpNoDelay(on);
  }

  public boolean getTcpNoDelay() throws SocketException {
      return ss.getTcpNoDelay();
  }
}
