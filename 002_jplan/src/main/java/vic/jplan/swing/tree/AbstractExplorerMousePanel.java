/*
 * Turns mouse events on the tree into calls to six abstract handlers that a subclass supplies.
 * Each constructor lets ExplorerTreePanel build or adopt the tree, then registers this panel as
 * the tree's mouse listener. Presses drive the left-button single, Ctrl, Shift and double clicks
 * and clicks in the empty margin. The right-button case runs on the click event, after the
 * selection has been adjusted. Modifier masks are compared for exact equality, so an extra key
 * held down makes a press match no handler.
 */
package vic.jplan.swing.tree;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTree;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * パネルにツリーを配置しそのツリー表面でのマウス操作を感知します。
 */
abstract public class AbstractExplorerMousePanel extends ExplorerTreePanel implements MouseListener
{
    /**
     * コンストラクタ
     */
    public AbstractExplorerMousePanel(Object rootObject)
    {
        super(rootObject);

        // Registered after super returns, because the tree field is only assigned inside the
        // ExplorerTreePanel constructor.
        tree.addMouseListener(this);
    }
    /**
     * コンストラクタ
     */
    public AbstractExplorerMousePanel(MutableTreeNode root)
    {
        super(root);

        tree.addMouseListener(this);
    }
    /**
     * コンストラクタ
     */
    public AbstractExplorerMousePanel(JTree tree)
    {
        super(tree);

        tree.addMouseListener(this);
    }

    // 以下継承クラスで実装
    abstract public void singleClicked(TreePath nodes);
    /**
     * x and y are the click point in the tree's own coordinates. By the time this runs, the
     * clicked row is selected.
     */
    abstract public void rightClicked(TreePath nodes, int x, int y);
    abstract public void ctrlClicked(TreePath nodes);
    abstract public void shiftClicked(TreePath nodes);
    abstract public void doubleClicked(TreePath nodes);
    abstract public void marginClicked();

    /**
     * マウスがツリー上にあるときに呼び出されます。
     */
    public void mouseEntered(MouseEvent e) {}

    /**
     * マウスがツリー外に行ったときに呼び出されます。
     */
    public void mouseExited(MouseEvent e) {}

    /**
     * マウスがクリックされたときに呼び出されます。
     */
    public void mouseClicked(MouseEvent e)
    {
        int x = e.getX();
        int y = e.getY();
        // Row and path come from the same point. When the point misses every row, row is -1 and
        // path is null.
        int row = tree.getRowForLocation(x, y);
        TreePath path = tree.getPathForLocation(x, y);

        // 右クリック選択
        if (row > -1 && e.getClickCount() == 1 && e.getModifiers() == InputEvent.BUTTON3_MASK)
        {
            // A right click on a row that is already part of a multiple selection keeps that
            // selection; on any other row the selection becomes that row alone.
            if (!tree.isRowSelected(row))
            {
                tree.clearSelection();
                tree.addSelectionRow(row);
            }

            rightClicked(path, x, y);
        }
    }

    /**
     * マウスボタンが離されたときに呼び出されます。
     */
    public void mouseReleased(MouseEvent e) {}

    /**
     * マウスボタンが押されたときに呼び出されます。
     */
    public void mousePressed(MouseEvent e)
    {
        int x = e.getX();
        int y = e.getY();
        int row = tree.getRowForLocation(x, y);
        TreePath path = tree.getPathForLocation(x, y);

        if (row > -1)
        {
            int modify = e.getModifiers();

            // 左クリック選択
            if (e.getClickCount() == 1)
            {
                // For example, a left press with Ctrl held gives BUTTON1_MASK | CTRL_MASK and goes
                // to ctrlClicked, while a press with Ctrl and Shift both held calls nothing.
                if (modify == InputEvent.BUTTON1_MASK)
                {
                    singleClicked(path);
                }
                else if (modify == (InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK))
                {
                    ctrlClicked(path);
                }
                else if (modify == (InputEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK))
                {
                    shiftClicked(path);
                }
            }
            else if (e.getClickCount() % 2 == 0)
            {
                // Even counts such as 2 and 4 all count as a double click; a count of 3 matches no
                // handler.
                if (modify == InputEvent.BUTTON1_MASK)
                {
                    doubleClicked(path);
                }
            }
        }
        else
        {
            // A press outside every row, with any button, empties the selection before the margin
            // handler runs.
            tree.clearSelection();
            marginClicked();
        }
    }
}
