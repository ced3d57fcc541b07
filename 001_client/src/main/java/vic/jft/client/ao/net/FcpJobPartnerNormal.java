/*
 * Partner job starter that offers the partner's normal-action job only after the controller's file
 * transfers have finished.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.repository.info.FcrActionJobInfo;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileStsInfo;
import vic.jft.client.repository.info.FcrPartnerInfo;

/**
 * 相手先ジョブ正常終了如理
 *
 */
public class FcpJobPartnerNormal extends FcpJobPartner
{

   /**
   * コンストラクタを表します。
   */
   public FcpJobPartnerNormal ()
   {
      super();
   }

    /**
     * ジョブを選択します。
     * 　--	<br>
     * */
    protected FcrActionJobInfo selectJobInfo(FcaNetControler ao, FcrPartnerInfo pInfo)
    {
        FcrFileMngInfo[] fmInfo = ao.getFileMngTable();

        // Only the last entry of the management table is checked; for a three-file table that is
        // index 2. An empty table returns null, and the length test comes first so that ii-1 is
        // never -1.
        int ii = fmInfo.length;
        //　何もファイルが存在しなければ何もしない。
        if((ii != 0) && ((FcrFileStsInfo)(fmInfo[ii-1].getFileSts())).isFinished()) {
            return pInfo.getNormalActionJob();
        }

        return null;
    }

}
