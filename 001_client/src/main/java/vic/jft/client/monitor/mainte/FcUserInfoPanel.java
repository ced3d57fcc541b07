/*
 * Builds the user-edit form: user ID, old, new and confirm password, user name and user info, each
 * with a title label beside an entry field taken from the FcUserInfoCtrl passed in. All cells go
 * into one GridBagLayout panel through a single shared constraints object, so the order of field
 * changes and add calls sets both the layout and which settings each cell gets. A first row of 27
 * empty labels fixes the column grid, and every later gridwidth is counted in those columns. Each
 * row ends with a REMAINDER filler so the next component starts a new row. The grid sits at NORTH
 * of a BorderLayout panel, inside an etched-border panel added to this panel.
 */
package vic.jft.client.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import vic.jft.client.monitor.FcPanel;

public class FcUserInfoPanel extends FcPanel implements FcUserConstants
{
	public FcUserInfoPanel( FcUserInfoCtrl ctrl )
	{
		// 定数
		final int COLCNT = 27;
		// Horizontal padding applies to every cell; the dummy row uses IPADY_DMY of 0 so the
		// grid-defining row stays as thin as possible.
		final int IPADX = 10;
		final int IPADY = 3;
		final int IPADX_DMY = 3;
		final int IPADY_DMY = 0;
		// A password or ID row spans 6 title + 11 entry + 1 spacer + 7 hint = 25 of the 27
		// columns, and the closing filler takes the last 2.
		final int GRIDWIDTH_TTL = 6;
		final int GRIDWIDTH_TXT = 11;
		final int GRIDWIDTH_SUF = 7;
		// Content cells get top and bottom insets for row spacing, while dummy cells keep only the
		// left inset so they add no height.
		final Insets INSETS = new Insets( 2, 5, 5, 0 );
		final Insets INSETS_DMY = new Insets( 0, 5, 0, 0 );

		// GridBagLayout
		GridBagLayout	dmyGBLayout = new GridBagLayout();
		// GridBagLayout.setConstraints stores a copy, so each field must be set before its call,
		// and later changes affect only components added afterwards.
		GridBagConstraints dmyGBCon = new GridBagConstraints();
		dmyGBCon.anchor = GridBagConstraints.WEST;
		dmyGBCon.ipadx	= IPADX;

		// User Panel
		JPanel	usrGBPanel = new JPanel( dmyGBLayout );
		JPanel	usrBdrPanel = new JPanel( new BorderLayout() );

		// Border
		Border	etchedBorder = BorderFactory.createEtchedBorder();
		Border	emptyBorder = BorderFactory.createEmptyBorder( 0, 2, 0, 2 );

		// Border Panel
		FcPanel	usrBorderPanel = new FcPanel();
		usrBorderPanel.setBorder( etchedBorder );

		// Component
		javax.swing.JLabel	ttlUserId			= new javax.swing.JLabel( "ユーザID" );
		javax.swing.JLabel	ttlPasswordOld		= new javax.swing.JLabel( "パスワード (旧)" );
		javax.swing.JLabel	ttlPasswordNew		= new javax.swing.JLabel( "パスワード (新)" );
		javax.swing.JLabel	ttlPasswordCon		= new javax.swing.JLabel( "パスワード (確認)" );
		javax.swing.JLabel	ttlUserName			= new javax.swing.JLabel( "利用者名" );
		javax.swing.JLabel	ttlUserInfo			= new javax.swing.JLabel( "利用者情報" );
		javax.swing.JLabel	sufUserId			= new javax.swing.JLabel( "半角英数字 16桁以内" );
		javax.swing.JLabel	sufPasswordOld		= new javax.swing.JLabel( "半角英数字 16桁以内" );
		javax.swing.JLabel	sufPasswordNew		= new javax.swing.JLabel( "半角英数字 16桁以内" );
		javax.swing.JLabel	sufPasswordCon		= new javax.swing.JLabel( "半角英数字 16桁以内" );

		// Dummy Label
		dmyGBCon.weightx = 1.0;
		dmyGBCon.weighty = 1.0;
		dmyGBCon.gridwidth = 1;
		dmyGBCon.fill = GridBagConstraints.HORIZONTAL;
		dmyGBCon.insets = INSETS_DMY;
		dmyGBCon.ipady	= IPADY_DMY;
		// Twenty-seven one-column empty labels give the grid 27 columns of equal weight, which the
		// row widths below are measured against.
		JLabel[] dmy = new JLabel[COLCNT];
		for( int index = 0; index < COLCNT; index++ )
		{
			dmy[index] = new JLabel("");
			dmy[index].setBorder(emptyBorder);

			// Only the last dummy label takes REMAINDER, closing the grid row so the first title
			// label starts on a fresh row.
			if( index == COLCNT - 1 )
				dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;

			dmyGBLayout.setConstraints(dmy[index], dmyGBCon);
			usrGBPanel.add(dmy[index]);
		}

		// From here on, content cells fill their whole area and use the content insets and
		// padding.
		dmyGBCon.fill = GridBagConstraints.BOTH;
		dmyGBCon.insets	= INSETS;
		dmyGBCon.ipady	= IPADY;

		// User ID
		dmyGBCon.gridwidth = GRIDWIDTH_TTL;
		dmyGBLayout.setConstraints(ttlUserId, dmyGBCon);
		usrGBPanel.add(ttlUserId);

		dmyGBCon.gridwidth = GRIDWIDTH_TXT;
		dmyGBLayout.setConstraints(ctrl.userIDEntry, dmyGBCon);
		usrGBPanel.add(ctrl.userIDEntry);

		// One-column empty spacer between the entry field and its hint label.
		JLabel dmyUserId = new JLabel("");
		dmyGBCon.gridwidth = 1;
		dmyGBLayout.setConstraints(dmyUserId, dmyGBCon);
		usrGBPanel.add(dmyUserId);

		dmyGBCon.gridwidth = GRIDWIDTH_SUF;
		dmyGBLayout.setConstraints(sufUserId, dmyGBCon);
		usrGBPanel.add(sufUserId);

		// The REMAINDER filler ends the row; without it the next title would continue on the same
		// line.
		JLabel lstUserId = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstUserId, dmyGBCon);
		usrGBPanel.add(lstUserId);

