package vic.jplan.swing;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import vic.jplan.util.StringObject;

/**
 * メニューバークラス<br>
 *<br>
 * <B>書式</B>
 *<br>
 * メニュー名
 *<br>
 * "メニューアイテム名"
 *<br>
 *<li>[ default ]
 *<br>
 * null ( | ) 文字セパレート
 *<br>
 *<br>
 *<br>
 *<br>
 */
public class MenuBarPanel extends JPanel {
	/**
	 * Lookups by text cover only this bar's top-level menus and the items one level below them.
	 */
	private JMenuBar menuBar;
	/**
	 * Because this is null, a null entry in an item array becomes a separator. The == tests below
	 * depend on that.
	 */
	public static final String SEPARATOR_STRING = null; 
	private static final String PARENTHESIS_BEF = "("; 
	private static final String PARENTHESIS_AFT = ")";
	/**
	 * Returned by getMnemonicChar to mean "no mnemonic".
	 */
	private static final char CHR_EMPTY = ' ';
	
	public MenuBarPanel() {
		setLayout(new BorderLayout());
		menuBar = new JMenuBar();
		add(menuBar, BorderLayout.CENTER);
	}
	
	public void addMenu(JMenu menu) {
		menuBar.add(menu);
	}
	
	/**
	 * メニューを作成します。メニューアイテムの区切りを行いたい場合は menuItemTexts の要素に SEPARATOR_STRING
	 * ( == null ) を渡してください。<br>
	 * <br>
	 * @param menuText      メニューの表示名<br>
	 * @param menuItemTexts メニューアイテムの表示名 ( null可 )<br>
	 * @return JMenu        作成したメニュー<br>
	 */
	public JMenu createMenu(String menuText, String[] menuItemTexts) {
		JMenu menu = new JMenu(menuText);
		// Actions and menu events from every menu and item are re-fired to this panel's listeners.
		// The event keeps the menu or item as its source. menuText must not be null, since
		// getMnemonicChar calls methods on it.
		menu.addActionListener(new ActionListenerAdapter());
		menu.addMenuListener(new MenuListenerAdapter());
		// mnemonic の設定
		char mnemonicChar = getMnemonicChar(menuText);
		if (mnemonicChar != CHR_EMPTY) {
			menu.setMnemonic(mnemonicChar);
		}
		
		if (menuItemTexts == null) {
			return menu;
		}
		
		for(int i = 0; i< menuItemTexts.length; i++) {
			if (menuItemTexts[i] == SEPARATOR_STRING) {
				menu.addSeparator();
			} else {
				JMenuItem menuItem = new JMenuItem(menuItemTexts[i]);
				menuItem.addActionListener(new ActionListenerAdapter());
				menu.add(menuItem);
				
				// mnemonic の設定
				mnemonicChar = getMnemonicChar(menuItemTexts[i]);
				if (mnemonicChar != CHR_EMPTY) {
					menuItem.setMnemonic(mnemonicChar);
				}
			}
		}
		return menu;
	}
	
		/**
		 * メニューを作成します。メニューアイテムの区切りを行いたい場合は menuItemTexts の要素に SEPARATOR_STRING
		 * ( == null ) を渡してください。<br>
		 * <br>
		 * @param menuText      メニューの表示名<br>
		 * @param menuItemTexts メニューアイテムの表示名 ( null可 )<br>
		 * @return JMenu        作成したメニュー<br>
		 */
		public JMenu createRadioButtonMenu(String menuText, String[] menuItemTexts) {
			JMenu menu = new JMenu(menuText);
			menu.addActionListener(new ActionListenerAdapter());
			menu.addMenuListener(new MenuListenerAdapter());
			
			
			
			// mnemonic の設定
			char mnemonicChar = getMnemonicChar(menuText);
			if (mnemonicChar != CHR_EMPTY) {
				menu.setMnemonic(mnemonicChar);
			}
			
			if (menuItemTexts == null) {
				return menu;
			}
			
			ButtonGroup btnGrp = new ButtonGroup();
			for(int i = 0; i< menuItemTexts.length; i++) {
				if (menuItemTexts[i] == SEPARATOR_STRING) {
					menu.addSeparator();
				} else {
					JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(menuItemTexts[i]);
					menuItem.addActionListener(new ActionListenerAdapter());
					menu.add(menuItem);
					// All items share one ButtonGroup, so selecting one clears the others.
					btnGrp.add(menuItem);
					
				
					mnemonicChar = getMnemonicChar(menuItemTexts[i]);
					if (mnemonicChar != CHR_EMPTY) {
						menuItem.setMnemonic(mnemonicChar);
					}
					
				}
			}
			return menu;
		}
		
