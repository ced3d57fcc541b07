/*
 * Checks the license before loading server properties: a purchased license or an unexpired trial
 * is printed to the default console, while an expired trial is logged, optionally shown in a
 * warning dialog, and ends the AO with a false result. When the property viewer is enabled and the
 * platform is not Unix, the server property is then built and stored on the Swing event thread;
 * otherwise no property is created here and true is returned.
 */
package vic.jft.client.ao.mng;

import javax.swing.SwingUtilities;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.FcaPurchaseAxs;
import vic.jft.client.ao.prop.FcaServerPropFrame;
import vic.jft.client.ao.prop.FcaServerProperty;
import vic.jft.client.monitor.FcConstants;
import vic.jft.client.monitor.FcErrMsg;
import vic.jft.client.repository.info.FcrPurchaseInfo;
import vic.jft.client.sys.ClientSys;

/**
 * <p>サーバー構成の設定を行う処理です。<br>
 */
public class FcpMngServerPropLoader extends FcpClientManager {

    /**
     * コンストラクタ<br>
     */
    public FcpMngServerPropLoader() {
        super();
    }

    /**
     * 処理実体です。<br>
     *
     * @return 終了判定フラグ
     * @param ao 自AO
     */
    @Override
    public boolean apExecute(FcaClientManager ao) {
        FcaClientManager runao = ao;
        Boolean prop = ao.getBooleanAOMProperty("AO", FcaClientManager.PROPERTYVIEWER);
        // A missing PROPERTYVIEWER setting counts as enabled, so the viewer stays on unless the AO
        // property is explicitly false.
        boolean propview = prop == null ? true : prop.booleanValue();

        FcaPurchaseAxs axs = ao.getPurchaseAxs();
        FcrPurchaseInfo info = axs.get();
        if (!info.isPurchase()) {
            if (info.isExpired()) {
                ao.writeWLog("評価期間を過ぎました。", null);
                if (propview && !FcConstants.isUnix()) {

                    // destroyAO runs inside the same event-thread task, right after the warning
                    // call, not on the thread executing apExecute.
                    Runnable dialogViewer = new Runnable() {
                        public void run() {
                            FcErrMsg.showWarningOpt(new FcaServerPropFrame(), "評価期間を過ぎました。");
                            runao.destroyAO();
                        }
                    };
                    SwingUtilities.invokeLater(dialogViewer);
                    Thread.currentThread().yield();
                } else {
                    runao.destroyAO();
                }
                return(false);
            } else {
                ClientSys.println(ClientSys.DEFAULT,
                    "License      : [Trial rest of " + info.getRestDay() + " days.]", null);
            }
        } else {
            ClientSys.println(ClientSys.DEFAULT,
                "License      : [" + info.getLicense() + "]", null);
        }

        //サーバプロパティをロード
        if (propview  && !FcConstants.isUnix()) {

            // The property object is created asynchronously and apExecute returns true before it
            // exists, so getServerProperty() can return null until this task has run.
            Runnable propViewer = new Runnable() {
                public void run() {
                    FcaServerProperty sp = new FcaServerProperty(runao.isArrivalSrvcStarted());
                    runao.setServerProperty(sp);
                    runao.writeDLog("サーバプロパティ初期化が完了しました。", null, null
            );
                }
            };
            SwingUtilities.invokeLater(propViewer);
            Thread.currentThread().yield();
            return true;

        } else {
            return true;
        }
    }
}