		// Password 旧
		dmyGBCon.gridwidth = GRIDWIDTH_TTL;
		dmyGBLayout.setConstraints(ttlPasswordOld, dmyGBCon);
		usrGBPanel.add(ttlPasswordOld);

		dmyGBCon.gridwidth = GRIDWIDTH_TXT;
		dmyGBLayout.setConstraints(ctrl.oPasswdEntry, dmyGBCon);
		usrGBPanel.add(ctrl.oPasswdEntry);

		JLabel dmyPasswordOld = new JLabel("");
		dmyGBCon.gridwidth = 1;
		dmyGBLayout.setConstraints(dmyPasswordOld, dmyGBCon);
		usrGBPanel.add(dmyPasswordOld);

		dmyGBCon.gridwidth = GRIDWIDTH_SUF;
		dmyGBLayout.setConstraints(sufPasswordOld, dmyGBCon);
		usrGBPanel.add(sufPasswordOld);

		JLabel lstPasswordOld = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstPasswordOld, dmyGBCon);
		usrGBPanel.add(lstPasswordOld);

		// Password 新
		dmyGBCon.gridwidth = GRIDWIDTH_TTL;
		dmyGBLayout.setConstraints(ttlPasswordNew, dmyGBCon);
		usrGBPanel.add(ttlPasswordNew);

		dmyGBCon.gridwidth = GRIDWIDTH_TXT;
		dmyGBLayout.setConstraints(ctrl.nPasswdEntry, dmyGBCon);
		usrGBPanel.add(ctrl.nPasswdEntry);

		JLabel dmyPasswordNew = new JLabel("");
		dmyGBCon.gridwidth = 1;
		dmyGBLayout.setConstraints(dmyPasswordNew, dmyGBCon);
		usrGBPanel.add(dmyPasswordNew);

		dmyGBCon.gridwidth = GRIDWIDTH_SUF;
		dmyGBLayout.setConstraints(sufPasswordNew, dmyGBCon);
		usrGBPanel.add(sufPasswordNew);

		JLabel lstPasswordNew = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstPasswordNew, dmyGBCon);
		usrGBPanel.add(lstPasswordNew);

		// Password 確認
		dmyGBCon.gridwidth = GRIDWIDTH_TTL;
		dmyGBLayout.setConstraints(ttlPasswordCon, dmyGBCon);
		usrGBPanel.add(ttlPasswordCon);

		dmyGBCon.gridwidth = GRIDWIDTH_TXT;
		dmyGBLayout.setConstraints(ctrl.rPasswdEntry, dmyGBCon);
		usrGBPanel.add(ctrl.rPasswdEntry);

		JLabel dmyPasswordCon = new JLabel("");
		dmyGBCon.gridwidth = 1;
		dmyGBLayout.setConstraints(dmyPasswordCon, dmyGBCon);
		usrGBPanel.add(dmyPasswordCon);

		dmyGBCon.gridwidth = GRIDWIDTH_SUF;
		dmyGBLayout.setConstraints(sufPasswordCon, dmyGBCon);
		usrGBPanel.add(sufPasswordCon);

		JLabel lstPasswordCon = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstPasswordCon, dmyGBCon);
		usrGBPanel.add(lstPasswordCon);

		// User Name
		dmyGBCon.gridwidth = GRIDWIDTH_TTL;
		dmyGBLayout.setConstraints(ttlUserName, dmyGBCon);
		usrGBPanel.add(ttlUserName);

		// Name and info rows have no hint, so the entry spans 20 columns: 6 + 20 = 26, with the
		// filler taking the last one.
		dmyGBCon.gridwidth = 20;
		dmyGBLayout.setConstraints(ctrl.userNameEntry, dmyGBCon);
		usrGBPanel.add(ctrl.userNameEntry);

		JLabel lstUserName = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstUserName, dmyGBCon);
		usrGBPanel.add(lstUserName);

		// User Infomation
		dmyGBCon.gridwidth = GRIDWIDTH_TTL;
		dmyGBLayout.setConstraints(ttlUserInfo, dmyGBCon);
		usrGBPanel.add(ttlUserInfo);

		dmyGBCon.gridwidth = 20;
		dmyGBLayout.setConstraints(ctrl.userInfoEntry, dmyGBCon);
		usrGBPanel.add(ctrl.userInfoEntry);

		JLabel lstUserInfo = new JLabel("");
		dmyGBCon.gridwidth = GridBagConstraints.REMAINDER;
		dmyGBLayout.setConstraints(lstUserInfo, dmyGBCon);
		usrGBPanel.add(lstUserInfo);

		// 基本情報パネル
		usrBdrPanel.add( usrGBPanel, BorderLayout.NORTH );

		// The etched border wraps the BorderLayout panel, not the grid panel directly, so the
		// border surrounds the whole form area.
		usrBorderPanel.addComponent( usrBdrPanel );
		addComponent( usrBorderPanel );
	}
}
