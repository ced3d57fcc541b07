/*
 * Maps the action command string of a system menu item to an FcCommands id and stores it with
 * setId, then passes the event to the base action. Unknown commands store null, which clears any
 * id left from an earlier event.
 */
package vic.jft.client.monitor.main;

import java.awt.event.ActionEvent;

import vic.jft.client.monitor.FcActionBase;
import vic.jft.client.monitor.FcCommands;

/**
 * システムプロパティ系のActionを追加するクラス。各種オプションの設定メニューや
 * 更新等のメニューに対するもの。
 */
public class FcSystemAction extends FcActionBase 
	implements FcCommands, FcMainConstants {

	/**
	 * コンストラクタ
	 */
	FcSystemAction() {}
	
	/**
	 *  アクション処理
	 */
	public void actionPerformed(ActionEvent e) {

		String cmd = e.getActionCommand();

		// ユーザ管理情報設定
		if (cmd.equals("USERMNG_CTRL"))
			setId(new Integer(FcCommands.USER_MNG));

		// 情報更新
		else if (cmd.equals("更新"))
			setId(new Integer(FcCommands.USER));

		// ユーザグループ情報
		else if (cmd.equals("ユーザグループ情報"))
			setId(new Integer(FcCommands.USER_GRP));

		// システム情報
		else if (cmd.equals("システム情報"))
			setId(new Integer(FcCommands.SYSTEM));

		// バージョン情報
		else if (cmd.equals("バージョン情報"))
			setId(new Integer(FcCommands.VERSION));

		else setId(null);

		super.actionPerformed(e);
	}
}
