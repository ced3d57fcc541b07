/*
 * A PlainDocument that filters insertions into a text component: it can cap the byte length,
 * restrict characters through a StringObject, and keep the value an integer inside a range. Its
 * checks read the text through textField, so this document must be the one installed on that
 * component. insertString runs the checks in order, and it reverts by writing the old text back
 * through the superclass so the checks do not run again.
 */
package vic.jplan.swing;

import java.awt.Dimension;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

import vic.jplan.util.StringObject;

public class LimitedDocument extends PlainDocument {

	public static final int ENGLISH_NUMBER = 0;
	public static final int ENGLISH = 1;
	public static final int NUMBER = 2;
	public static final int HEX = 3;
	public static final int ENGLISH_NUMBER_KANA = 4;
	public static final int NOT_CHECK = -1;
    
	protected JTextComponent textField;
	private StringObject restriction;
    
	/**
	 * A negative value means no limit, and setLimit keeps isLengthCheck in step with its sign.
	 */
	private int limitLength   = -1;

	private boolean isLengthCheck = false;

	private boolean isRangeCheck = false;

	protected int maxValue = 0;

	protected int minValue = 0;

	public LimitedDocument(JTextComponent textField, StringObject restriction) {
		this(textField, restriction, -1);
	}

	public LimitedDocument(JTextComponent textField, StringObject restriction, int limitLength) {
		setLimit(limitLength);
		this.textField = textField;
		this.restriction = restriction;
	}

	public LimitedDocument(JTextComponent textField, int limitLength, int mode) {
		this.textField = textField;
		restriction = new StringObject("");
		setLimit(limitLength);
		setMode(mode);
	}

	// JTextFieldから実体が呼ばれ、Document(自分)のinsertStringが呼ばれる。
	public void insertString(int offset, String str, AttributeSet a) {
		if (str == null) {
			return;
		}
		// 属性が指定された時は、何もしないで親のinsertString()を読んで次へ
		if (a != null) {
			try {
				super.insertString(offset, str, a);
			} catch (BadLocationException e) {
				System.out.println(e);
			}
			return;
		}
	        
		// 挿入前のテキストを保存
		String oldText = textField.getText();
	    
		// 桁数チェック--帰り値がfalseなら処理を中断し、オブジェクトを捨てる
		if (getLengthCheckEnabled() && ! isValidLength(str)) {
			return;
		}
		// 文字チェック--帰り値がfalseなら処理を中断し、オブジェクトを捨てる
		if (restriction.isCheckValid()) {
			// The restriction checks only the inserted string, not the whole text.
			restriction.setString(str);
			if (! restriction.isValid()) {
				return;
			}
		}
	    
		// 親のinsertString
		try {
			super.insertString(offset, str, a);
		} catch (BadLocationException e) {
			System.out.println(e);
		}
	    
		// 桁オーバーした場合はもとに戻す
		overTextOperation(oldText, a);

		// 値チェック--続けて入力してもValueMax, ValueMinに納まらない場合は元に戻す
		if (getRangeCheckEnabled() && ! isValidRange()
				&& ! canReachRange(textField.getText(), minValue, maxValue)) {
			try {
				// This is reached only with a null attribute set, so the old text is put back
				// plain. Calling the superclass keeps the restore from being filtered again.
				remove(0, getLength());
				super.insertString(0, oldText, a);
			} catch (BadLocationException e) {
				// 桁オーバーのチェックで処理中断するのでここは処理をしない。
			}
		}
	} // insertString

	// 許可文字登録
	public void setMode(int mode) {
		// Only these five modes set a check mode; any other value, NOT_CHECK included, clears
		// every check element.
		if (mode == ENGLISH_NUMBER || mode == ENGLISH || mode == NUMBER || mode == ENGLISH_NUMBER_KANA || mode == HEX) {
			restriction.setCheckMode(mode);
		} else {
			restriction.removeAllCheckElements();
		}
	}

	public int getMode() {
		return restriction.getCheckMode();
	}

	// 許可文字数登録
	public void setLimit(int limitLength) {
		this.limitLength = limitLength;
		// A limit of zero still enables the check, so no non-empty insertion fits.
		if (limitLength < 0) {
			setLengthCheckEnabled(false);
		} else {
			setLengthCheckEnabled(true);
		}
	}

	public int getLimit() {
		return limitLength;
	}

	// 桁数チェックフラグ
	public void setLengthCheckEnabled(boolean isLengthCheck) {
		this.isLengthCheck = isLengthCheck;
	}

	public boolean getLengthCheckEnabled() {
		return isLengthCheck;
	}

	// 範囲チェックフラグ
	public void setRangeCheckEnabled(boolean isRangeCheck) {
		this.isRangeCheck = isRangeCheck;
	}

	public boolean getRangeCheckEnabled() {
		return isRangeCheck;
	}
	
	protected boolean isValidLength(String str) {
		// Length is counted in bytes of the platform default charset, over the whole text plus the
		// insertion. For example, with limit 4 and text "ab", inserting "cd" passes and "cde" is
		// dropped.
		if ((textField.getText() + str).getBytes().length <= limitLength) {
			return true;
		} else {
			return false;
		}
	}
		
	public void setRangeValue(int minValue, int maxValue) {
		// Reversed bounds are swapped, so (100, 10) stores min 10 and max 100; equal bounds turn
		// range checking off.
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
	
	
	//リミットされた範囲を返す
	public Dimension getRangeValue() {
		// width holds the minimum and height the maximum.
		return new Dimension(minValue, maxValue);
	}
	public boolean isValidRange() {
		int value;
		try {
			value = Integer.parseInt(textField.getText());
			if ((value > maxValue) || (value < minValue)) {
				return false;
			} else {
				return true;
			}
		} catch (NumberFormatException ne) {
			return false;
		}
	}

	// 入力途中の値が、さらに桁を足して範囲内に届き得るかを返す（LimitedStyledDocumentと共用）
	static boolean canReachRange(String text, int minValue, int maxValue) {
		try {
			int value = Integer.parseInt(text);
			// Text stays reachable unless more digits can only move it further out: a non-negative
			// value already above max, or a negative value already below min. For example, with
			// range 10..50, "5" is reachable while "60", "-3" and any text that does not parse are
			// not.
			return ! ((value > maxValue && value >= 0) || (value < minValue && value < 0));
		} catch (NumberFormatException ne) {
			return false;
		}
	}

	// 桁オーバーした場合は元に戻す
	protected void overTextOperation(String oldText, AttributeSet a) {
		// This reads limitLength directly rather than the length-check flag, so it still reverts
		// over-long text after setLengthCheckEnabled(false).
		if (limitLength < 0) {
			return;
		}

		try {
			// 挿入した結果が桁オーバーした場合はもとに戻す
			if (textField.getText().getBytes().length > limitLength) {
				remove(0, getLength());
				super.insertString(0, oldText, a);
			}
		} catch (BadLocationException e) {
			System.out.println(e);
		}
	}
}
