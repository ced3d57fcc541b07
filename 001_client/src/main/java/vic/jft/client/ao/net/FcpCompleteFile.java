/*
 * End-of-file-unit step whose updateStatus marks the given file management info as finished.
 * FcpEndOfFileUnit calls this hook while closing out a transfer.
 */
package vic.jft.client.ao.net;

import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngModel;
import vic.jft.client.repository.info.FcrFileStsInfo;

/**
 *
 * <p>クラス名：FcpCompleteFile</p>
 * <p>処理概要：ファイル管理情報のステータスを配信完了ステータスに変更するクラス</p>
 *
 */

public class FcpCompleteFile extends FcpEndOfFileUnit {

    /**
     * Hides the parent's field of the same name. updateStatus writes to this one.
     */
    FcrFileMngInfo fmInfo = null;

    /**
     * ステータスの更新処理
     * @param atInfo ファイル管理情報
     */
    @Override
    public void updateStatus(FcrFileMngModel atInfo) {

        // The model must be an FcrFileMngInfo, or the cast throws.
        fmInfo = (FcrFileMngInfo)atInfo;
        fmInfo.setFileSts(FcrFileStsInfo.FS_FINISHED);  // 配信完了
    }
}
