/*
 * Serializable holder that pairs one file model with a Vector of file management models for
 * starting a communication thread; the constructor only runs both setters.
 */
package vic.jft.client.ao.axs;

import java.io.Serializable;
import java.util.Vector;

import vic.jft.client.repository.info.FcrFileModel;

/**
 *
 * <p>タイトル: 通信スレッド起動用オブジェクト</p>
 * <p>説明  : 通信スレッド起動用オブジェクト</p>
 */
public class FcaCommunicationObj implements Serializable {

    private FcrFileModel fileModel = null;
    /**
     * Raw Vector stored as passed, not copied, so later changes the caller makes to it are visible
     * through getFileMngModels.
     */
    private Vector       fileMngList;

    public FcaCommunicationObj(FcrFileModel fileModel,Vector fileMngList){
        setFileModel(fileModel);
        setFileMngModels(fileMngList);
    }

    public void setFileModel(FcrFileModel fileModel){
        this.fileModel = fileModel;
    }
    public FcrFileModel getFileModel(){
        return fileModel;
    }
    public void setFileMngModels(Vector fileMngList){
        this.fileMngList = fileMngList;
    }
    public Vector getFileMngModels(){
        return fileMngList;
    }
}
