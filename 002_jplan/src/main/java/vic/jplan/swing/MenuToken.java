/*
 * Defines the fixed vocabulary of a menu description: element tags, attribute names and key names,
 * each a small object that wraps its text, with keys also carrying a KeyEvent value. A static
 * table maps every predefined text to its object. getTag, getAttribute and getKey look a string up
 * there and return null when it is missing or names a token of another kind. create builds extra
 * tags that are not added to the table. Tokens compare equal by their text alone.
 */
package vic.jplan.swing;

import java.awt.event.KeyEvent;
import java.util.Hashtable;

/**
* メニューアイテムやポップアップメニューアイテムを表す列挙定数
*/
public class MenuToken {

	/**
	 * Predefined tags use the one-argument constructor, so isBreak returns false for every one of
	 * them; only tags made through create(String, boolean) or the two-argument constructor can be
	 * break tags.
	 */
	protected static final Tag MENUBAR = new Tag("menubar");
	protected static final Tag POPUP   = new Tag("popup");
	protected static final Tag MENU    = new Tag("menu");
	protected static final Tag ITEM    = new Tag("item");
	protected static final Tag CHECK   = new Tag("check");
	protected static final Tag RADIO   = new Tag("radio");
	protected static final Tag GROUP   = new Tag("group");
	protected static final Tag SEPARATE = new Tag("separate");


	/**
	 * Only tokens listed in these arrays reach the lookup table, so a new constant must also be
	 * added to its array before it can be found by text.
	 */
	protected static final Tag allTags[] = {MENUBAR, POPUP, MENU, ITEM, CHECK, RADIO, GROUP, SEPARATE};

	public static final Attribute TEXT     = new Attribute("text");
	public static final Attribute ACTION   = new Attribute("action");
	public static final Attribute COMMAND      = new Attribute("command");
	public static final Attribute ICON     = new Attribute("icon");
	public static final Attribute MNEMONIC   = new Attribute("mnemonic");
	public static final Attribute SHORTCUT = new Attribute("shortcut");
	public static final Attribute ENABLED  = new Attribute("enabled");
	public static final Attribute SELECTED = new Attribute("selected");
	public static final Attribute MARK     = new Attribute("mark");

	protected static final Attribute allAttributes[] = {TEXT, ACTION, COMMAND, ICON, MNEMONIC, SHORTCUT, ENABLED, SELECTED, MARK};

