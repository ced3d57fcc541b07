/*
 * Command-line administration tool for a set of agents that it reaches through AOMChannel calls.
 * main reads the first argument and either runs a one-shot action (stop, shutdown, dump) or opens
 * an interactive session. There are sessions for a normal agent's servers, for a master agent, and
 * for local setup from an AGENT.def directory. Every session reads input through getCmd, which
 * also handles q, end of input and '!' shell escapes. Remote actions name a method as a string and
 * pass an Object array. Shared instance state (mac, def_dir, MAModeOfStandby) is filled by setup
 * steps that must run before the command loops use it.
 */
package vic.jplan.sys;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Properties;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import vic.jplan.resource.FrRes;

/**
 * Each constructor runs its whole session, and most paths end with System.exit, so an instance is
 * used once. The fields carry state between a session's setup steps and its command loop.
 */
public class AOMAdmin
{


  /**
   * Source of the random delays used by the wait command; see getWaitTimer.
   */
  private Random rd = new Random();
  /**
   * Exclusive upper bound of a random wait in seconds, so getWaitTimer yields 0 to 29.
   */
  private static final int  maxWaitTimer = 30;

  /**
   * Runs the one-shot command that main picked. An unknown cmd matches no branch, and the
   * constructor simply returns. The shutdown and stop forms send a method name to the local normal
   * agent and end the process.
   */
  public AOMAdmin(String cmd, BufferedReader in)
  {
    if(cmd.equals("-na_shutdown"))
    {
      na_shutdown_cmd("shutdown");
    }
    else if(cmd.equals("-na_stop"))
    {
      na_shutdown_cmd("stopL");
    }
    else if(cmd.equals("-na_dump"))
    {
      na_dump_cmd(in);
    }
    else if(cmd.equals("-ma_dump"))
    {
      ma_dump_cmd(in);
    }
  }

  /**
   * Prints the extended properties of every server definition found through an AGENT.def
   * directory, one server per screen. The directory prompt repeats until loadAgentDef accepts it.
   * Passing false keeps loadAgentDef from connecting to a master agent, since only def_dir is
   * needed here.
   */
  private void na_dump_cmd(BufferedReader in)
  {
    File dir;
    while(true)
    {
      String path = getCmd(in,FrRes.getString("sys","CMD_NOMAL_DIR"));
      path = resolveDir(path);
      dir = new File(path);
      if(dir.isDirectory())
      {
        if(loadAgentDef(dir,false) >= 0)
        {
          break;
        }
      }
    }
    // loadAOMServers reads def_dir, which loadAgentDef has just set, so this call has to come
    // after the directory loop.
    AOMServerProperty [] serp = loadAOMServers();

    // u is the rule drawn above each header and l the one below it. Both start as '+' followed by
    // 79 dashes.
    char [] u = new char[80];
    u[0] = '+';
    for(int i = 1;i < u.length;i++)
    {
      u[i] = '-';
    }
    char [] l = new char[80];
    l[0] = '+';
    for(int i = 1;i < l.length;i++)
    {
      l[i] = '-';
    }
    for(int i = 0;i < serp.length;i++)
    {
      String Header = FrRes.getString("sys","HEDER_AOM") + serp[i].getServerName();
      int vlen = calcStringLength(Header);
      // Pads the header to an even display width. A width of 11 gets '|' and ' |' for a total of
      // 14, and a width of 10 gets '|' on each side for 12.
      if((vlen % 2) != 0) Header = "|" + Header + " |";
      else Header = "|" + Header + "|";
      // The rule is width-1 dashes plus "+", so it lines up with the header in display columns.
      // The arrays are widened when a header is wider than 81 columns.
      u = widen(u,calcStringLength(Header)-1);
      l = widen(l,calcStringLength(Header)-1);
      // calcStringLength counts display columns, and the rule is made of single-column chars, so
      // width-1 chars plus the closing '+' give the same width. For a 14-column header the rule is
      // '+', 12 dashes and '+'.
      System.out.println(new String(u,0,calcStringLength(Header)-1)+"+");
      System.out.println(Header);
      System.out.println(new String(l,0,calcStringLength(Header)-1)+"+");
      AOMExtendServerProperty exp = serp[i].getExtendServerProperty();
      // resetProperty is called before the properties are read out. What it does to them is
      // decided inside AOMExtendServerProperty.
      exp.resetProperty();
      AOMProperty [] x = exp.getAOMProperties();
      for(int j = 0;j < x.length;j++)
      {
        System.out.println(x[j]);
      }
      // There is no pause after the last server, so the command ends right after the last listing.
      // Answering q at a pause exits the process.
      if(i != serp.length-1)
      {
        pause(in,FrRes.getString("sys","QUES_CONTINUE"));
      }
    }
  }

  /**
   * Dumps saved agent and server state from a directory holding AgentInfo.ser and ServerInfo.ser.
   * Agents come first, one header each plus the mirror partner, and after a pause comes the server
   * list. The directory prompt repeats until an existing directory is named.
   */
  private void ma_dump_cmd(BufferedReader in)
  {
    File dir;
    while(true)
    {
      String path = getCmd(in,FrRes.getString("sys","OUT_MA_DIR"));
      path = resolveDir(path);
      dir = new File(path);
      if(dir.isDirectory()) break;
    }

    char [] u = new char[80];
    u[0] = '+';
    for(int i = 1;i < u.length;i++)
    {
      u[i] = '-';
    }
    char [] l = new char[80];
    l[0] = '+';
    for(int i = 1;i < l.length;i++)
    {
      l[i] = '-';
    }
    // A missing AgentInfo.ser gives an empty Vector, so no agents are shown and only the server
    // part can print.
    Vector ags = loadAOMAgent(dir);
    int sz = ags.size();
    for(int i = 0;i < sz;i++)
    {
      AOMAgentProperty ap = (AOMAgentProperty)ags.elementAt(i);
      String Header = FrRes.getString("sys","HEDER_AOM_NORMAL") + ap;
      int vlen = calcStringLength(Header);
      if((vlen % 2) != 0) Header = "|" + Header + " |";
      else Header = "|" + Header + "|";
      System.out.println(new String(u,0,calcStringLength(Header)-1)+"+");
      System.out.println(Header);
      System.out.println(new String(l,0,calcStringLength(Header)-1)+"+");
      // The partner found by findMirror replaces ap only for the mirror line. The loop takes the
      // next agent from ags, which is not changed.
      ap = findMirror(ags,ap);
      if(ap != null)  System.out.println("mirror="+ap);

      if(i != sz-1)
      {
        pause(in,FrRes.getString("sys","QUES_CONTINUE"));
      }
    }

    // A missing ServerInfo.ser returns null, which skips the server section and its pause.
    AOMRootProperty root = loadAOMServer(dir);
    if(root != null)
    {
      pause(in,FrRes.getString("sys","QUES_AOMSERVER"));
      AOMServerProperty [] serp = root.getAOMServerProperties();
      for(int i = 0;i < serp.length;i++)
      {
        System.out.println(serp[i]);
      }
    }
  }

  private AOMAgentProperty findMirror(Vector ags,AOMAgentProperty ap)
  {
    if(ap == null)  return null;
    if(ap.getMirrorRemote() == null)  return null;
    String r_addr = ap.getMirrorRemote().getHostAddress();
    int sz = ags.size();
    for(int i = 0;i < sz;i++)
    {
      AOMAgentProperty x = (AOMAgentProperty)ags.elementAt(i);
      if(x.getMirrorLocal() == null)  continue;
      String l_addr = x.getMirrorLocal().getHostAddress();
      if(l_addr.equals(r_addr)) return x;
    }
    return null;
  }

  /**
   * Reads the serialized AOMRootProperty from dir/ServerInfo.ser. A missing file returns null. Any
   * read or cast failure prints a message and ends the process with status 9, so the caller only
   * ever sees a value or null.
   */
  private AOMRootProperty loadAOMServer(File dir)
  {
    AOMRootProperty root = null;
    File f = new File(dir,"ServerInfo.ser");
    if(!f.isFile()) return null;
    ObjectInputStream oin = null;
    try
    {
      oin = new ObjectInputStream(new FileInputStream(f));
      root = (AOMRootProperty)oin.readObject();
    }
    catch(Exception e)
    {
      System.out.println("ServerInfo.ser read error.");
      System.exit(9);
    }
    try
    {
      oin.close();
    }
    catch(Exception e){}
    return root;
  }

  /**
   * Reads the serialized Vector from dir/AgentInfo.ser; callers cast its elements to
   * AOMAgentProperty. A missing file yields a new empty Vector rather than null, and a read
   * failure ends the process with status 9.
   */
  private Vector loadAOMAgent(File dir)
  {
    File f = new File(dir,"AgentInfo.ser");
    Vector AgentList = null;
    if(!f.isFile())
    {
      AgentList = new Vector();
      return AgentList;
    }
    ObjectInputStream oin = null;
    try
    {
      oin = new ObjectInputStream(new FileInputStream(f));
      AgentList = (Vector)oin.readObject();
    }
    catch(Exception e)
    {
      System.out.println("AgentInfo.ser read error.");
      System.exit(9);
    }
    try
    {
      oin.close();
    }
    catch(Exception e){}
    return AgentList;
  }

  /**
   * Sends cmd to the normal agent on the local host and then exits. It first tries the agent port
   * with an N_AGENT channel. If building that channel or the call throws, it tries the mirror port
   * with an N_INFO channel. The exit status is 0 when either call returns and 9 when both fail.
   */
  private void na_shutdown_cmd(String cmd)
  {
    InetAddress addr = null;
    AOMChannel ch = null;
    AOMInetAddress a_addr = null;
    // Set when the first attempt throws; the mirror port is tried only then.
    boolean inStandyBy = false;
    int exit_cd = 9;
    try
    {
      addr = AOMInetAddress.getLocalHost();
      a_addr = new AOMInetAddress(addr,AOM.AOM_NORMAL_AGENT_PORT);
      ch = new AOMChannel(a_addr,"N_AGENT");
      ch.call(cmd,null);
      exit_cd = 0;
    }
    catch(Exception e)
    {
      inStandyBy = true;
    }
    if(inStandyBy)
    {
      try
      {
        addr = AOMInetAddress.getLocalHost();
        a_addr = new AOMInetAddress(addr,AOM.AOM_NORMAL_AGENT_MIRROR_PORT);
        ch = new AOMChannel(a_addr,"N_INFO");
        ch.call(cmd,null);
        exit_cd = 0;
      }
      catch(Exception e){}
    }
    // The process always ends here, so the constructor that called this method never returns.
    System.exit(exit_cd);
  }

  /**
   * Asks the master agent on the local host to stop, in the same two steps as na_shutdown_cmd. It
   * tries the master agent port with M_AGENT, then the mirror port with M_INFO. It exits with 0
   * when a call returns and 9 when both fail.
   */
  public AOMAdmin(boolean ma)
  {
    InetAddress addr = null;
    AOMChannel ch = null;
    AOMInetAddress a_addr = null;
    boolean inStandyBy = false;
    int exit_cd = 9;
    try
    {
      addr = AOMInetAddress.getLocalHost();
      a_addr = new AOMInetAddress(addr,AOM.AOM_MASTER_AGENT_PORT);
      ch = new AOMChannel(a_addr,"M_AGENT");
      ch.call("stop",null);
      exit_cd = 0;
    }
    catch(Exception e)
    {
      inStandyBy = true;
    }
    if(inStandyBy)
    {
      try
      {
        addr = AOMInetAddress.getLocalHost();
        a_addr = new AOMInetAddress(addr,AOM.AOM_MASTER_AGENT_MIRROR_PORT);
        ch = new AOMChannel(a_addr,"M_INFO");
        ch.call("stop",null);
        exit_cd = 0;
      }
      catch(Exception e){}
    }
    System.exit(exit_cd);
  }

  /**
   * Gives a random whole number of seconds in 0..29. nextInt may be negative, and Java's % keeps
   * the sign, so a value such as -47 gives -17, which is turned into 17 here.
   */
  private int getWaitTimer()
  {
    int t = rd.nextInt()%maxWaitTimer;
    if(t < 0) t = t * -1;
    return t;
  }

