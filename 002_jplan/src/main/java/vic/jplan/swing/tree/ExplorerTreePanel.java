/*
 * Builds a scrollable, editable JTree from a root object, a root node or an existing tree, and
 * offers node creation and removal driven by the current selection. All three constructors settle
 * root, treeModel and tree before createTreePanel installs one shared ExplorerCellRenderer and
 * ExplorerCellEditor and puts the tree in a scroll pane. createDirectoryNode and createFileNode
 * wrap an object in a node that does or does not allow children and pass it to createNode.
 * createNode needs exactly one selected folder, rejects a name already present and inserts folders
 * before files in name order. Changes go through DefaultTreeModel when the model is one, so its
 * listeners hear of them; otherwise the node is changed directly.
 */
package vic.jplan.swing.tree;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import vic.jplan.swing.EventPanel;

/**
 * ＪＴｒｅｅを配置したパネルクラスです。
 * ツリーのオブジェクトを管理し、ツリーの編集のメソッドを用意
 * しています。
 */
public abstract class ExplorerTreePanel extends EventPanel
{
    /**
     * Only the constructors and setRoot assign this; setRoot also gives it to the model.
     */
    protected MutableTreeNode root;
    /**
     * Each insert and remove below checks whether this is a DefaultTreeModel to choose between
     * model calls and direct node changes.
     */
    public TreeModel treeModel;
    public JTree tree;
    protected JScrollPane scrollPane;
    
