/*
 * Adds the Tid, Pid and call-in settings to Jca; JcaUstAdapter passes them to its UstLayer.
 */
package vic.jplan.net;

public interface JcaBsc extends Jca {
	void setTid(String tid);
	String getTid();
	void setPid(String pid);
	String getPid();
	void setCallIn(boolean callin);
	boolean isCallIn();
}