  /**
   * The agent of the current session. Commands whose target equals it go over the session channel
   * instead of a new one.
   */
  private AOMAgentProperty localNA = null;
  /**
   * Channel to a master agent. It is set by loadAgentDef when asked to connect, or by
   * connectToMA(String), and stays null in the dump commands.
   */
  AOMChannel mac;

  /**
   * Re-prompts until the answer is 1 or 2, mapping 1 to "normal" and 2 to "force".
   */
  private String getStopFlag(BufferedReader in)
  {
    String cmd = "";
    while(true)
    {
      cmd = getCmd(in,FrRes.getString("sys","CMD_STOP_TYPE"));
      if(cmd.equals("1")) return "normal";
      else if(cmd.equals("2")) return "force";
    }
  }

  /**
   * Prints the servers reported by the agent behind ch, numbered from 1. A null reply prints
   * nothing, and exceptions from the call go to the caller.
   */
  void listServers(AOMChannel ch) throws Exception
  {
    AOMRootProperty rp = (AOMRootProperty)ch.call("getAOMServers",null);
    if(rp == null) return;
    AOMServerProperty [] sp = rp.getAOMServerProperties();
    for(int i = 0;i < sp.length;i++)
    {
      System.out.println("["+(i+1)+"]"+sp[i]);
    }
  }

  /**
   * Prints the same numbered list as listServers and also returns the array, so a number n typed
   * by the user maps to element n-1. Returns null when the reply is null.
   */
  AOMServerProperty [] getServers(AOMChannel ch) throws Exception
  {
    AOMRootProperty rp = (AOMRootProperty)ch.call("getAOMServers",null);
    if(rp == null) return null;
    AOMServerProperty [] sp = rp.getAOMServerProperties();
    for(int i = 0;i < sp.length;i++)
    {
      System.out.println("["+(i+1)+"]"+sp[i]);
    }
    return sp;
  }

  /**
   * Prints every agent with its mode name and both mirror addresses. A mode that is not one of the
   * four known constants shows as question marks, and a null reply prints "is null.".
   */
  void listAgents(AOMChannel ch) throws Exception
  {
    AOMAgentProperty [] ap = (AOMAgentProperty [])ch.call("getAOMAgents",null);
    if(ap == null)
    {
      System.out.println("is null.");
      return;
    }
    for(int i = 0;i < ap.length;i++)
    {
      String Mode = null;
      if(ap[i].getMode() == AOMAgentProperty.STANDBY_MODE) Mode = "STANDBY_MODE";
      else if(ap[i].getMode() == AOMAgentProperty.SERVICE_MODE) Mode = "SERVICE_MODE";
      else if(ap[i].getMode() == AOMAgentProperty.PASSIVE) Mode = "PASSIVE";
      else if(ap[i].getMode() == AOMAgentProperty.ERROR) Mode = "ERROR";
      else Mode = "????????????";
      System.out.println("["+(i+1)+"]Addr:"+ap[i]+" Mode:"+Mode);
      System.out.println("    Mirror(Local ):"+ap[i].getMirrorLocal());
      System.out.println("    Mirror(Remote):"+ap[i].getMirrorRemote());
    }
  }

  /**
   * Like listAgents but without the mirror lines. It returns the array so the select methods can
   * map a typed number n to element n-1, and returns null when the reply is null.
   */
  AOMAgentProperty [] getAgents(AOMChannel ch) throws Exception
  {
    AOMAgentProperty [] ap = (AOMAgentProperty [])ch.call("getAOMAgents",null);
    if(ap == null) return null;
    for(int i = 0;i < ap.length;i++)
    {
      String Mode = null;
      if(ap[i].getMode() == AOMAgentProperty.STANDBY_MODE) Mode = "STANDBY_MODE";
      else if(ap[i].getMode() == AOMAgentProperty.SERVICE_MODE) Mode = "SERVICE_MODE";
      else if(ap[i].getMode() == AOMAgentProperty.PASSIVE) Mode = "PASSIVE";
      else if(ap[i].getMode() == AOMAgentProperty.ERROR) Mode = "ERROR";
      else Mode = "????????????";
      System.out.println("["+(i+1)+"]Addr:"+ap[i]+" Mode:"+Mode);
    }
    return ap;
  }

