/*
 * Panel that builds one button per label, as a JButton, a JMenuItem or a JToggleButton, and then
 * finds the buttons by index or by label text. Index lookups go straight into the array, while
 * label lookups scan for the first button whose text equals the label. Enabling goes through
 * ComponentEnabled, for one button or for all of them. A listener can be attached to every button
 * at once.
 */
package vic.jplan.swing;

import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public class ButtonPanel extends JPanel{
	
	private AbstractButton[] buttons;
	
	/**
	 * The BTN_ values pick the button class, and the LAYOUT_ values pick a grid or the panel's
	 * default layout.
	 */
	public static final int BTN_JBUTTON = 10;
	public static final int BTN_JMENUITEM = 20;
	public static final int BTN_JTOGGLEBUTTON = 30;
	public static final int LAYOUT_FLOW = 0;
	public static final int LAYOUT_GRID = 1;
	
	public ButtonPanel(String[] str){
		this(str,BTN_JBUTTON,LAYOUT_FLOW,false);
	}
	
	public ButtonPanel(String[] str,Icon[] icon){
		this(str,icon,BTN_JBUTTON,LAYOUT_FLOW,false);
	}
	
	public ButtonPanel(String[] str,int btnKnd,int layoutKnd,boolean isVertical){
		this(str,null,btnKnd,layoutKnd,isVertical);
	}
	
	/**
	 * With LAYOUT_GRID the buttons form one column when vertical and one row otherwise; any other
	 * layout value keeps JPanel's default FlowLayout.
	 */
	public ButtonPanel(String[] str,Icon[] icon,int btnKnd,int layoutKnd,boolean isVertical){
		int strCnt = str.length;
		if(layoutKnd==LAYOUT_GRID){
			if(isVertical) this.setLayout(new GridLayout(strCnt,1));
			else this.setLayout(new GridLayout(1,strCnt));	
		}
		
		switch(btnKnd){
			case BTN_JBUTTON:
				buttons = new JButton[strCnt];
				for(int i=0;i<strCnt;i++){
					buttons[i] = new JButton(str[i]);
					this.add(buttons[i]);
				}
				break;
			case BTN_JMENUITEM:
				buttons = new JMenuItem[strCnt];
				for(int i=0;i<strCnt;i++){
					buttons[i] = new JMenuItem(str[i]);
					this.add(buttons[i]);
				}
				break;
			case BTN_JTOGGLEBUTTON:
				buttons = new JToggleButton[strCnt];
				for(int i=0;i<strCnt;i++){
					buttons[i] = new JToggleButton(str[i]);
					this.add(buttons[i]);	
				}
				break;
		}
		
		// icon must hold at least as many entries as str; each label is centered under its icon.
		if(icon!=null){
			for(int i=0;i<strCnt;i++){
				buttons[i].setIcon(icon[i]);
				buttons[i].setHorizontalTextPosition(SwingConstants.CENTER);
				buttons[i].setVerticalTextPosition(SwingConstants.BOTTOM);
			}
		}
	}
	
	public AbstractButton getButton(String text){
		return buttons[getButtonIndex(text)];
	}
	
	public AbstractButton getButton(int index){
		return buttons[index];
	}
	
	/**
	 * Only reads the text, so button must be an AbstractButton.
	 */
	public String getButtonText(Object button){
		return ((AbstractButton)button).getText();
	}
	
	/**
	 * Resolves through the button's text, so when labels are duplicated the index of the first
	 * matching button is returned.
	 */
	public int getButtonIndex(Object button){
		return getButtonIndex(((AbstractButton)button).getText());
	}
	
	public boolean isButtonEnabled(String text){
		return ComponentEnabled.isCompEnabled(buttons[getButtonIndex(text)]);
	}
	
	public boolean isButtonEnabled(int index){
		return ComponentEnabled.isCompEnabled(buttons[index]);
	}
	
	public void setButtonEnabled(String text,boolean bool){
		ComponentEnabled.setCompEnabled(buttons[getButtonIndex(text)],bool);	
	}
	
	public void setButtonEnabled(int index,boolean bool){
		ComponentEnabled.setCompEnabled(buttons[index],bool);	
	}
	
	public void changeButtonEnabled(String text){
		ComponentEnabled.changeCompEnabled(buttons[getButtonIndex(text)]);	
	}
	
	public void changeButtonEnabled(int index){
		ComponentEnabled.changeCompEnabled(buttons[index]);	
	}
	
	public void setButtonEnabled(boolean bool){
		setAllButtonsEnabled(bool);	
	}
	
	public void setAllButtonsEnabled(boolean bool){
		int buttonCnt = buttons.length;
		for(int i=0;i<buttonCnt;i++){
			ComponentEnabled.setCompEnabled(buttons[i],bool);	
		}	
	}
	
	
	public void addButtonActionListener(ActionListener listener){
		addAllButtonsActionListener(listener);
	}
	
	public void addAllButtonsActionListener(ActionListener listener){
		int buttonCnt = buttons.length;
		for(int i=0;i<buttonCnt;i++){
			buttons[i].addActionListener(listener);
		}
	}
	
	/**
	 * Item listeners fire on selection changes, which matters for the JToggleButton kind.
	 */
	public void addAllButtonsItemListener(ItemListener listener){
		int buttonCnt = buttons.length;
		for(int i=0;i<buttonCnt;i++){
			buttons[i].addItemListener(listener);
		}
	}
	
	
	/**
	 * Returns -1 when no label matches; the public methods index the array with this result
	 * directly, so they need a label that exists.
	 */
	private int getButtonIndex(String text){
		int buttonCnt = buttons.length;
		for(int i=0;i<buttonCnt;i++){
			if(buttons[i].getText().equals(text)) return i;	
		}
		return -1;
	}
}
