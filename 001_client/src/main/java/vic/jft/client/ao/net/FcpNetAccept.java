/*
 * Answers the partner's request through the adapter with a deny, a retransmit or an accept. A deny
 * is sent for an arrival send request whose detail code reports no file. A retransmit is sent for
 * a receive record marked for retransmit handling, when the partner allows retransmission and the
 * status is in communication. Otherwise the request is accepted. An adapter DException sets abend
 * and writes a fatal log, and true is returned in every case.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.repository.info.FcrDetailCodeInfo;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileStsInfo;
import vic.jplan.net.FileTransferAdapter;
import vic.jplan.util.DException;

/**
 * 接続状態を肯定します。
 * 　Server的動作。
 */
public class FcpNetAccept extends FcpNetControler
{

   /**
   * コンストラクタを表します。
   */
   public FcpNetAccept()
   {
      super();
   }

    /** *********************************************************************
     * この機能を実行します。
     * 
     * @param ao FcaNetControler
     * @return boolean
     * @seealso vic.jft.client.ao.net.FcpNetControler#apExecute(vic.jft.client.ao.FcaNetControler)
     */
    public boolean apExecute(FcaNetControler ao)
    {
        FcrFileMngInfo fmInfo = ao.getFileMng();
        FcrDetailCodeInfo detail = null;
        FileTransferAdapter adapter = ao.getAdapter();
        
        //この部分で初期入出力ファイル以外の不正ファイル引数にNgを返す。
        try{
            // With no current file record, both checks are skipped and the request is accepted.
            if(fmInfo != null){
                // 到着処理（送信要求のみ処理）の場合NG
                if(fmInfo.isArrival() && fmInfo.isSend()){
                    detail = fmInfo.getDetailCode();
                    // An arrival send request that does have a file passes on to the retransmit
                    // check and then to accept.
                    if(detail.isNoFile()){//ファイルなし
                        adapter.deny();
                        return true;
                    }
                }

                //再送処理
                if(        fmInfo.isRecv()			// 受信ファイル
                        && fmInfo.isRetransHandle()	// 再送処理対象
                        && ao.getPartner().isRetransmit()	// 相手先再送対象（スループットか）
                        && ((FcrFileStsInfo)(fmInfo.getFileSts())).isCommunication()	// 通信中処理
                        ){
                    adapter.retransmit();
                    return true;
                }
            }
            
            adapter.accept();
            
        } catch(DException ex){
            this.setAbend(true);
            ao.writeFLog ( "継続処理エラー","",ex);
        }
        return true;
    }
}
