/*
 * Shows one month as a seven-column grid of day panels, Sunday first, and reports clicks on them
 * as CalendarEvents. Callers configure it through the setters (date, per-day status, per-day
 * components, button kind, colors, gaps) and then call make, which rebuilds every child. Until
 * make runs, the day-indexed methods fail on the null panel array and the loops over daysOfMonth
 * do nothing. make also registers this object on each day's buttons, so actionPerformed updates
 * the clicked day and forwards the event to the listeners. A single shared Calendar is reset by
 * each date computation.
 */
package vic.jplan.swing;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jplan.swing.event.CalendarEvent;
import vic.jplan.swing.event.CalendarListener;
import vic.jplan.util.StringObject;

public class MonthlyCalendar extends JPanel implements ActionListener {

	public static int JBUTTON = CalendarDayPanel.JBUTTON;
	public static int JTOGGLEBUTTON = CalendarDayPanel.JTOGGLEBUTTON;
	public static String SELECTED = CalendarDayPanel.SELECTED;
	public static String UNSELECTED = CalendarDayPanel.UNSELECTED;

	private CalendarDayPanel[] dayPanel; //CalendarDayPanelの配列
	private int year;
	private int month;
	/**
	 * Shared scratch calendar. make, getDaysOfMonth, getWeekCount and the weekday helpers each
	 * call set on it, so its value holds only until the next of these calls.
	 */
	Calendar calendar=Calendar.getInstance();
	private int daysOfMonth;
	private int weekCnt;
	private JComponent[] component;
	/**
	 * One character per day, read by make with substring(i, i+1), so it must be at least as long
	 * as the month. When it is null, each day is built without a status.
	 */
	private String status=null;
	private int kind=CalendarDayPanel.JTOGGLEBUTTON;
	private Color foreColor=null;
	private Color backColor=null;
	private Color selectedForeColor=null;
	private Color selectedBackColor=null;
	/**
	 * Every color setter sets this flag. While it is true, actionPerformed reapplies the colors to
	 * the clicked day.
	 */
	private boolean changeFlag=false;
	/**
	 * -1 means unset, which keeps GridLayout's own gap.
	 */
	private int hgap=-1;
	private int vgap=-1;

	public MonthlyCalendar(){
		// Calendar.MONTH is zero-based, and month is zero-based everywhere in this class; only the
		// event date string adds one.
		this(Calendar.getInstance().get(Calendar.YEAR),Calendar.getInstance().get(Calendar.MONTH));
	}

	/**
	 * Only stores the date; nothing is shown until make is called.
	 */
	public MonthlyCalendar(int year,int month){
		this.year=year;
		this.month=month;
	}

	public void setStatus(String status){
		this.status=status;
	}

	/**
	 * Appends SELECTED for true and UNSELECTED for false, so element 0 becomes the entry for day
	 * 1.
	 */
	public void setStatus(boolean[] b){
		this.status="";
		int len=b.length;
		for(int i=0;i<len;i++){
			if(b[i]){
				status+=CalendarDayPanel.SELECTED;
			}
			else{
				status+=CalendarDayPanel.UNSELECTED;
			}
		}
	}

	public void setComponent(JComponent[] component){
		this.component=component;
	}

	public JComponent[] getComponent(){
		return component;
	}

	/**
	 * Takes effect only at the next make.
	 */
	public void setDate(int year,int month){
		this.year=year;
		this.month=month;
	}

	public void setKind(int kind){
		this.kind=kind;
	}

	public int getKind(){
		return kind;
	}

	/**
	 * The color setters do not repaint panels that already exist. The new colors apply at the next
	 * make, at the next recolor in actionPerformed, or in updateColor.
	 */
	public void setForeColor(Color foreColor){
		this.foreColor=foreColor;
		changeFlag=true;
	}

	public void setBackColor(Color backColor){
		this.backColor=backColor;
		changeFlag=true;
	}

	public Color getForeColor(){
		return foreColor;
	}

	public Color getBackColor(){
		return backColor;
	}

	public void setSelectedForeColor(Color selectedForeColor){
		this.selectedForeColor=selectedForeColor;
		changeFlag=true;
	}

	public void setSelectedBackColor(Color selectedBackColor){
		this.selectedBackColor=selectedBackColor;
		changeFlag=true;
	}

