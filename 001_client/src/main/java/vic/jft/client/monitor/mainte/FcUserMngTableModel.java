/*
 * Keeps a list of user records for a read-only three-column Swing table of user ID, name and info,
 * and lets callers find, add, replace or remove rows matched by user ID. The backing Vector starts
 * null. addInfo creates it on first use, and setValueAt swaps in a whole new list. Only setValueAt
 * fires a table-change event; the add, update and delete methods change the list silently.
 */
package vic.jft.client.monitor.mainte;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import vic.jft.client.repository.info.FcrUserInfo;

public class FcUserMngTableModel extends AbstractTableModel{

	private Vector userInfo = null;

	private String[] columnNames = {"ユーザ ID", "利用者名", "利用者情報"};

	public void init(){
		userInfo = null;
	}

	public FcrUserInfo getInfo(int row){
		return (FcrUserInfo)userInfo.elementAt(row);
	}


	/**
	 * Returns the index of the first row whose user ID equals the argument's, or -1 when either
	 * the list or the argument is null or no row matches.
	 */
	public int getRow(Object infoModel){
		if(userInfo == null || infoModel == null)
			return -1;
		String partID = ((FcrUserInfo)infoModel).getUserID();
		int rowCnt = userInfo.size();
		for(int i = 0; i < rowCnt; i++){
			if(((FcrUserInfo)userInfo.elementAt(i)).getUserID().equals(partID))
				return i;
		}
		return -1;
	}

	public void addInfo(Object infoModel){
		if(userInfo == null)
			userInfo = new Vector();
		userInfo.addElement((FcrUserInfo)infoModel);
	}

	/**
	 * Needs the list to exist already. Swaps in the new record at the same index as the first row
	 * with the same user ID, so row order is kept; with no match the list is unchanged.
	 */
	public void updateInfo(Object infoModel){
		String partID = ((FcrUserInfo)infoModel).getUserID();
		int rowCnt = userInfo.size();
		for(int i = 0; i < rowCnt; i++){
			if(((FcrUserInfo)userInfo.elementAt(i)).getUserID().equals(partID)){
				userInfo.removeElementAt(i);
				userInfo.insertElementAt(infoModel, i);
				break;
			}
		}
	}

	/**
	 * The argument is a Vector of FcrUserInfo. For each entry the first row with that ID is
	 * removed, and rowCnt shrinks with it so the inner bound stays valid. Example: rows A,B,C and
	 * argument [B,C] gives B removed at j=1 with rowCnt 2, then C found at j=1.
	 */
	public void deleteInfo(Object infoModel){
		Vector infoData = (Vector)infoModel;
		int infoCnt = infoData.size();
		int rowCnt = userInfo.size();
		for(int i = 0; i < infoCnt; i++){
			String partID = ((FcrUserInfo)infoData.elementAt(i)).getUserID();
			for(int j = 0; j < rowCnt; j++){
				if(((FcrUserInfo)userInfo.elementAt(j)).getUserID().equals(partID)){
					userInfo.removeElementAt(j);
					rowCnt--;
					break;
				}
			}
		}
	}

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
		return userInfo == null ? 0 : userInfo.size();
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    /**
     * An absent list gives an empty string, and a column outside 0-2 gives null.
     */
    public Object getValueAt(int row, int col) {
		if(userInfo == null)
			return "";
		String item = null;
		switch(col){
			case 0:
				item = ((FcrUserInfo)userInfo.elementAt(row)).getUserID();
				break;
			case 1:
				item = ((FcrUserInfo)userInfo.elementAt(row)).getUserName();
				break;
			case 2:
				item = ((FcrUserInfo)userInfo.elementAt(row)).getUserInfo();
		}
		return item;
	}

    public Class getColumnClass(int col) {
		return String.class;
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    /**
     * row and col are ignored; obj replaces the whole backing Vector.
     */
    public void setValueAt(Object obj, int row, int col) {
		userInfo = (Vector)obj;
		fireTableDataChanged();
    }
}
