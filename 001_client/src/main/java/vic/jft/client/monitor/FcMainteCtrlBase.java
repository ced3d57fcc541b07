package vic.jft.client.monitor;

/**
 * メンテナンス関係のコントローラ基底クラスです。
 * 
 *
 */
public class FcMainteCtrlBase extends FcCtrlBase {

    protected FcDialog dialog = null;
    protected String mode;

    /**
     * モードを設定します。
     * @param command モード
     */
    @Override
    public void init(Object command) {
        // The mode must be a String; any other non-null type throws ClassCastException here.
        this.mode = (String) command;
    }

    /**
     * ダイアログを設定します。
     * @param dialog メンテナンス関係のダイアログ
     */
    public void setDialog(FcDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * ダイアログを取得します。
     * @return ダイアログ
     */
    public FcDialog getDialog() {
        return dialog;
    }
}
