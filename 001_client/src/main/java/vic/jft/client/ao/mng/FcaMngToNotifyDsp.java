/*
 * Implements the notify dispatcher's isApSelected hook so that only messages whose body is an
 * FcmFileMngChangedMsg take the management-to-notify route; every other body returns false.
 */
package vic.jft.client.ao.mng;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.ao.common.FcaToNotifyDispenser;
import vic.jft.client.message.FcmFileMngChangedMsg;
import vic.jft.client.sys.FcsAOMessage;

/**
 * 構造管理->通知のメッセージディスパッチャです。<br><br>
 */

public class FcaMngToNotifyDsp extends FcaToNotifyDispenser {

	/**
	 * 	ディスパッチャの選択条件を設定します。<br><br>
	 */
	public boolean isApSelected(String name, FcaAOBase ao, FcsAOMessage message) {
		Object obj = message.getBody();
		if (obj instanceof FcmFileMngChangedMsg) {
			return true;
		} else {
			return false;
		}
	}
}
