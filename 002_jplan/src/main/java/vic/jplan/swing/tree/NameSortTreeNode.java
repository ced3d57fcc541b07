/*
 * A DefaultMutableTreeNode whose children can be kept ordered, folders (nodes that allow children)
 * first and then by name, and which can reject a child whose name matches an existing one ignoring
 * case. add and insert enforce only the name rule and put the child where the caller asks.
 * sortingAdd finds the ordered slot for one child, and sorting rebuilds the order of the whole
 * subtree by reinserting every child through sortingAdd. These methods change the node directly,
 * so no TreeModel event comes from them.
 */
package vic.jplan.swing.tree;

import java.io.Serializable;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * 名前によってノードの並び替えが必要な場合に使用します。
 * このクラスを使用することで子ノードの並び替えが行われます。
 */
public class NameSortTreeNode extends DefaultMutableTreeNode implements Serializable
{
    /**
     * False unless the boolean constructor or setAllowsSameName turns it on, so duplicate names
     * are rejected by default.
     */
    private boolean allowsSameName = false;
    /**
     * コンストラクタ
     */
    public NameSortTreeNode()
    {
        super();
    }
    /**
     * コンストラクタ
     */
    public NameSortTreeNode(boolean allowsSameName)
    {
        super();
        
        setAllowsSameName(allowsSameName);
    }
    /**
     * コンストラクタ
     */
    public NameSortTreeNode(Object userObject)
    {
        super(userObject);
    }
    /**
     * コンストラクタ
     */
    public NameSortTreeNode(Object userObject, boolean allowsChildren)
    {
        super(userObject, allowsChildren);
    }
    /**
     * 指定のノードが挿入位置か返します。
     * @param  newNode 新しく挿入するノード
     * @param  pos     挿入位置をさすノードの位置
     * @return         挿入位置ならtrue
     */
    private boolean isInsertPosition(TreeNode newNode, int pos)
    {
        TreeNode childNode = getChildAt(pos);

        // A folder goes before a file. Between two of the same kind, compareTo is case-sensitive,
        // so "Zoo" sorts before "apple".
        if (newNode.getAllowsChildren() != childNode.getAllowsChildren())
            return newNode.getAllowsChildren();
        else
            return (newNode.toString().compareTo(childNode.toString()) < 0);
    }
    /**
     * 同じ名前のノードがあるかチェックします
     * @exception IllegalStateException 同じ名前のノードがある場合
     */
    private void checkInclude(MutableTreeNode newNode)
    {
        String newName = newNode.toString();

        Enumeration enm = children();

        while (enm.hasMoreElements())
        {
            Object node = enm.nextElement();
            String name = node.toString();

            if (newName.equalsIgnoreCase(name))
            {
                // The node is left unchanged when this is thrown.
                throw new IllegalStateException("node has same name");
            }
        }
    }
    /**
     * ノードを最下に挿入します。
     * @see        javax.swing.tree.DefaultMutableTreeNode#addを参照
     */
    public void add(MutableTreeNode newChild)
    {
        if (!allowsSameName)
            checkInclude(newChild);
        
        super.add(newChild);
    }
    /**
     * 指定のインデックスにノードを挿入します。
     * @see        javax.swing.tree.DefaultMutableTreeNode#insertを参照
     */
    public void insert(MutableTreeNode newChild, int childIndex)
    {
        if (!allowsSameName)
            checkInclude(newChild);

        super.insert(newChild, childIndex);
    }
    /**
     * ソートを考慮してノードを挿入します。
     * @see        javax.swing.tree.DefaultMutableTreeNode#insertを参照
     */
    public void sortingAdd(MutableTreeNode newChild)
    {
        int count = getChildCount();

        // With no children there is nothing to clash with or compare against, so the child is
        // added directly.
        if (count == 0)
        {
            super.add(newChild);
            return;
        }

        if (!allowsSameName)
            checkInclude(newChild);

        try
        {
            // 適切な位置に挿入
            for (int i = 0; i <= count; i++)
            {
                // For example, a new file "c" among [folder "x", file "a", file "m"] is inserted
                // at index 2. When no child is greater, i reaches count and getChildAt(count)
                // throws ArrayIndexOutOfBoundsException.
                if (isInsertPosition((TreeNode) newChild, i))
                {
                    super.insert(newChild, i);
                    break;
                }
            }
        }
        catch (RuntimeException ex)
        {
            // That exception means the end was reached, so the child goes last. Any other runtime
            // exception is rethrown.
            if (ex instanceof ArrayIndexOutOfBoundsException)
            {
                // 末尾まで挿入位置がなければそこに挿入
                super.insert(newChild, count);
            }
            else
                throw ex;
        }
    }
    /**
     * 子ノードをソートします。
     */
    public void sorting()
    {
        // Holds this node's lock while its children are detached and reinserted. Child folders are
        // sorted under their own locks.
        synchronized (this)
        {
            int count = getChildCount();
            MutableTreeNode[] node = new MutableTreeNode[count];

            // 一旦、子ノードを配列に格納
            for (int i = 0; i < count; i++)
                node[i] = (MutableTreeNode) getChildAt(i);

            // From here the node is empty, so the loop below is an insertion sort, with each child
            // placed among those already reinserted.
            removeAllChildren();

            for (int i = 0; i < count; i++)
            {
                // Depth-first: a child folder's own subtree is ordered before the child is placed
                // here.
                if (node[i] instanceof NameSortTreeNode && node[i].getAllowsChildren())
                {
                    // 配下も
                    ((NameSortTreeNode) node[i]).sorting();
                }
                sortingAdd(node[i]);
            }
        }
    }
    /**
     * 同じ名前のノードを許可するか設定します。
     * @param allowsSameName 同じ名前のノードを許可する場合true
     */
    public void setAllowsSameName(boolean allowsSameName)
    {
        this.allowsSameName = allowsSameName;
    }
    /**
     * 同じ名前のノードを許可するか返します。
     * @return 同じ名前のノードを許可する場合true
     */
    public boolean getAllowsSameName()
    {
        return allowsSameName;
    }
}
