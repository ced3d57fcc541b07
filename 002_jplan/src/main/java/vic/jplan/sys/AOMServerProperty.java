/*
 * Serializable description of one server: its kind (master, domain or normal), domain and name,
 * address, agent, run status and auto-start flag. The constructor used sets the kind and checks
 * the names: no arguments gives the master, one name gives a domain server whose name is the
 * domain, and two names give a normal server. Identity is the getServerName string, which equals
 * compares.
 */
package vic.jplan.sys;

import java.io.Serializable;

public class AOMServerProperty implements Serializable
{
  static final long serialVersionUID = 1087305065342882833L;

public static int MASTER_AOM_SERVER = 0,
                  DOMAIN_AOM_SERVER = 1,
                  NORMAL_AOM_SERVER = 2;
/**
 * New objects start PASSIVE; toString reports any value other than PASSIVE or ACTIVE as ERROR.
 */
public static int PASSIVE=1,ACTIVE=2, ERROR=3;
private int ServerType;
private String Name=null;
private String DomainName=null;
private AOMInetAddress addr=null;
private AOMAgentProperty agent=null;
private int Status=PASSIVE;
private boolean StartFlag=false;
private AOMExtendServerProperty extend = null;

public AOMServerProperty()
{
  this.ServerType = AOMServerProperty.MASTER_AOM_SERVER;
  this.DomainName=AOM.AOM_MASTER_DOMAIN_NAME;
  this.Name = AOM.AOM_MASTER_AOM_NAME;
}
public AOMServerProperty(String DomainName) throws AOMPropertyException
{
  // Rejects the master domain name and an empty name; a null name throws NullPointerException from
  // equals.
  if (DomainName.equals(AOM.AOM_MASTER_DOMAIN_NAME) || DomainName.length() == 0) throw new AOMPropertyException("Domain name error.");

  this.ServerType = AOMServerProperty.DOMAIN_AOM_SERVER;
  this.DomainName=DomainName;
  this.Name=DomainName;  
}
public AOMServerProperty(String DomainName,String Name) throws AOMPropertyException
{
  if (DomainName.equals(AOM.AOM_MASTER_DOMAIN_NAME) || DomainName.length() == 0) throw new AOMPropertyException("Domain name error.");
  if (Name.length() == 0) throw new AOMPropertyException("AOM name error.");
  // For example ("d","d") is rejected, because the domain server for "d" already uses Name "d".
  if (DomainName.equals(Name)) throw new AOMPropertyException("AOM server name is same as domain name.");

  this.ServerType = AOMServerProperty.NORMAL_AOM_SERVER;
  this.DomainName=DomainName;
  this.Name=Name;
}
public int getServerType() { return this.ServerType; }
public AOMInetAddress getAOMServerAddress() { return this.addr; }
public AOMAgentProperty getAOMAgentProperty() { return this.agent; }
public String getName() { return this.Name; }
public String getDomainName() { return this.DomainName; }
/**
 * Takes an AOMServerProperty, so it overloads equals(Object) instead of overriding it. It matches
 * on domain, name and kind and ignores status, address and flags.
 */
public boolean equals(AOMServerProperty sp)
{
  return this.getServerName().equals(sp.getServerName());
}
public String toString()
{
String ServerName;
String TypeStr;
String StatusStr;

	ServerName = this.DomainName + "." + this.Name;
    if (this.ServerType == AOMServerProperty.MASTER_AOM_SERVER)
      TypeStr = "MasterAOM";
    else if (this.ServerType == AOMServerProperty.DOMAIN_AOM_SERVER)
      TypeStr = "DomainAOM";
    else TypeStr = "NormalAOM";
  if (this.Status == AOMServerProperty.PASSIVE)
    StatusStr = "PASSIVE";
  else if (this.Status == AOMServerProperty.ACTIVE)
    StatusStr = "ACTIVE";
  else StatusStr = "ERROR";

  // For example, a new normal server ("d","s") gives "d.s,NormalAOM,null,PASSIVE,false", since a
  // null address is concatenated as "null".
  return ServerName + "," + TypeStr + "," + this.addr + "," + StatusStr + "," + (new Boolean(this.StartFlag)).toString();
}
/**
 * @return ServerName,TypeString
 */
public String getServerName()
{
String TypeStr;
    if (this.ServerType == AOMServerProperty.MASTER_AOM_SERVER)
      TypeStr = "MasterAOM";
    else if (this.ServerType == AOMServerProperty.DOMAIN_AOM_SERVER)
      TypeStr = "DomainAOM";
    else TypeStr = "NormalAOM";

  // For example, ("d","s") gives "d.s,NormalAOM", and the no-argument master gives the master
  // domain and name with ",MasterAOM".
  return this.DomainName + "." + this.Name + "," + TypeStr;
}
public int getStatus() { return this.Status; }
protected void setStatus(int s)
{
  this.Status = s;
}
protected void setAutoStart(boolean f)
{
  this.StartFlag = f;
}
public boolean isAutoStart()
{
  return this.StartFlag;
}
public void setAutoStart()
{
  this.StartFlag = true;
}
public void removeAutoStart()
{
  this.StartFlag = false;
}
public void setExtendServerProperty(AOMExtendServerProperty esp)
{
  this.extend = esp;
}
public AOMExtendServerProperty getExtendServerProperty()
{
  return this.extend;
}
public void setAOMAgent(AOMAgentProperty ap)
{
  this.agent = ap;
}
protected void setAOMServerAddress(AOMInetAddress addr)
{
  this.addr = addr;
}

}
