/*
 * Carries a request to start or stop the arrival service and exposes it to the operation log. The
 * command string alone decides which: isStart and isStop compare it with the two constants below,
 * so any other command answers false to both.
 */
package vic.jft.client.message;

import vic.jft.client.message.info.FcmOpeLogModel;

/**
 * 着信サービス開始/停止メッセージ。
 *
 */
public class FcmArrivalSrvcMsg extends FcmBaseMsg implements FcmOpeLogModel {
	/**
	 * 起動判定。
	 *
	 * @return 起動コマンド:true<->停止コマンド:false
	 */
	public boolean isStart() {
		// Comparing constant-first means a null command, as left by the no-argument constructor,
		// yields false instead of throwing.
		return CM_START_ARRIVAL.equals(getCommand());
	}
	
	/**
	 * 停止判定。
	 * 
	 * @return 起動コマンド:false<->停止コマンド:true
	 */
	public boolean isStop() {
		return CM_STOP_ARRIVAL.equals(getCommand());
	}
	
	///////////////////////////////////
		// OPE操作ログ出力用
		////////////////////////////////////

		/**
		 * 操作コマンドの取得。
		 * 
		 * @return 操作コマンド（起動・停止）
		 */
		public String getOpeCommand() {
			return getCommand();
		}

		/**
		 * 操作詳細の取得。
		 * 
		 * @return 操作詳細
		 */
		public String getOpeDetail() {
			return "";
		}
		
		
		/*定数*/
		public static final String CM_START_ARRIVAL = "着信サービス開始";
		public static final String CM_STOP_ARRIVAL = "着信サービス停止";

		/**
		 * コンストラクター。
		 *
		 */
		public FcmArrivalSrvcMsg() {
		}
		
		/**
		 * コンストラクター。
		 *
		 * @param command コマンド
		 */
		public FcmArrivalSrvcMsg(String command) {
			setCommand(command);
		}

		static final long serialVersionUID = -5371099202693187068L;
		
}
