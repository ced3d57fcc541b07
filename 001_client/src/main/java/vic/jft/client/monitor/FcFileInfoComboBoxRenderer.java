/*
 * Draws combo box entries with the default list look, then gives ExplorerObject values their own
 * icon and, on rows that are not selected, their own text colour.
 */
package vic.jft.client.monitor;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import vic.jplan.swing.tree.ExplorerObject;

/**
 * ファイル情報のコンボボックス用レンダラです。
 * FcTreeObj(ExplorerObject)はそのアイコンと文字色で、文字列はそのまま描きます。
 */
public class FcFileInfoComboBoxRenderer extends DefaultListCellRenderer {

	public Component getListCellRendererComponent(JList list, Object value, int index,
		boolean isSelected, boolean cellHasFocus) {
		// The super call sets the text and selection colours first, so the changes below override
		// them.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof ExplorerObject) {
			ExplorerObject obj = (ExplorerObject) value;
			setIcon(obj.getIcon());
			if (!isSelected && obj.getColor() != null) setForeground(obj.getColor());
		}
		return this;
	}
}
