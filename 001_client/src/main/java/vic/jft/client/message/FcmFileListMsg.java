package vic.jft.client.message;

import javax.swing.tree.MutableTreeNode;

/**
 * ファイル情報一覧メッセージ。
 * 
 */
public class FcmFileListMsg extends FcmBaseMsg {
	
	/**
	 * ファイル一覧の設定。
	 *
	 * @param fileList ファイル一覧
	 */
	public void setFileList(MutableTreeNode fileList) {
		// The list is a Swing tree node stored by reference; entries are children of this root
		// rather than a flat collection.
		this.fileList = fileList;
	}
	
	/**
	 * ファイル一覧の取得。
	 *
	 * @return ファイル一覧
	 */
	public MutableTreeNode getFileList() {
		return fileList;
	}
	
	// 定数
	public static final String CM_FILE_LIST = "ファイル情報一覧";

	/**
	 * コンストラクター。
	 *
	 */
	public FcmFileListMsg() {
		this(CM_FILE_LIST);
	}
	
	/**
	 * コンストラクター。
	 *
	 * @param command コマンド
	 */
	public FcmFileListMsg(String command) {
		setCommand(command);
	}
	
	static final long serialVersionUID = 253857822354605281L;
	public MutableTreeNode fileList; // ファイル一覧
}
