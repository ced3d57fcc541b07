/*
 * Shows communication partners as a Swing tree and edits it in place: leaves directly under the
 * root are partners, and folder nodes are groups whose leaf children are shortcuts that point at
 * partners by name. Nodes are matched only by their toString name, so renaming or deleting a
 * partner reaches every shortcut with that name by scanning the root's children and each group's
 * children. Every insert goes through insertNode, which puts folders before leaves and keeps each
 * kind in name order. Each change goes through the DefaultTreeModel so the view repaints. The edit
 * action passed in listens to selection and supplies the name being edited, and clicks go to the
 * listener set with addTreeClickListener.
 */
package vic.jft.client.monitor.main;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import vic.jft.client.repository.info.FcrPartnerInfo;
import vic.jft.client.sys.ClientSys;
import vic.jplan.swing.tree.AbstractExplorerMousePanel;
import vic.jplan.swing.tree.NameSortTreeNode;

/**
 * 通信相手一覧パネルクラス
 */
public class FcPartnerPanel extends AbstractExplorerMousePanel {

	/** ツリークリックリスナ */
	private FcTreeClickListener treeListener;

	/** 編集用アクション */
	private FcPartnerEditAction editAct = null;

	/**
	 * コンストラクタ
	 * @param root
	 */
	public FcPartnerPanel(MutableTreeNode root, FcPartnerEditAction editAct) {
		super(root);
		tree.setEditable( false );
		// The edit action is registered as a selection listener, so it is told of each selection
		// change in the tree.
		tree.addTreeSelectionListener(editAct);
		this.editAct = editAct;
	}

	/**
	 * ルート(FolderNode)の設定
	 * @param root
	 */
	public void setRoot(MutableTreeNode root) {
		  // Installs a new root with a fresh DefaultTreeModel; the other methods cast treeModel to
		  // DefaultTreeModel, so it must stay that type.
		  this.root = root;
		  this.treeModel = new DefaultTreeModel(root);
		  tree.setModel(treeModel);
	}

	/**
	 * Only one listener is kept, and a later call replaces it; it must be set before any click
	 * reaches singleClicked or doubleClicked.
	 */
	public void addTreeClickListener(FcTreeClickListener treeListener) {
		this.treeListener = treeListener;
	}
	
	/**
	 * 通信相手一覧（ShortCut(ShortCutNode)のノードリストを取得する
	 */
	public Vector getRegPartnerList() {

		// Builds distinct partner names from the selection: a selected folder adds the names of
		// its direct children, a leaf adds its own name, and each name appears once in first-seen
		// order. Example: selecting group G with children a and b plus the root leaf a gives [a,
		// b].
		MutableTreeNode[] pNode = getSelectionNodes();
		Vector pv = new Vector();
		String pName = null;

		int count = pNode.length;
		for (int i=0; i<count; i++) {

			// フォルダの場合
			if (pNode[i].getAllowsChildren()) {
				int cCount = pNode[i].getChildCount();
				for(int j=0; j<cCount; j++) {
					pName = ((NameSortTreeNode)pNode[i].getChildAt(j)).toString();
					if( !pv.contains(pName) ) {
						pv.addElement(pName);
					}
				}
			} else {
				pName = ((NameSortTreeNode)pNode[i]).toString();
				if( !pv.contains(pName) )
					pv.addElement(pName);
			}
		}
		
		return pv;
	}

	/**
	 * 通信相手チェック
	 */
	public boolean isSameNameNodeExists(NameSortTreeNode parent) {

		// 編集中の入力通信相手名を取得する
		String partnerName = editAct.getEditObj().getPartnerName();

		// 編集中の通信相手名が既に登録されているかどうかチェックする
		int childCnt = parent.getChildCount();
		// Only leaf children are compared, so a folder whose name equals the edited partner name
		// is not a clash; an empty parent gives false.
		for( int i=0; i<childCnt; i++ ) {
			NameSortTreeNode currNode = (NameSortTreeNode)parent.getChildAt(i);

			if ( !currNode.getAllowsChildren() ) { // 通信相手が親ノードの場合、テーブルに登録されるのは、子ノード＝通信相手名。
				if( currNode.toString().equals( partnerName ) )
					return true;
			}
		}

		return false;
	}
	
