package vic.jplan.net;

/**
 * Implementations read the requested number range from the property. Any exception they throw
 * reaches the caller.
 */
public interface RetransmitEventListener {
	/**
		クライアントプロトコルでコマンドのリトライ送信を行う場合、
		当インターフェースを実装します。
		必要であれば、クライアントはサーバ処理の
		様子を参照するためにサーバ・インタフェース（Jsx：JCA/Zgkのログ参照）などを使い、
		サーバ・ログ参照（＝引数先のログ参照）をします。
		その後、リトライ・コマンド受信メッセージを形成し、
		メッセージ・フォームの全テキスト形式で返します。
	*/
	public void retransmitReceived(RetransmitProperty property) throws Exception;
}
