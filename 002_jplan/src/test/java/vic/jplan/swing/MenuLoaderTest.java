/*
 * Builds Swing menus from flat Object arrays of MenuToken tags and values, where create(name)
 * opens an element and create(name, true) closes it. Tags such as TEXT, SHORTCUT or COMMAND take
 * the next array entry as their value, while MARK takes none. MenuLoader.load returns the root
 * component. getMarkedComponent returns a table of the MARK-flagged components, keyed by their
 * parent's text followed by their own.
 */
package vic.jplan.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import org.junit.Test;

public class MenuLoaderTest {

	/**
	 * Items, separators and radios are never closed in the designs, unlike menus, groups and the
	 * root; these two tags are shared.
	 */
	private static final MenuToken.Tag ITEM = MenuToken.create("item");
	private static final MenuToken.Tag SEPARATE = MenuToken.create("separate");
	/**
	 * Set by the action listener when an item is clicked; the tests read it after doClick.
	 */
	private String command;

	private ActionListener action = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			command = e.getActionCommand();
		}
	};

	/** The main window's form: nested menus, marks keyed by parent text, shortcuts, actions. */
	@Test
	public void menuBarWithMarkedItems() {
		// Nesting: the menubar holds the File menu and an empty 表示(V) menu. The File menu holds
		// the 新規作成 submenu (with the disabled, marked item 相手先), a separator, and the marked item
		// 終了(Q).
		Object[] design = {MenuToken.create("menubar"),
			MenuToken.create("menu"), MenuToken.TEXT, "ファイル(F)", MenuToken.MNEMONIC, "f",
				MenuToken.create("menu"), MenuToken.TEXT, "新規作成",
					ITEM, MenuToken.TEXT, "相手先", MenuToken.MARK, MenuToken.ENABLED, Boolean.FALSE,
						MenuToken.ACTION, action, MenuToken.COMMAND, "挿入",
				MenuToken.create("menu", true),
				SEPARATE,
				ITEM, MenuToken.TEXT, "終了(Q)", MenuToken.SHORTCUT, "ctrl&shift&q", MenuToken.MARK,
					MenuToken.ACTION, action, MenuToken.COMMAND, "DISPOSE",
			MenuToken.create("menu", true),
			MenuToken.create("menu"), MenuToken.TEXT, "表示(V)",
			MenuToken.create("menu", true),
		MenuToken.create("menu", true)};

		JMenuBar bar = (JMenuBar) MenuLoader.load(design);
		assertEquals(2, bar.getMenuCount());
		JMenu file = bar.getMenu(0);
		assertEquals(KeyEvent.VK_F, file.getMnemonic());
		// The three entries are the submenu, the separator and the exit item; JMenu.getItem
		// returns null for a separator.
		assertEquals(3, file.getItemCount());
		assertNull(file.getItem(1));	// separator

		Hashtable marked = MenuLoader.getMarkedComponent();
		// Keys join parent and own text: 新規作成 plus 相手先 gives 新規作成相手先, and ファイル(F) plus 終了(Q) gives
		// ファイル(F)終了(Q).
		assertEquals(2, marked.size());
		JMenuItem partner = (JMenuItem) marked.get("新規作成相手先");
		assertSame(((JMenu) file.getItem(0)).getItem(0), partner);
		assertFalse(partner.isEnabled());
		JMenuItem exit = (JMenuItem) marked.get("ファイル(F)終了(Q)");
		// "ctrl&shift&q" becomes the keystroke VK_Q with the CTRL and SHIFT masks.
		assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK),
			exit.getAccelerator());
		// Clicking fires the ACTION listener with the COMMAND value as the action command.
		exit.doClick();
		assertEquals("DISPOSE", command);
	}

	/** A popup root has no text, so its marks are keyed by their own text alone. */
	@Test
	public void popupReplacesMarksOfTheLastLoad() {
		Object[] design = {MenuToken.create("popup"),
			MenuToken.create("menu"), MenuToken.TEXT, "新規作成", MenuToken.MARK,
				ITEM, MenuToken.TEXT, "相手先", MenuToken.MARK,
			MenuToken.create("menu", true),
			ITEM, MenuToken.TEXT, "参照", MenuToken.MARK, MenuToken.ACTION, action, MenuToken.COMMAND, "参照",
			MenuToken.create("group"),
				MenuToken.create("radio"), MenuToken.TEXT, "A", MenuToken.SELECTED, Boolean.TRUE,
				MenuToken.create("radio"), MenuToken.TEXT, "B", MenuToken.MARK,
			MenuToken.create("group", true),
		MenuToken.create("popup", true)};

		JPopupMenu popup = (JPopupMenu) MenuLoader.load(design);
		// The four children are the submenu, the item 参照, and radios A and B; the group adds no
		// component of its own.
		assertEquals(4, popup.getComponentCount());
		Hashtable marked = MenuLoader.getMarkedComponent();
		// Exactly the four marks of this load (新規作成, 新規作成相手先, 参照 and B); none from any other
		// design are present.
		assertEquals(4, marked.size());
		assertSame(popup.getComponent(0), marked.get("新規作成"));
		assertSame(((JMenu) popup.getComponent(0)).getItem(0), marked.get("新規作成相手先"));
		((JMenuItem) marked.get("参照")).doClick();
		assertEquals("参照", command);
		JMenuItem b = (JMenuItem) marked.get("B");
		// A and B share a group, so clicking B clears A (component 2), which SELECTED had turned
		// on.
		b.doClick();
		assertTrue(b.isSelected());
		assertFalse(((JMenuItem) popup.getComponent(2)).isSelected());
	}
}
