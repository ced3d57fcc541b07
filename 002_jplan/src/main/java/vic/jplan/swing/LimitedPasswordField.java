/*
 * A JPasswordField whose input passes through a LimitedDocument, exposing its length limit, mode
 * and character-check elements. The constructors build the document before setDocument, because
 * setLimit and setMode reach it through doc. The StringObject held here is the same one the
 * document checks against, so check-element changes apply to later input.
 */
package vic.jplan.swing;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPasswordField;

import vic.jplan.util.StringObject;

public class LimitedPasswordField extends JPasswordField {
	/**
	 * These values match LimitedDocument's constants, and mode is passed straight through, so
	 * LimitedDocument.ENGLISH_NUMBER_KANA also works here.
	 */
	public static final int ENGLISH_NUMBER = 0;
	public static final int ENGLISH = 1;
	public static final int NUMBER = 2;
	public static final int HEX = 3;
	public static final int NOT_CHECK = -1;

	private LimitedDocument doc;

	private StringObject restriction;

	/**
	 * The caller's StringObject is used as given, so its existing mode and elements apply, and
	 * later changes made through it also reach this field.
	 */
	public LimitedPasswordField(int column, StringObject restriction, int limitLength) {
		super(column);
		this.restriction = restriction;
		doc = new LimitedDocument(this, restriction, limitLength);
		setDocument(doc);
		setFont(new Font("MonoSpaced", Font.PLAIN, getFont().getSize()));
		addMouseListener(new _MouseAdapter());
		// JPasswordField turns input methods off by default; this keeps them off.
		enableInputMethods(false);
	}

	public LimitedPasswordField(int limitLength, int column, int mode) {
		super(column);
		restriction = new StringObject("");
		// The document starts without a limit; setLimit then applies limitLength, so a negative
		// value leaves the length unchecked.
		doc = new LimitedDocument(this, restriction);
		setLimit(limitLength);
		doc.setMode(mode);
		setDocument(doc);
		setFont(new Font("MonoSpaced", Font.PLAIN, getFont().getSize()));
		addMouseListener(new _MouseAdapter());
		enableInputMethods(false);
	}

	public LimitedPasswordField(int limitLength, int column, int mode, String txt) {
		this(limitLength, column, mode);
		// setText runs after the document is installed, so the initial text goes through the same
		// checks as typed input.
		setText(txt);
	}

	public String getCheckElement() {
		return restriction.getCheckElement();
	}

	public void addCheckElement(String checkPattern) {
		restriction.addCheckElement(checkPattern);
	}

	public void removeCheckElement(String remove) {
		restriction.removeCheckElement(remove);
	}

	public void removeAllCheckElements() {
		restriction.removeAllCheckElements();
	}

	public void setLimit(int limitLength) {
		doc.setLimit(limitLength);
	}

	public int getLimit() {
		return doc.getLimit();
	}

	public void setMode(int mode) {
		doc.setMode(mode);
	}

	public int getMode() {
		return doc.getMode();
	}

	// 編集可能な時はテキストカーソルを表示する
	class _MouseAdapter implements MouseListener {
		public void mouseClicked(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {
		}

		public void mouseEntered(MouseEvent e) {
			// The text cursor shows only when the field can be edited, and leaving the field
			// always restores the default cursor.
			if (isEditable() && isEnabled()) {
				setCursor(new Cursor(Cursor.TEXT_CURSOR));
			}
		}

		public void mouseExited(MouseEvent e) {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	} // innerclass
}
