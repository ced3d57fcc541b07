/*
 * A dispenser base for notification routing that pairs an AO-typed selection hook with a
 * process-wide switch, which FcpNotifySender checks before it sends.
 */
package vic.jft.client.ao.common;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.sys.FcsAOBase;
import vic.jft.client.sys.FcsAOMessage;
import vic.jft.client.sys.FcsDispenser;

public abstract class FcaToNotifyDispenser extends FcsDispenser {

	/**
	 * Static, so one flag covers every instance and subclass; it starts false, so notifications
	 * are dropped until enable() runs.
	 */
	private static boolean enableSend = false;
	
	public boolean isSelected(String name, FcsAOBase caller, FcsAOMessage message) {
		return isApSelected(name, (FcaAOBase)caller, message);
	}

	abstract public boolean isApSelected(String name, FcaAOBase caller, FcsAOMessage message);

	public static boolean isEnable(){
		return enableSend;
	}

	public static void enable(){
		enableSend = true;
	}

	public static void unable(){
		enableSend = false;
	}

}
