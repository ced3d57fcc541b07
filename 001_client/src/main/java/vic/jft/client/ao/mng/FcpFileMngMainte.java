/*
 * Handles file-management maintenance requests carried inside a monitor message and answers each
 * by sending the same AO message back through the input gate with its complete flag, result models
 * or error filled in. The command picks one of four branches: add and update go through the
 * support file-management object, which also reports whether waiting data should be started now,
 * while delete and refer go straight to the file-management access object. When a start is needed,
 * a start-transmit message is stocked and the inherited one-way sender runs before the reply. An
 * IOAxsException is fatal: the AO is destroyed and no reply is sent.
 */
package vic.jft.client.ao.mng;

import java.util.Vector;

import vic.jft.client.ao.FcaAOBase;
import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.FcaStatusChangeObj;
import vic.jft.client.ao.axs.IOAxsException;
import vic.jft.client.ao.axs.InvalidStatusAxsException;
import vic.jft.client.ao.common.FcpOneWaySender;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmFileMngMainteMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmStartTransmitMsg;
import vic.jft.client.repository.DuplicateAxsException;
import vic.jft.client.repository.NullAxsException;
import vic.jft.client.repository.info.FcrFileMngKeyModel;
import vic.jft.client.repository.info.FcrFileMngModel;
import vic.jft.client.sys.FcsAOMessage;

/**
 *
 * @see vic.jft.client.ao.FcaClientManager
 */
public class FcpFileMngMainte extends FcpOneWaySender{

    public FcpFileMngMainte() {
    }