  /**
   * Interactive session against one normal agent reached through ch. In the standby form only
   * info, help and quit exist, and that loop never falls through because it ends only by exiting.
   * Otherwise each command picks servers or agents from lists fetched over ch. The named method is
   * sent over ch when the target equals local, or else over a fresh N_AGENT channel to the
   * target's own address that is closed after the call.
   */
  AOMAdmin(AOMAgentProperty local,AOMChannel ch,BufferedReader in,boolean isStandby)
  {
    // Shared by every command in the loop and overwritten slot by slot. para[0] is set for each
    // call, while para[1] keeps the start mode from the last start command.
    Object [] para = new Object[3];
    String cmd = null;
    if(isStandby)
    {
      System.out.println(helpinfo_s[0]);
      while(true)
      {
        cmd = getCmd(in,"cmd: ");
        if(cmd.equals("help"))
        {
          for(int i = 0;i < helpinfo_s.length;i++)
          {
            System.out.println(helpinfo_s[i]);
          }
        }
        else if(cmd.equals("quit"))
        {
          System.exit(0);
        }
        else if(cmd.equals("info"))
        {
          try
          {
            System.out.println((String)ch.call("getInfo",null));
          }
          catch(Exception e)
          {
            System.out.println("get info faile. [Exception:"+e+"]");
          }
        }
        else
        {
          System.out.println(FrRes.getString("sys","OUT_ILLEGITIMATE_COMMAND"));
        }
      }
    }
    // Must be set before the loop, since every routing decision compares the chosen agent with
    // localNA.
    localNA = local;
    System.out.println(helpinfo[0]);
    // An exception not caught inside a command, for example from listServers or a select method,
    // leaves the loop through the catch at the end and returns from the constructor.
    try
    {
      while(true)
      {
        cmd = getCmd(in,"cmd: ");
        if(cmd.equals("help"))
        {
          for(int i = 0;i < helpinfo.length;i++)
          {
            System.out.println(helpinfo[i]);
          }
        }
        else if(cmd.equals("quit"))
        {
          System.exit(0);
        }
        else if(cmd.equals("listAOMServers") ||
                cmd.equals("list"))
        {
          listServers(ch);
        }
        else if(cmd.equals("listAOMAgents") ||
                cmd.equals("lista"))
        {
          listAgents(ch);
        }
        else if(cmd.equals("removeAOMServer") ||
                cmd.equals("rm"))
        {
          // A null result means the agent reported no server root, and the prompt returns. A
          // server with no agent bound cannot be routed, so it is reported as failed and nothing
          // is sent.
          AOMServerProperty sp = selectServerProperty(ch,in);
          if(sp == null)  continue;
          AOMAgentProperty ap = sp.getAOMAgentProperty();
          para[0] = sp;
          if(ap == null)
          {
            System.out.println(FrRes.getString("sys","OUT_FAILED_DELETION"));
            continue;
          }
          // Commands for the agent this session is connected to reuse ch. Any other agent gets its
          // own channel on its agent address, which is closed after the call.
          if(ap.equals(localNA))
          {
            try
            {
              ch.call("removeAOMServer",para);
            }
            catch(Exception e)
            {
              System.out.println(e);
              System.out.println("Delete failed. [Exception:"+e+"]");
              continue;
            }
          }
          else
          {
            try
            {
              AOMChannel ach = new AOMChannel(ap.getAOMAgentAddress(),"N_AGENT");
              try{ ach.call("removeAOMServer",para); } finally{ ach.close(); }
            }
            catch(Exception e)
            {
              System.out.println(e);
              System.out.println("Delete failed. [Exception:"+e+"]");
              continue;
            }
          }
          System.out.println(FrRes.getString("sys","OUT_DELETED"));
        }
        else if(cmd.equals("addAOMServer") || cmd.equals("add") )
        {
          // The agent is chosen first, and only agents in service mode can be chosen. The new
          // server is built after that. A null agent returns to the prompt before any server input
          // is asked.
          AOMAgentProperty ap = selectAgentProperty(ch,in);
          if(ap == null)  continue;
          AOMServerProperty sp = getServerProperty(in);
          // The extended properties are filled in before sending. getExtendServerProperty returns
          // only after AOMDir and WorkDir have values.
          sp.setExtendServerProperty(getExtendServerProperty(sp,in));
          para[0] = sp;
          if(ap.equals(localNA))
          {
            try
            {
              ch.call("addAOMServer",para);
            }
            catch(Exception e)
            {
              System.out.println("Register failed. [Exception:"+e+"]");
              continue;
            }
          }
          else
          {
            try
            {
              AOMChannel ach = new AOMChannel(ap.getAOMAgentAddress(),"N_AGENT");
              try{ ach.call("addAOMServer",para); } finally{ ach.close(); }
            }
            catch(Exception e)
            {
              System.out.println("Register failed. [Exception:"+e+"]");
              continue;
            }
          }
          System.out.println(FrRes.getString("sys","OUT_REGISTED"));
        }
        else if(cmd.equals("updateAOMServer") ||
                cmd.equals("upd"))
        {
          // Update takes three steps: read the current extended properties from the owning agent,
          // edit them locally, then send them back with updateAOMServer.
          AOMServerProperty sp = selectServerProperty(ch,in);
          if(sp == null)  continue;
          AOMAgentProperty ap = sp.getAOMAgentProperty();
          AOMExtendServerProperty exp = null;
          para[0] = sp;
          boolean isLocal = false;
          // For a remote agent this channel stays open from the fetch until the update is sent or
          // the edit is given up. It is closed on each of those paths.
          AOMChannel ach = null;
          // A server with no agent bound is reported as a failure, as in the other commands.
          if(ap == null)
          {
            System.out.println("Update information failed.");
            continue;
          }
          if(ap.equals(localNA))
          {
            isLocal = true;
            try
            {
              exp = (AOMExtendServerProperty)ch.call("getExtendServerProperty",para);
            }
            catch(Exception e)
            {
              System.out.println("Get info failed.[Exception:"+e+"]");
              continue;
            }
          }
          else
          {
            try
            {
              ach = new AOMChannel(ap.getAOMAgentAddress(),"N_AGENT");
              exp = (AOMExtendServerProperty)ach.call("getExtendServerProperty",para);
            }
            catch(Exception e)
            {
              try
              {
                ach.close();
              }
              catch(Exception e1){}
              ach = null;
              System.out.println("Acquisition of information failed. [Exception:"+e+"]");
              continue;
            }
          }
          sp.setExtendServerProperty(exp);
          // A false result means the user chose 5 in the editor, so nothing is sent and the open
          // channel is closed.
          if(!updExtendServerProperty(sp,in))
          {
            if(ach != null)
            {
              try
              {
                ach.close();
              }
              catch(Exception e){}
              ach = null;
            }
            continue;
          }
          para[0] = sp;
          if(isLocal)
          {
            try
            {
              ch.call("updateAOMServer",para);
            }
            catch(Exception e)
            {
              System.out.println("Update information failed. [Exception:"+e+"]");
              continue;
            }
          }
          else
          {
            try
            {
              try{ ach.call("updateAOMServer",para); } finally{ ach.close(); }
            }
            catch(Exception e)
            {
              System.out.println("Update information failed. [Exception:"+e+"]");
              continue;
            }
          }
          System.out.println(FrRes.getString("sys","OUT_UPDATED"));
        }
        else if(cmd.equals("startAOMServer") ||
                cmd.equals("start"))
        {
          // Several servers may be chosen at once. Each is handled in turn, and a failure on one
          // only prints a line before the loop moves on.
          AOMServerProperty [] sp = selectServerProperties(ch,in);
          if(sp == null)  continue;
          // Asked once for the whole batch and sent as para[1] with every startAOMServer call.
          para[1] = getStartMode(in);
          for(int i = 0;i < sp.length;i++)
          {
            AOMAgentProperty ap = sp[i].getAOMAgentProperty();
            if(ap == null)
            {
              System.out.println(sp[i].getServerName()+" "+FrRes.getString("sys","OUT_FAILED"));
            }
            else
            {
              para[0] = sp[i];
              if(ap.equals(localNA))
              {
                try
                {
                  ch.call("startAOMServer",para);
                }
                catch(Exception e)
                {
                  System.out.println(sp[i].getServerName()+" "+FrRes.getString("sys","OUT_FAILED")+" [" +e+"]");
                  continue;
                }
              }
              else
              {
                try
                {
                  AOMChannel ach = new AOMChannel(ap.getAOMAgentAddress(),"N_AGENT");
                  try{ ach.call("startAOMServer",para); } finally{ ach.close(); }
                }
                catch(Exception e)
                {
                  System.out.println(sp[i].getServerName()+" "+FrRes.getString("sys","OUT_FAILED")+"  ["+e+"]");
                  continue;
                }
              }
              System.out.println(sp[i].getServerName()+" "+FrRes.getString("sys","OUT_SUCCESS"));
            }
          }
        }
        else if(cmd.equals("stopAOMServer") ||
                cmd.equals("stop"))
        {
          // Same per-server loop as start. Each failure prints the server name, and the next
          // server is tried.
          AOMServerProperty [] sp = selectServerProperties(ch,in);
          if(sp == null)  continue;
          for(int i = 0;i < sp.length;i++)
          {
            AOMAgentProperty ap = sp[i].getAOMAgentProperty();
            if(ap == null)
            {
              System.out.println(sp[i].getServerName()+" "+FrRes.getString("sys","OUT_FAILED"));
            }
            else
            {
              para[0] = sp[i];
              if(ap.equals(localNA))
              {
                try
                {
                  ch.call("stopAOMServer",para);
                }
                catch(Exception e)
                {
                  System.out.println(sp[i].getServerName()+" "+FrRes.getString("sys","OUT_FAILED")+" ["+e+"]");
                  continue;
                }
              }
              else
              {
                try
                {
                  AOMChannel ach = new AOMChannel(ap.getAOMAgentAddress(),"N_AGENT");
                  try{ ach.call("stopAOMServer",para); } finally{ ach.close(); }
                }
                catch(Exception e)
                {
                  System.out.println(sp[i].getServerName()+" "+FrRes.getString("sys","OUT_FAILED")+" ["+e+"]");
                  continue;
                }
              }
              System.out.println(sp[i].getServerName()+" "+FrRes.getString("sys","OUT_SUCCESS"));
            }
          }
        }
        else if(cmd.equals("killAOMServer") ||
                cmd.equals("kill"))
        {
          AOMServerProperty [] sp = selectServerProperties(ch,in);
          if(sp == null)  continue;

          for(int i = 0;i < sp.length;i++)
          {
            AOMAgentProperty ap = sp[i].getAOMAgentProperty();
            if(ap == null)
            {
              System.out.println(sp[i].getServerName()+" "+FrRes.getString("sys","OUT_FAILED"));
            }
            else
            {
              para[0] = sp[i];
              if(ap.equals(localNA))
              {
                try
                {
                  ch.call("killAOMServer",para);
                }
                catch(Exception e)
                {
                  System.out.println(sp[i].getServerName()+" "+FrRes.getString("sys","OUT_FAILED")+" ["+e+"]");
                  continue;
                }
              }
              else
              {
                try
                {
                  AOMChannel ach = new AOMChannel(ap.getAOMAgentAddress(),"N_AGENT");
                  try{ ach.call("killAOMServer",para); } finally{ ach.close(); }
                }
                catch(Exception e)
                {
                  System.out.println(sp[i].getServerName()+" "+FrRes.getString("sys","OUT_FAILED")+" ["+e+"]");
                  continue;
                }
              }
              System.out.println(sp[i].getServerName()+" "+FrRes.getString("sys","OUT_SUCCESS"));
            }
          }
        }
        else if(cmd.equals("stopAOMAgent") ||
                cmd.equals("stopa"))
        {
          // Only agents in service mode can be picked. The stop request goes to the chosen agent,
          // over the session channel when it is the session's own agent.
          AOMAgentProperty ap = selectAgentProperty(ch,in);
          if(ap == null)  continue;
          if(ap.equals(localNA))
          {
            try
            {
              ch.call("stop",null);
            }
            catch(Exception e)
            {
              System.out.println("Stop failed. [Exception:"+e+"]");
              continue;
            }
          }
          else
          {
            try
            {
              AOMChannel ach = new AOMChannel(ap.getAOMAgentAddress(),"N_AGENT");
              try{ ach.call("stop",null); } finally{ ach.close(); }
            }
            catch(Exception e)
            {
              System.out.println("Stop failed. [Exception:"+e+"]");
              continue;
            }
          }
          System.out.println(FrRes.getString("sys","OUT_STOP"));
        }
        else if(cmd.equals("getAOMAgentInfo") ||
                cmd.equals("info"))
        {
          String info = null;
          // Unlike the other agent commands, this one accepts agents in standby mode as well as
          // service mode. That is why the channel type and port are chosen below.
          AOMAgentProperty ap = selectAgentProperty_A(ch,in);
          if(ap == null)  continue;
          if(ap.equals(localNA))
          {
            try
            {
              info = (String)ch.call("getInfo",null);
            }
            catch(Exception e)
            {
              System.out.println("Get information failed. [Exception:"+e+"]");
              continue;
            }
          }
          else
          {
            String chType = "N_AGENT";
            AOMInetAddress ap_ad = ap.getAOMAgentAddress();
            String ap_ip = ap_ad.getHostAddress();
            // a standby agent only answers on its mirror port
            if(ap.getMode() == AOMAgentProperty.STANDBY_MODE)
            {
              chType = "N_INFO";
              // The address is rebuilt as ip:port text, keeping the agent's host and using the
              // mirror port.
              ap_ad = new AOMInetAddress(ap_ip+":"+Integer.toString(AOM.AOM_NORMAL_AGENT_MIRROR_PORT));
            }
            try
            {
              AOMChannel ach = new AOMChannel(ap_ad,chType);
              try{ info = (String)ach.call("getInfo",null); } finally{ ach.close(); }
            }
            catch(Exception e)
            {
              System.out.println("Get information failed. [Exception:"+e+"]");
              continue;
            }
          }
          System.out.println(info);
        }
        else if(cmd.equals("nagc"))
        {
          // Same routing as stopa, with the method gc; the returned String is printed as is.
          String info = null;
          AOMAgentProperty ap = selectAgentProperty(ch,in);
          if(ap == null)  continue;
          if(ap.equals(localNA))
          {
            try
            {
              info = (String)ch.call("gc",null);
            }
            catch(Exception e)
            {
              System.out.println("Execute failed.  [Exception:"+e+"]");
              continue;
            }
          }
          else
          {
            try
            {
              AOMChannel ach = new AOMChannel(ap.getAOMAgentAddress(),"N_AGENT");
              try{ info = (String)ach.call("gc",null); } finally{ ach.close(); }
            }
            catch(Exception e)
            {
              System.out.println("Execute failed. [Exception:"+e+"]");
              continue;
            }
          }
          System.out.println(info);
        }
        else if(cmd.equals("getMAInfo") ||
                cmd.equals("minfo"))
        {
          // getMAInfo and magc are sent only over the session channel, and the agent behind ch
          // answers them.
          String info = null;
          try
          {
            info = (String)ch.call("getMAInfo",null);
          }
          catch(Exception e)
          {
            System.out.println("Get information failed. [Exception:"+e+"]");
            continue;
          }
          System.out.println(info);
        }
        else if(cmd.equals("magc"))
        {
          String info = null;
          try
          {
            info = (String)ch.call("magc",null);
          }
          catch(Exception e)
          {
            System.out.println("Excute failed. [Exception:"+e+"]");
            continue;
          }
          System.out.println(info);
        }
        else if(cmd.length() >= 4 && cmd.substring(0,4).equals("wait"))
        {
          // "wait" alone sleeps a random time, "wait N" sleeps N seconds
          if(cmd.length() == 4)
          {
            try
            {
              Thread.sleep(getWaitTimer()*1000);
            }
            catch(Exception e){}
          }
          else
          {
            int tt = 0;
            try
            {
              // The text after "wait" is trimmed and parsed, so "wait 5" sleeps 5 seconds. "wait
              // x" or "waitx" fails to parse and falls back to a random wait. A negative count
              // makes sleep throw, which is ignored, so the command returns at once.
              tt = Integer.parseInt(cmd.substring(4).trim());
            }
            catch(Exception e1)
            {
              tt = getWaitTimer();
            }
            try
            {
              Thread.sleep(tt*1000);
            }
            catch(Exception e){}
          }
        }
        else if(cmd.equals("na_move"))
        {
          // Same routing as the other agent commands, with the method na_move and no arguments.
          AOMAgentProperty ap = selectAgentProperty(ch,in);
          if(ap == null)  continue;
          if(ap.equals(localNA))
          {
            try
            {
              ch.call("na_move",null);
            }
            catch(Exception e)
            {
              System.out.println("failed in the change. [Exception:"+e+"]");
              continue;
            }
          }
          else
          {
            try
            {
              AOMChannel ach = new AOMChannel(ap.getAOMAgentAddress(),"N_AGENT");
              try{ ach.call("na_move",null); } finally{ ach.close(); }
            }
            catch(Exception e)
            {
              System.out.println("failed in the change. [Exception:"+e+"]");
              continue;
            }
          }
          System.out.println(FrRes.getString("sys","OUT_CHANGED"));
        }
        else if(cmd.equals("ma_move"))
        {
          // Sent only over the session channel.
          try
          {
            ch.call("ma_move",null);
          }
          catch(Exception e)
          {
            System.out.println("Failed in the change. [Exception:"+e+"]");
            continue;
          }
          System.out.println(FrRes.getString("sys","OUT_CHANGED"));
        }
        else
        {
          System.out.println(FrRes.getString("sys","OUT_ILLEGITIMATE_COMMAND"));
        }
      }
    }
    catch(Exception e)
    {
      // Reached when an exception escapes a command. After printing, the constructor returns to
      // main.
      System.out.println(FrRes.getString("sys","OUT_AOM_STOP"));
      e.printStackTrace();
    }
  }

  /**
   * Re-prompts until the answer is y/Y or n/N. y gives Boolean false and n gives Boolean true; any
   * other answer is asked again.
   */
  private Boolean getStartMode(BufferedReader in)
  {
    String mode = null;
    while(true)
    {
      try
      {
        mode = getCmd(in,FrRes.getString("sys","CMD_START_AO"));
        if(mode.equals("y") || mode.equals("Y")) return new Boolean(false);
        if(mode.equals("n") || mode.equals("N")) return new Boolean(true);
      }
      catch(Exception e)
      {
      }
    }
  }


  /**
   * Asks for a server type and builds an AOMServerProperty. Type 1 uses no arguments, 2 a domain,
   * and 3 a domain and a name. Any other answer repeats the menu. If a constructor throws, its
   * exception is printed and the menu repeats.
   */
  private AOMServerProperty getServerProperty(BufferedReader in)
  {
    String cmd = null;
    String d = null;
    String ss = null;
    while(true)
    {
      System.out.println(FrRes.getString("sys","CMD_AOM_DUMP"));
      cmd = getCmd(in,FrRes.getString("sys","CMD_AOM_TYPE")+"\n");
      // The domain is read for 2 and 3 and the name only for 3, so each constructor below gets
      // exactly the arguments it takes.
      if(cmd.equals("2") || cmd.equals("3"))
      {
        d = getCmd(in,FrRes.getString("sys","CMD_AOM_DOMAIN")+" ");
      }
      if(cmd.equals("3"))
      {
        ss = getCmd(in,FrRes.getString("sys","CMD_AOM_NAME")+" ");
      }
      try
      {
        AOMServerProperty sp;
        if(cmd.equals("1"))
        {
          sp = new AOMServerProperty();
        }
        else if(cmd.equals("2"))
        {
          sp = new AOMServerProperty(d);
        }
        else if(cmd.equals("3"))
        {
          sp = new AOMServerProperty(d,ss);
        }
        else
        {
          continue;
        }
        return sp;
      }
      catch(Exception x)
      {
        System.out.println(x);
      }
    }
  }

