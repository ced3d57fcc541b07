/*
 * Sets or toggles a JComponent's enabled state together with its requestFocusEnabled flag. It
 * works either through an instance bound to one component or through static methods that take the
 * component. Both paths end in _changeComponentEnabled.
 */
package vic.jplan.swing;

import javax.swing.JComponent;

/*
 * クラス概要 ： コンポーネントのEnabledの切り換えを行うことを目的としたクラス
 *              インスタンス生成/直接呼び出し の2通りのやり方がある
 */
public class ComponentEnabled {
	private JComponent component;

	public ComponentEnabled(JComponent component) {
		this.component = component;
	}

	public void changeCompEnabled() {
		_changeComponentEnabled(component, !component.isEnabled());
	}

	public boolean isCompEnabled() {
		return component.isEnabled();
	}

	public void setCompEnabled(boolean enabled) {
		_changeComponentEnabled(component, enabled);
	}

	public static void changeCompEnabled(JComponent component) {
		_changeComponentEnabled(component, !component.isEnabled());
	}

	public static boolean isCompEnabled(JComponent component) {
		return component.isEnabled();
	}

	public static void setCompEnabled(JComponent component, boolean enabled) {
		_changeComponentEnabled(component, enabled);
	}

	/**
	 * Tying requestFocusEnabled to enabled means a disabled component does not ask for focus when
	 * it is clicked.
	 */
	private static void _changeComponentEnabled(JComponent component, boolean enabled) {
		component.setEnabled(enabled);
		component.setRequestFocusEnabled(enabled);
	}
}
