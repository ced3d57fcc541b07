package vic.jplan.swing.tree;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * ExplorerObjectを持つノードを、その文字の色とアイコンで描くツリーセルレンダラです。
 * アイコンは子を持てない葉にだけ使い、フォルダは通常のフォルダアイコンで描きます
 * (ExplorerCellEditorの編集時の表示と同じ)。
 */
public class ExplorerCellRenderer extends DefaultTreeCellRenderer {

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
		boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		if (value instanceof DefaultMutableTreeNode) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			if (leaf && node.getAllowsChildren())
				setIcon(getClosedIcon());
			if (node.getUserObject() instanceof ExplorerObject) {
				ExplorerObject object = (ExplorerObject) node.getUserObject();
				if (object.getColor() != null && !selected)
					setForeground(object.getColor());
				Icon icon = object.getIcon();
				if (leaf && !node.getAllowsChildren() && icon != null)
					setIcon(icon);
			}
		}
		return this;
	}
}
