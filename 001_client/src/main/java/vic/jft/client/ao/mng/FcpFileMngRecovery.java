/*
 * Runs the file-management recovery: restores stored statuses through the file-management access
 * object, then cleans up entries using the configured keep-days value; an IOAxsException in either
 * step logs a fatal entry, destroys the AO and returns false.
 */
package vic.jft.client.ao.mng;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.IOAxsException;

/**
 *
 * @see vic.jft.client.ao.FcaClientManager
 */
public class FcpFileMngRecovery extends FcpClientManager{

    public FcpFileMngRecovery() {
    }

    public boolean apExecute(FcaClientManager ao){
        ao.writeDLog("ファイル管理情報のリカバリを実行します。",null,null);
        try{
            ao.getFileMngAxs().recoverStatus();
            ao.writeDLog("ファイル管理情報のリカバリが終了しました。",null,null);
            ao.getSupportFileMng().cleanUp(ao.getFileMngKeepDays());
            ao.writeDLog("ファイル管理情報のクリーンナップが終了しました。",null,null);
        }catch(IOAxsException e){
            ao.writeFLog("ファイル管理情報リカバリ中に異常が発生しました。",null,e);
            ao.destroyAO(e);
            return false;
        }
        return true;
    }
}