	/**
	 * Character keys hold the KeyEvent virtual key code for that key.
	 */
	public static final Key A   = new Key("a", KeyEvent.VK_A);
	public static final Key B   = new Key("b", KeyEvent.VK_B);
	public static final Key C   = new Key("c", KeyEvent.VK_C);
	public static final Key D   = new Key("d", KeyEvent.VK_D);
	public static final Key E   = new Key("e", KeyEvent.VK_E);
	public static final Key F   = new Key("f", KeyEvent.VK_F);
	public static final Key G   = new Key("g", KeyEvent.VK_G);
	public static final Key H   = new Key("h", KeyEvent.VK_H);
	public static final Key I   = new Key("i", KeyEvent.VK_I);
	public static final Key J   = new Key("j", KeyEvent.VK_J);
	public static final Key K   = new Key("k", KeyEvent.VK_K);
	public static final Key L   = new Key("l", KeyEvent.VK_L);
	public static final Key M   = new Key("m", KeyEvent.VK_M);
	public static final Key N   = new Key("n", KeyEvent.VK_N);
	public static final Key O   = new Key("o", KeyEvent.VK_O);
	public static final Key P   = new Key("p", KeyEvent.VK_P);
	public static final Key Q   = new Key("q", KeyEvent.VK_Q);
	public static final Key R   = new Key("r", KeyEvent.VK_R);
	public static final Key S   = new Key("s", KeyEvent.VK_S);
	public static final Key T   = new Key("t", KeyEvent.VK_T);
	public static final Key U   = new Key("u", KeyEvent.VK_U);
	public static final Key V   = new Key("v", KeyEvent.VK_V);
	public static final Key W   = new Key("w", KeyEvent.VK_W);
	public static final Key X   = new Key("x", KeyEvent.VK_X);
	public static final Key Y   = new Key("y", KeyEvent.VK_Y);
	public static final Key Z   = new Key("z", KeyEvent.VK_Z);
	public static final Key ZERO  = new Key("0", KeyEvent.VK_0);
	public static final Key ONE   = new Key("1", KeyEvent.VK_1);
	public static final Key TWO   = new Key("2", KeyEvent.VK_2);
	public static final Key THREE = new Key("3", KeyEvent.VK_3);
	public static final Key FOUR  = new Key("4", KeyEvent.VK_4);
	public static final Key FIVE  = new Key("5", KeyEvent.VK_5);
	public static final Key SIX   = new Key("6", KeyEvent.VK_6);
	public static final Key SEVEN = new Key("7", KeyEvent.VK_7);
	public static final Key EIGHT = new Key("8", KeyEvent.VK_8);
	public static final Key NINE  = new Key("9", KeyEvent.VK_9);
	public static final Key SEMICOLON   = new Key(";", KeyEvent.VK_SEMICOLON);
	public static final Key PERIOD   = new Key(".", KeyEvent.VK_PERIOD);
	public static final Key COMMA   = new Key(",", KeyEvent.VK_COMMA);
	public static final Key OPEN_BRACKET   = new Key("[", KeyEvent.VK_OPEN_BRACKET);
	public static final Key CLOSE_BRACKET   = new Key("]", KeyEvent.VK_CLOSE_BRACKET);
	/**
	 * Modifier keys store the InputEvent mask instead of a virtual key code, and the third
	 * argument marks them so isModifier can tell the two kinds of value apart.
	 */
	public static final Key CTRL  = new Key("ctrl", KeyEvent.CTRL_MASK, true);
	public static final Key SHIFT = new Key("shift", KeyEvent.SHIFT_MASK, true);
	public static final Key ALT   = new Key("alt", KeyEvent.ALT_MASK, true);
	public static final Key META  = new Key("meta", KeyEvent.META_MASK, true);
	/**
	 * From here on the text is a word rather than the character itself, for example "backslash" or
	 * "equals".
	 */
	public static final Key BACK_SLASH = new Key("backslash", KeyEvent.VK_BACK_SLASH);
	public static final Key EQUALS = new Key("equals", KeyEvent.VK_EQUALS);
	public static final Key SPACE = new Key("space", KeyEvent.VK_SPACE);
	public static final Key ENTER = new Key("enter", KeyEvent.VK_ENTER);
	public static final Key ESC = new Key("esc", KeyEvent.VK_ESCAPE);
	public static final Key DOWN = new Key("down", KeyEvent.VK_DOWN);
	public static final Key UP = new Key("up", KeyEvent.VK_UP);
	public static final Key LEFT = new Key("left", KeyEvent.VK_LEFT);
	public static final Key RIGHT = new Key("right", KeyEvent.VK_RIGHT);
	public static final Key TAB = new Key("tab", KeyEvent.VK_TAB);
	public static final Key BACK_SPACE = new Key("backspace", KeyEvent.VK_BACK_SPACE);

	/**
	 * Lists all 56 declared keys, in a different order from the declarations; the order has no
	 * effect because the table is keyed by text.
	 */
	protected static final Key allKeys[] = {A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z, EQUALS,
											SEMICOLON, PERIOD, COMMA, ZERO, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE,
											BACK_SLASH, OPEN_BRACKET, CLOSE_BRACKET, CTRL, SHIFT, ALT, META, SPACE, ENTER, ESC, DOWN, UP, LEFT, RIGHT, TAB, BACK_SPACE};

	/**
	 * Sized to hold every predefined token. Static fields initialize from top to bottom, so the
	 * three arrays exist before this table and before the block below fills it.
	 */
	private static final Hashtable table = new Hashtable(allTags.length + allAttributes.length + allKeys.length);

	static {
		// Tags, then attributes, then keys are stored under their text. A text shared by two kinds
		// would keep only the later one; the current texts are all distinct.
		for(int i = 0; i < allTags.length; i++)
			table.put(allTags[i].toString(), allTags[i]);
		for(int i = 0; i < allAttributes.length; i++)
			table.put(allAttributes[i].toString(), allAttributes[i]);
		for(int i = 0; i < allKeys.length; i++)
			table.put(allKeys[i].toString(), allKeys[i]);
	}

