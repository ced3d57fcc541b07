/*
 * Checks and reports a received file-management confirmation over the Zgk protocol.
 * setMsgProtocolDetail copies the current file's protocol file name, access key and retransmission
 * flag from the Zgk TCP adapter into the arrival message. setComProtocolError turns the session's
 * exception into a result code on the current file. checkComProtocol compares the recent file's
 * record layout with the stored file definition. On a mismatch it sets a result code, a detail
 * code and the abend flag, then returns false.
 */
package vic.jft.client.ao.net.zgk;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.ao.FcaZgkControler;
import vic.jft.client.ao.axs.FileAccKeyAxsException;
import vic.jft.client.ao.axs.FileMngNullAxsException;
import vic.jft.client.ao.net.FcpConfirmFileMng;
import vic.jft.client.message.FcmArrivalComMsg;
import vic.jft.client.repository.info.FcrDetailCodeInfo;
import vic.jft.client.repository.info.FcrFileInfo;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferAdapter;
import vic.jplan.net.RecordProperty;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.ZgkTcp;
import vic.jplan.net.zgk.result.AccessKeyError;
import vic.jplan.net.zgk.result.FileNameError;
import vic.jplan.net.zgk.result.OtherError;
import vic.jplan.net.zgk.result.RecordIdError;
import vic.jplan.net.zgk.result.RecordSizeError;

public class FczConfirmFileMng extends FcpConfirmFileMng{

    protected void setComProtocolDetail(FcaNetControler ao){
        
        
    }
    
    protected void setMsgProtocolDetail(FcaNetControler ao,FcmArrivalComMsg msg){
        
        // The cast assumes a Zgk controller; any other controller type throws ClassCastException
        // here.
        FcaZgkControler zao=(FcaZgkControler)ao;
        ZgkTcp zadapter=zao.getZgkTcpAdapter();
        FileInfoContainer fic=((FileTransferAdapter)zadapter).getCurrentFile();

        // Name and key go into the message in hex-string form, the same form written to the debug
        // log below.
        String fileName=fic.getFileName().getHexString();
        msg.setPrtFileName(fileName);
        
        String acsKey=fic.getAccessKey().getHexString();
        msg.setAccessKey(acsKey);

        if(fic.isRetransmitting()){
            msg.setRetransmitting();
        }
        
        ao.writeDLog("アクセスキー", acsKey);
        ao.writeDLog("メッセージ", msg.toString());
    }
    
    protected void setComProtocolError(FcaNetControler ao){
        
        SessionEvent se=ao.getSessionEvent();
        // A missing session event yields a null exception, which fails both instanceof tests and
        // falls through to OtherError.
        Exception ex=(se==null) ? null : se.getException();
        if(ex instanceof FileMngNullAxsException){
            ao.getAdapter().getCurrentFile().setResultCode(new FileNameError());
        }else if(ex instanceof FileAccKeyAxsException){
            ao.getAdapter().getCurrentFile().setResultCode(new AccessKeyError());
        }else{
            ao.getAdapter().getCurrentFile().setResultCode(new OtherError());
        }
    }

    protected boolean checkComProtocol(FcaNetControler ao){
        
        FcrFileMngInfo fminfo=ao.getFileMng();
        FcrFileInfo finfo=ao.getFile();
        
        FileInfoContainer fic=ao.getRecentFile();
        RecordProperty rp=fic.getRecordProperty();
        // A fixed received record needs a fixed definition of equal length; for example, a fixed
        // record of size 80 against a definition with record length 120 ends in RecordSizeError.
        if(rp.isFixed()){
            if(!finfo.isFixed()){
                ao.getAdapter().getCurrentFile().setResultCode(new RecordIdError());
                fminfo.setDetailCode(FcrDetailCodeInfo.DC_RECID_ERROR);
                ao.writeWLog("レコードIDエラー rec:FIX finfo:VAR","KEY:"+fminfo.getFileMngKeyModel());
                setAbend(true);
                return false;
            }else if(rp.getSize()!=finfo.getRecLen()){
                ao.getAdapter().getCurrentFile().setResultCode(new RecordSizeError());
                fminfo.setDetailCode(FcrDetailCodeInfo.DC_RECLEN_ERROR);
                ao.writeWLog("レコード長エラー rec:"+rp.getSize()+",finfo:"+finfo.getRecLen(),"KEY:"+fminfo.getFileMngKeyModel());
                setAbend(true);
                return false;
            }
        }else if(finfo.isVARIABLE()||finfo.isVARFORMAT()){
            // ok
        }else{
            // A variable received record against a definition that is neither VARIABLE nor
            // VARFORMAT is treated as a record ID error.
            ao.getAdapter().getCurrentFile().setResultCode(new RecordIdError());
            fminfo.setDetailCode(FcrDetailCodeInfo.DC_RECID_ERROR);
            ao.writeWLog("レコードIDエラー rec:VAR finfo:FIX","KEY:"+fminfo.getFileMngKeyModel());
            setAbend(true);
            return false;
        }
        return true;

    }
    
 
}
