/*
 * Tree-table model for file management, with six columns: the first holds the tree and the other
 * five hold values read from each node's FcTreeObj. getValueAt turns any other user object into an
 * FcTreeObj the first time it is read, copying colour and icon from an ExplorerObject, and stores
 * it back on the node so that later reads reuse it. setRoot and the reload methods fire a
 * tree-structure-changed event so the view rebuilds its rows. No cell is editable.
 */
package vic.jft.client.monitor.main;

import javax.swing.tree.MutableTreeNode;

import vic.jft.client.monitor.FcFormatTranslator;
import vic.jplan.swing.tree.ExplorerObject;
import vic.jplan.swing.tree.NameSortTreeNode;
import vic.jplan.swing.treetable.AbstractTreeTableModel;
import vic.jplan.swing.treetable.TreeTableModel;

/**
 * ファイルマネジメントのTreeTableModel定義。<br>
 * @see vic.jplan.swing.treetable.AbstractTreeTableModel
 */ 
public class FcFileMngModel extends AbstractTreeTableModel {
	/**
	 * The order of these headers must match the switch in getValueAt and the column renderers and
	 * widths set in FcFileMngTreeTablePanel.
	 */
	private String[] cNames = { "登録ファイル名" , "ステータス" , "JOBステータス" , "起動日時" , 
	                            "通信開始日時"   , "通信終了日時" };

	/**
	 * コンストラクタ。
	 * 	@param	root MutableTreeNode
	 */
	public FcFileMngModel( MutableTreeNode root ) {
		super(root);
	}

  public void setRoot( MutableTreeNode root ) {
    // root is the inherited field; the reload that follows makes the view drop its cached rows.
    this.root = root;
    reload();
  }

  public void reload() {
    // A path holding only the root, with null child indices and children, reports that the whole
    // tree changed.
    fireTreeStructureChanged( this, new Object[] { root }, null, null );
  }
  public void reload( Object node ) {
    // Reports the subtree under node as changed, passing node alone as the path.
    fireTreeStructureChanged( this, new Object[] { node }, null, null );
  }

	/**
	 * ノードの子供の個数を返す。
	 * @param node MutableTreeNode
	 * @return ノードの子供の個数
	 */
	public int getChildCount( Object node ) {
	  // A null node has no children.
	  return (node==null) ? 0 : ( (MutableTreeNode)node ).getChildCount();
  }

	/**
  * 指定したノードの子供のindexの子供を返す。
  * @param node MutableTreeNode
  * @param i indexの子供 
  * @return	指定したノードの子供のindexの子供を返す。
	 * @see javax.swing.tree.MutableTreeNode#getChildAt(int)
	 */
  public Object getChild( Object node, int i ) {
    return (node==null) ? null : ( (MutableTreeNode)node ).getChildAt( i );
  }

	/**
	 * 列数を返す。
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
  public int getColumnCount() { return cNames.length; }
	/**
	 * 列の名前（ヘッダー部分に表示される）を返す。
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
  public String getColumnName( int column ) { return cNames[column]; }
	/**
	 * 列のクラスを返す。
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
  public Class getColumnClass( int column ) {
    int col = column;
	  // Column 0 is the tree column and is typed TreeTableModel.class; columns 1 to 5 are plain
	  // String.
	  return ( col==0 ) ? TreeTableModel.class : String.class;
  }

	/**
	 * 指定した位置（行、列を指定）の値を返す。
	 * @param node TreeTableNode
	 * @param column 列
	 * @return	指定した位置(ノード)の値
	 */
  public Object getValueAt( Object node, int column ) {
    // node must be a NameSortTreeNode, or the cast throws ClassCastException.
    Object object = ((NameSortTreeNode)node).getUserObject();
    FcTreeObj obj = null;
    if ( object instanceof FcTreeObj ) {
      obj = (FcTreeObj)object;
    } else {
      // The label comes from toString of the old user object; the setUserObject below replaces it,
      // so this conversion runs once per node.
      obj = new FcTreeObj(object.toString());
      if ( object instanceof ExplorerObject ) {
        // Keeps the explorer colour and icon so the converted node draws the same way.
        obj.setColor( ((ExplorerObject)object).getColor() );
        obj.setIcon( ((ExplorerObject)object).getIcon() );
      }
      ((NameSortTreeNode)node).setUserObject(obj);
    }
		switch (column) {
      case 0: return obj.toString();
			case 1: return obj.getFileSts();
			case 2: return obj.getJobSts();
			// Columns 3 to 5 hold dates and are formatted through FcFormatTranslator.
			case 3: return FcFormatTranslator.formatDateString(obj.getActDateTime());
      case 4: return FcFormatTranslator.formatDateString(obj.getComStartDateTime());
      case 5: return FcFormatTranslator.formatDateString(obj.getComEndDateTime());
		}
		// Any column outside 0 to 5 reads as an empty string.
		return "";
  }

	/**
	 * 指定位置の値が編集可能か否かを返す。
	 * @param node TreeTableNode
	 * @param column 列
	 * @return	TRUE:編集可 , FALSE:編集不可
	 */
  public boolean isCellEditable( Object node, int column ) {
    // Every cell is read-only.
    return false;
  }

}
