/*
 * Selects a message for the MNG-to-LOG route only when its body is an FcmLogSrvcMsg; any other
 * body type, or a null body, makes isSelected return false.
 */
package vic.jft.client.ao.mng;

import vic.jft.client.message.FcmLogSrvcMsg;
import vic.jft.client.sys.FcsAOBase;
import vic.jft.client.sys.FcsAOMessage;
import vic.jft.client.sys.FcsDispenser;

/**
  * MNG->LOGの入力ディスパッチャー<br>
  */

public class FcaMngToLogDsp extends FcsDispenser {

	/**
	 * 構造管理ＡＯバイパス型の選択条件を設定します。
	 * ディスパッチャ自身のＡＯの参照、及びＡＯとのインタフェースを渡します。
	 * 同一のインプットゲートを持つＡＯが複数あれば、この条件判断が必要となります。<br>
	 * 必要なければfalseを返すだけとします。<br><br>
	 */
	public boolean isSelected(String name, FcsAOBase ao, FcsAOMessage message) {

		Object obj = message.getBody();
		if (obj instanceof FcmLogSrvcMsg) {
			return true;
		}
		return false;
	}
}
