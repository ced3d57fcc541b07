package vic.jft.client.command.edit;

/**
 *  リクエストコマンドの編集処理を行う。
 */
public interface FccReqEditor {

	/**
	 * リクエストコマンドを作成する。
	 *
	 * @return リクエストコマンド
	 */
	public Object edit();

}
