/*
 * Outgoing transmit request message that carries one partner model, reachable both as a public
 * field and through its setter and getter; the no-argument constructor tags it with CM_TRANSMIT.
 */
package vic.jft.client.message;

import vic.jft.client.repository.info.FcrPartnerModel;

/**
 * 発信のメッセージ.
 *
 */
public class FcmTransmitMsg extends FcmBaseMsg
{
   static final long serialVersionUID = 332537745591970297L;

   // 発信
   public static final String CM_TRANSMIT =
      "発信";

   // 相手先モデル
   public FcrPartnerModel partnerModel;

   /**
    * コンストラクタ.
    */
   public FcmTransmitMsg()
   {
      this(CM_TRANSMIT);
   }

   /**
    * コンストラクタ.
    */
   public FcmTransmitMsg(String command)
   {
      setCommand(command);
   }

   /**
    * 相手先モデルセット.
    */
   public void setPartnerModel(FcrPartnerModel partnerModel)
   {
      // Stores the reference as given, null included.
      this.partnerModel = partnerModel;
   }

   /**
    * 相手先モデル取得.
    */
   public FcrPartnerModel getPartnerModel()
   {
      return partnerModel;
   }
}
