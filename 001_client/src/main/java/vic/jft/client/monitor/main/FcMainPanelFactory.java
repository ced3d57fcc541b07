/*
 * Maps a maintenance menu id and command to a controller and records, in a shared static field,
 * the panel that belongs to the controller just returned. Each controller and its panel are built
 * together on first request and cached in static fields, so later requests for the same screen
 * reuse them; the load controller is the one case rebuilt on every request. Callers call getCtrl
 * first and then getPanel, which only reflects the most recent getCtrl call that matched a case.
 */
package vic.jft.client.monitor.main;

import javax.swing.JPanel;

import vic.jft.client.monitor.FcCommands;
import vic.jft.client.monitor.FcCtrl;
import vic.jft.client.monitor.mainte.FcFileInfoCtrl;
import vic.jft.client.monitor.mainte.FcFileInfoPanel;
import vic.jft.client.monitor.mainte.FcFileMngAction;
import vic.jft.client.monitor.mainte.FcFileMngInfoCtrl;
import vic.jft.client.monitor.mainte.FcFileMngInfoPanel;
import vic.jft.client.monitor.mainte.FcFileMngViewCtrl;
import vic.jft.client.monitor.mainte.FcFileMngViewPanel;
import vic.jft.client.monitor.mainte.FcFileViewCtrl;
import vic.jft.client.monitor.mainte.FcFileViewPanel;
import vic.jft.client.monitor.mainte.FcLoadCtrl;
import vic.jft.client.monitor.mainte.FcPartnerGrpInfoCtrl;
import vic.jft.client.monitor.mainte.FcPartnerGrpInfoPanel;
import vic.jft.client.monitor.mainte.FcPartnerInfoCtrl;
import vic.jft.client.monitor.mainte.FcPartnerInfoPanel;
import vic.jft.client.monitor.mainte.FcPartnerViewCtrl;
import vic.jft.client.monitor.mainte.FcPartnerViewPanel;
import vic.jft.client.monitor.mainte.FcSystemInfoCtrl;
import vic.jft.client.monitor.mainte.FcSystemInfoPanel;
import vic.jft.client.monitor.mainte.FcUserGrpInfoCtrl;
import vic.jft.client.monitor.mainte.FcUserGrpInfoPanel;
import vic.jft.client.monitor.mainte.FcUserInfoCtrl;
import vic.jft.client.monitor.mainte.FcUserInfoPanel;
import vic.jft.client.monitor.mainte.FcUserMngCtrl;

/**
 * メインパネルファクトリクラス
 * 
 */
public class FcMainPanelFactory implements FcCommands {

	/**
	 * Cached panels, created in the same getter as their controller, so each is non-null exactly
	 * when its paired controller field is non-null.
	 */
	private static FcPartnerInfoPanel partnerInfoPanel = null;
	private static FcPartnerViewPanel partnerViewPanel = null;
	private static FcPartnerGrpInfoPanel partnerGrpInfoPanel = null;
	private static FcFileInfoPanel fileInfoPanel = null;
	private static FcFileViewPanel fileViewPanel = null;
	private static FcFileMngInfoPanel fileMngInfoPanel = null;
	private static FcFileMngViewPanel fileMngViewPanel = null;
	private static FcUserInfoPanel userInfoPanel = null;
	private static FcUserGrpInfoPanel userGrpPanel = null;
	private static FcSystemInfoPanel systemPanel = null;
	private static FcVersionViewPanel versionViewPanel = null;
	private static FcLicenseInfoPanel licensePanel = null;

	/**
	 * Cached controllers; a null value marks that neither the controller nor its panel has been
	 * built yet.
	 */
	private static FcPartnerInfoCtrl partnerInfoCtrl = null;
	private static FcPartnerViewCtrl partnerViewCtrl = null;
	private static FcPartnerGrpInfoCtrl partnerGrpInfoCtrl = null;
	private static FcFileInfoCtrl fileInfoCtrl = null;
	private static FcFileViewCtrl fileViewCtrl = null;
	private static FcFileMngInfoCtrl fileMngInfoCtrl = null;
	private static FcFileMngViewCtrl fileMngViewCtrl = null;
	private static FcUserInfoCtrl userInfoCtrl = null;
	private static FcUserMngCtrl userMngCtrl = null;
	private static FcUserGrpInfoCtrl userGrpCtrl = null;
	private static FcSystemInfoCtrl systemCtrl = null;
	private static FcVersionViewCtrl versionViewCtrl = null;
	private static FcLicenseInfoCtrl licenseCtrl = null;

