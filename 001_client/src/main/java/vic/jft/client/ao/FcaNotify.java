/*
 * Builds the notify actor: at init it makes the output gate, and received messages are routed by
 * the switcher to either the monitor starter or the broadcaster by key.
 */
package vic.jft.client.ao;

import vic.jft.client.ao.common.FcpOutputGateMaker;
import vic.jft.client.ao.notify.FcpMonitorStarter;
import vic.jft.client.ao.notify.FcpNotifyBroadcaster;
import vic.jft.client.ao.notify.FcpNotifyMsgSwitcher;

public class FcaNotify extends FcaAOBase{

	public final String RECIPIENT_MONITOR = "Monitor1";
	public static String OUTPUTGATEMAKER  = "OutputGateMaker";
	public static String MSGSWITCHER      = "MsgSwitcher";
	public static String MONITORSTARTER   = "MonitorStarter";
	public static String NOTIFYBROADCASTER   = "NotifyBroadcaster";
	
	private FcpOutputGateMaker outputGateMaker;
	private FcpNotifyMsgSwitcher msgSwitcher;
	private FcpMonitorStarter monitorStarter;
	private FcpNotifyBroadcaster notifyBroadcaster;
	
	public void makePieces(){
		make();
		
		// A message must carry one of these two keys to reach a handler.
		msgSwitcher.add(MONITORSTARTER, monitorStarter);
		msgSwitcher.add(NOTIFYBROADCASTER, notifyBroadcaster);
		
		setInitPiece(outputGateMaker);
		setRecvPiece(msgSwitcher);
		
		writeDLog("ピース生成完了", null);
	}

	protected void make(){
		this.outputGateMaker = new FcpOutputGateMaker();
		this.msgSwitcher = new FcpNotifyMsgSwitcher();
		this.monitorStarter = new FcpMonitorStarter();
		this.notifyBroadcaster = new FcpNotifyBroadcaster();
	}
}
