package vic.jft.client.message.info;

import java.io.Serializable;

/**
 * <b><JA>操作ログモデルクラス</JA></b>
 * 
 */
public interface FcmOpeLogModel
        extends Serializable {
    /**
     * Supplies the command and detail that FcmOpeLogInfo copies into an input entry's detail line.
     */
    static final long serialVersionUID = 4166315410144248646L;

    /**
     * <b><JA>操作コマンドを取得します。</JA>
     * <EN>Acquire the operating command.</EN></b><br>
     * 
     * @return <JA>操作コマンド</JA>
     *         <EN>Operating command.</EN>
     **/
    public String getOpeCommand();

    /**
     * <b><JA>操作詳細を取得します。</JA>
     * <EN>Acquire the operating contents.</EN></b><br>
     * 
     * @return <JA>操作詳細</JA>
     *         <EN>Operating contents.</EN>
     **/
    public String getOpeDetail();

}