	/**
	 * Panel paired with the controller most recently returned by getCtrl; null until the first
	 * call that matches a case.
	 */
	private static JPanel currPanel;

	/**
	 * パネルに対応するコントローラの取得
	 * @param mainteId メニュー用ID
	 * @param command 参照/更新
	 * @return
	 */
	public static FcCtrl getCtrl(int mainteId, String command) {
		// An id matching no case returns null and leaves currPanel pointing at the previously
		// chosen panel.
		switch (mainteId) {
			case LOAD :
				return getLoadCtrl();
			case PARTNER:
				// Only the exact command "参照" selects the read-only view controller; any other
				// command, including null, falls through to the editing controller.
				if ("参照".equals(command)) {
					return getPartnerViewCtrl();
				} else {
					return getPartnerInfoCtrl();
				}
			case PARTNER_GRP:
				return getPartnerGrpInfoCtrl();
			case FILE:
				if ("参照".equals(command)) {
					return getFileViewCtrl();
				} else {
					return getFileInfoCtrl();
				}
			case FILE_MNG:
				// Same split as the other screens, except the edit branch hands the command on to
				// its getter.
				if ("参照".equals(command)) {
					return getFileMngViewCtrl();
				} else {
					return getFileMngInfoCtrl(command);
				}
			case USER:
				return getUserInfoCtrl();
			case USER_MNG:
				return getUserMngCtrl();
			case USER_GRP:
				return getUserGrpInfoCtrl();
			case SYSTEM:
				return getSystemInfoCtrl();
			case VERSION:
				return getVersionViewCtrl();
			case LICENSE:
				return getLicenseInfoCtrl();
		}
		return null;
	}

	/**
	 * 表示パネルの取得
	 * @return
	 */
	public static JPanel getPanel() {
		// Returns whatever the last matching getCtrl stored, so calling this before any getCtrl
		// gives null.
		return currPanel;
	}

	/*
	 * 相手先情報コントローラ
	 */
	private static FcPartnerInfoCtrl getPartnerInfoCtrl() {
		// The controller is created first because the panel's constructor takes it, tying the pair
		// together for the life of the class.
		if (partnerInfoCtrl == null) {
			partnerInfoCtrl = new FcPartnerInfoCtrl();
			partnerInfoPanel = new FcPartnerInfoPanel(partnerInfoCtrl);
		}
		// Assigned on every call, cached or not, so switching back to a screen makes its panel
		// current again.
		currPanel = partnerInfoPanel;
		return partnerInfoCtrl;
	}

	/*
	 * 相手先参照コントローラ
	 */
	private static FcPartnerViewCtrl getPartnerViewCtrl() {
		if (partnerViewCtrl == null) {
			partnerViewCtrl = new FcPartnerViewCtrl();
			partnerViewPanel = new FcPartnerViewPanel(partnerViewCtrl);
		}
		currPanel = partnerViewPanel;
		return partnerViewCtrl;
	}

	/*
	 * 相手先グループ情報コントローラ
	 */
	private static FcPartnerGrpInfoCtrl getPartnerGrpInfoCtrl() {
		if (partnerGrpInfoCtrl == null) {
			partnerGrpInfoCtrl = new FcPartnerGrpInfoCtrl();
			partnerGrpInfoPanel = new FcPartnerGrpInfoPanel(partnerGrpInfoCtrl);
		}
		currPanel = partnerGrpInfoPanel;
		return partnerGrpInfoCtrl;
	}

	/*
	 * ファイル情報コントローラ
	 */
	private static FcFileInfoCtrl getFileInfoCtrl() {
		if (fileInfoCtrl == null) {
			fileInfoCtrl = new FcFileInfoCtrl();
			fileInfoPanel = new FcFileInfoPanel(fileInfoCtrl);
		}
		currPanel = fileInfoPanel;
		return fileInfoCtrl;
	}