	/**
	 * 編集用アクションの通信相手情報を消去
	 */
	public void clearEditObject() {
		editAct.clearEditObject();
	}

	/**
	 * 通信相手グループノードの新規作成または更新
	 */
	public void createUpdatePartnerGrpNode(String command, Hashtable hash) {
		// 登録対象=新グループ名
		String pgName = hash.keys().nextElement().toString();

		// すでに登録されている通信相手(更新時用のみ)
		Vector newPartners = new Vector();
		// これから登録する通信相手
		Vector updtPartners = (Vector)hash.get(pgName);

		// 対象のグループノード
		NameSortTreeNode pgNode;

		// The hash is read as one entry: its first key is the group name and its value is the full
		// list of partner names the group should hold. The insert command creates the group under
		// the root; any other command renames the selected node, so a selection is required.
		if ( command.equals("挿入") ) {
			// JTree用グループノード生成
			pgNode = new NameSortTreeNode(new FcTreeObj(pgName));
			insertNode((NameSortTreeNode)getRoot(), pgNode);
		} else {
			//パスを取得する
			TreePath parentPath = tree.getSelectionPath();
			pgNode = (NameSortTreeNode)parentPath.getLastPathComponent();
			
			FcTreeObj tObj = (FcTreeObj)pgNode.getUserObject();
			tObj.setString( pgName );
			
			((DefaultTreeModel)treeModel).valueForPathChanged( new TreePath( pgNode.getPath()), tObj);
			
			// すでに登録されている通信相手があるとき
			int childCnt = pgNode.getChildCount();
			// Walks backwards because removing a child shifts the later indices. Names still in
			// the list are remembered so they are not added again, and the rest are removed.
			// Example: children a, b, c with the list [b, d] removes c and a and keeps b.
			for( int i=childCnt-1; i>=0; i-- ) {
				NameSortTreeNode node = (NameSortTreeNode)pgNode.getChildAt(i);
				String nodePartner = node.toString();

				// 既にある通信相手の場合
				if ( updtPartners.contains(nodePartner) )
					newPartners.addElement( nodePartner );
				else { // もう登録する必要のない通信相手の場合は削除
					DefaultTreeModel dtm = (DefaultTreeModel)treeModel;
					dtm.removeNodeFromParent(node);
					revalidate();
				}
			}
		}

		// Adds a shortcut leaf for each listed name not yet present; adding the name to
		// newPartners also skips repeats within the list, so in the example above only d is
		// inserted.
		int count = updtPartners.size();
		for( int i=0; i<count; i++ ) {

			// 新たな通信相手の場合のみ、ShortCutに追加する
			String shortCut = updtPartners.elementAt(i).toString();
			if ( !newPartners.contains( shortCut ) ) {
				NameSortTreeNode addNode = new NameSortTreeNode(new FcTreeObj(shortCut, FcTreeObj.SHORTCUT), false);
				insertNode(pgNode, addNode);
				newPartners.addElement( shortCut );
			}	
		}		
	}

	/** グループ、FileNode、通信相手の新規。グループ、同一FileNode内の通信相手の更新。 */
	public void addNode(Object addInfo) {

		// A selection is required; with none, nothing is added.
		NameSortTreeNode node = (NameSortTreeNode)getSelectionNode();

		if (node == null) return;

		// Partner info adds a leaf: directly under the root when the root is selected, otherwise
		// as a shortcut under the selected node, after making sure a root-level partner leaf of
		// that name exists.
		if (addInfo instanceof FcrPartnerInfo) { // 通信相手が対象の場合

			String addName = ((FcrPartnerInfo)addInfo).getPartnerName();

			if ( node.getParent() == null) { // ルートノードが選択されている場合

				insertNode(node, new NameSortTreeNode(new FcTreeObj(addName, FcTreeObj.FILE), false) );
				return;
			}
			else {

				// ファイル一覧に、該当する通信相手が登録されているかチェックする
				int childCnt = root.getChildCount();
				int i;
				// A linear search over the root's leaves; if it runs to the end without a break, i
				// equals childCnt and the partner is new.
				for( i=0; i<childCnt; i++ ) {
					NameSortTreeNode currNode = (NameSortTreeNode)root.getChildAt(i);

					if ( !currNode.getAllowsChildren() ) { // 通信相手が親ノードの場合、テーブルに登録されるのは、子ノード＝通信相手名。
						String currNodeString = currNode.toString();
						if( currNodeString.equals(addName) )
							break;
					}
				}

				// 新しい通信相手の登録の場合のみ、ファイル一覧にも追加する
				if ( i >= childCnt )
					insertNode((NameSortTreeNode)root, new NameSortTreeNode(new FcTreeObj(addName, FcTreeObj.FILE), false) );

				insertNode(node, new NameSortTreeNode(new FcTreeObj(addName, FcTreeObj.SHORTCUT), false));
				return;
			}
		}
        //グループ名
		String addName = (String)addInfo;

		// Any other addInfo is taken as a group name string and added as a folder under the
		// selected node.
		insertNode(node, new NameSortTreeNode(new FcTreeObj(addName)) );
	}

