/*
 * Lays out a row or column of labelled JCheckBoxes in a GridLayout and lets callers read, set,
 * toggle, click, enable and listen to them by position or by label. Each box is created in
 * _addCheckBox and appended, so a box's index is its position among the panel's components, and
 * objCnt counts them. Label lookups go through _getCheckBoxIndex, which returns the first box
 * whose text matches. The selection queries return null rather than an empty array when no box is
 * checked.
 */
package vic.jplan.swing;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/*
 * クラス概要 ： チェックボックスコンポーネントをまとめて配置し，操作を行うことを目的としたJPanel
 */
public class CheckBoxPanel extends JPanel {
	/**
	 * Number of check boxes added so far; it sizes the grid and bounds every loop, which assumes
	 * the panel holds only these boxes, in the order they were added.
	 */
	private int objCnt;
	/**
	 * True puts the boxes in one row and false in one column; addCheckBox reads it to grow the
	 * matching grid dimension.
	 */
	private boolean horizontal;

	public CheckBoxPanel(String[] text) {
		this(text, null, null);
	}

	public CheckBoxPanel(String[] text, boolean[] initValue) {
		this(text, initValue, null);
	}

	public CheckBoxPanel(String[] text, boolean[] initValue, boolean[] enabled) {
		this(text, initValue, enabled, false);
	}

	/**
	 * A null initValue leaves every box unchecked and a null enabled leaves every box enabled; a
	 * non-null array must be at least as long as text, since element i is read for each label.
	 */
	public CheckBoxPanel(
		String[] text,
		boolean[] initValue,
		boolean[] enabled,
		boolean horizontal) {
		boolean value, focus;
		objCnt = text.length;
		this.horizontal = horizontal;

		// Example: three labels give GridLayout(1, 3) when horizontal and GridLayout(3, 1)
		// otherwise.
		if (horizontal)
			setLayout(new GridLayout(1, objCnt));
		else
			setLayout(new GridLayout(objCnt, 1));

		for (int i = 0; i < objCnt; i++) {
			if (initValue == null)
				value = false;
			else
				value = initValue[i];

			if (enabled == null)
				focus = true;
			else
				focus = enabled[i];

			_addCheckBox(text[i], value, focus);
		}
	}

	/**
	 * Unlike the constructors, which default to unchecked, this overload adds the box checked.
	 */
	public void addCheckBox(String text) {
		addCheckBox(text, true);
	}

	public void addCheckBox(String text, boolean value) {
		addCheckBox(text, value, true);
	}

	/**
	 * The grid dimension grows before the box is added, e.g. a vertical panel of 3 rows becomes 4
	 * rows and then gets its fourth box.
	 */
	public void addCheckBox(String text, boolean value, boolean enabled) {
		if (horizontal)
			((GridLayout) getLayout()).setColumns(++objCnt);
		else
			((GridLayout) getLayout()).setRows(++objCnt);

		_addCheckBox(text, value, enabled);
	}

	/**
	 * The first pass records each box's state and counts the checked ones to size the result, and
	 * the second fills in their indices. Example: states [on, off, on] give {0, 2}, and no checked
	 * box gives null.
	 */
	public int[] getSelectedCheckBoxIndices() {
		int chkCnt = 0, selCnt;
		Component[] cp = getComponents();
		boolean[] chkFlg = new boolean[cp.length];
		int[] selIndex;

		for (int i = 0; i < objCnt; i++) {
			chkFlg[i] = ((JCheckBox) cp[i]).isSelected();

			if (chkFlg[i])
				chkCnt++;
		}

		if (chkCnt == 0)
			return null;

		selIndex = new int[chkCnt];

		selCnt = 0;
		for (int i = 0; i < objCnt; i++)
			if (chkFlg[i]) {
				selIndex[selCnt] = i;
				selCnt++;
			}

		return selIndex;
	}