	/*
	 * ファイル参照コントローラ
	 */
	private static FcFileViewCtrl getFileViewCtrl() {
		if (fileViewCtrl == null) {
			fileViewCtrl = new FcFileViewCtrl();
			fileViewPanel = new FcFileViewPanel(fileViewCtrl);
		}
		currPanel = fileViewPanel;
		return fileViewCtrl;
	}

	/*
	 * ファイル管理情報コントローラ
	 */
	private static FcFileMngInfoCtrl getFileMngInfoCtrl(String command) {
		if (fileMngInfoCtrl == null) {
			// Here one FcFileMngAction instance is shared by controller and panel, instead of the
			// panel receiving the controller.
			FcFileMngAction fmAction = new FcFileMngAction();
			fileMngInfoCtrl = new FcFileMngInfoCtrl(fmAction);
			fileMngInfoPanel = new FcFileMngInfoPanel(fmAction);
		}
		currPanel = fileMngInfoPanel;
		return fileMngInfoCtrl;
	}

	/*
	 * ファイル管理参照コントローラ
	 */
	private static FcFileMngViewCtrl getFileMngViewCtrl() {
		if (fileMngViewCtrl == null) {
			fileMngViewCtrl = new FcFileMngViewCtrl();
			fileMngViewPanel = new FcFileMngViewPanel(fileMngViewCtrl);
		}
		currPanel = fileMngViewPanel;
		return fileMngViewCtrl;
	}

	/*
	 * ユーザ情報コントローラ
	 */
	private static FcUserInfoCtrl getUserInfoCtrl() {
		if (userInfoCtrl == null) {
			userInfoCtrl = new FcUserInfoCtrl();
			userInfoPanel = new FcUserInfoPanel(userInfoCtrl);
		}
		currPanel = userInfoPanel;
		return userInfoCtrl;
	}

	/*
	 * ユーザ管理コントローラ
	 */
	private static FcUserMngCtrl getUserMngCtrl() {
		if (userMngCtrl == null) {
			// This controller supplies its own panel, so the factory keeps no separate panel field
			// for it.
			userMngCtrl = new FcUserMngCtrl();
		}
		currPanel = userMngCtrl.getPanel();
		return userMngCtrl;
	}

	/*
	 * ユーザグループ情報コントローラ
	 */
	private static FcUserGrpInfoCtrl getUserGrpInfoCtrl() {
		if (userGrpCtrl == null) {
			userGrpCtrl = new FcUserGrpInfoCtrl();
			userGrpPanel = new FcUserGrpInfoPanel(userGrpCtrl);
		}
		currPanel = userGrpPanel;
		return userGrpCtrl;
	}

	/*
	 * システム情報コントローラ
	 */
	private static FcSystemInfoCtrl getSystemInfoCtrl() {
		if (systemCtrl == null) {
			systemCtrl = new FcSystemInfoCtrl();
			systemPanel = new FcSystemInfoPanel(systemCtrl);
		}
		currPanel = systemPanel;
		return systemCtrl;
	}

	/*
	 * バージョン情報コントローラ
	 */
	private static FcVersionViewCtrl getVersionViewCtrl() {
		if (versionViewCtrl == null) {
			versionViewCtrl = new FcVersionViewCtrl();
			versionViewPanel = new FcVersionViewPanel(versionViewCtrl);
		}
		currPanel = versionViewPanel;
		return versionViewCtrl;
	}

	/*
	 * 取り込みコントローラ
	 */
	private static FcLoadCtrl getLoadCtrl() {
		// Not cached: each LOAD request builds a fresh controller and panel, so nothing carries
		// over from an earlier load.
		FcLoadCtrl loadCtrl = new FcLoadCtrl();
		currPanel = loadCtrl.getPanel();
		return loadCtrl;
	}

	/*
	 * ライセンス情報コントローラ
	 */
	private static FcLicenseInfoCtrl getLicenseInfoCtrl() {
		// Same lazy pairing as the other screens; the license panel is built around the license
		// controller.
		if (licenseCtrl == null) {
			licenseCtrl = new FcLicenseInfoCtrl();
			licensePanel = new FcLicenseInfoPanel(licenseCtrl);
		}
		currPanel = licensePanel;
		return licenseCtrl;
	}
}
