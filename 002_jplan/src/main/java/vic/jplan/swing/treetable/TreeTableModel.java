package vic.jplan.swing.treetable;

import javax.swing.tree.TreeModel;

/**
 * TreeTableModel is the model used by a TreeTable.  It extends TreeModel
 * to add methods for getting inforamtion about the set of columns each
 * node in the TreeTableModel may have.  Each column, like a column in
 * a TableModel, has a name and a type associated with it.  Each node in
 * the TreeTableModel can return a value for each of the columns and 
 * set that value if isCellEditable() returns true.
 */
public interface TreeTableModel extends TreeModel
{
	//
	// Columns
	//

	/**
	 * Returns the number of columns supported by this TreeTableModel.
	 *
	 * @return the number of columns supported
	 */
	public int getColumnCount();

	/**
	 * Returns the name for column number column.
	 *
	 * @param column the column to query
	 * @return the column name
	 */
	public String getColumnName(int column);

	/**
	 * Returns the type for column number column.
	 *
	 * @param column the column to query
	 * @return the column type
	 */
	public Class getColumnClass(int column);


	//
	// Nodes
	//

	/**
	 * Returns the value to be displayed for node node,
	 * at column number column.
	 *
	 * @param node the node whose value is to be queried
	 * @param column the column number to query
	 * @return the value of the node at column
	 */
	public Object getValueAt(Object node, int column);

	/**
	 * Indicates whether the the value for node in column column
	 * is editable.
	 *
	 * @param node the node to query
	 * @param column the column number to query
	 * @return true if the cell is editable
	 */
	public boolean isCellEditable(Object node, int column);

	/**
	 * Sets the value for node in column column.
	 *
	 * @param aValue the new value
	 * @param node the node whose value is to be set
	 * @param column the column number to set
	 */
	public void setValueAt(Object aValue, Object node, int column);
}
