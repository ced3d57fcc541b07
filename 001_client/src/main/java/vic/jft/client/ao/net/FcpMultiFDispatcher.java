package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;

/**
 * 複数ファイルスイッチ<br>
 */
public class FcpMultiFDispatcher extends FcpNetControler
{

   /**
   * コンストラクタを表します。
   */
   public FcpMultiFDispatcher () 
   {
      super();
   }

    /** *********************************************************************
     * 実行制御を行います。（このクラスは何もいらない）
     * 
     * @param ao FcaNetControler
     * @return boolean
     */
    public boolean apExecute(FcaNetControler ao)
    {
        // Does nothing; the choice is made in isDefault. There the partner check must come first,
        // because the multi-file test reads the partner.
        return true;
    }


    /** *********************************************************************
     * ファイル未受信、または複数ファイル受信を判定します。
     * 
     * @param ao FcaNetControler
     * @return boolean true の場合、このscopeに残る
     */
    public boolean isDefault(FcaNetControler ao)
    {
        // まだファイルの相手先情報がわからないとき（最初の接続時）
        if (ao.getPartner() == null){ return false; }

        // ファイル未受信の場合、処理なし
        if (ao.isNoFileReceived()){ return true; }

        // 複数ファイル（マルチファイルで複数、セションユニットフラグ）スイッチ
        return ! ao.getPartner().isMultiFile();
    }
}
