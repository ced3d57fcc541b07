/*
 * Switcher base that casts the generic AO to FcaAccept and hands it to the subclass's apSelect, so
 * any other AO type throws ClassCastException.
 */
package vic.jft.client.ao.accept;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.ao.FcaAccept;
import vic.jft.client.ao.common.FcaSwPieceBase;

/**
 * Accept用Switcherのベース
 */
public abstract class FcpAcceptSw extends FcaSwPieceBase {

    @Override
    public String apbSelect(FcaAOBase ao) {
        return apSelect((FcaAccept) ao);
    }

    /**
     * 派生クラスで実装される業務ロジック。 次のAOを選択。
     *
     * @param ao FcaAccept
     * @return 次のAO
     */
    public abstract String apSelect(FcaAccept ao);
}
