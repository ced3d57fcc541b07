/*
 * A LimitedTextField whose mode and length limit switch between hex input and half-width kana
 * input when a CodeSwitchRadioPanel converts its text; setText cuts any text longer than the
 * current limit.
 */
package vic.jplan.swing;

/*
 * クラス概要 ： テキストコンポーネントの入力キーの制限を行うことを目的としたJTextField
 */
public class CodeSwitchTextField extends LimitedTextField implements CodeSwitchable {
	static public final int HEX = 3;
	static public final int HALF = 0;
	static public final int HALF_KANA = 4;
	private int limit = 0;

	/**
	 * An odd limit is rounded down to an even one. Example: limit 7 in HEX mode calls super(6, 7,
	 * HEX) and stores 6, while limit 8 in another mode calls super(8, 17, mode).
	 */
	public CodeSwitchTextField(int limit, int mode) {
		super((limit % 2 == 1) ? limit - 1 : limit
		      ,(mode == HEX) ? ((limit % 2 == 1) ? limit : limit + 1)
		                     : ((limit % 2 == 1) ? limit + limit : limit + limit + 1)
		      ,mode);
		if (limit % 2 == 1) --limit;
		this.limit = limit;
	}

	public CodeSwitchTextField(String text, int limit, int mode) {
		this(limit, mode);
		setText(text);
	}

	@Override
	public void setText(String text)
	{
		if (text != null && text.length() > limit) text = text.substring(0, limit);
		super.setText(text);
	}

	/**
	 * Switching to HEX doubles the limit and switching to HALF_KANA halves it, e.g. 6 becomes 12
	 * and then 6 again; a field in HALF mode also takes the HALF_KANA branch.
	 */
	public void transratedText() {
		if (getMode() == HALF_KANA) {
			setMode(HEX);
			limit += limit;
		}
		else {
			setMode(HALF_KANA);
			limit /= 2;
		}
		setLimit(limit);
	}
}
