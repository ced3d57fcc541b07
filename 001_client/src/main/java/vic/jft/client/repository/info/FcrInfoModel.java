package vic.jft.client.repository.info;

import java.io.Serializable;

/**
 * モデルインターフェース
 */
public interface FcrInfoModel extends Serializable {
	/**
	 * オブジェクトクリア
	 */
	public void clear();
}
