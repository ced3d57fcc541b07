/*
 * Accepts a message for the MNG-to-NET route when its body is either an FcmStartTransmitMsg or an
 * FcmArrivalSrvcMsg. The two tests are independent, so their order does not change the result.
 * Anything else, including a null body, returns false.
 */
package vic.jft.client.ao.mng;

import vic.jft.client.message.FcmArrivalSrvcMsg;
import vic.jft.client.message.FcmStartTransmitMsg;
import vic.jft.client.sys.FcsAOBase;
import vic.jft.client.sys.FcsAOMessage;
import vic.jft.client.sys.FcsDispenser;

/**
  * MNG->NETの入力ディスパッチャー<br>
  */

public class FcaMngToNetDsp extends FcsDispenser {

	/**
	 * 構造管理ＡＯバイパス型の選択条件を設定します。
	 * ディスパッチャ自身のＡＯの参照、及びＡＯとのインタフェースを渡します。
	 * 同一のインプットゲートを持つＡＯが複数あれば、この条件判断が必要となります。<br>
	 * 必要なければfalseを返すだけとします。<br><br>
	 */
	public boolean isSelected(String name, FcsAOBase ao, FcsAOMessage message) {
		Object obj = message.getBody();
		if (obj instanceof FcmStartTransmitMsg) {
			return true;
		} else if (obj instanceof FcmArrivalSrvcMsg) {
			return true;
		} else {
			return false;
		}
	}
}
