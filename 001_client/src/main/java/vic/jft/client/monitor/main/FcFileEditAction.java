/*
 * Handles the edit-type file tree operations that arrive from the toolbar, popup and menu, and
 * switches those menu items on or off as the tree selection changes. The constructor only sets the
 * command id, so setPanel, setMenu, setPopup and addTreeClickListener must all run before the
 * first selection event, because valueChanged uses every one of those fields without a null check.
 * actionPerformed hands editObj to the base class as the current object, lets the base class
 * handle the event, then clears the tree selection. action() maps the command label onto the
 * panel's removeNode, addNode or updateNode.
 */
package vic.jft.client.monitor.main;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.MutableTreeNode;

import vic.jft.client.monitor.FcActionBase;
import vic.jft.client.monitor.FcCommands;
import vic.jft.client.monitor.FcConstants;
import vic.jft.client.repository.info.FcrFileInfo;

/**
 * ファイルマネジメントツリーの各操作処理を行う。<br>
 * ToolBar , Poopup , Menu から呼び出されたメニュー操作をハンドリングする。<br>
 * ファイル情報の編集系の操作。
 */
public class FcFileEditAction extends FcActionBase
  implements TreeSelectionListener , FcCommands {

  /**
   * Handed to the base class as the inherited object field on every actionPerformed call.
   */
  private FcrFileInfo editObj = null;
  private FcFilePanel filePanel;
  private FcTreeClickListener bListener;
  private JPopupMenu popup;
  /**
   * Menu-bar items, looked up by label in setMenu; valueChanged sets their enabled state.
   */
  private JMenuItem rcvMenu , sndMenu , referMenu , updateMenu , deleteMenu;
  /**
   * Tree popup items, looked up by label in setPopup and enabled by valueChanged in the same way.
   */
  private JMenuItem newMenuItem , referMenuItem , updateMenuItem , deleteMenuItem;
/**
 * コンストラクタ。<br>
 */
  public FcFileEditAction() {
    // Identifies this action to the base class by the FILE command id.
    setId(new Integer(FILE));
  }
/**
 * ファイルパネル ( {@link FcFilePanel} ) のツリー関連の <br>
 * マウスクリック処理を行うリスナーを設定。
 */
  public void addTreeClickListener( FcTreeClickListener bListener ) {
    this.bListener = bListener;
  }
/**
 * ファイルパネル ( {@link FcFilePanel} ) を設定する。<br>
 * 以降の処理はこのパネルに対して行う。
 */
  public void setPanel( FcFilePanel filePanel ) {
    this.filePanel = filePanel;
  }
/**
 * メニューを設定。
 */
  public void setMenu( Hashtable items ) {
    // The keys must match the labels the menu was built with, because valueChanged calls
    // setEnabled on each of these fields without a null check.
    rcvMenu = (JMenuItem)items.get("新規作成集信ファイル");
    sndMenu = (JMenuItem)items.get("新規作成配信ファイル");
    referMenu = (JMenuItem)items.get("ファイル情報参照");
    updateMenu = (JMenuItem)items.get("ファイル情報更新");
    deleteMenu = (JMenuItem)items.get("ファイル情報削除");
  }
/**
 * ツリーポップアップメニューを設定。<br>
 * Enabled の制御を行うためにここで取得しておく。<br>
 * 引数 popup = JPopupMenu , items=Menu Components
 */
  public void setPopup( Object popup , Hashtable items ) {
    // The argument must be a JPopupMenu, or the cast throws ClassCastException.
    this.popup = (JPopupMenu)popup;
    newMenuItem = (JMenuItem)items.get("新規作成");
    referMenuItem = (JMenuItem)items.get("参照");
    updateMenuItem = (JMenuItem)items.get("更新");
    deleteMenuItem = (JMenuItem)items.get("削除");
  }
/**
 * ツリーポップアップメニューを表示。
 */
  public void showPopup( int x , int y ) {
    // x and y are taken relative to filePanel.
    popup.show(filePanel , x , y);
  }
/**
 * メニュー選択イベント等を処理する。<br>
 * オブジェクトを選択処理につなぐ。
 */
  public void actionPerformed( ActionEvent e) {
    // Sets the inherited object field before the base class handles the event.
    object = editObj;
    super.actionPerformed(e);
    // After each operation the tree selection is cleared, whatever the command did.
    filePanel.tree.clearSelection();
  }
/**
 * ToolBar , Popup , Menu からのメニュー操作処理をきめ細かく制御。
 */
  public void action() {
    // Commands are matched by their literal labels; "PASTE" and "挿入" both insert, and any other
    // command does nothing.
    if ( "削除".equals(command) ) {
      filePanel.removeNode();
    } else
    if ( "PASTE".equals(command) || "挿入".equals(command) ) {
      // object must be an FcrFileInfo, or the cast throws ClassCastException.
      filePanel.addNode((FcrFileInfo) object);
    } else
    if ( "更新".equals(command) ) {
      filePanel.updateNode((FcrFileInfo) object);
    }
  }
/**
 * ツリー変更イベント発生時に呼び出される。<br>
 * ツリーの選択状況により各ボタン、アクションのEnableを切り替える。<br>
 */
  public void valueChanged( TreeSelectionEvent e ) {
    MutableTreeNode[] nodes = filePanel.getSelectionNodes();
    // A null selection counts as zero nodes, so every item below ends up disabled.
    int cnt = ( (nodes==null) ? 0 : nodes.length );
    boolean opIF = false;
    boolean opFoder = false;
    boolean opFile = false;
    boolean selectR = false;
    boolean selectS = false;
    for (int i=0; i<cnt; i++) {
      // A node that allows children is the root when it has no parent, and a folder otherwise; any
      // other node is a file leaf.
      if (nodes[i].getAllowsChildren()) {
        if (nodes[i].getParent()==null) {
          opIF = true;
        } else {
          opFoder = true;
          // The folder whose label equals fileFolderName[1] is the receive folder; any other
          // folder counts as a send folder.
          String nodeLabel = FcConstants.fileFolderName[1];
          if (nodeLabel.equals(nodes[i].toString())) {
            selectR = true;
          } else {
            selectS = true;
          }
        }
      } else opFile = true;
    }
  // 新規作成
    boolean flag = (cnt==1&&opFoder);
    // New is enabled only for exactly one folder. For example, selecting just the receive folder
    // gives cnt=1 and selectR=true, so rcvMenu is enabled and sndMenu stays disabled.
    newMenuItem.setEnabled(flag);
    rcvMenu.setEnabled(cnt==1&&selectR);
    sndMenu.setEnabled(cnt==1&&selectS);
  // 更新
    flag = (cnt==1&&opFile);
    // Update and refer need exactly one selected node, and that node must be a file; a single
    // folder leaves opFile false.
    updateMenuItem.setEnabled(flag);
    updateMenu.setEnabled(flag);
  // 参照
    flag = (cnt==1&&opFile);
    referMenuItem.setEnabled(flag);
    referMenu.setEnabled(flag);
  // 削除
    flag = (cnt!=0&&!opIF&&!opFoder);
    // Delete needs at least one node and no root or folder among them. Two files give true; one
    // file plus one folder gives false.
    deleteMenuItem.setEnabled(flag);
    deleteMenu.setEnabled(flag);
    // Passes the delete-enabled state to the click listener, with null for both the node and the
    // command.
    bListener.treeClicked( this , null , null , new Boolean(flag) );
  }

}
