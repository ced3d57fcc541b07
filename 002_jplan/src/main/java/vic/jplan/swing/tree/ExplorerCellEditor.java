/*
 * Edits a tree node's text in place while keeping its icon and color. A DefaultCellEditor over an
 * ExplorerTextField does the typing. It sits inside ExplorerContainer, which paints the node's
 * icon and a border and places the field to the right of the icon. getTreeCellEditorComponent
 * records the row, icon, color and offset, and whether the row was selected at the last selection
 * change; isCellEditable reads those values, so it must run afterwards for the same row. A single
 * click on an already selected row arms a one-second, one-shot timer whose action calls
 * startEditingAtPath, while a click count above two, or a null event, starts editing at once.
 */
package vic.jplan.swing.tree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.CellEditorListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

public class ExplorerCellEditor implements TreeCellEditor, TreeSelectionListener, ActionListener
{
    protected JTree tree;
    protected TreeCellEditor editor;
    protected ExplorerCellRenderer renderer;
    protected Container container;
    protected Component editComp;
    protected Icon icon;
    protected Color color;
    /**
     * Pixels from the cell's left edge to where the text begins: the icon width plus the
     * renderer's icon-text gap, or 0 without a renderer.
     */
    protected int offset;
    /**
     * Selection paths captured at the last selection change. currentMatch is the index of the
     * edited row's path in this array, or -1 when the path is not there.
     */
    protected TreePath[] currentPath;
    protected int currentMatch;
    protected Timer timer;
    protected boolean canEdit;
    protected Color borderSelectionColor;
    protected Font font;

    /**
     * The row from the last getTreeCellEditorComponent call, which inHitRegion measures clicks
     * against.
     */
    protected int lastRow;
    
    public ExplorerCellEditor(JTree tree, ExplorerCellRenderer renderer)
    {
        this.renderer = renderer;
        this.editor = createEditor();
        this.container = new ExplorerContainer();
        setTree(tree);
        borderSelectionColor = UIManager.getColor("Tree.editorBorderSelectionColor");
    }

    public Font getFont()
    {
        return font;
    }

    public void setFont(Font font)
    {
        this.font = font;
    }
    
    protected TreeCellEditor createEditor()
    {
        Border border = UIManager.getBorder("Tree.editorBorder");
        DefaultCellEditor dceditor = new DefaultCellEditor(new ExplorerTextField(border));

        // One click is enough for the inner editor. When editing may begin is decided by
        // isCellEditable below, which never asks the inner editor.
        dceditor.setClickCountToStart(1);

        return dceditor;
    }

    protected void setTree(JTree newTree)
    {
        // Swapping trees moves the selection listener to the new tree and stops a pending timer,
        // so a delayed edit cannot fire on the old tree.
        if (tree != newTree)
        {
            if (tree != null)
                tree.removeTreeSelectionListener(this);

            tree = newTree;

            if (tree != null)
                tree.addTreeSelectionListener(this);

            if (timer != null)
                timer.stop();
        }
    }
    
    protected boolean inHitRegion(int x, int y)
    {
        if (lastRow != -1 && tree != null)
        {
            Rectangle bounds = tree.getRowBounds(lastRow);

            // Returns false only for a click on the icon-and-gap area at the row's left. For
            // example, with the row at x 40 and an offset of 20, a click at x 55 is on the icon
            // (false) and a click at x 70 is on the text (true).
            if (bounds != null && x <= bounds.x + offset && offset < bounds.width)
                return false;
        }
        return true;
    }
    
    protected void startTimer()
    {
        if (timer == null)
        {
            // A 1000 ms delay that fires once. Its action is actionPerformed below.
            timer = new Timer(1000, this);
            timer.setRepeats(false);
        }
        timer.start();
    }
    
    protected boolean shouldStartTimer(EventObject e)
    {
        if (e instanceof MouseEvent)
        {
            MouseEvent me = (MouseEvent)e;

            // Only a single click on the text part of the row arms the timer.
            if (me.getClickCount() == 1 && inHitRegion(me.getX(), me.getY()))
                return true;
        }
        return false;
    }

    protected boolean canEditImmediately(EventObject e)
    {
        if (e instanceof MouseEvent)
        {
            MouseEvent me = (MouseEvent) e;

            // Three or more clicks on the text part start editing without the delay. A null event
            // also returns true below.
            if (me.getClickCount() > 2 && inHitRegion(me.getX(), me.getY()))
                return true;
        }
        
        if (e == null)
            return true;
        
        return false;
    }
        
