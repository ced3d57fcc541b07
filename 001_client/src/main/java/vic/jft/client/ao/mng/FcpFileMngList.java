/*
 * Answers a file-information tree request. The partner name from the request is passed to
 * getFileMngList on the file-management accessor, and the resulting tree node is stored on the
 * request. The request is then marked complete and the queued message is sent back through the
 * input gate. Every path returns false, the successful reply included; other message types are
 * only logged as warnings.
 */
package vic.jft.client.ao.mng;

import javax.swing.tree.MutableTreeNode;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmFileMngListMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.sys.FcsAOMessage;

/**
 * <pre>
 * ファイル情報ツリー情報を操作するプロセス。
 *
 * </pre>
 *
 */
public class FcpFileMngList extends FcpClientManager
{
	@Override
	public boolean apExecute(FcaClientManager ao)
	{
		FcsAOMessage aomsg = ao.peekMessage();
		Object obj = aomsg.getBody();

		if (obj instanceof FcmMonitorMsg)
		{
			FcmMonitorMsg monimsg = (FcmMonitorMsg)obj;

			FcmBaseMsg msg = monimsg.getMsg();
			if (msg instanceof FcmFileMngListMsg)
			{
				FcmFileMngListMsg gmmsg = (FcmFileMngListMsg)msg;
				String partnerName = gmmsg.getPartnerName();
				//ファイル情報ツリーを取得する
				MutableTreeNode node = ao.getFileMngAxs().getFileMngList(partnerName);
				gmmsg.setFileMngList(node);
				gmmsg.setComplete(true);

				ao.getInputGate().send(aomsg);
			}
			else
			{
				ao.writeWLog("予期せぬメッセージを受信しました。",
							 "クラス名:" + msg.getClass().getName());
				return false;
			}
		}
		else
		{
			ao.writeWLog("予期せぬメッセージを受信しました。",
						 "クラス名:" + obj.getClass().getName());
			return false;
		}

		return false;
	}
}
