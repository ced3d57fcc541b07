/*
 * Abstract JPanel that places a JTreeTable over an FcFileMngModel inside a scroll pane and turns
 * raw mouse events into click callbacks for subclasses. The tree is a partner root with two branch
 * children, index 0 for arrival and index 1 for transmission, each holding file leaves. The
 * mutators are synchronized and all follow one order: change the nodes, call the model's setRoot
 * to fire a structure change, then expand the branches again, since the rebuild collapses them.
 * Right clicks are handled in mouseClicked; other clicks are handled in mousePressed.
 */
package vic.jft.client.monitor.main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import vic.jft.client.monitor.FcStsConstants;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jplan.swing.tree.ExplorerCellRenderer;
import vic.jplan.swing.tree.NameSortTreeNode;
import vic.jplan.swing.treetable.JTreeTable;

/**
 * ツリーテーブルパネルの抽象クラス。<br>
 * Selectionのハンドリングを実行する。<br>
 */
public abstract class FcFileMngTreeTablePanel extends JPanel implements MouseListener {

  /**
   * Public so that subclasses and other classes can use the table, model and tree directly.
   */
  public JTreeTable treeTable = null;
  public FcFileMngModel treeTableModel = null;
  /**
   * The JTree that the JTreeTable draws in its first column.
   */
  public JTree tree = null;
  protected JScrollPane scrollPane = null;

  public FcFileMngTreeTablePanel() {
  // Model
    treeTableModel = new FcFileMngModel(new NameSortTreeNode(new FcTreeObj("")));
    treeTable = new JTreeTable(treeTableModel);
    // The panel listens to its own table so that it can dispatch clicks.
    treeTable.addMouseListener(this);
  // Tree
    tree = treeTable.getTree();
    tree.setEditable(false);
    // Discontiguous selection allows several rows at once, which is why getSelectionNodes returns
    // an array.
    tree.getSelectionModel().setSelectionMode( javax.swing.tree.TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION );
    tree.setShowsRootHandles(false);
    ExplorerCellRenderer renderer = new ExplorerCellRenderer();
    tree.setCellRenderer(renderer);
  // Cell Renderer
    FcStsConstants stsRenderer = new FcStsConstants();
    // The two status columns, 1 and 2, share one FcStsConstants renderer.
    treeTable.getColumnModel().getColumn(1).setCellRenderer(stsRenderer);
    treeTable.getColumnModel().getColumn(2).setCellRenderer(stsRenderer);
  // Layout
    treeTable.setPreferredScrollableViewportSize(new Dimension(430, 500));
    // With auto-resize off the widths below are kept, and a wide table scrolls sideways instead.
    treeTable.setAutoResizeMode(treeTable.AUTO_RESIZE_OFF);
    // Width indices follow the column order of FcFileMngModel.
    treeTable.getColumnModel().getColumn(0).setPreferredWidth(180);
    treeTable.getColumnModel().getColumn(1).setPreferredWidth(105);
    treeTable.getColumnModel().getColumn(2).setPreferredWidth(105);
    treeTable.getColumnModel().getColumn(3).setPreferredWidth(120);
    treeTable.getColumnModel().getColumn(4).setPreferredWidth(120);
    treeTable.getColumnModel().getColumn(5).setPreferredWidth(120);
	  scrollPane = new JScrollPane();
	  scrollPane.getViewport().add( treeTable );
	  setLayout( new BorderLayout() );
    scrollPane.getViewport().setBackground(treeTable.getBackground());
	  add( scrollPane , BorderLayout.CENTER );
    setBackground(treeTable.getBackground());
    setOpaque(true);
  }

  public MutableTreeNode getRoot() {
    return (MutableTreeNode)treeTableModel.getRoot();
  }
  /**
   * root must have NameSortTreeNode children at index 0 and 1, or the lines below throw.
   */
  public synchronized void setRoot( MutableTreeNode root ) {
    treeTableModel.setRoot(root);
  // 矢印 Expand
    TreePath arriPath = new TreePath(((NameSortTreeNode)root.getChildAt(0)).getPath());
    TreePath tranPath = new TreePath(((NameSortTreeNode)root.getChildAt(1)).getPath());
    // Both branches are always opened after a new root is set.
    tree.expandPath(arriPath);
    tree.expandPath(tranPath);
    revalidate();
  }
  
  public synchronized void createUpdateNode( FcrFileMngInfo info ) {
    // Info for any partner other than the one the root is labelled with is ignored.
    if ( !info.getPartnerName().equals(getRoot().toString()) ) return;
  // ブランチノードを取得
    int index = info.isArrival() ? 0 : 1;
    NameSortTreeNode parent = (NameSortTreeNode)getRoot().getChildAt(index);
  // 子供を Search
    int i , childCount;
    NameSortTreeNode child=null;
    for ( i=0, childCount=parent.getChildCount(); i<childCount; i++ ) {
      child = (NameSortTreeNode)parent.getChildAt(i);
      FcTreeObj obj = (FcTreeObj)child.getUserObject();
      // A matching entry is only revealed and repainted; no node is added.
      if ( obj.isSameFileMngInfo(info) ) {
        tree.expandPath( new TreePath(parent.getPath()) );
        tree.scrollPathToVisible( new TreePath(child.getPath()) );
        repaint();
        return;
      }
    }
  // 子供がいなければ新規作成
    if ( i>=childCount ) {
      child = new NameSortTreeNode(new FcTreeObj(info),false);
      parent.sortingAdd(child);
      TreePath arriPath = new TreePath(((NameSortTreeNode)getRoot().getChildAt(0)).getPath());
      TreePath tranPath = new TreePath(((NameSortTreeNode)getRoot().getChildAt(1)).getPath());
      // Setting the same root again only fires the structure change, so the view picks up the new
      // child.
      treeTableModel.setRoot(getRoot());
      tree.expandPath(arriPath);
      tree.expandPath(tranPath);
      revalidate();
    }
  }