	public Color getSelectedForeColor(){
		return selectedForeColor;
	}

	public Color getSelectedBackColor(){
		return selectedBackColor;
	}

	public int getYear(){
		return year;
	}

	public int getMonth(){
		return month;
	}

	public void removeAllCalendarDayPanel(){
		// Removes every child, including the blank filler labels, but leaves the dayPanel array
		// and daysOfMonth unchanged.
		super.removeAll();
	}

	public void make(){
		removeAllCalendarDayPanel();
		// This must be set before getWeekCount, because WEEK_OF_MONTH depends on the first day of
		// the week.
		calendar.setFirstDayOfWeek(Calendar.SUNDAY);
		// daysOfMonth must be known before getWeekCount, which moves the calendar to the month's
		// last day.
		daysOfMonth=getDaysOfMonth();
		weekCnt=getWeekCount();

		// Zero rows lets the grid add rows as needed, with seven columns, one per weekday.
		GridLayout gl=new GridLayout(0,7);
		if(hgap!=-1){
			gl.setHgap(hgap);
		}
		if(vgap!=-1){
			gl.setVgap(vgap);
		}
		setLayout(gl);

		dayPanel=new CalendarDayPanel[daysOfMonth];

		calendar.set(year ,month,1);

		// Turns the weekday of day 1 into the number of blank cells placed before it, from Sunday
		// 0 to Saturday 6. A month starting on Wednesday gets three blanks, so day 1 lands in the
		// fourth column.
		int youbi=calendar.get(Calendar.DAY_OF_WEEK);
		int cnt=0;
		switch(youbi){
			case Calendar.SUNDAY:
				cnt =0;
				break;
			case Calendar.MONDAY:
				cnt =1;
				break;
			case Calendar.TUESDAY:
				cnt =2;
				break;
			case Calendar.WEDNESDAY:
				cnt =3;
				break;
			case Calendar.THURSDAY:
				cnt =4;
				break;
			case Calendar.FRIDAY:
				cnt =5;
				break;
			case Calendar.SATURDAY:
				cnt =6;
				break;
		}

		for(int i=0;i<cnt;i++){
			add(new JLabel(""));
		}

		// Each branch passes whatever is present. A status gives day i its i-th character, and a
		// component array gives it component[i], so that array needs at least daysOfMonth entries.
		if(component!=null && status!=null){
			for(int i=0;i<daysOfMonth;i++){
				dayPanel[i]=new CalendarDayPanel(i+1,status.substring(i,i+1),component[i],kind);
				add(dayPanel[i]);
			}
		}
		else if(component==null && status!=null){

			for(int i=0;i<daysOfMonth;i++){
				dayPanel[i]=new CalendarDayPanel(i+1,status.substring(i,i+1),kind);
				add(dayPanel[i]);
			}
		}
		else if(component!=null && status==null){
			for(int i=0;i<daysOfMonth;i++){
				dayPanel[i]=new CalendarDayPanel(i+1,component[i],kind);
				add(dayPanel[i]);
			}
		}
		else if(component==null && status==null){
			for(int i=0;i<daysOfMonth;i++){
				dayPanel[i]=new CalendarDayPanel(i+1,kind);
				add(dayPanel[i]);
			}
		}

		// Pads the grid to 42 cells, six rows of seven. A 31-day month starting on Saturday fills
		// 6 + 31 = 37 cells and gets 5 trailing blanks; that is the largest case, so the count is
		// never negative.
		cnt=42-daysOfMonth-cnt;

		for(int i=0;i<cnt;i++){
			add(new JLabel(""));
		}

		// Missing colors default to day 1's current colors and are stored in the fields, so later
		// make calls keep them. Selected and unselected days then look the same until a selected
		// color is set.
		if(foreColor==null){
			foreColor=dayPanel[0].getForeground();
		}
		if(backColor==null){
			backColor=dayPanel[0].getBackground();
		}

		if(selectedForeColor==null){
			selectedForeColor=dayPanel[0].getForeground();
		}
		if(selectedBackColor==null){
			selectedBackColor=dayPanel[0].getBackground();
		}

		// Each panel is colored and wired to this listener; a later make wires the new panels it
		// creates.
		for(int i=0;i<daysOfMonth;i++){
			setDefaultColor(dayPanel[i]);
			dayPanel[i].addButtonsActionListener(this);
		}
	}

