/*
 * Keeps the update and delete buttons of the user list in step with the table selection,
 * rechecking on key and mouse events on the table. setTable and setButton must both be called
 * before any event arrives, because setButtonEnabled reads the table, the model and both buttons.
 * Delete is kept off whenever an admin row is among the selected rows.
 */
package vic.jft.client.monitor.mainte;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JTable;

import vic.jft.client.monitor.FcActionBase;

public class FcUserMngAction extends FcActionBase
	implements KeyListener, MouseListener
{
	private JTable	table;
	private FcUserMngTableModel tModel;

	private JButton btnUpdate;
	private JButton btnDelete;

	FcUserMngAction()
	{
		super();
	}

//======================================================================
//		セッター
//======================================================================
	public void setTable( JTable table, FcUserMngTableModel tModel )
	{
		this.table = table;
		this.tModel = tModel;
	}

	/**
	 * The keys are the buttons' action commands as collected by the controller; a key missing from
	 * the table leaves that button field null.
	 */
	public void setButton( Hashtable btnHash )
	{
		this.btnUpdate = (JButton)btnHash.get( "更新" );
		this.btnDelete = (JButton)btnHash.get( "削除" );
	}

	/**
	 * With 0 rows both buttons are off; with 1 row update is on; with more rows update is off. In
	 * the last two cases delete depends on the rows: selecting rows 2 and 5 with row 5 an admin
	 * turns delete off.
	 */
	public void setButtonEnabled()
	{
		int rowCnt = table.getSelectedRows().length;

		switch(rowCnt)
		{
			case 0:
				btnUpdate.setEnabled( false );
				btnDelete.setEnabled( false );
				break;

			case 1:
				btnUpdate.setEnabled( true );
				btnDelete.setEnabled( !checkAdmin() );
				break;

			default:
				btnUpdate.setEnabled( false );
				btnDelete.setEnabled( !checkAdmin() );
				break;
		}
	}

	/**
	 * Returns true at the first selected row whose model entry is an admin, and false for an empty
	 * selection.
	 */
	public boolean checkAdmin()
	{
		int[] selRows = table.getSelectedRows();
		int selRowCnt = selRows.length;

		for( int i = 0; i < selRowCnt; i++ )
		{
			if( tModel.getInfo(selRows[i]).isAdmin() )
				return true;
		}

		return false;
	}

//======================================================================
//		キー関連 インターフェース
//======================================================================
	public void keyPressed( KeyEvent e ) {}
	/**
	 * Keys can move the selection without a click, so every key release rechecks the buttons.
	 */
	public void keyReleased( KeyEvent e )
	{
		setButtonEnabled();
	}

	public void keyTyped( KeyEvent e ) {}

//======================================================================
//		マウス関連 インターフェース
//======================================================================
	public void mouseClicked( MouseEvent e )
	{
		setButtonEnabled();
	}

	public void mouseEntered( MouseEvent e ) {}
	public void mouseExited( MouseEvent e ) {}
	public void mousePressed( MouseEvent e ) {}
	/**
	 * Release as well as click is handled because a drag selection ends in a release but fires no
	 * click.
	 */
	public void mouseReleased( MouseEvent e )
	{
		setButtonEnabled();
	}
}
