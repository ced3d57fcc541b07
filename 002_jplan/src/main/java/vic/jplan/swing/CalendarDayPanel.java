/*
 * Panel that shows one day number on a button in the center, with an optional component below it.
 * kind chooses a JButton or a JToggleButton. The selected state is read and written either as a
 * boolean or as the status strings SELECTED and UNSELECTED.
 */
package vic.jplan.swing;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class CalendarDayPanel extends JPanel{
	
	private AbstractButton button;
	private JComponent component;
	private int kind;
	public static int JBUTTON = 1;
	public static int JTOGGLEBUTTON = 0;
	public static String SELECTED = "1";
	public static String UNSELECTED = "0";
	
	/**
	 * Leaves button and component null, so the button methods need a panel built by another
	 * constructor.
	 */
	public CalendarDayPanel(){
		button = null;
		component = null;	
	}
	
	public CalendarDayPanel(int day){
		this(day,UNSELECTED,JBUTTON);
	}
	
	public CalendarDayPanel(int day,int kind){
		this(day,UNSELECTED,kind);
	}
	
	public CalendarDayPanel(int day,String status){
		this(day,status,null,JBUTTON);
	}
	
	public CalendarDayPanel(int day,String status,int kind){
		this(day,status,null,kind);
	}
	
	public CalendarDayPanel(int day,JComponent component){
		this(day,UNSELECTED,component,JBUTTON);
	}
	
	public CalendarDayPanel(int day,JComponent component,int kind){
		this(day,UNSELECTED,component,kind);
	}
	
	public CalendarDayPanel(int day,String status,JComponent component){
		this(day,status,component,JBUTTON);
	}
	
	/**
	 * Every other constructor ends here; a missing status defaults to UNSELECTED and a missing
	 * kind to JBUTTON.
	 */
	public CalendarDayPanel(int day,String status,JComponent component,int kind){
		this.component = component;
		this.kind = kind;
		this.setLayout(new BorderLayout());
		// Any kind other than JBUTTON, not only JTOGGLEBUTTON, yields a toggle button.
		if(kind==JBUTTON) button = new JButton(String.valueOf(day));
		else button = new JToggleButton(String.valueOf(day));
		// Zero margins leave the button no padding around the day number.
		button.setMargin(new Insets(0,0,0,0));
		if(status.equals(SELECTED)) button.setSelected(true);
		else button.setSelected(false);
		this.add(button,BorderLayout.CENTER);
		if(component!=null)this.add(component,BorderLayout.SOUTH);
	}
	
	public int getKind(){
		return kind;
	}
	
	public void setSelected(boolean bool){
		button.setSelected(bool);
	}
	
	public boolean isSelected(){
		return button.isSelected();	
	}
	
	/**
	 * Only the exact string SELECTED selects the button; any other string clears the selection.
	 */
	public void setStatus(String sts){
		if(sts.equals(SELECTED)) button.setSelected(true);
		else button.setSelected(false);	
	}
	
	/**
	 * Inverse of setStatus, so a status string round-trips through these two methods.
	 */
	public String getStatus(){
		if(button.isSelected()) return SELECTED;
		return UNSELECTED;
	}
	
	public AbstractButton getButton(){
		return button;	
	}
	
	public JComponent getComponent(){
		return component;
	}
	
	public void setButtonEnabled(boolean bool){
		button.setEnabled(bool);	
	}
	
	public void addButtonsActionListener(ActionListener listener){
		button.addActionListener(listener);
	}
	
	public String toString(){
		return "Button  = " + button.getText() +
			" Button IsSelected = " + button.isSelected() +
			" Button IsEnabled = " + button.isEnabled();
	}
	
}
