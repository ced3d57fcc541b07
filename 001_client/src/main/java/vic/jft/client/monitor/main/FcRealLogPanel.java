/*
 * Shows log lines in a read-only text area inside a scroll pane, adding the platform line
 * separator after each one. Appending sets a flag that makes the next vertical scrollbar
 * adjustment jump to the bottom and then clears it. New output therefore scrolls into view, while
 * other scrollbar movement is left as the user set it.
 */
package vic.jft.client.monitor.main;

import java.awt.BorderLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import vic.jft.client.message.info.FcmLogSrvcInfo;

/**
 * リアルタイムログ表示テキストエリア
 */
public class FcRealLogPanel extends JPanel implements AdjustmentListener {

	/** ログ表示用テキストエリア */
	private JTextArea area;

	/** 垂直スクロールバー */
	private JScrollBar vScrollBar;

	/** 表示／非表示を保持*/
	private boolean status = true;
	
	/** ログ追加フラグ */
	private boolean logAppendFlag = false;

	/** OS毎で異なる改行 */
	private String lineSeparator = null;
	
	
	/**
	 * コンストラクタ
	 */
	public FcRealLogPanel() {
		
		setLayout(new BorderLayout());
		
		area = new JTextArea();
		area.setEditable(false);

		JScrollPane scroll = new JScrollPane();
		scroll.getViewport().add(area);
		vScrollBar = scroll.getVerticalScrollBar();
		vScrollBar.addAdjustmentListener(this);

		add(scroll, "Center");
		
		//OS毎で異なる改行を取得
		lineSeparator = System.getProperty("line.separator");
	}

	/**
	 * ログの表示
	 */
	public synchronized void append(FcmLogSrvcInfo info) {
		
		// Set before the text goes in, so the scrollbar adjustment caused by the new text finds
		// it.
		logAppendFlag = true;
		area.append(info.toString() + lineSeparator);
	}

	/**
	 * ログの表示
	 */
	public synchronized void append(String text) {

		logAppendFlag = true;		
		area.append(text + lineSeparator);
	}

	/**
	 * 内容をクリア
	 */
	public synchronized void clear() {
		area.setText("");
	}

	/**
	 * 表示しているかを返す
	 */
	public boolean isViewable() {
		return status;
	}

	/**
	 * 表示を設定
	 */
	public void setViewable(boolean status) {
		// Only stores the flag; nothing in this class shows or hides the panel from it.
		this.status = status;
	}

	/**
	 * スクロールバーのイベントリスナ
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {

		if (logAppendFlag) {
			vScrollBar.setValue(vScrollBar.getMaximum());
			logAppendFlag = false;
		}
	}
}
