/*
 * Thin front end over JOptionPane.showOptionDialog for message and option dialogs. Static
 * overloads take the parent and title on each call, while instance overloads use the parent and
 * title fixed at construction. All of them end in _showOptionDialog, which substitutes the default
 * title for a null or empty one and picks the initially focused button. Overloads with a
 * defaultIndex first build English Yes/No/Cancel/OK labels in _makeUserButtons, which returns them
 * through two static fields that the caller reads straight afterwards. Overloads with an optMsg
 * stack it above the content through _makeObjectPanel.
 */
package vic.jplan.swing;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class OptPane extends JOptionPane {
	private Component parent;
	private String dialogTitle;
	/**
	 * Hold the results of the latest _makeUserButtons call, which the next call overwrites;
	 * callers therefore copy them into locals at once.
	 */
	private static String[] stUserButtons;
	private static int stDefaultIndex;
	
	/**
	 * Fallback title for any dialog opened with a null or empty title.
	 */
	private static String DIALOG_TITLE = "J-FT(TEMP)";
	
	public OptPane(Component parent){
		this(parent, DIALOG_TITLE);
	}
	
	public OptPane(Component parent, String dialogTitle){
		this.parent = parent;
		this.dialogTitle = dialogTitle;
	}

		
	public static void showMessage(Component parent, Object arg0, String title, int type){
		showMessage(parent, arg0, title, type, null);
	}
	
	
	/**
	 * With no user buttons, _showOptionDialog ignores the YES_OPTION index, and JOptionPane shows
	 * its standard single button for DEFAULT_OPTION.
	 */
	public static void showMessage(Component parent, Object arg0, String title, int type, Icon icon){
		_showOptionDialog(parent, arg0, title,
				JOptionPane.DEFAULT_OPTION, type, icon,
				null, JOptionPane.YES_OPTION);
	}
	
	
	public void showMessage(Object arg0, int type){
		showMessage(arg0, type, null);
	}
	
	
	public void showMessage(Object arg0, int type, Icon icon){
		_showOptionDialog(parent, arg0, dialogTitle,
				JOptionPane.DEFAULT_OPTION, type, icon,
				null, JOptionPane.YES_OPTION);
	}

	/**
	 * The optMsg overloads differ from the plain ones only by first merging optMsg and obj into
	 * one panel, so obj must then be a Component.
	 */
	public static int showObject(Component parent, JComponent optMsg, Object obj,
								 String title, int show_type, int msg_type){
		return showObject(parent, _makeObjectPanel(optMsg, obj), 
							title, show_type, msg_type, null);
	}

	public static int showObject(Component parent, JComponent optMsg, Object obj,
								 String title, int show_type, int msg_type, Icon icon){
		return showObject(parent, optMsg, obj, title, show_type, msg_type, icon, null, 0);
	}
	
	public static int showObject(Component parent, JComponent optMsg, Object obj,
								 String title, int show_type, int msg_type, Icon icon, String[] userButtons, int default_value){
		return showObject(parent, _makeObjectPanel(optMsg, obj), 
							title, show_type, msg_type, icon, userButtons, default_value);
	}

	public int showObject(JComponent optMsg, Object obj, int show_type, int msg_type){
		return showObject(_makeObjectPanel(optMsg, obj), show_type, msg_type, null);
	}
	
	
	public int showObject(JComponent optMsg, Object obj, int show_type, int msg_type, Icon icon){
		return showObject(optMsg, obj, show_type, msg_type, icon, null, 0);
	}
	
	public int showObject(JComponent optMsg, Object obj, int show_type, int msg_type, Icon icon, String[] userButtons, int default_value){
		return showObject(_makeObjectPanel(optMsg, obj), show_type, msg_type, icon, userButtons, default_value);
	}


	
	
	/**
	 * In the defaultIndex overloads the index sits between show_type and msg_type, whereas the
	 * user-button overloads put the initial index last. Swapping them still compiles because all
	 * of them are int.
	 */
	public static int showObject(Component parent, JComponent optMsg, Object obj, String title,
								 int show_type, int defaultIndex, int msg_type){
		return showObject(parent, optMsg, obj, title, show_type, defaultIndex, msg_type, null);
	}
	
	public static int showObject(Component parent, JComponent optMsg, Object obj, String title,
								 int show_type, int defaultIndex, int msg_type, Icon icon){
		return showObject(parent, _makeObjectPanel(optMsg, obj), title, show_type, defaultIndex, msg_type, icon);
	}
	
	public int showObject(JComponent optMsg, Object obj, int show_type, int defaultIndex, int msg_type){
		return showObject(optMsg, obj, show_type, defaultIndex, msg_type, null);
	}
	
	public int showObject(JComponent optMsg, Object obj, int show_type, int defaultIndex, int msg_type, Icon icon){
		return showObject(_makeObjectPanel(optMsg, obj), show_type, defaultIndex, msg_type, icon);
	}

	
	public static int showObject(Component parent, Object obj, String title, int show_type, int defaultIndex, int msg_type) {

		return showObject(parent, obj, 
							title, show_type, defaultIndex, msg_type, null);
		
	}

	/**
	 * show_type chooses the button labels. The return value is the index of the clicked label in
	 * that array, or JOptionPane.CLOSED_OPTION if the dialog is closed without a choice.
	 */
	public static int showObject(Component parent, Object obj, String title, int show_type, int defaultIndex, int msg_type, Icon icon) {
		_makeUserButtons(show_type, defaultIndex);
		String[] userButtons = stUserButtons;
		int init_val = stDefaultIndex;
		return showObject(parent, obj, title, show_type, msg_type, icon, userButtons, init_val);
	}

	public int showObject(Object obj, int showType, int defaultindex, int msg_type) {
		return showObject(obj, showType, defaultindex, msg_type, null);
	}

	public int showObject(Object obj, int showType, int defaultindex, int msg_type, Icon icon) {
		_makeUserButtons(showType, defaultindex);
		String[] userButtons = stUserButtons;
		int init_val = stDefaultIndex;
		return showObject(obj, showType, msg_type, icon, userButtons, init_val);
	}

	public static int showObject(Component parent, Object obj, String title, int show_type, int msg_type) {

		return showObject(parent, obj, 
							title, show_type, msg_type, null);
		
	}
	
	
	public int showObject(Object obj, int show_type, int msg_type) {

		return showObject(obj, show_type, msg_type, null);
		
	}

	public static int showObject(Component parent, Object obj, String title, int show_type, int msg_type, Icon icon) {

		return showObject(parent, obj, 
							title, show_type, msg_type, icon, null, 0);
		
	}
	
	public int showObject(Object obj, int show_type, int msg_type, Icon icon) {

		return showObject(obj, show_type, msg_type, icon, null, 0);
		
	}

	public static int showObject(Component parent, Object obj, String title, int show_type, int msg_type, Icon icon,
								 String[] userButtons, int init_val) {
		return _showOptionDialog(parent, obj, title, show_type, msg_type, icon, userButtons, init_val);
	}

	public int showObject(Object obj, int show_type, int msg_type, Icon icon, String[] userButtons, int init_val) {
		return _showOptionDialog(parent, obj, dialogTitle, show_type, msg_type, icon, userButtons, init_val);
	}
	
	private static int _showOptionDialog(Component parent, Object obj, String title, int show_type, int msg_type, Icon icon, String[] userButtons, int init_val) {
		
		String initDialogTitle;
		if ( title == null ) {
			initDialogTitle = DIALOG_TITLE;
		}else if ( "".equals(title) ) {
			initDialogTitle = DIALOG_TITLE;
		}else {
			initDialogTitle = title;
		}

		Object[] inputDialogUserButtons;
		Object inputDialogInitVal;
		// Without user buttons, the look-and-feel's standard buttons for show_type are used and
		// init_val has no effect.
		if ( userButtons == null ) {
			inputDialogUserButtons = null;
			inputDialogInitVal = null;
		}else {
			inputDialogUserButtons = userButtons;
			int objMaxIndex = userButtons.length - 1;
			// An index past the end falls back to the last label; for example, init_val 5 with
			// three labels focuses index 2.
			if ( init_val <= objMaxIndex) {
				inputDialogInitVal = userButtons[init_val];
			}else {
				inputDialogInitVal = userButtons[objMaxIndex];
			}
		}
		
		return JOptionPane.showOptionDialog ( parent, obj, 
        									  initDialogTitle, show_type, msg_type, icon, 
        									  inputDialogUserButtons, inputDialogInitVal);
	}
	
	/**
	 * Returns obj unchanged when optMsg is null. Otherwise it builds a panel with optMsg on top
	 * and obj, cast to Component, filling the centre.
	 */
	private static Object _makeObjectPanel(JComponent optMsg, Object obj) {
		Object new_obj;
		if ( optMsg == null ) {
			new_obj = obj;
		}else {
			JPanel pnl = new JPanel(new BorderLayout());
			pnl.add(optMsg, BorderLayout.NORTH);
			pnl.add((Component)obj, BorderLayout.CENTER);
			new_obj = pnl;
		}
		return new_obj;
	}
	
	private static void _makeUserButtons(int showType, int defaultindex) {
		String YES = "Yes";
		String NO = "No";
		String CANCEL = "Cancel";
		String OK = "OK";
		
		String[] inputDialogUserButtons;
		switch ( showType ) {
			case JOptionPane.YES_NO_OPTION:
				inputDialogUserButtons = new String[2];
				inputDialogUserButtons[0] = new String(YES);
				inputDialogUserButtons[1] = new String(NO);
				break;
			case JOptionPane.YES_NO_CANCEL_OPTION:
				inputDialogUserButtons = new String[3];
				inputDialogUserButtons[0] = new String(YES);
				inputDialogUserButtons[1] = new String(NO);
				inputDialogUserButtons[2] = new String(CANCEL);
				break;
			case JOptionPane.OK_CANCEL_OPTION:
				inputDialogUserButtons = new String[2];
				inputDialogUserButtons[0] = new String(OK);
				inputDialogUserButtons[1] = new String(CANCEL);
				break;
			// Any unrecognised show_type also gets a single OK button.
			case JOptionPane.DEFAULT_OPTION:
			default:
				inputDialogUserButtons = new String[1];
				inputDialogUserButtons[0] = new String(OK);
				break;
		}

		// This clamps to the array length, which is one past the last index, and _showOptionDialog
		// clamps again. For example, YES_NO_CANCEL_OPTION with defaultIndex 5 stores 3 here and
		// ends up focusing index 2, Cancel.
		int objMaxIndex = inputDialogUserButtons.length;

		if (defaultindex <= objMaxIndex ) {
			stDefaultIndex = defaultindex;
		}else {
			stDefaultIndex = objMaxIndex;
		}

		stUserButtons = inputDialogUserButtons;
	}

}
