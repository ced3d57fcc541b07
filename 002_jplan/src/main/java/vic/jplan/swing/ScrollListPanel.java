/*
 * Wraps a JList in a scroll pane and can show the items of a DefaultListModel in sorted order
 * through a ListSorterModel. The model and sort flag are set first and take effect only when make
 * is called. make registers a data listener, picks the list's model and adds the scroll pane.
 * While sorting is on, every addition, removal or change in the model triggers a re-sort, and
 * getSelectedIndices passes the view's indices through the sorter.
 */
package vic.jplan.swing;

import java.awt.BorderLayout;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionListener;

public class ScrollListPanel extends JPanel {

    /**
     * These mirror the ListSelectionModel modes, for use with setSelectionMode.
     */
    public final static int SINGLE_SELECTION = ListSelectionModel.SINGLE_SELECTION;
    public final static int MULTIPLE_INTERVAL_SELECTION = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;

    private JList list = new JList();
    private ListSorterModel sorterModel;
    private boolean sortFlag;
    private JScrollPane scrollPane;
    private DefaultListModel defaultModel;

    public ScrollListPanel() {
        this(new DefaultListModel());
    }

    public ScrollListPanel(DefaultListModel model) {
        super();
        setModel(model);
        setSortEnabled(false);
    }

    public void setModel(DefaultListModel model) {
        defaultModel = model;
    }

    public DefaultListModel getModel() {
        return defaultModel;
    }

    public void setSortEnabled(boolean flg) {
        sortFlag = flg;
    }

    public void addListSelectionListener(ListSelectionListener l) {
        list.addListSelectionListener(l);
    }

    public void removeListSelectionListener(ListSelectionListener l) {
        list.removeListSelectionListener(l);
    }

    /**
     * These listener methods attach to the inner list, not to the panel, so the events come from
     * the list's area.
     */
    public void addMouseListener(MouseListener l) {
        list.addMouseListener(l);
    }

    public void removeMouseListener(MouseListener l) {
        list.removeMouseListener(l);
    }

    public synchronized void addKeyListener(KeyListener l) {
        list.addKeyListener(l);
    }

    public synchronized void removeKeyListener(KeyListener l) {
        list.removeKeyListener(l);
    }

    /**
     * Run once, after setModel and setSortEnabled; calling it again adds a second data listener
     * and a second scroll pane.
     */
    public void make() {
        defaultModel.addListDataListener(new _DefaultModelAdapter());

        if (sortFlag) {
            sorterModel = new ListSorterModel(defaultModel);
            list.setModel(sorterModel);
            // Sorts once at the start, since the listener only reacts to later changes.
            sorterModel.sortList();
        } else {
            list.setModel(defaultModel);
        }

        setLayout(new BorderLayout());
        scrollPane = new JScrollPane(list);
        add(scrollPane);
    }

    public int[] getSelectedIndices() {
        if (sortFlag) {
            // Each selected view index is passed through sorterModel.getMoveIndex; without
            // sorting, the list's indices are returned unchanged.
            int[] sortRows = list.getSelectedIndices();
            int[] rows = new int[sortRows.length];

            for (int i = 0; i < rows.length; i++) {
                rows[i] = sorterModel.getMoveIndex(sortRows[i]);
            }

            return rows;
        } else {
            return list.getSelectedIndices();
        }
    }

    public boolean isSelectionEmpty() {
        return list.isSelectionEmpty();
    }

    public void setSelectionMode(int selectMode) {
        list.getSelectionModel().setSelectionMode(selectMode);
    }

    private class _DefaultModelAdapter implements ListDataListener {

        public void contentsChanged(ListDataEvent e) {
            if (sortFlag) {
                sorterModel.sortList();
            }
        }

        public void intervalAdded(ListDataEvent e) {
            if (sortFlag) {
                sorterModel.sortList();
            }
        }

        public void intervalRemoved(ListDataEvent e) {
            if (sortFlag) {
                sorterModel.sortList();
            }
        }
    }
}
