/*
 * Reads the token array once from left to right, with a stack of the containers that items go into
 * and a matching stack of radio groups (null where none is open). The two stacks are pushed and
 * popped together. Each tag creates the component that the following attributes apply to, and a
 * break closes the innermost menubar, popup, menu or group. MARK pairs are gathered during the
 * walk and turned into the map of getMarkedComponent only at the end.
 */
package vic.jplan.swing;

import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

/**
 * MenuTokenの並びからメニューバーまたはポップアップメニューを作成します。
 * <p>並びは タグ, 属性, 値, 属性, 値, ... の繰り返しです。MARKだけは値を取りません。
 * menubar/popup/menu/group は区切りタグ(MenuToken.create(名前, true))までを子として持ちます。
 * MARKを付けた部品は「親メニューの文字列 + 自分の文字列」をキーとしてgetMarkedComponent()で返します。
 */
public class MenuLoader {

	/** 最後にloadしたメニューのMARK付き部品 */
	private static Hashtable marked = new Hashtable();

	/**
	 * メニューを作成します。
	 *
	 * @param design	MenuTokenの並び
	 * @return	menubarで始まればJMenuBar, popupで始まればJPopupMenu
	 */
	public static synchronized Object load(Object[] design) {
		Hashtable hash = new Hashtable();
		Vector marks = new Vector();	// [親, 部品] の組
		Stack parents = new Stack();	// 部品を加える先
		Stack groups = new Stack();		// ラジオボタンのグループ
		Object root = null;
		JComponent current = null;	// 属性を設定する部品
		JComponent currentParent = null;	// currentを加えた先
		for (int i = 0; i < design.length; i++) {
			Object token = design[i];
			if (token instanceof MenuToken.Tag) {
				MenuToken.Tag tag = (MenuToken.Tag) token;
				// A break with nothing open is ignored; after any break, attributes are dropped
				// until the next tag.
				if (tag.isBreak()) {
					if (!parents.isEmpty()) {
						parents.pop();
						groups.pop();
					}
					current = null;
					continue;
				}
				JComponent parent = parents.isEmpty() ? null : (JComponent) parents.peek();
				if (tag.equals(MenuToken.MENUBAR) || tag.equals(MenuToken.POPUP)) {
					current = tag.equals(MenuToken.MENUBAR) ? (JComponent) new JMenuBar() : new JPopupMenu();
					// Only the first menubar or popup becomes the result.
					if (root == null)
						root = current;
					parents.push(current);
					groups.push(null);
				} else if (tag.equals(MenuToken.SEPARATE)) {
					if (parent instanceof JMenu)
						((JMenu) parent).addSeparator();
					else if (parent instanceof JPopupMenu)
						((JPopupMenu) parent).addSeparator();
					current = null;
				} else if (tag.equals(MenuToken.GROUP)) {
					// A group pushes the same parent again, so its items go into the enclosing
					// menu and its break returns there.
					parents.push(parent);
					groups.push(new ButtonGroup());
					current = null;
				} else {
					if (tag.equals(MenuToken.MENU))
						current = new JMenu();
					else if (tag.equals(MenuToken.CHECK))
						current = new JCheckBoxMenuItem();
					else if (tag.equals(MenuToken.RADIO))
						current = new JRadioButtonMenuItem();
					else
						current = new JMenuItem();
					currentParent = parent;
					if (parent != null)
						parent.add(current);
					// Only items directly inside a group join it, because a menu pushes a null
					// group for its own children.
					if (!groups.isEmpty() && groups.peek() != null)
						((ButtonGroup) groups.peek()).add((AbstractButton) current);
					if (current instanceof JMenu) {
						parents.push(current);
						groups.push(null);
					}
				}
				continue;
			}
			// When no component is current, the attribute is skipped without taking its value, so
			// the value element is then met as a token of its own.
			if (!(token instanceof MenuToken.Attribute) || current == null)
				continue;
			if (token == MenuToken.MARK) {
				marks.addElement(new Object[] {currentParent, current});
				continue;
			}
			// Every attribute but MARK takes the next element as its value, even for a component
			// that is not a button, which keeps the walk aligned; a missing last value gives null.
			Object value = (++i < design.length) ? design[i] : null;
			if (!(current instanceof AbstractButton))
				continue;
			AbstractButton button = (AbstractButton) current;
			if (token == MenuToken.TEXT) {
				button.setText((String) value);
			} else if (token == MenuToken.ACTION) {
				button.addActionListener((ActionListener) value);
			} else if (token == MenuToken.COMMAND) {
				button.setActionCommand((String) value);
			} else if (token == MenuToken.ICON) {
				button.setIcon(value instanceof Icon ? (Icon) value : new ImageIcon((String) value));
			} else if (token == MenuToken.MNEMONIC) {
				MenuToken.Key key = MenuToken.getKey((String) value);
				if (key != null)
					button.setMnemonic(key.getKey());
			} else if (token == MenuToken.SHORTCUT) {
				KeyStroke stroke = getKeyStroke((String) value);
				// Accelerators go only on items, never on menus.
				if (stroke != null && !(button instanceof JMenu))
					((JMenuItem) button).setAccelerator(stroke);
			} else if (token == MenuToken.ENABLED) {
				button.setEnabled(((Boolean) value).booleanValue());
			} else if (token == MenuToken.SELECTED) {
				button.setSelected(((Boolean) value).booleanValue());
			}
		}
		// 文字列は属性の順に関わらず設定済みなので、ここでキーを作る
		for (int i = 0; i < marks.size(); i++) {
			Object[] pair = (Object[]) marks.elementAt(i);
			String parentText = (pair[0] instanceof JMenu) ? ((JMenu) pair[0]).getText() : "";
			// For example, item "Open" under menu "File" gives the key "FileOpen"; an item whose
			// parent is not a menu uses its own text alone, and a duplicate key keeps the later
			// item.
			hash.put(parentText + ((AbstractButton) pair[1]).getText(), pair[1]);
		}
		// The map is replaced as a whole, so the marks of the previous load are dropped.
		marked = hash;
		return root;
	}

	/**
	 * 直前のloadでMARKを付けた部品を返します。
	 *
	 * @return	キーは「親メニューの文字列 + 自分の文字列」, 値はJMenuItem(JMenuを含む)
	 */
	public static synchronized Hashtable getMarkedComponent() {
		return marked;
	}

	/**
	 * "ctrl&shift&s" のような文字列をKeyStrokeにします。未定義のキーがあればnull。
	 */
	private static KeyStroke getKeyStroke(String shortcut) {
		int modifiers = 0;
		int code = 0;
		StringTokenizer st = new StringTokenizer(shortcut, "&");
		while (st.hasMoreTokens()) {
			// Parts are separated by &; modifiers are ORed together and the last non-modifier key
			// wins, so "ctrl&shift&s" gives S with both modifiers; with no non-modifier key the
			// result is null.
			MenuToken.Key key = MenuToken.getKey(st.nextToken().trim());
			if (key == null)
				return null;
			if (key.isModifier())
				modifiers |= key.getKey();
			else
				code = key.getKey();
		}
		return (code == 0) ? null : KeyStroke.getKeyStroke(code, modifiers);
	}
}