		/**
		 * メニューを作成します。メニューアイテムの区切りを行いたい場合は menuItemTexts の要素に SEPARATOR_STRING
		 * ( == null ) を渡してください。<br>
		 * <br>
		 * @param menuText      メニューの表示名<br>
		 * @param menuItemTexts メニューアイテムの表示名 ( null可 )<br>
		 * @return JMenu        作成したメニュー<br>
		 */
		public JMenu createCheckBoxMenu(String menuText, String[] menuItemTexts) {
			JMenu menu = new JMenu(menuText);
			menu.addActionListener(new ActionListenerAdapter());
			menu.addMenuListener(new MenuListenerAdapter());
			
			// mnemonic の設定
			char mnemonicChar = getMnemonicChar(menuText);
			if (mnemonicChar != CHR_EMPTY) {
				menu.setMnemonic(mnemonicChar);
			}
			
			if (menuItemTexts == null) {
				return menu;
			}
			
			// The check boxes also share one ButtonGroup, so at most one stays selected at a time.
			ButtonGroup btnGrp = new ButtonGroup();
			for(int i = 0; i< menuItemTexts.length; i++) {
				if (menuItemTexts[i] == SEPARATOR_STRING) {
					menu.addSeparator();
				} else {
					JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(menuItemTexts[i]);
					menuItem.addActionListener(new ActionListenerAdapter());
					menu.add(menuItem);
					btnGrp.add(menuItem);
					
				
					mnemonicChar = getMnemonicChar(menuItemTexts[i]);
					if (mnemonicChar != CHR_EMPTY) {
						menuItem.setMnemonic(mnemonicChar);
					}	
				}
			}
			return menu;
		}
		
	
	
	/**
	 * メニューを取得し、menuItem を指定インデックスに挿入します。<br>
	 * menuText が見つからないかJMenu Instance でない場合は何もしません。
	 * <br>
	 * @param menuText  メニューの表示名<br>
	 * @param index     メニューアイテムの位置<br>
	 * @param menuItem  挿入するメニューアイテム<br>
	 */
	public void insert(String menuText, int index, JMenuItem menuItem) {
		// Matching uses the exact menu text, including any "(F)" mnemonic suffix.
		JMenu menu = searchMenu(menuText);
		if (menu == null) {
			return;
		}
		if ( ! (menu instanceof JMenu)) {
			return;
		}
		menu.insert(menuItem, index);
	}
	
	/**
	 * 階層的にメニューを取得し、menuItem を指定インデックスに挿入します。<br>
	 * menuText が見つからないかJMenu Instance でない場合は何もしません。<br>
	 * 始めの要素がJMenuBarに登録されていない Menu は対応していません。<br>
	 * 一つのメソッドでメニューアイテムに対しての間接的挿入はできません。対象の最下階層は JMenu
	 * Instance としてみなされます。<br>
	 * <br>
	 * @param menuTexts メニューの表示名<br>
	 * @param index     メニューアイテムの位置<br>
	 * @param menuItem  挿入するメニューアイテム<br>
	 */
	public void insert(String[] menuTexts, int index, JMenuItem menuItem) {
		// Only two levels are resolved. A one-element array targets the top-level menu itself.
		JMenuItem found = searchMenuItem(menuTexts);
		if (found == null) {
			return;
		}
		if ( ! (found instanceof JMenu)) {
			return;
		}
		JMenu menu = (JMenu) found;
		menu.insert(menuItem, index);
	}
	
	/**
	 * メニューを取得し、指定位置にセパレーターを挿入します。<br>
	 * menuText が見つからないかJMenu Instance でない場合は何もしません。<br>
	 * <br>
	 * @param menuText  メニューの表示名<br>
	 * @param index     メニューアイテムの位置<br>
	 */
	public void insertSeparator(String menuText, int index) {
		JMenu menu = searchMenu(menuText);
		if (menu == null) {
			return;
		}
		if ( ! (menu instanceof JMenu)) {
			return;
		}
		menu.insertSeparator(index);
	}
	
