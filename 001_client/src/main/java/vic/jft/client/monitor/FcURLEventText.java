/*
 * Shows a URL as blue, underlined, read-only text with a hand cursor, and opens it in a browser on
 * a mouse click or an action event from the field. The field sits at the west of an inner
 * BorderLayout panel, which this panel places with GridBag using the chosen anchor. setURL updates
 * both the shown text and the stored url that openURL reads.
 */
package vic.jft.client.monitor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JPanel;
import javax.swing.JTextField;

import vic.jft.client.sys.ClientSys;
import vic.jft.client.util.FcuBrowserLauncher;

public class FcURLEventText extends JPanel {

    /**
     * Anchor values from GridBagConstraints, to be passed as the horizontal argument.
     */
    public final static int NORTH = GridBagConstraints.NORTH;
    public final static int NORTHWEST = GridBagConstraints.NORTHWEST;
    public final static int NORTHEAST = GridBagConstraints.NORTHEAST;
    public final static int SOUTH = GridBagConstraints.SOUTH;
    public final static int SOUTHWEST = GridBagConstraints.SOUTHWEST;
    public final static int SOUTHEAST = GridBagConstraints.SOUTHEAST;
    public final static int CENTER = GridBagConstraints.CENTER;
    public final static int WEST = GridBagConstraints.WEST;
    public final static int EAST = GridBagConstraints.EAST;
    private _UnderLinedText text;
    private String url;

    public FcURLEventText(String url) {
        this(url, CENTER);
    }

    public FcURLEventText(String url, int horizontal) {
        text = new _UnderLinedText(url);
        text.setBorder(null);
        // The panel's background is copied so the field blends into it and reads as a plain label.
        text.setBackground(getBackground());
        text.setForeground(Color.blue);
        text.setEditable(false);
        text.setCursor(new Cursor(Cursor.HAND_CURSOR));
        text.addActionListener(new _TextActionAdapter());
        text.addMouseListener(new _TextMouseAdapter());
        JPanel textHBdrPanel = new JPanel(new BorderLayout());
        JPanel textVBdrPanel = new JPanel(new BorderLayout());
        textHBdrPanel.add(text, BorderLayout.WEST);
        textVBdrPanel.add(textHBdrPanel, BorderLayout.NORTH);

        GridBagLayout gbLayout = new GridBagLayout();
        GridBagConstraints gbConst = new GridBagConstraints();
        setLayout(gbLayout);

        // With both weights at 1, the single cell takes all the spare space, so the anchor alone
        // decides where the text sits. Example: WEST keeps it at the left edge.
        gbConst.anchor = horizontal;
        gbConst.gridwidth = GridBagConstraints.REMAINDER;
        gbConst.weightx = 1;
        gbConst.weighty = 1;
        gbLayout.setConstraints(textHBdrPanel, gbConst);
        this.add(textHBdrPanel);  // 下線付きの文字列を配置
        setURL(url);
    }

    public void setURL(String url) {
        // The leading space pads the text away from the field edge. The stored url has no space.
        text.setText(" " + url);
        validate();
        this.url = url;
    }

    /**
     * On IOException, logs a warning, prints the trace and shows an error dialog with no parent
     * window; no exception reaches the caller.
     */
    public void openURL() {
        try {
            FcuBrowserLauncher.openURL(url);
        } catch (IOException e) {
            ClientSys.println(ClientSys.WARNER, "ヘルプを表示することができません:" + e, this);
            e.printStackTrace();
            FcErrMsg.showErrorOpt(null, "ヘルプを表示することができません");
        }
    }

    class _UnderLinedText extends JTextField {
        _UnderLinedText(String text) {
            super(text);
        }

        public void paint(Graphics g) {
            super.paint(g);
            // The underline is placed from the field height, whatever part is being repainted.
            // Example: height 20 and descent 4 give y = 18. Its width includes the
            // leading space.
            Rectangle r = getBounds();
            g.drawLine(1,
                    r.height - getFontMetrics(getFont()).getDescent() + 2,
                    getFontMetrics(getFont()).stringWidth(getText()),
                    r.height - getFontMetrics(getFont()).getDescent() + 2);
        }
    }

    /**
     * Both this listener and the mouse listener below call openURL, so either input opens the same
     * address.
     */
    class _TextActionAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            openURL();
        }
    }

    class _TextMouseAdapter extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            openURL();
        }
    }
}
