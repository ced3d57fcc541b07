/*
 * Base for network switch pieces: apbSelect casts the controller to FcaNetControler and returns
 * the branch name chosen by the subclass's apSelect.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.ao.common.FcaSwPieceBase;

/**
 * ネットワークコントロール スイッチスプライス・クラス群です。
 */
public abstract class FcpNetControlerSw extends FcaSwPieceBase
{

   /**
   * コンストラクタを表します。
   */
   public FcpNetControlerSw () 
   {
      super();
   }

    /*****
     * スイッチの条件を実装します。
     */
    public String apbSelect(FcaAOBase ao)
    {
        return apSelect((FcaNetControler) ao);
    }

    /*****
     * ユーザー固有のスイッチ処理を実装します。
     */
    public abstract String apSelect(FcaNetControler ao);
}
