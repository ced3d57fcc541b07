/*
 * Sends a no-file deny reply through the controller's adapter. A DException sets abend and writes
 * a warning log. The method returns true either way, so callers see failure only through isAbend.
 * The adapter is not null-checked, so one must already exist.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jplan.net.FileTransferAdapter;
import vic.jplan.util.DException;

/**
 * ファイルなし肯定
 *
 */
public class FcpNetDeny extends FcpNetControler
{

   /**
   * コンストラクタを表します。
   */
   public FcpNetDeny ()
   {
      super();
   }

    /** *********************************************************************
     * ファイルなし処理（noFile）をします。
     * 
     * @param ao FcaNetControler
     * @return boolean
     * @seealso vic.jft.client.ao.net.FcpNetControler#apExecute(vic.jft.client.ao.FcaNetControler)
     */
    public boolean apExecute(FcaNetControler ao)
    {
        FileTransferAdapter adapter = ao.getAdapter();
        
        //肯定シグナル送信
        try{
            adapter.deny();
            
        }catch(DException ex){
            this.setAbend(true);
            ao.writeWLog("ファイルなし実行エラー","",ex);    // ログいれるかチェック
        }
        return true;
    }
}
