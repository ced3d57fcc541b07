/*
 * Holds one container's life cycle. The public status in AOMContainerInfo (PASSIVE, ACTIVE, ERROR)
 * is combined with an internal subStatus (STOP, INIT). startContainer moves to PASSIVE/INIT,
 * creates the directory and starts an AOMContainerMonitor. establishUNC opens the channel and
 * makes the container ACTIVE. service sends calls over that channel. setResult, called from the
 * monitor thread when the process exits, sets the final status and may request a restart. Status
 * changes happen under lock. receiveStop records that a stop was requested, which suppresses
 * automatic restarts.
 */
package vic.jplan.sys;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;

import vic.jplan.util.TraceLog;

class AOMContainerObject
{

    /**
     * subStatus values: STOP means no process is being started or run; INIT means a process was
     * launched and its channel is not yet open.
     */
    static final int STOP = 0;
    static final int INIT = 1;

    private AOMContainerInfo info;

    private int subStatus=STOP;
    private AOMContainerMonitor cm=null;
    private AOMChannel unc=null;

    /**
     * Guards info status, subStatus, cm and unc across callers and the monitor thread.
     */
    private Object lock = new Object();

    private File rootDir = null;

    //**********************************************
    //* destroy mutex
    //**********************************************
    private boolean send = false;
    /**
     * stop guards send, which ensures the stop command is sent once until destroyContainer
     * completes.
     */
    private Object stop = new Object();
    /**
     * True once a stop or kill is requested; setResult then skips restarts and service uses a 30
     * second timeout.
     */
    private boolean receiveStop = false;

    AOMContainerObject(AOMContainerInfo info)
    {
        this.info=info;
	}

    /**
     * Does nothing if the container is ACTIVE, or if it is PASSIVE with a start already in
     * progress (INIT). An ERROR container is reset to PASSIVE and started again.
     */
    void startContainer(boolean onlyContainer)
    {
		//decide not receive but stop(change status)
		receiveStop = false;
		synchronized(lock){
			//already started
			int status = info.getStatus();
			if(status==AOMContainerInfo.ACTIVE){
				return;
			}
			if(status==AOMContainerInfo.PASSIVE){
				if(subStatus!=STOP)return;
				subStatus=INIT;
			} else {
				info.setStatus(AOMContainerInfo.PASSIVE);
				subStatus=INIT;
			}
			//create container
			try{
				// createContainer handles its own failures by setting ERROR and STOP.
				createContainer(info.getContainerNo(), onlyContainer);
			}catch(Exception e){
				info.setStatus(AOMContainerInfo.ERROR);
				subStatus=STOP;
			}
		}
    }

    private void createContainer(int no, boolean onlyContainer)
    {
        try{
            //make directory
            rootDir=new File(AOM.RootDir,String.valueOf(no));
            // A plain file in place of the container directory is removed so the directory can be
            // created.
            if(rootDir.isFile()){
                rootDir.delete();
            }
            if(!rootDir.exists()){
                rootDir.mkdir();
                (new File(rootDir,"MAIL")).mkdir();
                (new File(rootDir,"TR"  )).mkdir();//transaction interface
                (new File(rootDir,"TM"  )).mkdir();//transaction manager
                (new File(rootDir,"RM"  )).mkdir();//resource manager
            } else {
                // An existing directory keeps its content; only missing MAIL, TR, TM and RM
                // subdirectories are created.
                File mail = new File(rootDir,"MAIL");
                if(!mail.exists()){
                    mail.mkdir();
                }
                File tr = new File(rootDir,"TR");
                if(!tr.exists()){
                    tr.mkdir();
                }
                File tm = new File(rootDir,"TM");
                if(!tm.exists()){
                    tm.mkdir();
                }
                File rm = new File(rootDir,"RM");
                if(!rm.exists()){
                    rm.mkdir();
                }
            }
            //create monitor
            cm=new AOMContainerMonitor(this, no, onlyContainer);
        }catch(Exception e){
            String msg = "Container not start.(No."+no+")";
            TraceLog.println(TraceLog.FATAL,msg,this,e);
            info.setStatus(AOMContainerInfo.ERROR);
            subStatus=STOP;
        }
    }

    /**
     * Sends the stop command once, then, if the container is no longer ACTIVE, kills the process,
     * deletes its directory and returns true. If the container is still ACTIVE it returns false
     * and send stays true, so a later call skips resending and only checks the status again.
     */
    boolean destroyContainer(){
        boolean result = false;
        //send destory command
        synchronized(stop){
            try{
                if(send==false){
                    Object[] param =new Object[1];
                    param[0]=new String("destroy");
                    service("stop",param);
                    //decide not receive but
                    receiveStop = true;
                }
            }catch(Exception e){
            }finally{
                send = true;
            }
        }
        //destroy container
        synchronized(lock){
            // Still ACTIVE means the process has not yet reported its exit through setResult.
            if(info.getStatus()==AOMContainerInfo.ACTIVE){return result;}
            try{
                cm.kill();
                cm   =null;
                unc  =null;
            }catch(Exception e){
            }
            //delete directory
            if(rootDir.isDirectory()){
                // Removes the whole container directory, including its logs, so the next start
                // begins empty.
                deleteDir(rootDir.getPath());
            }
            send=false;
            result=true;
            subStatus=STOP;
        }
        return result;
    }

