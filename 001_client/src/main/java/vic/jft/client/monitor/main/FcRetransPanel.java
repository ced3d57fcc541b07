/*
 * Lets the user choose whether a transfer is treated as a resend. The two radio buttons share one
 * group, so selecting one clears the other, and the constructor flag decides which starts
 * selected.
 */
package vic.jft.client.monitor.main;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import vic.jft.client.monitor.FcPanel;

/**
 * 再送扱い切替メニュー選択時の再送扱い切替パネル
 */
public class FcRetransPanel extends FcPanel {

	/** 再送扱いしないボタン */
	private JRadioButton normalRadio;

	/** 再送扱いするボタン */
	private JRadioButton retransRadio;

	/**
	 * コンストラクタ
	 */
	public FcRetransPanel(boolean retrans) {

		setLayout(new GridLayout(2,1));

		ButtonGroup group = new ButtonGroup();

		retransRadio = new JRadioButton("再送扱いする", retrans);
		group.add(retransRadio);
		add(retransRadio);

		normalRadio = new JRadioButton("再送扱いしない", !retrans);
		group.add(normalRadio);
		add(normalRadio);
	}

	/**
	* このオブジェクトが保持する値（再送扱いの切替あり）をを返す
	*/
	public boolean isRetrans() {

		// Returns true only when the resend button is selected.
		if (normalRadio.isSelected())
			return false;

		if (retransRadio.isSelected())
			return true;

		return false;
	}
}
