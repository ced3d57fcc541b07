/*
 * Table model where one record may span several table rows. addRecord lets the subclass add rows
 * through addTableRecord and notes each record's first row and row count, so removeRecord can
 * delete exactly that block. Editing is switched on or off for every cell at once.
 */
package vic.jplan.swing;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public abstract class AbstractInfoTableModel extends DefaultTableModel{
	
	private boolean editProperty;
	private Vector information;
	/**
	 * Index 0 holds each record's first table row and index 1 the number of rows its
	 * addTableRecord call added; both run parallel to information.
	 */
	private Vector[] rowInformation;
	
	public AbstractInfoTableModel(){
		editProperty = false;
		information = new Vector();
		rowInformation = new Vector[2];
		rowInformation[0] = new Vector();
		rowInformation[1] = new Vector();
	}
	
	
	public void setHeader(String[] header){
		for(int i=0;i<header.length;i++){
			addColumn(header[i]);	
		}
	}


	public void addInformation(Vector info){
		for(int i=0;i<info.size();i++){
			addRecord(info.elementAt(i));
		}	
	}
	

	public Vector getInformation() {
		return information;
	}	
	
	
	public void addInformation(Object[] obj){
		for(int i=0;i<obj.length;i++){
			addRecord(obj[i]);
		}
	}
	
	
	
	public void removeInformation(){
		int size = information.size();
		for(int i=0;i<size;i++){
			removeRecord(0);	
		}
	}
	
	
	public void addRecord(Object rec){
		information.addElement(rec);
		int before = getRowCount();
		rowInformation[0].addElement(new Integer(before));
		addTableRecord(rec);
		// The count is the change in row count, so a subclass that adds no rows records a count of
		// 0.
		rowInformation[1].addElement(new Integer(getRowCount()-before));
	}
	
	public Object getRecord(int row){
		return information.elementAt(row);
	}
	
	
	public void removeRecord(int row){
		int start = ((Integer)rowInformation[0].elementAt(row)).intValue();
		int count = ((Integer)rowInformation[1].elementAt(row)).intValue();
		for(int j=0;j<count;j++){
    		removeRow(start);
		} 
		information.removeElementAt(row);
		removeRowInformation(row,count);
	}
	
	/**
	 * Example: records A, B and C start at rows 0, 2 and 5 with counts 2, 3 and 1. Removing B
	 * drops its entries, and C's start becomes 5-3=2.
	 */
	private void removeRowInformation(int row,int count){
		rowInformation[0].removeElementAt(row);
		rowInformation[1].removeElementAt(row);
		for(int k=row;k<information.size();k++){
			int start = ((Integer)rowInformation[0].elementAt(k)).intValue();
			rowInformation[0].setElementAt(new Integer(start-count),k);
		}
	}

	public abstract void addTableRecord(Object rec);
	

	public void setEditable(boolean editable){
		editProperty=editable;	
	}


	public boolean isCellEditable(int row,int column){
		return editProperty;
	}
}
