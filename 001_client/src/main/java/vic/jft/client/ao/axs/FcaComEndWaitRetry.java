/*
 * Partner-filtered repeater whose check returns true only for that partner's records that the
 * status checker reports as active.
 */
package vic.jft.client.ao.axs;

/**
 * <p>タイトル: 送信前の受信指定リトライ要否チェック処理</p>
 * <p>説明  : 送信前の受信指定リトライ要否チェック処理(FconA4-2)</p>
 */
public class FcaComEndWaitRetry
    extends FcaFileMngPartnerRepeater {

    /**
     * 送信前の受信指定リトライ要否チェック処理(FconA4-2)
     */
    public FcaComEndWaitRetry(String partnerName){
        super(partnerName);
    }

    protected boolean executePartner(){
        if(checker.isActive()) return true;
        return false;
    }

}
