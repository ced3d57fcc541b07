package vic.jft.client.message;

import javax.swing.tree.MutableTreeNode;

/**
 * ファイル管理情報一覧メッセージ。
 * 
 */
public class FcmFileMngListMsg extends FcmBaseMsg {
	/**
	 * 相手先名の設定。
	 *
	 * @param partnerName 相手先名
	 */
	public void setPartnerName(String partnerName) {
		// partnerName is declared here because this class extends FcmBaseMsg directly.
		this.partnerName = partnerName;
	}
	
	/**
	 * 相手先名の取得。
	 *
	 * @return 相手先名
	 */
	public String getPartnerName() {
		return partnerName;
	}
	
	/**
	 * ファイル管理一覧の設定。
	 *
	 * @param fileMngList ファイル管理一覧
	 */
	public void setFileMngList(MutableTreeNode fileMngList) {
		// The list is a Swing tree node stored by reference; callers walk its children rather than
		// a flat collection.
		this.fileMngList = fileMngList;
	}
	
	/**
	 * ファイル管理一覧の取得。
	 *
	 * @return ファイル管理一覧
	 */
	public MutableTreeNode getFileMngList() {
		return fileMngList;
	}
	
	public static final String CM_FILEMNG_LIST = "ファイル管理情報一覧";

	/**
	 * コンストラクター。
	 *
	 */
	public FcmFileMngListMsg() {
		this(CM_FILEMNG_LIST);
	}
	
	/**
	 * コンストラクター。
	 *
	 * @param command コマンド
	 */
	public FcmFileMngListMsg(String command) {
		setCommand(command);
	}
	
	static final long serialVersionUID = 7623468173162585335L;
	public String partnerName; // 相手先名
	public MutableTreeNode fileMngList; // ファイル管理一覧
}
