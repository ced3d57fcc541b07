/*
 * Builds a job-start request, sends it through the inherited inquiry step and checks the reply.
 * createJobRequest gets the job from the subclass's getJobInfo, and isPartner decides what the
 * request is tied to: the partner name and direction, or the whole current file-management record.
 * apExecute puts the request on the controller's stock before the inherited step and takes the
 * reply from the same stock afterwards. A reply that is not a job-action message sets abend. Every
 * path returns true, so callers learn of failure only through isAbend.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.message.FcmJobActionMsg;
import vic.jft.client.message.info.FcmJobRequest;
import vic.jft.client.repository.info.FcrActionJobInfo;

/**
 * ジョブ起動
 *
 */
public abstract class FcpJobKicker extends FcpNetInquire
{

   /**
   * コンストラクタを表します。
   */
   public FcpJobKicker () 
   {
      super();
   }

    /**
     * 実行を行います。
     * 　--	<br>
     * */
    public boolean apExecute (FcaNetControler ao)
    {
        FcmJobActionMsg msg = null; 
        FcmJobRequest jobReq = null;
        Object obj = null;

        // 起動情報の生成
        jobReq = createJobRequest(ao);
        // No request means no job is configured or it is not executable; nothing is sent and abend
        // stays clear.
        if (jobReq == null) { return true;}

        // ジョブ起動要求メッセージの設定
        msg = new FcmJobActionMsg();
        msg.setJobRequest( jobReq );

        // 外部ソース
        ao.pushStock ( msg );

        // ジョブ起動へメッセージを送信する
        super.apExecute(ao);
        // If the send step abended, the stock is not read, so no reply is checked.
        if (isAbend()){ return true;}

        // ジョブ起動からの返事
        obj = ao.popStock();
        // instanceof is false for null, so a missing reply is also treated as invalid and sets
        // abend.
        if (obj instanceof FcmJobActionMsg) {
            msg = (FcmJobActionMsg)obj;

        }else{
            setAbend( true );
            ao.writeWLog ( "不正な回答を受信しました。","メッセージ：" + obj);
            return true;
        }

        return true;
    }

    /**
     * 起動要求を生成します。
     * 　--	相手先のジョブ情報が存在しない場合、また実行可能でない場合にはnullを返す。<br>
     * */
    protected FcmJobRequest createJobRequest(FcaNetControler ao)
    {
        FcrActionJobInfo ji = null;
        FcmJobRequest jobReq = null;

        // ジョブ情報を取得する
        ji = getJobInfo(ao);
        // A null job or one that is not executable yields null, which apExecute treats as nothing
        // to start.
        if ( ji == null || ! ji.isExecutable() ) { return null; }

        // 起動要求の生成
        jobReq = new FcmJobRequest();

        // 相手先にひもづく
        if ( isPartner() ) {
            jobReq.setJobKbn( FcmJobRequest.JK_PARTNER );
            jobReq.setPartnerName( ao.getPartner().getPartnerName() );
			// Direction is 1 when the adapter acts as server and 0 otherwise.
			jobReq.setDirection( ao.getAdapter().isServer()	? 1
															: 0);

        // ファイルにひもづく場合
        }else {
            jobReq.setJobKbn( FcmJobRequest.JK_FILE );
            // The whole management record goes into the request, not just its name.
            jobReq.setFileMngModel( ao.getFileMng() ); // 管理データを丸ごと
        }

        jobReq.setJobInfo( ji );
        
        return jobReq;
    }


    /**
     *	相手先にひもづけるかファイルにひもづけるのかの判断処理を実装します。
     * 
     * @return boolean true の場合、相手先にひもづける
     */ 
    protected abstract boolean isPartner();


    /** ************************************************************************
     * 	ジョブ情報を取得します。
     * 
     * @param ao FcaNetControler
     * @return FcrActionJobInfo
     */
    protected abstract FcrActionJobInfo getJobInfo(FcaNetControler ao);
}
