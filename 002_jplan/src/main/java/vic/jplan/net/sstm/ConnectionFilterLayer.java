/*
 * Sits above a next layer, forwarding open, close, send and receive to it while reshaping the
 * session events that come back. On the server side it turns the next layer into a client aimed at
 * the extra address and port, starts in call-waiting, and makes open block until sessionOpened
 * from below wakes it or a wait of at least 30 seconds runs out. The opened event is then held
 * back and fired only when the first message arrives, while a timer set from the next layer's open
 * wait time raises a timeout error if no message comes. On the client side, events pass straight
 * up.
 */
package vic.jplan.net.sstm;

import java.net.ConnectException;

import vic.jplan.net.MessageExchangeEvent;
import vic.jplan.net.MessageExchangeLayer;
import vic.jplan.net.MessageExchangeListener;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.SessionException;
import vic.jplan.net.TimeoutException;
import vic.jplan.timer.Timer;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;
import vic.jplan.util.DException;
import vic.jplan.util.TraceLog;

/**
 * サーバ側で接続時にMessageExchanger の存在チェックを行う<br>
 * 接続完了前はcallWaiting とする。データを受信した時点で接続完了とし、sessionOpenedを通知する。
 */
public class ConnectionFilterLayer extends MessageExchangeLayer implements MessageExchangeListener,TimerEventListener{
    /**
     * Open-wait timer that reports through timerExpired; sessionOpened arms it on the server and
     * the first message cancels it.
     */
    private Timer timer=null;
    private String extraAddress=null;
    private int extraPort=0;
    /**
     * True once the opened event has gone upward; interrupt, resume and messageArrived branch on
     * it.
     */
    private boolean openNotify=false;
    /**
     * Set when interrupt comes before the open was announced, so a late first message is dropped
     * instead of announcing the session.
     */
    private boolean resetCalled=false;
    /**
     * Server-side opened event from below, held until the first message fires it.
     */
    private SessionEvent saveSe=null;
    /**
     * Monitor that open waits on and sessionOpened notifies; it guards connecting.
     */
    private Object OPENLOCK=new Object();
    /**
     * True while open is in progress; sessionOpened or the wait timing out clears it.
     */
    private boolean connecting=false;
    private boolean isCalledNotify=false;

    public ConnectionFilterLayer(){
        this(null);
    }
    public ConnectionFilterLayer(String name){
        super(name);
        timer=new Timer(this);
    }

    /* (non-Javadoc)
     * @see vic.jplan.net.MessageExchangeLayer#loadProperties(java.lang.String)
     */
    public void loadProperties(String filename) {
        // 読み込むプロパティはない
    }

    /* (non-Javadoc)
     * @see vic.jplan.net.MessageExchangeLayer#setClient()
     */
    public boolean setClient() {
        if(!super.setClient()) return false;
        // A client passes its own port down, so the next layer connects on the same port.
        if(getNext()!=null) getNext().setPort(getPort());
        return true;
    }

    /* (non-Javadoc)
     * @see vic.jplan.net.MessageExchangeLayer#setServer()
     */
    public boolean setServer() {
        if(!super.setServer()) return false;
        if(getNext()!=null){
            // The server makes the next layer a client toward the extra address and port, so both
            // must be set before open.
            getNext().setClient();
            getNext().setMachineAddress(extraAddress);
            getNext().setPort(extraPort);
        }
        return true;
    }
    /**
     * nextlayerのlocalhostを指定する
     * @param extraAddress
     */
    public void setExtraAddress(String extraAddress){
        this.extraAddress=extraAddress;
    }
    public String getExtraAddress() {
        return extraAddress;
    }
    public void setExtraPort(int port) {
        this.extraPort=port;
    }
    public int getExtraPort(){
        return extraPort;
    }

