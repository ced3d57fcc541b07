/*
 * Listens on a server socket and turns each accepted connection into a channel served by a class
 * chosen by the type the peer asks for. The constructor binds the socket (port 0 lets the system
 * choose), records the listening info and starts itself as a maximum-priority daemon thread. run()
 * accepts until shutdown(). setup() swaps channel info with the peer, then loads drvPackageName +
 * "AOMServerChannel_" + type and hands it the channel, unless ChannelTypes excludes that type.
 */
package vic.jplan.sys;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public final class AOMSocketControl extends Thread
{
private ServerSocket ss;
/**
 * A non-null pkg replaces this; it must end with "." because the class name is appended directly.
 */
private String drvPackageName = "vic.jplan.sys.";
/**
 * Null accepts every channel type.
 */
private String[] ChannelTypes = null;
private InetAddress baddr = null;
private AOMChannelInfo cinfo=null;
private boolean stopped = false;

public AOMSocketControl(String pkg,int port) throws IOException
{
  super("AOMSocketControl");

  if (pkg != null) this.drvPackageName=pkg;

  this.init_x(port);
}
public AOMSocketControl(String pkg) throws IOException
{
  super("AOMSocketControl");

  if (pkg != null) this.drvPackageName=pkg;

  this.init_x(0);
}
public AOMSocketControl(String pkg,int port,String[] types) throws IOException
{
  super("AOMSocketControl");

  if (pkg != null) this.drvPackageName=pkg;
  this.ChannelTypes = types;

  this.init_x(port);
}
public AOMSocketControl(String pkg,InetAddress bindAddr,int port,String[] types) throws IOException
{
  super("AOMSocketControl");

  if (pkg != null) this.drvPackageName=pkg;
  this.ChannelTypes = types;
  this.baddr = bindAddr;

  this.init_x(port);
}
public AOMSocketControl(String pkg,String[] types) throws IOException
{
  super("AOMSocketControl");

  if (pkg != null) this.drvPackageName=pkg;
  this.ChannelTypes = types;

  this.init_x(0);
}
private void init_x(int port) throws IOException
{

  try{
    if (this.baddr == null) {
      this.ss = new ServerSocket(port);
      this.cinfo = new AOMChannelInfo("LS",this.ss.getLocalPort());
    } else {
      // Backlog of 50 pending connections, listening only on baddr.
      this.ss = new ServerSocket(port,50,this.baddr);
      this.cinfo = new AOMChannelInfo("LS",this.baddr,this.ss.getLocalPort());
    }
    AOM.trace(AOM.INFO,null,"AOMSocketControl Listener ok [" + this.cinfo.LStoString() + "]");
  } catch(IOException e) {
    AOM.trace(AOM.FATAL,e,"AOMSocketControl setup error !");
    throw e;
  }
  this.setPriority(Thread.MAX_PRIORITY);
  this.setDaemon(true);
  // Started only after cinfo is set, so getChannelInfo is valid as soon as construction returns.
  this.start();
}
public void run()
{
  while (!this.stopped) {
    this.accept();
  }
}
/**
 * stopped is set before the close, so the accept failure the close causes is taken as shutdown,
 * not as a fatal error.
 */
public void shutdown() 
{
  this.stopped = true;

	try{ this.ss.close(); }catch(Exception e){}
  this.ss = null;
}
public AOMChannelInfo getChannelInfo()
{
  return this.cinfo;
}
private void accept()
{
Socket s=null;

  // Any other accept failure ends the whole JVM with AOM.ERROR_EXIT_CODE.
  try{ s=this.ss.accept(); }catch(Exception e) {
    if (this.stopped) return;

    AOM.trace(AOM.FATAL,e,"AOMSocketControl accept error !");
  	System.exit(AOM.ERROR_EXIT_CODE);
  }
  // Connections accepted after AOM has stopped are closed at once.
  if (AOM.isStopped()) {
    try{s.close();}catch(Exception e){}
  } else this.setup(s);
}
/**
 * Socketチャネル使用の時に呼ばれる。 通信設定を行う。
 */
void setup(Socket s)
{
AOMChannel ch=null;
AOMChannelInfo remote=null;
AOMChannelInfo local=null;
Class c;

  try {
    ch = new AOMChannel(s);
    // The peer sends its info first and then receives this side's default info for its type; any
    // failure here closes the socket.
    remote = (AOMChannelInfo) ch.readObject();
    ch.setRemote(remote);
    local = this.cinfo.getDefaultChannelInfo(remote.getType());
    ch.writeObject(local);
  }catch(Exception e){
    AOM.trace(AOM.WARNING,e,"create AOMChannel error for socket " + s);
    try{s.close();}catch(Exception e2){}
    return;
  }

  if (this.isSupportedType(remote.getType())) {
    try {
      // For example, with the default package a peer of type "UN" loads
      // vic.jplan.sys.AOMServerChannel_UN.
      c = Class.forName(this.drvPackageName + "AOMServerChannel_" + remote.getType());
      ((AOMServerChannel) c.newInstance()).setup(ch);
      AOM.trace(AOM.INFO,null,this.drvPackageName + "AOMServerChannel_" + remote.getType() + " setup ok.[from " + s.getInetAddress() + "]");
    }catch(Exception e) {
      AOM.trace(AOM.WARNING,e,"AOMSocketControl accept error.");
      try{ch.close();}catch(Exception e2){}
    }
  }
  else {
    // An unsupported type is closed only after the handshake has completed.
    try{ch.close();}catch(Exception e){}
  }
}
private boolean isSupportedType(String type)
{
  if (this.ChannelTypes == null) return true;

  for (int i=0; i<this.ChannelTypes.length; i++) {
    if (this.ChannelTypes[i].equals(type)) return true;
  } 
  return false;
}

}
