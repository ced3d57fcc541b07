/*
 * A JLabel that can be a CodeSwitchable target; nothing needs adjusting when its text is
 * converted.
 */
package vic.jplan.swing;

import javax.swing.JLabel;

public class CodeSwitchLabel extends JLabel implements CodeSwitchable {
	public CodeSwitchLabel() {
		super();
	}
	public CodeSwitchLabel(String text) {
		super(text);
	}

	public void transratedText() {
	}
}
