/*
 * A JPanel whose GridBagLayout arranges children in one row or one column, taking each child's
 * span and weight from an int array. The constructors, setPanels and setComponents all go through
 * _setObjects, which reuses a single GridBagConstraints. setPanels fills the slots with new empty
 * JPanels, which the index-based accessors then reach in add order.
 */
package vic.jplan.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 *  GridBagLayoutを内部に保持するパネル
 */

public class GridBagPanel extends JPanel {
    private JPanel    basep;
    private GridBagLayout gbag;
    private GridBagConstraints gc;

    public GridBagPanel() {
        _GridBagPanel();
    }

    public GridBagPanel(int[] percentage, boolean horizontal) {
        _GridBagPanel();
        _setPanels(percentage, horizontal);
    }

    public GridBagPanel(int[] percentage, boolean horizontal, Object[] object) {
        _GridBagPanel();
        _setObjects(percentage, horizontal, object);
    }

    private void _GridBagPanel() {
        gbag = new GridBagLayout();
        setLayout(gbag);
        gc = new GridBagConstraints();
        // BOTH stretches every child to fill its cell in both directions.
        gc.fill = GridBagConstraints.BOTH;
    }

    public void setPanels(int[] percentage, boolean horizontal) {
        _setPanels(percentage, horizontal);
    }

    private void _setPanels(int[] percentage, boolean horizontal) {
        int objCnt = percentage.length;
        JPanel[] pnl = new JPanel[objCnt];
        for (int i = 0; i < objCnt; i++) {
            pnl[i] = new JPanel();
        }
        _setObjects(percentage, horizontal, pnl);
    }


    public void setComponents(int[] percentage, boolean horizontal, Object[] object) {
        _setObjects(percentage, horizontal, object);
    }

    /**
     * Indexes follow the order the children were added, and an index past the count makes
     * getComponent throw.
     */
    public Object getGBPanelComponent(int index) {
        return getComponent(index);
    }

    public LayoutManager getGBPanelLayout(int index) {
        return ((Container)getComponent(index)).getLayout();
    }

    public void setGBPanelLayout(int index,LayoutManager layout) {
        ((Container)getComponent(index)).setLayout(layout);
    }

    /**
     * Every child must be a Container, and each one is given the same LayoutManager instance.
     */
    public void setAllPanelsLayout(LayoutManager layout) {
        Component[] cp = getComponents();
        int cnt =cp.length;
        for (int i = 0; i < cnt; i++) {
            ((Container)cp[i]).setLayout(layout);
        }
    }

    /**
     * object needs at least percentage.length Components. Horizontally, each entry is the child's
     * column span and weightx, and the cells follow on in one row; for example, {30, 70} splits
     * extra width 3:7. Vertically, REMAINDER ends each row so the children stack, and each entry
     * sets the row span and weighty.
     */
    private void _setObjects(int[] percentage, boolean horizontal, Object[] object) {
        int cnt = percentage.length;
        for (int i = 0; i < cnt; i++) {
            if (horizontal) {
                gc.gridheight = 1;
                gc.weighty = 1d;
                gc.gridwidth = percentage[i];
                gc.weightx = (double)percentage[i];
            } else {
                gc.gridwidth = GridBagConstraints.REMAINDER;
                gc.weightx = 1d;
                gc.gridheight = percentage[i];
                gc.weighty = (double)percentage[i];
            }
            gbag.setConstraints((Component)object[i], gc);
            add((Component)object[i]);
        }
    }
}
