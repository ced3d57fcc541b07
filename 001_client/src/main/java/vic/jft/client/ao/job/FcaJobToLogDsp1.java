/*
 * Routes a message only when its body is an FcmLogSrvcMsg; the destination name and the caller
 * play no part.
 */
package vic.jft.client.ao.job;

import vic.jft.client.message.FcmLogSrvcMsg;
import vic.jft.client.sys.FcsAOBase;
import vic.jft.client.sys.FcsAOMessage;
import vic.jft.client.sys.FcsDispenser;

public class FcaJobToLogDsp1 extends FcsDispenser {

	public boolean isSelected(String name, FcsAOBase caller, FcsAOMessage message) {
		Object obj = message.getBody();
		if(obj instanceof FcmLogSrvcMsg){
			return true;
		}
		return false;
	}

}
