/*
 * Declares what a client uses on a file transfer session: naming and property loading, the current
 * file, text sizes, station codes, password and session date-time of the transfer layer, plus the
 * end-request, transfer mode and data count check settings of JcaLayer. Station codes and password
 * are passed as the jca package types StationCode and Password. The session date-time can be read
 * but not set here. Every implementation is Serializable by type.
 */
package vic.jplan.net;

import java.io.Serializable;

import vic.jplan.net.jca.Password;
import vic.jplan.net.jca.SessionDateTime;
import vic.jplan.net.jca.StationCode;
import vic.jplan.net.jca.TransferMode;

public interface Jca extends Serializable {
	public void loadProperties(String type,String filename);
	public void setName(String name);
	public String getName();

	/* FileTransferLayer methods */
	public FileInfoContainer getCurrentFile();
	public int getMaxTextSize();

	public boolean isServer();

	public void setStationCode(StationCode code);
	public StationCode getStationCode();

	public void setRemoteStationCode(StationCode code);
	public StationCode getRemoteStationCode();

	public void setPassword(Password passwd);
	public Password getPassword();

 	public SessionDateTime getSessionDateTime();

	/* JcaLayer Methods */
	public void setEdReqEnabled(boolean edReq);
	public boolean isEdReqEnabled();
	public void setCurrentMode(TransferMode mode);
	public TransferMode getCurrentMode();
	public void setDataCount2Check(boolean check);
	public void isDataCount2Check();

	public void finalize();
	public void setComTextSize(int size);
	public int getComTextSize();
	public void setDataTextSize(int size);
}
