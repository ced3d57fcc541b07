/*
 * Reads the latest system model and caches it on the client manager. On the first call, when
 * nothing is cached yet, it also keeps the arrival-service flag and sends nothing. Later calls
 * stock a maintenance message carrying the model and send it through the one-way sender.
 */
package vic.jft.client.ao.mng;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.common.FcpOneWaySender;
import vic.jft.client.message.FcmSystemMainteMsg;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.repository.info.FcrSystemInfo;
import vic.jft.client.repository.info.FcrSystemModel;
import vic.jft.client.sys.FcsAOMessage;

public class FcpSystemModelSender extends FcpOneWaySender {
	
	public boolean apbExecute(FcaAOBase parentAo) {
		FcaClientManager ao = (FcaClientManager)parentAo;
		ao.writeDLog("\u6700\u65b0\u30b7\u30b9\u30c6\u30e0\u60c5\u5831\u3092\u53d6\u5f97\u3057\u307e\u3059\u3002",null,null);
		FcrSystemModel model = null;
		try {
			model = ao.getSystemAxs().get();
		}
		catch (NullAxsException e) {
			ao.writeFLog("\u30b7\u30b9\u30c6\u30e0\u60c5\u5831\u30c7\u30fc\u30bf\u306a\u3057\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002",null,e);
			// Without a system model the AO cannot go on, so it is destroyed.
			ao.destroyAO(e);
			return false;
		}
		// On the first call only keep the model; later calls also send it on
		if(ao.getSystemModel() == null) {
			ao.writeDLog("\u7740\u4fe1\u30b5\u30fc\u30d3\u30b9\u533a\u5206\u4fdd\u6301\u3057\u307e\u3059\u3002",null,null);
			// The cast requires the stored model to be an FcrSystemInfo.
			ao.setArrivalSrvc( ((FcrSystemInfo)model).isArrivalService() );
			ao.setSystemModel(model);
			return true;
		}
		ao.setSystemModel(model);
		// The message carries a fixed command string and the freshly read model.
		FcmSystemMainteMsg sysMsg = new FcmSystemMainteMsg("\u53c2\u7167",model);
		FcsAOMessage sendAoMsg = ao.createAOMessage(sysMsg);
		ao.pushStock(sendAoMsg);
		ao.writeDLog("\u30b7\u30b9\u30c6\u30e0\u60c5\u5831\u3092\u9001\u4fe1\u3057\u307e\u3059\u3002",null,null);
		return super.apbExecute(ao);
	}
}