    /**
     * コンストラクタ
     * @param rootObject ツリーのルート以下で使用するオブジェクト
     */
    public ExplorerTreePanel(Object rootObject)
    {
        root = new DefaultMutableTreeNode(rootObject, true);

        treeModel = new DefaultTreeModel(root);
        tree = new JTree(treeModel);
        
        createTreePanel();
    }
    /**
     * コンストラクタ
     */
    public ExplorerTreePanel(MutableTreeNode root)
    {
        this.root = root;

        treeModel = new DefaultTreeModel(root);
        tree = new JTree(treeModel);
        
        createTreePanel();
    }
    /**
     * コンストラクタ
     * @param tree 継承するJTree
     */
    public ExplorerTreePanel(JTree tree)
    {
        this.tree = tree;

        treeModel = tree.getModel();
        // The adopted tree's root must be a MutableTreeNode, or this cast throws
        // ClassCastException.
        root = (MutableTreeNode) treeModel.getRoot();

        createTreePanel();
    }
    /**
     * ツリー部分の表示を作成します。
     */
    private void createTreePanel()
    {
        tree.setEditable(true);

        // Discontiguous selection lets several separate nodes be selected, which removeNode and
        // getSelectionNodes handle.
        tree.getSelectionModel().setSelectionMode(
            TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        tree.setShowsRootHandles(false);

        ExplorerCellRenderer renderer = new ExplorerCellRenderer();
        tree.setCellRenderer(renderer);
        // One renderer instance is shared, so the editor can copy its icons, icon-text gap, font
        // and row height.
        tree.setCellEditor(new ExplorerCellEditor(tree, renderer));

        scrollPane = new JScrollPane();
        scrollPane.getViewport().add(tree);

        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
    }
    /**
     * ルートノードを返します。
     */
    public MutableTreeNode getRoot()
    {
        return root;
    }
    /**
     * ルートノードを設定します。
     */
    public void setRoot(MutableTreeNode root)
    {
        // The field, the model and the displayed tree all take the new root.
        this.root = root;
        if (treeModel instanceof DefaultTreeModel)
        {
            ((DefaultTreeModel)treeModel).setRoot(root);
        }
        else
        {
            treeModel = new DefaultTreeModel(root);
            tree.setModel(treeModel);
        }

        // After the root changes, the nodes shown at rows 1 and 2 are expanded.
        TreePath arriPath = tree.getPathForRow(1);
        TreePath tranPath = tree.getPathForRow(2);

        tree.expandPath(arriPath);
        tree.expandPath(tranPath);

        revalidate();
    }
    /**
     * 同じ名前のノードがあるかチェックします
     * @return 同じ名前のノードがあればtrue
     */
    public boolean checkInclude(TreeNode parent, TreeNode node)
    {
        int num = parent.getChildCount();
        String nodeName = node.toString();
        
        for (int index = 0; index < num; index++)
        {
            String indexName = parent.getChildAt(index).toString();
            
            // Case is ignored, so "Plan" and "plan" count as the same name.
            if (nodeName.equalsIgnoreCase(indexName))
                return true;
        }
        
        return false;
    }
    /**
     * ノードを作成します。 
     * ツリーの選択をチェックし、ツリーの適切な位置に
     * ノードを作成、表示します。
     * @return    ノードの作成状況
     *            0         : 正常
     *            -1        : ツリーの選択エラー
     *            -2        : 子供を持たないノードの配下のノードを作成
     *            -3        : 既に同じ名前のノードが存在する
     */
    private int createNode(MutableTreeNode child)
    {
        // Returns -1 both when nothing is selected and when several nodes are selected.
        if (tree.getSelectionCount() != 1)
            return -1;
        
        MutableTreeNode parent = null;
        
        TreePath parentPath =tree.getSelectionPath();
        parent = (MutableTreeNode) parentPath.getLastPathComponent();
        
        if (!parent.getAllowsChildren())
            return -2;
        
        // 重複するノードの名前は不認可
        if (checkInclude(parent, child))
            return -3;

        // 名前順、ディレクトリはファイルの前に作成
        int index;
        int num = parent.getChildCount();
        String childName = child.toString();

        // Folders go before all files, and within a kind the names follow case-sensitive order.
        // For example, a new folder "b" among [folder "a", folder "c", file "a"] stops at index 1,
        // and a new file "b" among [folder "a", file "a", file "c"] stops at index 2. With no
        // stop, index ends at num and the node is appended.
        for (index = 0; index < num; index++)
        {
            String indexName = parent.getChildAt(index).toString();
            boolean isChild = child.getAllowsChildren();
            boolean isIndexChild = parent.getChildAt(index).getAllowsChildren();
            
            if ((childName.compareTo(indexName) < 0 && (isChild || !isIndexChild))
                || (!isIndexChild && isChild))
            {
                break;
            }
        }
        // ノードの挿入
        if (treeModel instanceof DefaultTreeModel)
        {
            // insertNodeInto tells the model's listeners about the new child; the direct insert
            // below changes the node without any event.
            DefaultTreeModel dtm = (DefaultTreeModel)treeModel;
            dtm.insertNodeInto(child, parent, index);
        }
        else
        {
            parent.insert(child, index);
        }
        
        if (parent instanceof DefaultMutableTreeNode && child instanceof DefaultMutableTreeNode)
        {
            // Expanding and scrolling need getPath, which only DefaultMutableTreeNode offers, so
            // other node types are inserted but not revealed.
            tree.expandPath(new TreePath(((DefaultMutableTreeNode)parent).getPath()));
            tree.scrollPathToVisible(new TreePath(((DefaultMutableTreeNode)child).getPath()));
        }
        
        return 0;
    }
    /**
     * 指定のオブジェクトをもつフォルダノードを作成します。 
     * ツリーの選択をチェックし、ツリーの適切な位置に
     * ノードを作成、表示します。
     * @param  obj       フォルダノードのオブジェクト
     * @see createNodeを参照
     */
    public int createDirectoryNode(Object obj)
    {
        DefaultMutableTreeNode child = new DefaultMutableTreeNode(obj, true);

        // ノードの作成
        return createNode(child);
    }
    /**
     * 指定のオブジェクトをもつファイルノードを作成します。 
     * ツリーの選択をチェックし、ツリーの適切な位置に
     * ノードを作成、表示します。
     * @param  obj       ファイルノードのオブジェクト
     * @see createNodeを参照
     */
    public int createFileNode(Object obj)
    {
        DefaultMutableTreeNode child = new DefaultMutableTreeNode(obj, false);

        // ノードの作成
        return createNode(child);
    }
    /**
     * ノードを削除します。
     * @return 0         : 成功
     *         -1        : 選択状態による失敗
     */
    public int removeNode()
    {
        int selectnum;
        
        // Fails only on an empty selection. Otherwise it returns 0, even when nothing could be
        // removed.
        if ((selectnum = tree.getSelectionCount()) == 0)
            return -1;

        TreePath[] node = tree.getSelectionPaths();
        
        for (int i = 0; i < selectnum; i++)
        {
            MutableTreeNode current, parent;
            current = (MutableTreeNode) node[i].getLastPathComponent();
            parent = (MutableTreeNode) current.getParent();
            
            // The root has no parent, so a selected root is skipped rather than removed.
            if (parent != null)
            {
                if (treeModel instanceof DefaultTreeModel)
                {
                    DefaultTreeModel dtm = (DefaultTreeModel)treeModel;
                    dtm.removeNodeFromParent(current);
                }
                else
                {
                    parent.remove(current);
                }
            }
        }
        
        return 0;
    }
    /**
     * ツリーセルレンダラーを設定します。
     * @see javax.swing.JTree#setCellRendererを参照
     */
    public void setCellRenderer(TreeCellRenderer renderer)
    {
        tree.setCellRenderer(renderer);
    }
    /**
     * ツリーパスからツリーノード(MutableTreeNode)を返します。
     * @return    ツリーノード
     */
    public MutableTreeNode getNodeForPath(TreePath path)
    {
        if (path == null)
            return null;

        return (MutableTreeNode) path.getLastPathComponent();
    }
    /**
     * 複数のツリーパスを返します。
     * @return    ツリーパス
     */
    public TreePath[] getSelectionPaths()
    {
        return tree.getSelectionPaths();
    }
    /**
     * 選択のツリーノード(MutableTreeNode)を返します。
     * @return    ツリーノード
     */
    public MutableTreeNode getSelectionNode()
    {
        TreePath path = tree.getSelectionPath();
        
        if (path == null)
            return null;

        return getNodeForPath(tree.getSelectionPath());
    }
    /**
     * 選択の複数ノード(MutableTreeNode)を返します。
     * @return    ツリーノード
     */
    public MutableTreeNode[] getSelectionNodes()
    {
        // Returns null, not an empty array, when nothing is selected.
        TreePath[] paths = tree.getSelectionPaths();
        if (paths == null)
            return null;

        int nSize = paths.length;
        MutableTreeNode[] nodes = new MutableTreeNode[nSize];
        for (int i = 0; i < nSize; i++)
            nodes[i] = (MutableTreeNode) paths[i].getLastPathComponent();
        return nodes;
    }
}
