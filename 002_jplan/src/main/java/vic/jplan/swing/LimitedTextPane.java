/*
 * Builds a JTextPane whose styled document is a LimitedStyledDocument tied to this pane, with a
 * fresh restriction and the given byte limit. A negative limit turns the length check off. An
 * inner listener sets the text cursor on entry only while the pane is editable and enabled, and
 * restores the default cursor on exit.
 */
package vic.jplan.swing;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTextPane;
import javax.swing.text.StyledDocument;

import vic.jplan.util.StringObject;

public class LimitedTextPane extends JTextPane {

	public LimitedTextPane(int limitLength){
		super();
		StringObject so = new StringObject("");
		// The pane itself is passed so that the document measures and restores this pane's text.
		LimitedStyledDocument doc = new LimitedStyledDocument(this, so, limitLength);
		setStyledDocument(doc);
		addMouseListener(new _MouseAdapter());
	}
	
	@Override
	public void setStyledDocument(StyledDocument doc) {
		super.setStyledDocument(doc);
	}
 	
	class _MouseAdapter implements MouseListener {
		
		public void mouseClicked(MouseEvent e) {}
		public void mousePressed(MouseEvent e) {}
		public void mouseReleased(MouseEvent e) {}

		public void mouseEntered(MouseEvent e) {
			if (LimitedTextPane.this.isEditable() && LimitedTextPane.this.isEnabled()) {
				LimitedTextPane.this.setCursor(new java.awt.Cursor(java.awt.Cursor.TEXT_CURSOR));
 			} 
 		}
 		
		public void mouseExited(MouseEvent e) {
			LimitedTextPane.this.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		}
	}
}