	/** ノードを追加する */
	public void insertNode(NameSortTreeNode parent, NameSortTreeNode addNode) {

		// Finds the insert index so that folders come before leaves and each kind stays in
		// ascending String.compareTo order. Example: with folders g1, g3 and leaves p1, p3, adding
		// leaf p2 passes both folders and p1 and goes in at index 3, while adding folder g9 stops
		// at p1 and goes in at index 2.
		int childCnt = parent.getChildCount();
		int i;

		String addName = addNode.toString();
		for( i=0; i<childCnt; i++ ) {
			NameSortTreeNode currNode = (NameSortTreeNode)parent.getChildAt(i);
			String currNodeString = currNode.toString();

			// 同じノードがすでに存在していた場合
			if ( addName.compareTo( currNodeString ) == 0 ) {
				// A child with the same name found during the scan means no insert; the existing
				// node is expanded and scrolled into view instead.
				tree.expandPath( new TreePath( ((DefaultMutableTreeNode)parent).getPath() ) );
				tree.scrollPathToVisible( new TreePath( ((DefaultMutableTreeNode)currNode).getPath() ) );				
				return;
			}
			
			// 挿入すべき位置が見つかった場合
			if ( addName.compareTo( currNodeString ) < 0 ) {

				if ( addNode.getAllowsChildren() || !currNode.getAllowsChildren() )
					break;
			} else {

				if ( !currNode.getAllowsChildren() && addNode.getAllowsChildren() )
					break;
			}
		}		

		// ツリーノードの再描画
		DefaultTreeModel dtm = (DefaultTreeModel)treeModel;
		// A failed insert is only logged at DEBUG1; the parent is still expanded and the new node
		// scrolled to.
		try {
			dtm.insertNodeInto(addNode, parent, i);
		} catch ( Exception e ) {
			ClientSys.println( ClientSys.DEBUG1, "node insert error. " + e, this );
		}
		
		// スクロールバーのリフレッシュ
		revalidate();

		tree.expandPath( new TreePath( ((DefaultMutableTreeNode)parent).getPath() ) );
		tree.scrollPathToVisible(new TreePath(((DefaultMutableTreeNode)addNode).getPath()));
	}

	/**
	 * ノードを更新する（変更） → それに伴い、ツリーノードのオブジェクトも更新される
	 */
	public void updateNode(Object updateInfo) {

		// A folder is renamed in place. For a leaf, the root's leaves and each group's children
		// are searched for the old name, so renaming a partner also renames its shortcuts; in each
		// group only the first match from the end is renamed.
		NameSortTreeNode node = (NameSortTreeNode)getSelectionNode();

		if (node == null) return;

		String oldName = node.toString();

		String newName;
		if( updateInfo instanceof FcrPartnerInfo )
			newName = ((FcrPartnerInfo)updateInfo).getPartnerName();
		else
			newName = (String)updateInfo;

		if ( node.getAllowsChildren() ) { // グループ名の変更

			FcTreeObj tObj = (FcTreeObj)node.getUserObject();
			tObj.setString( newName );			
			((DefaultTreeModel)treeModel).valueForPathChanged( new TreePath( node.getPath()), tObj);
			return;
		}

		int childCnt = root.getChildCount();
		NameSortTreeNode currNode;

		// 対象ノードを探索する
		for( int i=0; i<childCnt; i++ ) {
			currNode = (NameSortTreeNode)root.getChildAt(i);
			String currNodeString = currNode.toString();

			// グループノードの場合は、子ノード（通信相手）中を探索
			if ( currNode.getAllowsChildren() ) {
				int currChildCnt = currNode.getChildCount();
				for( int j=currChildCnt-1; j>=0; j-- ) {

					NameSortTreeNode currChildNode = (NameSortTreeNode)currNode.getChildAt(j);
					String currChildNodeString = currChildNode.toString();

					if ( currChildNodeString.equals(oldName) ) {

						// 対象ノードをセットし、ツリーモデルの再描画
						FcTreeObj tObj = (FcTreeObj)currChildNode.getUserObject();
						tObj.setString( newName );			
						((DefaultTreeModel)treeModel).valueForPathChanged( new TreePath( currChildNode.getPath()), tObj);

						// This break leaves only the loop over the current group; the outer scan
						// goes on to the next root child.
						break;
					}
				}
			}
			else
				if( currNodeString.equals(oldName) ) {

					// 対象ノードをセットし、ツリーモデルの再描画
					FcTreeObj tObj = (FcTreeObj)currNode.getUserObject();
					tObj.setString( newName );			
					((DefaultTreeModel)treeModel).valueForPathChanged( new TreePath( currNode.getPath()), tObj);
				}
		}
	}
	
