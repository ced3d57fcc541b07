/*
 * Swing version of the progress monitor. Instead of printing, it writes the status and remaining
 * time into labels and drives a progress bar scaled to 10000 steps. setMonitorComponent must be
 * called before the first tick, because both output hooks use the components it stores. setTarget
 * also counts how many targets have been set.
 */
package vic.jft.client.rmainte;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class FcRMMonitorActionAdapter extends FcMonitorActionAdapter {
	
	private JLabel lblState = null;
	private JLabel lblRestTime = null;
	private JProgressBar progressBar = null;
	
	/**
	 * Starts at -1 so the first setTarget makes it 0; the constructor sets the target through the
	 * superclass constructor and leaves this at -1.
	 */
	private int targetIndex = -1;
	
	/** プログレスバーの最大値 */
	private int BAR_MAXVALUE = 10000;
	
	/**
	 * インスタンス生成
	 * コンストラクタ<br>
	 */
	public FcRMMonitorActionAdapter(){
		this(null);
	}
	
	/**
	 * インスタンス生成
	 * コンストラクタ<br>
	 * 
	 * @param rmTarget ターゲット
	 */
	public FcRMMonitorActionAdapter(FcRMTarget rmTarget){
		super(rmTarget);
	}
	
	/**
	 * ターゲットセット<br>
	 * 
	 * @param rmTarget ターゲット
	 */
	public void setTarget(FcRMTarget rmTarget){
		super.setTarget(rmTarget);
		
		targetIndex++;
	}
	
	/**
	 * 画面上のコンポーネントを設定する。
	 * 
	 */
	public void setMonitorComponent(JLabel lblState, JLabel lblRestTime, JProgressBar progressBar, int targetCnt){
		this.lblState = lblState;
		this.lblRestTime = lblRestTime;
		this.progressBar = progressBar;
		
		// The maximum must match BAR_MAXVALUE so the values from printStatus fill the bar exactly;
		// string painting makes the bar draw the percent text that printStatus sets.
		this.progressBar.setMaximum(BAR_MAXVALUE);
		this.progressBar.setStringPainted(true);
	}
	
	/**
	 * 画面に表示するステータス<br>
	 * 
	 * @param real 現在サイズ
	 * @param total 全サイズ
	 * @param kps Kbps
	 */
	protected void printStatus(int real, int total, double kps){
		String strKps = df.format(kps);
		lblState.setText(real+" K of "+total+" K (at "+strKps+" K/sec)");
		
		// Example: real 300 and total 500 give 0.6 * 10000 = 6000.
		double targetValue = ((double)real / (double)total) * BAR_MAXVALUE;
		progressBar.setValue((int)Math.round(targetValue));
		
		// The percent is read back from the bar so the text matches the bar: 6000 of 10000, with
		// the bar's minimum at 0, shows "60 %".
		int percent = (int)Math.round(progressBar.getPercentComplete() * 100d);
		progressBar.setString(percent + " " + "%");
	}
	
	/**
	 * 画面に表示する残り時間<br>
	 * 
	 * @param date 残り時間
	 */
	protected void printRemain(String date){
		lblRestTime.setText(date);
	}
}