	/**
	 * 階層的にメニューアイテムを取得し、指定位置にセパレーターを挿入します。<br>
	 * menuText が見つからないかJMenu Instance でない場合は何もしません。<br>
	 * 始めの要素がJMenuBarに登録されていない Menu は対応していません。<br>
	 * 一つのメソッドでメニューアイテムに対しての間接的挿入はできません。対象の最下階層は JMenu
	 * Instance としてみなされます。<br>
	 * <br>
	 * @param menuTexts メニューの表示名<br>
	 * @param index     メニューアイテムの位置<br>
	 */
	public void insertSeparator(String[] menuTexts, int index) {
		JMenuItem found = searchMenuItem(menuTexts);
		if (found == null) {
			return;
		}
		if ( ! (found instanceof JMenu)) {
			return;
		}
		JMenu menu = (JMenu) found;
		menu.insertSeparator(index);
	}
	
	/**
	 * メニューに対して使用可能にします。<br>
	 * メニューが見つからない場合は何もしません。<br>
	 * <br>
	 * @param menuText メニュー表示名<br>
	 * @param enabled  true = 使用可、false = 使用不可<br>
	 */
	public void setMenuEnabled(String menuText, boolean enabled) {
		// Only top-level menus are found here. A submenu needs the String[] overloads.
		JMenu menu = searchMenu(menuText);
		if (menu == null) {
			return;
		}
		ComponentEnabled.setCompEnabled(menu, enabled);
	}
	
	/**
	 * インデックス構造に対応したメニューアイテムを取得し使用可にします。<br>
	 * メニューアイテムが見つからない場合は何もしません。<br>
	 * i = 0 : メニュー表示名<br>
	 * i = 1 : メニューアイテム表示名<br>
	 * <br>
	 * @param texts   [0] = メニュー表示名<br>
	 *                [1] = メニューアイテム表示名<br>
	 * @param enabled true = 使用可、false = 使用不可<br>
	 */
	public void setMenuItemEnabled(String[] texts, boolean enabled) {
		// texts[0] names a top-level menu and texts[1] an item in it. A one-element array enables
		// the menu itself.
		JMenuItem menuItem = searchMenuItem(texts);
		if (menuItem == null) {
			return;
		}
		ComponentEnabled.setCompEnabled(menuItem, enabled);
	}
	
	/**
	 * インデックス構造に対応したメニューを取得し、指定のメニューアイテムを使用可にします。<br>
	 * メニューが見つからないかJMenu Instance でない場合は何もしません。<br>
	 * 始めの要素がJMenuBarに登録されていない Menu は対応していません。<br>
	 * i = 0 : メニュー表示名<br>
	 * i = 1 : サブメニュー表示名<br>
	 * <br>
	 * @param menuTexts     [0] = メニュー表示名<br>
	 *                      [1] = サブメニュー表示名<br>
	 * @param menuItemTexts メニューアイテム表示名
	 * @param enabled       true = 使用可、false = 使用不可<br>
	 */
	public void setMenuItemsEnabled(String[] menuTexts, String[] menuItemTexts, boolean enabled) {
		// 指定したメニューを取得
		JMenuItem found = searchMenuItem(menuTexts);
		// instanceof is false for null, so a menu that is not found also returns here.
		if ( ! (found instanceof JMenu)) {
			return;
		}
		JMenu menu = (JMenu) found;
		setMenuItemsEnabled(menu, menuItemTexts, enabled);
		return;
	}
	
	/**
	 * インデックス構造に対応したメニューを取得し、全てのメニューアイテムを使用可にします。<br>
	 * メニューが見つからないかJMenu Instance でない場合は何もしません。<br>
	 * 始めの要素がJMenuBarに登録されていない Menu は対応していません。<br>
	 * i = 0 : メニュー表示名<br>
	 * i = 1 : サブメニュー表示名<br>
	 * <br>
	 * @param menuTexts     [0] = メニュー表示名<br>
	 *                      [1] = サブメニュー表示名<br>
	 * @param enabled       true = 使用可、false = 使用不可<br>
	 */
		public void setAllMenuItemsEnabled(String[] menuTexts, boolean enabled) {
			// 指定したメニューを取得
			JMenuItem found = searchMenuItem(menuTexts);
			if ( ! (found instanceof JMenu)) {
				return;
			}
			JMenu menu = (JMenu) found;
			setMenuItemsEnabled(menu, enabled);
			return;
		}

	
	/**
	 * 指定のメニューに使用可の設定を行います。<br>
	 * <br>
	 * @param menu      使用可にするメニュー<br>
	 * @param enabled   true = 使用可、false = 使用不可<br>
	 */
	public void setMenuEnabled(JMenu menu, boolean enabled) {
		ComponentEnabled.setCompEnabled(menu, enabled);
	}
	
