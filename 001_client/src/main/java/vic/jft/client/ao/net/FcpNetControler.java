/*
 * Base for network control pieces. apbExecute logs the call, clears the abend flag and passes the
 * controller, cast to FcaNetControler, to the subclass's apExecute. Subclasses set the
 * per-instance abend flag on failure, and the default isDefault returns false after an abend. The
 * parts-level isDefault forwards only when the part is an FcaNetControler and otherwise answers
 * false.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.ao.common.FcaPieceBase;
import vic.jft.client.util.FcuParts;

/**
 * ネットワークコントロールスプライス
 * ネットワークアダプタークラスを制御するスプライス・クラス群です。
 */
public abstract class FcpNetControler extends FcaPieceBase
{
 	/**
 	 * The flag belongs to this piece instance and lasts until the next apbExecute clears it.
 	 */
 	private boolean abend = false;	// アボンド設定

   /**
   * コンストラクタを表します。
   */
   public FcpNetControler () 
   {
      super();
   }

    /*****
     * 処理を継続します。 
     * 　--	例外発生抑制、違反のはずだけど業務的には発生しうる
     */
    public boolean apbExecute ( FcaAOBase ao )
    {
        ao.writeDLog(getClass().getName(),"called.");
        // Clearing the flag first keeps an abend from an earlier run from blocking this one.
        setAbend ( false );

        // A controller of any other type makes this cast throw ClassCastException.
        return apExecute ( (FcaNetControler)ao );
    }

    /********************************************************************
     * プラグ インのディフォルトか否か設計します。
     * 　--	各部品の条件を調べる（まとめたほうがよさそう）
     */
    public boolean isDefault(FcuParts parts, FcuParts part)
    {
        FcaNetControler ao = null;
        if ( part instanceof FcaNetControler ) {
            ao = (FcaNetControler)part;

		} else { 
			return false;
		}

        return isDefault(ao);
    }

    /*****
     * 特定にコントロールで条件をみて処理をします。
     * 　--	他のプラグイン条件を調べる、まとめたほうがよさそう
     */
    public boolean isDefault(FcaNetControler ao){
		return !isAbend();
    }

    /*****
     * アボンドを設定します。
     * 　--	設定
     */
    public void setAbend (boolean abend ) { this.abend = abend;}

    /*****
     * アボンド状態か判定します。
     */
    public boolean isAbend (){return this.abend;}

    /*****
     * 固有のコントロールの処理をします。
     * 　--	固有のコントロールの処理をします。
     */
    public abstract boolean apExecute(FcaNetControler ao);

}
