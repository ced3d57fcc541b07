package vic.jft.client.monitor.mainte;

import vic.jft.client.monitor.FcPanel;

/**
 * ユーザ情報一覧（権限あり）　パネル
 */
public class FcUserMngInfoPanel extends FcPanel implements FcUserConstants
{
	/**
	 * コンストラクタ
	 * @param userMngCtrl ユーザ情報一覧（権限あり）コントローラ
	 */
	public FcUserMngInfoPanel( FcUserMngController userMngCtrl )
	{
		// 基本情報パネル
		addComponent( userMngCtrl.tableScroll );
	}
}
