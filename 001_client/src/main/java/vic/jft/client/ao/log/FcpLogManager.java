package vic.jft.client.ao.log;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.ao.FcaLogManager;
import vic.jft.client.ao.common.FcaPieceBase;

/***
 * ログマネージャアトミックピース
 */
public abstract class FcpLogManager extends FcaPieceBase {

	/*--- public メソッド ---*/

	/***
	 * アトミックピースを実行するブリッジ実装
	 * 
	 * @param   ao     アトミックオブジェクト
	 * @return  false なら最終的アトミックピース
	 *          true なら次のアトミックピース
	 */
	@Override
	public boolean apbExecute(FcaAOBase ao){
		// The cast requires the AO to be an FcaLogManager, or it throws ClassCastException.
		return apExecute((FcaLogManager)ao);
	}

	/***
	 * アトミックピースを実行する実装
	 * 
	 * @param   ao     アトミックオブジェクト
	 * @return  false なら最終的アトミックピース
	 *          true なら次のアトミックピース
	 */
	public abstract boolean apExecute(FcaLogManager ao);

}
