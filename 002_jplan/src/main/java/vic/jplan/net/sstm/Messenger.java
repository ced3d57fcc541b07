/*
 * A thread that reads from one socket and reports each step through three abstract callbacks:
 * threadStarted once the streams are open, dataArrived after each read, and socketClosed when the
 * peer closes or setup or a read fails. The socket must be set before the thread starts. After
 * dataArrived, getBytes and size give the chunk just read, which the next read overwrites, so the
 * callback has to consume it before returning.
 */
package vic.jplan.net.sstm;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InterruptedIOException;
import java.net.Socket;

import vic.jplan.util.J2Thread;
import vic.jplan.util.TraceLog;

/**
 * server事項用Socketを利用してデータを読み込むソケットマネージャ．<br>
 * ServerSocketThreadsManagerと組にして使う．
 */
public abstract class Messenger extends J2Thread{
    protected static int INIT=0;
    protected static int ACTIVE=1;
    protected static int STOPPING=2;
    /**
     * Set to ACTIVE when run starts, and to STOPPING on end of stream, on a failure or by
     * stopOrderly.
     */
    protected int status=this.INIT;

    protected ServerSocketThreadsManager parent=null;

    private Socket socket=null;
    protected BufferedInputStream bis=null;
    protected BufferedOutputStream bos=null;

    /**
     * Reused read buffer; each read takes up to 2060 bytes, and only the first size bytes are
     * valid.
     */
    private byte[] buf=new byte[2060];
    private int size=0;
    protected Exception exception=null;//ソケットの受信処理が停止した原因

    public Messenger(){
    }
    public Messenger(ThreadGroup group,String name){
        super(group,name);
    }

    public abstract void threadStarted(Messenger m);
    public abstract void dataArrived(Messenger m);
    public abstract void socketClosed(Messenger m);

    public void setParent(ServerSocketThreadsManager parent){
        this.parent=parent;
    }
    public ServerSocketThreadsManager getParent(){
        return this.parent;
    }
    public void setSocket(Socket socket){
        this.socket=socket;
    }
    public Socket getSocket(){
        return this.socket;
    }

    public void run(){
        status=ACTIVE;
        try{
            bis=new BufferedInputStream(socket.getInputStream());
            bos=new BufferedOutputStream(socket.getOutputStream());
        }catch(Exception e){
            exception=e;
            status=STOPPING;
            // A failure opening the streams is reported through socketClosed without threadStarted
            // ever being called.
            socketClosed(this);
            closeStream();
            return;
        }
        this.threadStarted(this);
        while(true){
            try{
                size=bis.read(buf,0,buf.length);
            }catch(Exception e){
                if(e instanceof InterruptedIOException){
                    TraceLog.println(TraceLog.WARNER,"["+this.getName()+"] timeout.",this);
                    if(socket==null) TraceLog.println(TraceLog.WARNER,"["+this.getName()+"] Socket is null.",this);
                    else TraceLog.println(TraceLog.WARNER,"["+this.getName()+"] "+socket,this);
                }
                // A read failure is recorded and reported only when isStopped() is false; the
                // streams are closed either way.
                if(!isStopped()){
                    exception=e;
                    status=STOPPING;
                    socketClosed(this);
                }
                this.closeStream();
                return;
            }
            // A negative count means the peer closed the stream, which ends the thread with no
            // exception recorded.
            if(size<0){
                status=STOPPING;
                this.socketClosed(this);
                closeStream();
                return;
            }
            this.dataArrived(this);
        }
    }
    public void stopOrderly(){
        super.stopOrderly();
        status=STOPPING;
    }
    public boolean isActive(){
        if(status==ACTIVE) return true;
        else return false;
    }
    public boolean isStopping(){
        if(status==STOPPING) return true;
        else return false;
    }
    public byte[] getBytes(){
        // Returns the whole shared buffer, not a copy trimmed to size; null before any data or
        // after end of stream.
        if(size<=0) return null;
        else return buf;
    }
    public int size(){
        return size;
    }
    public Exception getException(){
        return exception;
    }
    /**
     * Writes straight through and flushes; the streams must already have been opened by run and
     * not yet closed.
     */
    public void send(byte[] data,int offset,int len)throws Exception{
        bos.write(data,offset,len);
        bos.flush();
    }
    public void closeStream(){
        // If a close fails, the later closes are skipped, the fields stay set, and the failure is
        // only printed.
        try{
            if(bos!=null)bos.close();
            if(bis!=null)bis.close();
            if(socket!=null)socket.close();
            bis=null;
            bos=null;
            socket=null;
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public String toString(){
        return "Messenger["+"name="+this.getName()+"]";
    }
}