    /**
     * Returns true when the add, update or delete path has replied; the refer path replies but
     * returns false, and a wrong message type, an unknown command or an IO failure returns false
     * without a reply.
     */
    public boolean apbExecute(FcaAOBase parentAo){
        FcaClientManager ao = (FcaClientManager)parentAo;
        FcsAOMessage aomsg = ao.peekMessage();
        Object obj = aomsg.getBody();
        // Both the wrapper and the inner message must have the expected type; a mismatch is only
        // logged as a warning, and this method sends no reply.
        if(!(obj instanceof FcmMonitorMsg)){
            ao.writeWLog("予期せぬメッセージを受信しました。","クラス名:"+obj.getClass().getName());
            return false;
        }
        FcmMonitorMsg monimsg = (FcmMonitorMsg)obj;
        FcmBaseMsg msg = monimsg.getMsg();
        if(!(msg instanceof FcmFileMngMainteMsg)){
            ao.writeWLog("予期せぬメッセージを受信しました。","クラス名:"+msg.getClass().getName());
            return false;
        }
        FcmFileMngMainteMsg gmmsg = (FcmFileMngMainteMsg)msg;
        ao.writeDLog("ファイル管理情報メンテメッセージを受信しました。コマンド："+gmmsg.getCommand(),null);
        // The checks run in the order add, update, delete, refer, and a command matching none of
        // them falls through to the final warning branch.
        if(gmmsg.isAdd()){
            Vector vecAdd = gmmsg.getFileMngModels();
            try{
                // The returned object carries the models, which replace those in the message so
                // the reply holds them, and a flag saying whether waiting data is ready to start.
                FcaStatusChangeObj rtnObj = ao.getSupportFileMng().add(vecAdd);
                gmmsg.setFileMngModels(rtnObj.getFileMngModels());
                if(rtnObj.isStart()){
                    ao.writeDLog("起動待ちのデータが存在します。",null);
                    // The start-transmit message is wrapped and pushed onto the stock before the
                    // inherited sender runs; that sender's boolean becomes the complete flag, and
                    // the reply is sent either way, so a failed start still returns true.
                    FcmStartTransmitMsg startMsg = new FcmStartTransmitMsg();
                    FcsAOMessage sendAoMsg = ao.createAOMessage(startMsg);
                    ao.pushStock(sendAoMsg);
                    if(super.apbExecute(ao)){
                        gmmsg.setComplete(true);
                        ao.getInputGate().send(aomsg);
                    }else{
                        gmmsg.setComplete(false);
                        ao.getInputGate().send(aomsg);
                    }
                }else{
                    gmmsg.setComplete(true);
                    ao.getInputGate().send(aomsg);
                }
                return true;
            }catch(IOAxsException e){
                ao.writeFLog(gmmsg.getCommand()+" 異常が発生しました。",null,e);
                ao.destroyAO(e);
                return false;
            }catch(DuplicateAxsException e){
                ao.writeWLog(gmmsg.getCommand()+" 重複エラーが発生しました。",null,e);
                gmmsg.setComplete(false);
                gmmsg.setError(e);
                ao.getInputGate().send(aomsg);
                return true;
            }catch(NullAxsException e){
                ao.writeWLog(gmmsg.getCommand()+" データなしエラーが発生しました。",null,e);
                gmmsg.setComplete(false);
                gmmsg.setError(e);
                ao.getInputGate().send(aomsg);
                return true;
            }catch(InvalidStatusAxsException e){
                ao.writeWLog(gmmsg.getCommand()+" ステータス更新不可エラーが発生しました。",null,e);
                gmmsg.setComplete(false);
                gmmsg.setError(e);
                ao.getInputGate().send(aomsg);
                return true;
            }
        }else if(gmmsg.isUpdate()){
            Vector vecUpd = gmmsg.getFileMngModels();
            try{
                FcaStatusChangeObj reObj = ao.getSupportFileMng().set(vecUpd);
                gmmsg.setFileMngModels(reObj.getFileMngModels());
                if(reObj.isStart()){
                    ao.writeDLog("起動待ちのデータが存在します。",null);
                    FcmStartTransmitMsg startMsg = new FcmStartTransmitMsg();
                    FcsAOMessage sendAoMsg = ao.createAOMessage(startMsg);
                    ao.pushStock(sendAoMsg);
                    if(super.apbExecute(ao)){
                        gmmsg.setComplete(true);
                        ao.getInputGate().send(aomsg);
                    }else{
                        gmmsg.setComplete(false);
                        ao.getInputGate().send(aomsg);
                    }
                }else{
                    gmmsg.setComplete(true);
                    ao.getInputGate().send(aomsg);
                }
                return true;
            }catch(IOAxsException e){
                ao.writeFLog(gmmsg.getCommand()+" 異常が発生しました。",null,e);
                ao.destroyAO(e);
                return false;
            }catch(DuplicateAxsException e){
                ao.writeWLog(gmmsg.getCommand()+" 重複エラーが発生しました。",null,e);
                gmmsg.setComplete(false);
                gmmsg.setError(e);
                ao.getInputGate().send(aomsg);
                return true;
            }catch(NullAxsException e){
                ao.writeWLog(gmmsg.getCommand()+" データなしエラーが発生しました。",null,e);
                gmmsg.setComplete(false);
                gmmsg.setError(e);
                ao.getInputGate().send(aomsg);
                return true;
            }catch(InvalidStatusAxsException e){
                ao.writeWLog(gmmsg.getCommand()+" ステータス更新不可エラーが発生しました。",null,e);
                gmmsg.setComplete(false);
                gmmsg.setError(e);
                ao.getInputGate().send(aomsg);
                return true;
            }
        }else if(gmmsg.isDelete()){
            // Delete takes key models rather than full models and bypasses the support object, so
            // no start check follows.
            Vector vecDel = gmmsg.getFileMngKeyModels();
            try{
                // Only IOAxsException is caught here; the Vector returned by remove is placed in
                // the reply as its models.
                Vector retDel = ao.getFileMngAxs().remove(vecDel);
                gmmsg.setFileMngModels(retDel);
                gmmsg.setComplete(true);
            }catch(IOAxsException e){
                ao.writeFLog(gmmsg.getCommand()+" 異常が発生しました。",null,e);
                ao.destroyAO(e);
                return false;
            }
            // Reached only when the try completed, because the IO catch returns early.
            ao.getInputGate().send(aomsg);
            return true;
        }else if(gmmsg.isRefer()){
            // Refer looks up one entry by a single key; a missing entry is logged at debug level
            // rather than as a warning and reported through the error field.
            FcrFileMngKeyModel fileMngKey = gmmsg.getFileMngKeyModel();
            try{
                FcrFileMngModel model = ao.getFileMngAxs().get(fileMngKey);
                gmmsg.setFileMngModel(model);
                gmmsg.setComplete(true);
            }catch(NullAxsException e){
                ao.writeDLog(gmmsg.getCommand()+" データなしエラーが発生しました。","ファイル管理情報情報キー:"+fileMngKey.toStringKey(),e);
                gmmsg.setComplete(false);
                gmmsg.setError(e);
            }
            ao.getInputGate().send(aomsg);
            // Returns false even after a successful lookup and reply.
            return false;
        }else{
            // An unrecognised command is only logged; nothing goes back through the input gate.
            ao.writeWLog("コマンドが不正です。","コマンド名:"+gmmsg.getCommand());
            return false;
        }
    }
}
