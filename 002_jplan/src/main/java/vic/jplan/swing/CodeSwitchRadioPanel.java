/*
 * Uses a HEX radio button and a half-width radio button to switch a CodeSwitchable component's
 * text between a hex form and a character form, converting through Code with the chosen encoding.
 * Clicking the enabled button calls changeCode, which updates state and the buttons, then rewrites
 * the target's text through transrateText. getHexString reads the target's text in hex form in
 * either state.
 */
package vic.jplan.swing;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.CharConversionException;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import vic.jplan.resource.FrRes;
import vic.jplan.util.Code;

/*
 * クラス概要 ： 複数のラジオボタンコンポーネントをまとめて管理し，操作を行うことを目的としたJPanel
 */
public class CodeSwitchRadioPanel extends JPanel implements ActionListener {
	static public int HEX = 0;
	static public int HALF = 1;
	static public String SJIS = "SJIS";
	static public String EUCJIS = "EUCJIS";
	static public String EBCDIC = "Cp037";
	/**
	 * EBCDIC until setEncode picks another encoding.
	 */
	private String code = EBCDIC;

	private JRadioButton hexradio;
	private JRadioButton halfradio;
	private int state;
	private CodeSwitchable codeSwitchObject = null;

	public CodeSwitchRadioPanel(CodeSwitchable codeSwitchObject, int state) {
		super();
		this.codeSwitchObject = codeSwitchObject;
		setLayout(new FlowLayout(FlowLayout.LEFT));
		hexradio = new JRadioButton("HEX");
		hexradio.addActionListener(this);
		halfradio = new JRadioButton(FrRes.getString("swing", "BTN_HALF"));
		halfradio.addActionListener(this);
		ButtonGroup group = new ButtonGroup();
		group.add(hexradio);
		group.add(halfradio);
		add(hexradio);
		add(halfradio);
		this.state = state;
		setState();
	}

	/**
	 * The selected button is also disabled, so only the other one can be clicked, and each click
	 * means a switch to the opposite state.
	 */
	private void setState() {
		if (state == HALF) {
			halfradio.setSelected(true);
			halfradio.setEnabled(false);
			hexradio.setEnabled(true);
		} else {
			hexradio.setSelected(true);
			hexradio.setEnabled(false);
			halfradio.setEnabled(true);
		}
	}

	public void changeCode() {
		changeCode(state == HEX ? HALF : HEX);
	}

	public void changeCode(int newState) {
		if (newState == state) return;
		state = newState;
		setState();
		transrateText();
	}

	/**
	 * Any value other than SJIS or EUCJIS selects EBCDIC; a null argument throws
	 * NullPointerException.
	 */
	public void setEncode(String encode) {
		if (encode.equals(SJIS))
			code = SJIS;
		else
			if (encode.equals(EUCJIS))
			   code = EUCJIS;
			else
			   code = EBCDIC;
	}
	public String getEncode() {
		return code;
	}

	/**
	 * In HEX state the text is already hex and is returned unchanged.
	 */
	public String getHexString() {
		String text = codeSwitchObject.getText();

		if (state == HALF) {
			Code entry = new Code();
			entry.setEncode(code);
			entry.set(text);
			text = entry.getHexString();
		}

		return text;
	}

	public void transrateText() {
		String text = codeSwitchObject.getText();
		if (text == null) return;

		Code entry = new Code();
		entry.setEncode(code);

		if (state == HEX) {
			entry.set(text);
			text = entry.getHexString();
		}
		else {
			// If conversion fails, the last character is dropped and conversion is tried once
			// more; either way the finally block takes whatever string the Code entry holds.
			try {
				entry.set(text, true);
			} catch (CharConversionException ex) {
				try {
					text = text.substring(0, text.length() - 1);
					entry.set(text, true);
				} catch (CharConversionException e) {}
			} finally {
				text = entry.getString();
			}
		}

		// The target is told of the switch before setText, so a target that changes its length
		// limit there, as CodeSwitchTextField does, cuts the new text to the new limit.
		codeSwitchObject.transratedText();
		codeSwitchObject.setText(text);
	}

	/**
	 * The setSelected calls in setState fire no ActionEvents, so only user clicks reach this
	 * method.
	 */
	public void actionPerformed(ActionEvent e){
		changeCode();
	}
}
