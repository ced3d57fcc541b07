/*
 * User object held by each tree node: it records whether the node is a folder, file or shortcut
 * and may carry either file information or file management information. The type and attached info
 * decide the icon. The attached info decides text color, send/receive kind and the status and date
 * strings, which fall back to -1, null or an empty string when no info is attached. Icons are
 * created from relative image paths on first request and cached per object.
 */
package vic.jft.client.monitor.main;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import vic.jft.client.monitor.FcConstants;
import vic.jft.client.monitor.FcStsConstants;
import vic.jft.client.repository.info.FcrFileInfo;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileMngModel;
import vic.jft.client.repository.info.FcrFileModel;
import vic.jplan.swing.tree.ExplorerObject;
import vic.jplan.util.InfoModel;

/**
 * JTreeのツリー要素保持クラス。フォルダ、ファイル、通信相手の区別やアイコンを
 * 保持する。
 */
public class FcTreeObj extends ExplorerObject {

//  オブジェクトの種類を格納する
	private int objType;

//  オブジェクトのタイプ名定義
	public static int FOLDER   = 0;
	public static int FILE     = 1;
	public static int SHORTCUT = 2;

//	ファイルの情報を保持する
	private FcrFileMngInfo mnginfo = null;
	/**
	 * Each constructor sets at most one of these, and setFileInfo can only replace fileinfo.
	 */
	private FcrFileInfo    fileinfo = null;

	// アイコン
	private ImageIcon iconPartner;	// 通信相手アイコン
	private ImageIcon iconPartnerSc;// 通信相手ショートカットアイコン
	private ImageIcon iconFile;		// ファイルアイコン
	private ImageIcon iconFileMng;	// ファイル管理情報アイコン

	/**
	 * コンストラクタ
	 */
	public FcTreeObj(String name) {
		this(name, FOLDER);
	}

	/**
	 * コンストラクタ
	 */
	public FcTreeObj(String name, int type) {
		super(name);
		objType = type;
	}

	/**
	 * コンストラクタ
	 */
	public FcTreeObj(InfoModel infoModel) {

		// An InfoModel of neither kind attaches no info, sets no name here, and leaves objType at
		// its default 0, which is FOLDER.
		if ( infoModel instanceof FcrFileMngModel ) { // ファイル管理情報クラス
			mnginfo = ((FcrFileMngInfo)infoModel);
			setString(mnginfo.getFileName());
			objType = FILE;
		} else if ( infoModel instanceof FcrFileModel ) { // ファイル情報クラス
			fileinfo = (FcrFileInfo)infoModel;
			setString(fileinfo.getFileName());
			objType = FILE;
		}
	}

	/**
	 * ファイル情報を設定する
	 * ファイルノードの場合のみ、格納が行われる
	 */
	public void setFileInfo(FcrFileInfo info) {
		// Info can only be replaced, not added: a node built without file info ignores this call.
		if (isFileInfo())
			fileinfo = info;
	}

	/**
	 * 物理ファイル名を取得する
	 * @return 物理ファイル名
	 */
	public String getPhsFileName() {
		if (isFileInfo())
			return fileinfo.getPhsFileName();
		return null;
	}

	/**
	 * 送受区分を取得する
	 * @return 送受区分
	 */
	public int getSndRcvKbn() {

		// File info is checked before management info; -1 means neither is attached.
		if (isFileInfo())
			return fileinfo.getSndRcvKbn();
		else if (isFileMngInfo())
			return mnginfo.getSndRcvKbn();
		else
			return -1;
	}

	/**
	 * オブジェクトの種類を返す
	 * @return オブジェクトの種類
	 */
	public int getObjType() {
		return objType;
	}

	/**
	 * オブジェクトの種類を設定する
	 * @param type オブジェクトの種類
	 */
	public void setObjType(int type) {
		objType = type;
	}

	/**
	 * フォルダ判
	 * @return true:フォルダ / false:それ以外
	 */
	public boolean isFolder() {
		return objType == FOLDER;
	}

	/**
	 * ファイル判
	 * @return true:ファイル / false:それ以外
	 */
	public boolean isFile() {
		return objType == FILE;
	}

	/**
	 * 通信相手ショートカット判
	 * @return true:ShortCut / false:それ以外
	 */
	public boolean isShortCut() {
		return objType == SHORTCUT;	
	}

	/**
	 * ファイル情報判
	 * @return true:ファイル / false:それ以外
	 */
	public boolean isFileInfo() {
		return (fileinfo != null);
	}

