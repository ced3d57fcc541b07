/*
 * Contract for end-of-unit steps that write a final status into a file management model.
 */
package vic.jft.client.ao.net;

import vic.jft.client.repository.info.FcrFileMngModel;

/**
 * <p>クラス名：FcaEndOfUnitインターフェース</p>
 * <p>処理概要：終了コード付与共通クラスはこのインターフェースを実装する</p>
 */

public interface FcaEndOfUnit {

    void updateStatus(FcrFileMngModel atInfo);

}
