/*
 * Launches one server as a separate JVM process and watches it until the process ends. The
 * constructor copies the server's settings into AOM.def under its AOM directory, removes leftover
 * stop files, builds the command line, spawns the process and then starts this thread. run()
 * closes the child's streams, waits for it to exit and reports the outcome to the owning
 * AOMServerObject under that object's lock, possibly starting it again. stop() ends the server
 * through a stop file or a remote "stopS" call, kill() destroys the process, and run() drops its
 * rp and so references when it finishes.
 */
package vic.jplan.sys;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;

final class AOMServerMonitor extends Thread
{
private Process rp = null;
private String[] ExecFile = null;
private String id = null;
private AOMServerObject so = null;
private boolean stopped = false;
private boolean killed = false;

/**
 * Shared by all monitors: getExecFileName hands out EX1 to EX32 in turn, then wraps back to 1.
 */
private static int ExecFileNo = 1;

/**
 * onlyContainer is passed to the child as -Daom.cont.only. On any failure the thread is still
 * started with stopped set, so run() returns at once, and the exception is rethrown;
 * AOMServerObject.start then records ERROR.
 */
protected AOMServerMonitor(AOMServerObject so,boolean onlyContainer) throws Exception
{
String AOMDir;
String ClassPath;
String WorkDir;
AOMExtendServerProperty exp;

try {
  this.id = so.toString();
  exp = so.getAOMExtendServerProperty();
  AOMDir = exp.getAOMProperty("AOMDir").getStringValue();
  WorkDir = exp.getAOMProperty("WorkDir").getStringValue();
  ClassPath = exp.getAOMProperty("CLASSPATH").getStringValue();

  // Both steps run before the process is spawned, so a stop file left in AOMDir is gone by the
  // time the new server starts.
  syncSYS(AOMDir,exp);
  deleteStopFiles(AOMDir);
  // build the command line
  makeExecFile(AOMDir,WorkDir,ClassPath,onlyContainer);

  // On UNIX the child runs in WorkDir; on Windows the directory is passed as the "-work" argument
  // instead, and the child keeps this JVM's current directory.
  if (AOMOSType.isUNIX())
    this.rp = Runtime.getRuntime().exec(this.ExecFile,null,new File(WorkDir));
  else this.rp = Runtime.getRuntime().exec(this.ExecFile);

  this.setName("AOMServerMonitor:" + so);
  // so is set only after a successful spawn; on failure it stays null, which run() never reaches
  // because stopped is set.
  this.so = so;
  }catch(Exception e){ this.stopped=true; this.start(); throw e; }

  this.start();
}
/**
 * create exec command line
 */
private void makeExecFile(String adir,String wdir,String cpath,boolean onlyContainer) throws Exception
{
int i;
String epath;
String endorsedlib;
ArrayList execfile = new ArrayList();

  execfile.add(AOMNormalAgent.JcmdName);

  if (AOMOSType.isWindowsNT() || AOMOSType.isWindows95()) {
    execfile.add(AOMJVMType.getType());
    execfile.add("-work");
    execfile.add(wdir);
    execfile.add("-Xrs");
  }
  else if (AOMOSType.isUNIX()) {
    execfile.add(AOMJVMType.getType());
  }
  else throw new Exception("invalid OS type.");


  execfile.add("-Did=" + this.id);
  execfile.add("-DAOM.RootDir=" + adir);
  execfile.add(onlyContainer ? "-Daom.cont.only=true" : "-Daom.cont.only=false");

  // java.endorsed.dirsが設定されていれば引き継ぐ
  endorsedlib = System.getProperty("java.endorsed.dirs");
  if (endorsedlib != null && endorsedlib.length() != 0)
    execfile.add("-Djava.endorsed.dirs=" + endorsedlib);

  execfile.add("-classpath");
  // A null or empty CLASSPATH setting falls back to this JVM's own class path.
  epath = (cpath == null || cpath.length()==0) ? System.getProperty("java.class.path") : cpath;

  execfile.add(epath);

  // JVM options must come before the main class name, since anything after it is passed to the
  // program as arguments.
  loadJVMOption(this.id,adir,execfile);

  execfile.add("vic.jplan.sys.AOMServerMain");

  this.ExecFile = (String[])execfile.toArray(new String[0]);

  // trace
  StringBuffer sb = new StringBuffer(2048);
  for (i=0; i<this.ExecFile.length; i++) { sb.append(this.ExecFile[i]).append(" "); }

  AOM.trace(AOM.INFO,null,new String(sb));
}
/**
 * jvm起動のときのスイッチ定義ファイル jvmoption.defからJVMにセットするスイッチ情報を取り込む
 */
private void loadJVMOption(String name,String AOMDir,ArrayList execfile)
{
FileInputStream fis;
BufferedReader br;
InputStreamReader isr;
File f;
String line;
boolean doPreferIpv6 = false;

  f = new File(AOMDir,"jvmoption.def");
  if (f.exists()) {
    fis = null;
    isr = null;
    br = null;
    try {
      fis = new FileInputStream(f);
      isr = new InputStreamReader(fis);
      br = new BufferedReader(isr);
      line = null;
      while ((line=br.readLine()) != null) {
        if (line.length() == 0) continue;
        // Any line starting with this prefix suppresses the IPv4 default, whatever value it sets.
        if (line.startsWith("-Djava.net.preferIPv6Stack"))
          doPreferIpv6=true;
        execfile.add(line);
        AOM.trace(AOM.INFO,null,name + " Loaded extra jvmoption " + line);
      }
    } catch(Exception ex) {
      AOM.trace(AOM.INFO,ex,name + " jvmoption load failed.");
    } finally {
      if (br != null) try { br.close(); } catch (Exception e) {}
      if (isr != null) try { isr.close(); } catch (Exception e) {}
      if (fis != null) try { fis.close(); } catch (Exception e) {}
    }
  }

  // process default setting
  if (!doPreferIpv6) loadDefJVMOption("-Djava.net.preferIPv4Stack=","true",execfile);

  loadDefJVMOption("-Xmx","64m",execfile);
}
/**
 * add nm+def unless an option starting with nm is already present
 */
private void loadDefJVMOption(String nm,String def,ArrayList execfile)
{
int i;
String line;
for (i=0; i<execfile.size(); i++) {
  line = execfile.get(i).toString();
  if (line.startsWith(nm)) break;
}
if (i==execfile.size())
  execfile.add(nm + def);

}
/**
 * Deletes only regular files named exactly normal.stop or force.stop directly in dir, the names
 * stop() writes for f "normal" or "force". A missing or unreadable dir makes list() return null,
 * and nothing is deleted.
 */
private void deleteStopFiles(String dir)
{
int i;
File f;
String[] l;

  l = new File(dir).list();
  if (l == null) return;

  for (i=0; i<l.length; i++) {
    f = new File(dir,l[i]);
    if (f.isFile()) {
      if ("normal.stop".equals(l[i]) ||
          "force.stop".equals(l[i]))
        f.delete();
    }
  }
}
/**
 * Loads AOM.def from dir, and for AOMDomainName, AOMName, AOPackageName and the RootAOM, DomainAOM
 * and IOSync booleans updates the existing entry with exp's value or adds exp's property when the
 * entry is absent, then writes the file back to the same path. AOMServer takes its value from a
 * newly built String property, not from exp.
 */
private void syncSYS(String dir,AOMExtendServerProperty exp) throws Exception
{
AOMSystemProperty_NA aomp;
SYSProperty sysp;
AOMProperty ap0;
AOMProperty ap1;

  //
  // update AOM.def
  //
  aomp = new AOMSystemProperty_NA(new File(dir,"AOM.def").getPath());
  sysp = aomp.getSYSProperty();
  ap0 = ap1 = null;
  ap0 = exp.getAOMProperty("AOMDomainName");
  ap1 = sysp.getAOMProperty("AOMDomainName");
  if (ap1 != null) ap1.setProperty(ap0.getStringValue());
  else sysp.addAOMProperty(ap0);

  ap0 = exp.getAOMProperty("AOMName");
  ap1 = sysp.getAOMProperty("AOMName");
  if (ap1 != null) ap1.setProperty(ap0.getStringValue());
  else sysp.addAOMProperty(ap0);

  ap0 = new AOMProperty("AOMServer",AOMProperty.String);
  ap1 = sysp.getAOMProperty("AOMServer");
  if (ap1 != null) ap1.setProperty(ap0.getStringValue());
  else sysp.addAOMProperty(ap0);

  ap0 = exp.getAOMProperty("AOPackageName");
  ap1 = sysp.getAOMProperty("AOPackageName");
  if (ap1 != null) ap1.setProperty(ap0.getStringValue());
  else sysp.addAOMProperty(ap0);

  ap0 = exp.getAOMProperty("RootAOM");
  ap1 = sysp.getAOMProperty("RootAOM");
  if (ap1 != null) ap1.setProperty(ap0.getBooleanValue());
  else sysp.addAOMProperty(ap0);

  ap0 = exp.getAOMProperty("DomainAOM");
  ap1 = sysp.getAOMProperty("DomainAOM");
  if (ap1 != null) ap1.setProperty(ap0.getBooleanValue());
  else sysp.addAOMProperty(ap0);

  ap0 = exp.getAOMProperty("IOSync");
  ap1 = sysp.getAOMProperty("IOSync");
  if (ap1 != null) ap1.setProperty(ap0.getBooleanValue());
  else sysp.addAOMProperty(ap0);

  aomp.write(new File(dir,"AOM.def").getPath());
}
private synchronized String getExecFileName()
{
  // The counter is reset once it passes 32 and then post-incremented, so EX32 is followed by EX1.
  if (AOMServerMonitor.ExecFileNo > 32) AOMServerMonitor.ExecFileNo=1;
  return "EX" + Integer.toString(AOMServerMonitor.ExecFileNo++);
}
/**
 * Blocks in waitFor until the child exits, however it ends, after closing the three pipes to it.
 */
public void run()
{
boolean r;

  if (this.stopped) return;
  if (this.killed) return;

  try { this.rp.getInputStream().close(); } catch (Exception e) {}
  try { this.rp.getErrorStream().close(); } catch (Exception e) {}
  try { this.rp.getOutputStream().close(); } catch (Exception e) {}
  try { this.rp.waitFor(); } catch (Exception e) {}
  
  if (this.killed) {
    this.rp = null;
    this.so = null;
    return;
  }

  r = false;
  // An exit not preceded by stop() is recorded as ERROR and may lead to a restart; an exit during
  // a stop becomes PASSIVE. setStatus_X also clears so's monitor, address and stopping flag, so
  // start() is allowed again.
  synchronized(this.so) {
    if (!this.so.isInStopping()) {
      this.so.setStatus_X(AOMServerProperty.ERROR);

      // True only when RestartFlag is set and offInStart has already run, so a process that dies
      // before finishing startup is not restarted.
      r = this.so.getRestart();
    } else this.so.setStatus_X(AOMServerProperty.PASSIVE);
  }
  ProtectAOMAgentMain.na.removeAOMServerAddress(this.so.getAOMServerProperty());

  if (r) {
    // 3秒待つ
    try { Thread.sleep(3000); } catch (Exception e){}
    // Always a full start, not container-only, whatever this monitor was created with; start()
    // builds a new monitor, so this thread only clears its own references afterwards.
    this.so.start(false);
  }

  this.rp = null;
  this.so = null;
}
/**
 * プロセスを即キルする
 */
protected void kill() throws Exception
{
	switch(AOMOSType.getOSType()) {
	case AOMOSType.UNIX:
		this.rp.destroy();
		break;
	case AOMOSType.WindowsNT:
	case AOMOSType.Windows95:
		this.rp.destroy();
		break;
	default:
		break;
	}
}
/**
 * Without an address, as when the server never finished starting, writes f + ".stop" into dir.
 * Otherwise calls stopS with f over a "UN" channel. Errors on either path are only traced, so the
 * caller still counts the stop as issued.
 */
protected void stop(String f,AOMInetAddress addr,String dir)
{
AOMChannel sch;
AOMInetAddress iAddr;
Object[] para;
File sf;
PrintWriter pw;

  if (addr == null) {
    // 起動に失敗した場合とか
    try {
      sf = new File(dir,f + ".stop");
      pw = new PrintWriter(new FileOutputStream(sf));
      pw.println("stop file");
      pw.close();
    } catch (Exception e) {
      AOM.trace(AOM.WARNING,e,"AOMServerMonitor#stop(" + f + ") error.");
    }
  } else {
    try {
      // Only addr's port is used; a new address is built from it.
      iAddr = new AOMInetAddress(addr.getPort());
      sch = new AOMChannel(iAddr,"UN");
      AOM.trace(AOM.INFO,null,"AOMMServerMonitor#stop connect to " + iAddr);
      para = new Object[1];
      para[0] = f;
      try {
        sch.call("stopS",para);
      } finally {
        try { sch.close(); } catch (Exception e) {}
      }
      sch = null;
    } catch (Exception e) {
      AOM.trace(AOM.WARNING,e,"AOMServerMonitor#stop(" + f + ") error.");
    }
  }
}

}
