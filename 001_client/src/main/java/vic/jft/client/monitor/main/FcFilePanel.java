/*
 * Shows a file tree whose root has two branches, with child 0 for received files and child 1 for
 * the rest, and keeps each branch's entries sorted by name. addNode picks the branch from the file
 * info and hands new nodes to insertNode, which finds the sorted slot, inserts through the
 * DefaultTreeModel and scrolls to the node. The edit action passed to the constructor both listens
 * to tree selection and shows the right-click popup. Double-clicks on leaf nodes go to the
 * listener set by addTreeClickListener, so that listener must be set first.
 */
package vic.jft.client.monitor.main;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import vic.jft.client.repository.info.FcrFileInfo;
import vic.jplan.swing.tree.AbstractExplorerMousePanel;
import vic.jplan.swing.tree.NameSortTreeNode;

/**
 * ファイル参照パネル
 * 
 */
public class FcFilePanel extends  AbstractExplorerMousePanel
{
	private FcTreeClickListener treeListener ;
	private FcFileEditAction	 editAct = null;

    /**
     * コンストラクタ
     * 
     */
    public FcFilePanel( MutableTreeNode root, FcFileEditAction editAct )
	{
    	super( root );
    	
    	tree.setEditable( false );

		// ツリー選択リスナを登録
		tree.addTreeSelectionListener( editAct );
		// Kept for rightClicked, which asks it to show the popup.
		this.editAct = editAct;
		
		// パターン(到着監視、転送監視)ディレクトリを展開
		TreePath arriPath = tree.getPathForRow( 1 );
		// Row 2 is read before anything is expanded, because expanding row 1 first would push the
		// second branch down to a later row.
		TreePath tranPath = tree.getPathForRow( 2 );
		tree.expandPath( arriPath );
		tree.expandPath( tranPath );

		// ホームペインを更新
		revalidate();
	}

	public void setRoot( MutableTreeNode root )
	{
		this.root = root;
		// A fresh model starts collapsed, so the two branches are expanded again below, reading
		// both rows before expanding as the constructor does.
		treeModel = new DefaultTreeModel( root );
		tree.setModel( treeModel );
    	
		// パターン(到着監視、転送監視)ディレクトリを展開
		TreePath arriPath = tree.getPathForRow( 1 );
		TreePath tranPath = tree.getPathForRow( 2 );
		tree.expandPath( arriPath );
		tree.expandPath( tranPath );

		// ホームペインを更新
		revalidate();
	}

	public void addNode( FcrFileInfo addInfo )
	{
		// 親となるノードを取得
		// - 到着種別でTreeの場所を分ける
		NameSortTreeNode parent
			= (NameSortTreeNode)getRoot()
			.getChildAt( addInfo.isRecv() ? 0 : 1 );
		
		// 登録済みファイル名の有無を判定
		int childCount = parent.getChildCount();
		NameSortTreeNode child = null;
		String fileName = addInfo.getFileName();
		int i;
		// Linear scan by display string; i stops at the first match, or ends equal to childCount
		// when nothing matches.
		for (i = 0; i < childCount; i++)
		{
			child = (NameSortTreeNode)parent.getChildAt(i);
			FcTreeObj obj = (FcTreeObj)child.getUserObject();
			if ( obj.toString().equals(fileName) )
			{
				break;
			}
		}
		
		// 未登録のとき→追加する
		if ( i >= childCount )
		{	
			// A name that is already present is skipped silently here, with no scrolling, unlike
			// the duplicate case inside insertNode.
			insertNode( parent, new NameSortTreeNode(new FcTreeObj(addInfo), false) );
		}
	}