  /**
   * Editor for a fetched server's extended properties. 1 adds a property parsed from text, 2 lists
   * them numbered from 1, 3 changes one value, 4 checks and finishes, and 5 gives up. It returns
   * false only for 5 and true after a successful 4. Edits go into the AOMExtendServerProperty held
   * by sp.
   */
  private boolean updExtendServerProperty(AOMServerProperty sp,BufferedReader in)
  {
    String cmd = null;
    String ps = null;
    AOMExtendServerProperty exp = sp.getExtendServerProperty();
    exp.resetProperty();
    System.out.println(FrRes.getString("sys","OUT_AOM_EXT"));
    while(true)
    {
      cmd = getCmd(in,FrRes.getString("sys","CMD_AOM_EXT_CMD")+" ");
      if(cmd.equals("5"))
      {
        return false;
      }
      else if(cmd.equals("1"))
      {
        AOMProperty ap = new AOMProperty();
        // Re-prompts until parse returns a non-negative value, so only a property that parsed is
        // added.
        while(true)
        {
          ps = getCmd(in,FrRes.getString("sys","CMD_AOM_PROPERTY")+" ");
          if(ap.parse(ps) < 0)
          {
            System.out.println(FrRes.getString("sys","OUT_FORMAT_ERR"));
            continue;
          }
          break;
        }
        exp.addAOMProperty(ap);
      }
      else if(cmd.equals("2"))
      {
        AOMProperty [] aomp = exp.getAOMProperties();
        for(int i = 0;i < aomp.length;i++)
        {
          System.out.println("["+Integer.toString(i+1)+"]"+aomp[i]);
        }
      }
      else if(cmd.equals("3"))
      {
        String PN = null;
        String PV = null;
        // The name prompt repeats until an existing, changeable property is named and its new
        // value is accepted. Names in the checks below are refused. A value rejected by
        // setProperty sends the user back to the name prompt.
        while(true)
        {
          PN = getCmd(in,FrRes.getString("sys","CMD_AOM_PROPERTY_NAME"));
          AOMProperty aomp = exp.getAOMProperty(PN);
          if(aomp == null)
          {
            System.out.println(FrRes.getString("sys","OUT_NOT_FOUND"));
            continue;
          }
          else
          {
            if(aomp.getPropertyName().equals("AOMDomainName"))
            {
              System.out.println(FrRes.getString("sys","OUT_NOT_CHANGED"));
              continue;
            }
            if(aomp.getPropertyName().equals("AOMName"))
            {
              System.out.println(FrRes.getString("sys","OUT_NOT_CHANGED"));
              continue;
            }
            if(aomp.getPropertyName().equals("RootAOM"))
            {
              System.out.println(FrRes.getString("sys","OUT_NOT_CHANGED"));
              continue;
            }
            if(aomp.getPropertyName().equals("DomainAOM"))
            {
              System.out.println(FrRes.getString("sys","OUT_NOT_CHANGED"));
              continue;
            }
            if(aomp.getPropertyName().equals("AOMServer"))
            {
              System.out.println(FrRes.getString("sys","OUT_NOT_CHANGED"));
              continue;
            }
            if(aomp.getPropertyName().equals("AOMDir"))
            {
              System.out.println(FrRes.getString("sys","OUT_NOT_CHANGED"));
              continue;
            }
            if(aomp.getPropertyName().equals("WorkDir"))
            {
              System.out.println(FrRes.getString("sys","OUT_NOT_CHANGED"));
              continue;
            }
          }
          PV = getCmd(in,FrRes.getString("sys","CMD_PROPETY"));
          try
          {
            aomp.setProperty(PV);
          }
          catch(Exception x)
          {
            System.out.println(FrRes.getString("sys","OUT_BAD_VALUE"));
            continue;
          }
          break;
        }
      }
      else if(cmd.equals("4"))
      {
        // AutoFlag sets the auto-start mark on sp before the directory checks run. The mark is
        // therefore set even when a check then sends the user back to the menu.
        if(exp.getAOMProperty("AutoFlag").getBooleanValue())
        {
          sp.setAutoStart();
        }
        else
        {
          sp.removeAutoStart();
        }
        // Both AOMDir and WorkDir must be non-empty before 4 can finish the editor.
        if(exp.getAOMProperty("AOMDir").getStringValue().equals(""))
        {
          System.out.println(FrRes.getString("sys","OUT_SET_AOM_DIR")+"AOMDir"+"]");
          continue;
        }
        if(exp.getAOMProperty("WorkDir").getStringValue().equals(""))
        {
          System.out.println(FrRes.getString("sys","OUT_SET_AOM_WKDIR")+"WorkDir"+"]");
          continue;
        }
        break;
      }
    }
    return true;
  }

  /**
   * Builds the extended properties for a new server. It uses the same 1 to 4 menu as the update
   * editor but has no cancel choice, and returns the object only after 4 passes its checks.
   */
  private AOMExtendServerProperty getExtendServerProperty(AOMServerProperty sp,BufferedReader in)
  {
    String cmd = null;
    String ps = null;
    AOMExtendServerProperty exp = new AOMExtendServerProperty(sp);
    System.out.println(FrRes.getString("sys","OUT_AOM_EXT_PROPERTY"));
    while(true)
    {
      cmd = getCmd(in,FrRes.getString("sys","CMD_AOM_EXT_PROPERTY"));
      if(cmd.equals("1"))
      {
        AOMProperty ap = new AOMProperty();
        while(true)
        {
          ps = getCmd(in,FrRes.getString("sys","CMD_AOM_PROPERTY"));
          if(ap.parse(ps) < 0)
          {
            System.out.println(FrRes.getString("sys","OUT_FORMAT_ERR"));
            continue;
          }
          break;
        }
        exp.addAOMProperty(ap);
      }
      else if(cmd.equals("2"))
      {
        AOMProperty [] aomp = exp.getAOMProperties();
        for(int i = 0;i < aomp.length;i++)
        {
          System.out.println("["+Integer.toString(i+1)+"]"+aomp[i]);
        }
      }
      else if(cmd.equals("3"))
      {
        String PN = null;
        String PV = null;
        // AOMDir and WorkDir are not refused here, so they can be given values, which 4 needs
        // before it can finish.
        while(true)
        {
          PN = getCmd(in,FrRes.getString("sys","CMD_AOM_PROPERTY_NAME"));
          AOMProperty aomp = exp.getAOMProperty(PN);
          if(aomp == null)
          {
            System.out.println(FrRes.getString("sys","OUT_NOT_FOUND"));
            continue;
          }
          else
          {
            if(aomp.getPropertyName().equals("AOMDomainName"))
            {
              System.out.println(FrRes.getString("sys","OUT_NOT_CHANGED"));
              continue;
            }
            if(aomp.getPropertyName().equals("AOMName"))
            {
              System.out.println(FrRes.getString("sys","OUT_NOT_CHANGED"));
              continue;
            }
            if(aomp.getPropertyName().equals("RootAOM"))
            {
              System.out.println(FrRes.getString("sys","OUT_NOT_CHANGED"));
              continue;
            }
            if(aomp.getPropertyName().equals("DomainAOM"))
            {
              System.out.println(FrRes.getString("sys","OUT_NOT_CHANGED"));
              continue;
            }
            if(aomp.getPropertyName().equals("AOMServer"))
            {
              System.out.println(FrRes.getString("sys","OUT_NOT_CHANGED"));
              continue;
            }
          }
          PV = getCmd(in,FrRes.getString("sys","CMD_PROPETY"));
          try
          {
            aomp.setProperty(PV);
          }
          catch(Exception x)
          {
            System.out.println(FrRes.getString("sys","OUT_BAD_VALUE"));
            continue;
          }
          break;
        }
      }
      else if(cmd.equals("4"))
      {
        if(exp.getAOMProperty("AutoFlag").getBooleanValue())
        {
          sp.setAutoStart();
        }
        else
        {
          sp.removeAutoStart();
        }
        if(exp.getAOMProperty("AOMDir").getStringValue().equals(""))
        {
          System.out.println(FrRes.getString("sys","OUT_SET_AOM_DIR")+"AOMDir"+"]");
          continue;
        }
        if(exp.getAOMProperty("WorkDir").getStringValue().equals(""))
        {
          System.out.println(FrRes.getString("sys","OUT_SET_AOM_WKDIR")+"WorkDir"+"]");
          continue;
        }
        break;
      }
    }
    return exp;
  }

  /**
   * Shows the server list and re-prompts until a number from 1 to the list length is typed. Text
   * that does not parse stays 0 and is refused. Returns null only when the agent reports no server
   * root.
   */
  AOMServerProperty selectServerProperty(AOMChannel ch,BufferedReader in) throws Exception
  {
    AOMServerProperty [] sps = getServers(ch);
    if(sps == null) return null;
    String inp = null;
    while(true)
    {
      inp = getCmd(in,FrRes.getString("sys","CMD_SELECT_AOM_SERVER"));
      int pos = 0;
      try
      {
        pos = Integer.parseInt(inp);
      }
      catch(Exception e)
      {}
      if(pos > sps.length || pos <= 0) continue;
      return sps[pos-1];
    }
  }

  /**
   * Agent chooser limited to SERVICE_MODE. An in-range choice in another mode prints a notice and
   * asks again. Returns null when the agent list is null or empty.
   */
  AOMAgentProperty selectAgentProperty(AOMChannel ch,BufferedReader in) throws Exception
  {
    AOMAgentProperty [] aps = getAgents(ch);
    if(aps == null || aps.length == 0) return null;
    String inp = null;
    while(true)
    {
      inp = getCmd(in,FrRes.getString("sys","CMD_SELECT_AOM_AGENT"));
      int pos = 0;
      try
      {
        pos = Integer.parseInt(inp);
      }
      catch(Exception e)
      {}
      if(pos > aps.length || pos <= 0) continue;
      if(aps[pos-1].getMode() != AOMAgentProperty.SERVICE_MODE)
      {
        System.out.println(FrRes.getString("sys","OUT_AOM_AGENT_NOT_SERVICEMODE"));
        continue;
      }
      return aps[pos-1];
    }
  }

  /**
   * Same chooser, limited to STANDBY_MODE.
   */
  AOMAgentProperty selectAgentProperty_S(AOMChannel ch,BufferedReader in) throws Exception
  {
    AOMAgentProperty [] aps = getAgents(ch);
    if(aps == null || aps.length == 0) return null;
    String inp = null;
    while(true)
    {
      inp = getCmd(in,FrRes.getString("sys","CMD_SELECT_AOM_AGENT"));
      int pos = 0;
      try
      {
        pos = Integer.parseInt(inp);
      }
      catch(Exception e)
      {}
      if(pos > aps.length || pos <= 0) continue;
      if(aps[pos-1].getMode() != AOMAgentProperty.STANDBY_MODE)
      {
        System.out.println(FrRes.getString("sys","OUT_AOM_AGENT_NOT_STANDBY_MODE"));
        continue;
      }
      return aps[pos-1];
    }
  }

  /**
   * Same chooser, accepting STANDBY_MODE or SERVICE_MODE and refusing PASSIVE, ERROR and unknown
   * modes.
   */
  AOMAgentProperty selectAgentProperty_A(AOMChannel ch,BufferedReader in) throws Exception
  {
    AOMAgentProperty [] aps = getAgents(ch);
    if(aps == null || aps.length == 0) return null;
    String inp = null;
    while(true)
    {
      inp = getCmd(in,FrRes.getString("sys","CMD_SELECT_AOM_AGENT"));
      int pos = 0;
      try
      {
        pos = Integer.parseInt(inp);
      }
      catch(Exception e)
      {}
      if(pos > aps.length || pos <= 0) continue;
      int mode = aps[pos-1].getMode();
      if(mode != AOMAgentProperty.STANDBY_MODE && mode != AOMAgentProperty.SERVICE_MODE)
      {
        System.out.println(FrRes.getString("sys","OUT_AOMAGENT_CANNOT_CHOICE"));
        continue;
      }
      return aps[pos-1];
    }
  }

