/*
 * Prepares a Zgk file open. setTextContainerDetail converts the access key and protocol file name
 * from the file-management record, and the protocol file info from the file record, into Zgk
 * values on the text container. A CharConversionException on any of them logs a warning with the
 * management key, sets the abend flag and returns. setRetransmitMode enables whole-text
 * retransmission on the recent file, but only for received files whose management record allows
 * retransmit handling and whose partner allows retransmission.
 */
package vic.jft.client.ao.net.zgk;

import java.io.CharConversionException;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.ao.FcaZgkControler;
import vic.jft.client.ao.net.FcpOpenFile;
import vic.jft.client.repository.info.FcrFileInfo;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.RetransmitProperty;
import vic.jplan.net.TextContainer;
import vic.jplan.net.zgk.AccessKey;
import vic.jplan.net.zgk.FileName;
import vic.jplan.net.zgk.FileNameInfo;

public class FczOpenFile extends FcpOpenFile{

    protected void setTextContainerDetail(FcaNetControler ao, TextContainer tc){
        
        FcaZgkControler zao=(FcaZgkControler)ao;
        zao.getZgkTcpAdapter();
        zao.getPartner();
        FcrFileInfo fInfo=zao.getFile();
        FcrFileMngInfo fmInfo=zao.getFileMng();

        // Fields are set one by one, so a failed later conversion leaves the earlier values
        // already on the container.
        try{
            AccessKey acc=null;
            
            // access-key
            acc=new AccessKey(fmInfo.getAccessKey(),true);
            tc.setAccessKey(acc);
            
            // filename
            FileName fName=new FileName(fmInfo.getPrtFileName(),true);
            tc.setProtocolFileName(fName);

            // file-info
            FileNameInfo info=new FileNameInfo(fInfo.getPrtFileInfo(),true);
            tc.setProtocolFileNameInfo(info);

        }catch(CharConversionException ex){
            ao.writeWLog("ファイル管理情報が正しくありません。","管理キー:"+fmInfo.toStringKey(),ex);
            setAbend(true);
            return;
        }
        
    }

    protected void setRetransmitMode(FcaNetControler ao){
        
        FcrFileMngInfo fmInfo=ao.getFileMng();
        FileInfoContainer fic=ao.getRecentFile();

        // All three conditions must hold; otherwise the recent file's retransmit settings are left
        // unchanged.
        if((fmInfo.isRecv())&&(fmInfo.isRetransHandle())&&(ao.getPartner().isRetransmit())){

            RetransmitProperty rProp=new RetransmitProperty();
            rProp.setEnabled(true);
            rProp.setAllText();
            fic.setRetransmitProperty(rProp);
            fic.setRetransmitting();
            
            ao.writeILog("再送情報を設定します。","ファイル管理キー:"+fmInfo.toStringKey());
        }
    }
}
