/*
 * Builds a panel of mutually exclusive radio buttons, one per label, laid out in a single row or a
 * single column. Each button goes into one ButtonGroup, which keeps at most one selected, and into
 * the panel. A button's index is therefore its position among the panel's children, and objCnt
 * counts them. The index- and text-based accessors read the children back by that position and
 * cast them to JRadioButton, so nothing else may be added to the panel. Enabling and toggling go
 * through ComponentEnabled.
 */
package vic.jplan.swing;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RadioPanel extends JPanel {

    /**
     * Holds every button so that selecting one deselects the rest.
     */
    private ButtonGroup btnGrp;
    /**
     * Number of buttons added so far; it is also the grid's row or column count, and the loops
     * over getComponents stop at it.
     */
    private int objCnt;
    /**
     * Chooses whether addRButton grows the grid by a column (true) or by a row (false).
     */
    private boolean horizontal;

    public RadioPanel(String[] str) {
        this(str, 0, null);
    }

    public RadioPanel(String[] str, int defaultValue) {
        this(str, defaultValue, null);
    }

    public RadioPanel(String[] str, int defaultValue, boolean enabled[]) {
        this(str, defaultValue, enabled, false);
    }

    /**
     * The grid is sized to the label count: three labels give a 1x3 grid when horizontal or 3x1
     * otherwise. A non-null enabled array needs at least as many entries as there are labels.
     */
    public RadioPanel(String[] str, int defaultValue, boolean enabled[], boolean horizontal) {
        super();
        objCnt = str.length;
        this.horizontal = horizontal;

        if (horizontal) {
            setLayout(new GridLayout(1, objCnt));
        } else {
            setLayout(new GridLayout(objCnt, 1));
        }
        btnGrp = new ButtonGroup();

        for (int i = 0; i < objCnt; i++) {
            boolean value;
            // Only the button at defaultValue starts selected; a value outside 0 to length-1, such
            // as -1, leaves every button unselected.
            if (i == defaultValue) {
                value = true;
            } else {
                value = false;
            }

            boolean focus;
            // A null array enables every button.
            if (enabled == null) {
                focus = true;
            } else {
                focus = enabled[i];
            }

            _addRButton(str[i], value, focus);
        }
    }

    // 라디오 버튼을 추가함, 기본값 true, 사용가능
    public void addRButton(String str) {
        // The new button is selected and shares the group, so it takes the selection from
        // whichever button held it.
        addRButton(str, true);
    }

    // 라디오 버튼을 추가함, 사용가능
    public void addRButton(String str, boolean value) {
        addRButton(str, value, true);
    }

    // 라디오 버튼을 추가함
    public void addRButton(String str, boolean value, boolean enabled) {
        // The count is raised before the button is added so the grid already has a free cell for
        // it; a vertical panel of 3 becomes 4 rows.
        if (horizontal) {
            ((GridLayout) getLayout()).setColumns(++objCnt);
        } else {
            ((GridLayout) getLayout()).setRows(++objCnt);
        }
        _addRButton(str, value, enabled);
    }

    // 선택된 라디오 버튼의 위치를 반환하고, 없으면 -1 반환
    public int getSelectedRButtonIndex() {
        // The group keeps at most one button selected, so the first match is the selection; -1
        // means none, as after an out-of-range default.
        Component[] cp = getComponents();
        for (int i = 0; i < objCnt; i++) {
            if (((JRadioButton) cp[i]).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    // 선택된 라디오 버튼의 값을 반환하고, 없으면 null 반환
    public String getSelectedRButtonText() {
        Component[] cp = getComponents();
        for (int i = 0; i < objCnt; i++) {
            if (((JRadioButton) cp[i]).isSelected()) {
                return ((JRadioButton) cp[i]).getText();
            }
        }
        return null;
    }

    // 선택된 라디오 버튼을 반환하고, 없으면 null 반환
    public JRadioButton getSelectedRButton() {
        Component[] cp = getComponents();
        for (int i = 0; i < objCnt; i++) {
            if (((JRadioButton) cp[i]).isSelected()) {
                return (JRadioButton) cp[i];
            }
        }
        return null;
    }

    // 라디오 버튼의 선택 값을 반환
    public boolean getRButtonValue(int index) {
        return ((JRadioButton) getComponent(index)).isSelected();
    }

    // 라디오 버튼의 선택 값을 반환
    public boolean getRButtonValue(String str) {
        // Looks the label up by exact text; when labels repeat, the first button with that text is
        // used.
        int index = _getRButtonIndex(str);
        return ((JRadioButton) getComponent(index)).isSelected();
    }

    // 해당하는 버튼을 선택함
    public void setRButtonValueOn(int index) {
        ((JRadioButton) getComponent(index)).setSelected(true);
    }

    // 해당하는 버튼을 선택함
    public void setRButtonValueOn(String str) {
        int index = _getRButtonIndex(str);
        ((JRadioButton) getComponent(index)).setSelected(true);
    }

    // 해당하는 버튼을 클릭
    public void doClickRButton(int index) {
        ((JRadioButton) getComponent(index)).doClick();
    }

    // 해당하는 버튼을 클릭
    public void doClickRButton(String str) {
        int index = _getRButtonIndex(str);
        ((JRadioButton) getComponent(index)).doClick();
    }

    // 해당하는 라디오 버튼을 반환
    public JRadioButton getRButton(int index) {
        return (JRadioButton) getComponent(index);
    }

    // 해당하는 라디오 버튼을 반환
    public JRadioButton getRButton(String str) {
        int index = _getRButtonIndex(str);
        return (JRadioButton) getComponent(index);
    }

    // 해당하는 라디오 버튼의 위치를 반환
    public int getRButtonIndex(Object radioButton) {
        // Compares the argument with each child using equals. A null or a button from another
        // panel gives -1, and a non-JRadioButton argument fails the cast with ClassCastException.
        Component[] cp = getComponents();

        for (int i = 0; i < objCnt; i++) {
            if (((JRadioButton) cp[i]).equals((JRadioButton) radioButton)) {
                return i;
            }
        }

        return -1;
    }

    // 해당하는 라디오 버튼의 값을 반환
    public String getRButtonText(Object radioButton) {
        return ((JRadioButton) radioButton).getText();
    }

    // 라디오 버튼의 사용여부를 현재와 반대로 설정
    public void changeRButtonEnabled(int index) {
        ComponentEnabled.changeCompEnabled((JRadioButton) getComponent(index));
    }

    // 라디오 버튼의 사용여부를 현재와 반대로 설정
    public void changeRButtonEnabled(String str) {
        int index = _getRButtonIndex(str);
        ComponentEnabled.changeCompEnabled((JRadioButton) getComponent(index));
    }

    // 라디오 버튼의 사용여부를 검색 (true : 사용가능, false : 사용불가)
    public boolean isRButtonEnabled(int index) {
        return ComponentEnabled.isCompEnabled((JRadioButton) getComponent(index));
    }

    // 라디오 버튼의 사용여부를 검색 (true : 사용가능, false : 사용불가)
    public boolean isRButtonEnabled(String str) {
        int index = _getRButtonIndex(str);
        return ComponentEnabled.isCompEnabled((JRadioButton) getComponent(index));
    }

    // 라디오 버튼의 사용여부를 설정 (true : 사용가능, false : 사용불가)
    public void setRButtonEnabled(boolean enabled) {
        // Same as setAllRButtonsEnabled: the single-argument form applies to every button.
        setAllRButtonsEnabled(enabled);
    }

    // 모든 라디오들의 사용여부를 설정 (true : 사용가능, false : 사용불가)
    public void setAllRButtonsEnabled(boolean enabled) {
        Component[] cp = getComponents();
        for (int i = 0; i < objCnt; i++) {
            ComponentEnabled.setCompEnabled((JRadioButton) cp[i], enabled);
        }
    }

    // 라디오 버튼의 사용여부를 설정 (true : 사용가능, false : 사용불가)
    public void setRButtonEnabled(int index, boolean enabled) {
        ComponentEnabled.setCompEnabled((JRadioButton) getComponent(index), enabled);
    }

    // 라디오 버튼의 사용여부를 설정 (true : 사용가능, false : 사용불가)
    public void setRButtonEnabled(String str, boolean enabled) {
        int index = _getRButtonIndex(str);
        ComponentEnabled.setCompEnabled((JRadioButton) getComponent(index), enabled);
    }

    /**
     * Moves focus to the selected button rather than to the panel itself; with nothing selected,
     * no focus request is made.
     */
    public void requestFocus() {
        Component[] cp = getComponents();
        for (int i = 0; i < objCnt; i++) {
            if (((JRadioButton) cp[i]).isSelected()) {
                ((JRadioButton) cp[i]).requestFocus();
            }
        }
    }

    public void addRButtonActionListener(int index, ActionListener listener) {
        ((JRadioButton) getComponent(index)).addActionListener(listener);
    }

    /**
     * Only the buttons present now get the listener; buttons added later through addRButton do
     * not.
     */
    public void addAllRButtonsActionListener(ActionListener listener) {
        Component[] cp = getComponents();
        for (int i = 0; i < objCnt; i++) {
            ((JRadioButton) cp[i]).addActionListener(listener);
        }
    }

    private void _addRButton(String str, boolean defaultValue, boolean enabled) {
        JRadioButton rBtn = new JRadioButton(str);
        ComponentEnabled.setCompEnabled(rBtn, enabled);
        // The button joins the group before it is selected. ButtonGroup.add turns a newly added
        // selected button off when the group already has a selection, whereas selecting it
        // afterwards makes this button win and clears the earlier one.
        btnGrp.add(rBtn);
        add(rBtn);

        if (defaultValue) {
            rBtn.setSelected(true);
        }
    }

    /**
     * Linear, case-sensitive search by label text over the first objCnt children; returns -1 when
     * no label matches.
     */
    private int _getRButtonIndex(String str) {
        Component[] cp = getComponents();
        for (int i = 0; i < objCnt; i++) {
            if (((JRadioButton) cp[i]).getText().equals(str)) {
                return i;
            }
        }
        return -1;
    }
}