	/**
	 * 指定のメニューから、指定のメニューアイテムを取得し使用可にします。<br>
	 * メニューアイテムが見つからない場合は何もしません。<br>
	 * <br>
	 * @param menu          メニューアイテムを持つ JMenu<br>
	 * @param menuItemText  メニューアイテム表示名<br>
	 * @param enabled       true = 使用可、false = 使用不可<br>
	 */
	public void setMenuItemEnabled(JMenu menu, String menuItemText, boolean enabled) {
		JMenuItem menuItem = searchMenuItem(menu, menuItemText);
		if (menuItem != null) {
			ComponentEnabled.setCompEnabled(menuItem, enabled);
		}
	}
	
	/**
	 * 指定のメニューに対して、指定のメニューアイテムを使用可にします。<br>
	 * <br>
	 * @param menu     使用可にするメニュー<br>
	 * @param menuItemTexts メニューアイテムの配列<br>
	 * @param enabled  true = 使用可、false = 使用不可<br>
	 */
	public void setMenuItemsEnabled(JMenu menu, String[] menuItemTexts, boolean enabled) {
		// menuItemTexts must not be null. Each name changes only the first item with that text.
		for(int i = 0; i< menuItemTexts.length; i++) {
			setMenuItemEnabled(menu, menuItemTexts[i], enabled);
		}
	}
	
	/**
	 * 指定のメニューに対して、全てのメニューアイテムを使用可にします。<br>
	 * <br>
	 * @param menu     使用可にするメニュー<br>
	 * @param enabled  true = 使用可、false = 使用不可<br>
	 */
	public void setMenuItemsEnabled(JMenu menu, boolean enabled) {
		// Only the direct children of menu are visited.
		int count = menu.getItemCount();
		for(int i = 0; i< count; i++) {
			JMenuItem menuItem = menu.getItem(i);
			// メニューアイテムではなくセパレーターだった場合は何もしない
			if (menuItem != null) {
				ComponentEnabled.setCompEnabled(menu.getItem(i), enabled);
			}
		}
	}
	
	/**
	 * インデックス構造に対応したメニューを取得します。<br>
	 * メニューアイテムが見つからない場合は null を返します。<br>
	 * i = 0 : メニュー表示名<br>
	 * i = 1 : メニューアイテム表示名<br>
	 * <br>
	 * @param texts メニュー表示名、メニューアイテム表示名の配列<br>
	 * @return       JMenuItem or null<br>
	 */
	public JMenuItem searchMenuItem(String[] texts) {
		// texts must hold at least one element. Entries past [1] are ignored.
		JMenu menu = searchMenu(texts[0]);
		// 指定がメニューのみの場合はメニューを返す
		if (texts.length == 1) {
			return menu;
		}
		if (menu == null) {
			return null;
		}
		
		return searchMenuItem(menu, texts[1]);
	}
	
	/**
	 * 指定の表記名を持つメニューを取得します。<br>
	 * メニューが見つからない場合はnull を返します。<br>
	 * <br>
	 * @param text メニュー表示名<br>
	 * @return JMenu or null<br>
	 */
	public JMenu searchMenu(String text) {
		// The first menu with a matching text wins. A null text throws NullPointerException.
		int count = menuBar.getMenuCount();
		for(int i = 0; i < count; i++) {
			JMenu menu = menuBar.getMenu(i);
			if (text.equals(menu.getText())) {
				return menu;
			}
		}
		return null;
	}
	
	/**
	 * 指定の表記名を持つメニューアイテムを取得します。<br>
	 * メニューアイテムが見つからない場合は null を返します。<br>
	 * <br>
	 * @param menu     メニューアイテムを持つ JMenu<br>
	 * @param text     メニューアイテムの表記名<br>
	 * @return JMenuItem or null<br>
	 */
	public JMenuItem searchMenuItem(JMenu menu, String text) {
		// The first item with the exact text wins. A submenu is a JMenuItem, so it can match too,
		// which lets the String[] overloads reach one nested menu.
		int count = menu.getItemCount();
		for(int i = 0; i < count; i++) {
			JMenuItem menuItem = menu.getItem(i);
			// セパレーターの場合は null になる
			if (menuItem != null) {
				if (text.equals(menuItem.getText())) {
					return menuItem;
				}
			}
		}
		return null;
	}
	
