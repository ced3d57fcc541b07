package vic.jft.client.monitor.main;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import vic.jft.client.monitor.FcConstants;
import vic.jft.client.monitor.FcPanel;
import vic.jft.client.monitor.FcURLEventText;

/**
 * 本クラスはライセンスとアバウトの表示画面を構築します。
 *
 */
public class FcLicenseInfoPanel extends FcPanel implements FcLicenseConstants
{
	/**
	 * コンストラクタ
	 *
	 */
	public FcLicenseInfoPanel( FcLicenseInfoCtrl ctrl )
	{
		final String COLON = "  ："+"  ";	//（半角）（全角）（半角）

		// 部品
		JPanel licenseFlwPanel		= new JPanel();
			JPanel licenseBdrPanel	= new JPanel( new BorderLayout() );
		JPanel packGridPanel		= new JPanel( new GridLayout(5,1) );
		JPanel packVBdrPanel		= new JPanel( new BorderLayout() );
		JPanel packBdrPanel			= new JPanel( new BorderLayout(20,0) );
		// The title and value grids both have three rows with the same 5-pixel gap, so each
		// heading lines up with its link.
		JPanel infoTtlGridPanel		= new JPanel( new GridLayout(3,1,0,5) );
		JPanel infoValGridPanel		= new JPanel( new GridLayout(3,1,0,5) );
		JPanel infoBdrPanel			= new JPanel( new BorderLayout(10,0) );
		JPanel infoVBdrPanel		= new JPanel( new BorderLayout() );
		JPanel infoBorderPanel		= new JPanel( new BorderLayout() );
			// This single etched border is used both inside the titled info box and around the
			// outer frame.
			Border etchedBorder		= BorderFactory.createEtchedBorder();
			infoBorderPanel.setBorder
							(BorderFactory.createTitledBorder(etchedBorder,"JFT/Lite情報"));
		JPanel baseBdrPanel			= new JPanel( new BorderLayout(20,5) );
		JPanel baseBorderPanel		= new JPanel( new BorderLayout() );
			baseBorderPanel.setBorder( etchedBorder );

		// 製品パック情報
		packGridPanel.add( new JLabel("JFT/Lite    "+FcConstants.getVersionInfo(),
																JLabel.CENTER) );
		packGridPanel.add( new JLabel(FcConstants.getCopyrightVic(),
																JLabel.CENTER) );
		packGridPanel.add( new JLabel("All rights reserved.", JLabel.CENTER) );
		packGridPanel.add( new JPanel() );
			packGridPanel.add( new JLabel("ライセンスキー") );

			// ライセンス
			licenseFlwPanel.add( new JLabel(LBL_LICENSE_HDR+" "+LBL_LICENSE_SEPA) );
			licenseFlwPanel.add( ctrl.license1Entry );
			licenseFlwPanel.add( new JLabel(LBL_LICENSE_SEPA) );
			licenseFlwPanel.add( ctrl.license2Entry );
			licenseFlwPanel.add( new JLabel(LBL_LICENSE_SEPA) );
			licenseFlwPanel.add( ctrl.license3Entry );
			licenseFlwPanel.add( new JLabel(LBL_LICENSE_SEPA) );
			licenseFlwPanel.add( ctrl.license4Entry );

			// WEST placement keeps the key row at its preferred width and left-aligned instead of
			// stretching it.
			licenseBdrPanel.add( licenseFlwPanel, BorderLayout.WEST );
		packVBdrPanel.add( packGridPanel, BorderLayout.NORTH );
		packVBdrPanel.add( licenseBdrPanel, BorderLayout.CENTER );
		// The empty south panel leaves a gap below the key row.
		packVBdrPanel.add( new JPanel(), BorderLayout.SOUTH );
		JPanel iconBdrPanel		= createFrameMarginPanel( 0, 0 );
			iconBdrPanel.add( new JLabel(new ImageIcon("images/package.gif"),
											JLabel.CENTER), BorderLayout.CENTER );
		packBdrPanel.add( iconBdrPanel, BorderLayout.WEST );
		packBdrPanel.add( packVBdrPanel, BorderLayout.CENTER );

		// 情報
		infoTtlGridPanel.add( new JLabel( COL_ABOUT_DTLINFO ) );
		infoTtlGridPanel.add( new JLabel( COL_ABOUT_PURCHASE ) );
		infoTtlGridPanel.add( new JLabel( COL_ABOUT_INQ ) );

		JPanel dtlBdrPanel		= new JPanel( new BorderLayout() );
		JPanel purBdrPanel		= new JPanel( new BorderLayout() );
		JPanel inqBdrPanel		= new JPanel( new BorderLayout() );

		FcURLEventText urlDtl = new FcURLEventText( URL_ABOUT_DTLINFO );
		FcURLEventText urlPur = new FcURLEventText( URL_ABOUT_PURCHASE );
		FcURLEventText urlInq = new FcURLEventText( URL_ABOUT_INQ );

		dtlBdrPanel.add( urlDtl, BorderLayout.WEST );
		purBdrPanel.add( urlPur, BorderLayout.WEST );
		inqBdrPanel.add( urlInq, BorderLayout.WEST );
		infoValGridPanel.add( dtlBdrPanel );
		infoValGridPanel.add( purBdrPanel );
		infoValGridPanel.add( inqBdrPanel );
		infoBdrPanel.add( infoTtlGridPanel, BorderLayout.WEST );
		infoBdrPanel.add( infoValGridPanel, BorderLayout.CENTER );
		// NORTH placement keeps the heading and link rows at their preferred height instead of
		// stretching them down the box.
		infoVBdrPanel.add( infoBdrPanel, BorderLayout.NORTH );
		JPanel infoMarginPanel	= createFrameMarginPanel( 0, 0 );
		infoMarginPanel.add( infoVBdrPanel, BorderLayout.CENTER );
		infoBorderPanel.add( infoMarginPanel, BorderLayout.CENTER );

		// 全体
		baseBdrPanel.add( packBdrPanel, BorderLayout.NORTH );
		baseBdrPanel.add( infoBorderPanel, BorderLayout.CENTER );
		JPanel baseMarginPanel	= createMarginPanel( 0, 0 );
		baseMarginPanel.add( baseBdrPanel, BorderLayout.CENTER );
		baseBorderPanel.add( baseMarginPanel, BorderLayout.CENTER );
		addComponent( baseBorderPanel );
	}

	/**
	 * Surrounds content with empty panels on the south, west and east sides but leaves the north
	 * open, so the content starts at the top edge; callers add the content at CENTER.
	 */
	private JPanel createFrameMarginPanel( int hgap, int vgap )
	{
		JPanel panel = new JPanel( new BorderLayout(hgap,vgap) );
		panel.add( new JPanel(), BorderLayout.SOUTH );
		panel.add( new JPanel(), BorderLayout.WEST );
		panel.add( new JPanel(), BorderLayout.EAST );
		return panel;
	}

	/**
	 * Like createFrameMarginPanel but pads the north side as well; it is used for the outermost
	 * border.
	 */
	private JPanel createMarginPanel( int hgap, int vgap )
	{
		JPanel panel = new JPanel( new BorderLayout(hgap,vgap) );
		panel.add( new JPanel(), BorderLayout.NORTH );
		panel.add( new JPanel(), BorderLayout.SOUTH );
		panel.add( new JPanel(), BorderLayout.WEST );
		panel.add( new JPanel(), BorderLayout.EAST );
		return panel;
	}
}
