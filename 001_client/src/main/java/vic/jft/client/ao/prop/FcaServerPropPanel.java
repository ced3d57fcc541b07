/*
 * Lays out the server property content in a grid bag: an icon, the version title and a bevelled
 * status box that shows whether the arrival service is on. The constructor stores the flag, builds
 * the areas through make and then adds them in order. Later changes go through
 * setArrivalServiceEnabled or setArrivalService followed by remake, which rewrites only the status
 * line's text.
 */
package vic.jft.client.ao.prop;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import vic.jft.client.monitor.FcConstants;
import vic.jft.client.monitor.FcPanel;
import vic.jplan.swing.MultiLineLabel;

public class FcaServerPropPanel extends FcPanel
{

    private JLabel iconArea = null;
    protected ImageIcon icon = null;
    private JPanel btnArea = null;
    private JButton iconifiedBtn = null;
    private JPanel titleArea = null;
    private MultiLineLabel titleLabel = null;
    private JPanel propArea = null;
    private MultiLineLabel propLabel = null;
    private boolean arrivalService;

    public FcaServerPropPanel(ActionListener l, boolean arrivalService)
    {
        super();
        this.arrivalService = arrivalService;
        GridBagLayout gbLayout = new GridBagLayout();
        GridBagConstraints gbCon = new GridBagConstraints();
        gbCon.anchor = GridBagConstraints.WEST;
        gbCon.fill = GridBagConstraints.HORIZONTAL;
        setLayout(gbLayout);
        // make must run before the constraints are set, because it creates the iconArea, titleArea
        // and propArea that are added next.
        make(l);
        gbCon.weightx = 1.0;
        gbCon.weighty = 1.0;
        // The icon spans three columns and the title takes the rest of that row. The status box,
        // also set to REMAINDER, gets a row of its own.
        gbCon.gridwidth = 3;
        gbLayout.setConstraints(iconArea, gbCon);
        add(iconArea);
        gbCon.gridwidth = GridBagConstraints.REMAINDER;
        gbLayout.setConstraints(titleArea, gbCon);
        add(titleArea);
        gbLayout.setConstraints(propArea, gbCon);
        add(propArea);
    }

    /**
     * Builds the three areas the constructor lays out; makeButtonArea is not among them.
     */
    protected void make(ActionListener l)
    {
        makeIconArea();
        makeTitleArea();
        makePropArea();
    }

    protected void makeIconArea()
    {
        icon = new ImageIcon("images/jftc.gif");
        iconArea = new JLabel(icon);
    }

    protected void makeButtonArea(ActionListener l)
    {
        iconifiedBtn = new JButton(FcaServerPropConstants.iconified);
        iconifiedBtn.addActionListener(l);
        btnArea = new JPanel();
        btnArea.setLayout(new FlowLayout(FlowLayout.CENTER));
        btnArea.add(iconifiedBtn);
    }

    protected void makeTitleArea()
    {
        titleLabel = new MultiLineLabel(FcaServerPropConstants.getTitle());
        titleArea = new JPanel();
        titleArea.setLayout(new FlowLayout(FlowLayout.CENTER));
        titleArea.add(titleLabel);
    }

    protected void makePropArea()
    {
        propLabel = new MultiLineLabel(FcaServerPropConstants.service + "\n"
                + getArrivalServiceString());
        propArea = new JPanel();
        propArea.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        propArea.setLayout(new FlowLayout(FlowLayout.CENTER));
        propArea.add(propLabel);
    }

    public void setArrivalServiceEnabled(boolean arrivalService)
    {
        this.arrivalService = arrivalService;
    }

    /**
     * Any non-zero value counts as enabled; for example, 2 becomes true and reads back as 1.
     */
    public void setArrivalService(int arrivalService)
    {
        this.arrivalService = (arrivalService != 0);
    }

    /**
     * Returns only 0 or 1, so the result can index FcConstants.existence.
     */
    public int getArrivalService()
    {
        return arrivalService ? 1 : 0;
    }

    public void remake()
    {
        // 2行目のラベルが着信サービスの状態を表示している
        JLabel label = (JLabel) propLabel.getComponent(1);
        // Index 1 is the status line because makePropArea puts the service text first and the
        // arrival text after a newline; only that label's text is replaced.
        label.setText(getArrivalServiceString());
    }

    /**
     * Joins the arrival prefix, the existence word for 0 or 1, and the suffix. For example, a
     * disabled service uses FcConstants.existence[0].
     */
    protected String getArrivalServiceString()
    {
        return FcaServerPropConstants.arrival[0]
                + FcConstants.existence[getArrivalService()]
                + FcaServerPropConstants.arrival[1];
    }
}
