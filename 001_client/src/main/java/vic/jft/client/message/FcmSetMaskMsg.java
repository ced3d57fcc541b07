/*
 * Carries a mask setting request with the mask kept as hex text; the no-argument constructor tags
 * it with CM_SET_MASK.
 */
package vic.jft.client.message;

/**
 * FTPマスク設定のメッセージ.
 *
 */

public class FcmSetMaskMsg extends FcmBaseMsg
{
   static final long serialVersionUID = 8671541804338536425L;

   // マスク設定
   public static final String CM_SET_MASK =
      "マスク設定";

   // マスク
   public String mask;

   /**
    * コンストラクタ.
    */
   public FcmSetMaskMsg()
   {
      this(CM_SET_MASK);
   }
   
   /**
    * コンストラクタ.
    */
   public FcmSetMaskMsg(String command)
   {
      setCommand(command);
   }

   /**
    * マスクセット.
    */
   public void setMask(String mask)
   {
      this.mask = mask;
   }

   /**
    * マスク取得.
    */
   public int getMask()
   {
      // Parses base 16, so "1F" gives 31; a null, empty or non-hex mask, or one beyond int range
      // such as "FFFFFFFF", gives -1.
      try {
         // 16 進表記
         return Integer.parseInt(mask, 16);
      } catch (NumberFormatException e) {
         return -1;
      }
   }

   /**
    * マスク文字列の取得.
    */
   public String toStringMask()
   {
      return mask;
   }
}
