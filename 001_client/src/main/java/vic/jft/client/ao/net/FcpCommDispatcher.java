/*
 * Dispatcher step whose isDefault is true when there is no file management info or its status is
 * not in communication. apExecute acts only in the opposite case: it stamps the sequence-error
 * detail code on a record that is still in communication. apExecute returns true in every path.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.repository.info.FcrDetailCodeInfo;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileStsInfo;

/**
 * <p>クラス名：通信状態Dispatcher</p>
 * <p>処理概要：ファイル管理情報が通信中でない場合は明細コードをセットする。</p>
 */

public class FcpCommDispatcher extends FcpNetControler {

    /**
     * AO実行
     * @param atInfo 通信制御AO
     */
    @Override
    public boolean apExecute( FcaNetControler atInfo ) {

        if ( isDefault( atInfo ) == false ) {

            // 通信明細コードのセット
            FcrFileMngInfo fmInfo = atInfo.getFileMng();

            if ( fmInfo == null ) {

                return true;
            }
            // Reached only when isDefault is false, that is, when a management record exists and
            // its status reports communication.
            fmInfo.setDetailCode(FcrDetailCodeInfo.DC_SEQ_ERROR);
        }

        return true;
    }

// 判定

    /**
     * 実行判定
     * @param atInfo 通信制御AO
     */
    @Override
    public boolean isDefault(FcaNetControler atInfo) {

        FcrFileMngInfo fmInfo = atInfo.getFileMng();

        if ( fmInfo == null ) {

            return true;
        }

        //　通信中でないか否か判定する
        return !(((FcrFileStsInfo)fmInfo.getFileSts()).isCommunication());
    }
}
