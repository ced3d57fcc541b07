/*
 * File-management tree-table panel that sends clicks to an FcBusinessAction and gathers
 * file-management info from the selected nodes. The constructor registers busiAct as the tree
 * selection listener; single and right clicks also call its valueChanged so its state follows the
 * click. A right click then shows busiAct's popup at panel coordinates. A double click expands or
 * collapses a folder, and on a file it sends the "参照" command to the tree click listener.
 * getFileMngList turns the selection into a flat Vector of entries.
 */
package vic.jft.client.monitor.main;

import java.util.Vector;

import javax.swing.tree.MutableTreeNode;

import vic.jplan.swing.tree.NameSortTreeNode;

public class FcFileMngPanel extends FcFileMngTreeTablePanel {
  private FcTreeClickListener treeListener;
  private FcBusinessAction busiAct = null;

  public FcFileMngPanel( FcBusinessAction busiAct ) {
    // tree was already built by the superclass constructor, which runs first.
    tree.addTreeSelectionListener(busiAct);
    this.busiAct = busiAct;
  }
  public void addTreeClickListener( FcTreeClickListener treeListener ) {
    // Must be set before a file is double-clicked, since doubleClicked calls it directly.
    this.treeListener = treeListener;
  }
  
  public void changeArrivalSrvc( boolean arrivalSrvc ) {
    busiAct.changeArrivalSrvc(arrivalSrvc);
  }
  
  public Vector getFileMngList() {
    // Returns the info objects themselves rather than their key models.
    return getFileMngList(false);
  }
  public Vector getFileMngList( boolean isFileMngKey ) {
    Vector v = new Vector();
    MutableTreeNode[] nodes = getSelectionNodes();
    // With nothing selected, the result is an empty Vector and never null.
    if (nodes==null) return v;
    for ( int i=0, size=nodes.length ; i<size ; i++ ) {
      // A selected root with exactly two branch children adds every file under both branches and
      // returns at once. Selected nodes after it in the array are not visited, since their files
      // are already covered.
      if ( nodes[i].getParent()==null ) {
        if ( nodes[i].getChildCount()==2 ) {
          for ( int j=0 ; j<2 ; j++ ) {
            MutableTreeNode node = (MutableTreeNode)nodes[i].getChildAt(j);
            for ( int k=0, cnt=node.getChildCount() ; k<cnt ; k++ ) {
              FcTreeObj treeObj =
               (FcTreeObj)((NameSortTreeNode)node.getChildAt(k)).getUserObject();
              if ( !v.contains(treeObj.getFileMngInfo()) ) {
                v.addElement(
                  isFileMngKey ? treeObj.getFileMngInfo().getFileMngKeyModel()
                               : treeObj.getFileMngInfo() );
              }
            }
          }
          return v;
        }
      } else if ( nodes[i].getAllowsChildren() ) {
        // A selected folder adds its direct children.
        for ( int j=0, cnt=nodes[i].getChildCount() ; j<cnt ; j++ ) {
          FcTreeObj treeObj =
           (FcTreeObj)((NameSortTreeNode)nodes[i].getChildAt(j)).getUserObject();
          if ( !v.contains(treeObj.getFileMngInfo()) ) {
            v.addElement(
              isFileMngKey ? treeObj.getFileMngInfo().getFileMngKeyModel()
                           : treeObj.getFileMngInfo() );
          }
        }
      } else {
        // A selected file adds its own entry; in the default form, a file selected both directly
        // and through its folder still appears once.
        FcTreeObj treeObj = (FcTreeObj)((NameSortTreeNode)nodes[i]).getUserObject();
        if ( !v.contains(treeObj.getFileMngInfo()) ) {
          v.addElement(
            isFileMngKey ? treeObj.getFileMngInfo().getFileMngKeyModel()
                         : treeObj.getFileMngInfo() );
        }
      }
    }
    return v;
  }

  // Single Click
  public void singleClicked( MutableTreeNode node ) {
    // Recomputes the business action's state, passing null as the event.
    busiAct.valueChanged(null);
  }
  
  // Right Click
  public void rightClicked( MutableTreeNode node , int x , int y ) {
    busiAct.valueChanged(null);
    // Converts the table point to panel coordinates by adding the header height and subtracting
    // the scroll offset. A click at y=300 with a 20-pixel header and the view scrolled down 200
    // gives 300+20-200=120.
    y+= treeTable.getTableHeader().getHeight();
    int vy = scrollPane.getViewport().getViewPosition().y;
    if ( vy!=0 ) y-= vy;
    int vx = scrollPane.getViewport().getViewPosition().x;
    if ( vx!=0 ) x-= vx;
    busiAct.showPopup( x , y );
  }

  // Ctrl Clicked
  public void ctrlClicked( MutableTreeNode node ) {
  }

  // Shift Clicked
  public void shiftClicked( MutableTreeNode node ) {
  }

  // Double Click
  public void doubleClicked( MutableTreeNode node , int row ) {
    // A folder toggles between expanded and collapsed; a file opens its reference view.
    if ( node.getAllowsChildren() ) {
      if ( tree.isExpanded( row ) ) tree.collapseRow( row );
      else tree.expandRow( row );
    } else {
      treeListener.treeClicked( this , node , "参照" , null );
    }
  }

  // Margin Clicked
  public void marginClicked() {
  }

}
