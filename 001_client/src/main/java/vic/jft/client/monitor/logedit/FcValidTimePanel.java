/*
 * Swing panel for choosing a log time window: a start date, a start time and an end time, each
 * held in a SpinDatePanel and laid out in one horizontal row with fixed "from" and "until" labels.
 * The constructor builds the three spinners from default value strings. The setters and getters
 * delegate to the matching spinner and pass DateValueException to the caller unchanged.
 * checkDateValue reads all three values, moves focus to the first spinner that fails or is empty,
 * and accepts only when the start time is not after the end time.
 */
package vic.jft.client.monitor.logedit;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.client.sys.ClientSys;
import vic.jplan.swing.DateValueException;
import vic.jplan.swing.SpinDatePanel;

/**
 *<pre>
 * ログ出力時間制御パネル
 *</pre>
 */
public class FcValidTimePanel extends JPanel
{
	// spin date
	private SpinDatePanel spinDatePanelFrom;
	private SpinDatePanel spinTimePanelFrom;
	private SpinDatePanel spinTimePanelTo;

	public static final String DEFAULT_NULL          = SpinDatePanel.DEFAULT_NULL;
	public static final String DEFAULT_SYSTEM_YYYYMMDD = "SYSTEM_YYYYMMDD";
	/** 時刻の初期値(0000) */
	public static final String DEFAULT_BEGINNING     = "0000";
	/** 時刻の初期値(2359) */
	public static final String DEFAULT_END           = "2359";


	private static final String SUFFIX_FROM = "  から  ";
	private static final String SUFFIX_TO   = "  まで";
	private static final String STR_EMPTY  = "";

	/**
	 * Passes DEFAULT_NULL for all three spinners.
	 */
	public FcValidTimePanel()
	{
		this( DEFAULT_NULL, DEFAULT_NULL, DEFAULT_NULL );
	}

	public FcValidTimePanel(
		final String defaultDateValueFrom,
		final String defaultTimeValueFrom,
		final String defaultTimeValueTo )
	{
		addPanelComponent(
			defaultDateValueFrom,
			defaultTimeValueFrom,
			defaultTimeValueTo );
	}

	private void addPanelComponent(
		String defaultDateValueFrom,
		String defaultTimeValueFrom,
		String defaultTimeValueTo )
	{

		setLayout( new BorderLayout() );

		// 年月日
		Box box = Box.createHorizontalBox();
		// 年月日(Spin)
		try
		{
			// A default value that SpinDatePanel rejects is only logged as a warning and is not
			// thrown out of the constructor.
			spinDatePanelFrom = new SpinDatePanel( 3,defaultDateValueFrom );
			spinTimePanelFrom = new SpinDatePanel( 2,defaultTimeValueFrom );
			spinTimePanelTo = new SpinDatePanel( 2,defaultTimeValueTo );
		}
		catch ( DateValueException e )
		{
			ClientSys.println(ClientSys.WARNER, "FcValidTimePanel addPanelComponent " + e,this);
		}

		// The order of these adds is the on-screen order: date, start time, the "from" label, end
		// time, then the "until" label.
		box.add( spinDatePanelFrom );
		box.add( new JLabel( " " ) );
		box.add( spinTimePanelFrom );
		box.add( new JLabel( " " ) );
		box.add( new JLabel( SUFFIX_FROM ) );
		box.add( new JLabel( " " ) );
		box.add( spinTimePanelTo );
		box.add( new JLabel( " " ) );
		box.add( new JLabel( SUFFIX_TO ) );

		add( box,BorderLayout.NORTH );
	}

	/**
	 * Delete DateValue. <BR>
	 */
	public void clearDateValue()
	{
		// Clears all three spinners; the panel keeps no values of its own.
		spinDatePanelFrom.clearDateValue();
		spinTimePanelFrom.clearDateValue();
		spinTimePanelTo.clearDateValue();
	}

	/**
	 * from時間を設定する
	 */
	public void setFromDateValue( String dateValue ) throws DateValueException
	{
		try
		{
			// A value the date spinner rejects reaches the caller as the same DateValueException.
			spinDatePanelFrom.setDateValue(dateValue);
		}
		catch( DateValueException e )
		{
			throw e;
		}
	}

