/*
 * Protocol step that registers a new file info container with the controller's transfer adapter
 * and marks it as a receive or a send file according to the file info. The subclass then sets
 * adapter parameters in setComProtocolDetail. If addFile throws, the abend flag is set, the error
 * is logged with the management key, and the subclass hook is skipped.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.repository.info.FcrFileInfo;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferAdapter;
import vic.jplan.util.DException;

/**
 * <p>クラス名：ファイル追加</p>
 */

public abstract class FcpAddFile extends FcpNetControler {

    /**
     * AO実行
     * @param atInfo 通信制御AO
     */
    @Override
    public boolean apExecute( FcaNetControler atInfo ) {

        FileTransferAdapter adapter = atInfo.getAdapter();
        FcrFileInfo fInfo = atInfo.getFile();
        FcrFileMngInfo fmInfo = atInfo.getFileMng();
        FileInfoContainer fic = new FileInfoContainer();

        // ファイル情報をダンプする
        atInfo.writeILog("ファイル生成します",
                         "ファイル情報:" + fInfo);

        // The direction comes only from the file info. A receive file gets setReceiveFile, and
        // every other file gets setSendFile.
        if(fInfo.isRecv()) {
            atInfo.writeILog("集信ファイルです",
                             "ファイル:" + fInfo.toStringKey());
            fic.setReceiveFile();
        }
        else {
            atInfo.writeILog("配信ファイルです",
                             "ファイル:" + fInfo.toStringKey());
            fic.setSendFile();
        }

        // アダプタにファイル情報コンテナをセットする
        try {
            adapter.addFile(fic);
        }
        catch (DException ex) {
            // On failure the method still returns true. The abend flag, not the return value,
            // tells callers that the step failed.
            setAbend(true);
            atInfo.writeDLog("ファイル情報コンテナを作成できませんでした。",
                             "管理キー:" + fmInfo.toStringKey(), ex);
            return true;
        }

        // Adapterの各種パラメータをセットする
        setComProtocolDetail(atInfo);

        // True is also returned on success, so callers must read isAbend to tell the two outcomes
        // apart.
        return true;
    }

    /**
     * Adapterの各種パラメータをセットする
     */
    protected abstract void setComProtocolDetail(FcaNetControler atInfo);
}
