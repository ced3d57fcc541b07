package vic.jft.client.ao.axs;

import java.io.Serializable;
import java.util.Vector;

/**
 * <P>集配信時状態変更オブジェクト
 */
public class FcaStatusChangeObj implements Serializable
{

	/**
	 * ファイル管理情報
	 */
	private Vector fileMngModels = null;

	/**
	 *　true:集信、false:配信
	 */
	private boolean isStart = false;


	/**
	 * <P>コンストラクタ
	 * @param fileMngModels 変更するファイル管理情報群
	 * @param isStart true:集信、false:配信
	 */
	public FcaStatusChangeObj(Vector fileMngModels,boolean isStart){
		// The caller's Vector is kept as is, not copied, so later changes to it are visible here.
		// Serializing this object needs every element to be Serializable.
		setFileMngModels(fileMngModels);
		setStart(isStart);
	}


	/**
	 * <P>ファイル管理情報リスト保持
	 * @param fileMngModels  ファイル管理情報リスト
	 */
	public void setFileMngModels(Vector fileMngModels){
		// Replaces the list reference. null is accepted and is returned later by getFileMngModels.
		this.fileMngModels = fileMngModels;
	}


	/**
	 * <P>ファイル管理情報リスト取得
	 * @return ファイル管理情報リスト
	 */
	public Vector getFileMngModels(){return fileMngModels;}


	/**
	 * <P>集配信設定
	 * @param isStart true:集信、false:配信
	 */
	public void setStart(boolean isStart){ this.isStart = isStart; }


	/**
	 * <P>集信かどうか
	 * @return true:集信、false:配信
	 */
	public boolean isStart(){return isStart;}


}