	public void setHgap(int hgap){
		this.hgap=hgap;
	}

	public void setVgap(int vgap){
		this.vgap=vgap;
	}

	public int getHgap(){
		return hgap;
	}

	public int getVgap(){
		return vgap;
	}

	/**
	 * Before make, daysOfMonth is 0, so this does nothing.
	 */
	public void setAllEnebled(boolean enable){
		for(int i=0;i<daysOfMonth;i++){
			dayPanel[i].setButtonEnabled(enable);
		}

	}

	protected void setUpdateFlag(boolean changeFlag){
		this.changeFlag=changeFlag;
	}

	protected boolean isUpdateFlag(){
		return changeFlag;
	}

	/**
	 * The action command is parsed as the day number. For command "7" it selects dayPanel[6] and
	 * builds the date from the year, followed by the concatForward results for month+1 and "7",
	 * each with width 2 and "0".
	 */
	public void actionPerformed(ActionEvent e){
		String command=e.getActionCommand();
		Object obj=e.getSource();

		CalendarDayPanel panel=null;

		String date=String.valueOf(year)+StringObject.concatForward(String.valueOf(month+1),2,"0")+StringObject.concatForward(command,2,"0");
	
		panel=getCalendarDayPanel(Integer.parseInt(command));

		// A plain JButton keeps no selected state by itself, so the code flips it here; a
		// JToggleButton toggles itself. Colors are reapplied only after a color setter has set
		// changeFlag.
		if(changeFlag){

			if(panel.getButton() instanceof JButton){
				panel.getButton().setSelected(!panel.getButton().isSelected());
			}

			setDefaultColor(panel);
		}
		else{
			if(panel.getButton() instanceof JButton){
				panel.getButton().setSelected(!panel.getButton().isSelected());
			}
		}

		// The event carries the clicked panel's component, the original ActionEvent and the date
		// string.
		fireCalendarSelected(new CalendarEvent(panel.getComponent(),e,date));
	}

