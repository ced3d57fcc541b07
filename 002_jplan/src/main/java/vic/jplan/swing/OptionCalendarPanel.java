/*
 * Surrounds a MonthlyCalendar with a row of weekday buttons and a column of week-number buttons,
 * each of which selects a whole column or row of days. The constructor only configures the
 * calendar; make() builds the bars and must run before the getters or update methods are used, and
 * again after setType. Clicks change days through updateWeek or updateWeekCount only while the
 * calendar's update flag is set, and then reach the optional listener of that bar. Day selections
 * from the calendar are re-fired to this panel's own CalendarListeners.
 */
package vic.jplan.swing;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;

import vic.jplan.resource.FrRes;
import vic.jplan.swing.event.CalendarEvent;
import vic.jplan.swing.event.CalendarListener;

public class OptionCalendarPanel extends JPanel implements CalendarListener {
	/**
	 * Values for type: WEEK shows only the weekday row, WEEK_NUMBER shows only the week-number
	 * column, and ALL shows both plus a blank corner.
	 */
	public static int WEEK = 1;
	public static int WEEK_NUMBER = 2;
	public static int ALL = 0;

	private MonthlyCalendar calendar;

	private int type;

	private ButtonPanel weekPanel = null;
	private ButtonPanel weekCountPanel = null;
	/**
	 * Each bar holds at most one external listener. Adding another replaces the first, and the
	 * listener runs after the panel's own handling.
	 */
	private ActionListener weekPanelListener = null;
	private ActionListener weekCountPanelListener = null;
	
	public OptionCalendarPanel() {
		this(OptionCalendarPanel.WEEK);
	}
	
	public OptionCalendarPanel(int type) {
		this(new MonthlyCalendar(), type);
	}

	public OptionCalendarPanel(int year, int month) {
		this(new MonthlyCalendar(year, month), WEEK);
	}

	public OptionCalendarPanel(int year, int month, int type) {
		this(new MonthlyCalendar(year, month), type);
	}

	/**
	 * A null calendar is replaced by a new default one, so the calendar field is never null.
	 */
	public OptionCalendarPanel(MonthlyCalendar calendar, int type) {
		if ( calendar == null ) {
			this.calendar = new MonthlyCalendar();
		}else {
			this.calendar = calendar;
		}
		this.type = type;

		this.calendar.setSelectedForeColor(Color.blue);
		this.calendar.setForeColor(Color.red);
		this.calendar.setKind(MonthlyCalendar.JBUTTON);
	}