  public synchronized void removeNode( MutableTreeNode[] nodes ) {
    for ( int i=0, cnt=nodes.length ; i<cnt ; i++ ) {
      // Only file leaves are removed; folders and the root in the array are skipped.
      if ( !nodes[i].getAllowsChildren() ) {
        NameSortTreeNode parent = (NameSortTreeNode)nodes[i].getParent();
        parent.remove(nodes[i]);
      }
    }
    TreePath arriPath = new TreePath(((NameSortTreeNode)getRoot().getChildAt(0)).getPath());
    TreePath tranPath = new TreePath(((NameSortTreeNode)getRoot().getChildAt(1)).getPath());
    // Expansion is read before the rebuild resets it, so only branches that were open are opened
    // again.
    boolean isArriExpand = tree.isExpanded(arriPath);
    boolean isTranExpand = tree.isExpanded(tranPath);
    treeTableModel.setRoot(getRoot());
    if ( isArriExpand ) tree.expandPath(arriPath);
    if ( isTranExpand ) tree.expandPath(tranPath);
    revalidate();
  }

  public MutableTreeNode getNodeForPath( TreePath path ) {
    return (MutableTreeNode)path.getLastPathComponent();
  }
  public TreePath[] getSelectionPaths() {
    return tree.getSelectionPaths();
  }
  public MutableTreeNode[] getSelectionNodes() {
    TreePath[] paths = tree.getSelectionPaths();
    // Returns null, not an empty array, when nothing is selected; callers test for null.
    if ( paths==null ) return null;
    else {
      MutableTreeNode[] nodes = new MutableTreeNode[paths.length];
      for ( int i=0,nSize=nodes.length; i<nSize; i++ ) {
        nodes[i] = (MutableTreeNode)paths[i].getLastPathComponent();
      }
      return nodes;
    }
  }
  
  // Clicked Function
  public abstract void singleClicked( MutableTreeNode node );
  public abstract void rightClicked( MutableTreeNode node , int x , int y );
  public abstract void ctrlClicked( MutableTreeNode node );
  public abstract void shiftClicked( MutableTreeNode node );
  public abstract void doubleClicked( MutableTreeNode node , int row );
  public abstract void marginClicked();

	//-----
	// マウスイベント
	//-----
  public void mouseEntered( MouseEvent e ) {}
  public void mouseExited( MouseEvent e ) {}
	public void mouseClicked( MouseEvent e ) {
    int x = e.getX();
    int y = e.getY();
    int row = treeTable.rowAtPoint(new Point(x,y));
    // Exactly BUTTON3_MASK means a right click with no modifier keys. An unselected row replaces
    // the selection, while a right click on an already selected row keeps the whole
    // multi-selection.
    if ( row>-1 && e.getClickCount()==1 && e.getModifiers()==InputEvent.BUTTON3_MASK ) {
      if ( !treeTable.isRowSelected(row) ) {
        treeTable.clearSelection();
        tree.addSelectionRow(row);
      }
      // Tree row and table row indices are the same, so the table row maps straight to its tree
      // path.
      MutableTreeNode node = (MutableTreeNode)tree.getPathForRow(row).getLastPathComponent();
      rightClicked( node , x , y );
    }
  }
  public void mouseReleased( MouseEvent e ) {
  }
	public void mousePressed( MouseEvent e ) {
    int x = e.getX();
    int y = e.getY();
    int row = treeTable.rowAtPoint(new Point(x,y));
  // On a row
    if ( row>-1 ) {
      MutableTreeNode node = (MutableTreeNode)tree.getPathForRow(row).getLastPathComponent();
      int modify = e.getModifiers();
    // Click
      if ( e.getClickCount()==1 ) {
        if ( modify==InputEvent.BUTTON1_MASK ) { singleClicked(node); }
        else if ( modify==(InputEvent.SHIFT_MASK|InputEvent.BUTTON1_MASK) ) { shiftClicked(node); }
        else if ( modify==(InputEvent.CTRL_MASK|InputEvent.BUTTON1_MASK) ) { ctrlClicked(node); }
      }
    // Double Click
      else if ( e.getClickCount()%2==0 ) {
        if ( modify==InputEvent.BUTTON1_MASK ) { doubleClicked( node , row ); }
      }
  // Outside any row
    } else {
      // A press below the last row clears the selection before the margin callback.
      treeTable.clearSelection();
      marginClicked();
    }
	}

}
