package vic.jft.client.ao.log;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.ao.FcaLogManager;
import vic.jft.client.ao.common.FcaSwPieceBase;

/***
 * ログマネージャスイッチアトミックピース
 */
public abstract class FcpLogManagerSw extends FcaSwPieceBase {

	/*--- public メソッド ---*/

	/***
	 * アトミックピースの選択ブリッジ実装
	 * 
	 * @param   ao     アトミックオブジェクト
	 * @return  次のアトミックピースのキーワード
	 *          null完了
	 */
	@Override
	public String apbSelect(FcaAOBase ao){
		// The cast requires the AO to be an FcaLogManager, or it throws ClassCastException.
		return apSelect((FcaLogManager)ao);
	}

	/***
	 * アトミックピースの選択実装
	 * 
	 * @param   ao     アトミックオブジェクト
	 * @return  次のアトミックピースのキーワード
	 *          null完了
	 */
	public abstract String apSelect(FcaLogManager ao);

}
