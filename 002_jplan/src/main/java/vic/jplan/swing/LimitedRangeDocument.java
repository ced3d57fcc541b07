/*
 * A LimitedDocument whose range check clamps out-of-range integers to the nearest bound instead of
 * rejecting them; it starts with no length limit.
 */
package vic.jplan.swing;

import javax.swing.text.AttributeSet;
import javax.swing.text.JTextComponent;

import vic.jplan.util.StringObject;

public class LimitedRangeDocument extends LimitedDocument {
	public LimitedRangeDocument(JTextComponent textField, StringObject restriction) {
		super(textField, restriction);
	}

	// rangeチェックのみ、指定範囲を越えた場合には範囲のmax, minに戻す
	public void insertString(int offset, String str, AttributeSet a) {
		super.insertString(offset, str, a);
	}

	// 値チェック--ValueMax, ValueMinに納まらなかった場合は範囲のmax, minに置き換える
	public boolean isValidRange() {
		int value;
		try {
			value = Integer.parseInt(textField.getText());
			// Every value that parses returns true. For example, with range 0..100, "150" becomes
			// "100", so the parent's revert runs only for text that does not parse.
			if (value > maxValue) {
				textField.setText(Integer.toString(maxValue));
				return true;
			} else if (value < minValue) {
				textField.setText(Integer.toString(minValue));
				return true;
			}
			return true;
		} catch (NumberFormatException ne) {
			return false;
		}
	}
}