  /**
   * Same chooser with its own prompt, accepting only PASSIVE agents.
   */
  AOMAgentProperty selectAgentProperty_B(AOMChannel ch,BufferedReader in) throws Exception
  {
    AOMAgentProperty [] aps = getAgents(ch);
    if(aps == null || aps.length == 0) return null;
    String inp = null;
    while(true)
    {
      inp = getCmd(in,FrRes.getString("sys","OUT_SELECT_MODIFY_AOM_AGENT"));
      int pos = 0;
      try
      {
        pos = Integer.parseInt(inp);
      }
      catch(Exception e)
      {}
      if(pos > aps.length || pos <= 0) continue;
      int mode = aps[pos-1].getMode();
      if(mode != AOMAgentProperty.PASSIVE)
      {
        System.out.println(FrRes.getString("sys","OUT_AOMAGENT_CANNOT_CHOICE"));
        continue;
      }
      return aps[pos-1];
    }
  }

  /**
   * Lets the user pick several servers at once. With 3 servers, "1,3" returns the first and third,
   * "2,5" is refused whole because 5 is out of range, and "1,1" returns the first server twice.
   * StringTokenizer skips empty tokens, so "1,,3" is read as "1,3".
   */
  AOMServerProperty [] selectServerProperties(AOMChannel ch,BufferedReader in) throws Exception
  {
    AOMServerProperty [] sps = getServers(ch);
    if(sps == null) return null;
    Vector s = new Vector();
    String inp = null;
    while(true)
    {
      // comma separated list of numbers; all must be valid before any is taken
      inp = getCmd(in,FrRes.getString("sys","CMD_SELECT_AOM_AGENTS"));
      StringTokenizer st = new StringTokenizer(inp,",");
      int len = st.countTokens();
      boolean ok = true;
      for(int i = 0;i < len;i++)
      {
        String n = st.nextToken();
        int pos = 0;
        try
        {
          pos = Integer.parseInt(n);
        }
        catch(Exception e)
        {
          ok = false;
          break;
        }
        if(pos > sps.length || pos <= 0)
        {
          ok = false;
          break;
        }
      }
      if(!ok) continue;
      // Second pass over the same text after every token has proved valid. This parse cannot fail,
      // and the typed order is kept.
      st = new StringTokenizer(inp,",");
      for(int i = 0;i < len;i++)
      {
        String n = st.nextToken();
        try
        {
          int pos = Integer.parseInt(n);
          s.addElement(sps[pos-1]);
        }
        catch(Exception e){}
      }
      AOMServerProperty [] x = new AOMServerProperty[s.size()];
      s.copyInto(x);
      s.removeAllElements();
      s = null;
      return x;
    }
  }

    /**
     * Help for the full session. Field initialisers run before the constructor body, so these
     * arrays are ready when the session prints them. The quit/q line covers q, which getCmd
     * handles.
     */
    String [] helpinfo = {
    FrRes.getString("sys","HLP_AOM_TITLE"),
    "  addAOMServer/add       - "+FrRes.getString("sys","HLP_AOM_ADD"),
    "  removeAOMServer/rm     - "+FrRes.getString("sys","HLP_AOM_RM"),
    "  updateAOMServer/upd    - "+FrRes.getString("sys","HLP_AOM_UPD"),
    "  listAOMServers/list    - "+FrRes.getString("sys","HLP_AOM_LIST"),
    "  startAOMServer/start   - "+FrRes.getString("sys","HLP_AOM_STRT"),
    "  stopAOMServer/stop     - "+FrRes.getString("sys","HLP_AOM_STOP"),
    "  killAOMServer/kill     - "+FrRes.getString("sys","HLP_AOM_KILL"),
    "  listAOMAgents/lista    - "+FrRes.getString("sys","HLP_AGNT_LIST"),
    "  stopAOMAgent/stopa     - "+FrRes.getString("sys","HLP_AGNT_STOP"),
    "  getAOMAgentInfo/info   - "+FrRes.getString("sys","HLP_AGNT_INFO"),
    "  nagc                   - "+FrRes.getString("sys","HLP_AGNT_NGC"),
    "  getMAInfo/minfo        - "+FrRes.getString("sys","HLP_AGNT_MINFO"),
    "  magc                   - "+FrRes.getString("sys","HLP_AGNT_MGC"),
    "  wait                   - "+FrRes.getString("sys","HLP_CMD_WIT1"),
    "                           "+FrRes.getString("sys","HLP_CMD_WIT2"),
    "  na_move                - "+FrRes.getString("sys","HLP_NA_MOVE"),
    "  ma_move                - "+FrRes.getString("sys","HLP_MA_MOVE"),
    "  quit/q                 - "+FrRes.getString("sys","HLP_QUIT"),
    "  help                   - "+FrRes.getString("sys","HLP_HELP") };

    /**
     * Help for the standby form, whose loop knows only info, help and quit.
     */
    String [] helpinfo_s = {
    FrRes.getString("sys","HLP_AOM_TITLE_STAN"),
    "  info                   - "+FrRes.getString("sys","HLP_AGNT_INFO"),
    "  quit/q                 - "+FrRes.getString("sys","HLP_QUIT"),
    "  help                   - "+FrRes.getString("sys","HLP_HELP") };

  /**
   * Entry point. A recognised first argument runs the matching constructor and exits with 0, and
   * -ma_stop runs AOMAdmin(boolean). Any other first argument is resolved as the normal agent's
   * host, and no argument means the local host. The session then opens on the agent port, or in
   * its standby form on the mirror port when the agent port fails.
   */
  public static void main(String args[])
  {
    BufferedReader din = new BufferedReader(new InputStreamReader(System.in));
    if(args.length > 0)
    {
      if(args[0].equals("-help"))
      {
        System.out.println(FrRes.getString("sys","OUT_USAGE")+" ");
        System.out.println("   aomad [ip_address] - "+FrRes.getString("sys","HLP_OMD"));
        System.out.println("   aomad -ma          - "+FrRes.getString("sys","HLP_OMD_M"));
        System.out.println("   aomad -ma_dump     - "+FrRes.getString("sys","HLP_OMD_DUMP"));
        System.out.println("   aomad -ma_stop     - "+FrRes.getString("sys","HLP_OMD_STOP"));
        System.out.println("   aomad -na          - "+FrRes.getString("sys","HLP_OMD_N"));
        System.out.println("   aomad -na_dump     - "+FrRes.getString("sys","HLP_OMD_N_DUMP"));
        System.out.println("   aomad -na_stop     - "+FrRes.getString("sys","HLP_OMD_N_STOP"));
        System.out.println("   aomad -na_shutdown - "+FrRes.getString("sys","HLP_CMD_N_SHUT"));
        System.exit(0);
      }
      if(args[0].equals("-na"))
      {
        // new AOMAdmin(din) is the setup session built from an AGENT.def directory.
        new AOMAdmin(din);
        System.exit(0);
      }
      if(args[0].equals("-ma"))
      {
        new AOMAdmin(din,true);
        System.exit(0);
      }
      if(args[0].equals("-na_stop"))
      {
        new AOMAdmin("-na_stop",din);
        System.exit(0);
      }
      if(args[0].equals("-na_shutdown"))
      {
        new AOMAdmin("-na_shutdown",din);
        System.exit(0);
      }
      if(args[0].equals("-na_dump"))
      {
        new AOMAdmin("-na_dump",din);
        System.exit(0);
      }
      if(args[0].equals("-ma_dump"))
      {
        new AOMAdmin("-ma_dump",din);
        System.exit(0);
      }
      if(args[0].equals("-ma_stop"))
      {
        new AOMAdmin(true);
        System.exit(0);
      }
    }
    InetAddress addr = null;
    try
    {
      if(args.length != 0)
      {
        // A host that cannot be resolved prints a message and exits with 0.
        addr = InetAddress.getByName(args[0]);
      }
      else
      {
        addr = AOMInetAddress.getLocalHost();
      }
    }
    catch(Exception e)
    {
      System.out.println(FrRes.getString("sys","OUT_ILLEGITIMATE_NA_ADDR"));
      System.exit(0);
    }
    AOMChannel ch = null;
    AOMInetAddress a_addr = null;
    boolean err = false;
    try
    {
      a_addr = new AOMInetAddress(addr,AOM.AOM_NORMAL_AGENT_PORT);
      ch = new AOMChannel(a_addr,"N_AGENT");
    }
    catch(Exception e)
    {
      err = true;
    }
    if(!err)
    {
      // The session agent is built from the address used to connect, so commands aimed at that
      // address reuse ch.
      new AOMAdmin(new AOMAgentProperty(a_addr),ch,din,false);
    }
    else
    {
      try
      {
        a_addr = new AOMInetAddress(addr,AOM.AOM_NORMAL_AGENT_MIRROR_PORT);
        ch = new AOMChannel(a_addr,"N_INFO");
      }
      catch(Exception e)
      {
        System.out.println(FrRes.getString("sys","OUT_NOT_CONNECT_NA"));
        System.exit(0);
      }
      new AOMAdmin(new AOMAgentProperty(a_addr),ch,din,true);
    }
  }


    /**
     * Directory holding the serialized server definitions, taken from AOMServerDefineDirectory in
     * AGENT.def. loadAOMServers and save both work in it.
     */
    String def_dir = null;
    /**
     * Help for the setup session started by -na.
     */
    String [] helpinfo_NA = {
    FrRes.getString("sys","OUT_NA_TOOL"),
    "  rega       - "+FrRes.getString("sys","OUT_NA_REG"),
    "  rma        - "+FrRes.getString("sys","OUT_NA_RM"),
    "  lista      - "+FrRes.getString("sys","OUT_NA_LIST"),
    "  list       - "+FrRes.getString("sys","OUT_AOM_LIST"),
    "  listd      - "+FrRes.getString("sys","OUT_AOM_LISTD"),
    "  upd        - "+FrRes.getString("sys","OUT_AOM_UPD"),
    "  clear      - "+FrRes.getString("sys","OUT_NA_CLER"),
    "  quit/q     - "+FrRes.getString("sys","HLP_QUIT"),
    "  help       - "+FrRes.getString("sys","HLP_HELP") };

