/*
 * Toolbar filled once with buttons, either created from label strings or taken as given, and then
 * reached by position through the toolbar's component list. count fixes how many components the
 * loops visit, so the loops do not cover components added later.
 */
package vic.jplan.swing;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JToolBar;

public class ButtonToolBar extends JToolBar{
	
	private static ButtonToolBar instance;
	private int count;

	public ButtonToolBar(String[] str){
		_ButtonToolBar(str);
	}
	
	public ButtonToolBar(JButton[] btn){
		_ButtonToolBar(btn);
	}
	
	/**
	 * Picks strings or buttons by the type of the first element, so the array must be non-empty
	 * and hold only one kind; every call also stores this toolbar in the static instance field.
	 */
	private void _ButtonToolBar(Object[] obj){
		instance = this;
		count = obj.length;
		JButton[] btn = new JButton[count];
		if(obj[0] instanceof String){
			for(int i=0;i<count;i++){
				btn[i] = new JButton((String)obj[i]);
			}
		}else{
			for(int i=0;i<count;i++){
				btn[i] = (JButton)obj[i];
			}
		}
		for(int i=0;i<count;i++){
			this.add(btn[i]);
		}
	}
	

	public int count(){
		return count;
	}
	
	public JButton getButton(int index){
		return (JButton)getComponentAtIndex(index);
	}
	
	public int getButtonIndex(JButton btn){
		return getComponentIndex(btn);
	}
	
	/**
	 * Returns the first button whose text equals text, or null when none does.
	 */
	public JButton getButton(String text){
		JButton btn = null;
		for(int i=0;i<count;i++){
			btn = (JButton)getComponentAtIndex(i);
			if(btn.getText().equals(text)){
				return btn;
			}
		}
		return null;
	}
	

	public void changeButtonEnabled(int index){
		ComponentEnabled.changeCompEnabled((JButton)getComponentAtIndex(index));	
	}
	
	public boolean isButtonEnabled(int index){
		return ComponentEnabled.isCompEnabled((JButton)getComponentAtIndex(index));
	}
	
	public void setButtonEnabled(int index,boolean bool){
		ComponentEnabled.setCompEnabled((JButton)getComponentAtIndex(index),bool);	
	}
	
	public void setAllButtonsEnabled(boolean bool){
		for(int i=0;i<count;i++){
			ComponentEnabled.setCompEnabled((JButton)getComponentAtIndex(i),bool);	
		}
	}
	
	
	public void addButtonActionListener(JButton btn,ActionListener listener){
		btn.addActionListener(listener);
	}
	
	public void addButtonActionListener(int index,ActionListener listener){
		addButtonActionListener(getButton(index),listener);
	}
	
	/**
	 * Every button gets the same listener instance.
	 */
	public void addAllButtonsActionListener(ActionListener listener){
		for(int i=0;i<count;i++){
			addButtonActionListener(i,listener);
		}
	}
	
	private static ButtonToolBar sharedInstance(){
		return instance;
	}

}
