/*
 * Host callbacks that FcpSysInfoKeeper uses: read the current message, store a new system model,
 * and write info and warning logs.
 */
package vic.jft.client.ao.common;

import vic.jft.client.repository.info.FcrSystemModel;
import vic.jft.client.sys.FcsAOMessage;

public interface FcaSysInfoKeeper {
	public void setSystemModel(FcrSystemModel info);
	public FcsAOMessage peekMessage();
	public void writeILog(String msg, String text);
	public void writeWLog(String msg, String text);
}
