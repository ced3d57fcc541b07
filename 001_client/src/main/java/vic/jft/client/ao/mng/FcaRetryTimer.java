package vic.jft.client.ao.mng;

import vic.jplan.timer.Timer;
import vic.jplan.timer.TimerEventListener;

/**
 * 相手先毎にリトライタイマーの設定、解除及び
 * 残り時間の取得を行うためのクラスです。<br><br>
 */

public class FcaRetryTimer extends Timer {
	
	/* 相手先セッション名 */
	private String partnerName = null;
	
	/**
	 * FcaRetryTimerクラスのコンストラクタです。
	 * @param partnerName				相手先セッション名<br>
	 * @param listener					タイマーイベントリスナー<br>
	 */
	public FcaRetryTimer(String partnerName, TimerEventListener listener) {
		// Any name, including null, is stored after the Timer is built.
		super(listener);
		setPartnerName(partnerName);
	}
	
	/**
	 * 相手先セッション名を設定します。<br><br>
	 * 
	 * @param					partnerName 相手先セッション名<br>
	 */
	public void setPartnerName(String partnerName) {
		// Changing the name does not move this timer to another key in FcaRetryTimerList.
		this.partnerName = partnerName;
	}
	
	/**
	 * 相手先セッション名を取得します。<br><br>
	 * 
	 * @return					相手先セッション名<br>
	 */
	public String getPartnerName() {
		return this.partnerName;
	}
}
