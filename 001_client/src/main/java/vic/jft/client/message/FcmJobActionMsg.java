/*
 * Carries a job-start request to the receiving side. The default constructor fixes the command to
 * `CM_JOB_ACTION`, while the String constructor lets the caller pick the command. The request
 * object travels in a public field that also has a getter and a setter.
 */
package vic.jft.client.message;

import vic.jft.client.message.info.FcmJobRequest;

/**
 * ＪＯＢ起動メッセージ
 * 
 */
public class FcmJobActionMsg extends FcmBaseMsg {
    static final long serialVersionUID = -6340376837487029498L;
    
    public static final String CM_JOB_ACTION = "ＪＯＢ実行";

    //====================================
    // 外部公開情報
    // ===================================

    public FcmJobRequest jobRequest; 

    /**
     * ＪＯＢ起動メッセージを構築します。
     */
    public FcmJobActionMsg() {
        // Hands the command to the base class constructor, whereas the other constructor sets it
        // through `setCommand`.
        super(CM_JOB_ACTION);
    }

    /**
     * ＪＯＢ起動メッセージを構築します。
     * 
     * @param arg
     *            コマンド
     */
    public FcmJobActionMsg(String arg) {
        // The command is whatever the caller passes in; it is not checked against `CM_JOB_ACTION`.
        setCommand(arg);
    }

    /**
     * ＪＯＢ起動依頼を設定します。
     * 
     * @param arg
     */
    public void setJobRequest(FcmJobRequest arg) {
        jobRequest = arg;
    }
    /**
     * ＪＯＢ起動依頼を取得します。
     * 
     * @return 起動依頼
     */
    public FcmJobRequest getJobRequest() {
        return jobRequest;
    }

}