  /**
   * Setup session for one normal agent, driven by its AGENT.def directory. The directory prompt
   * repeats until loadAgentDef succeeds, which also connects mac to a master agent. The server
   * definitions are then loaded once into serp. rega, rma, lista and list talk to the master agent
   * through mac, while listd, upd and clear work on the local definitions.
   */
  AOMAdmin(BufferedReader in)
  {
    System.out.println(helpinfo_NA[0]);
    File dir;
    while(true)
    {
      String path = getCmd(in,FrRes.getString("sys","CMD_NOMAL_DIR"));
      path = resolveDir(path);
      dir = new File(path);
      if(dir.isDirectory())
      {
        if(loadAgentDef(dir,true) >= 0)
        {
          break;
        }
      }
    }
    AOMServerProperty [] serp = loadAOMServers();

    while(true)
    {
      String cmd = getCmd(in,"cmd: ");
      if(cmd.equals("help"))
      {
        for(int i = 0;i < helpinfo_NA.length;i++)
        {
          System.out.println(helpinfo_NA[i]);
        }
      }
      else if(cmd.equals("quit"))
      {
        System.exit(0);
      }
      else if(cmd.equals("clear"))
      {
        // clear, rega and upd require the agent not to be registered with the master agent, and
        // rma requires it to be registered. See isReg_NA for how a failed check counts.
        if(isReg_NA(mac))
        {
          System.out.println(FrRes.getString("sys","CMD_NA_REGISTED"));
          continue;
        }
        String OK = getCmd(in,FrRes.getString("sys","QUES_DELETE_ALL"));
        if(!OK.equals("Y") && !OK.equals("y")) continue;
        System.out.println(FrRes.getString("sys","OUT_START_DELETE"));
        System.out.println(FrRes.getString("sys","OUT_DELETE_AOM_START"));
        // Removes each server's AOMDir tree and then def_dir itself, printing o or x for each
        // entry. serp is emptied afterwards, so later commands see no servers.
        for(int i = 0;i < serp.length;i++)
        {
          System.out.println(serp[i].getServerName()+FrRes.getString("sys","OUT_DELETE"));
          System.out.print("--> ");
          removeDir(serp[i].getExtendServerProperty().getAOMProperty("AOMDir").getStringValue());
          System.out.println("");
        }
        System.out.println(FrRes.getString("sys","OUT_DELETE_DEFINITION_FILE"));
        System.out.print("--> ");
        removeDir(def_dir);
        System.out.println("");
        System.out.println(FrRes.getString("sys","OUT_DELETE_END"));
        serp = new AOMServerProperty[0];
      }
      else if(cmd.equals("rega"))
      {
        if(isReg_NA(mac))
        {
          System.out.println(FrRes.getString("sys","CMD_NA_REGISTED"));
          continue;
        }
        try
        {
          String OK = "n";
          Object [] para = new Object[4];
          AOMAgentProperty apr = new AOMAgentProperty();
          // getClusterInfo returns null when no cluster is wanted, and that null is sent as
          // para[1].
          AOMAgentProperty mirror_ap = getClusterInfo(apr,in);
          para[0] = apr;
          para[1] = mirror_ap;
          AOMServerProperty [] sps = new AOMServerProperty[serp.length];
          // Each definition's server property is bound to the new agent before the list is sent.
          for(int i = 0;i < serp.length;i++)
          {
            sps[i] = serp[i].getExtendServerProperty().getAOMServerProperty();
            sps[i].setAOMAgent(apr);
          }
          para[2] = sps;
          if(OK.equals("n"))
          {
            mac.call("regAOMAgent",para);
          }
          else
          {
            mac.call("regAOMAgent_c",para);
          }

        }
        catch(Exception e)
        {
          System.out.println("Register failed.[Exception:"+e+"]");
          continue;
        }
        System.out.println(FrRes.getString("sys","OUT_REGISTED"));
      }
      else if(cmd.equals("rma"))
      {
        if(!isReg_NA(mac))
        {
          System.out.println(FrRes.getString("sys","OUT_NA_NOT_REGISTED"));
          continue;
        }
        try
        {
          Object [] para = new Object[1];
          AOMAgentProperty ap = new AOMAgentProperty();
          para[0] = ap;
          mac.call("delAOMAgent_NA",para);
        }
        catch(Exception e)
        {
          System.out.println("Delete failed. [Exception:"+e+"]");
          continue;
        }
        System.out.println(FrRes.getString("sys","OUT_DELETED"));
      }
      else if(cmd.equals("upd"))
      {
        // With no loaded definitions, upd returns to the prompt without a message.
        if(serp.length == 0) continue;
        if(isReg_NA(mac))
        {
          System.out.println(FrRes.getString("sys","CMD_NA_REGISTED"));
          continue;
        }
        System.out.println("----------------------------------------------------------------------");
        System.out.println(FrRes.getString("sys","OUT_NA_CAUTION_1"));
        System.out.println("         "+FrRes.getString("sys","OUT_NA_CAUTION_2"));
        System.out.println("         "+FrRes.getString("sys","OUT_NA_CAUTION_3"));
        System.out.println("         "+FrRes.getString("sys","OUT_NA_CAUTION_4"));
        System.out.println("         "+FrRes.getString("sys","OUT_NA_CAUTION_5"));
        System.out.println("      "+FrRes.getString("sys","OUT_NA_CAUTION_6"));
        System.out.println("         "+FrRes.getString("sys","OUT_NA_CAUTION_7"));
        System.out.println("      "+FrRes.getString("sys","OUT_NA_CAUTION_8"));
        System.out.println("         "+FrRes.getString("sys","OUT_NA_CAUTION_9"));
        System.out.println("----------------------------------------------------------------------");
        for(int i = 0;i < serp.length;i++)
        {
          System.out.println("["+(i+1)+"] "+serp[i].getServerName());
        }
        String inp = null;
        while(true)
        {
          inp = getCmd(in,FrRes.getString("sys","CMD_SELECT_AOM_SERVER"));
          int pos = 0;
          try
          {
            pos = Integer.parseInt(inp);
          }
          catch(Exception e)
          {}
          if(pos > serp.length || pos <= 0) continue;
          // The chosen definition is edited and, when the user picks 4, written back to its file
          // in def_dir.
          updExtendServerProperty_NA(serp[pos-1],in);
          break;
        }
      }
      else if(cmd.equals("listd"))
      {
        for(int i = 0;i < serp.length;i++)
        {
          System.out.println("["+(i+1)+"] "+serp[i].getServerName());
        }
      }
      else if(cmd.equals("lista"))
      {
        // lista and list ask the master agent, and any failure is dropped without a message.
        try
        {
          listAgents(mac);
        }
        catch(Exception e)
        {
        }
      }
      else if(cmd.equals("list"))
      {
        try
        {
          listServers(mac);
        }
        catch(Exception e)
        {
        }
      }
      else
      {
        System.out.println(FrRes.getString("sys","OUT_ILLEGITIMATE_COMMAND"));
      }
    }
  }

  /**
   * Deletes a directory tree depth first, printing o for each entry removed and x for each one
   * that could not be removed. The directory itself is removed last, after its contents. When the
   * path is not a readable directory, list returns null and nothing is printed.
   */
  private void removeDir(String dir)
  {
    String [] l = (new File(dir)).list();
    if(l == null) return;
    for(int i = 0;i < l.length;i++)
    {
      File f = new File(dir,l[i]);
      if(f.isDirectory())
      {
        removeDir(f.getPath());
      }
      else
      {
        if(f.delete())
        {
          System.out.print("o");
        }
        else
        {
          System.out.print("x");
        }
      }
    }
    File Dir = new File(dir);
    if(Dir.delete())
    {
      System.out.print("o");
    }
    else
    {
      System.out.print("x");
    }
  }

  /**
   * Rebuilds a '/'-separated path with the platform separator. Empty segments are dropped, a
   * trailing '/' is lost, and a leading '/' keeps the root. "/opt//aom/" gives "/opt/aom" where
   * the separator is '/', and "\opt\aom" where it is '\'. x must not be empty, as charAt(0) is
   * read.
   */
  private String resolveDir(String x)
  {
    StringTokenizer st = new StringTokenizer(x,"/");
    String path = "";
    int len = st.countTokens();
    if(x.charAt(0) == '/')
    {
      path = System.getProperty("file.separator");
    }
    for(int i = 0;i < len;i++)
    {
      if(i != len-1)
      {
        path = path+st.nextToken()+System.getProperty("file.separator");
      }
      else
      {
        path = path+st.nextToken();
      }
    }
    return path;
  }

  /**
   * Asks the master agent behind mc about a default AOMAgentProperty and returns false only when
   * the reply is null. A call that throws also counts as registered, so commands that need an
   * unregistered agent refuse to run when mc cannot be asked.
   */
  private boolean isReg_NA(AOMChannel mc)
  {
    try
    {
      Object [] para = new Object[1];
      para[0] = new AOMAgentProperty();
      AOMAgentProperty x = (AOMAgentProperty)mc.call("getAOMAgent",para);
      if(x == null) return false;
    }
    catch(Exception e)
    {
      return true;
    }
    return true;
  }

  /**
   * Same check for a given agent property, used by the master session's rega.
   */
  private boolean isReg_NA(AOMChannel mc,AOMAgentProperty ap)
  {
    try
    {
      Object [] para = new Object[1];
      para[0] = ap;
      AOMAgentProperty x = (AOMAgentProperty)mc.call("getAOMAgent",para);
      if(x == null) return false;
    }
    catch(Exception e)
    {
      return true;
    }
    return true;
  }

  /**
   * Reads AGENT.def in dir and checks it. Returns -1 when the file is missing or cannot be loaded,
   * so the caller asks for another directory. Missing or empty entries, or a define directory that
   * does not exist, end the process with status 9. With toMA set, the master agents are also
   * connected.
   */
  private int loadAgentDef(File dir,boolean toMA)
  {
    System.out.println(FrRes.getString("sys","OUT_CHECK_PROPERTY"));
    File f = new File(dir,"AGENT.def");
    if(!f.exists())
    {
      System.out.println(FrRes.getString("sys","OUT_NOT_FOUND_NA_PROPERTY")+f.getAbsolutePath()+"]");
      return -1;
    }
    Properties agprop = new Properties();
    FileInputStream a_def = null;
    try
    {
      a_def = new FileInputStream(f);
      agprop.load(a_def);
    }
    catch(Exception e)
    {
      try{ a_def.close(); } catch(Exception ee){}
      return -1;
    }
    String ma_addr1 = agprop.getProperty("MasterAgentIPAddress_1");
    String ma_addr2 = agprop.getProperty("MasterAgentIPAddress_2");
    // def_dir is stored in the field and resolved below, before the master addresses are checked.
    def_dir = agprop.getProperty("AOMServerDefineDirectory");
    if(def_dir == null || def_dir.equals(""))
    {
      System.out.println("AOMServerDefineDirectory:"+FrRes.getString("sys","OUT_DEF_DIR"));
      System.exit(9);
    }

    def_dir = resolveDir(def_dir);
    if(!(new File(def_dir)).isDirectory())
    {
      System.out.println("AOMServerDefineDirectory="+def_dir+FrRes.getString("sys","OUT_NOT_DEF_DIR"));
      System.exit(9);
    }
    if(ma_addr1 == null || ma_addr2 == null)
    {
      System.out.println(FrRes.getString("sys","OUT_NOT_DEF_FILE"));
      System.exit(9);
    }
    if(ma_addr1.equals(""))
    {
      System.out.println("MasterAgentIPAddress_1:"+FrRes.getString("sys","OUT_DEF_DIR"));
      System.exit(9);
    }
    if(ma_addr2.equals(""))
    {
      System.out.println("MasterAgentIPAddress_2:"+FrRes.getString("sys","OUT_DEF_DIR"));
      System.exit(9);
    }
    // Both addresses become host:port with AOM.AOM_MASTER_AGENT_PORT, the text form that
    // AOMInetAddress(String) is given elsewhere in this class.
    ma_addr1 = ma_addr1 +":"+Integer.toString(AOM.AOM_MASTER_AGENT_PORT);
    ma_addr2 = ma_addr2 +":"+Integer.toString(AOM.AOM_MASTER_AGENT_PORT);

    try{ a_def.close(); } catch(Exception ee){}
    if(toMA) mac = connectToMA(ma_addr1,ma_addr2);
    return 0;
  }

  /**
   * Opens an M_AGENT channel to the first master agent address that accepts it, trying ma_addr1
   * and then ma_addr2, and prints which one is used. When both fail the process ends with status
   * 9, so a returned channel is never null.
   */
  private AOMChannel connectToMA(String ma_addr1,String ma_addr2)
  {
    AOMChannel m_agent = null;
    System.out.print(FrRes.getString("sys","OUT_CONNECT_NA"));
    while(true)
    {
      boolean ok = false;
      int i = 0;
      String use = "";
      // try the first master agent, then the second
      for(i = 0;i < 2;i++)
      {
        try
        {
          if(i == 0) use = ma_addr1;
          else use = ma_addr2;
          m_agent = new AOMChannel(new AOMInetAddress(use),"M_AGENT");
        }
        catch(Exception e)
        {
          try{ m_agent.close(); }catch(Exception xx){}
          continue;
        }
        ok = true;
        break;
      }
      if(ok)
      {
        System.out.println(" MA:"+use);
        break;
      }
      System.out.println(FrRes.getString("sys","OUT_NOT_CONNECT_MA"));
      System.exit(9);
    }
    return m_agent;
  }

