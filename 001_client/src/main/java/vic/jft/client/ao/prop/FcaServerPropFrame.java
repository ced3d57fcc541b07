/*
 * Builds the server property window: it applies the configured look and feel, sets the title and
 * icon, ignores the close button and keeps the size fixed.
 */
package vic.jft.client.ao.prop;

import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import vic.jft.client.monitor.FcConstants;
import vic.jft.client.monitor.FcFrame;

public class FcaServerPropFrame extends FcFrame
{

    protected ImageIcon frameIcon = null;

    public FcaServerPropFrame()
    {
        super();
        // A failure to set the look and feel is swallowed, which leaves the default one in place.
        try
        {
            UIManager.setLookAndFeel(FcConstants.getLookAndFeel());
        }
        catch (Exception e)
        {}
        setTitle("JFT/Lite" + FcaServerPropConstants.JcServer);
        frameIcon = new ImageIcon("images/jftc.gif");
        setIconImage(frameIcon.getImage());
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);
    }
}
