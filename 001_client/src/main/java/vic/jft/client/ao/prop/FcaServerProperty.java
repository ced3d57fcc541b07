/*
 * Owns the server property window: the constructor builds the frame, fills it with an
 * FcaServerPropPanel for the given arrival flag, and shows it iconified. Callers then update it
 * through changeArrivalService and changeRegister and end it with close. It listens to its own
 * frame, and of those handlers only windowOpened acts, bringing the window to the front.
 */
package vic.jft.client.ao.prop;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class FcaServerProperty
        implements
            WindowListener,
            ActionListener
{

    protected FcaServerPropFrame frame = null;

    Component comp = null;

    public FcaServerProperty()
    {
        this(true);
    }

    public FcaServerProperty(boolean arrivalService)
    {
        super();
        frame = new FcaServerPropFrame();
        frame.addWindowListener(this);
        make(arrivalService);
        frame.addComponent(comp, BorderLayout.CENTER);
        frame.pack();
        // The state is set before packShow, so the window first appears minimized.
        frame.setState(Frame.ICONIFIED);
        frame.packShow();
    }

    protected void make(boolean arrivalService)
    {
        comp = new FcaServerPropPanel(this, arrivalService);
    }

    /**
     * The panel's flag is set before remake, because remake reads it to build the new status text.
     */
    public void changeArrivalService(boolean arrivalService)
    {
        FcaServerPropPanel p = (FcaServerPropPanel) comp;
        p.setArrivalServiceEnabled(arrivalService);
        p.remake();
    }

    /**
     * A false flag switches the title to the trial version text; both titles end with the JcServer
     * suffix.
     */
    public void changeRegister(boolean register)
    {
        if (register)
        {
            frame.setTitle("JFT/Lite" + FcaServerPropConstants.JcServer);
        }
        else
        {
            frame.setTitle("JFT/Liteトライアルバージョン"
                    + FcaServerPropConstants.JcServer);
        }
    }

    public void close()
    {
        frame.dispose();
    }

    public void actionPerformed(ActionEvent e) {}

    public void windowActivated(WindowEvent e) {}

    public void windowClosed(WindowEvent e) {}

    public void windowClosing(WindowEvent e) {}

    public void windowDeactivated(WindowEvent e) {}

    public void windowDeiconified(WindowEvent e) {}

    public void windowIconified(WindowEvent e) {}

    public void windowOpened(WindowEvent e)
    {
        e.getWindow().toFront();
    }

    public static void main(String[] argv)
    {
        new FcaServerProperty();
    }
}
