/*
 * Dispatch piece that is chosen only when the controller's most recent file is a receive file.
 * apExecute does nothing and returns true, so the piece acts only through isDefault. Its isDefault
 * replaces the base version and does not look at the abend flag.
 */
package vic.jft.client.ao.net;

import vic.jft.client.ao.FcaNetControler;
import vic.jplan.net.FileInfoContainer;

/**
 * 実行モードディスパッチ（受信実行モード）<br>
 * 　--	<ul>
 *		<li>会計ファイルとbatchファイルを処理する場合があるが、<br>
 *			この場合は最初に来たファイルのモードで決まってしまう。
 *			混在も考慮しブロック化したほうがよいかも。
 *		<li>遅延起動とあまり変わらないけど。
 *		</ul>
 */
public class FcpModeDispatcher extends FcpNetControler
{

   /**
   * コンストラクタを表します。
   */
   public FcpModeDispatcher () 
   {
      super();
   }

	
	/** *********************************************************************
	 * 処理を行います。
	 * 
	 * @return boolean
	 * @seealso vic.jft.client.ao.net.FcpNetControler#apExecute(vic.jft.client.ao.FcaNetControler)
	 */
    public boolean apExecute(FcaNetControler ao)
    {   
        return true;
    }

	
	/** *********************************************************************
	 * スイッチを判定します。
	 * 
	 * @param ao FcaNetControler
	 * @return boolean
	 */
    public boolean isDefault(FcaNetControler ao)
    {
        FileInfoContainer fic = null;

		fic = ao.getRecentFile();
		// Before any file has been seen, the piece is not the default.
		if(fic == null) return false;
        return fic.isReceiveFile();
    }
}
