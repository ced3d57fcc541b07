/*
 * Session-unit end step whose updateStatus leaves the given file management model's status
 * untouched.
 */
package vic.jft.client.ao.net;

import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngModel;

/**
 *
 * <p>クラス名：FcpCompleteSession</p>
 * <p>処理概要：セッション単位の終了処理クラス</p>
 *
 */

public class FcpCompleteSession extends FcpEndOfSessionUnit {

    FcrFileMngInfo[] fmTable = null;

    /**
     * ステータスの更新処理（何もしない）
     * @param atInfo ファイル管理情報
     */
    @Override
    public void updateStatus(FcrFileMngModel atInfo) {
    }
}