	/**
	 * ファイル管理情報判
	 * @return true:ファイル管理情報 / false:それ以外
	 */
	public boolean isFileMngInfo() {
		return (mnginfo != null);
	}

	/* (非 Javadoc)
	 * @see vic.jplan.swing.tree.ExplorerObject#getColor()
	 */
	public Color getColor() {

		// Management info is checked first; with neither kind of info the result is null.
		if ( isFileMngInfo() ) { // ファイル管理情報文字色の設定

			if( mnginfo.isSend() )
				return FcConstants.sndColor; // 送信の場合
			else
				return FcConstants.rcvColor; // 受信の場合
		} else { // ファイル情報文字色の設定

			if (fileinfo == null)
				return null;

			if (fileinfo.isSend())
				return FcConstants.sndColor; // 送信の場合
			else
				return FcConstants.rcvColor; // 受信の場合
		}
	}

	/*
	 * (非 Javadoc)
	 * @see vic.jplan.swing.tree.ExplorerObject#getIcon()
	 */
	public Icon getIcon() {

		// Checked in this order, so a folder gets no icon even with info attached, a file-info
		// node gets the file icon whatever its type, and a FILE node with no info gets the partner
		// icon.
		if (isFolder())
			return null; // フォルダアイコン
		else if ( isFileInfo() ) { // ファイルアイコン

			// The image is loaded from a path relative to the working directory on first use and
			// reused afterwards.
			if (iconFile == null)
				iconFile = new ImageIcon("images/file.gif");

			return iconFile;
		}
		else if ( isFileMngInfo() ) { // ファイル管理情報アイコン

			if (iconFileMng == null)
				iconFileMng = new ImageIcon("images/filemng.gif");

			return iconFileMng;
		}
		else if ( isShortCut() ) { // ShortCutアイコン

			if (iconPartnerSc == null)
				iconPartnerSc = new ImageIcon("images/partnersc.gif");

			return iconPartnerSc;
		}
		else { // 通信相手アイコン

			if (iconPartner == null)
				iconPartner = new ImageIcon("images/partner.gif");

			return iconPartner;
		}
	}

	/**
	 * ファイル管理情報を取得する
	 */
	public FcrFileMngInfo getFileMngInfo() {
		return mnginfo;
	}

	/**
	 * ファイル状態を取得する
	 * ファイル管理情報ノード以外の場合は空文字を返す
	 */
	public String getFileSts() {
		return (isFileMngInfo()) 
						? FcStsConstants.getFileSts(mnginfo): "";
	}

	/**
	 * 送受状態を取得する
	 * ファイル管理情報ノード以外の場合は空文字を返す
	 */
	public String getJobSts() {
		return (isFileMngInfo())
						? FcStsConstants.getJobSts(mnginfo) : "";
	}

	/**
	 * 実行日時を取得する
	 * ファイル管理情報ノード以外の場合は空文字を返す
	 */
	public String getActDateTime() {
		return (isFileMngInfo())
						? mnginfo.getActDateTime() : "";
	}

	/**
	 * 送受終了日時を取得する
	 * ファイル管理情報ノード以外の場合は空文字を返す
	 */
	public String getComEndDateTime() {
		return (isFileMngInfo())
						? mnginfo.getComEndDateTime() : "";
	}

	/**
	 * 送受開始日時を取得する
	 * ファイル管理情報ノード以外の場合は空文字を返す
	 */
	public String getComStartDateTime() {
		return (isFileMngInfo())
						? mnginfo.getComStartDateTime() : "";
	}

	/**
	 * ファイル管理情報をチェックする
	 * ファイル管理情報ノードの場合のみ、チェックを行う
	 */
	public boolean isSameFileMngInfo(FcrFileMngInfo fmInfo) {
		
		boolean isSame = false;
		
		// ファイル管理情報ノードの場合のみ、チェックを行う
		if (!isFileMngInfo()) return isSame;
		
		// Entries match when file name and send/receive kind agree; on a match the stored info is
		// replaced by the argument, so the status and date getters then read the new one. fmInfo
		// must not be null.
		if (mnginfo.getFileName().equals(fmInfo.getFileName())
			&& mnginfo.getSndRcvKbn() == fmInfo.getSndRcvKbn()) {
			mnginfo = fmInfo;
			isSame = true;
		}
		
		return isSame;
	}
}
