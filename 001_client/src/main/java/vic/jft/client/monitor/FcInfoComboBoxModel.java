/*
 * Builds the list behind a Swing combo box from a sorted tree root. A root labelled "相手先" yields a
 * leading "全相手先" entry followed by the names of its leaf children. Any other root yields a leading
 * "全ファイル" FcTreeObj followed by the user objects of its first two child folders. The first entry
 * starts as the selection, and the element count is fixed when the model is built.
 */
package vic.jft.client.monitor;

import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

import vic.jft.client.monitor.main.FcTreeObj;
import vic.jplan.swing.tree.NameSortTreeNode;

public class FcInfoComboBoxModel extends AbstractListModel implements ComboBoxModel
{
	private Vector info = null;
	private Object selectedItem = null;
	private int size = 0;

	public FcInfoComboBoxModel(NameSortTreeNode root)
	{
		super();

		if(info == null)
		{
			info = new Vector();
		}
		else
		{
			info.removeAllElements();
		}

		if("相手先".equals(root.toString()))
		{
			setPartnerInfo(root);	
		}
		else
		{
			setFileInfo(root);
		}

		// Both fill methods add a leading entry first, so index 0 always exists here.
		selectedItem = info.elementAt(0);
		size = info.size();
	}

	private void setPartnerInfo(NameSortTreeNode root)
	{                        
		root.sorting();

		int count = root.getChildCount();
		info.ensureCapacity(count + 1);
		info.addElement("全相手先");
		for(int i = 0; i < count; i++)
		{
			NameSortTreeNode child = (NameSortTreeNode)root.getChildAt(i);
			// Only children that allow no children of their own are listed, as strings.
			if(!child.getAllowsChildren())
			{
				info.addElement(child.getUserObject().toString());
			}
		}          
	}

	private void setFileInfo(NameSortTreeNode root)
	{
		// The root must have at least two children, or getChildAt throws.
		NameSortTreeNode folder0 = (NameSortTreeNode)root.getChildAt(0);
		NameSortTreeNode folder1 = (NameSortTreeNode)root.getChildAt(1);
		
		folder0.sorting();
		folder1.sorting();

		int count0 = folder0.getChildCount();
		int count1 = folder1.getChildCount();
		info.ensureCapacity(count0 + count1 + 1);

		info.addElement(new FcTreeObj("全ファイル", FcTreeObj.FILE));
		for(int i = 0; i < count0; i++)
		{                                                                                
			info.addElement(((NameSortTreeNode)folder0.getChildAt(i)).getUserObject());
		}
		for(int i = 0; i < count1; i++)
		{                                                 
			info.addElement(((NameSortTreeNode)folder1.getChildAt(i)).getUserObject());
		}
	}
	
	public void setSelectedItem(Object anItem)
	{
		selectedItem = anItem;
		// Indices -1, -1 report a selection change rather than a change to the list.
		fireContentsChanged(this, -1, -1);
	}

	public Object getSelectedItem()
	{
		return selectedItem;
	}

	public Object getElementAt(int index)
	{
		// An index outside 0..size-1 returns null instead of throwing.
		if( (-1 < index && index < size) && (info != null) )
		{
			return info.elementAt(index);
		}
		else
		{
			return null;
		}
	}

	public int getSize()
	{
		return size;
	}
}
