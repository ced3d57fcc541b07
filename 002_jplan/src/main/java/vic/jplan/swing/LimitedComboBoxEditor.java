/*
 * A ComboBoxEditor built on LimitedTextField that edits the item as its own text and commits it
 * when focus leaves.
 */
package vic.jplan.swing;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.Serializable;

import javax.swing.ComboBoxEditor;

public class LimitedComboBoxEditor extends LimitedTextField implements ComboBoxEditor, FocusListener, Serializable {

	public LimitedComboBoxEditor(int limit, int mode) {
		super(limit, limit + 5, mode);
		addFocusListener(this);
		setBorder(null);
	}

	public Component getEditorComponent() {
		return this;
	}

	/**
	 * A null item shows as an empty field, and getItem always returns the text as a String rather
	 * than the original object.
	 */
	public void setItem(Object anObject) {
		if (anObject != null) {
			setText(anObject.toString());
		} else {
			setText("");
		}
	}

	public Object getItem() {
		return getText();
	}

	public void selectAll() {
		super.selectAll();
		requestFocus();
	}

	// FocusListener
	public void focusGained(FocusEvent e) {
	}

	/**
	 * postActionEvent fires the field's action listeners, so typed text is committed as if Enter
	 * were pressed.
	 */
	public void focusLost(FocusEvent e) {
		postActionEvent();
	}
}