	/** ノードを削除する */
	public int removeNode() {

		// Returns -1 when nothing is selected, otherwise 0 after removing the selected nodes.
		MutableTreeNode[] node = getSelectionNodes();

		if (node.length == 0) return -1;

		NameSortTreeNode parentNode;

		MutableTreeNode root = getRoot();

		int count = node.length;
		for (int i=0; i<count; i++) {

			// Deleting a root-level partner first deletes every shortcut with the same name from
			// each group, walking backwards since each removal shifts indices.
			if (node[i].getParent() == root && !node[i].getAllowsChildren()) {

				int rCount = root.getChildCount();
				String dn = node[i].toString();

				for (int j=0; j<rCount; j++) {

					MutableTreeNode child = (MutableTreeNode)root.getChildAt(j);

					if (child.getAllowsChildren()) {

						int pgCount = child.getChildCount();

						for (int k = pgCount-1; k>=0; k--) {

							if (child.getChildAt(k).toString().equals(dn)) {

								NameSortTreeNode delNode = (NameSortTreeNode)child.getChildAt(k);
								DefaultTreeModel dtm = (DefaultTreeModel)treeModel;
								dtm.removeNodeFromParent( delNode );
							}
						}
					}
				}
			}

			// Skips the root, and any selected shortcut already detached by the cascade above,
			// since removal from the model leaves a node without a parent.
			if (node[i].getParent() == null) continue;
			parentNode = (NameSortTreeNode)node[i].getParent();
			DefaultTreeModel dtm = (DefaultTreeModel)treeModel;
			dtm.removeNodeFromParent( node[i] );
		}

		revalidate();
		return 0;
	}

	/** シングルクリック時の処理 */
	public void singleClicked(TreePath path) {
		// Only leaf nodes are passed on and folder clicks are ignored; a listener must already be
		// registered.
		MutableTreeNode node = getNodeForPath(path);
		if ( !node.getAllowsChildren() )
			treeListener.treeClicked(this, node, "ファイル管理情報一覧", null);
	}

	/** ダブルクリック時の処理 */
	public void doubleClicked(TreePath path) {
		// Same leaf-only rule as a single click, but the listener gets a different title.
		MutableTreeNode node = getNodeForPath(path);
		if ( !node.getAllowsChildren() )
			treeListener.treeClicked(this, node, "参照", null);
	}

	/** コントロールクリック時の処理 */
	public void ctrlClicked(TreePath path) {}

	/** シフトクリック時の処理 */
	public void shiftClicked(TreePath path) {}

	/** 右クリック時の処理 */
	public void rightClicked(TreePath path , int x, int y){

		// Removes the scroll offset so the popup is placed relative to the visible area: a click
		// at y 350 with the view scrolled down 200 shows the popup at y 150.
		int vy = scrollPane.getViewport().getViewPosition().y;
		if (vy != 0)
			y -= vy;

		int vx = scrollPane.getViewport().getViewPosition().x;
		if (vx != 0)
			x -= vx;

		editAct.showPopup(x, y);
	}

	/** ツリー左余白部分をクリックしたときの処理 */
	public void marginClicked() {}
}
