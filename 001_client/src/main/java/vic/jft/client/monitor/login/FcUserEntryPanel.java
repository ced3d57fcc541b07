/*
 * Builds the login entry screen as two tabs on the controller's tab container: a user tab with
 * user ID and password fields, and a server tab with IP address and port fields. The input fields
 * belong to the controller and are only placed here, so their values are read through the
 * controller. Each tab is a GridBag grid wrapped in BorderLayout panels, so it sits at the top
 * with a margin around it.
 */
package vic.jft.client.monitor.login;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import vic.jft.client.monitor.FcPanel;

public class FcUserEntryPanel extends FcPanel implements FcUserEntryConstants{

	/**
	 * Supplies the entry fields and the tab container laid out here; the constructor only
	 * positions them and keeps no other reference.
	 */
	private FcUserEntryController	ctrl;

	private String	ICON_SERVER = "images/server.gif";
	private String	ICON_USER	= "images/user.gif";

	public FcUserEntryPanel(FcUserEntryController ctrl) {
		super();
		this.ctrl	= ctrl;

		// One constraints object is reused for every component in the user grid, so each setting
		// carries into later rows until it is changed again.
		GridBagLayout	gbLayout = new GridBagLayout();
		GridBagConstraints	gbCon = new GridBagConstraints();
		gbCon.anchor	= GridBagConstraints.WEST;
		gbCon.ipadx		= 30;
		gbCon.fill		= GridBagConstraints.HORIZONTAL;
		gbCon.insets		= new Insets(5,0,5,0);
		JPanel	panel = new JPanel();
		panel.setLayout(gbLayout);

		// ユーザＩＤ
		JLabel	userIDLabel = new JLabel("ユーザ ID",JLabel.LEFT);
		gbCon.weightx	= 1.0d;			// 横スペース余り利用の指定
		gbCon.weighty	= 1.0d;
		gbCon.gridwidth	= 3;
		gbLayout.setConstraints(userIDLabel,gbCon);
		panel.add(userIDLabel);

		gbLayout.setConstraints(ctrl.userIdEntry,gbCon);
		panel.add(ctrl.userIdEntry);

		JLabel	userIDNotice	= new JLabel("半角英数字 16桁以内", JLabel.CENTER);
		// REMAINDER ends the row after this notice, so the password label starts a new row.
		gbCon.gridwidth	= GridBagConstraints.REMAINDER;
		gbLayout.setConstraints(userIDNotice,gbCon);
		panel.add(userIDNotice);

		// パスワード
		JLabel	passwrdLabel	= new JLabel("パスワード", JLabel.LEFT);
		// Resets gridwidth from REMAINDER; the zero weights leave the spare space to the user ID
		// row.
		gbCon.gridwidth	= 3;
		gbCon.weightx	= 0.0d;
		gbCon.weighty	= 0.0d;
		gbLayout.setConstraints(passwrdLabel,gbCon);
		panel.add(passwrdLabel);

		// Copies the user ID field's preferred size so both fields are drawn at the same width.
		ctrl.passwrdEntry.setPreferredSize(ctrl.userIdEntry.getPreferredSize());
		gbLayout.setConstraints(ctrl.passwrdEntry,gbCon);
		panel.add(ctrl.passwrdEntry);

		JLabel	passwrdNotice	= new JLabel("半角英数字 16桁以内", JLabel.CENTER);
		gbCon.gridwidth	= GridBagConstraints.REMAINDER;
		gbLayout.setConstraints(passwrdNotice,gbCon);
		panel.add(passwrdNotice);

		//////////////////////////////////////////////////////
		//
		// サーバ接続先設定エリア
		//
		//////////////////////////////////////////////////////
		// ラベルテキストフィールドの表示を調整する為、
		// 空のラベルを列数分インスタンス化する
		int		COLCNT		= 25;
		int		IPADX		= 5;
		int		IPADY		= 3;
		int		IPADX_DMY	= 3;
		int		IPADY_DMY	= 0;
		int		GRIDWIDTH_TTL	= 5;			// タイトルＧＷ
		int		GRIDWIDTH_DATA	= 19;			// データＧＷ
		Insets	INSETS		= new Insets(5,0,5,0);
		Insets	INSETS_DMY	= new Insets(0,5,0,0);

		GridBagLayout	srvGBLayout		= new GridBagLayout();
		GridBagConstraints	srvGBCon	= new GridBagConstraints();
		srvGBCon.anchor	= GridBagConstraints.WEST;
		srvGBCon.ipadx	= IPADX;
		JPanel		srvGBPanel			= new JPanel(srvGBLayout);
		BorderFactory.createEtchedBorder();

		Border		emptyBorder			= BorderFactory.createEmptyBorder(0,2,0,2);
		srvGBCon.weightx	= 1.0d;			// 横スペース余り利用の指定
		srvGBCon.weighty	= 1.0d;
		srvGBCon.gridwidth	= 1;
		srvGBCon.fill		= GridBagConstraints.HORIZONTAL;
		srvGBCon.insets		= INSETS_DMY;
		srvGBCon.ipady		= IPADY_DMY;

		// Twenty-five empty one-column labels form a hidden first row that fixes the column grid.
		// Later gridwidth values count against these columns: 5 for a title plus 19 for the IP
		// field leaves one column for the filler, and 5 plus 8 for the port leaves twelve.
		JLabel[]		dmySrv	= new JLabel[COLCNT];
		for (int index = 0; index < COLCNT; index++) {
			dmySrv[index]	= new JLabel("");
			dmySrv[index].setBorder(emptyBorder);

			// Only the last label takes REMAINDER, which closes the dummy row.
			if (index == COLCNT - 1 ) {
				// 終端は、改行を指示する
				srvGBCon.gridwidth	= GridBagConstraints.REMAINDER;
			}
			srvGBLayout.setConstraints(dmySrv[index], srvGBCon);
			srvGBPanel.add(dmySrv[index]);
		}
		// Switches from the dummy row's zero vertical padding and small left inset to the settings
		// used by the visible rows.
		srvGBCon.insets	= INSETS;
		srvGBCon.ipady	= IPADY;
		srvGBCon.fill	= GridBagConstraints.HORIZONTAL;
		srvGBCon.weightx	= 1.0d;			// 横スペース余りの指定
		srvGBCon.weighty	= 1.0d;
		srvGBCon.gridwidth	= GRIDWIDTH_TTL;
		// ＩＰアドレス
		JLabel	ttlIPAddress	= new JLabel("IPアドレス");
		srvGBLayout.setConstraints(ttlIPAddress, srvGBCon);
		srvGBPanel.add(ttlIPAddress);

		srvGBCon.gridwidth	= GRIDWIDTH_DATA;
		srvGBLayout.setConstraints(ctrl.ipAddressEntry, srvGBCon);
		srvGBPanel.add(ctrl.ipAddressEntry);

		srvGBCon.gridwidth	= GridBagConstraints.REMAINDER;
		// An empty panel fills the rest of the row after the IP field and ends it.
		JPanel	lstIPAddress	= new JPanel();
		srvGBLayout.setConstraints(lstIPAddress, srvGBCon);
		srvGBPanel.add(lstIPAddress);

		// ポート番号
		srvGBCon.fill		= GridBagConstraints.HORIZONTAL;
		srvGBCon.gridwidth	= GRIDWIDTH_TTL;
		JLabel	ttlPortNo	= new JLabel("ポート番号");
		srvGBLayout.setConstraints(ttlPortNo, srvGBCon);
		srvGBPanel.add(ttlPortNo);

		srvGBCon.gridwidth	= 8;
		srvGBLayout.setConstraints(ctrl.portNoEntry, srvGBCon);
		srvGBPanel.add(ctrl.portNoEntry);

		srvGBCon.gridwidth	= GridBagConstraints.REMAINDER;
		JPanel	lstPortNo	= new JPanel();
		srvGBLayout.setConstraints(lstPortNo, srvGBCon);
		srvGBPanel.add(lstPortNo);

		JPanel		userBdrPanel	= new JPanel(new BorderLayout());
		// Placing the grid at NORTH keeps it at its preferred height at the top instead of
		// stretching it over the whole tab.
		userBdrPanel.add(panel, BorderLayout.NORTH);

		// Empty panels on all four sides, with 10-pixel gaps, give the grid a margin inside the
		// tab.
		JPanel		userMarginPanel	= new JPanel(new BorderLayout(10,10));
		userMarginPanel.add(new JPanel(), BorderLayout.NORTH);
		userMarginPanel.add(new JPanel(), BorderLayout.SOUTH);
		userMarginPanel.add(new JPanel(), BorderLayout.WEST);
		userMarginPanel.add(new JPanel(), BorderLayout.EAST);
		userMarginPanel.add(userBdrPanel, BorderLayout.CENTER);

		JPanel		srvBdrPanel	= new JPanel(new BorderLayout());
		srvBdrPanel.add(srvGBPanel, BorderLayout.NORTH);

		JPanel		srvMarginPanel	= new JPanel(new BorderLayout(10,10));
		srvMarginPanel.add(new JPanel(), BorderLayout.NORTH);
		srvMarginPanel.add(new JPanel(), BorderLayout.SOUTH);
		srvMarginPanel.add(new JPanel(), BorderLayout.WEST);
		srvMarginPanel.add(new JPanel(), BorderLayout.EAST);
		srvMarginPanel.add(srvBdrPanel, BorderLayout.CENTER);

		// タブペインにユーザ情報画面とサーバ接続先の各パネルを追加する
		ctrl.tab.addTab("ユーザ情報", userMarginPanel);
		ctrl.tab.addTab("サーバ接続先", srvMarginPanel);

		// Adds the finished tab container to this panel through the base class.
		addComponent(ctrl.tab);
	}
}
