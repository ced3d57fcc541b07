package vic.jft.client.ao.mng;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.common.FcaPieceBase;

/**
 * クライアントマネージャの抽象クラス。<br>
 * クラス名を<em>FcpBusinessName</em>とすると、<i>businessName</i>は
 * FcsAOKindableの<em>定数(大文字)</em>と対応づいている必要があるので注意！<br>
 * 関連業務４：<br>
 * 内部、外部メッセージ受信時処理<br>
 * 起動、リトライ(リトライタイマー処理含む)、リジューム処理<br>
 * 集配信タイマー処理<br>
 * @see vic.jft.client.ao.mng.FcpBusinessSwitcher
 */
public abstract class FcpClientManager extends FcaPieceBase {
    /**
     * 実行処理。
     * @param ao クライアントマネージャ
     * @return 実行終了
     */
    @Override
    public boolean apbExecute(FcaAOBase ao) {
        // The cast requires every AO passed here to be an FcaClientManager. Any other FcaAOBase
        // subclass fails with ClassCastException before apExecute runs.
        return apExecute((FcaClientManager) ao);
    }

    /**
     * 有効なAOインスタンスを使って実行する。<br>
     * @param ao クライアントマネージャ
     * @return 実行終了
     */
    public abstract boolean apExecute(FcaClientManager ao);
}
