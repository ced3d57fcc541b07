/*
 * Keeps a vector of raw records parallel to the displayed list elements. addRecord stores each
 * record and lets the subclass's addListData add its display form, and removals delete the same
 * index from both, so the two stay aligned by position.
 */
package vic.jplan.swing;

import java.util.Vector;

import javax.swing.DefaultListModel;

public abstract class AbstractInfoListModel extends DefaultListModel{
	
	private Vector information;
	
	public AbstractInfoListModel(){
		information = new Vector();
	}



	public void addInformation(Vector info){
		for(int i=0;i<info.size();i++){
			addRecord(info.elementAt(i));
		}
	}
	
	public void addInformation(Object[] obj){
		for(int i=0;i<obj.length;i++){
			addRecord(obj[i]);
		}
	}
	
	
	
	public void addRecord(Object rec){
		information.addElement(rec);
		addListData(rec);	
		
	}
	
	
	/**
	 * Finds the record's position first, so rec must be in the list; when records are equal, the
	 * first match is removed.
	 */
	public void removeRecord(Object rec){
		removeRecord(information.indexOf(rec));
	}
	
	
	public void removeInformation(){
		removeAllElements();
		information.removeAllElements();
	}

	
	public void removeRecord(int row){
		removeElementAt(row);
		information.removeElementAt(row);
	}
	
	public Object getRecord(int row){
		return information.elementAt(row);
	}
	
	public abstract void addListData(Object rec);
}
