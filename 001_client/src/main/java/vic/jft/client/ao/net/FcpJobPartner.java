/*
 * Job starter tied to the partner rather than to a file. isPartner returns true, so each request
 * carries the partner name and the connection direction. getJobInfo returns null when the
 * controller has no partner; otherwise the subclass's selectJobInfo picks the job.
 * messageErrorDetail writes a warning naming the partner and the reply's error for job-action
 * messages and ignores every other message type.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmJobActionMsg;
import vic.jft.client.repository.info.FcrActionJobInfo;
import vic.jft.client.repository.info.FcrPartnerInfo;

/**
 * 相手先にぶら下がるジョブの作成クラス
 *
 */
public abstract class FcpJobPartner extends FcpJobKicker
{

	/**
	 * コンストラクタを表します。
	 */
	public FcpJobPartner ()
	{
		super();
	}


    /**
     * ジョブ呼び出し情報を取得します。
     * 　--	<br>
     * */
    protected FcrActionJobInfo getJobInfo(FcaNetControler ao)
    {
        FcrActionJobInfo jobInfo = null;

        // 相手先モデルを取得する
        FcrPartnerInfo pInfo = ao.getPartner();
        // With no partner, null here means createJobRequest returns null and nothing is sent.
        if ( pInfo == null ) { return null; }

        // ジョブ情報の選定
        jobInfo = selectJobInfo(ao, pInfo);

        return jobInfo;
    }

    
    /** ************************************************************************
     * 　--	相手先のジョブ情報を選定します。<br>
     * 
     * @param ao
     * @param pInfo
     * @return FcrActionJobInfo
     */
    abstract protected FcrActionJobInfo selectJobInfo(FcaNetControler ao, FcrPartnerInfo pInfo);

    protected boolean isPartner()
    {
        return true;
    }


    /**
     * ファイル詳細エラーのログ編集をします。（ファイル処理用）
     */
    public boolean messageErrorDetail(FcaNetControler ao, FcmBaseMsg msg)
    {
        FcmJobActionMsg jamsg = null;
        if ( msg instanceof FcmJobActionMsg ) {
            jamsg = (FcmJobActionMsg)msg;

            //ログ編集を行う。
            ao.writeWLog("ジョブ起動に失敗しました。", 
                         "相手先:" + jamsg.getJobRequest().getPartnerName(),
                         jamsg.getError());

        }else{
            //決められたジョブ以外のメッセージは何もしない。
        }
        return true;
    }
}
