/*
 * Renders JTable cells with a per-row foreground and background colour, falling back to the
 * table's own colours for rows without one. The colours live in two Hashtables keyed by the row
 * number written as a decimal string, so row 7 is stored under "7". When the renderer is built
 * with a DefaultTableModel, a listener on that model shifts the stored colours as rows are
 * inserted or deleted. Each colour then follows its row's data rather than a fixed position.
 */
package vic.jplan.swing;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class RowColorCellRenderer extends DefaultTableCellRenderer {

    /**
     * Maps a row key to its background colour; rows with no entry use the table's background.
     */
    private Hashtable backColor;
    private Hashtable foreColor;
    private DefaultTableModel userModel;

    public RowColorCellRenderer() {
        this(null);
    }

    public RowColorCellRenderer(DefaultTableModel model) {
        userModel = model;
        backColor = new Hashtable();
        foreColor = new Hashtable();

        if (model != null) {
            userModel.addTableModelListener(new _DefaultModelAdapter());
        }
    }

    public Color getBackColor(int row) {
        return (Color) backColor.get(Integer.toString(row));
    }

    public Color getForeColor(int row) {
        return (Color) foreColor.get(Integer.toString(row));
    }

    /**
     * Hashtable rejects null values, so a null colour makes put throw NullPointerException; use
     * removeBackColor to clear a row instead.
     */
    public synchronized void setBackColor(int row, Color color) {
        if (backColor.containsKey(Integer.toString(row))) {
            backColor.remove(Integer.toString(row));
        }
        backColor.put(Integer.toString(row), color);
    }

    public synchronized void setForeColor(int row, Color color) {
        if (foreColor.containsKey(Integer.toString(row))) {
            foreColor.remove(Integer.toString(row));
        }
        foreColor.put(Integer.toString(row), color);
    }

    public void removeBackColor(int row) {
        backColor.remove(Integer.toString(row));
    }

    public void removeForeColor(int row) {
        foreColor.remove(Integer.toString(row));
    }

    public void clearBackColor() {
        backColor.clear();
    }

    public void clearForeColor() {
        foreColor.clear();
    }

    public synchronized void clearColor() {
        clearBackColor();
        clearForeColor();
    }

    public synchronized void removeColor(int row) {
        removeBackColor(row);
        removeForeColor(row);
    }

    /**
     * The colours are pushed into the base renderer before its own method runs, and that method
     * applies them only to unselected cells, so selected cells still show the table's selection
     * colours.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.setForeground(getForeColor(row) != null ? getForeColor(row) : table.getForeground());
        super.setBackground(getBackColor(row) != null ? getBackColor(row) : table.getBackground());

        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        return this;
    }

    /**
     * Registered only when a model was given; without one, colours stay on their row numbers
     * whatever happens to the data.
     */
    private class _DefaultModelAdapter implements TableModelListener {

        public void tableChanged(TableModelEvent e) {

            // This is the row count after the change and serves as the upper bound of the shifts
            // below.
            int max = userModel.getRowCount();

            // Only INSERT and DELETE are handled; UPDATE events leave the colours where they are.
            if (e.getType() == TableModelEvent.INSERT) {
                Color c = null;

                // For each inserted row i, every entry at i or above moves up by one. The scan
                // runs from the top down so each entry moves before the one below is shifted into
                // its slot. Example: after inserting rows 2 to 3, an entry first at 2 goes to 3 on
                // pass i=2 and to 4 on pass i=3.
                for (int i = e.getFirstRow(); i <= e.getLastRow(); i++) {
                    for (int j = max; j >= 0; j--) {
                        if (i <= j) {
                            synchronized (this) {
                                if ((c = getBackColor(j)) != null) {
                                    removeBackColor(j);
                                    setBackColor(j + 1, c);
                                }
                            }
                        }
                    }

                    for (int j = max; j >= 0; j--) {
                        if (i <= j) {
                            synchronized (this) {
                                if ((c = getForeColor(j)) != null) {
                                    removeForeColor(j);
                                    setForeColor(j + 1, c);
                                }
                            }
                        }
                    }
                }

            } else if (e.getType() == TableModelEvent.DELETE) {

                Color c = null;

                // Each deleted row i, taken from the last, drops the entry at i and moves entries
                // above i down by one, scanning upward so each lands on a slot already passed.
                // Example: deleting rows 2 to 3, an entry at 5 goes to 4 on the first pass and 3
                // on the second. The scan covers the row count before the deletion.
                for (int i = e.getLastRow(); i >= e.getFirstRow(); i--) {
                    for (int j = 0; j < max + e.getLastRow() - e.getFirstRow() + 1; j++) {
                        if (i <= j) {
                            synchronized (this) {
                                if ((c = getBackColor(j)) != null) {
                                    removeBackColor(j);
                                    if (j > i) {
                                        setBackColor(j - 1, c);
                                    }
                                }
                            }
                        }
                    }

                    for (int j = 0; j < max + e.getLastRow() - e.getFirstRow() + 1; j++) {
                        if (i <= j) {
                            synchronized (this) {
                                if ((c = getForeColor(j)) != null) {
                                    removeForeColor(j);
                                    if (j > i) {
                                        setForeColor(j - 1, c);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
