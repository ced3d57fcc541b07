/*
 * Turns a file-status reply into the command's exit code, and code2str maps such codes back to
 * labels. analyze throws FccCmdException if the reply is incomplete. Otherwise it reports a held
 * file as its hold status plus HOLD_VAL. When the job-flag option is chosen and the file is
 * finished, waiting to retry, over retries or in error, it reports file status times ten plus job
 * status. In every other case it reports the plain file status.
 */
package vic.jft.client.command.res;

import vic.jft.client.command.FccCmdException;
import vic.jft.client.command.FccCommand;
import vic.jft.client.command.FccParameter;
import vic.jft.client.command.arg.FccJobFlg;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmFileMngMainteMsg;
import vic.jft.client.message.FcmOuterMsg;
import vic.jft.client.repository.info.FcrFileMngInfo;
import vic.jft.client.repository.info.FcrFileStsInfo;
import vic.jft.client.repository.info.FcrHoldStsInfo;
import vic.jft.client.repository.info.FcrJobStsInfo;

public class FccFileStsAnalyzer implements FccResAnalyzer{
    protected FccCommand cmd;
    protected static int HOLD_VAL = 20;
    protected static String STR_HOLD ="ホールド";
    private static String[] table = {
    	"IDLE",
    	"起動待ち",
    	"発信待ち",
    	"着信待ち",
    	"起動中",
    	"通信中",
    	"リトライ待ち",
    	"リトライオーバー",
    	"完了",
    	"エラー",
    	"中断",
    	"障害",
   	};	
    private static String[] jtable = {
    	"IDLE",
    	"起動中",
    	"正常終了",
    	"エラー",
    	"不明",
    };	

    public FccFileStsAnalyzer(FccCommand cmd){
        this.cmd=cmd;
    }

    public void analyze(Object res){
        FcmOuterMsg msg = (FcmOuterMsg)res;
        FcmBaseMsg gmmsg = msg.getMsg();
        if(!gmmsg.isComplete()){
            throw new FccCmdException("指示を受け付けられませんでした。",gmmsg.getError());
        }
        FcmFileMngMainteMsg mmsg =(FcmFileMngMainteMsg)gmmsg;
        FcrFileMngInfo model = (FcrFileMngInfo)mmsg .getFileMngModel();
        FcrHoldStsInfo hsv = (FcrHoldStsInfo)model.getHoldSts();
        if(hsv.isHold()){
            cmd.finished(hsv.getStatus()+HOLD_VAL);
            return;
        }
        FcrFileStsInfo fsv = (FcrFileStsInfo)model.getFileSts();

        FccParameter prm = cmd.getParameter();
        boolean jstsopt=prm.isChooseOption(prm.getArg(FccJobFlg.NAME));
        if(jstsopt&&(fsv.isFinished()||fsv.isWaitRetry()||fsv.isRetryOver()||fsv.isError())){
            FcrJobStsInfo jsv = (FcrJobStsInfo)model.getJobSts();
            // The job status takes the ones digit: file status 9 with job status 2 gives 92, which
            // code2str splits into 92/10=9 and 92%10=2.
            cmd.finished(fsv.getStatus()*10+jsv.getStatus());
            return;
        }
        cmd.finished(fsv.getStatus());
    }

    public static String code2str(int exitcode){
	    // Only HS_HOLD plus HOLD_VAL is recognized as a hold code.
	    if(exitcode==HOLD_VAL+FcrHoldStsInfo.HS_HOLD){
	    	return STR_HOLD;
	    }
	    int idx1 = exitcode/10;
	    if(idx1==FcrFileStsInfo.FS_WAIT_RETRY||idx1==FcrFileStsInfo.FS_RETRY_OVER||idx1==FcrFileStsInfo.FS_FINISHED||idx1==FcrFileStsInfo.FS_ERROR){
	    	int idx2 = exitcode%10;
	    	// jtable has five entries, so a ones digit above 4 yields null.
	    	if(idx2>jtable.length-1){
	    		return null;
	    	}
	    	return table[idx1]+"("+jtable[idx2]+")";
	    }
	    // Any other code must index table directly, from 0 through 11, or null is returned.
	    if(exitcode<0 || exitcode>table.length-1){
	    	return null;
	    }
	    return table[exitcode];
	}
}