	protected void fireCalendarSelected(CalendarEvent e) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==CalendarListener.class) {
                ((CalendarListener)listeners[i+1]).calendarSelected(e);
            }
        }
    }

	/**
	 * Listeners are kept in JComponent's listenerList, which fireCalendarSelected walks.
	 */
	public synchronized void addCalendarListener(CalendarListener l) {
        listenerList.add(CalendarListener.class, l);
    }

    /**
     * レシーバから CalendarListener を削除します
     */
    public synchronized void removeCalendarListener(CalendarListener l) {
        listenerList.remove(CalendarListener.class, l);
    }

	/**
	 * Picks the normal or the selected color pair from the panel's isSelected, and sets only the
	 * colors that are non-null; a null leaves the button's existing color in place.
	 */
	protected void setDefaultColor(CalendarDayPanel dayPanel){
			AbstractButton button=dayPanel.getButton();
			if(!dayPanel.isSelected()){
				if(foreColor!=null){
					button.setForeground(foreColor);
				}
				if(backColor!=null){
					button.setBackground(backColor);
				}
			}
			else{
				if(selectedForeColor!=null){
					button.setForeground(selectedForeColor);
				}
				if(selectedBackColor!=null){
					button.setBackground(selectedBackColor);
				}
			}
	}

	/**
	 * Takes day 1 of the month and rolls the date back by one, which wraps within that month to
	 * its last day without changing month or year; in February of a leap year, 1 rolls back to 29.
	 * December is replaced by January of the next year, which also has 31 days, so the result is
	 * the same.
	 */
	public int getDaysOfMonth(){
		int y=year;
		int m=month;
		if (m==Calendar.DECEMBER){
			++y;
			m=Calendar.JANUARY;
		}

		calendar.set(y ,m,1);
		calendar.roll(Calendar.DATE,false);
		return calendar.get(Calendar.DATE);
	}

	/**
	 * WEEK_OF_MONTH of the last day is the number of week rows the month spans with Sunday first;
	 * a 31-day month starting on Sunday gives 5.
	 */
	protected int getWeekCount(){
		calendar.set(year ,month,daysOfMonth);
		return calendar.get(Calendar.WEEK_OF_MONTH);
	}

	/**
	 * Returns, as decimal strings, the day numbers whose WEEK_OF_MONTH equals weekCnt;
	 * getWeekCountOfCalendarDayPanel parses them back into indexes.
	 */
	protected Vector getWeekCountOfDay(int weekCnt){
		Vector v = new Vector();
		int dayCnt=daysOfMonth;
		for(int i=0;i < dayCnt;i++){
			calendar.set(year,month,i+1);
			int weekOfMonth=calendar.get(Calendar.WEEK_OF_MONTH);
			if(weekOfMonth==weekCnt)	v.addElement(String.valueOf(i+1));
		}
		return v;
	}

	/**
	 * week is a Calendar.DAY_OF_WEEK value such as Calendar.SUNDAY, not a zero-based column.
	 */
	protected Vector getWeekOfDay(int week){
		Vector v = new Vector();
		int dayCnt=daysOfMonth;
		for(int i=0;i < dayCnt;i++){
			calendar.set(year,month,i+1);
			int day=calendar.get(Calendar.DAY_OF_WEEK);
			if(day==week)	v.addElement(String.valueOf(i+1));
		}
		return v;
	}

	public CalendarDayPanel[] getWeekCountOfCalendarDayPanel(int weekCnt){
		Vector days=getWeekCountOfDay(weekCnt);
		int size=days.size();
		CalendarDayPanel[] panel=new CalendarDayPanel[size];

		for(int i=0;i<size;i++){
			// Day numbers are one-based, so one is subtracted to index dayPanel.
			panel[i]=dayPanel[Integer.parseInt((String)days.elementAt(i))-1];
		}
		return panel;
	}

	public CalendarDayPanel[] getWeekOfCalendarDayPanel(int week){
		Vector days=getWeekOfDay(week);
		int size=days.size();
		CalendarDayPanel[] panel=new CalendarDayPanel[size];

		for(int i=0;i<size;i++){
			panel[i]=dayPanel[Integer.parseInt((String)days.elementAt(i))-1];
		}
		return panel;
	}

	public CalendarDayPanel[] getAllCalendarDayPanel(){
		return dayPanel;
	}

	public CalendarDayPanel getCalendarDayPanel(int day){
		// day is one-based, from 1 to the month's length. Other values throw
		// ArrayIndexOutOfBoundsException, and any call before make throws NullPointerException;
		// isSelected, setStatus and setSelected follow the same rule.
		return dayPanel[day-1];
	}

	public boolean[] getAllDaysIsSelected(){
		// Any character other than UNSELECTED counts as selected.
		String status=getAllDaysStatus();
		int len=status.length();
		boolean[] b = new boolean[len];
		for(int i=0;i<len;i++){
			if(status.substring(i,i+1).equals(CalendarDayPanel.UNSELECTED)){
				b[i]=false;
			}
			else{
				b[i]=true;
			}
		}
		return b;
	}

	public String getAllDaysStatus(){
		String status="";
		for(int i=0;i<daysOfMonth;i++){
			// Joins each panel's status in day order, the same layout that setStatus(String)
			// expects.
			status+=dayPanel[i].getStatus();
		}
		return status;
	}

	public Vector getSelectedDaysPanel(){
		Vector v=new Vector();
		for(int i=0;i<daysOfMonth;i++){
			if(dayPanel[i].isSelected()){
				v.addElement(dayPanel[i]);
			}
		}
		return v;
	}

	public Vector getUnSelectedDaysPanel(){
		Vector v=new Vector();
		for(int i=0;i<daysOfMonth;i++){
			if(!(dayPanel[i].isSelected())){
				v.addElement(dayPanel[i]);
			}
		}
		return v;
	}

	public boolean isSelected(int day){
		return dayPanel[day-1].isSelected();
	}

	public void setStatus(int day,String staus){
		dayPanel[day-1].setStatus(staus);
	}

	public void setSelected(int day,boolean staus){
		dayPanel[day-1].setSelected(staus);
	}

	/**
	 * Unlike the color setters, this recolors every day at once, reading one character per day
	 * from status.
	 */
	public void updateColor(String status){
		for(int i=0;i<daysOfMonth;i++){
			dayPanel[i].setStatus(status.substring(i,i+1));
			setDefaultColor(dayPanel[i]);
		}
	}

	public void updateColor(boolean[] status){
		for(int i=0;i<daysOfMonth;i++){
			dayPanel[i].setSelected(status[i]);
			setDefaultColor(dayPanel[i]);
		}
	}
}
