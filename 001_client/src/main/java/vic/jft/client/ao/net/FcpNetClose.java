/*
 * Closes the adapter's connection. A close failure writes a warning and returns false; the abend
 * flag is not touched.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jplan.util.DException;

/**
 * 接続を切断します。
 *
 */
public class FcpNetClose extends FcpNetControler
{

   /**
   * コンストラクタを表します。
   */
   public FcpNetClose(){
      super();
   }



    /**
     * 処理実行を行います。
     * 　--	<br>
     * */
    public boolean apExecute(FcaNetControler ao){   
        try{
            ao.getAdapter().close();

        }catch (DException ex) {
            //とりあえずロギングだけ
            ao.writeWLog("回線切断エラー","",ex);
            return false;
        }

        return true;
    }
}
