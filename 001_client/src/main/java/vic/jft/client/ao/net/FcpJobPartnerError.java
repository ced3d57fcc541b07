/*
 * Partner job starter that always offers the partner's error-action job; the starter base skips it
 * when it is null or not executable.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.repository.info.FcrActionJobInfo;
import vic.jft.client.repository.info.FcrPartnerInfo;

/**
 * 相手先ジョブ異常終了
 *
 */
public class FcpJobPartnerError extends FcpJobPartner
{

   /**
   * コンストラクタを表します。
   */
   public FcpJobPartnerError ()
   {
      super();
   }

    /**
     * ジョブを選択します。
     * 　--	<br>
     * */
    protected FcrActionJobInfo selectJobInfo(FcaNetControler ao, FcrPartnerInfo pInfo)
    {
        return pInfo.getErrorActionJob();
    }

}
