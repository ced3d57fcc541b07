/*
 * Callback for tree clicks, carrying source panel, node, title and parameter.
 */
package vic.jft.client.monitor.main;

import javax.swing.tree.MutableTreeNode;

public interface FcTreeClickListener {
	public void treeClicked(Object source, MutableTreeNode node, String title, Object param);
}
