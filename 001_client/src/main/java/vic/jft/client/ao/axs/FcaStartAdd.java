/*
 * Picks, among file management entries that pass the inherited checker, the one with the oldest
 * last action time. executeFileMng looks at the current fileMngInfo and keeps the oldest seen so
 * far in searchInfo. getFirstKeyModel reads the pick afterwards and gives null if no entry passed.
 */
package vic.jft.client.ao.axs;

import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngKeyModel;

/**
 * <P>起動対象ファイル取得
 */
public class FcaStartAdd extends FcaFileMngRepeater {

	/**
	 * 取得対象ファイルに必要な情報
	 */
	private FcrFileMngInfo searchInfo = null;

	
	/**
	 *　最終作業日
	 */
	private String lastDateTime = null;

	/**
	 * 判断条件チェック
	 */
	private boolean force = false;


	/**
   * デフォルトコンストラクタ
   * forceはfalse
	 */
	public FcaStartAdd() {
		this(false);
	}


	/**
	 * コンストラクタ
	 * @param 	force canAddForceで判断するか
	 */
	public FcaStartAdd(boolean force) {
		// force true makes canAddForce decide which entries qualify; otherwise canAdd decides.
		this.force = force;
	}
	
	
	/**
	 * <P>追加可能なもののうち、最終作業日時がもっとも古いものを取得する。<BR>
	 */
	@Override
	protected boolean executeFileMng() {
		
		// forceで条件変更
		if ((force && !checker.canAddForce())||(!force && !checker.canAdd()))
			return false;

		// もっとも古いものを取得
		if(lastDateTime == null) {
			// The first entry that passes becomes the pick. Later entries replace it only when
			// their time string sorts strictly earlier: with times B then A, the A entry wins, and
			// on a tie the first entry stays.
			lastDateTime = fileMngInfo.lastActDateTime();
			searchInfo = fileMngInfo;
			return true;
		}else if(lastDateTime.compareTo(fileMngInfo.lastActDateTime())>0) {
			lastDateTime = fileMngInfo.lastActDateTime();
			searchInfo = fileMngInfo;
			return true;
		}
		// Returns true only when the pick changed.
		return false;
	}

		
  /**
	 * <P>取得対象ファイルキーモデル作成<BR>
	 * @return 取得対象ファイルキーモデル
	 */
	public FcrFileMngKeyModel getFirstKeyModel() {
			// Null means no entry passed the add check.
			if (searchInfo == null)
				return null;
			return searchInfo.getFileMngKeyModel();
	}
}
