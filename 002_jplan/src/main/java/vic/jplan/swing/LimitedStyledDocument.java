/*
 * Filters edits to a styled document owned by one text component, reading that component's text to
 * judge each insert. Before inserting, it rejects a string that would push the byte length past
 * the limit, or that the shared StringObject rejects. After inserting, it rolls back to the text
 * captured beforehand if the byte length overflows. It also rolls back if range checking is on and
 * the text can neither be read as an in-range int nor reach the range with more digits. The limit
 * and the range each switch their own check flag on or off as they are set.
 */
package vic.jplan.swing;

import java.awt.Dimension;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.JTextComponent;

import vic.jplan.util.StringObject;

public class LimitedStyledDocument extends DefaultStyledDocument {
	public static final int ENGLISH_NUMBER = 0;
	public static final int ENGLISH = 1;
	public static final int NUMBER = 2;
	public static final int HEX = 3;
	public static final int NOT_CHECK = -1;	
	protected JTextComponent textField;
	private StringObject restriction;
	/**
	 * A negative value means no length limit; setLimit keeps isLengthCheck in step with the sign.
	 */
	private int limitLength = -1;
	private boolean isLengthCheck = false;
	private boolean isRangeCheck = false;
	protected int maxValue = 0;
	protected int minValue = 0;
	
	public LimitedStyledDocument(JTextComponent textField, StringObject restriction){
		this(textField, restriction, -1);
	}
	
	public LimitedStyledDocument(JTextComponent textField, StringObject restriction, int limitLength){
		super();
		setLimit(limitLength);
		this.textField = textField;
		this.restriction = restriction;
	}
	
	public LimitedStyledDocument(JTextComponent textField, int limitLength, int mode){
		super();
		this.textField = textField;
		this.restriction = new StringObject("");
		setLimit(limitLength);
		setMode(mode);
	}
	
	@Override
	public void insertString(int offset, String str,AttributeSet a){
		if (str == null) {
			return;
		}
		
		// Captured before any change so that both rollback paths below can restore exactly this
		// text.
		String oldText = textField.getText();

		if (getLengthCheckEnabled()) {
			if (isValidLength(str) == false) {
				return;
			}
		}
		
		// Only the inserted string is given to the restriction, not the whole resulting text, and
		// only when it has a check element set.
		if (restriction.getCheckElement() != null){
			restriction.setString(str);
			if (restriction.isValid() == false) {
				return;
			} 
		}
	
		try {
			super.insertString(offset, str, a);
		} catch (BadLocationException e) {
		    System.out.println(e);
		}
		// A second guard on byte length after the insert, using the same limit as isValidLength.
		overTextOperation(oldText, a);
		
		// The whole text must parse as an int that is in [minValue, maxValue] or can still reach it
		// with more digits. With range 10 to 99, typing "5" into an empty field keeps 5.
		if (getRangeCheckEnabled() == true) {
			if (isValidRange() == false
					&& LimitedDocument.canReachRange(textField.getText(), minValue, maxValue) == false) {
				try {
					// The rollback clears everything and reinserts oldText through
					// super.insertString, so the restored text does not run through these checks
					// again.
					remove(0, getLength());
					super.insertString(0, oldText, a);
				} catch (BadLocationException e) {
				}
			}
		}
	}
	
	/**
	 * setMode()<br>
	 *<br>
	 * 設定値に応じて入力文字を制限します。<br>
	 * <br>
	 * PreCondition:   0, 1, 2, 3 ( ENGLISH, ENGLISH_NUMBER, NUMBER, HEX のいずれか ),<br>
	 *                 その他はすべて文字セット検査をしない ( == LimitedStyledDocument.NOT_CHECK ). <br>
	 * PostCondition:  NOT_CHECK以外設定時：PreConditionにより決定される文字セットを加え、検査対象となる。<br>
	 *                 NOT_CHECK設定時：すべての入力制限を解除する。<br>
	 * @param mode
	 */
	public void setMode(int mode){
		// Any other value, including NOT_CHECK, clears every check element rather than storing the
		// mode.
		if (mode == ENGLISH || mode == ENGLISH_NUMBER || mode == NUMBER || mode == HEX) {
			restriction.setCheckMode(mode);
		} else {
			restriction.removeAllCheckElements();
		}
	}
	
	public int getMode(){
		return 	restriction.getCheckMode();
	}	
	
	public void setLimit(int limitLength) {
		this.limitLength = limitLength;
		if (limitLength < 0) {
			setLengthCheckEnabled(false);
		} else {
			setLengthCheckEnabled(true);
		}
	}
	
	public int getLimit() {
		return limitLength;
	}
	
	public void setLengthCheckEnabled(boolean isLengthCheck) {
		this.isLengthCheck = isLengthCheck;
	}
	
	public boolean getLengthCheckEnabled() {
		return isLengthCheck;
	}
	
	public void setRangeCheckEnabled(boolean isRangeCheck) {
		this.isRangeCheck = isRangeCheck;
	}
	
	public boolean getRangeCheckEnabled() {
		return isRangeCheck;
	}	
	
	protected boolean isValidLength(String str) {
		// Counts bytes in the platform default charset, so a multibyte character uses more than
		// one unit. With limit 5 and text "abc", inserting "de" gives 5 and passes, but "def"
		// gives 6 and is rejected.
		if ((textField.getText() + str).getBytes().length <= limitLength) {
			return true;
		} else {
			return false;
		}
	}
	
	public void setRangeValue(int minValue, int maxValue) {
		// Bounds given in reverse order are swapped, so (50, 10) stores min 10 and max 50. Equal
		// bounds turn range checking off and leave the old values.
		if (maxValue > minValue) {
			this.maxValue = maxValue;
			this.minValue = minValue;
			setRangeCheckEnabled(true);
		} else if (maxValue < minValue) {
			this.maxValue = minValue;
			this.minValue = maxValue;
			setRangeCheckEnabled(true);
		} else {
			setRangeCheckEnabled(false);
		}
	}

	public Dimension getRangeValue() {
		// The pair is packed into a Dimension with width as the minimum and height as the maximum.
		return new Dimension(minValue, maxValue);
	}
	
	public boolean isValidRange() {
		try {
			// Empty, signed-out-of-int or non-numeric text throws here and counts as out of range.
			int value = Integer.parseInt(textField.getText());
			if(value > maxValue || value < minValue) {
				return false;
			} else {
				return true;
			}
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	protected void overTextOperation(String oldText, AttributeSet a) {
		// With no limit there is nothing to enforce, so the inserted text is kept.
		if (limitLength < 0) {
			return;
		}
		
		try {
			if (textField.getText().getBytes().length > limitLength) {
				remove(0, getLength());
				super.insertString(0, oldText, a);
			}
		} catch (BadLocationException e) {
			System.out.println(e);
		}		
	}
}
