/*
 * Drives editing of a tree of partner groups and partners: it enables or disables menu and popup
 * items from the current selection, picks the partner or group screen id for each command, and
 * applies results back to the tree panel. It also holds one partner together with its parent group
 * name and a cut flag, which updateEditObject keeps in step when nodes are renamed. setPanel,
 * setMenu, setPopup and addTreeClickListener must all run before selection or action events
 * arrive, because those handlers use every field they fill.
 */
package vic.jft.client.monitor.main;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.MutableTreeNode;

import vic.jft.client.monitor.FcActionBase;
import vic.jft.client.monitor.FcCommands;
import vic.jft.client.repository.info.FcrPartnerGrpInfo;
import vic.jft.client.repository.info.FcrPartnerInfo;
import vic.jplan.swing.tree.NameSortTreeNode;

/**
 * 相手先ツリー編集アクション
 * 
 */
public class FcPartnerEditAction
	extends FcActionBase
	implements TreeSelectionListener, FcCommands {

	/**
	 * Held partner, name of the group it sits under (empty string when directly under the root),
	 * and whether it was taken by cut.
	 */
	private FcrPartnerInfo editObj = null;
	private String parentName = null;
	private boolean isCut = false;

	private FcPartnerPanel partnerPanel;
	private FcTreeClickListener bListener;

	private JPopupMenu popup;

	private JMenuItem pMenu;
	private JMenuItem pgMenu;
	private JMenuItem referMenu;
	private JMenuItem updateMenu;
	private JMenuItem deleteMenu;

	private JMenu newMenuItem;
	private JMenuItem referMenuItem;
	private JMenuItem updateMenuItem;
	private JMenuItem deleteMenuItem;
	private JMenuItem pgMenuItem;

	/**
	 * Boxed menu ids passed to setId to choose between the partner screen and the group screen.
	 */
	Integer pId = new Integer(PARTNER);
	Integer pgId = new Integer(PARTNER_GRP);

	public void addTreeClickListener(FcTreeClickListener bListener) {
		this.bListener = bListener;
	}

	public void setPanel(FcPartnerPanel partnerPanel) {
		this.partnerPanel = partnerPanel;
	}

	/**
	 * Every key must be present in the map, because valueChanged calls setEnabled on each of these
	 * fields.
	 */
	public void setMenu(Hashtable items) {
		pMenu = (JMenuItem) items.get("新規作成相手先");
		pgMenu = (JMenuItem) items.get("新規作成相手先グループ");
		referMenu = (JMenuItem) items.get("相手先情報参照");
		updateMenu = (JMenuItem) items.get("相手先情報更新");
		deleteMenu = (JMenuItem) items.get("相手先情報削除");
	}

	public void setPopup(Object popup, Hashtable items) {
		this.popup = (JPopupMenu) popup;
		newMenuItem = (JMenu) items.get("新規作成");
		pgMenuItem = (JMenuItem) items.get("新規作成相手先グループ");
		referMenuItem = (JMenuItem) items.get("参照");
		updateMenuItem = (JMenuItem) items.get("更新");
		deleteMenuItem = (JMenuItem) items.get("削除");
	}

	public void showPopup(int x, int y) {
		popup.show(partnerPanel, x, y);
	}

	public String getParentName() {
		return parentName;
	}

	public FcrPartnerInfo getEditObj() {
		return editObj;
	}

	public boolean isCut() {
		return isCut;
	}

	private void setEditObject(
		NameSortTreeNode parentNode,
		Object infoModel,
		boolean isCut) {

		// A node with no parent is the root, so a partner held from directly under the root
		// records an empty parent name.
		this.parentName = parentNode.getParent() == null ? "" : parentNode.toString();
		this.editObj = (FcrPartnerInfo) infoModel;
		this.isCut = isCut;
	}

	public void updateEditObject(Object infoModel) {

		// Label of the selected node before the change, used to tell whether the edit touches the
		// held partner or its parent group.
		String oldName = partnerPanel.getSelectionNode().toString();

		if (infoModel instanceof FcrPartnerInfo) {
			// The held partner is replaced only when it exists and the edited node carries its
			// name; otherwise the edit is ignored.
			if (editObj == null || !oldName.equals(editObj.getPartnerName())) {
				return;
			}
			editObj = (FcrPartnerInfo) infoModel;

		} else if (infoModel instanceof FcrPartnerGrpInfo) {
			// When the renamed group is the held partner's parent, the held parent name follows
			// the new group name.
			if (!oldName.equals(parentName)) {
				return;
			}
			parentName = ((FcrPartnerGrpInfo) infoModel).getPartnerGrpName();
		}
	}

	public void clearEditObject() {
		this.parentName = null;
		this.editObj = null;
		this.isCut = false;
	}

	public void actionPerformed(ActionEvent e) {

		// Passes the held partner to the base class through its object field before dispatching.
		this.object = editObj;

		MutableTreeNode node = partnerPanel.getSelectionNode();

		String cmd = ((AbstractButton) e.getSource()).getActionCommand();

		// For insert, the button text decides between group and partner; for update, a node that
		// allows children is a group; every other command uses the partner id.
		if ("挿入".equals(cmd)) {
			if ("相手先グループ".equals(((AbstractButton) e.getSource()).getText())) {
				setId(pgId);
			} else {
				setId(pId);
			}
		} else if ("更新".equals(cmd)) {
			if (node.getAllowsChildren()) {
				setId(pgId);
			} else {
				setId(pId);
			}
		} else {
			setId(pId);
		}

		super.actionPerformed(e);

		// Clears the selection once the action has run, so the next command starts with nothing
		// selected.
		partnerPanel.tree.clearSelection();
	}

	public void action() {
		// Delete removes the selected nodes first; a Hashtable result carries group data, anything
		// else is treated as partner data.
		if ("削除".equals(command)) {
			partnerPanel.removeNode();
		}
		if (object instanceof Hashtable) {
			if ("挿入".equals(command) || "更新".equals(command)) {
				partnerPanel.createUpdatePartnerGrpNode(command, (Hashtable) object);
			}
		} else if ("PASTE".equals(command) || "挿入".equals(command)) {
			partnerPanel.addNode(object);
		} else if ("更新".equals(command)) {
			partnerPanel.updateNode(object);
		}
	}

	public void valueChanged(TreeSelectionEvent e) {

		// Selected nodes are sorted into root, group, partner under the root (selectGp) and
		// partner under a group (selectP).
		MutableTreeNode[] nodes = partnerPanel.getSelectionNodes();

		int count = nodes == null ? 0 : nodes.length;
		boolean selectRoot = false;
		boolean selectPg = false;
		boolean selectP = false;
		boolean selectGp = false;
		boolean flag;
		int partnerCnt = 0;

		for (int i = 0; i < count; i++) {
			if (nodes[i].getAllowsChildren()) {
				if (nodes[i].getParent() == null) {
					selectRoot = true;
				} else {
					selectPg = true;
					// partnerCnt counts the partners a selection touches: a selected group adds
					// all its children and each selected partner adds one, so a group with 3
					// children plus one other partner gives 4.
					partnerCnt += nodes[i].getChildCount();
				}
			} else {
				if (nodes[i].getParent().getParent() == null) {
					selectGp = true;
				} else {
					selectP = true;
				}
				partnerCnt++;
			}
		}

		// 新規用メニュー表示制御

		if (count == 1 && (selectRoot || selectPg)) {
			newMenuItem.setEnabled(true);
			pgMenuItem.setEnabled(selectRoot);
			pMenu.setEnabled(selectRoot || selectPg);
			pgMenu.setEnabled(selectRoot);
		} else {
			newMenuItem.setEnabled(false);
			pMenu.setEnabled(false);
			pgMenu.setEnabled(false);
		}

		// 更新用メニュー表示制御

		flag = count == 1 && !selectRoot;
		updateMenuItem.setEnabled(flag);
		updateMenu.setEnabled(flag);

		// 参照用メニュー表示制御

		flag = count == 1 && (selectP || selectGp);
		referMenuItem.setEnabled(flag);
		referMenu.setEnabled(flag);

		// 削除用メニュー表示制御

		flag = count != 0 && !selectRoot;
		deleteMenuItem.setEnabled(flag);
		deleteMenu.setEnabled(flag);

		// 相手先を含む選択かをクリックリスナーへ通知
		flag = count != 0 && partnerCnt != 0 && !selectRoot;
		bListener.treeClicked(this, null, null, new Boolean(flag));
	}
}