	/**
	 * Uses the same two-pass scan to collect the labels of the checked boxes in panel order.
	 */
	public String[] getSelectedCheckBoxTexts() {
		int chkCnt = 0, selCnt;
		Component[] cp = getComponents();
		boolean[] chkFlg = new boolean[cp.length];
		String[] selText;

		for (int i = 0; i < objCnt; i++) {
			chkFlg[i] = ((JCheckBox) cp[i]).isSelected();

			if (chkFlg[i])
				chkCnt++;
		}

		if (chkCnt == 0)
			return null;

		selText = new String[chkCnt];

		selCnt = 0;
		for (int i = 0; i < objCnt; i++)
			if (chkFlg[i]) {
				selText[selCnt] = ((JCheckBox) getComponent(i)).getText();
				selCnt++;
			}

		return selText;
	}

	public JCheckBox[] getSelectedCheckBoxes() {
		int chkCnt = 0, selCnt;
		Component[] cp = getComponents();
		boolean[] chkFlg = new boolean[cp.length];
		JCheckBox[] selCheckBox;

		for (int i = 0; i < objCnt; i++) {
			chkFlg[i] = ((JCheckBox) cp[i]).isSelected();

			if (chkFlg[i])
				chkCnt++;
		}

		if (chkCnt == 0)
			return null;

		selCheckBox = new JCheckBox[chkCnt];

		selCnt = 0;
		for (int i = 0; i < objCnt; i++)
			if (chkFlg[i]) {
				selCheckBox[selCnt] = (JCheckBox) cp[i];
				selCnt++;
			}

		return selCheckBox;
	}

	/**
	 * setSelected does not fire the box's ActionListeners; use doClickCheckBox when they should
	 * run.
	 */
	public void changeCheckBoxValue(int index) {
		boolean value = !((JCheckBox) getComponent(index)).isSelected();
		((JCheckBox) getComponent(index)).setSelected(value);
	}

	/**
	 * An unknown label makes _getCheckBoxIndex return -1, and getComponent(-1) then throws; the
	 * same holds for every method here that looks up a box by label.
	 */
	public void changeCheckBoxValue(String text) {
		int index = _getCheckBoxIndex(text);
		boolean value = !((JCheckBox) getComponent(index)).isSelected();
		((JCheckBox) getComponent(index)).setSelected(value);
	}

	public boolean getCheckBoxValue(int index) {
		return ((JCheckBox) getComponent(index)).isSelected();
	}

	public boolean getCheckBoxValue(String text) {
		int index = _getCheckBoxIndex(text);
		return ((JCheckBox) getComponent(index)).isSelected();
	}

	public void setCheckBoxValue(int index, boolean value) {
		((JCheckBox) getComponent(index)).setSelected(value);
	}

	public void setCheckBoxValue(String text, boolean value) {
		int index = _getCheckBoxIndex(text);
		((JCheckBox) getComponent(index)).setSelected(value);
	}

	public void setAllCheckBoxesValue(boolean value) {
		Component[] cp = getComponents();

		for (int i = 0; i < objCnt; i++)
			((JCheckBox) cp[i]).setSelected(value);
	}

	/**
	 * doClick acts like a user click, so registered ActionListeners run, and the returned value is
	 * the box's state after the click.
	 */
	public boolean doClickCheckBox(int index) {
		JCheckBox chk = (JCheckBox) getComponent(index);
		chk.doClick();
		return chk.isSelected();
	}

	public boolean doClickCheckBox(String text) {
		int index = _getCheckBoxIndex(text);
		JCheckBox chk = (JCheckBox) getComponent(index);
		chk.doClick();
		return chk.isSelected();
	}

	public JCheckBox getCheckBox(int index) {
		return (JCheckBox) getComponent(index);
	}

	public JCheckBox getCheckBox(String text) {
		int index = _getCheckBoxIndex(text);
		return (JCheckBox) getComponent(index);
	}

