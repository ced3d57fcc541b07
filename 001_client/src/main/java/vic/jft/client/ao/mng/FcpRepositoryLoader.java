/*
 * Builds and loads the client's repositories at startup, using file names read as AO properties,
 * and then registers the resulting access objects on the manager. Five names are required, and a
 * missing one logs a fatal entry, destroys the action object and returns false. The purchase file
 * name falls back to a fixed path. All six access objects are constructed first and only then
 * loaded, and none is registered until every construction and load has succeeded, so an IO failure
 * at either stage leaves this call's access objects unregistered.
 */
package vic.jft.client.ao.mng;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.FcaFileAxs;
import vic.jft.client.ao.axs.FcaFileMngAxs;
import vic.jft.client.ao.axs.FcaPartnerAxs;
import vic.jft.client.ao.axs.FcaPurchaseAxs;
import vic.jft.client.ao.axs.FcaSupportFileMng;
import vic.jft.client.ao.axs.FcaSystemAxs;
import vic.jft.client.ao.axs.FcaUserAxs;
import vic.jft.client.ao.axs.IOAxsException;

/*****************************************************************************
 * リポジトリの初期化を行います。<br>
 ****************************************************************************/
public class FcpRepositoryLoader extends FcpClientManager {

    /**
     * apExecute.<br>
     * @param ao FcaClientManager
     * @return true=正常 false=異常
     */
    @Override
    public boolean apExecute(FcaClientManager ao) {
        // AOMプロパティの取得
        String sysName = ao.getStringAOMProperty("AO", 
                FcaClientManager.SYSNAME);
        if (sysName == null) {
            ao.writeFLog("ＡＯプロパティが取得できませんでした。", 
                    FcaClientManager.SYSNAME, null);
            ao.destroyAO();
            return false;
        }
        String userName = ao.getStringAOMProperty("AO", 
                FcaClientManager.USERNAME);
        if (userName == null) {
            ao.writeFLog("ＡＯプロパティが取得できませんでした。", 
                    "ファイル名：" + FcaClientManager.USERNAME, null);
            ao.destroyAO();
            return false;
        }
        String partnerName = ao.getStringAOMProperty("AO", 
                FcaClientManager.PARTNERNAME);
        if (partnerName == null) {
            ao.writeFLog("ＡＯプロパティが取得できませんでした。", 
                    "ファイル名：" + FcaClientManager.PARTNERNAME, null);
            ao.destroyAO();
            return false;
        }
        String fileName = ao.getStringAOMProperty("AO", 
                FcaClientManager.FILENAME);
        if (fileName == null) {
            ao.writeFLog("ＡＯプロパティが取得できませんでした。", 
                    "ファイル名：" + FcaClientManager.FILENAME, null);
            ao.destroyAO();
            return false;
        }
        String fileMngName = ao.getStringAOMProperty("AO", 
                FcaClientManager.FILEMNGNAME);
        if (fileMngName == null) {
            ao.writeFLog("ＡＯプロパティが取得できませんでした。", 
                    "ファイル名：" + FcaClientManager.FILEMNGNAME, null);
            ao.destroyAO();
            return false;
        }
        String purchaseName = ao.getStringAOMProperty("AO", 
                FcaClientManager.PURCHASENAME);
        // The purchase file is the only optional name; without the property it defaults to
        // repository/purInfo.ser.
        if (purchaseName == null) {
            purchaseName = "repository/purInfo.ser";
        }
        
        // リポジトリロード
        ao.writeDLog("リポジトリロードを開始します。", null, null);
        FcaSystemAxs systemAxs;
        FcaUserAxs userAxs;
        FcaPartnerAxs partnerAxs;
        FcaFileAxs fileAxs;
        FcaFileMngAxs fileMngAxs;
        FcaPurchaseAxs purchaseAxs;
        // Construction and loading use separate try blocks, so the fatal log tells an
        // initialization error apart from a load error. Both destroy the action object and return
        // false.
        try {
            systemAxs = new FcaSystemAxs(sysName);
            userAxs = new FcaUserAxs(userName);
            partnerAxs = new FcaPartnerAxs(partnerName);
            fileAxs = new FcaFileAxs(fileName);
            fileMngAxs = new FcaFileMngAxs(fileMngName);
            purchaseAxs = new FcaPurchaseAxs(purchaseName);
        } catch (IOAxsException e) {
            ao.writeFLog("リポジトリ初期化中にＩＯエラーが発生しました。", null, e);
            ao.destroyAO(e);
            return false;
        }
        try {
            // The system, user and purchase repositories load with true, and the partner, file and
            // file management repositories load with false. The flag is passed as given to each
            // access class.
            systemAxs.load(true);
            userAxs.load(true);
            partnerAxs.load(false);
            fileAxs.load(false);
            fileMngAxs.load(false);
            purchaseAxs.load(true);
        } catch (IOAxsException e) {
            ao.writeFLog("リポジトリロード中にＩＯエラーが発生しました。", null, e);
            ao.destroyAO(e);
            return false;
        }
        
        // AOMにセット
        ao.setSystemAxs(systemAxs);
        ao.setUserAxs(userAxs);
        ao.setPartnerAxs(partnerAxs);
        ao.setFileAxs(fileAxs);
        ao.setFileMngAxs(fileMngAxs);
        ao.setPurchaseAxs(purchaseAxs);
        // サポートファイルマネージャ生成
        FcaSupportFileMng supportFileMng = new FcaSupportFileMng(
                fileAxs, partnerAxs, fileMngAxs);
        ao.setSupportFileMng(supportFileMng);
        
        // システムモデル
        ao.setSystemModel(null);
        
        ao.writeDLog("リポジトリロードが完了しました。", null, null);
        
        // True reports that startup loading succeeded; each failure path above returns false.
        return true;
    }
}