	public void make() {
		// removeAll lets make() run again, rebuilding every child from the current type and month.
		removeAll();

		calendar.make();


		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		// The calendar gets weights of 10 by 10, the weekday row 10 wide by 1 tall, the
		// week-number column 1 wide by 10 tall, and the ALL-mode corner 1 by 1. As a result, extra
		// space goes mostly to the calendar.
		final double r1 = 1, r2 = 10;
		
		if ( type == ALL || type == WEEK ) {
			if ( type == ALL ) {
				JPanel dummy = new JPanel();
				c.weightx = r1;
				c.weighty = r1;
				layout.setConstraints(dummy, c);
				add(dummy);
			}
			
			String[] ONE_WEEK =
			{FrRes.getString("swing", "SUNDAY"), FrRes.getString("swing", "MONDAY"), 
			 FrRes.getString("swing", "TUESDAY"), FrRes.getString("swing", "WEDNESDAY"), 
			 FrRes.getString("swing", "THURSDAY"), FrRes.getString("swing", "FRIDAY"), 
			 FrRes.getString("swing", "SATURDAY")};
			weekPanel = new ButtonPanel(ONE_WEEK, ButtonPanel.BTN_JBUTTON, 
										ButtonPanel.LAYOUT_GRID, false);
			// A gap of -1 from the calendar leaves the ButtonPanel grid's own gap in place. Any
			// other value is copied, so the bars line up with the day cells.
			if ( getVgap() != -1 ) {
				GridLayout grid = (GridLayout)weekPanel.getLayout();
				grid.setVgap(getVgap());
			}
			if ( getHgap() != -1 ) {
				GridLayout grid = (GridLayout)weekPanel.getLayout();
				grid.setHgap(getHgap());
			}
			for ( int i = 0; i < ONE_WEEK.length; i++ ) {
				(weekPanel.getButton(ONE_WEEK[i])).setSelected(false);
			}
			weekPanel.addButtonActionListener(new _ButtonActionListener());
			
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.weightx = r2;
			c.weighty = r1;
			layout.setConstraints(weekPanel, c);
			add(weekPanel);
		}
		if ( type == ALL || type == WEEK_NUMBER ) {
			// One button per week row of the current month, labelled from "1". The listener parses
			// each label back into the week number.
			int cnt = calendar.getWeekCount();
			String[] weekCnt = new String[cnt];
			for ( int i = 0; i < cnt; i++ ) {
				weekCnt[i] = String.valueOf(i+1);
			}
			weekCountPanel = new ButtonPanel(weekCnt, ButtonPanel.BTN_JBUTTON, 
												ButtonPanel.LAYOUT_GRID, true);
			if ( getVgap() != -1 ) {
				GridLayout grid = (GridLayout)weekCountPanel.getLayout();
				grid.setVgap(getVgap());
			}
			if ( getHgap() != -1 ) {
				GridLayout grid = (GridLayout)weekCountPanel.getLayout();
				grid.setHgap(getHgap());
			}
			for ( int i = 0; i < cnt; i++ ) {
				(weekCountPanel.getButton(weekCnt[i])).setSelected(false);
			}
			// RELATIVE makes the week column next-to-last in its row, so the calendar, placed with
			// REMAINDER, sits to its right.
			c.gridwidth = GridBagConstraints.RELATIVE;
			c.weightx = r1;
			c.weighty = r2;
			layout.setConstraints(weekCountPanel, c);
			add(weekCountPanel);
			weekCountPanel.addButtonActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					AbstractButton button = (AbstractButton)e.getSource();
					// A JToggleButton has already flipped itself on the click, so this flip
					// cancels that before updateWeekCount flips the button once more. A JButton is
					// flipped only there.
					if ( isUpdateFlag() ) {
						if ( !(button instanceof JButton) ) {
							button.setSelected(!(button.isSelected()));
						}
						updateWeekCount(Integer.parseInt(e.getActionCommand()));
					} else {
						// Without the update flag no days change, and a JButton's selected state
						// is flipped by hand to mirror what a toggle click does.
						if ( button instanceof JButton ) {
							button.setSelected(!(button.isSelected()));
						}
					}
					if ( weekCountPanelListener != null ) {
						weekCountPanelListener.actionPerformed(e);
					}
				}
			});
		}
		
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = r2;
		c.weighty = r2;
		layout.setConstraints(calendar, c);
		add(calendar);

		// Removing before adding keeps this panel registered only once on the calendar when make()
		// runs repeatedly.
		calendar.removeCalendarListener(this);
		calendar.addCalendarListener(this);
	}

	public void setHgap(int hgap) {
		calendar.setHgap(hgap);
	}

	public void setVgap(int vgap) {
		calendar.setVgap(vgap);
	}
	
	public int getHgap() {
		return calendar.getHgap();
	}
	
	public int getVgap() {
		return calendar.getVgap();
	}
	
	public void setUpdateFlag(boolean changeFlag) {
		calendar.setUpdateFlag(changeFlag);
	}
	
	public boolean isUpdateFlag() {
		return calendar.isUpdateFlag();
	}
	
	@Override
	public void calendarSelected(CalendarEvent e) {
		// EventListenerList stores class/listener pairs, so the loop steps by two from the end and
		// notifies the most recently added listener first.
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i] == CalendarListener.class) {
				((CalendarListener)listeners[i + 1]).calendarSelected(e);
			}
		}
	}


	public ButtonPanel getWeekPanel() { return weekPanel; }
	
	public ButtonPanel getWeekCountPanel() { return weekCountPanel; }
	
	public MonthlyCalendar getCalendar() { return calendar; }

	public void setType(int type) { this.type = type; }
	
	public int getType() { return type; }

	public synchronized void addCalendarListener(CalendarListener l) {
	    listenerList.add(CalendarListener.class, l);
	}
	
	public synchronized void removeCalendarListener(CalendarListener l) {
	    listenerList.remove(CalendarListener.class, l);
	}

	public void addWeekPanelActionListener(ActionListener weekPanelListener) {
		this.weekPanelListener = weekPanelListener;
	}
	
	public void removeWeekPanelActionListener() { 
		weekPanelListener = null; 
	}
	
	public void addWeekCountPanelActionListener(ActionListener weekCountPanelListener) {
		this.weekCountPanelListener = weekCountPanelListener;
	}
	
	public void removeWeekCountPanelActionListener() { 
		weekCountPanelListener = null; 
	}

	/**
	 * weekCount is 1-based to match the button labels, so button weekCount-1 is used. This needs
	 * make() to have built the week-number bar.
	 */
	public void updateWeekCount(int weekCount){
		CalendarDayPanel[] panel = 
				getCalendar().getWeekCountOfCalendarDayPanel(weekCount);
		int len = panel.length;
		AbstractButton westB = weekCountPanel.getButton(weekCount-1);
		if ( isUpdateFlag() ) {
			westB.setSelected(!(westB.isSelected()));
			boolean selected = westB.isSelected();
			// Every day in the row takes the button's new state and the calendar's matching
			// selected or normal colours, so the days follow the bar button.
			for ( int i = 0; i < len; i++ ) {
				panel[i].setSelected(selected);
				if ( selected ) {
					panel[i].getButton().setForeground(calendar.getSelectedForeColor());
					panel[i].getButton().setBackground(calendar.getSelectedBackColor());
				}else {
					panel[i].getButton().setForeground(calendar.getForeColor());
					panel[i].getButton().setBackground(calendar.getBackColor());
				}
			}
		} else {
			if ( westB instanceof JButton ) {
				westB.setSelected(!(westB.isSelected()));
			}
		}
	}

	public void updateWeek(int week) {
		// week runs from 1 for Sunday to 7 for Saturday, as produced by _ButtonActionListener, and
		// maps to button week-1.
		CalendarDayPanel[] panel = calendar.getWeekOfCalendarDayPanel(week);
		int len = panel.length;
		AbstractButton button = weekPanel.getButton(week-1);
		if ( isUpdateFlag() ) {
			button.setSelected(!(button.isSelected()));
			boolean selected = button.isSelected();
			for ( int i = 0; i < len; i++ ) {
				panel[i].setSelected(selected);
				if ( selected ) {
					panel[i].getButton().setForeground(calendar.getSelectedForeColor());
					panel[i].getButton().setBackground(calendar.getSelectedBackColor());
				}else {
					panel[i].getButton().setForeground(calendar.getForeColor());
					panel[i].getButton().setBackground(calendar.getBackColor());
				}
			}
		} else {
			if ( button instanceof JButton ) {
				button.setSelected(!(button.isSelected()));
			}
		}
		
	}

	
    /**
     * Maps a weekday label back to its number by comparing it with the resource strings used to
     * build the bar; any label that matches none of the first six counts as 7.
     */
    class _ButtonActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			int day;
			String command = e.getActionCommand();
			// day of week, 1 = Sunday through 7 = Saturday
			if (command.equals(FrRes.getString("swing", "SUNDAY"))){
				day = 1;
			}else if (command.equals(FrRes.getString("swing", "MONDAY"))){
				day = 2;
			}else if (command.equals(FrRes.getString("swing", "TUESDAY"))){
				day = 3;
			}else if (command.equals(FrRes.getString("swing", "WEDNESDAY"))){
				day = 4;
			}else if (command.equals(FrRes.getString("swing", "THURSDAY"))){
				day = 5;
			}else if (command.equals(FrRes.getString("swing", "FRIDAY"))){
				day = 6;
			}else {
				day = 7;
			}

			AbstractButton button = (AbstractButton)e.getSource();
			if ( isUpdateFlag() ) {
				if ( !(button instanceof JButton) ) {
					button.setSelected(!(button.isSelected()));
				}
				updateWeek(day);
			} else {
				if ( button instanceof JButton ) {
					button.setSelected(!(button.isSelected()));
				}
			}
			if ( weekPanelListener != null ) {
				weekPanelListener.actionPerformed(e);
			}
		}
    }
	
}