	/**
	 * Inserts before the first sibling whose name sorts after addNode's by String.compareTo. For
	 * example, with children "a" and "c", adding "b" stops at i = 1, while a name after all
	 * siblings leaves i = childCnt and is appended.
	 */
	public void insertNode( NameSortTreeNode parent, NameSortTreeNode addNode )
	{
    	int childCnt = parent.getChildCount();
    	String addName = addNode.toString();

    	// 名前順の挿入位置を探す（同名ノードがあれば表示のみ）
    	int i;
    	for ( i = 0; i < childCnt; i++ )
    	{
    		NameSortTreeNode currNode = (NameSortTreeNode)parent.getChildAt(i);
    		String currNodeString = currNode.toString();
    		if ( addName.compareTo(currNodeString) == 0 )
    		{
    			tree.expandPath( new TreePath(parent.getPath()) );
    			tree.scrollPathToVisible( new TreePath(currNode.getPath()) );
    			return;
    		}
    		if ( addName.compareTo(currNodeString) < 0 )
    		{
    			// 実際に挿入するのは下のメソッド
    			break;
    		}
    	}
		// The cast assumes treeModel is a DefaultTreeModel, as setRoot creates it; insertNodeInto
		// fires the insert event so the view updates.
		DefaultTreeModel dtm = (DefaultTreeModel)treeModel;
		dtm.insertNodeInto( addNode, parent, i );
		revalidate();
		tree.expandPath( new TreePath(parent.getPath()) );
    	tree.scrollPathToVisible( new TreePath(addNode.getPath()) );
	}

	/**
	 * Acts on the currently selected node, not on a node looked up from updateInfo, and does
	 * nothing when there is no selection. The node keeps its place among its siblings even if the
	 * new name would sort elsewhere.
	 */
	public void updateNode( FcrFileInfo updateInfo )
	{
		// ノード選択ファイルの変更
		NameSortTreeNode node = (NameSortTreeNode)getSelectionNode();
		if (node == null)
		{
			return;
		}

		FcTreeObj tObj = (FcTreeObj)node.getUserObject();
		tObj.setString( updateInfo.getFileName() );
		tObj.setFileInfo( updateInfo );
			
		// 再表示
		DefaultTreeModel dtm = (DefaultTreeModel)treeModel;
		// valueForPathChanged stores tObj as the node's user object and fires a change event so
		// the label is redrawn.
		dtm.valueForPathChanged( new TreePath(node.getPath()), tObj );
	}

    /**
     * ツリー操作リスナ追加処理
     * 
     */
    public void addTreeClickListener(FcTreeClickListener treeListener)
    {
    	this.treeListener = treeListener;
    }

    /**
     * Returns the FcTreeObj user objects of the selected nodes, in the order getSelectionNodes
     * gives them.
     */
    public Vector getRegFileKeyList()
    {
		MutableTreeNode[] nodes = getSelectionNodes();
    	
    	Vector v = new Vector();
    	int count = nodes.length;
    	for ( int i = 0; i < count; i++ )
    	{
    		v.addElement( ((NameSortTreeNode)nodes[i]).getUserObject() );
    	}

    	return v;
    }


    /**
     * ツリークリックリスナ
     * 
     */
    public void singleClicked( TreePath path )
    {
    }
    
    public void doubleClicked( TreePath path )
    {
    	MutableTreeNode node = getNodeForPath( path );

    	// ファイル参照へ
       	if ( !node.getAllowsChildren() )
        {
        	treeListener.treeClicked( this, node, "参照", null );
        }
    }
    
    public void ctrlClicked( TreePath path )
    {    	
    }
    
    public void shiftClicked( TreePath path )
    {
    }
    
    public void rightClicked( TreePath path, int x, int y )
    {
    	// Subtracts the viewport's scroll offset so the popup position is relative to the visible
    	// area; for example, a click at y = 850 with the view scrolled to y = 600 gives y = 250.
    	int vy = scrollPane.getViewport().getViewPosition().y;
    	if ( vy !=0 )
    	{
    		y -= vy;
    	}
    	int vx = scrollPane.getViewport().getViewPosition().x;
    	if ( vx !=0 )
    	{
    		x -= vx;
    	}
    	editAct.showPopup( x, y );
    }

    public void marginClicked()
    {
    	
    }
}