  /**
   * Loads every plain file in def_dir as a serialized AOMExtendServerProperty and returns the
   * server properties they hold. Subdirectories are skipped, and a file that fails to load is
   * reported and skipped. The result is an empty array, never null, when nothing loads.
   */
  private AOMServerProperty [] loadAOMServers()
  {
    System.out.println(FrRes.getString("sys","OUT_LOAD_AOM_FILE"));
    File dir = new File(def_dir);
    if(!dir.isDirectory()) return new AOMServerProperty[0];
    String [] list = dir.list();
    AOMExtendServerProperty exp = null;
    AOMServerProperty spp = null;
    Vector spList = new Vector();
    ObjectInputStream oi = null;
    for(int i = 0;i < list.length;i++)
    {
      if((new File(dir,list[i])).isDirectory()) continue;
      FileInputStream fi = null;
      try
      {
        fi = new FileInputStream(new File(dir,list[i]));
        oi = new ObjectInputStream(fi);
        exp = (AOMExtendServerProperty)oi.readObject();
        oi.close();
        spp = exp.getAOMServerProperty();
        // The server property taken from the loaded object is given that same object back, so
        // edits made through sp.getExtendServerProperty() are what save writes.
        spp.setExtendServerProperty(exp);
        spList.addElement(spp);
      }
      catch(Exception e)
      {
        System.out.println(list[i]+":Load failed.[Exception:"+e+"]");
        try{ oi.close(); }catch(Exception xx){}
        try{ fi.close(); }catch(Exception xx){}
        oi = null;
        continue;
      }
    }
    if(spList.size() != 0)
    {
      AOMServerProperty [] sp = new AOMServerProperty[spList.size()];
      spList.copyInto(sp);
      spList.removeAllElements();
      return sp;
    }
    return new AOMServerProperty[0];
  }

  /**
   * Local form of the update editor used by the setup session. It has the same 1 to 5 menu, but
   * AOMDir and WorkDir may be changed and 4 also writes the result to def_dir. 5 returns without
   * saving, though edits already made stay in the object held in serp.
   */
  private void updExtendServerProperty_NA(AOMServerProperty sp,BufferedReader in)
  {
    String cmd = null;
    String ps = null;
    AOMExtendServerProperty exp = sp.getExtendServerProperty();
    exp.resetProperty();
    System.out.println(FrRes.getString("sys","OUT_UPDATE_EXT_AOM"));
    while(true)
    {
      cmd = getCmd(in,FrRes.getString("sys","CMD_AOM_SAVE_CMD"));
      if(cmd.equals("5"))
      {
        return;
      }
      else if(cmd.equals("1"))
      {
        AOMProperty ap = new AOMProperty();
        while(true)
        {
          ps = getCmd(in,FrRes.getString("sys","CMD_AOM_PROPERTY"));
          if(ap.parse(ps) < 0)
          {
            System.out.println(FrRes.getString("sys","OUT_FORMAT_ERR"));
            continue;
          }
          break;
        }
        exp.addAOMProperty(ap);
      }
      else if(cmd.equals("2"))
      {
        AOMProperty [] aomp = exp.getAOMProperties();
        for(int i = 0;i < aomp.length;i++)
        {
          System.out.println("["+Integer.toString(i+1)+"]"+aomp[i]);
        }
      }
      else if(cmd.equals("3"))
      {
        String PN = null;
        String PV = null;
        while(true)
        {
          PN = getCmd(in,FrRes.getString("sys","CMD_AOM_PROPERTY_NAME"));
          AOMProperty aomp = exp.getAOMProperty(PN);
          if(aomp == null)
          {
            System.out.println(FrRes.getString("sys","OUT_NOT_FOUND"));
            continue;
          }
          else
          {
            if(aomp.getPropertyName().equals("AOMDomainName"))
            {
              System.out.println(FrRes.getString("sys","OUT_NOT_CHANGED"));
              continue;
            }
            if(aomp.getPropertyName().equals("AOMName"))
            {
              System.out.println(FrRes.getString("sys","OUT_NOT_CHANGED"));
              continue;
            }
            if(aomp.getPropertyName().equals("RootAOM"))
            {
              System.out.println(FrRes.getString("sys","OUT_NOT_CHANGED"));
              continue;
            }
            if(aomp.getPropertyName().equals("DomainAOM"))
            {
              System.out.println(FrRes.getString("sys","OUT_NOT_CHANGED"));
              continue;
            }
            if(aomp.getPropertyName().equals("AOMServer"))
            {
              System.out.println(FrRes.getString("sys","OUT_NOT_CHANGED"));
              continue;
            }
          }
          PV = getCmd(in,FrRes.getString("sys","CMD_PROPETY"));
          try
          {
            aomp.setProperty(PV);
          }
          catch(Exception x)
          {
            System.out.println(FrRes.getString("sys","OUT_BAD_VALUE"));
            continue;
          }
          break;
        }
      }
      else if(cmd.equals("4"))
      {
        if(exp.getAOMProperty("AutoFlag").getBooleanValue())
        {
          sp.setAutoStart();
        }
        else
        {
          sp.removeAutoStart();
        }
        if(exp.getAOMProperty("AOMDir").getStringValue().equals(""))
        {
          System.out.println(FrRes.getString("sys","OUT_SET_AOM_DIR")+"AOMDir"+"]");
          continue;
        }
        if(exp.getAOMProperty("WorkDir").getStringValue().equals(""))
        {
          System.out.println(FrRes.getString("sys","OUT_SET_AOM_WKDIR")+"WorkDir"+"]");
          continue;
        }
        try
        {
          // update is passed the same object it is called on, and then save writes it. A failure
          // of either is printed, and the editor still ends.
          exp.update(exp);
          save(sp);
        }
        catch(Exception e)
        {
          System.out.println("Update failed.[Exception:"+e+"]");
        }
        break;
      }
    }
  }

  /**
   * Writes sp's extended properties to def_dir under the name domain.name. For example, domain d1
   * and name s1 give the file d1.s1, replacing any file of that name. loadAOMServers reads these
   * files back.
   */
  private void save(AOMServerProperty sp)
  {
    ObjectOutputStream oo = null;
    FileOutputStream fo = null;
    String fn = sp.getDomainName()+"."+sp.getName();
    try
    {
      fo = new FileOutputStream(new File(def_dir,fn));
      oo = new ObjectOutputStream(fo);
      oo.writeObject(sp.getExtendServerProperty());
      oo.close();
      oo = null;
    }
    catch(Exception e)
    {
      System.out.println(fn+": Save failed.[Exception:"+e+"]");
      try{ if(oo != null) oo.close(); else if(fo != null) fo.close(); }catch(Exception xx){}
      oo = null;
    }
  }

  /**
   * Asks whether the agent is clustered; any answer but y or Y returns null and leaves ap
   * unchanged. Otherwise it reads the partner agent's address, which becomes the returned property
   * on the normal agent port. It then reads the local and remote mirror addresses and sets them on
   * ap.
   */
  private AOMAgentProperty getClusterInfo(AOMAgentProperty ap,BufferedReader in)
  {
    String inp = getCmd(in,FrRes.getString("sys","QUES_CLUSTER"));
    if(!inp.equals("y") && !inp.equals("Y")) return null;
    String mirrorTo = getIPAddress(FrRes.getString("sys","OUT_CLUSTER_NA_IP"),in);
    AOMAgentProperty x = new AOMAgentProperty(new AOMInetAddress(mirrorTo+":"+AOM.AOM_NORMAL_AGENT_PORT));
    String mirrorL = getIPAddress(FrRes.getString("sys","OUT_CLUSTER_LOCALIP"),in);
    String mirrorR = getIPAddress(FrRes.getString("sys","OUT_CLUSTER_REMOTEIP"),in);
    ap.setMirrorAgent(mirrorL,mirrorR);
    return x;
  }

  /**
   * Same as getClusterInfo without the yes/no question, so the master session always collects
   * cluster addresses.
   */
  private AOMAgentProperty getClusterInfo_MA(AOMAgentProperty ap,BufferedReader in)
  {
    String mirrorTo = getIPAddress(FrRes.getString("sys","OUT_CLUSTER_NA_IP"),in);
    AOMAgentProperty x = new AOMAgentProperty(new AOMInetAddress(mirrorTo+":"+AOM.AOM_NORMAL_AGENT_PORT));
    String mirrorL = getIPAddress(FrRes.getString("sys","OUT_CLUSTER_LOCALIP"),in);
    String mirrorR = getIPAddress(FrRes.getString("sys","OUT_CLUSTER_REMOTEIP"),in);
    ap.setMirrorAgent(mirrorL,mirrorR);
    return x;
  }

  /**
   * Re-prompts until InetAddress.getByName accepts the text, so host names pass as well as numeric
   * addresses. The text is returned as typed, not the resolved address.
   */
  private String getIPAddress(String msg,BufferedReader in)
  {
    while(true)
    {
      String ip = getCmd(in,msg);
      try
      {
        InetAddress.getByName(ip);
      }
      catch(Exception e)
      {
        System.out.println(FrRes.getString("sys","OUT_INVALID_IP"));
        continue;
      }
      return ip;
    }
  }

    /**
     * Help for the master agent session.
     */
    String [] helpinfo_MA = {
    FrRes.getString("sys","HLP_MA_TITLE"),
    "  minfo      - "+FrRes.getString("sys","HLP_MA_MINFO"),
    "  resetc     - "+FrRes.getString("sys","HLP_MA_RESETC"),
    "  setc       - "+FrRes.getString("sys","HLP_MA_SETC"),
    "  seta       - "+FrRes.getString("sys","HLP_MA_SETA"),
    "  lista      - "+FrRes.getString("sys","HLP_MA_LISTA"),
    "  list       - "+FrRes.getString("sys","HLP_MA_LIST"),
    "  sa_info    - "+FrRes.getString("sys","HLP_MA_SA_INFO"),
    "  ma_move    - "+FrRes.getString("sys","HLP_MA_MA_MOVE"),
    "  rega       - "+FrRes.getString("sys","HLP_MA_REGA"),
    "  quit/q     - "+FrRes.getString("sys","HLP_QUIT"),
    "  help       - "+FrRes.getString("sys","HLP_HELP") };

    /**
     * Help for a master agent reached only on its mirror port.
     */
    String [] helpinfo_MAS = {
    FrRes.getString("sys","HLP_MAS_TITLE"),
    "  minfo      - "+FrRes.getString("sys","HLP_MA_MINFO"),
    "  quit/q     - "+FrRes.getString("sys","HLP_QUIT"),
    "  help       - "+FrRes.getString("sys","HLP_HELP") };