    protected void setOffset(Object value, boolean expanded, boolean leaf)
    {
        if (renderer != null)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

            ExplorerObject object = null;

            // A plain user object is wrapped so that its color falls back to the renderer's
            // foreground.
            if (node.getUserObject() instanceof ExplorerObject)
                object = (ExplorerObject) node.getUserObject();
            else
                object = new ExplorerObject(node.getUserObject().toString(), renderer.getForeground());

            // A leaf that allows children gets the closed-folder icon, a file gets its own icon or
            // else the renderer's leaf icon, and any other node gets the open or closed icon
            // according to expanded.
            if (leaf)
            {
                if (node.getAllowsChildren())
                {
                    icon = renderer.getClosedIcon();
                }
                else
                {
                    icon = object.getIcon();
                    
                    if (icon == null)
                        icon = renderer.getLeafIcon();
                }
            }
            else if (expanded)
            {
                icon = renderer.getOpenIcon();
            }
            else
            {
                icon = renderer.getClosedIcon();
            }
            color = object.getColor();
            // For example, a gap of 4 and a 16-pixel icon give an offset of 20.
            offset = renderer.getIconTextGap();

            if (icon != null)
                offset += icon.getIconWidth();
        }
        else
        {
            icon = null;
            color = null;
            offset = 0;
        }
    }
    
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row)
    {
        setTree(tree);
        
        lastRow = row;

        setOffset(value, expanded, leaf);
        
        // The inner text field is created here, but it is only added to the container once
        // isCellEditable returns true.
        editComp = editor.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
        
        TreePath path = tree.getPathForRow(row);

        canEdit = false;
        currentMatch = -1;

        if (currentPath != null)
        {
            int num = currentPath.length;
            
            for (int i = 0; i < num; i++)
            {
                // Editing is allowed for this row only when its path was among the selected paths
                // at the last selection change.
                if (path.equals(currentPath[i]))
                {
                    currentMatch = i;
                    break;
                }
            }
            
            if (path != null && currentMatch != -1)
                canEdit = true;
        }
        
        // Font order: this editor's own font, then the renderer's, then the tree's. The text field
        // picks it up from the container.
        Font font = getFont();
        if (font == null)
        {
            if (renderer != null)
                font = renderer.getFont();
            
            if (font == null)
                font = tree.getFont();
        }
        container.setFont(font);
        
        return container;
    }

    public Object getCellEditorValue()
    {
        // The typed text becomes a new ExplorerObject carrying the edited node's icon and color,
        // so the stored value keeps its look.
        String text = (String) editor.getCellEditorValue();
        ExplorerObject obj = new ExplorerObject(text, color, icon);
        
        return obj;
    }
    
    public boolean isCellEditable(EventObject e)
    {
        boolean editable = false;

        // Immediate editing wins. Otherwise a single click on a selected row arms the timer, and
        // any other event stops a running timer and returns false.
        if (canEditImmediately(e))
            editable = true;
        else if (canEdit && shouldStartTimer(e))
            startTimer();
        else if (timer != null && timer.isRunning())
            timer.stop();
        
        // The field joins the container only when editing really begins; stopCellEditing and
        // cancelCellEditing take it out again.
        if (editable)
            container.add(editComp);
        
        return editable;
    }
    
    public boolean shouldSelectCell(EventObject e)
    {
        return editor.shouldSelectCell(e);
    }

    /**
     * If the inner editor refuses to stop, the field stays in the container and editing goes on.
     */
    public boolean stopCellEditing()
    {
        if (editor.stopCellEditing())
        {
            container.remove(editComp);
            editComp = null;
            return true;
        }
        return false;
    }

    public void cancelCellEditing()
    {
        editor.cancelCellEditing();
        
        if (editComp != null)
            container.remove(editComp);

        editComp = null;
    }

    public void addCellEditorListener(CellEditorListener l)
    {
        editor.addCellEditorListener(l);
    }

    public void removeCellEditorListener(CellEditorListener l)
    {
        editor.removeCellEditorListener(l);
    }

    /**
     * Every selection change refreshes the snapshot and stops a pending timer, so a delayed edit
     * armed for one row cannot open after the selection has moved.
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        if (tree != null)
            currentPath = tree.getSelectionPaths();

        if (timer != null)
            timer.stop();
    }
    
    public void actionPerformed(ActionEvent e)
    {
        // Reuses the path matched when the timer was armed; with no match, nothing happens.
        if (tree != null && currentMatch != -1)
            tree.startEditingAtPath(currentPath[currentMatch]);
    }
    
    public class ExplorerTextField extends JTextField
    {
        protected Border border;

        public ExplorerTextField(Border border)
        {
            this.border = border;
        }

        public Border getBorder()
        {
            return border;
        }

        /**
         * A font that comes from the look and feel (a FontUIResource) is replaced by the
         * container's font, so the font set in getTreeCellEditorComponent reaches the typed text.
         */
        public Font getFont()
        {
            Font font = super.getFont();

            if (font instanceof FontUIResource)
            {
                Container parent = getParent();

                if (parent != null && parent.getFont() != null)
                    font = parent.getFont();
            }
            return font;
        }

        public Dimension getPreferredSize()
        {
            Dimension size = super.getPreferredSize();

            // Without an explicit editor font, the field is as tall as a rendered row, so the row
            // height does not jump while editing.
            if (renderer != null && ExplorerCellEditor.this.getFont() == null)
                size.height = renderer.getPreferredSize().height;

            return size;
        }
    }

    public class ExplorerContainer extends Container
    {
        public ExplorerContainer()
        {
            setLayout(null);
        }

        public void paint(Graphics g)
        {
            Dimension size = getSize();

            if (icon != null)
            {
                // Centers the icon vertically and clamps it at the top. For example, height 20
                // with a 16-pixel icon gives y 2, and height 12 gives -2, drawn at 0.
                int y = (size.height - icon.getIconHeight()) / 2;

                y = Math.max(0, y);

                icon.paintIcon(this, g, 0, y);
            }
            if (borderSelectionColor != null)
            {
                g.setColor(borderSelectionColor);
                g.drawRect(0, 0, size.width - 1, size.height - 1);
            }

            super.paint(g);
        }

        public void doLayout()
        {
            if (editComp != null)
            {
                Dimension size = getSize();

                // Null layout, so the text field is placed here by hand, starting just right of
                // the icon.
                editComp.setBounds(offset, 0, size.width - offset, size.height);
            }
        }

        public Dimension getPreferredSize()
        {
            Dimension size = new Dimension(0, 0);

            if (editComp != null)
            {
                // Width is the field's width plus offset. Height is the tallest of the field, a
                // rendered row and the icon; with no field the size is 0 by 0.
                size = editComp.getPreferredSize();
                size.width += offset;

                if (renderer != null)
                    size.height = Math.max(size.height, renderer.getPreferredSize().height);

                if (icon != null)
                    size.height = Math.max(size.height, icon.getIconHeight());
            }

            return size;
        }
    }
}