	/**
	 * from時刻を設定する
	 */
	public void setFromTimeValue( String dateValue ) throws DateValueException
	{
		try
		{
			spinTimePanelFrom.setDateValue( dateValue );
		}
		catch( DateValueException e )
		{
			throw e;
		}
	}

	/**
	 * to時間を設定する
	 */
	public void setToTimeValue( String dateValue ) throws DateValueException
	{
		try
		{
			spinTimePanelTo.setDateValue( dateValue );
		}
		catch( DateValueException e )
		{
			throw e;
		}
	}

	public String getFromDateValue() throws DateValueException
	{
		try
		{
			// Returns the spinner's value as a string; checkDateValue treats an empty result as a
			// missing value.
			return spinDatePanelFrom.getDateValue();
		}
		catch( DateValueException e )
		{
			throw e;
		}
	}

	public String getFromTimeValue() throws DateValueException
	{
		try
		{
			return spinTimePanelFrom.getDateValue();
		}
		catch( DateValueException e )
		{
			throw e;
		}
	}

	public String getToTimeValue() throws DateValueException
	{
		try
		{
			return spinTimePanelTo.getDateValue();
		}
		catch( DateValueException e )
		{
			throw e;
		}
	}

	/**
	 * check date validation. <BR>
	 * @return boolean	return validation if valid value
	 */
	public boolean checkDateValue() throws DateValueException
	{

		String dateValueFrom;
		try
		{
			// The three values are read in order (date, start time, end time); if one throws,
			// focus moves to that spinner before the exception is rethrown, so the user sees which
			// field is bad.
			dateValueFrom = spinDatePanelFrom.getDateValue();
		}
		catch( DateValueException e )
		{
			spinDatePanelFrom.requestFocus();
			throw e;
		}

		String timeValueFrom;
		try
		{
			timeValueFrom = spinTimePanelFrom.getDateValue();
		}
		catch( DateValueException e )
		{
			spinTimePanelFrom.requestFocus();
			throw e;
		}

		String timeValueTo;
		try
		{
			timeValueTo = spinTimePanelTo.getDateValue();
		}
		catch( DateValueException e )
		{
			spinTimePanelTo.requestFocus();
			throw e;
		}

		// Each empty field makes the check fail with focus on that field, tested in the same order
		// as the reads above.
		if ( dateValueFrom.equals( STR_EMPTY ) )
 		{
			// エラー処理
			spinDatePanelFrom.requestFocus();
			return false;
		}
		if ( timeValueFrom.equals( STR_EMPTY ) )
 		{
			// エラー処理
			spinTimePanelFrom.requestFocus();
			return false;
		}
		if ( timeValueTo.equals( STR_EMPTY ) )
 		{
			// エラー処理
			spinTimePanelTo.requestFocus();
			return false;
		}
		// Times are compared as strings, so "0930" against "1200" puts the start before the end;
		// this matches numeric order only when both strings have the same number of digits. The
		// date is not part of this comparison.
		if ( timeValueFrom.compareTo( timeValueTo ) > 0 )
 		{
			// エラー処理
			spinTimePanelFrom.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Enables or disables all three spinners together through the per-field setters.
	 */
	public void setDateEnabled( boolean enabled )
	{
		setFromDateEnabled( enabled );
		setFromTimeEnabled( enabled );
		setToTimeEnabled( enabled );
	}

	public void setFromDateEnabled( boolean enabled )
	{
		spinDatePanelFrom.setDatePanelEnabled( enabled );
	}

	public void setFromTimeEnabled( boolean enabled )
	{
		spinTimePanelFrom.setDatePanelEnabled( enabled );
	}

	public void setToTimeEnabled( boolean enabled )
	{
		spinTimePanelTo.setDatePanelEnabled( enabled );
	}

	/**
	 * Focus goes to the date spinner, the first field in the row, rather than to the panel itself.
	 */
	public void requestFocus()
	{
		spinDatePanelFrom.requestFocus();
	}
}
