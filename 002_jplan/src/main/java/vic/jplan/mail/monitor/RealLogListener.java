package vic.jplan.mail.monitor;

/**
 * リアルログを受信します。
 * 
 */
public interface RealLogListener {
   
	/**
	 * ログ受信時
	 * @param log　文字列で受信
	 */
	void logArrived(String log);
	
}