	/**
	 * Matches by identity, since JCheckBox does not override equals, and returns -1 when the box
	 * is not in this panel; an argument that is not a JCheckBox fails the cast.
	 */
	public int getCheckBoxIndex(Object checkBox) {
		Component[] cp = getComponents();

		for (int i = 0; i < objCnt; i++)
			if (((JCheckBox) cp[i]).equals((JCheckBox) checkBox))
				return i;

		return -1;
	}

	/**
	 * Reads the label of any JCheckBox passed in, whether or not it belongs to this panel.
	 */
	public String getCheckBoxText(Object checkBox) {
		return ((JCheckBox) checkBox).getText();
	}

	//インデックスからコンポーネント単位でEnabledを切り替え (すでにEnabledなら無効化，無効化なら有効化)
	public void changeCheckBoxEnabled(int index) {
		ComponentEnabled.changeCompEnabled((JCheckBox) getComponent(index));
	}

	//ラベルからコンポーネント単位でEnabledを切り替え (すでにEnabledなら無効化，無効化なら有効化)
	public void changeCheckBoxEnabled(String text) {
		int index = _getCheckBoxIndex(text);
		ComponentEnabled.changeCompEnabled((JCheckBox) getComponent(index));
	}

	// インデックスからコンポーネントがEnabledか否かを返却
	public boolean isCheckBoxEnabled(int index) {
		return ComponentEnabled.isCompEnabled((JCheckBox) getComponent(index));
	}

	// ラベルからコンポーネントがEnabledか否かを返却
	public boolean isCheckBoxEnabled(String text) {
		int index = _getCheckBoxIndex(text);
		return ComponentEnabled.isCompEnabled((JCheckBox) getComponent(index));
	}

	////CheckBoxコンポーネントの非活性化／活性化を行う
	//全てCheckBoxの非活性化／活性化を行う
	public void setCheckBoxEnabled(boolean enabled) {
		setAllCheckBoxesEnabled(enabled);
	}

	//全てCheckBoxの非活性化／活性化を行う
	public void setAllCheckBoxesEnabled(boolean enabled) {
		Component[] cp = getComponents();

		for (int i = 0; i < objCnt; i++)
			ComponentEnabled.setCompEnabled((JCheckBox) cp[i], enabled);
	}

	//インデックスから任意のCheckBoxの非活性化／活性化を行う
	public void setCheckBoxEnabled(int index, boolean enabled) {
		ComponentEnabled.setCompEnabled((JCheckBox) getComponent(index), enabled);
	}

	//ラベルから任意のCheckBoxの非活性化／活性化を行う
	public void setCheckBoxEnabled(String text, boolean enabled) {
		int index = _getCheckBoxIndex(text);
		ComponentEnabled.setCompEnabled((JCheckBox) getComponent(index), enabled);
	}

	public void requestFocus(String text) {
		int index = _getCheckBoxIndex(text);
		((JCheckBox) getComponent(index)).requestFocus();
	}

	public void addCheckBoxActionListener(int index, ActionListener listener) {
		((JCheckBox) getComponent(index)).addActionListener(listener);
	}

	public void addAllCheckBoxesActionListener(ActionListener listener) {
		Component[] cp = getComponents();

		for (int i = 0; i < objCnt; i++)
			((JCheckBox) cp[i]).addActionListener(listener);
	}

	/**
	 * Every box, whether from a constructor or from addCheckBox, is created here, so each gets its
	 * enabled and focus flags set the same way before it is appended at the next index.
	 */
	private void _addCheckBox(String text, boolean initValue, boolean enabled) {
		JCheckBox chkBox = new JCheckBox(text, initValue);
		ComponentEnabled.setCompEnabled(chkBox, enabled);
		add(chkBox);
	}

	/**
	 * Returns the first match when several boxes share a label.
	 */
	private int _getCheckBoxIndex(String text) {
		Component[] cp = getComponents();

		for (int i = 0; i < objCnt; i++)
			if (((JCheckBox) cp[i]).getText().equals(text))
				return i;

		return -1;
	}
}
