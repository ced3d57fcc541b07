/*
 * Shows users in a scrollable table as an FcCtrl panel. setInfo loads the model through setValueAt
 * at cell 0,0, and getInfo returns the single selected row. action stores its result in the
 * inherited object field: the selected row for update, a Vector of all selected rows for delete,
 * and nothing for insert.
 */
package vic.jft.client.monitor.mainte;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import vic.jft.client.monitor.FcActionBase;
import vic.jft.client.monitor.FcCtrl;
import vic.jft.client.monitor.FcPanel;

public class FcUserMngCtrl extends FcActionBase implements FcCtrl
{
	private JTable	table;
	private FcUserMngTableModel tModel = null;
	private FcPanel panel = null;

	/**
	 * Field initializers run before the constructor body, so this id is already set when it is
	 * passed to setId.
	 */
	protected	String id = Integer.toString( USER_MNG );

	public FcUserMngCtrl()
	{
		setId( id );

		tModel = new FcUserMngTableModel();
		table = new JTable( tModel );
		table.setPreferredScrollableViewportSize(new Dimension(400, 500));
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getColumnModel().getColumn(0).setPreferredWidth(100);		// ユーザID
		table.getColumnModel().getColumn(1).setPreferredWidth(100);		// ユーザ名
		table.getColumnModel().getColumn(2).setPreferredWidth(200);		// 説明

		JScrollPane scroll = new JScrollPane( table );

		panel = new FcPanel();
		panel.addComponent( scroll );
	}

	public JPanel getPanel() {
		return panel;
	}

	public void init( Object command )
	{
		tModel.init();
	}

	public void setInfo( Object infoModel )
	{
		tModel.setValueAt( infoModel, 0, 0 );
	}

	public Object getInfo() {
		// getSelectedRow gives -1 when nothing is selected, and that value goes to the model
		// unchanged.
		return tModel.getInfo(table.getSelectedRow());
	}

	public void reset() {}

	public void action()
	{
		if( "挿入".equals( this.command ) )
		{
			// 挿入時は処理なし
		}
		else if( "更新".equals( this.command ) )
		{
			this.object = this.getInfo();
		}
		else if( "削除".equals( this.command ) )
		{
			Vector v = new Vector();
			int[] rows = table.getSelectedRows();
			int rowCount = rows.length;
			for( int i = 0; i < rowCount; i++ )
			{
				v.addElement( tModel.getInfo(rows[i]) );
			}

			this.object = v;
		}
	}
}