  /**
   * Set by connectToMA(String) when only the mirror port answered; it selects the reduced command
   * set.
   */
  private boolean MAModeOfStandby = false;
  /**
   * Interactive session against a master agent at an address the user types. connectToMA must run
   * before the mode check, since it is what sets MAModeOfStandby. A standby master offers only
   * minfo. Otherwise the commands manage cluster links, agent registration and agent modes through
   * mac.
   */
  AOMAdmin(BufferedReader in,boolean MA)
  {
    String ma_addr = getIPAddress(FrRes.getString("sys","OUT_MA_ADDR"),in);
    mac = connectToMA(ma_addr);
    if(MAModeOfStandby)
    {
      System.out.println(helpinfo_MAS[0]);
      while(true)
      {
        String cmd = getCmd(in,"cmd: ");
        if(cmd.equals("help"))
        {
          for(int i = 0;i < helpinfo_MAS.length;i++)
          {
            System.out.println(helpinfo_MAS[i]);
          }
        }
        else if(cmd.equals("quit"))
        {
          System.exit(0);
        }
        else if(cmd.equals("minfo"))
        {
          try
          {
            System.out.println((String)mac.call("getInfo",null));
          }
          catch(Exception e)
          {
            System.out.println("Get information failed.[Exception:"+e+"]");
          }
        }
        else
        {
          System.out.println(FrRes.getString("sys","OUT_ILLEGITIMATE_COMMAND"));
        }
      }
    }
    System.out.println(helpinfo_MA[0]);
    while(true)
    {
      String cmd = getCmd(in,"cmd: ");
      if(cmd.equals("help"))
      {
        for(int i = 0;i < helpinfo_MA.length;i++)
        {
          System.out.println(helpinfo_MA[i]);
        }
      }
      else if(cmd.equals("quit"))
      {
        System.exit(0);
      }
      else if(cmd.equals("minfo"))
      {
        try
        {
          System.out.println((String)mac.call("getInfo",null));
        }
        catch(Exception e)
        {
          System.out.println("Get information failed.[Exception:"+e+"]");
        }
      }
      else if(cmd.equals("resetc"))
      {
        String old_addr = getIPAddress(FrRes.getString("sys","OUT_OLD_ADDR"),in);
        String new_addr = getIPAddress(FrRes.getString("sys","OUT_NEW_ADDR"),in);
        Object [] para = new Object[2];
        try
        {
          // Both addresses are sent with the normal agent mirror port added.
          para[0] = new AOMInetAddress(old_addr+":"+AOM.AOM_NORMAL_AGENT_MIRROR_PORT);
          para[1] = new AOMInetAddress(new_addr+":"+AOM.AOM_NORMAL_AGENT_MIRROR_PORT);
          mac.call("resetClusterConnector",para);
        }
        catch(Exception e)
        {
          System.out.println("Change failed.[Exception:"+e+"]");
          continue;
        }
      }
      else if(cmd.equals("setc"))
      {
        String na_addr1 = getIPAddress(FrRes.getString("sys","OUT_CLUSTER_NA_ADDR1"),in);
        String na_addr2 = getIPAddress(FrRes.getString("sys","OUT_CLUSTER_NA_ADDR2"),in);
        String l_addr = getIPAddress(FrRes.getString("sys","OUT_CLUSTER_LOCAL"),in);
        String r_addr = getIPAddress(FrRes.getString("sys","OUT_CLUSTER_REMOTE"),in);
        try
        {
          Object [] para = new Object[2];
          AOMAgentProperty ap0 = new AOMAgentProperty(new AOMInetAddress(na_addr1+":"+AOM.AOM_NORMAL_AGENT_PORT));
          AOMAgentProperty ap1 = new AOMAgentProperty(new AOMInetAddress(na_addr2+":"+AOM.AOM_NORMAL_AGENT_PORT));
          // The two agents get the local and remote addresses in opposite order: ap0 gets (remote,
          // local) and ap1 gets (local, remote).
          ap0.setMirrorAgent(r_addr,l_addr);
          ap1.setMirrorAgent(l_addr,r_addr);
          para[0] = ap0;
          para[1] = ap1;
          mac.call("setClusterConnector",para);
        }
        catch(Exception e)
        {
          System.out.println("Set informaiton failed.[Exception:"+e+"]");
          continue;
        }
      }
      else if(cmd.equals("rega"))
      {
        String na_addr = getIPAddress(FrRes.getString("sys","OUT_NA_ADDR"),in);
        AOMAgentProperty ap = null;
        try
        {
          ap = new AOMAgentProperty(new AOMInetAddress(na_addr+":"+AOM.AOM_NORMAL_AGENT_PORT));
          // An agent the master agent already knows is refused, and isReg_NA also refuses when the
          // check itself fails.
          if(isReg_NA(mac,ap))
          {
            System.out.println(FrRes.getString("sys","OUT_REGISTERED"));
            continue;
          }
          Object [] para = new Object[3];
          AOMAgentProperty mirror_ap = getClusterInfo_MA(ap,in);
          // Registration from this session sends an empty server list.
          AOMServerProperty [] sps = new AOMServerProperty[0];
          para[0] = ap;
          para[1] = mirror_ap;
          para[2] = sps;
          mac.call("regAOMAgent",para);
        }
        catch(Exception e)
        {
          System.out.println(" Failed .[Exception:"+e+"]");
          continue;
        }
      }
      else if(cmd.equals("seta"))
      {
        // Three checks run in order. The master agent must return a property for the address, and
        // that property must show SERVICE_MODE. Only then does the direct connection test below
        // decide whether PASSIVE is set.
        boolean activeF = false;
        String na_addr = getIPAddress(FrRes.getString("sys","OUT_DEF_NA_ADDR"),in);
        AOMAgentProperty ap = null;
        try
        {
          Object [] para = new Object[2];
          ap = new AOMAgentProperty(new AOMInetAddress(na_addr+":"+AOM.AOM_NORMAL_AGENT_PORT));
          para[0] = ap;
          AOMAgentProperty x = (AOMAgentProperty)mac.call("getAOMAgent",para);
          if(x == null)
          {
            System.out.println(FrRes.getString("sys","OUT_NOT_NA"));
            continue;
          }
          if(x.getMode() != AOMAgentProperty.SERVICE_MODE)
          {
            System.out.println(FrRes.getString("sys","OUT_NOT_SERVICE_MODE"));
            continue;
          }
        }
        catch(Exception e)
        {
          System.out.println(" Master agent access faild.[Exception:"+e+"]");
          continue;
        }
        // only an agent that cannot be reached may be set passive
        try
        {
          AOMChannel ch = new AOMChannel(new AOMInetAddress(na_addr+":"+AOM.AOM_NORMAL_AGENT_PORT),"N_AGENT");
          activeF = true;
          ch.close();
        }
        catch(Exception e)
        {
        }
        if(!activeF)
        {
          try
          {
            Object [] para = new Object[2];
            ap = new AOMAgentProperty(new AOMInetAddress(na_addr+":"+AOM.AOM_NORMAL_AGENT_PORT));
            para[0] = ap;
            para[1] = new Integer(AOMAgentProperty.PASSIVE);
            mac.call("setAOMAgentMode",para);
          }
          catch(Exception e)
          {
            System.out.println("Set information failed.[Exception:"+e+"]");
            continue;
          }
        }
        else
        {
          System.out.println(FrRes.getString("sys","OUT_NA_IS_RUNMODE"));
          continue;
        }
      }
      else if(cmd.equals("lista"))
      {
        try
        {
          listAgents(mac);
        }
        catch(Exception e)
        {
        }
      }
      else if(cmd.equals("list"))
      {
        try
        {
          listServers(mac);
        }
        catch(Exception e)
        {
        }
      }
      else if(cmd.equals("ma_move"))
      {
        try
        {
          mac.call("ma_move",null);
        }
        catch(Exception e)
        {
          System.out.println("Failed in the change. [Exception:"+e+"]");
          continue;
        }
        System.out.println(FrRes.getString("sys","OUT_CHANGED"));
      }
      else if(cmd.equals("sa_info"))
      {
        try
        {
          AOMAgentProperty ap = selectAgentProperty_S(mac,in);
          if(ap == null) continue;
          // Info comes from the standby agent's local mirror address over an N_INFO channel, which
          // is closed after the call.
          AOMChannel ch = new AOMChannel(ap.getMirrorLocal(),"N_INFO");
          try{ System.out.println((String)ch.call("getInfo",null)); } finally{ ch.close(); }
        }
        catch(Exception e)
        {
          System.out.println("Get information failed.[Exception:"+e+"]");
        }

      }
      else
      {
        System.out.println(FrRes.getString("sys","OUT_ILLEGITIMATE_COMMAND"));
      }
    }
  }

  /**
   * Connects to a master agent at ma_addr on its agent port with M_AGENT, falling back to its
   * mirror port with M_INFO. When neither connects, the process ends with status 9.
   */
  private AOMChannel connectToMA(String ma_addr)
  {
    AOMChannel m_agent = null;
    System.out.println(FrRes.getString("sys","OUT_CONNECT_NA"));
    String addr = ma_addr + ":" + AOM.AOM_MASTER_AGENT_PORT;
    boolean err = false;
    try
    {
      m_agent = new AOMChannel(new AOMInetAddress(addr),"M_AGENT");
    }
    catch(Exception e)
    {
      err = true;
    }
    if(!err) return m_agent;
    // fall back to the mirror port of a standby master agent
    addr = ma_addr + ":" + AOM.AOM_MASTER_AGENT_MIRROR_PORT;
    try
    {
      m_agent = new AOMChannel(new AOMInetAddress(addr),"M_INFO");
    }
    catch(Exception e)
    {
      System.out.println(FrRes.getString("sys","OUT_NOT_CONNECT_NA"));
      System.exit(9);
    }
    // Reached only after the fallback connection succeeded.
    MAModeOfStandby = true;
    return m_agent;
  }


  /**
   * Prompts with p and returns the next trimmed, non-empty line. Blank lines re-prompt, and q
   * exits with 0. A line starting with '!' is run as a local process, its output is shown, and the
   * prompt repeats. A read that throws is retried without printing the prompt again.
   */
  private String getCmd(BufferedReader in,String p)
  {
    String cmd = "";
    while(true)
    {
      System.out.print(p);
      while(true)
      {
        try
        {
          cmd = in.readLine();
        }
        catch(Exception e)
        {
          continue;
        }
        // End of input ends the program like "q", so callers never see null.
        if(cmd == null) System.exit(0);
        break;
      }
      // Trimmed before the checks, so " q " also quits and a returned command never has leading or
      // trailing spaces.
      cmd = cmd.trim();
      if(cmd.equals("")) continue;
      if(cmd.equals("q")) System.exit(0);
      // a line starting with '!' runs the rest as a local command
      if(cmd.charAt(0) == '!')
      {
        Process cmdp = null;
        try
        {
          // Runtime.exec(String) splits the text on whitespace and starts the program directly,
          // not through a shell.
          cmdp = Runtime.getRuntime().exec(cmd.substring(1));
        }
        catch(Exception e)
        {
          System.out.println(FrRes.getString("sys","OUT_NOT_RUN_COMMAND"));
          continue;
        }
        System.out.println("readLine:");
        BufferedReader pin = null;
        try
        {
          // Only standard output is copied, and it is drained to the end before waitFor. The error
          // stream is drained in the background, so the child cannot block on a full pipe.
          AOMNAResourceControl.drain(cmdp.getErrorStream());
          pin = new BufferedReader(new InputStreamReader(cmdp.getInputStream()));
          String line = null;
          while(true)
          {
            line = pin.readLine();
            if(line == null) break;
            System.out.println(line);
          }
        }
        catch(Exception e){}
        try
        {
          pin.close();
        }
        catch(Exception e){}
        System.out.println("waitFor:");
        try
        {
          cmdp.waitFor();
        }
        catch(Exception e){}
        cmdp = null;
        continue;
      }
      return cmd;
    }
  }

  /**
   * Waits for one line after printing p. q exits, while any other line, a read error or end of
   * input lets the caller go on.
   */
  private void pause(BufferedReader in,String p)
  {
    String cmd = "";
    System.out.print(p);
    try
    {
      cmd = in.readLine();
    }
    catch(Exception e){}
    if(cmd == null) return;
    cmd = cmd.trim();
    if(cmd.equals("q")) System.exit(0);
  }

  /**
   * Returns r when it already holds w chars, or else a new array of w chars laid out like the
   * rule: '+' then dashes. A 90-column header gives w 89, so the new array has '+' and 88 dashes.
   */
  private char [] widen(char [] r,int w)
  {
    if(w <= r.length) return r;
    char [] x = new char[w];
    Arrays.fill(x,'-');
    x[0] = '+';
    return x;
  }

  // display width: wide characters count 2, half-width katakana counts 1
  private int calcStringLength(String x)
  {
    // Counts each char: codes 65382 to 65500 add 1, other codes above 255 add 2, and the rest add
    // 1. "ab" plus one char with code 12354 gives 1+1+2=4.
    char [] y = x.toCharArray();
    int len = 0;
    for(int i = 0;i < y.length;i++)
    {
      int c = (int)y[i];
      if(c > 255 && (c <= 65500 && c >= 65382))
      {
        len += 1;
      }
      else if(c > 255)
      {
        len += 2;
      }
      else
      {
        len += 1;
      }
    }
    return len;
  }
}
