/*
 * Declares a serializable contract for a Zgk session holder. It covers loading properties with a
 * belonging ID, tid and pid, call-in direction and deblocking size, followed by the same station
 * code, password, application ID, procedure and mode accessors that ZgkAdapter forwards.
 */
package vic.jplan.net;

import java.io.Serializable;

import vic.jplan.net.zgk.ApplicationId;
import vic.jplan.net.zgk.Password;
import vic.jplan.net.zgk.SessionDateTime;
import vic.jplan.net.zgk.StationCode;
import vic.jplan.net.zgk.TransferMode;

public interface ZgkBsc
	extends Serializable
{
	public void loadProperties(String filename, String belongID);
	public void setName(String name);
	public String getName();
	public void setTid(String tid);
	public String getTid();
	public void setPid(String pid);
	public String getPid();
	public boolean isCallIn();
	public void setCallIn(boolean isCallIn);
	public void setDeblockingSize(int size);
	public int getDeblockingSize();
	public void setStationCode(StationCode sc);
	public StationCode getStationCode();
	public void setRemoteStationCode(StationCode rsc);
	public StationCode getRemoteStationCode();
	public void setPassword(Password pw);
	public Password getPassword();
	public SessionDateTime getSessionDateTime();
	public void setApplicationId(ApplicationId aid);
	public ApplicationId getApplicationId();
	public void setProcedureType(int type);
	public int getProcedureType();
	public int getCurrentProcedureType();
	public TransferMode getCurrentMode();
	public void setModeChangeSupport(boolean use);
	public boolean isModeChangeSupport();
	/**
	 * Redeclares Object's finalize as public with no throws clause, so implementations cannot
	 * throw checked exceptions from it.
	 */
	public void finalize();
}
