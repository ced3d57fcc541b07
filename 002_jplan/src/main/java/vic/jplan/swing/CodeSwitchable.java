/*
 * CodeSwitchRadioPanel reads a target's text, calls transratedText and then writes the converted
 * text.
 */
package vic.jplan.swing;

public interface CodeSwitchable {
	public void transratedText();
	public String getText();
	public void setText(String text);
}