	/**
	 * 表示文字の最後の ( と ) の間が英字１文字であればその文字を返し、それ以外は空白を返す
	 * @param menuText
	 * @return mnemonic 文字 or ' '
	 */
	private char getMnemonicChar(String menuText) {
		String mnemonic;
		try {
			// For "File(F)", "(" is at 4 and ")" is at 6, so substring(5, 6) gives "F". With no
			// parentheses the range is (0, -1), which throws, as does ")" before "(". Both cases
			// give ' '.
			mnemonic = menuText.substring(menuText.lastIndexOf(PARENTHESIS_BEF) + 1, menuText.lastIndexOf(PARENTHESIS_AFT));
		} catch (StringIndexOutOfBoundsException e) {
			return CHR_EMPTY;
		}
		// Text of several letters, such as "(Ctrl)", yields no mnemonic.
		if (mnemonic.length() != 1) {
			return CHR_EMPTY;
		}
		// 英字以外の場合
		if(! StringObject.isEnglish(mnemonic.toUpperCase())) {
			return CHR_EMPTY;
		}
		// Returned in its original case. The upper-casing only feeds the check.
		return mnemonic.charAt(0);
	}
	
	/**
	 * Registers ActionListener to receive events.
	 * 
	 * @param listener
	 *            The listener to register.
	 */
	public void addActionListener(ActionListener listener) {
		// Listeners registered here receive events from every menu and item built by the create
		// methods.
		listenerList.add(ActionListener.class, listener);
	}

	/**
	 * Removes an ActionListener.
	 * 
	 * @param listener
	 *            the listener to be removed
	 */
	public void removeActionListener(ActionListener listener) {
		listenerList.remove(ActionListener.class, listener);
	}
	
	/**
	 * Registers MenuListener to receive events.
	 * 
	 * @param listener
	 *            The listener to register.
	 */
	public void addMenuListener(MenuListener listener) {
		listenerList.add(MenuListener.class, listener);
	}

	/**
	 * Removes a MenuListener.
	 * 
	 * @param listener
	 *            the listener to be removed
	 */
	public void removeMenuListener(MenuListener listener) {
		listenerList.remove(MenuListener.class, listener);
	}
	
	/**
	 * A separate adapter is made for each menu and item. Each one passes the event on unchanged.
	 */
	class ActionListenerAdapter implements ActionListener {		
		public void actionPerformed(ActionEvent e) {			
			fireActionPerformed(e);
		}
	}

	class MenuListenerAdapter implements MenuListener {
		public void menuSelected(MenuEvent e) {
			fireMenuSelected(e);
		}

		public void menuDeselected(MenuEvent e) {
			fireMenuDeselected(e);
		}

		public void menuCanceled(MenuEvent e) {
			fireMenuCanceled(e);
		}
	}

	
	/**
	 * Notifies all listeners that have registered interest for
	 * notification on this event type.
	 * 
	 * @param e
	 *            The action event to be fired
	 */
	protected void fireActionPerformed(ActionEvent e) {
		Object[] listeners = listenerList.getListenerList();

		// The list stores class/listener pairs, so stepping back by 2 lands on each class slot.
		// The last registered listener is notified first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ActionListener.class)
				((ActionListener) listeners[i + 1]).actionPerformed(e);
		}
	}

	/**
	 * Notifies all listeners that have registered interest for
	 * notification on this event type.
	 * 
	 * @param e
	 *            The menu event to be fired
	 */
	protected void fireMenuSelected(MenuEvent e) {
        // Same pair walk as fireActionPerformed, filtered to MenuListener.
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i] == MenuListener.class)  {
                ((MenuListener)listeners[i+1]).menuSelected(e); 
            }
        }
    }

	/**
	 * Notifies all listeners that have registered interest for
	 * notification on this event type.
	 * 
	 * @param e
	 *            The menu event to be fired
	 */
	protected void fireMenuDeselected(MenuEvent e) {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i] == MenuListener.class)  {
                ((MenuListener)listeners[i+1]).menuDeselected(e); 
            }
        }
    }

	/**
	 * Notifies all listeners that have registered interest for
	 * notification on this event type.
	 * 
	 * @param e
	 *            The menu event to be fired
	 */
	protected void fireMenuCanceled(MenuEvent e) {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i] == MenuListener.class)  {
                ((MenuListener)listeners[i+1]).menuCanceled(e); 
            }
        }
    }
}
