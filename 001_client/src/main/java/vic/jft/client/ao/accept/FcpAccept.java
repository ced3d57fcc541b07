package vic.jft.client.ao.accept;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.ao.FcaAccept;
import vic.jft.client.ao.common.FcaPieceBase;

/**
 * Acceptの業務ロジック
 */
public abstract class FcpAccept extends FcaPieceBase {

    /**
     * FcaAcceptとして業務ロジックを呼び出す。
     *
     * @param ao AOBase
     * @return ユーザー条件の成否
     */
    @Override
    public boolean apbExecute(FcaAOBase ao) {
        // The cast throws ClassCastException if this piece is run by an AO that is not an
        // FcaAccept.
        return apExecute((FcaAccept) ao);
    }

    /**
     * 派生先で実装される業務ロジック
     *
     * @param ao FcaAccept
     * @return ユーザー条件の成否
     */
    public abstract boolean apExecute(FcaAccept ao);
}
