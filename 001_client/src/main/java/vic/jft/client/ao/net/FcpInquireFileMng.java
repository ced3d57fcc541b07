/*
 * Asks for the current partner's file record and file management record. It pushes a transfer
 * request onto the controller's stock, lets the inherited inquiry exchange it, and pops the reply.
 * A valid reply sets the controller's file and a clone of its management record, while a missing
 * or wrong reply marks an abend. A message error counts as having nothing to transfer: the abend
 * is cleared and the file management is set to null.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmTransmitComMsg;
import vic.jft.client.repository.info.FcrFileInfo;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngModel;
import vic.jplan.net.FileTransferAdapter;

public class FcpInquireFileMng extends FcpNetInquire {

    //
    // *######################################*
    // *  PUBLIC METHODS                     #*
    // *######################################*
    //
    //
    //*スーパークラス仕様*

    public boolean apExecute(FcaNetControler ao) {

        // 定義部
        FileTransferAdapter adapter = ao.getAdapter();

        FcmTransmitComMsg msg = null;
        Object      obj = null;



        // main 0.0  ファイル管理情報・ファイル情報取得メッセージを転送する
        msg = new FcmTransmitComMsg();
        // A partner must already be set, or getPartner's null result throws here.
        msg.setPartnerName(ao.getPartner().getPartnerName());

        ao.pushStock(msg);
        super.apExecute(ao);

        if( isAbend() ) {
            return true;
        }

        obj = ao.popStock();

        // No reply at all counts as an abend, and the file management is cleared along with it.
        if( obj == null ) {
            setAbend(true);
            ao.setFileMng(null);
            return true;

        } else if( obj instanceof FcmTransmitComMsg ) {
            msg = (FcmTransmitComMsg) obj;
            ao.setFile((FcrFileInfo) msg.getFileModel());
            ao.setFileMng((FcrFileMngModel)((FcrFileMngInfo)msg.getFileMngModel()).clone());
        } else {
            setAbend(true);

            ao.writeWLog("不正な回答を受信しました。", "メッセージ："+obj);
        }

        return true;

    }



    //*スーパークラス仕様*

    protected boolean messageErrorDetail(FcaNetControler ao, FcmBaseMsg msg) {
        // Clearing the abend flag turns a missing record into a normal outcome rather than a
        // failure.
        setAbend(false);

        // 処理の中止
        ao.setFileMng(null);
        ao.writeDLog("送受信すべきファイル管理情報がありません。",
                     "相手先名:"+ao.getPartner().getPartnerName(),
                     msg.getError());

        return false;
    }
}
