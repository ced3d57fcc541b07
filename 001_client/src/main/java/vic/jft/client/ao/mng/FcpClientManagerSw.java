package vic.jft.client.ao.mng;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.common.FcaSwPieceBase;

/**
 * 分岐処理を行うクライアントマネージャの抽象クラス。<br>
 * 顧客を取り出して、適切に業務モジュールを呼び出す。<br>
 * 分岐を実現するため、<tt>apbSelect()</tt>を実装している。<br>
 */
public abstract class FcpClientManagerSw extends FcaSwPieceBase {
    /**
     * 実行処理後、処理結果の状態を返す。<br>
     * @param ao クライアント
     * @return 処理結果（aomsg.getType()と比較
     */
    @Override
    public String apbSelect(FcaAOBase ao) {
        // Same cast rule as apbExecute. The returned string is the branch key produced by apSelect
        // and is passed through unchanged.
        return apSelect((FcaClientManager) ao);
    }

    /**
     * 有効なAOインスタンスを使って実行する。<br>
     * @param ao クライアントマネージャ
     * @return 処理結果（aomsg.getType()と比較
     */
    public abstract String apSelect(FcaClientManager ao);
}
