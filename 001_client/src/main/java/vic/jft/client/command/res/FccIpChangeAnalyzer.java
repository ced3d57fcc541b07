/*
 * Converts an IP change reply into an exit code and back. analyze throws FccCmdException on an
 * incomplete reply; otherwise it finishes the command with the reply's IP choice plus one.
 */
package vic.jft.client.command.res;

import vic.jft.client.command.FccCmdException;
import vic.jft.client.command.FccCommand;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmIpChangeMsg;
import vic.jft.client.message.FcmOuterMsg;

public class FccIpChangeAnalyzer implements FccResAnalyzer{
    protected FccCommand cmd;
    private static String[] table ={
    	"第１IPアドレス",
    	"第２IPアドレス",
    };
    public FccIpChangeAnalyzer(FccCommand cmd){
        this.cmd=cmd;
    }

    public void analyze(Object res){
        FcmOuterMsg msg = (FcmOuterMsg)res;
        FcmBaseMsg gmmsg = msg.getMsg();
        if(!gmmsg.isComplete()){
            throw new FccCmdException("指示を受け付けられませんでした。",gmmsg.getError());
        }
        FcmIpChangeMsg mmsg =(FcmIpChangeMsg)gmmsg;
        cmd.finished(mmsg.getIpKbn()+1);
    }

    public static String code2str(int exitcode){
    	// Codes 1 and 2 map to the table label at index code minus one; anything else yields null.
    	if(exitcode < 1 || exitcode>table.length){
    		return null;
   		}
   		return table[exitcode-1];
    }
}
