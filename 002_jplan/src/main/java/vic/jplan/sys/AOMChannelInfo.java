/*
 * Captures a serializable snapshot of the local node's role flags, domain name, AOM name, VM
 * number and listener address, read from the static AOM fields at construction time. Instances
 * travel across channels so the receiving side can describe the peer and call check() to decide
 * whether that peer's role may link to its own. A container is numbered 0, a plain server 1, a
 * domain server 2 and a root server 3.
 */
package vic.jplan.sys;

import java.io.Serializable;
import java.net.InetAddress;

public class AOMChannelInfo implements Serializable
{
	/**
	 * Fixed so that instances written by one process can still be read by another built from the
	 * same class.
	 */
	static final long serialVersionUID = -7277450813215539293L; 

	private boolean	isAOMServer;
	private boolean isAOMDomainServer;
	private boolean	isAOMRootServer;
	private String	 	Type;
	private String	 	DomainName;
	private String		AOMName;
	private int		VmNo;
	private AOMInetAddress	ListenerAddr;

	protected AOMChannelInfo(String type, int port) {
		Type = type;
		isAOMServer =  AOM.isAOMServer;
		isAOMDomainServer = AOM.isAOMDomainServer;
		isAOMRootServer = AOM.isAOMRootServer;
		DomainName = AOM.DomainName;
		AOMName = AOM.AOMName;
		VmNo = AOM.Vm;
		// If the local host address cannot be resolved, the loopback address with the same port is
		// used instead.
		try { ListenerAddr = new AOMInetAddress(AOMInetAddress.getLocalHost(), port);
		} catch (Exception e) { ListenerAddr = new AOMInetAddress(InetAddress.getLoopbackAddress(), port); }
	}

	protected AOMChannelInfo(String type, InetAddress addr, int port) {
		Type = type;
		isAOMServer =  AOM.isAOMServer;
		isAOMDomainServer = AOM.isAOMDomainServer;
		isAOMRootServer = AOM.isAOMRootServer;
		DomainName = AOM.DomainName;
		AOMName = AOM.AOMName;
		VmNo = AOM.Vm;
		try { ListenerAddr = new AOMInetAddress(addr, port);
		} catch (Exception e) { }
	}

	/**
	 * Uses the given address object as is, while the role and name fields are still taken from the
	 * current AOM settings.
	 */
	protected AOMChannelInfo(String type, AOMInetAddress addr) {
		Type = type;
		isAOMServer =  AOM.isAOMServer;
		isAOMDomainServer = AOM.isAOMDomainServer;
		isAOMRootServer = AOM.isAOMRootServer;
		DomainName = AOM.DomainName;
		AOMName = AOM.AOMName;
		VmNo = AOM.Vm;
		ListenerAddr = addr;
	}

	public String toString() {
		if (isAOMServer) {
			return "AOMServer:"+DomainName+"."+AOMName+" Type:"+Type;
		}else{ 
			// Only containers include the VM number, because several containers can run under one
			// AOM name.
			return "AOMContainer:"+DomainName+"."+AOMName+"."+Integer.toString(VmNo)+" Type:"+Type;
		}
	}

	protected String LStoString() {
		if (isAOMServer) {
			return "AOMServer:"+DomainName+"."+AOMName+" Listener:"+ListenerAddr;
		}else{ 
			return "AOMContainer:"+DomainName+"."+AOMName+"."+Integer.toString(VmNo)+" Listener:"+ListenerAddr;
		}
	}

	/**
	 * Only the listener address carries over, because the role and name fields are read again from
	 * the AOM statics rather than copied from this instance.
	 */
	public AOMChannelInfo getDefaultChannelInfo(String type) {
		return new AOMChannelInfo(type, ListenerAddr);
	}

	public AOMInetAddress getListenerAddress() {
		return ListenerAddr;
	}

	public String getType() {
		return Type;
	}

	/**
	 * Picks the name by the local role from the AOM statics and takes the value from the peer's
	 * fields. The root flag is tested first, so a root server gets the peer's domain name even if
	 * other flags are also set.
	 */
	protected String getFolderName() {
		if (AOM.isAOMRootServer)   return DomainName;
		if (AOM.isAOMDomainServer) return AOMName;
		if (AOM.isAOMServer)       return Integer.toString(VmNo);
		return "REMOTE";
	}

	protected boolean check() {
		int f_flg = 0;
		// The domain flag is tested before the root flag, so a node flagged as both counts as 2.
		if (!isAOMServer)                   f_flg = 0;
		else if (isAOMDomainServer)         f_flg = 2;
		else if (isAOMRootServer)           f_flg = 3;
		else                                f_flg = 1;

		int s_flg = 0;
		if (!AOM.isAOMServer)               s_flg = 0;
		else if (AOM.isAOMDomainServer)       s_flg = 2;
		else if (AOM.isAOMRootServer)         s_flg = 3;
		else                                s_flg = 1;

		boolean ok = false;
		// Links are accepted only between neighbouring tiers. For example, a container (0) and a
		// server (1) must share both domain and AOM name, and a server and a domain server (2)
		// must share the domain. A domain server and a root (3) match with no name check.
		switch (s_flg) {
		case 0:	if (f_flg == 1 && AOM.DomainName.equals(DomainName) && AOM.AOMName.equals(AOMName))
				ok = true;
			break;
		case 1:	if (f_flg == 0)	{
				if (AOM.DomainName.equals(DomainName) && AOM.AOMName.equals(AOMName))
					ok = true;
			} else if (f_flg == 2) {
				if (AOM.DomainName.equals(DomainName))
					ok = true;
			}
			break;
		case 2:	if (f_flg == 1) {
				if (AOM.DomainName.equals(DomainName))
					ok = true;
			} else if (f_flg == 3) {
				ok = true;
			}
			break;
		case 3:	if (f_flg == 2)	ok = true;
			break;
		}
		return ok;
	}

}