	/**
	* 文字列からTagオブジェクトを返します．
	*
	* @return	指定した文字列に対するTagオブジェクト, 無ければnull
	*/
	public static Tag getTag(String tag) {
		// Hashtable.get throws NullPointerException on a null key, so a null string fails here
		// instead of returning null.
		Object obj = table.get(tag);
		// The instanceof check makes a string that names an attribute or a key yield null rather
		// than a token of the wrong kind; getAttribute and getKey apply the same rule.
		if(!(obj instanceof Tag))
			obj = null;
		return (Tag)obj;
	}

	/**
	* 文字列からAttributeオブジェクトを返します．
	*
	* @return	指定した文字列に対するAttributeオブジェクト, 無ければnull
	*/
	public static Attribute getAttribute(String attr) {
		Object obj = table.get(attr);
		if(!(obj instanceof Attribute))
			obj = null;
		return (Attribute)obj;
	}

	/**
	* 文字列からKeyオブジェクトを返します．未定義の時はnull
	*/
	public static Key getKey(String key) {
		Object obj = table.get(key);
		if(!(obj instanceof Key))
			obj = null;
		return (Key)obj;
	}

	/**
	* 文字列から新しいタグオブジェクトを生成して返します．
	*
	* @param bool	区切りタグの場合にtrue
	*/
	public static Tag create(String tag, boolean bool) {
		// The new tag is not put into the table, so getTag cannot find it by its text.
		return new Tag(tag, bool);
	}

	/**
	* 文字列から区切りタグでない新しいタグオブジェクトを生成して返します．
	*/
	public static Tag create(String tag) {
		return new Tag(tag);
	}

	/**
	* メニュー要素のタグを表すクラスです．
	*/
	public static class Tag {

		private String id;		// 実際の文字列
		private boolean breakTag;	// 区切りタグならtrue

		/**
		* 文字列からタグオブジェクトを創り出します．
		*/
		public Tag(String id) {
			this.id=id;
			breakTag=false;
		}

		/**
		* 文字列からタグオブジェクトを創り出します．
		*
		* @param bool	区切りタグの場合にはtrue
		*/
		public Tag(String id, boolean bool) {
			this.id=id;
			breakTag=bool;
		}

		public boolean isBreak() {
			return breakTag;
		}

		// メニューID, Stringが一致すれば同じ
		public boolean equals(Object obj) {
			// Only the text is compared, so a Tag equals any object whose toString matches, such
			// as a String or an Attribute with the same text, and the break flag is ignored.
			return id.equals(obj.toString());
		}

		public int hashCode() {
			// Hashes the same text that equals compares, so equal tags give equal hash codes.
			return id.hashCode();
		}

		public String toString() {
			return id;
		}
	}

	/**
	* Attribute名を表すクラスです．
	* <p>Attributeの実体はtoString()で返されるStringオブジェクトです．
	*/
	public static final class Attribute {

		private String id;

		public Attribute(String id) {
			this.id=id;
		}

		public boolean equals(Object obj) {
			// As with Tag, equality depends on the text alone.
			return id.equals(obj.toString());
		}

		public String toString() {
			return id;
		}
	}

	/**
	* Key（アクセラレーター）名を表すクラスです．
	* MenuToken.CTRLのような定数で使用します．
	* キーコードを判断できるようにKeyEventのキーコードも保持しておきます．
	*/
	public static final class Key {

		private String id;
		/**
		 * For modifier keys this holds the mask passed in, not a virtual key code.
		 */
		private int keyCode;
		private boolean modifier = false;

		public Key(String key, int keyCode) {
			id = key;
			this.keyCode = keyCode;
		}

		public Key(String key, int keyCode, boolean isModifier) {
			id  = key;
			this.keyCode = keyCode;
			modifier = isModifier;
		}

		public boolean equals(Object obj) {
			return id.equals(obj.toString());
		}

		public String toString() {
			return id;
		}

		/**
		* このキー定数に対するキーコードを返します．
		*/
		public int getKey() {
			return keyCode;
		}

		/**
		* このキーが修飾子キーならtrueを，そうでなければfalseを返します．
		*/
		public boolean isModifier() {
			return modifier;
		}
	}
}