    /**
     * Deletes the tree depth first; files that cannot be deleted are ignored, and only a failure
     * to remove a directory is logged.
     */
    private void deleteDir(String path){
        String[] file = new File(path).list();
        if(file == null){return;}
        for(int i=0;i<file.length;i++){
            File f=new File(path,file[i]);
            if(f.isDirectory()){
                deleteDir(f.getPath());
            }else{
                f.delete();
            }
        }
        if(!new File(path).delete()){
            String s = "Delete dir false(path:"+path+")";
            TraceLog.println(TraceLog.INFORMATION,s,this);
        }
    }

    /**
     * Opens the channel to the started container at addr and marks it ACTIVE; it only acts when a
     * start is in progress (PASSIVE with INIT). On failure the status becomes ERROR and the
     * exception is rethrown.
     */
    void establishUNC(AOMInetAddress addr) throws Exception{
        synchronized(lock){
            //already started
            if(info.getStatus()!=AOMContainerInfo.PASSIVE){
                return;
            }
            if(subStatus!=INIT){return;}

			AOMContainerTracer.debug(
				null,
				"AOMContainerObject#establishUNC()[287]> "+"C"
				+info.getContainerNo()+": start UNC ......");

            //create UNC
            try{
                unc=new AOMChannel(addr, "UNC");
				info.setContainerAddress(addr);
                info.setStatus(AOMContainerInfo.ACTIVE);
                AOMContainerTracer.setPoint(info.getContainerNo(),AOMContainerTracer.CREATED_UNC_CHANNEL);
            } catch(Exception e) {
	            info.setStatus(AOMContainerInfo.ERROR);
                subStatus=STOP;
                throw e;
            }
        }
    }

    /**
     * Calls service on the container's channel and returns its reply, or null when the container
     * is not ACTIVE or has no channel.
     */
    Object service(String service,Object[] param) throws Exception{
        Object ret = null;
        synchronized(lock){
            if(info.getStatus()!=AOMContainerInfo.ACTIVE){return ret;}
            // A stop call sets receiveStop before the timeout is chosen, so it uses the short stop
            // timeout.
            if("stop".equals(service)){
                receiveStop=true;
            }
            if (unc == null) {
                return ret;
            }
            int timeout = -1;

            if(receiveStop) {
                timeout = 30000;
            } else {
                try{
                    String hc_timeout = AOMContainer.aomp.getProperty("HealthCheckTimer");
                    if(hc_timeout != null){
                    	timeout = Integer.parseInt(hc_timeout)*1000;
                    }
                    // HealthCheckTimer is in seconds, e.g. 30 gives 30000 ms; a missing,
                    // non-positive or unparsable value gives one hour.
                    if(timeout<1){
                        timeout = 3600000;
                    }
                }catch(Exception ex){
                    timeout = 3600000;
                }
            }

            int cno = info.getContainerNo();
            try{
				String cnoStr = null;
				try{
					cnoStr = Integer.toString(cno);
				}catch(Throwable e){
				}
				ret = unc.call(service,param,timeout,cnoStr);
            }catch(IOException e){
                String s = cno+")[" +service+":" +receiveStop+"]";
                // A timeout leads to killContainer with !receiveStop as its flag. Any other I/O
                // error closes and drops the channel. In both cases the exception is rethrown.
                if(e instanceof InterruptedIOException){
                    String msg = receiveStop ? "stopContainer(No." : "restartContainer(No.";
                    TraceLog.println(TraceLog.WARNER,msg+s,this,e);
                    //receiveStopがtrueなら、Java VMを停止する
                    AOMContainerControl.killContainer(cno, !receiveStop);
                } else {
                    int mask = receiveStop ? TraceLog.INFORMATION : TraceLog.WARNER;
                    TraceLog.println(mask,"DisconnectedUNC(No." + s + "\n" + e.toString(),this);
                    if (unc != null) {
                        unc.close();
                    }
                    unc = null;
                }
                throw e;
            }
        }
        return ret;
    }

    AOMContainerInfo getContainerInfo() {
        return info;
    }

    /**
     * Exit code 0 makes the container PASSIVE; every other code makes it ERROR. Codes 1, 9 and
     * unlisted ones also ask for a restart unless a stop was requested; code 8 never does.
     */
    void setResult(int code) {
        synchronized(lock) {
            if(code == 0) {
                //ok
                info.setStatus(AOMContainerInfo.PASSIVE);

            } else if(code==1) {
                //abort user
                info.setStatus(AOMContainerInfo.ERROR);
                if(!receiveStop){
                    int cno = info.getContainerNo();
                    AOMContainerControl.restartContainer(cno);
                }
            } else if(code==8) {
                //Exception
                info.setStatus(AOMContainerInfo.ERROR);
            } else if(code==9) {
                //kill
                info.setStatus(AOMContainerInfo.ERROR);
                if(!receiveStop){
                    int cno = info.getContainerNo();
                    AOMContainerControl.restartContainer(cno);
                }
            } else {
                //error
                info.setStatus(AOMContainerInfo.ERROR);
                if(!receiveStop){
                    int cno = info.getContainerNo();
                    AOMContainerControl.restartContainer(cno);
                }
            }
            //unc
            if(unc!=null){unc.close(); unc=null;}
            // Back to STOP so startContainer can start the container again.
            subStatus=STOP;
        }
    }

    // ***********************************************************
    // * これ以降はlockされていない用メソッド
    // ***********************************************************

    int getSubStatus() {
        return subStatus;
    }

    /**
     * Marks the kill as a requested stop so setResult does not restart the container.
     */
    void killContainer() throws Exception {
        receiveStop=true;
        cm.kill();
    }

    /**
     * With restart true, receiveStop is left as it is, so the exit code may still lead setResult
     * to restart the container.
     */
    void killContainer(boolean restart) throws Exception {
        if(!restart){
            killContainer();
        } else {
            cm.kill();
        }
    }

}