    /* (non-Javadoc)
     * @see vic.jplan.net.MessageExchangeLayer#open()
     */
    public void open()throws DException{
        // Checking the mask first means the message string is only built when the SYSTEM_1 bit is
        // set.
        if((TraceLog.getMask()&TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1,"CALLED open():"+this.getName(),this);
        if(isServer()){
            this.setServer();
            this.setCallWaiting(true);
        }else{
            this.setClient();
            this.setCallWaiting(false);
        }
        // Set before the next layer opens, because sessionOpened may arrive during
        // getNext().open() and clear it, in which case the check below skips waiting.
        connecting=true;
        getNext().open();
        if(isServer() && connecting){
            synchronized(OPENLOCK){
                // Checked again under the lock, so a notify that landed between the first check
                // and taking the lock is not waited for in vain.
                if(connecting){
                    long waitTime=this.getOpenWaitTime();
                    if(waitTime<30)waitTime=30;//少なくても30秒は待つ
                    // Absolute deadline; with an open wait time of 10 the wait is raised to 30, so
                    // the deadline is now plus 30000 ms.
                    long targeTime=System.currentTimeMillis()+(waitTime*1000);//目標のタイム
                    while(connecting){
                        try{
                            OPENLOCK.wait((waitTime)*1000);
                        }catch(Exception e){
                            TraceLog.println(TraceLog.WARNER,"OPEN WAIT("+waitTime+") interrupted.",this,e);
                        }
                        if(connecting){//どういうわけかまだ処理が終わっていない
                            long diff=targeTime-System.currentTimeMillis();
                            if(diff>1000){//1秒以上時間が残っている->状態による誤動作とみなす
                                TraceLog.println(TraceLog.INFORMATION,"Spurious wakeup was occured.",this);
                                try{Thread.sleep(1000);}catch(Throwable t){}//待ちすぎるので少々待つ
                                // An early wake with time left waits again for the remainder in
                                // seconds, rounded up: diff 5400 ms gives (5400-1000+999)/1000 = 5
                                // seconds, after a one-second sleep.
                                waitTime=(diff-1000+999)/1000;//残り時間(秒、切り上げ)
                            }else{//タイムアウト
                                TraceLog.println(TraceLog.WARNER,"OPEN WAIT("+waitTime+") but no accepter run.",this);
                                // Within a second of the deadline the wait counts as a timeout,
                                // which ends the loop without throwing.
                                connecting=false;
                            }
                        }
                    }
                }
            }
        }
        // Cleared on every path, including the client side, where no wait happens.
        connecting=false;
    }
    public void close() throws DException{
        if((TraceLog.getMask()&TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1,"CALLED close():"+this.getName(),this);
        // When the server closes an established connection, the next layer is told that the
        // disconnect starts from the server side.
        if(isServer() && !isCallWaiting()) getNext().connectMode="server";//サーバ側から切断処理を始める場合
        this.setCallWaiting(false);
        getNext().close();
    }
    public void interrupt() throws DException{
        if((TraceLog.getMask()&TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1,"CALLED interrupt():"+this.getName(),this);
        getNext().interrupt();
        // This block holds the same lock as messageArrived; before the open is announced, the next
        // layer is reset and resetCalled makes a racing first message be ignored.
        synchronized(this){
            if(!openNotify){
                resetCalled=true;
                getNext().reset();
            }
        }
        this.setInterrupted(true);
    }
    public void resume() throws DException{
        if((TraceLog.getMask()&TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1,"CALLED resume():"+this.getName(),this);
        if(isInterrupted()){
            // An interrupt before the announcement reset the next layer, so it has to be opened
            // again rather than resumed.
            if(!openNotify){
                getNext().open();
            }else{
                getNext().resume();
            }
        }else{
            getNext().resume();
        }
        this.setInterrupted(false);
    }
    public void reset() throws DException{
        if((TraceLog.getMask()&TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1,"CALLED reset():"+this.getName(),this);
        getNext().reset();
        this.setConnected(false);
        this.setCallWaiting(false);
        this.setInterrupted(false);
        // Clearing both flags lets the next first message announce the session again.
        this.openNotify=false;
        resetCalled=false;
    }

    public void send(byte[] buf) throws DException{
        if((TraceLog.getMask()&TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1,"CALLED send():"+this.getName(),this);
        ((MessageExchangeLayer)this.getNext()).send(buf);
    }
    public void send(byte[] buf,int opt) throws DException{
        if((TraceLog.getMask()&TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1,"CALLED send():"+this.getName(),this);
        ((MessageExchangeLayer)this.getNext()).send(buf,opt);
    }
    public byte[] receive() throws DException{
        if((TraceLog.getMask()&TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1,"CALLED receive():"+this.getName(),this);
        return ((MessageExchangeLayer)this.getNext()).receive();
    }

    /* (non-Javadoc)
     * @see vic.jplan.net.SessionListener#sessionOpened(vic.jplan.net.SessionEvent)
     */
    public void sessionOpened(SessionEvent se) {
        if((TraceLog.getMask()&TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1,"CALLED sessionOpened():"+this.getName(),this);
        if(isServer()){//ステータスは変わらず
            // On the server the open is not announced yet; the event is kept for messageArrived,
            // and the timer is armed only when the open wait time is not negative.
            saveSe=se;
            int tim=getNext().getOpenWaitTime();
            if(tim>=0) timer.setTimer(tim);
            synchronized(OPENLOCK){
                // Clearing connecting under the lock before notify ends open's wait loop, and
                // stops open from waiting at all if this runs first.
                connecting=false;//フラグで待たないこともある．
                isCalledNotify=true;
                try{OPENLOCK.notify();}catch(Exception e){TraceLog.println(TraceLog.WARNER,"OPEN WAIT notify failed.",this,e);}
            }
        }else{//この時点ではまだステータスは変わらない
            // The client announces at once; its connection state stays with the next layer, which
            // isConnected asks.
            fireSessionOpened(se);
            openNotify=true;
        }
    }
    public void sessionOpening(SessionEvent se){
    }

    /* (non-Javadoc)
     * @see vic.jplan.net.SessionListener#sessionClosed(vic.jplan.net.SessionEvent)
     */
    public void sessionClosed(SessionEvent se) {
        if((TraceLog.getMask()&TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1,"CALLED sessionClosed():"+this.getName(),this);
        // Clearing these flags makes a later session announce its open again before the close is
        // passed up.
        setConnected(false);
        setInterrupted(false);
        this.openNotify=false;
        this.resetCalled=false;
        fireSessionClosed(se);
    }

    /* (non-Javadoc)
     * @see vic.jplan.net.SessionListener#sessionError(vic.jplan.net.SessionEvent)
     */
    public void sessionError(SessionEvent se) {
        if((TraceLog.getMask()&TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1,"CALLED sessionError():"+this.getName(),this);
        if(isServer()){
            if(se.getException() instanceof SessionException){
                SessionException sex=(SessionException)se.getException();
                Exception e=(Exception)sex.getDetail();
                // A refused connection from the next layer, which acts as a client toward the
                // extra endpoint, is reported upward as a NoExchangerException.
                if(e instanceof ConnectException){
                    se.setException(new NoExchangerException(e,"No ServerSocketExchanger."));//例外を変える
                }
            }
            // Connected and interrupted are cleared only when the next layer has lost its
            // connection.
            if(!(getNext().isConnected())){
                setInterrupted(false);
                this.setConnected(false);
            }
        }
        fireSessionError(se);
    }

    /* (non-Javadoc)
     * @see vic.jplan.net.MessageExchangeListener#messageArrived(vic.jplan.net.MessageExchangeEvent)
     */
    public void messageArrived(MessageExchangeEvent mee){
        if((TraceLog.getMask()&TraceLog.SYSTEM_1)!=0) TraceLog.println(TraceLog.SYSTEM_1,"CALLED "+"messageArrived():"+this.getName(),this);
        // On the server, the first message completes the open: under the lock shared with
        // interrupt it marks the layer connected, then fires the saved opened event and stops the
        // timeout timer before passing the message up.
        if(!openNotify){//この時点で初めてステータスの変更とopenNotify発行．
            synchronized(this){
            	// If interrupt already reset the next layer, the message is dropped without being
            	// passed up.
            	if(this.resetCalled) return;
            	openNotify=true;
                this.setCallWaiting(false);
                this.setConnected(true);
            }
            fireSessionOpened(saveSe);
            timer.cancelTimer();
        }
        fireMessageArrived(mee);
    }

    /* (non-Javadoc)
     * @see vic.jplan.timer.TimerEventListener#timerExpired(vic.jplan.timer.TimerEvent)
     */
    public void timerExpired(TimerEvent te) {
        TraceLog.println(TraceLog.WARNER,"CALLED timerExpired(OpenWaitTimer):"+this.getName(),this);
        // The timeout is reported only as a session error; the layer's state flags are left as
        // they are.
        SessionEvent se=new SessionEvent(this,new TimeoutException("accept timeout(CFL)"));
        this.fireSessionError(se);
    }

    /* (non-Javadoc)
     * @see vic.jplan.net.MessageExchangeLayer#isCalling()
     */
    public boolean isCalling(){
        // The server never places a call; a client reports the next layer's calling state.
        if(this.isServer()) return false;
        else return this.getNext().isCalling();
    }
    public boolean isCallWaiting(){
        return this.callWaiting;
    }
    public boolean isConnected(){
        // The server keeps its own flag, which only the first message sets; a client reports the
        // next layer's state.
        if(this.isServer()) return this.connected;
        else return this.getNext().isConnected();
    }
}
