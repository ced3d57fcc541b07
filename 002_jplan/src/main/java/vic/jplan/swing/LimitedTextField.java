/*
 * Extends JTextField so that typing is limited by a LimitedDocument that shares this field's own
 * StringObject. Mode and check-element calls on the field change that shared object, and the
 * document consults it on each insert. Length limit and numeric range are passed through to the
 * document. An inner listener shows a text cursor over the field only while it is editable and
 * enabled.
 */
package vic.jplan.swing;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTextField;
import javax.swing.text.Document;

import vic.jplan.util.StringObject;

/**
 * LimitedTextField<br>
 * <br>
 * JTextField の extended class.<br>
 * 
 * <br>
 * 
 * <pre>
 * 設定式に応じて入力文字を制限したり、<br>
 * 文字列の長さを制限することができる。<br>
 * default では、何もしない。
 * </pre>
 * @see JTextField
 * @see LimitedDocument
 */
public class LimitedTextField extends JTextField {
	public static final int ENGLISH_NUMBER = 0;
	public static final int ENGLISH = 1;
	public static final int NUMBER = 2;
	public static final int HEX = 3;
	public static final int ENGLISH_NUMBER_KANA = 4;
	public static final int NOT_CHECK = -1;	
	private LimitedDocument doc;
	/**
	 * Created by the field initializer, so it exists before the constructor body calls setMode.
	 * The same instance is handed to the document.
	 */
	private StringObject restriction = new StringObject("");
	
	public LimitedTextField(int column){
		// -1 means no length limit and NOT_CHECK means no character-set check.
		this(-1, column, NOT_CHECK, null);
	}
	
	/**
	 * default コンストラクタ<br>
	 * <br>
	 */
	public LimitedTextField(){
		this(-1, 0, NOT_CHECK, null);
	}
	
	public LimitedTextField(String txt){
		this(-1, 0, NOT_CHECK, txt);
	}
	
	public LimitedTextField(String txt, int column){
		this(-1, column, NOT_CHECK, txt);		
	}

	public LimitedTextField(int limitLength, int column, int mode){
		this(limitLength, column, mode, null);		
	}
	/**
	 * コンストラクタ<br>
	 * <br>
	 * @param limitLength 入力長さ制限<br>
	 * @param column      列数<br>
	 * @param mode        文字種類制限<br>
	 *                    <li>LimitedTextField.ENGLISH_NUMBER      英字・数字<br>
	 *                    <li>LimitedTextField.ENGLISH             英字<br>
	 *                    <li>LimitedTextField.NUMBER              数字<br>
	 *                    <li>LimitedTextField.HEX                 0-9, a-f, A-F の16進数文字<br>
	 *                    <li>LimitedTextField.ENGLISH_NUMBER_KANA 英字・数字・カタカナ<br>
	 * @param txt 初期表現( txt はnull可 )
	 */
	public LimitedTextField(int limitLength, int column, int mode, String txt){
		super(column);
		// The mode is set on the restriction before the document is built, so the document starts
		// out with it.
		setMode(mode);
		doc = new LimitedDocument( this, restriction, limitLength);
		setDocument(doc);
		// Runs after setDocument, so the initial text goes into the limited document rather than
		// the default one.
		setText(txt);
		addMouseListener(new _MouseAdapter());
	}

	@Override
	public void setDocument(Document doc){
		super.setDocument(doc);
	}
	
	/**
	 * 0, 1, 2, 3 ( ENGLISH, ENGLISH_NUMBER, NUMBER, HEX のいずれか )
	 * をモードとして定義する
	 * @param mode
	 */	
	public void setMode(int mode){
		// Every value, including NOT_CHECK and ENGLISH_NUMBER_KANA, goes straight to the
		// restriction, with no filtering here.
		restriction.setCheckMode(mode);
	}
	
	/**
	 * 現在のチェックモードを返す。
	 */
	public int getMode(){
		return restriction.getCheckMode();
	}
	
	/**
	 * 現在の入力制限文字列を返す。
	 */
	public String getCheckElement(){
		return restriction.getCheckElement();
	}
	
	/**
	 * 入力を許可する文字列を追加する。StringObject.addCheckElement()参照ください。<br>
	 * @param checkPattern 許可文字列
	 */
	public void addCheckElement(String checkPattern){
		restriction.addCheckElement(checkPattern);
	}
	
	/**
	 * 入力を許可しない文字列を追加する。StringObject.addInvalidElement()参照ください。<br>
	 * @param invalidCharacters 不許可文字列
	 */
	public void addInvalidElement(String invalidCharacters){
		restriction.addInvalidElement(invalidCharacters);
	}

	/**
	 * チェック文字列として設定されている文字列のいずれかを削除する。
	 * @param remove (java.util.regex.Pattern style だけでなく単に文字列だけも可)
	 */
	public void removeCheckElement(String remove){
		restriction.removeCheckElement(remove);
	}
	
	/**
	 * 現在、設定されているすべての 文字セット情報を削除する。
	 */
	public void removeAllCheckElements(){
		restriction.removeAllCheckElements();
	}
	
	public void setLimit(int limitLength) {
		// The instanceof test is false while doc is still null, so this and the other delegating
		// methods do nothing until the constructor has set doc.
		if (doc instanceof LimitedDocument) {
			doc.setLimit(limitLength);
		}
	}
	
	public int getLimit() {
		if (doc instanceof LimitedDocument) {
			return doc.getLimit();
		}
		// Matches the value that means "no limit".
		return -1;
	}
	
	public void setRangeValue(int minValue, int maxValue) {
		if (doc instanceof LimitedDocument) {
			doc.setRangeValue(minValue, maxValue);
		}
	}

	public Dimension getRangeValue() {
		if (doc instanceof LimitedDocument) {
			return doc.getRangeValue();
		}
		return null;
	}

	class _MouseAdapter implements MouseListener {
		
		public void mouseClicked(MouseEvent e) {}
		public void mousePressed(MouseEvent e) {}
		public void mouseReleased(MouseEvent e) {}

		public void mouseEntered(MouseEvent e) {
			// The cursor changes only for an editable, enabled field; mouseExited always restores
			// the default cursor.
			if (LimitedTextField.this.isEditable() && LimitedTextField.this.isEnabled()) {
				LimitedTextField.this.setCursor(new java.awt.Cursor(java.awt.Cursor.TEXT_CURSOR));
 			} 
 		}
 		
		public void mouseExited(MouseEvent e) {
			LimitedTextField.this.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		}
	}
}
