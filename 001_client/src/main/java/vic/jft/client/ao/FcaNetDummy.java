/*
 * A placeholder network actor with no pieces that only logs its startup and the class of each
 * received message's body, after the base handling.
 */
package vic.jft.client.ao;

import vic.jft.client.sys.FcsAOMessage;

public class FcaNetDummy extends FcaAOBase{
	
	public void makePieces(){
	}
	
	public void aobInit(){
		super.aobInit();
		
		writeDLog("通信ダミー起動しました。", null, null);
	}
	
	public void aobRecv(FcsAOMessage msg){
		super.aobRecv(msg);
		writeDLog("メッセージ受信しました。 msg:"+msg.getBody().getClass().getName(), null, null);
	}
	
}
