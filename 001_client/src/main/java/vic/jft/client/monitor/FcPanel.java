/*
 * A panel that lays out one component in the centre of a BorderLayout and reports fixed margins,
 * ten on each side unless given.
 */
package vic.jft.client.monitor;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class FcPanel extends JPanel {

    /**
     * Returned by getInsets, so these margins override any border's insets.
     */
    private Insets insets = null;

    public FcPanel() {
        this(10, 10, 10, 10);
    }

    public FcPanel(int top, int left, int bottom, int right) {
        insets = new Insets(top, left, bottom, right);
        setLayout(new BorderLayout());
    }

    public void addComponent(JComponent comp) {
        add(comp, BorderLayout.CENTER);
    }

    @Override
    public Insets getInsets() {
        return insets;
    }
}
