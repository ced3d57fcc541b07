/*
 * Builds a JTreeTable over a small DefaultMutableTreeNode tree through a two-column model. It
 * checks that the table's rows follow the tree's visible rows and that a selection made in either
 * one shows in the other. The tree queues the table's updates on the event thread, so flush, an
 * empty invokeAndWait, runs before each row count is checked.
 */
package vic.jplan.swing.treetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.Test;

public class JTreeTableTest {

	/** Two columns: the tree, then the node's text in upper case. */
	static class Model extends AbstractTreeTableModel {
		/**
		 * The abstract model keeps the root in its root field, which reload uses as the changed
		 * path.
		 */
		Model(Object root) {
			super(root);
		}
		public int getChildCount(Object node) {
			return ((TreeNode) node).getChildCount();
		}
		public Object getChild(Object node, int i) {
			return ((TreeNode) node).getChildAt(i);
		}
		public int getColumnCount() {
			return 2;
		}
		public String getColumnName(int column) {
			return "c" + column;
		}
		public Class getColumnClass(int column) {
			// Column 0, typed as TreeTableModel, is the tree column; column 1 holds strings.
			return column == 0 ? TreeTableModel.class : String.class;
		}
		public Object getValueAt(Object node, int column) {
			return node.toString().toUpperCase();
		}
		public boolean isCellEditable(Object node, int column) {
			return false;
		}
		/**
		 * The path is just the root, with null child indices and children, announcing that the
		 * whole structure below the root changed.
		 */
		void reload() {
			fireTreeStructureChanged(this, new Object[] {root}, null, null);
		}
	}

	@Test
	public void rowsFollowTheTreeAndSelectionIsShared() throws Exception {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
		DefaultMutableTreeNode arrival = new DefaultMutableTreeNode("arrival");
		root.add(arrival);
		root.add(new DefaultMutableTreeNode("send"));
		arrival.add(new DefaultMutableTreeNode("a.txt"));
		final Model model = new Model(root);
		final JTreeTable table = new JTreeTable(model);
		final JTree tree = table.getTree();
		// Only root, arrival and send are visible, since arrival starts collapsed and a.txt is
		// hidden.
		assertEquals(3, table.getRowCount());

		// on the event thread, so the table's update queued by the tree cannot run in between
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Row 1 is arrival; expanding it shows a.txt at row 2 and moves send to row 3,
				// giving 4 rows.
				tree.expandRow(1);
				tree.addSelectionRow(1);
			}
		});
		flush();
		assertEquals(4, table.getRowCount());
		assertEquals("A.TXT", table.getValueAt(2, 1));
		assertTrue(table.isRowSelected(1));

		// Table row 3 is send, so the tree's selection path must end there.
		table.setRowSelectionInterval(3, 3);
		assertEquals("send", tree.getSelectionPath().getLastPathComponent().toString());

		// A structure change keeps the table in step with the tree's rows.
		arrival.add(new DefaultMutableTreeNode("b.txt"));
		model.reload();
		// Row 1 is expanded again after the reload. The rows are then root, arrival, a.txt, b.txt
		// and send, so B.TXT is at row 3.
		tree.expandRow(1);
		flush();
		assertEquals(5, table.getRowCount());
		assertEquals("B.TXT", table.getValueAt(3, 1));
	}

	/**
	 * Returns only after every event queued on the event thread before this call has run.
	 */
	private void flush() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}
}
