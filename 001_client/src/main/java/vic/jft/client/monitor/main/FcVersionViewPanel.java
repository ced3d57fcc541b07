package vic.jft.client.monitor.main;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import vic.jft.client.monitor.FcPanel;

/**
 * バージョン情報ダイアログ パネルクラス
 */
public class FcVersionViewPanel extends FcPanel implements FcVersionConstants {
    public FcVersionViewPanel(FcVersionViewCtrl ctrl) {
        JPanel pacBdrPanel = new JPanel(new BorderLayout());
        JPanel copyRightPanel = new JPanel(new BorderLayout(10,0));
        JPanel verGridPanel = new JPanel(new GridLayout(6,1));
        JPanel verBdrPanel = new JPanel(new BorderLayout());
        JPanel ttlGridPanel = new JPanel(new GridLayout(4,1));
        JPanel usrGridPanel = new JPanel(new GridLayout(4,1));
        JPanel usrBdrPanel = new JPanel(new BorderLayout());
        Border etchedBorder = BorderFactory.createEtchedBorder();
        //余白作成
        JPanel topMarginPanel = new JPanel(new BorderLayout(5,0));
        JPanel btmMarginPanel = new JPanel(new BorderLayout(20,0));
        topMarginPanel.add(new JPanel(), BorderLayout.NORTH);
        topMarginPanel.add(new JPanel(), BorderLayout.WEST);
        topMarginPanel.add(new JPanel(), BorderLayout.EAST);
        btmMarginPanel.add(new JPanel(), BorderLayout.SOUTH);
        btmMarginPanel.add(new JPanel(), BorderLayout.WEST);
        btmMarginPanel.add(new JPanel(), BorderLayout.EAST);

        JPanel baseBdrPanel = new JPanel(new BorderLayout());
        JPanel baseBorderPanel = new JPanel(new BorderLayout());
        baseBorderPanel.setBorder(etchedBorder);
        JPanel topBdrPanel = new JPanel(new BorderLayout());
        JPanel btmBdrPanel = new JPanel(new BorderLayout());
        JPanel baseBoxPanel = new JPanel();
        BoxLayout boxLayout = new BoxLayout(baseBoxPanel,BoxLayout.Y_AXIS);
        baseBoxPanel.setLayout(boxLayout);

        JLabel ttlUserName = new JLabel( "利用者名  ：  ", SwingConstants.RIGHT );
        JLabel ttlUserInfo = new JLabel( "利用者情報  ：  ", SwingConstants.RIGHT );

        pacBdrPanel.add( new JLabel("  "), BorderLayout.WEST );
        pacBdrPanel.add( ctrl.packageInfo, BorderLayout.CENTER );
        pacBdrPanel.add( new JLabel("  "), BorderLayout.EAST );
        copyRightPanel.add( new JLabel("  "), BorderLayout.WEST );
        copyRightPanel.add( ctrl.copyRight, BorderLayout.CENTER );
        copyRightPanel.add( new JLabel("  "), BorderLayout.EAST );

        // The six adds fill GridLayout(6,1) from top to bottom, so their order is the on-screen
        // order and every row gets the same height.
        verGridPanel.add( pacBdrPanel );
        verGridPanel.add( copyRightPanel );
        verGridPanel.add( ctrl.reserved );
        verGridPanel.add( ctrl.victokaiUrl );
        verGridPanel.add( ctrl.jftUrl );
        verGridPanel.add( ctrl.email );

        verBdrPanel.add( ctrl.packageIcon, BorderLayout.WEST );
        verBdrPanel.add( verGridPanel, BorderLayout.CENTER );
        topMarginPanel.add( verBdrPanel, BorderLayout.CENTER );
        topBdrPanel.add( topMarginPanel, BorderLayout.NORTH );

        // Captions and values are added in lockstep so row n of the caption grid lines up with row
        // n of the value grid, and a blank first row in each spaces the user block from the
        // contact block; adding to one grid without the other would misalign every later row.
        ttlGridPanel.add( new JLabel() );
        usrGridPanel.add( new JLabel() );
        ttlGridPanel.add( ttlUserName );
        ttlGridPanel.add( ttlUserInfo );
        usrGridPanel.add( ctrl.userName);
        usrGridPanel.add( ctrl.userInfo );
        ttlGridPanel.add( ctrl.licenseTtl );
        usrGridPanel.add( ctrl.licenseInfo );

        // The caption column sits WEST at its preferred width, so the value column takes all the
        // remaining width.
        usrBdrPanel.add( ttlGridPanel, BorderLayout.WEST );
        usrBdrPanel.add( usrGridPanel, BorderLayout.CENTER );
        //余白作成
        btmMarginPanel.add( usrBdrPanel, BorderLayout.CENTER );
        btmBdrPanel.add( btmMarginPanel, BorderLayout.NORTH );
        topBdrPanel.add( btmBdrPanel, BorderLayout.CENTER );
        // Each block is placed NORTH, which keeps it at its preferred height and leaves any extra
        // dialog height empty below instead of stretching the rows.
        baseBdrPanel.add( topBdrPanel, BorderLayout.NORTH );
        baseBorderPanel.add( baseBdrPanel, BorderLayout.CENTER );
        addComponent(baseBorderPanel);
    }

}
