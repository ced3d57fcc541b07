/*
 * Runs a file-transfer protocol layer as a state machine on top of the message-exchange layer
 * returned by getNext(). Public calls such as open, close, startTransfer and accept, and
 * lower-layer callbacks such as sessionOpened, messageArrived and timerExpired, each post a named
 * event to the ProtocolMachine pm and run it. needToCall is the ProtocolMachineRunner callback; it
 * invokes the private handler Method it is given, and each handler's name joins a status string
 * with an event name, for example sCONNECT_eUF1. Handlers exchange control messages (STREQ, RSREQ,
 * STANS, EDREQ, EDANS, END) and data texts, set the next status, and report to listeners through
 * fire* calls. Received messages wait in save until a handler parses them, and error() turns
 * failures into session errors.
 */
package vic.jplan.net.jca;

import java.io.InterruptedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import vic.jplan.net.DisconnectException;
import vic.jplan.net.FileFolderContainer;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferEvent;
import vic.jplan.net.FileTransferLayer;
import vic.jplan.net.InsufficientPropertiesException;
import vic.jplan.net.InvalidCallingException;
import vic.jplan.net.InvalidEventException;
import vic.jplan.net.InvalidMessageException;
import vic.jplan.net.MessageCheckException;
import vic.jplan.net.MessageExchangeEvent;
import vic.jplan.net.MessageExchangeException;
import vic.jplan.net.MessageExchangeLayer;
import vic.jplan.net.MessageExchangeListener;
import vic.jplan.net.MessageItem;
import vic.jplan.net.ProtocolEvent;
import vic.jplan.net.ProtocolMachine;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.net.ProtocolMachineRunner;
import vic.jplan.net.ResultCode;
import vic.jplan.net.ResultCodeException;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.SessionException;
import vic.jplan.net.jca.internal._JCEd;
import vic.jplan.net.jca.internal._JCEdAns;
import vic.jplan.net.jca.internal._JCEdReq;
import vic.jplan.net.jca.internal._JCMsg;
import vic.jplan.net.jca.internal._JCRsReq;
import vic.jplan.net.jca.internal._JCStAns;
import vic.jplan.net.jca.internal._JCStReq;
import vic.jplan.net.jca.result.NoFile;
import vic.jplan.net.jca.result.NormalCode;
import vic.jplan.net.jca.result.OtherError;
import vic.jplan.net.ust.ReverseInterruptException;
import vic.jplan.net.ust.UstLayer;
import vic.jplan.timer.Timer;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;
import vic.jplan.util.Code;
import vic.jplan.util.DException;
import vic.jplan.util.TraceLog;

public class JcaLayer
    extends FileTransferLayer
    implements MessageExchangeListener, TimerEventListener,
               ProtocolMachineRunner
{
    /**
     * Segment codes written into each control message and used for TransferMode. A server writes
     * AA when it sends the file and BB when it receives it, and a client writes the opposite pair,
     * so both ends of one transfer write the same code: a client sending to a server writes BB and
     * the receiving server also writes BB (see initSendMessage and the check in
     * initReceiveMessage).
     */
    static final String SEG_AA = "AA";
    static final String SEG_BB = "BB";
    /**
     * Bytes of a control message that precede the filler: every filler area is sized
     * getRealTextSize() - CMSG_LEN, so a 256-byte text size gives a 210-byte filler. A text size
     * below 46 gives a negative filler length, and createFiller then returns null.
     */
    public static final int CMSG_LEN = 46;
    /**
     * Mode written into every message through setMode: WAIT on the server side, CALL on the client
     * side, chosen by isServer() in initSendMessage, initReceiveMessage and receiveMessage.
     */
    static final String MODE_CALL = "CALL";
    static final String MODE_WAIT = "WAIT";

    private int OPEN_WAIT_TIME  = -1;
    private int CLOSE_WAIT_TIME = -1;

    /**
     * Holds the current status string and the pending event; every public entry point and every
     * callback goes through it. It starts in sINIT, and closeSession returns it there through the
     * eUS7 and eLS2 paths.
     */
    protected ProtocolMachine pm = null;
    /**
     * One timer serves both waits: the open wait started in sINIT_eUS1 and the close wait started
     * on entering sDWAIT. Expiry arrives as eTT through timerExpired; error() and closeSession
     * cancel it.
     */
    private Timer timer = null;
    /**
     * Queue of decoded incoming messages. receiveMessage adds one entry together with posting its
     * event, and the handler for that event takes element 0 (initReceiveMessage, receive1DataText,
     * s03SD_eDT). Each change to it is made inside synchronized(this), and closeSession empties
     * it.
     */
    protected Vector save = new Vector();
    /**
     * Set by the first close() and cleared only by closeSession, so every close() after it returns
     * at once until the session is torn down. s10SD_None, s20RD_None, s90SD_e20, s90RD_None and
     * sDTSD_None read it to choose between disconnecting and reporting the end of the transfer.
     */
    private boolean closeExec = false;

    /**
     * Direction of the current transfer; within this class sCONNECT_eUF1 sets it and closeSession
     * sets it back to null. streqReceive and rsreqReceive read it through getCurrentMode.
     */
    private TransferMode mode = null;
    private MessageID id = null;

    /**
     * Set by deny() in s01RD2 or s02RD2 so that the following None handler fires transfer end
     * instead of asking listeners again; only closeSession clears it.
     */
    private boolean denyExec = false;
    /**
     * Gates EDREQ: while false, edreqSend throws InvalidCallingException and edreqReceive reports
     * an invalid message. It starts true, and loadPropertiesDefault sets it to true again.
     */
    private boolean edReq = true;
    /**
     * Only stored and returned by its accessors in this class.
     */
    private boolean dataCount2Check = false;

    //==========================================================
    public JcaLayer() { this( null ); }
    /**
     * Sets pm to sINIT so the first open() reaches sINIT_eUS1. The timer reports to this layer as
     * its TimerEventListener, and the properties loader must be a _JcaPropertiesLoader because
     * loadProperties casts to that type.
     */
    public JcaLayer( String name )
    {
        super( name );
        pm = new ProtocolMachine( this );
        pm.setStatus( "sINIT" );
        this.timer = new Timer( this );
        this.propertiesLoader = new _JcaPropertiesLoader( this );
    }

    //==========================================================
    public int getRealTextSize()
    {
        // Size used to lay out every control and data message; it is the max text size, which
        // receiveMessage sets from the length of an incoming STREQ or RSREQ.
        return getMaxTextSize();
    }

    //==========================================================
    public void setCurrentMode( TransferMode mode )
    {
        this.mode = mode;
    }
    public TransferMode getCurrentMode()
    {
        return this.mode;
    }

    //==========================================================
    public void setEdReqEnabled( boolean edReq )
    {
        this.edReq = edReq;
    }
    public boolean isEdReqEnabled()
    {
        return edReq;
    }

    //-----------------------------------------------------------
    public void setDataCount2Check( boolean check )
    {
        this.dataCount2Check = check;
    }
    public boolean isDataCount2Check()
    {
        return dataCount2Check;
    }

    //==========================================================
    public void needToCall( Method m, ProtocolMachineInfo pmi )
        throws Exception
    {
        // The handler receives pmi as its only argument. An Error from the handler is rethrown as
        // is. Any other exception is thrown back when the event was posted with WAIT, so a public
        // call such as open() sees it. For a NO_WAIT event it goes to error() and becomes a
        // session error, because the callback that posted it has no caller waiting for a result.
        Object[] args = new Object[1];
        args[0] = pmi;
        try
        {
            m.invoke( this,  args);
        }
        catch (InvocationTargetException e)
        {
            if( e.getTargetException() instanceof Error )
            {
                throw (Error)e.getTargetException();
            }

            Exception target = (Exception)e.getTargetException();

            if( pmi.getWaitMode() == ProtocolEvent.WAIT )
            {
                throw target;
            }
            else // NO_WAIT
            {
                error( target );
            }
        }
        catch (IllegalAccessException ex)
        {
            // A handler that reflection cannot reach fails as SessionException whatever the wait
            // mode of the event.
            throw new SessionException(ex, "Method access denied." );
        }
    }
    //==========================================================
    public void invalidEvent( ProtocolMachineInfo pmi )
    {
        // Handles an incoming message event that has no handler in the current status:
        // messageArrived calls it with null when the engine fails with NoSuchMethodException, and
        // pmi is not read. The current file, if any, gets OtherError("InvalidEvent"), and error()
        // sets error status and fires a session error naming status and event.
        FileInfoContainer fic = null;
        TraceLog.println( TraceLog.WARNER, "CALLED invalidEvent():"
                          + getName(), this );
        //-------------------------------------------------------
        if( (fic = getCurrentFile()) != null )
        {
            fic.setResultCode( new OtherError( "InvalidEvent" ) );
        }
        //-------------------------------------------------------
        error( new InvalidEventException( "Invalid event." +
                                          "status=" + pm.getStatus() +
                                          " event=" + pm.lookEvent()) );
    }

    //==========================================================
    public void loadProperties( String filename )
    {
        // A null filename, or any exception from the loader, falls back to loadPropertiesDefault.
        if( filename != null )
        {
            try
            {
                ((_JcaPropertiesLoader)propertiesLoader).load( filename );
            }
            catch (Exception e)
            {
                loadPropertiesDefault();
            }
            return;
        }
        loadPropertiesDefault();
    }

    //----------------------------------------------------------
    private void loadPropertiesDefault()
    {
        // Defaults: retransmission allowed, no compression, EBCDIC encoding (the Java charset
        // Cp037 through setEncodeType) and EDREQ enabled.
        setRetransmissible( true );
        setCompressible( false );
        setEncodeType( "EBCDIC" );
        setEdReqEnabled( true );
    }

    //==========================================================
    public void setEncodeType( String type )
    {
        // Maps a layer encoding name to the Java charset name that all MessageItem instances share
        // through unifyEncodeType; createFiller reads it back with getUnifiedEncodeType. An
        // unrecognised name leaves the current encoding unchanged, and a null name throws
        // NullPointerException at equals.
        if( type.equals( "EBCDIC" ) )
        {
            MessageItem.unifyEncodeType( "Cp037" );
        }
        else if( type.equals( "SJIS" ) )
        {
            MessageItem.unifyEncodeType( "SJIS" );
        }
        else if( type.equals( "EUCJIS" ) )
        {
            MessageItem.unifyEncodeType( "EUCJIS" );
        }
    }

    //==========================================================
    // Public Methods
    //  Upper Layers => JCA: without eLS1, eLS2,eLS3,eLM1,eTT
    //==========================================================
    public void open() throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED open():" + getName(), this );

        // Posted with WAIT, so an exception from the handler propagates out of open() (see
        // needToCall). If the current status has no eUS1 handler, the DException detail is
        // NoSuchMethodException and invalidCall throws InvalidCallingException naming status and
        // event, so the rethrow below runs only for other failures.
        pm.setEvent( new ProtocolEvent( "eUS1",
                                        ProtocolEvent.WAIT ) );
        try
        {
            pm.runEngine( ProtocolEvent.WAIT );
        }
        catch (DException e)
        {
            if( e.getDetail() instanceof java.lang.NoSuchMethodException )
            {
                invalidCall();
            }
            throw e;
        }
        TraceLog.println( TraceLog.SYSTEM_2, "RETURN open():"
                          + getName(), this );
    }

    //----------------------------------------------------------
    public void close() throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED close()[" + closeExec +
                          "]:" + getName(), this );
        //-------------------------------------------------------
        // check and update Status
        if( closeExec ) // close() executing
        {
            TraceLog.println( TraceLog.SYSTEM_2, "RETURN close()[NOT TOP]:"
                              + getName(), this );
            return;
        }
        closeExec = true; // update status

        //-------------------------------------------------------
        try
        {
            // What eUS3 does depends on the status: from sINIT it only closes the lower layer,
            // while during a transfer a handler may first send END, STANS or EDREQ, or may force a
            // disconnect through forceClose.
            pm.setEvent( new ProtocolEvent( "eUS3",
                                            ProtocolEvent.WAIT ) );
            pm.runEngine( ProtocolEvent.WAIT );
        }
        catch (DException e)
        {
            if( e.getDetail() instanceof java.lang.NoSuchMethodException )
            {
                invalidCall();
            }
            throw e;
        }
        TraceLog.println( TraceLog.SYSTEM_2, "RETURN close()[TOP]:" + getName(), this );
    }

    //----------------------------------------------------------
    public void interrupt() throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED interrupt():" + getName(), this );
        //-------------------------------------------------------
        pm.setEvent( new ProtocolEvent( "eUS5",
                                        ProtocolEvent.WAIT ) );
        try
        {
            pm.runEngine( ProtocolEvent.WAIT );
        }
        catch (DException e)
        {
            if( e.getDetail() instanceof java.lang.NoSuchMethodException )
            {
                invalidCall();
            }
            throw e;
        }
        TraceLog.println( TraceLog.SYSTEM_2, "RETURN interrupt():" + getName(), this );
    }

    //----------------------------------------------------------
    public void resume() throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED resume():" + getName(), this );
        //-------------------------------------------------------
        pm.setEvent( new ProtocolEvent( "eUS6",
                                        ProtocolEvent.WAIT ) );
        try
        {
            pm.runEngine( ProtocolEvent.WAIT );
        }
        catch (DException e)
        {
            if( e.getDetail() instanceof java.lang.NoSuchMethodException )
            {
                invalidCall();
            }
            throw e;
        }
        TraceLog.println( TraceLog.SYSTEM_2, "RETURN resume():" + getName(), this );
    }

    //----------------------------------------------------------
    public void reset() throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED reset():" + getName(), this );
        //-------------------------------------------------------
        pm.setEvent( new ProtocolEvent( "eUS7",
                                        ProtocolEvent.WAIT ) );
        try
        {
            pm.runEngine( ProtocolEvent.WAIT );
        }
        catch (DException e)
        {
            if( e.getDetail() instanceof java.lang.NoSuchMethodException )
            {
                invalidCall();
            }
            throw e;
        }
        TraceLog.println( TraceLog.SYSTEM_2, "RETURN reset():" + getName(), this );
    }

    //----------------------------------------------------------
    public void startTransfer() throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED startTransfer():" + getName(), this );
        //-------------------------------------------------------
        pm.setEvent( new ProtocolEvent( "eUF1",
                                        ProtocolEvent.WAIT ) );
        try
        {
            pm.runEngine( ProtocolEvent.WAIT );
        }
        catch (DException e)
        {
            if( e.getDetail() instanceof java.lang.NoSuchMethodException )
            {
                invalidCall();
            }
            throw e;
        }
        TraceLog.println( TraceLog.SYSTEM_2, "RETURN startTransfer():" + getName(), this );
    }

    //----------------------------------------------------------
    public void accept() throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED accept():" + getName(), this );
        //-------------------------------------------------------
        pm.setEvent( new ProtocolEvent( "eUF2",
                                        ProtocolEvent.WAIT ) );
        try {
            pm.runEngine( ProtocolEvent.WAIT );
        }
        catch (DException e)
        {
            if( e.getDetail() instanceof java.lang.NoSuchMethodException )
            {
                invalidCall();
            }
            throw e;
        }
        TraceLog.println( TraceLog.SYSTEM_2, "RETURN accept():" + getName(), this );
    }

    //----------------------------------------------------------
    public void deny() throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED deny():" + getName(), this );
        //-------------------------------------------------------
        pm.setEvent( new ProtocolEvent( "eUF3",
                                        ProtocolEvent.WAIT ) );
        try
        {
            pm.runEngine( ProtocolEvent.WAIT );
        }
        catch (DException e)
        {
            if( e.getDetail() instanceof java.lang.NoSuchMethodException )
            {
                invalidCall();
            }
            throw e;
        }
        TraceLog.println( TraceLog.SYSTEM_2, "RETURN deny():" + getName(), this );
    }

    //----------------------------------------------------------
    public void retransmit() throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED retransmit():" + getName(), this );
        //-------------------------------------------------------
        pm.setEvent( new ProtocolEvent( "eUF4",
                                        ProtocolEvent.WAIT ) );
        try
        {
            pm.runEngine( ProtocolEvent.WAIT );
        }
        catch (DException e)
        {
            if( e.getDetail() instanceof java.lang.NoSuchMethodException )
            {
                invalidCall();
            }
            throw e;
        }
        TraceLog.println( TraceLog.SYSTEM_2, "RETURN retransmit():" + getName(), this );
    }

    //==========================================================
    // Callbacks
    //  MessageLayer => JcaLayer
    //  without UF1,UF2,UF3,UF4,UF5,UF6,US1,US3,US5,US6,US7
    //==========================================================
    public void sessionOpened( SessionEvent se )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sessionOpened():" + getName(), this );
        //-------------------------------------------------------
        pm.setEvent( new ProtocolEvent( "eLS1",
                                        ProtocolEvent.NO_WAIT, se ) );
        try
        {
            pm.runEngine( ProtocolEvent.NO_WAIT );
        }
        catch (DException e)
        {
            error( e );
        }
        TraceLog.println( TraceLog.SYSTEM_2, "RETURN sessionOpened():" + getName(), this );
    }

    //----------------------------------------------------------
    public void sessionOpening( SessionEvent se )
    {
        // A session that is still opening needs no action; the layer acts on sessionOpened.
        ; // nothing to do
    }

    //----------------------------------------------------------
    public void sessionClosed(SessionEvent se)
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sessionClosed():" + getName(), this );

        //-------------------------------------------------------
        pm.setEvent( new ProtocolEvent( "eLS2",
                                        ProtocolEvent.NO_WAIT, se ) );
        try
        {
            pm.runEngine( ProtocolEvent.NO_WAIT );
        }
        catch (DException e)
        {
            error( e );
        }
        TraceLog.println( TraceLog.SYSTEM_2, "RETURN sessionClosed():" + getName(), this );
    }

    //----------------------------------------------------------
    public void sessionError( SessionEvent se )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sessionError():" + getName(), this );

        //-------------------------------------------------------
        pm.setEvent( new ProtocolEvent( "eLS3",
                                        ProtocolEvent.NO_WAIT, se ) );
        // Error status is set before the handler runs, so a later accept() in s01RD2 or s02RD2 is
        // refused, and s10SD_None can choose its close-wait branch. sDWAIT_eLS3 may set status
        // back to normal.
        setStatus("error");
        try
        {
            pm.runEngine( ProtocolEvent.NO_WAIT );
        }
        catch (DException e)
        {
            error( e );
        }
        TraceLog.println( TraceLog.SYSTEM_2, "RETURN sessionError():" + getName(), this );
    }

    //----------------------------------------------------------
    public void messageArrived(MessageExchangeEvent mee)
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED messageArrived():" + getName(), this );
        //-------------------------------------------------------
        pm.setEvent( new ProtocolEvent( "eLM1",
                                        ProtocolEvent.WAIT, mee ) );
        try
        {
            pm.runEngine( ProtocolEvent.WAIT );
        }
        catch (DException e)
        {
            if( e.getDetail() instanceof java.lang.NoSuchMethodException )
            {
                invalidEvent( null );
            }
            else
            {
                error( e );
            }
        }
        TraceLog.println( TraceLog.SYSTEM_2, "RETURN messageArrived():" + getName(), this );
    }

    //----------------------------------------------------------
    public void timerExpired(TimerEvent te)
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED timerExpired():" + getName(), this );
        //-------------------------------------------------------
        pm.setEvent( new ProtocolEvent( "eTT",
                                        ProtocolEvent.NO_WAIT, te ) );
        try
        {
            pm.runEngine( ProtocolEvent.NO_WAIT );
        }
        catch (DException e)
        {
            error(e);
        }
        TraceLog.println( TraceLog.SYSTEM_2, "RETURN timerExpired():" + getName(), this );
    }

//==========================================================
// INIT
//==========================================================
    // come from US1
    private void sINIT_eUS1( ProtocolMachineInfo pmi ) throws DException
    {
        // Clears files and assembly left from an earlier session. The waiting status is set before
        // getNext().open(), so a sessionOpened delivered during open() reaches sCWAIT or sCALLING
        // rather than sINIT, whose eLS1 handler only traces. A server waits in sCWAIT for STREQ or
        // RSREQ, a client in sCALLING for eLS1. An open wait time of zero or less starts no timer.
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sINIT_eUS1():" + getName(), this );
        //-------------------------------------------------------
        removeFiles();

        resetAssembly();
        //-------------------------------------------------------
        if( isServer() )
        {
            pm.setStatus("sCWAIT");
        }
        else // Client
        {
            pm.setStatus("sCALLING");
        }
        getNext().open();
        //-------------------------------------------------------
        if( getOpenWaitTime() > 0 ) // timeout=0 NOTuse
        {
            timer.setTimer( getOpenWaitTime() );
        }
    }

    // come from US3
    private void sINIT_eUS3( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sINIT_eUS3():" + getName(), this );
        // Before any open there is no session to end, so close is only passed down and the status
        // stays sINIT.
        getNext().close();
    }

    // come from US5
    private void sINIT_eUS5( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sINIT_eUS5():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( true );
        getNext().interrupt();
    }

    // come from US6
    private void sINIT_eUS6( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sINIT_eUS6():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( false );
        getNext().resume();
    }

    // come from US7
    private void sINIT_eUS7( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sINIT_eUS7():" + getName(), this );
        //-------------------------------------------------------
        setStatus( "normal" ); // Information Cleared and Initialized
        getNext().reset();
    }

    private void sINIT_None( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sINIT_None():" + getName(), this );
        ; // nothing to do
    }

    //==== Callbacks ================================================
    private void sINIT_eLS1( ProtocolMachineInfo pmi )
    {
        // In sINIT, session, message and timer callbacks are only traced, so a callback that
        // arrives after reset causes no invalidEvent or session error.
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sINIT_eLS1):" + getName(), this );
    }
    private void sINIT_eLS2( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sINIT_eLS2):" + getName(), this );
    }
    private void sINIT_eLS3( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sINIT_eLS3):" + getName(), this );
    }
    private void sINIT_eLM1( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sINIT_eLM1:" + getName(), this );
    }
    private void sINIT_eTT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sINIT_eTT():" + getName(), this );
    }

//==========================================================
// CALLING
//==========================================================
    // come from US1
    private void sCALLING_eUS1( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sCALLING_eUS1():" + getName(), this );
        // A repeated open while calling is passed down again without changing status; the same
        // holds for the eUS1 handlers of later statuses.
        getNext().open();
    }

    // come from US3
    private void sCALLING_eUS3( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sCALLING_eUS3():" + getName(), this );
        //-------------------------------------------------------
        pm.clear();
        pm.setStatus( "sDISCING");
        getNext().close();
    }

    // come from US5
    private void sCALLING_eUS5( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sCALLING_eUS5():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( true );
        getNext().interrupt();
    }

    // come from US6
    private void sCALLING_eUS6( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sCALLING_eUS6():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( false );
        getNext().resume();

        // A server that resumes while in sCALLING moves to sCWAIT, the status sINIT_eUS1 gives a
        // server; sCWAIT_eUS6 does the reverse for a client.
        if( isServer() )
        {
            pm.setStatus( "sCWAIT");
        }
    }

    // come from US7
    private void sCALLING_eUS7( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sCALLING_eUS7():" + getName(), this );
        //-------------------------------------------------------
        closeSession( pmi );
        pm.setStatus( "sINIT" );
        getNext().reset();
    }

    //==== Callbacks ================================================
    // come from LS1
    private void sCALLING_eLS1( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sCALLING_eLS1():" + getName(), this );
        //-------------------------------------------------------
        timer.cancelTimer();
        pm.setStatus( "sCONNECT" );
        fireSessionOpened( (SessionEvent)pmi.getExtensionInfo() );
    }

    // come from LS3
    private void sCALLING_eLS3( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sCALLING_eLS3():" + getName(), this );
        //-------------------------------------------------------
        fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
    }

    // come from TT
    private void sCALLING_eTT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sCALLING_eTT():" + getName(), this );
    }

//==========================================================
// CWAIT
//==========================================================
    // come from US1
    private void sCWAIT_eUS1( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sCWAIT_eUS1():" + getName(), this );
        getNext().open();
    }

    // come from US3
    private void sCWAIT_eUS3( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sCWAIT_eUS3():" + getName(), this );
        //-------------------------------------------------------
        pm.setStatus( "sDWAIT");
        getNext().close();
    }

    // come from US5
    private void sCWAIT_eUS5( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sCWAIT_eUS5():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( true );
        getNext().interrupt();
    }

    // come from US6
    private void sCWAIT_eUS6( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sCWAIT_eUS6():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( false );
        getNext().resume();

        if( !isServer() )
        {
            pm.setStatus( "sCALLING");
        }
    }

    // come from US7
    private void sCWAIT_eUS7( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sCWAIT_eUS7():" + getName(), this );
        //-------------------------------------------------------
        closeSession( pmi );
        pm.setStatus( "sINIT" );
        getNext().reset();
    }

    //==== Callbacks ================================================
    // come from LS1
    private void sCWAIT_eLS1( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sCWAIT_eLS1():" + getName(), this );
        //-------------------------------------------------------
        timer.cancelTimer();
        pm.setStatus( "sACCEPT" );
    }

    // come from LS3
    private void sCWAIT_eLS3( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sCWAIT_eLS3():" + getName(), this );
        //-------------------------------------------------------
        fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
    }

    // come from LM1
    private void sCWAIT_eLM1( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sCWATI_eLM1():" + getName(), this );
        //-------------------------------------------------------
        try
        {
            // receiveMessage reads, classifies and queues one message and runs the engine on its
            // event; any exception on that path is reported as a "message receive error" session
            // error. The other eLM1 handlers below use the same pattern.
            receiveMessage();
        }
        catch( Exception e )
        {
            error( new MessageExchangeException( e,
                                                 "message receive error." ) );
        }
    }

    // come from TT
    private void sCWAIT_eTT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sCWAIT_eTT():" + getName(), this );
    }

//==========================================================
// CONNECT
//==========================================================
    // come from US1
    private void sCONNECT_eUS1( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sCONNECT_eUS1():" + getName(), this );
        getNext().open();
    }

    // come from US3
    private void sCONNECT_eUS3( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sCONNECT_eUS3():" + getName(), this );
        //-------------------------------------------------------
        pm.clear();
        forceClose();
    }

    // come from US5
    private void sCONNECT_eUS5( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sCONNECT_eUS5():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( true );
    }

    // come from US6
    private void sCONNECT_eUS6( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sCONNECT_eUS6():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( false );
    }

    // come from US7
    private void sCONNECT_eUS7( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sCONNECT_eUS7():" + getName(), this );
        //-------------------------------------------------------
        closeSession( pmi );
        pm.setStatus( "sINIT" );
        getNext().reset();
    }

    // come from UF1
    private void sCONNECT_eUF1( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sCONNECT_eUF1():" + getName(), this );
        //-------------------------------------------------------
        if( checkInfo( 3 ) ) return;
        FileInfoContainer fic = getCurrentFile();

        fic.setResultCode( new NormalCode() );
        //-------------------------------------------------------
        if( fic.isSendFile() ) // send file
        {
            // The mode records the direction from this side: AA when the current file is to be
            // sent, BB when it is to be received.
            setCurrentMode( new TransferMode( SEG_AA ) );
        }
        else // receive File
        {
            setCurrentMode( new TransferMode( SEG_BB ) );
        }

        TraceLog.println( TraceLog.DEBUG_1, "fic.isReceiveFile() " + fic.isReceiveFile(), this );
        TraceLog.println( TraceLog.DEBUG_1, "fic.isRetransmit() " + fic.isRetransmit(), this );
        TraceLog.println( TraceLog.DEBUG_1, "isRetransmissible() " + isRetransmissible(), this );
        // A file flagged for retransmission is marked retransmitting and opens with RSREQ, which
        // moves to s02SD; otherwise STREQ moves to s01SD. Both send methods set the new status
        // only after sendMessage succeeds, so a failure leaves sCONNECT with the error already
        // reported.
        if( fic.isRetransmit() ) // File recv retransmit
        {
            fic.setRetransmitting();
            rsreqSend( fic ); // Retransmit
            TraceLog.println( TraceLog.INFORMATION, "start FILE_TRANSFER(RECV)", this );
        }
        else // normal
        {
            streqSend( fic );
        }
    }

    //==== Callbacks ================================================
    private void sCONNECT_eLS3( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sCONNECT_eLS3():" + getName(), this );
        //-------------------------------------------------------
        fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
    }
    private void sCONNECT_eTT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sCONNECT_eTT():" + getName(), this );
    }

//==========================================================
// ACCEPT
//==========================================================
    // come from US1
    private void sACCEPT_eUS1( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sACCEPT_eUS1():" + getName(), this );
        getNext().open();
    }

    // come from US3
    private void sACCEPT_eUS3( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sACCEPT_eUS3():" + getName(), this );
        //-------------------------------------------------------
        pm.clear(); // clear COUNTINUOUS-Events
        forceClose();
    }

    // come from US5
    private void sACCEPT_eUS5( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sACCEPT_eUS5():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( true );
    }

    // come from US6
    private void sACCEPT_eUS6( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sACCEPT_eUS6():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( false );
    }

    // come from US7
    private void sACCEPT_eUS7( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sACCEPT_eUS7():" + getName(), this );
        //-------------------------------------------------------
        closeSession( pmi );
        pm.setStatus( "sINIT" );
        getNext().reset();
    }

    //==== Callbacks ================================================
    // come from LS3
    private void sACCEPT_eLS3( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sACCEPT_eLS3():" + getName(), this );
        //-------------------------------------------------------
        fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
    }
    // come from LM1
    private void sACCEPT_eLM1( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sACCEPT_eLM1():" + getName(), this );
        //-------------------------------------------------------
        try
        {
            receiveMessage();
        }
        catch( Exception e )
        {
            error( new MessageExchangeException( e,
                                                 "message receive error." ) );
        }
    }
    // come from e01
    private void sACCEPT_e01( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sACCEPT_e01():" + getName(), this );
        //-------------------------------------------------------
        pm.setStatus( "s01RD" );

        FileInfoContainer fic = new FileFolderContainer();
        if( streqReceive( fic ) < 0 ) return;

        //-------------------------------------------------------
        SessionEvent se = (SessionEvent)pmi.getExtensionInfo();

        if( se == null )
        {
            se = new SessionEvent( "session opened." );
        }
        fireSessionOpened( se );
    }
    // come from e02
    private void sACCEPT_e02( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sACCEPT_e02():" + getName(), this );
        //-------------------------------------------------------
        pm.setStatus( "s02RD" );

        // Same as sACCEPT_e01 for RSREQ: the status moves to s02RD, and the new container is
        // marked retransmitting before the request is parsed into it.
        FileInfoContainer fic = new FileFolderContainer();
        fic.setRetransmitting();
        if( rsreqReceive( fic ) < 0 ) return;

        //-------------------------------------------------------
        SessionEvent se = (SessionEvent)pmi.getExtensionInfo();

        if( se == null )
        {
            se = new SessionEvent( "session opened." );
        }
        fireSessionOpened( se );
    }
    // come from eTT
    private void sACCEPT_eTT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sACCEPT_eTT():" + getName(), this );
    }

//==========================================================
// 01SD
//==========================================================
    // come from US1
    private void s01SD_eUS1( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01SD_eUS1():" + getName(), this );
        getNext().open();
    }
    // come from US1
    private void s02SD_eUS1( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02SD_eUS1():" + getName(), this );
        getNext().open();
    }

    // come from US3
    private void s01SD_eUS3( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01SD_eUS3():" + getName(), this );
        //-------------------------------------------------------
        FileInfoContainer fic = getCurrentFile();
        // If the user interrupted a receive and the link is still up, EDREQ is sent (status s03SD)
        // and the lower layer, interrupted for a receive file by eUS5, is resumed. In any other
        // case pending events are dropped and forceClose disconnects. With EDREQ disabled,
        // edreqSend throws InvalidCallingException, which reaches close() as a WAIT exception.
        if( isInterrupted() && isConnected() && fic.isReceiveFile() )
        {
            // Before send the normal end of closed when interrupted.
            edreqSend( fic );
            getNext().resume();
        }
        else
        {
            pm.clear();
            forceClose();
        }
    }
    // come from US3
    private void s02SD_eUS3( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02SD_eUS3():" + getName(), this );
        //-------------------------------------------------------
        FileInfoContainer fic = getCurrentFile();
        if( isInterrupted() && isConnected() && fic.isReceiveFile() )
        {
            // Before send the normal end of closed when interrupted.
            edreqSend( fic );
            getNext().resume();
        }
        else
        {
            pm.clear();
            forceClose();
        }
    }

    // comes from US5
    private void s01SD_eUS5( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01SD_eUS5():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( true );
        // Only a receiving side interrupts the lower layer here; a sending side just records the
        // flag.
        if( getCurrentFile().isReceiveFile() ) getNext().interrupt();
    }

    // comes from US5
    private void s02SD_eUS5( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02SD_eUS5():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( true );
        if( getCurrentFile().isReceiveFile() ) getNext().interrupt();
    }

    // comes from US6
    private void s01SD_eUS6( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01SD_eUS6():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( false );
        getNext().resume();
    }
    // comes from US6
    private void s02SD_eUS6( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02SD_eUS6():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( false );
        getNext().resume();
    }

    // comes from US7
    private void s01SD_eUS7( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01SD_eUS7():" + getName(), this );
        //-------------------------------------------------------
        closeSession( pmi );
        pm.setStatus( "sINIT" );
        getNext().reset();
    }

    // comes from US7
    private void s02SD_eUS7( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02SD_eUS7():" + getName(), this );
        //-------------------------------------------------------
        closeSession( pmi );
        pm.setStatus( "sINIT" );
        getNext().reset();
    }

    //==== Callbacks ================================================
    // Come from LS3
    private void s01SD_eLS3( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01SD_eLS3():" + getName(), this );
        //-------------------------------------------------------
        fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
    }
    // Come from LS3
    private void s02SD_eLS3( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02SD_eLS3():" + getName(), this );
        //-------------------------------------------------------
        fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
    }

    // Come from LM1
    private void s01SD_eLM1( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01SD_eLM1():" + getName(), this );
        //-------------------------------------------------------
        try
        {
            receiveMessage();
        }
        catch( Exception e )
        {
            error( new MessageExchangeException( e,
                                                 "message receive error." ) );
        }
    }
    // Come from LM1
    private void s02SD_eLM1( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02SD_eLM1():" + getName(), this );
        //-------------------------------------------------------
        try
        {
            receiveMessage();
        }
        catch( Exception e )
        {
            error( new MessageExchangeException( e,
                                                 "message receive error." ) );
        }
    }

    // Come from e10
    private void s01SD_e10( ProtocolMachineInfo pmi )
    {
        int code = 0;
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01SD_e10():" + getName(), this );
        //-------------------------------------------------------
        pm.setStatus( "s10RD" );

        if( checkInfo( 3 ) ) return;
        FileInfoContainer fic = getCurrentFile();

        if( (code = stansReceive( fic )) < 0 ) return;

        //-------------------------------------------------------
        if( fic.isSendFile() ) // Send File
        {
            pmi.setContinuous( true ); // invalidate NO_WAIT flag

            TraceLog.println( TraceLog.INFORMATION, "start FILE_TRANSFER(SEND)", this );
        }
        else // Receive File
        {
            TraceLog.println( TraceLog.INFORMATION, "start FILE_TRANSFER(RECV)", this );
        }
    }
    // Come from e10
    private void s02SD_e10( ProtocolMachineInfo pmi )
    {
        int code = 0;
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02SD_e10():" + getName(), this );
        //-------------------------------------------------------
        pm.setStatus( "s10RD" );

        if( checkInfo( 3 ) ) return;
        FileInfoContainer fic = getCurrentFile();

        if( (code = stansReceive( fic )) < 0 ) return;

        //-------------------------------------------------------
        if( fic.isSendFile() ) // Send File
        {
            // Set first +1
            fic.getRetransmitProperty().
                setFrom( fic.getRetransmitProperty().getFrom() + 1 );
            pmi.setContinuous( true ); // invalidate NO_WAIT flag

            TraceLog.println( TraceLog.INFORMATION, "start FILE_TRANSFER(SEND)", this );
        }
        else // Receive File
        {
            TraceLog.println( TraceLog.INFORMATION, "start FILE_TRANSFER(RECV)", this );
        }
    }

    // Come from e90
    private void s01SD_e90( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01SD_e90():" + getName(), this );
        //-------------------------------------------------------
        pm.setStatus( "s90RD" );
        if( checkInfo( 3 ) ) return;
        FileInfoContainer fic = getCurrentFile();

        int code = 0;
        if( (code = endReceive( fic )) < 0 ) return;

        //-------------------------------------------------------
        FileTransferEvent fte =
            new FileTransferEvent( this, fic.getFileName().toString() );
        fireFileReceivedInquire( fte );
    }
    // Come from e90
    private void s02SD_e90( ProtocolMachineInfo pmi )
    {
        int code = 0;
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02SD_e90():" + getName(), this );
        //-------------------------------------------------------
        pm.setStatus( "s90RD" );
        if( checkInfo( 3 ) ) return;
        FileInfoContainer fic = getCurrentFile();

        if( (code = endReceive( fic )) < 0 ) return;

        //-------------------------------------------------------
        FileTransferEvent fte =
            new FileTransferEvent( this, fic.getFileName().toString() );
        fireFileReceivedInquire( fte );
    }

    // Come from eDT
    private void s01SD_eDT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01SD_eDT():" + getName(), this );
        //-------------------------------------------------------
        try
        {
            // Data came before the transfer was set up here: the file is positioned for writing
            // and receive1DataText moves to sDTRING and writes the text. If positioning fails, the
            // queued data entry is dropped and the text counter advanced, so the text is counted
            // but not written, and then the error is reported.
            getCurrentFile().setTextPosition();
        }
        catch( DException e )
        {
            if( !save.isEmpty() )
            {
                // Inside synchronized(this), the removal cannot interleave with the other changes
                // to save, which are made under the same lock.
                synchronized( this )
                {
                    save.removeElementAt(0);
                }
                getCurrentFile().getTextCounter().up();

                TraceLog.println( TraceLog.INFORMATION,
                                  getName() + "Received TEXT-DATA has canceled .", this );
            }
            error( e );
            return;
        }

        receive1DataText( pmi );
    }

    // Come from eDT
    private void s02SD_eDT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02SD_eDT():" + getName(), this );
        //-------------------------------------------------------
        try
        {
            // As in s02SD_e10, the retransmit start is raised by one before the file is
            // positioned.
            getCurrentFile().getRetransmitProperty().setFrom(
                getCurrentFile().getRetransmitProperty().getFrom() + 1 );
            getCurrentFile().setTextPosition();
        }
        catch( DException e )
        {
            if( !save.isEmpty() )
            {
                synchronized( this )
                {
                    save.removeElementAt(0);
                }
                getCurrentFile().getTextCounter().up();

                TraceLog.println( TraceLog.INFORMATION,
                                  getName() + "Received TEXT-DATA has canceled .", this );
            }
            error( e );
            return;
        }

        receive1DataText( pmi );
    }

    // Come from eTT
    private void s01SD_eTT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01SD_eTT():" + getName(), this );
    }

    // Come from eTT
    private void s02SD_eTT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02SD_eTT():" + getName(), this );
    }

//==========================================================
// 01RD
//==========================================================
    // come from US1
    private void s01RD_eUS1( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01RD_eUS1():" + getName(), this );
        getNext().open();
    }
    // come from US1
    private void s02RD_eUS1( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02RD_eUS1():" + getName(), this );
        getNext().open();
    }

    // come from US3
    private void s01RD_eUS3( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01RD_eUS3():" + getName(), this );
        //-------------------------------------------------------
        if( !isConnected() )
        {
            pm.clear(); // clear COUNTINUOUS-Events
            forceClose();
            return;
        }

        if( checkInfo( 2 ) ) return;
        FileInfoContainer fic = getCurrentFile();
        setErrorResultCode( fic );
        //-------------------------------------------------------
        if( fic.isSendFile() )
        {
            endSend( fic );
        }
        else // recv
        {
            stansSend( fic );
        }
        pm.setEvent( new ProtocolEvent( "None",
                                        ProtocolEvent.NO_WAIT ) );
        pm.runEngine( ProtocolEvent.NO_WAIT );
    }
    // come from US3
    private void s02RD_eUS3( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02RD_eUS3():" + getName(), this );
        //-------------------------------------------------------
        if( !isConnected() )
        {
            pm.clear(); // clear COUNTINUOUS-Events
            forceClose();
            return;
        }

        if( checkInfo( 2 ) ) return;
        FileInfoContainer fic = getCurrentFile();
        setErrorResultCode( fic );
        //-------------------------------------------------------
        if( fic.isSendFile() ) // send
        {
            endSend( fic );
        }
        else // recv
        {
            stansSend( fic );
        }
        pm.setEvent( new ProtocolEvent( "None",
                                        ProtocolEvent.NO_WAIT ) );
        pm.runEngine( ProtocolEvent.NO_WAIT );
    }

    // comes from US5
    private void s01RD_eUS5( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01RD_eUS5():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( true );
    }
    // comes from US5
    private void s02RD_eUS5( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02RD_eUS5():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( true );
    }

    // comes from US6
    private void s01RD_eUS6( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01RD_eUS6():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( false );
    }
    // comes from US6
    private void s02RD_eUS6( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02RD_eUS6():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( false );
    }

    // come from US7
    private void s01RD_eUS7( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01RD_eUS7():" + getName(), this );
        //-------------------------------------------------------
        closeSession( pmi );
        pm.setStatus( "sINIT" );
        getNext().reset();
    }

    // come from US7
    private void s02RD_eUS7( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02RD_eUS7():" + getName(), this );
        //-------------------------------------------------------
        closeSession( pmi );
        pm.setStatus( "sINIT" );
        getNext().reset();
    }

    // come from UF1 common
    private void s01RD_eUF1( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01RD_eUF1():" + getName(), this );
        //-------------------------------------------------------
        pm.setStatus( "s01RD2");
        pm.setEvent( new ProtocolEvent( "None",
                                        ProtocolEvent.NO_WAIT ) );
        pm.runEngine( ProtocolEvent.NO_WAIT );
    }

    // come from UF1 common
    private void s02RD_eUF1( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02RD_eUF1():" + getName(), this );
        //-------------------------------------------------------
        pm.setStatus( "s02RD2");
        pm.setEvent( new ProtocolEvent( "None",
                                        ProtocolEvent.NO_WAIT ) );
        pm.runEngine( ProtocolEvent.NO_WAIT );
    }

    //==== Callbacks ================================================
    // come from LS3
    private void s01RD_eLS3( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01RD_eLS3():" + getName(), this );
        //-------------------------------------------------------
        fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
    }

    // come from LS3
    private void s02RD_eLS3( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02RD_eLS3():" + getName(), this );
        //-------------------------------------------------------
        fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
    }

    // come from LM1 common
    private void s01RD_eLM1( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01RD_eLM1():" + getName(), this );
        //-------------------------------------------------------
        try
        {
            receiveMessage();
        }
        catch( Exception e )
        {
            error( new MessageExchangeException( e,
                                                 "message receive error." ) );
        }
    }

    // come from LM1 common
    private void s02RD_eLM1( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02RD_eLM1():" + getName(), this );
        //-------------------------------------------------------
        try
        {
            receiveMessage();
        }
        catch( Exception e )
        {
            error( new MessageExchangeException( e,
                                                 "message receive error." ) );
        }
    }

    // come from e03
    private void s01RD_e03( ProtocolMachineInfo pmi )
    {
        SessionEvent se = null;
        InterruptedIOException iie = null;
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01RD_e03():" + getName(), this );
        //-------------------------------------------------------
        pm.setStatus( "s03RD" );

        // The peer sent EDREQ before the transfer began: the status moves to s03RD and the request
        // is parsed, and listeners receive it as a session error. With no extension info, a
        // SessionEvent wrapping an InterruptedIOException is built. From s03RD, close() answers
        // with END on a server or disconnects a client.
        FileInfoContainer fic = getCurrentFile();
        if( edreqReceive( fic ) < 0 ) return;

        //-------------------------------------------------------
        if( (se = (SessionEvent)pmi.getExtensionInfo()) == null )
        {
            iie = new InterruptedIOException();
            se = new SessionEvent( "session erred.",
                                   new DException(iie,iie.getMessage()));
        }
        fireSessionError( se ); // use same action to session error
    }

    // come from e03
    private void s02RD_e03( ProtocolMachineInfo pmi )
    {
        SessionEvent se = null;
        InterruptedIOException iie = null;
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02RD_e03():" + getName(), this );
        //-------------------------------------------------------
        pm.setStatus( "s03RD" );

        FileInfoContainer fic = getCurrentFile();
        if( edreqReceive( fic ) < 0 ) return;

        //-------------------------------------------------------
        if( (se = (SessionEvent)pmi.getExtensionInfo()) == null )
        {
            iie = new InterruptedIOException();
            se = new SessionEvent( "session erred.",
                                   new DException(iie,iie.getMessage()));
        }
        fireSessionError( se ); // use same action to session error
    }

    // Come from eTT
    private void s01RD_eTT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01RD_eTT():" + getName(), this );
    }

    // Come from eTT
    private void s02RD_eTT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02RD_eTT():" + getName(), this );
    }

//==========================================================
// 01RD2
//==========================================================
    // come from US1
    private void s01RD2_eUS1( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01RD2_eUS1():" + getName(), this );
        getNext().open();
    }

    // come from US1
    private void s02RD2_eUS1( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02RD2_eUS1():" + getName(), this );
        getNext().open();
    }

    // come from US3
    private void s01RD2_eUS3( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01RD2_eUS3():" + getName(), this );
        //-------------------------------------------------------
        if( !isConnected() )
        {
            pm.clear(); // clear COUNTINUOUS-Events
            forceClose();
            return;
        }

        if( checkInfo( 2 ) ) return;
        FileInfoContainer fic = getCurrentFile();
        setErrorResultCode( fic );
        //-------------------------------------------------------
        if( fic.isSendFile() )
        {
            endSend( fic );
        }
        else
        {
            stansSend( fic );
        }
        pm.setEvent( new ProtocolEvent( "None",
                                        ProtocolEvent.NO_WAIT ) );
        pm.runEngine( ProtocolEvent.NO_WAIT );
    }

    // come from US3
    private void s02RD2_eUS3( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02RD2_eUS3():" + getName(), this );
        //-------------------------------------------------------
        if( !isConnected() )
        {
            pm.clear(); // clear COUNTINUOUS-Events
            forceClose();
            return;
        }

        if( checkInfo( 2 ) ) return;
        FileInfoContainer fic = getCurrentFile();
        setErrorResultCode( fic );
        //-------------------------------------------------------
        if( fic.isSendFile() ) // send
        {
            endSend( fic );
        }
        else // recv
        {
            stansSend( fic );
        }
        pm.setEvent( new ProtocolEvent( "None",
                                        ProtocolEvent.NO_WAIT ) );
        pm.runEngine( ProtocolEvent.NO_WAIT );
    }

    // comes from US5
    private void s01RD2_eUS5( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01RD2_eUS5():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( true );
    }
    // comes from US5
    private void s02RD2_eUS5( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02RD2_eUS5():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( true );
    }

    // comes from US6
    private void s01RD2_eUS6( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01RD2_eUS6():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( false );
    }
    // comes from US6
    private void s02RD2_eUS6( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02RD2_eUS6():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( false );
    }

    // come from US7
    private void s01RD2_eUS7( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01RD2_eUS7():" + getName(), this );
        //-------------------------------------------------------
        closeSession( pmi );
        pm.setStatus( "sINIT" );
        getNext().reset();
    }

    // come from US7
    private void s02RD2_eUS7( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02RD2_eUS7():" + getName(), this );
        //-------------------------------------------------------
        closeSession( pmi );
        pm.setStatus( "sINIT" );
        getNext().reset();
    }

    // come from UF2 common
    private void s01RD2_eUF2( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01RD2_eUF2():" + getName(), this );
        //-------------------------------------------------------
        if( !isNormalStatus() )
        {
            throw new InvalidCallingException( "Current status is ERROR." );
        }
        if( checkInfo( 3 ) ) return;
        FileInfoContainer fic = getCurrentFile();
        if( fic.isSendFile() ) // Send File
        {
            try
            {
                fic.setTextPosition();
            }
            catch( DException e )
            {
                error( e );
                return;
            }
            //-------------------------------------------------------
            sendFirstDataText( pmi );
        }
        else // Receive File
        {
            stansSend( fic );
        }
    }
    // come from UF2 retransmit Send
    private void s02RD2_eUF2( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02RD2_eUF2():" + getName(), this );
        //-------------------------------------------------------
        if( !isNormalStatus() )
        {
            throw new InvalidCallingException( "Current status is ERROR." );
        }
        if( checkInfo( 3 ) ) return;
        FileInfoContainer fic = getCurrentFile();
        // Retransmitted send: the start is raised by one and the file positioned, then
        // send1DataText sends one text and sets sDTSING with continuous running, so sDTSING_None
        // sends the rest.
        if( fic.isSendFile() ) // Send File
        {
            // Set first +1 or Recovery
            fic.getRetransmitProperty().
                setFrom( fic.getRetransmitProperty().getFrom() + 1 );
            try
            {
                fic.setTextPosition();
            }
            catch( DException e )
            {
                error( e );
                return;
            }
            //-------------------------------------------------------
            send1DataText( pmi );
        }
        else // Receive File
        {
            stansSend( fic );
        }
    }

    // come from UF3 common
    private void s01RD2_eUF3( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01RD2_eUF3():" + getName(), this );
        //-------------------------------------------------------
        denyExec = true;
        pm.setEvent( new ProtocolEvent( "None",
                                        ProtocolEvent.NO_WAIT ) );
        pm.runEngine( ProtocolEvent.NO_WAIT );
    }

    // come from UF3 common
    private void s02RD2_eUF3( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02RD2_eUF3():" + getName(), this );
        //-------------------------------------------------------
        denyExec = true;
        pm.setEvent( new ProtocolEvent( "None",
                                        ProtocolEvent.NO_WAIT ) );
        pm.runEngine( ProtocolEvent.NO_WAIT );
    }

    private void s01RD2_None( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01RD2_None():" + getName(), this );
        FileTransferEvent fte =
            new FileTransferEvent( this, getCurrentFile().getFileName().toString() );

        // Reached from eUF1 with denyExec false, which asks listeners to accept or deny, and from
        // eUF3 with denyExec true, which reports transfer end.
        if( denyExec )
        {
            fireTransferEnd( fte );
        }
        else
        {
            fireFileInquire( fte );
        }
    }

    private void s02RD2_None( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02RD2_None():" + getName(), this );
        FileInfoContainer fic = getCurrentFile();
        FileTransferEvent fte =
            new FileTransferEvent(this,fic.getFileName().toString());

        if( denyExec )
        {
            fireTransferEnd( fte );
        }
        else
        {
            fireFileInquire( fte );
        }
    }

    //==== Callbacks ================================================
    // come from LS3
    private void s01RD2_eLS3( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01RD2_eLS3():" + getName(), this );
        //-------------------------------------------------------
        fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
    }

    // come from LS3
    private void s02RD2_eLS3( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02RD2_eLS3():" + getName(), this );
        //-------------------------------------------------------
        fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
    }

    // come from LM1 common
    private void s01RD2_eLM1( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01RD2_eLM1():" + getName(), this );
        //-------------------------------------------------------
        try
        {
            receiveMessage();
        }
        catch( Exception e )
        {
            error( new MessageExchangeException( e,
                                                 "message receive error." ) );
        }
    }

    // come from LM1
    private void s02RD2_eLM1( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02RD2_eLM1():" + getName(), this );
        //-------------------------------------------------------
        try
        {
            receiveMessage();
        }
        catch( Exception e )
        {
            error( new MessageExchangeException( e,
                                                 "message receive error." ) );
        }
    }

    // come from e03
    private void s01RD2_e03( ProtocolMachineInfo pmi )
    {
        SessionEvent se = null;
        InterruptedIOException iie = null;
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01RD2_e03():" + getName(), this );
        //-------------------------------------------------------
        pm.setStatus( "s03RD" );

        FileInfoContainer fic = getCurrentFile();
        if( edreqReceive( fic ) < 0 ) return;

        //-------------------------------------------------------
        if( (se = (SessionEvent)pmi.getExtensionInfo()) == null )
        {
            iie = new InterruptedIOException();
            se = new SessionEvent( "session erred.",
                                   new DException(iie,iie.getMessage()));
        }
        fireSessionError( se ); // use same action to session error
    }

    // come from e03
    private void s02RD2_e03( ProtocolMachineInfo pmi )
    {
        SessionEvent se = null;
        InterruptedIOException iie = null;
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02RD2_e03():" + getName(), this );
        //-------------------------------------------------------
        pm.setStatus( "s03RD" );

        FileInfoContainer fic = getCurrentFile();
        if( edreqReceive( fic ) < 0 ) return;

        //-------------------------------------------------------
        if( (se = (SessionEvent)pmi.getExtensionInfo()) == null )
        {
            iie = new InterruptedIOException();
            se = new SessionEvent( "session erred.",
                                   new DException(iie,iie.getMessage()));
        }
        fireSessionError( se ); // use same action to session error
    }

    // come from eTT
    private void s01RD2_eTT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s01RD2_eTT():" + getName(), this );
    }

    // come from eTT
    private void s02RD2_eTT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s02RD2_eTT():" + getName(), this );
    }

//==========================================================
// 03SD
//==========================================================
    // come from US1
    private void s03SD_eUS1( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s03SD_eUS1():" + getName(), this );
        getNext().open();
    }

    // come from US3
    private void s03SD_eUS3( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s03SD_eUS3():" + getName(), this );
    }

    // come from US5
    private void s03SD_eUS5( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s03SD_eUS5():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( true );
    }

    // come from US6
    private void s03SD_eUS6( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s03SD_eUS6():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( false );
    }

    // come from US7
    private void s03SD_eUS7( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s03SD_eUS7():" + getName(), this );
        //-------------------------------------------------------
        closeSession( pmi );
        pm.setStatus( "sINIT" );
        getNext().reset();
    }

    //----------------------------------------------------------
    private void s03SD_None( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s03SD_None():" + getName(), this );
        //-------------------------------------------------------
        pm.setStatus("sDWAIT");
        if( getCloseWaitTime() > 0 )
        {
            timer.setTimer( getCloseWaitTime() );
        }
    }

    //==== Callbacks ================================================
    // come from LS3
    private void s03SD_eLS3( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s03SD2_eLS3():" + getName(), this );
        //-------------------------------------------------------
        fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
    }

    // come from LM1
    private void s03SD_eLM1( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s03SD_eLM1():" + getName(), this );
        //-------------------------------------------------------
        try
        {
            receiveMessage();
        }
        catch( Exception e )
        {
            error( new MessageExchangeException( e,
                                                 "message receive error." ) );
        }
    }

    // come from e90
    private void s03SD_e90( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s03SD_e90():" + getName(), this );
        //-------------------------------------------------------
        pm.setStatus( "s90RD" );
        if( endReceive( getCurrentFile() ) < 0 ) return;
        //-------------------------------------------------------
        pm.setEvent( new ProtocolEvent( "None",
                                        ProtocolEvent.NO_WAIT ) );
        pm.runEngine( ProtocolEvent.NO_WAIT );
    }

    //----------------------------------------------------------
    private void s03SD_eDT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s03SD_eDT():" + getName(), this );
        //-------------------------------------------------------
        if( save.isEmpty() ) return; // no data
        _JCMsg msg = null;

        synchronized( this )
        {
            msg = (_JCMsg)save.elementAt(0);
            save.removeElementAt(0);
        }
        if( checkInfo( 3 ) ) return;
        FileInfoContainer fic = getCurrentFile();
        try
        {
            fic.writeText( msg.getData() );
        }
        catch( vic.jplan.net.FileTransferException e )
        {
            TraceLog.println( TraceLog.INFORMATION,
                              getName() + ":Received TEXT-DATA could NOT be written .", this );
        }
    }

    //----------------------------------------------------------
    // comes from eTT
    private void s03SD_eTT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s03SD_eTT():" + getName(), this );
    }

//==========================================================
// 03RD
//==========================================================
    // comes from US1
    private void s03RD_eUS1( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s03RD_eUS1():" + getName(), this );
        getNext().open();
    }

    // comes from US3
    private void s03RD_eUS3( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s03RD_eUS3():" + getName(), this );
        //-------------------------------------------------------
        if( isServer() )
        {
            FileInfoContainer fic = getCurrentFile();
            fic.setResultCode( new NormalCode() );

            endSend( fic ); // send END
            // go to s90SD
            pm.setEvent( new ProtocolEvent( "None",
                                            ProtocolEvent.NO_WAIT ) );
            pm.runEngine( ProtocolEvent.NO_WAIT );
        }
        else // Client
        {
            pm.clear(); // clear COUNTINUOUS-Events
            pm.setStatus( "sDISCING");
            getNext().close();
        }
    }

    // comes from US5
    private void s03RD_eUS5( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s03RD_eUS5():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( true );
    }
    // comes from US6
    private void s03RD_eUS6( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s03RD_eUS6():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( false );
    }

    // come from US7
    private void s03RD_eUS7( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s03RD_eUS7():" + getName(), this );
        //-------------------------------------------------------
        closeSession( pmi );
        pm.setStatus( "sINIT" );
        getNext().reset();
    }

    //==== Callbacks ================================================
    // come from LS3
    private void s03RD_eLS3( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s03RD2_eLS3():" + getName(), this );
        //-------------------------------------------------------
        fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
    }

    // Come from eTT
    private void s03RD_eTT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s03RD_eTT():" + getName(), this );
    }

//==========================================================
// 10SD
//==========================================================
    // come from US1
    private void s10SD_eUS1( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s10SD_eUS1():" + getName(), this );
        getNext().open();
    }

    // comes from US3
    private void s10SD_eUS3( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s10SD_eUS3():" + getName(), this );
        //-------------------------------------------------------
        pm.clear(); // clear COUNTINUOUS-Events
        // Closing while a receive is interrupted and connected: the count is logged, EDREQ sent
        // (status s03SD) and the lower layer resumed even when sending failed. Only a server then
        // runs None in s03SD to start the close wait; a client stays in s03SD for END. Any other
        // case forces a disconnect.
        if( isInterrupted() && isConnected() ) // Before send the normal ENDREQ
        {
            if( checkInfo( 3 ) ) return;
            FileInfoContainer fic = getCurrentFile();

            TraceLog.println( TraceLog.INFORMATION, "finish FILE_TRANSFER(RECV) cnt="
                              + fic.getTextCounter().getTextCount(), this );
            //-------------------------------------------------------
            int endResult = edreqSend( fic );
            getNext().resume();

            if( endResult < 0 ) return;

            //-------------------------------------------------------
            if( isServer() ) // case is Server
            {
                // Go to 03SD
                pm.setEvent( new ProtocolEvent( "None",
                                                ProtocolEvent.NO_WAIT ) );
                pm.runEngine( ProtocolEvent.NO_WAIT );
            }
        }
        else
        {
            forceClose();
        }
    }

    // come from US5
    private void s10SD_eUS5( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s10SD_eUS5():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( true );
    }

    // comes from US6
    private void s10SD_eUS6( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s10SD_eUS6():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( false );
    }

    // come from US7
    private void s10SD_eUS7( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s10SD_eUS7():" + getName(), this );
        //-------------------------------------------------------
        closeSession( pmi );
        pm.setStatus( "sINIT" );
        getNext().reset();
    }

    //==== Callbacks ================================================
    // come from None
    private void s10SD_None( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s10SD_None():" + getName(), this );
        // Runs after stansSend in s01RD_eUS3: only with error status during a running close does
        // it enter sDWAIT and start the close timer; otherwise it does nothing and the server
        // waits in s10SD for data.
        if( !isNormalStatus() && closeExec ) {
            pm.setStatus("sDWAIT");
            if (getCloseWaitTime() > 0) {
                timer.setTimer(getCloseWaitTime());
            }
            return;
        }
    }

    // Come from LS3
    private void s10SD_eLS3( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s10SD_eLS3():" + getName(), this );
        //-------------------------------------------------------
        fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
    }

    // common Come from LM1
    private void s10SD_eLM1( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s10SD_eLM1():" + getName(), this );
        //-------------------------------------------------------
        try
        {
            receiveMessage();
        }
        catch( Exception e )
        {
            error( new MessageExchangeException( e,
                                                 "message receive error." ) );
        }
    }

    // come from e90
    private void s10SD_e90( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s10SD_e90():" + getName(), this );
        //-------------------------------------------------------
        pm.setStatus( "s90RD" );
        if( checkInfo( 3 ) ) return;
        FileInfoContainer fic = getCurrentFile();

        TraceLog.println( TraceLog.INFORMATION, "finish FILE_TRANSFER(RECV) cnt="
                          + fic.getTextCounter().getTextCount(), this );
        // END instead of data: the count is logged and, after parsing (a NoFile result also
        // passes), listeners are asked through fireFileReceivedInquire.
        if( endReceive( fic ) < 0 ) return;
        //-------------------------------------------------------
        FileTransferEvent fte =
            new FileTransferEvent( this, fic.getFileName().toString() );
        fireFileReceivedInquire( fte );
    }

    // common comes from eDT
    private void s10SD_eDT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s10SD_eDT():" + getName(), this );
        //-------------------------------------------------------
        try
        {
            // Set first +1
            if( getCurrentFile().getRetransmitProperty() != null )
            {
                getCurrentFile().getRetransmitProperty().setFrom(
                    getCurrentFile().getRetransmitProperty().getFrom() + 1 );
            }
            getCurrentFile().setTextPosition();
        }
        catch( DException e )
        {
            synchronized( this )
            {
                save.removeElementAt(0);
            }
            getCurrentFile().getTextCounter().up();

            TraceLog.println( TraceLog.INFORMATION,
                              getName() + "Received TEXT-DATA has canceled .", this );
            error( e );
            return;
        }

        receive1DataText( pmi );
    }

    // come from eTT
    private void s10SD_eTT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s10SD_eTT():" + getName(), this );
    }

//==========================================================
// 10RD
//==========================================================
    // comes from US1
    private void s10RD_eUS1( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s10RD_eUS1():" + getName(), this );
        getNext().open();
    }

    // comes from US3
    private void s10RD_eUS3( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s10RD_eUS3():" + getName(), this );
        //-------------------------------------------------------
        pm.clear(); // clear COUNTINUOUS-Events
        // Pending events are dropped and forceClose disconnects without sending END or EDREQ.
        forceClose();
    }

    // comes from US5
    private void s10RD_eUS5( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s10RD_eUS5():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( true );
    }

    // comes from US6
    private void s10RD_eUS6( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s10RD_eUS6():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( false );
    }

    // comes from US7
    private void s10RD_eUS7( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s10RD_eUS7():" + getName(), this );
        //-------------------------------------------------------
        closeSession( pmi );
        pm.setStatus( "sINIT" );
        getNext().reset();
    }

    //==== Callbacks ================================================
    // comes from None common
    private void s10RD_None( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s10RD_None():" + getName(), this );
        try
        {
            // Continuation of s01SD_e10 or s02SD_e10 for a send file: the file is positioned and
            // the first text sent, after which sDTSING_None carries on.
            getCurrentFile().setTextPosition();
        }
        catch( DException e )
        {
            error( e );
            return;
        }

        send1DataText( pmi );
    }

    // comes from LS3
    private void s10RD_eLS3( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s10RD_eLS3():" + getName(), this );
        //-------------------------------------------------------
        fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
    }

    // comes from LM1 common
    private void s10RD_eLM1( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s10RD_eLM1():" + getName(), this );
        //-------------------------------------------------------
        try
        {
            receiveMessage();
        }
        catch( Exception e )
        {
            error( new MessageExchangeException( e,
                                                 "message receive error." ) );
        }
    }

    // comes from e03
    private void s10RD_e03( ProtocolMachineInfo pmi )
    {
        SessionEvent se = null;
        InterruptedIOException iie = null;
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s10RD_e03():" + getName(), this );
        //-------------------------------------------------------
        pm.setStatus( "s03RD" );
        if( checkInfo( 3 ) ) return;

        FileInfoContainer fic = getCurrentFile();
        TraceLog.println( TraceLog.INFORMATION, "finish FILE_TRANSFER(RECV) cnt="
                          + fic.getTextCounter().getTextCount(), this );
        // The peer sent EDREQ before any data: the count is logged, the request parsed, and
        // listeners get it as a session error, as in s01RD_e03.
        if( edreqReceive( fic ) < 0 ) return;

        //-------------------------------------------------------
        if( (se = (SessionEvent)pmi.getExtensionInfo()) == null )
        {
            iie = new InterruptedIOException();
            se = new SessionEvent( "session erred.",
                                   new DException(iie, iie.getMessage()));
        }
        fireSessionError( se ); // use same action to session error
    }

    // comes from eTT
    private void s10RD_eTT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s10RD_eTT():" + getName(), this );
    }

//==========================================================
// 20SD
//==========================================================
    // come from US1
    private void s20SD_eUS1( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s20SD_eUS1():" + getName(), this );
        getNext().open();
    }

    // come from US3
    private void s20SD_eUS3( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s20SD_eUS3():" + getName(), this );
        pm.clear(); // clear COUNTINUOUS-Events
        forceClose();
    }

    // come from US5
    private void s20SD_eUS5( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s20SD_eUS5():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( true );
    }

    // come from US6
    private void s20SD_eUS6( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s20SD_eUS6():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( false );
    }

    // come from US7
    private void s20SD_eUS7( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s20SD_eUS7():" + getName(), this );
        //-------------------------------------------------------
        closeSession( pmi );
        pm.setStatus( "sINIT" );
        getNext().reset();
    }

    //==== Callbacks ================================================
    private void s20SD_None( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s20SD_None():" + getName(), this );
        //-------------------------------------------------------
        pm.setStatus("sDWAIT");
        if( getCloseWaitTime() > 0 )
        {
            timer.setTimer( getCloseWaitTime() );
        }
    }
    // Come from LS3
    private void s20SD_eLS3( ProtocolMachineInfo pmi )
    {
        // Unlike most statuses, a session error here is only traced and no listener is told.
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s20SD_eLS3():" + getName(), this );
    }

    // Come from eTT
    private void s20SD_eTT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s20SD_eTT():" + getName(), this );
    }

//==========================================================
// 20RD
//==========================================================
    // come from US1
    private void s20RD_eUS1( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s20RD_eUS1():" + getName(), this );
        getNext().open();
    }

    // come from US3
    private void s20RD_eUS3( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s20RD_eUS3():" + getName(), this );
        //-------------------------------------------------------
        pm.clear(); // clear COUNTINUOUS-Events
        // The client has its EDANS, so close disconnects through sDISCING without further
        // messages.
        pm.setStatus( "sDISCING");
        getNext().close();
    }

    // comes from US5
    private void s20RD_eUS5( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s20RD_eUS5():" + getName(), this );
        setInterrupted( true );
    }

    // comes from US6
    private void s20RD_eUS6( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s20RD_eUS6():" + getName(), this );
        setInterrupted( false );
    }

    // comes from US7
    private void s20RD_eUS7( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s20RD_eUS7():" + getName(), this );
        //-------------------------------------------------------
        closeSession( pmi );
        pm.setStatus( "sINIT" );
        getNext().reset();
    }
    // ignore UF2
    private void s20RD_eUF2( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s20RD_eUF2():" + getName(), this );
        ;
    }
    //==== Callbacks ================================================
    // comes from None
    private void s20RD_None( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s20RD_None():" + getName(), this );
        // Reached from s90SD_e20 only when no close is running; the check here keeps transfer end
        // unreported once close() has started.
        if( !closeExec )
        {
            fireTransferEnd( new FileTransferEvent( this,
                                                    getCurrentFile().getFileName().toString() ) );
        }
    }

    private void s20RD_eLS3( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s20RD_eLS3():" + getName(), this );
    }

    // Come from eTT
    private void s20RD_eTT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s20RD_eTT():" + getName(), this );
    }

//==========================================================
// 90SD
//==========================================================
    // come from US1
    private void s90SD_eUS1( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s90SD_eUS1():" + getName(), this );
        getNext().open();
    }

    // comes from US3
    private void s90SD_eUS3( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s90SD_eUS3():" + getName(), this );
        //-------------------------------------------------------
        pm.clear(); // clear COUNTINUOUS-Events
        forceClose();
    }

    // come from US5
    private void s90SD_eUS5( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s90SD_eUS5():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( true );
    }

    // come from US6
    private void s90SD_eUS6( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s90SD_eUS6():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( false );
    }

    // come from US7
    private void s90SD_eUS7( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s90SD_eUS7():" + getName(), this );
        //-------------------------------------------------------
        closeSession( pmi );
        pm.setStatus( "sINIT" );
        getNext().reset();
    }

    //==== Callbacks ================================================
    // come from None
    private void s90SD_None( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s90SD_None():" + getName(), this );
        //-------------------------------------------------------
        pm.setStatus( "sDWAIT" );
        if( getCloseWaitTime() > 0 )
        {
            timer.setTimer( getCloseWaitTime() );
        }
    }

    // Come from LS3
    private void s90SD_eLS3( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s90SD_eLS3():" + getName(), this );
        //-------------------------------------------------------
        fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
    }

    // common Come from LM1
    private void s90SD_eLM1( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s90SD_eLM1():" + getName(), this );
        //-------------------------------------------------------
        try
        {
            receiveMessage();
        }
        catch( Exception e )
        {
            error( new MessageExchangeException( e,
                                                 "message receive error." ) );
        }
    }

    // come from e03
    private void s90SD_e03( ProtocolMachineInfo pmi )
        throws DException
    {
        // EDREQ after this side already sent END is reported as an invalid message.
        invalidMessage();
    }

    // come from e20
    private void s90SD_e20( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s90SD_e20():" + getName(), this );
        //-------------------------------------------------------
        pm.setStatus( "s20RD" );

        if( checkInfo( 3 ) ) return;
        FileInfoContainer fic = getCurrentFile();
        if( edansReceive( fic ) < 0 ) return;
        //-------------------------------------------------------
        FileTransferEvent fte =
            new FileTransferEvent( this, fic.getFileName().toString() );
        fireFileSent( fte );

        if( !closeExec )
        {
            // Go to 20RD
            pm.setEvent( new ProtocolEvent( "None",
                                            ProtocolEvent.NO_WAIT ) );
            pm.runEngine( ProtocolEvent.NO_WAIT );
        }
    }

    // comes from eTT
    private void s90SD_eTT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s90SD_eTT():" + getName(), this );
    }

//==========================================================
// 90RD
//==========================================================
    // comes from US1
    private void s90RD_eUS1( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s90RD_eUS1():" + getName(), this );
        getNext().open();
    }

    // comes from US3
    private void s90RD_eUS3( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s90RD_eUS3():" + getName(), this );
        //-------------------------------------------------------
        pm.clear();
        // A server answers the peer's END with EDANS and a normal result (status s20SD); None
        // there enters sDWAIT with the close timer. A client disconnects through sDISCING.
        if( isServer() )
        {
            if( checkInfo( 3 ) ) return;
            FileInfoContainer fic = getCurrentFile();
            fic.setResultCode( new NormalCode() );

            edansSend( fic ); // send EDANS
            pm.setEvent( new ProtocolEvent( "None",
                                            ProtocolEvent.NO_WAIT ) );
            pm.runEngine( ProtocolEvent.NO_WAIT );
        }
        else
        {
            pm.setStatus( "sDISCING");
            getNext().close();
        }
    }

    // comes from US5
    private void s90RD_eUS5( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s90RD_eUS5():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( true );
    }

    private void s90RD_eUS6( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s90RD_eUS6():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( false );
    }

    // comes from US7
    private void s90RD_eUS7( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s90RD_eUS7():" + getName(), this );
        //-------------------------------------------------------
        closeSession( pmi );
        pm.setStatus( "sINIT" );
        getNext().reset();
    }
    private void s90RD_eUF2( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s90RD_eUF2():" + getName(), this );
        //-------------------------------------------------------
        pm.setEvent( new ProtocolEvent( "None",
                                        ProtocolEvent.NO_WAIT ) );
        // accept() after END: None here disconnects when close is running or reports transfer end.
        pm.runEngine( ProtocolEvent.NO_WAIT );
    }
    //==== Callbacks ================================================
    // comes from None common
    private void s90RD_None( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s90RD_None():" + getName(), this );
        //-------------------------------------------------------
        if( closeExec )
        {
            pm.setStatus( "sDISCING");
            getNext().close();
        }
        else
        {
            fireTransferEnd( new FileTransferEvent( this,
                                                    getCurrentFile().getFileName().toString() ) );
        }
    }

    // Comes from LS3
    private void s90RD_eLS3( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s90RD_eLS3():" + getName(), this );
        //-------------------------------------------------------
        fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
    }

    // comes from eTT
    private void s90RD_eTT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED s90RD_eTT():" + getName(), this );
    }

//==========================================================
// DTSING
//==========================================================
    // comes from US1
    private void sDTSING_eUS1( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTSING_eUS1():" + getName(), this );
        getNext().open();
    }

    // comes from US3
    private void sDTSING_eUS3( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTSING_eUS3():" + getName(), this );
        //-------------------------------------------------------
        pm.clear();
        // Closing in the middle of a send: a server ends the file with END and a normal result
        // (status s90SD) and runs None there, while a client drops pending events and forces a
        // disconnect.
        if( isServer() )
        {
            FileInfoContainer fic = getCurrentFile();
            fic.setResultCode( new NormalCode() );
            endSend( fic ); // send END
            // Go to 90SD
            pm.setEvent( new ProtocolEvent( "None",
                                            ProtocolEvent.NO_WAIT ) );
            pm.runEngine( ProtocolEvent.NO_WAIT );
        }
        else // Client
        {
            forceClose();
        }
    }

    // comes from US5
    private void sDTSING_eUS5( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTSING_eUS5():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( true );
    }

    // comes from US6
    private void sDTSING_eUS6( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTSING_eUS6():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( false );
    }

    // come from US7
    private void sDTSING_eUS7( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTSING_eUS7():" + getName(), this );
        //-------------------------------------------------------
        closeSession( pmi );
        pm.setStatus( "sINIT" );
        getNext().reset();
    }

    //==== Callbacks ================================================
    private void sDTSING_None( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTSING_None():" + getName(), this );
        // Sends the next text: send1DataText sets sDTSING and continuous running again, so the
        // engine loops one text at a time until readText returns null and the status becomes
        // sDTSD.
        send1DataText( pmi );
    }

    // come from LS3
    private void sDTSING_eLS3( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTSING_eLS3():" + getName(), this );
        //-------------------------------------------------------
        fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
    }

    // come from LM1
    private void sDTSING_eLM1( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTSING_eLM1():" + getName(), this );
        //-------------------------------------------------------
        try
        {
            receiveMessage();
        }
        catch( Exception e )
        {
            error( new MessageExchangeException( e,
                                                 "message receive error." ) );
        }
    }

    // come from e03
    private void sDTSING_e03( ProtocolMachineInfo pmi )
    {
        SessionEvent se = null;
        InterruptedIOException iie = null;
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTSING_e03():" + getName(), this );
        //-------------------------------------------------------
        pm.setStatus( "s03RD" );

        if( checkInfo( 3 ) ) return;
        FileInfoContainer fic = getCurrentFile();
        TraceLog.println( TraceLog.INFORMATION, "finish FILE_TRANSFER(RECV) cnt="
                          + fic.getTextCounter().getTextCount(), this );
        // The peer sent EDREQ during the send; the fallback event here wraps a SessionException
        // built from an InterruptedIOException with the message "ENDREQ Received".
        if( edreqReceive( fic ) < 0 ) return;

        //-------------------------------------------------------
        if( (se = (SessionEvent)pmi.getExtensionInfo()) == null )
        {
            iie = new InterruptedIOException( "ENDREQ Received" );
            se = new SessionEvent( "session erred.",
                                   new SessionException(iie, iie.getMessage()));
        }
        fireSessionError( se ); // use same action to session error
    }

    // come from eTT
    private void sDTSING_eTT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTSING_eTT():" + getName(), this );
    }

//==========================================================
// DTRING
//==========================================================
    // comes from US1
    private void sDTRING_eUS1( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTRING_eUS1():" + getName(), this );
        getNext().open();
    }

    // comes from US3
    private void sDTRING_eUS3( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTRING_eUS3():" + getName(), this );
        //-------------------------------------------------------
        pm.clear(); // clear COUNTINUOUS-Events
        // Same close rule as s10SD_eUS3: EDREQ is sent only while an interrupted receive is still
        // connected, with a server going on to the close wait in s03SD; every other case forces a
        // disconnect.
        if( isInterrupted() && isConnected() ) // Before send the normal ENDREQ
        {
            if( checkInfo( 3 ) ) return;
            FileInfoContainer fic = getCurrentFile();
            TraceLog.println( TraceLog.INFORMATION, "finish FILE_TRANSFER(RECV) cnt="
                              + fic.getTextCounter().getTextCount(), this );
            //-------------------------------------------------------
            int endResult = edreqSend( fic );
            getNext().resume();

            if( endResult < 0 ) return;

            //-------------------------------------------------------
            if( isServer() ) // case is Server
            {
                // Go to 03SD
                pm.setEvent( new ProtocolEvent( "None",
                                                ProtocolEvent.NO_WAIT ) );
                pm.runEngine( ProtocolEvent.NO_WAIT );
            }
        }
        else
        {
            forceClose();
        }
    }

    // comes from US5
    private void sDTRING_eUS5( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTRING_eUS5():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( true );
        getNext().interrupt();
    }

    // comes from US6
    private void sDTRING_eUS6( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTRING_eUS6():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( false );
        getNext().resume();
    }

    // come from US7
    private void sDTRING_eUS7( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTRING_eUS7():" + getName(), this );
        //-------------------------------------------------------
        closeSession( pmi );
        pm.setStatus( "sINIT" );
        getNext().reset();
    }

    private void sDTRING_eLS3( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTRING_eLS3():" + getName(), this );
        //-------------------------------------------------------
        fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
    }

    // come from LM1
    private void sDTRING_eLM1( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTRING_eLM1():" + getName(), this );
        //-------------------------------------------------------
        try
        {
            receiveMessage();
        }
        catch( Exception e )
        {
            error( new MessageExchangeException( e,
                                                 "message receive error." ) );
        }
    }

    // come from e90
    private void sDTRING_e90( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTRING_e90():" + getName(), this );
        //-------------------------------------------------------
        pm.setStatus( "s90RD" );
        if( checkInfo( 3 ) ) return;
        FileInfoContainer fic = getCurrentFile();
        // END after data: all counts are saved and the final count logged before END is parsed;
        // listeners then answer fireFileReceivedInquire through accept() in s90RD.
        fic.getTextCounter().saveAllCount();

        TraceLog.println( TraceLog.INFORMATION, "finish FILE_TRANSFER(RECV) cnt="
                          + fic.getTextCounter().getTextCount(), this );

        if( endReceive( fic ) < 0 ) return;

        //-------------------------------------------------------
        fireFileReceivedInquire(
                                new FileTransferEvent(this,
                                                      fic.getFileName().toString()));
    }

    // comes from eDT
    private void sDTRING_eDT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTRING_eDT():" + getName(), this );
        //-------------------------------------------------------
        receive1DataText( pmi );
    }

    // comes from eTT
    private void sDTRING_eTT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTRING_eTT():" + getName(), this );
    }

//==========================================================
// DTSD
//==========================================================
    // come from US1
    private void sDTSD_eUS1( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTSD_eUS1():" + getName(), this );
        getNext().open();
    }

    // comes from US3
    private void sDTSD_eUS3( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTSD_eUS3():" + getName(), this );
        //-------------------------------------------------------
        pm.clear();
        // Closing after the last text was read: a server still ends with END and a normal result
        // (status s90SD) and runs None there, while a client forces a disconnect.
        if( isServer() )
        {
            if( checkInfo( 3 ) ) return;
            FileInfoContainer fic = getCurrentFile();
            TraceLog.println( TraceLog.INFORMATION, "finish FILE_TRANSFER(RECV) cnt="
                              + fic.getTextCounter().getTextCount(), this );
            fic.setResultCode( new NormalCode() );
            endSend( fic ); // send END
            // Go to 90SD
            pm.setEvent( new ProtocolEvent( "None",
                                            ProtocolEvent.NO_WAIT ) );
            pm.runEngine( ProtocolEvent.NO_WAIT );
        }
        else // Client
        {
            forceClose();
        }
    }

    // come from US5
    private void sDTSD_eUS5( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTSD_eUS5():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( true );
    }

    // comes from US6
    private void sDTSD_eUS6( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTSD_eUS6():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( false );
    }

    // come from US7
    private void sDTSD_eUS7( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTSD_eUS7():" + getName(), this );
        //-------------------------------------------------------
        closeSession( pmi );
        pm.setStatus( "sINIT" );
        getNext().reset();
    }
    // come from UF2
    private void sDTSD_eUF2( ProtocolMachineInfo pmi ) throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTSD_eUF2():" + getName(), this );
        ;
    }

    //==== Callbacks ================================================
    // come from None
    private void sDTSD_None( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTSD_None():" + getName(), this );
        //-------------------------------------------------------
        FileInfoContainer fic = getCurrentFile();
        TraceLog.println( TraceLog.INFORMATION, "finish FILE_TRANSFER(SEND) cnt="
                          + fic.getTextCounter().getTextCount(), this );
        //-------------------------------------------------------
        if( isServer() )
        {
            FileTransferEvent fte =
                new FileTransferEvent( this, fic.getFileName().toString() );
            fireFileSent( fte );
            if( !closeExec ) // normal end
            {
                fireTransferEnd( fte );
            }
        }
        else // Client
        {
            if( checkInfo( 3 ) ) return;
            fic.setResultCode( new NormalCode() );
            // send END
            endSend( fic );
        }
    }

    // comes from LS3 common
    private void sDTSD_eLS3( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTSD_eLS3():" + getName(), this );
        //-------------------------------------------------------
        fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
    }

    // come from LM1 common
    private void sDTSD_eLM1( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTSD_eLM1():" + getName(), this );
        //-------------------------------------------------------
        try
        {
            receiveMessage();
        }
        catch( Exception e )
        {
            error( new MessageExchangeException( e,
                                                 "message receive error." ) );
        }
    }

    // come from e03
    private void sDTSD_e03( ProtocolMachineInfo pmi )
    {
        SessionEvent se = null;
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTSD_e03():" + getName(), this );
        //-------------------------------------------------------
        pm.setStatus( "s03RD" );
        if( checkInfo( 3 ) ) return;

        FileInfoContainer fic = getCurrentFile();
        TraceLog.println( TraceLog.INFORMATION, "finish FILE_TRANSFER(RECV) cnt="
                          + fic.getTextCounter().getTextCount(), this );
        if( edreqReceive( fic ) < 0 ) return;

        //-------------------------------------------------------
        if( (se = (SessionEvent)pmi.getExtensionInfo()) == null )
        {
            InterruptedIOException iie = new InterruptedIOException();
            se = new SessionEvent( "session erred.",
                                   new DException(iie,iie.getMessage()));
        }
        fireSessionError( se ); // use same action to session error
    }

    // Come from eTT
    private void sDTSD_eTT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDTSD_eTT():" + getName(), this );
    }

//==========================================================
// DISCING (for Client)
//==========================================================
    // comes from US3
    private void sDISCING_eUS3( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDISCING_eUS3():" + getName(), this );
        ; // nothing to do
    }

    // comes from US5
    private void sDISCING_eUS5( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDISCING_eUS5():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( true );
    }

    // comes from US6
    private void sDISCING_eUS6( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDISCING_eUS6():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( false );
    }

    // come from US7
    private void sDISCING_eUS7( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDISCING_eUS7():" + getName(), this );
        //-------------------------------------------------------
        closeSession( pmi );
        pm.setStatus( "sINIT" );
        getNext().reset();
    }

    //==== Callbacks ================================================
    private void sDISCING_None( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDISCING_None():" + getName(), this );
        ; // nothing to do
    }

    // come from LS1
    private void sDISCING_eLS1( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDISCING_eLS1():" + getName(), this );
        ; // nothing to do
    }

    // come from LS2
    private void sDISCING_eLS2( ProtocolMachineInfo pmi )
    {
        SessionEvent se = null;
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDISCING_eLS2():" + getName(), this );
        //-------------------------------------------------------
        closeSession( pmi );
        pm.setStatus( "sINIT" );

        if( (se = (SessionEvent)pmi.getExtensionInfo()) == null )
        {
            se = new SessionEvent( this, "session closed." );
        }
        fireSessionClosed( se );
    }

    // come from LS3
    private void sDISCING_eLS3( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDISCING_eLS3():" + getName(), this );
        ; // nothing to do
    }

    // come from LM1 common
    private void sDISCING_eLM1( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDISCING_eLM1():" + getName(), this );
        // While disconnecting, message arrival is not read from the lower layer, so no message
        // event is posted or queued.
        ; // nothing to do
    }

    private void sDISCING_e01( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDISCING_e01():" + getName(), this );
        ; // nothing to do
    }

    private void sDISCING_e02( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDISCING_e02():" + getName(), this );
        ; // nothing to do
    }

    private void sDISCING_e03( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDISCING_e03():" + getName(), this );
        ; // nothing to do
    }

    private void sDISCING_e10( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDISCING_e10():" + getName(), this );
        ; // nothing to do
    }

    private void sDISCING_e20( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDISCING_e20():" + getName(), this );
        ; // nothing to do
    }

    private void sDISCING_e90( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDISCING_e90():" + getName(), this );
        ; // nothing to do
    }

    private void sDISCING_eDT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDISCING_eDT():" + getName(), this );
        ; // nothing to do
    }

    // come from eTT
    private void sDISCING_eTT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDISCING_eTT():" + getName(), this );
        ; // nothing to do
    }

//==========================================================
// DWAIT (for Server)
//==========================================================
    // comes from US3
    private void sDWAIT_eUS3( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sWAIT_eUS3():" + getName(), this );
    }

    // come from US5
    private void sDWAIT_eUS5( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDWAIT_eUS5():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( true );
    }

    // comes from US6
    private void sDWAIT_eUS6( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDWAIT_eUS6():" + getName(), this );
        //-------------------------------------------------------
        setInterrupted( false );
    }

    // comes from US7
    private void sDWAIT_eUS7( ProtocolMachineInfo pmi )
        throws DException
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDWAIT_eUS7():" + getName(), this );
        //-------------------------------------------------------
        closeSession( pmi );
        pm.setStatus( "sINIT" );
        getNext().reset();
    }

    //==== Callbacks ================================================
    // comes from None
    private void sDWAIT_None( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDWAIT_None():" + getName(), this );
        ; // nothing to do
    }

    // come from LS1
    private void sDWAIT_eLS1( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDWAIT_eLS1():" + getName(), this );
        ; // nothing to do
    }

    // common Come from LS2
    private void sDWAIT_eLS2( ProtocolMachineInfo pmi )
    {
        SessionEvent se = null;
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDWAIT_eLS2():" + getName(), this );
        //-------------------------------------------------------
        closeSession( pmi );
        pm.setStatus( "sINIT" );

        if( (se = (SessionEvent)pmi.getExtensionInfo()) == null )
        {
            se = new SessionEvent( this, "session closed." );
        }
        fireSessionClosed( se );
    }

    // come from LS3
    private void sDWAIT_eLS3( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDWAIT_eLS3():" + getName(), this );

        // Server
        if( isServer() )
        {
            timer.cancelTimer();
            Exception ex = ((SessionEvent)pmi.getExtensionInfo()).getException();

            if( ex instanceof DisconnectException )
            {
                try
                {
                    getNext().close();
                    setStatus("normal");
                }
                catch( DException de )
                {
                    fireSessionError( new SessionEvent( this, de ) );
                }
            }
        }
        TraceLog.println( TraceLog.SYSTEM_2, "RETURN sDWAIT_eLS3():"
                          + getName(), this );
    }

    // come from LM1 common
    private void sDWAIT_eLM1( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDWAIT_eLM1():" + getName(), this );
        ; // nothing to do
    }

    private void sDWAIT_e01( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDWAIT_e01():" + getName(), this );
        ; // nothing to do
    }

    private void sDWAIT_e02( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDWAIT_e02():" + getName(), this );
        ; // nothing to do
    }

    // come from e03
    private void sDWAIT_e03( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDWAIT_e03():" + getName(), this );
        ; // nothing to do
    }

    private void sDWAIT_e10( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDWAIT_e10():" + getName(), this );
        ; // nothing to do
    }

    private void sDWAIT_e20( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDWAIT_e20():" + getName(), this );
        ; // nothing to do
    }

    private void sDWAIT_e90( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDWAIT_e90():" + getName(), this );
        ; // nothing to do
    }

    private void sDWAIT_eDT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDWAIT_eDT():" + getName(), this );
        ; // nothing to do
    }

    // come from eTT
    private void sDWAIT_eTT( ProtocolMachineInfo pmi )
    {
        TraceLog.println( TraceLog.SYSTEM_1, "CALLED sDWAIT_eTT():" + getName(), this );
        //-------------------------------------------------------
        try
        {
            // The close wait has expired, so the lower layer is closed. A failure is printed and
            // reported as a session error.
            getNext().close();
        }
        catch( Exception e )
        {
            e.printStackTrace();
            error( e );
        }
    }

//==========================================================
// private
//==========================================================
    // build a control message for sending
    private int initSendMessage( _JCMsg msg )
    {
        return initSendMessage( msg, getCurrentFile() );
    }

    private int initSendMessage( _JCMsg msg, FileInfoContainer fic )
    {
        // Builds a control message: a filler area of getRealTextSize() - CMSG_LEN, mode and
        // segment by role and direction, fields from edit(this, fic), a filler of spaces, then
        // encode. Example: a server sending writes WAIT and AA; a client receiving writes CALL and
        // AA. Any exception is reported as "message encode error" and -1 returned; a null filler
        // returns -1 with no error event.
        try
        {
            msg.createFillerArea( getRealTextSize() - CMSG_LEN );

            boolean server = isServer();
            boolean send = fic.isSendFile();
            TraceLog.println( TraceLog.DEBUG_1,
                              "isServer = " + server + ", isSendFile = "
                              + send, this );
            if( server )
            {
                msg.setMode( MODE_WAIT );
                msg.initialize( (send)? SEG_AA : SEG_BB );
            }
            else
            {
                msg.setMode( MODE_CALL );
                msg.initialize( (send)? SEG_BB : SEG_AA );
            }
            msg.edit( this, fic );

            byte[] filler = createFiller();
            if( filler == null ) return -1;

            msg.setFiller( filler );
            msg.encode();

            return 0;
        }
        catch( Exception e )
        {
            error( new MessageExchangeException( e,
                                                 "message encode error." ) );
        }
        return -1;
    }

    //----------------------------------------------------------
    private int initReceiveMessage( _JCMsg msg )
    {
        // Takes the oldest queued message and decodes its bytes again into the typed msg. An empty
        // queue returns -1 without any error, so the calling handler just stops.
        if( save.isEmpty() ) return -1; // no data

        _JCMsg wmsg = null;
        synchronized( this )
        {
            wmsg = (_JCMsg)save.elementAt(0);
            save.removeElementAt(0);
        }

        try
        {
            msg.createFillerArea( getRealTextSize() - CMSG_LEN );
            msg.initialize(); // required for byte length .
            //-------------------------------------------------------
            boolean server = isServer();
            TraceLog.println( TraceLog.DEBUG_1,
                              "isServer = " + server, this );
            msg.setMode( (server)? MODE_WAIT : MODE_CALL );
            msg.decode( wmsg.getBytes() );

            FileInfoContainer fic = getCurrentFile();
            // With no current file the segment check is skipped, as when a server parses the first
            // STREQ or RSREQ, whose file is added only afterwards.
            if( fic != null )
            {
                boolean send = fic.isSendFile();
                TraceLog.println( TraceLog.DEBUG_1,
                                  "isSendFile = " + send, this );

                // Accepts only the segment this side would itself write for the file, since both
                // ends use one code per transfer: a server sending writes AA, so an incoming BB is
                // rejected, while a server receiving rejects AA.
                if( server )
                {
                    if( send && msg.isSegBB() ) // SEND MODE match
                    {
                        TraceLog.println( TraceLog.DEBUG_1,
                                          "message mode match layer mode."
                                          + "  SEND", this );
                        error( new MessageCheckException( "message mode error." ) );
                        return -1;
                    }
                    if( !send && msg.isSegAA() ) // RECV MODE match
                    {
                        TraceLog.println( TraceLog.DEBUG_1,
                                          "message mode match layer mode."
                                          + "   RECV", this );
                        error( new MessageCheckException( "message mode error." ) );
                        return -1;
                    }
                }
                else // Client
                {
                    if( send && msg.isSegAA() ) // SEND MODE match
                    {
                        TraceLog.println( TraceLog.DEBUG_1,
                                          "message mode match layer mode."
                                          + "  RECV", this );
                        error( new MessageCheckException( "message mode error." ) );
                        return -1;
                    }
                    if( !send && msg.isSegBB() ) // RECV MODE match
                    {
                        TraceLog.println( TraceLog.DEBUG_1,
                                          "message mode match layer mode."
                                          + "   SEND", this );
                        error( new MessageCheckException( "message mode error." ) );
                        return -1;
                    }
                }
            }

            msg.setFiller( msg.getOutOfBounds() );

            return 0;
        }
        catch( Exception e )
        {
            error( new MessageExchangeException( e,
                                                 "message decode error." ) );
        }
        return -1;
    }

    //----------------------------------------------------------
    private int sendMessage( _JCMsg msg )
    {
        // A control message goes out only when its length is exactly getMaxTextSize(); a length
        // mismatch or a failed send is reported through error() and returns -1, and the dump is
        // traced only after a successful send.
        byte[] b = msg.getBytes();

        if( b.length != getMaxTextSize() )
        {
            error( new MessageExchangeException( "Message is invalid length . layer="
                                                 + getMaxTextSize()
                                                 + " msg=" + b.length ) );
            return -1;
        }
        try
        {	// Send
            ((MessageExchangeLayer)getNext()).send( b, 1 );
        }
        catch(DException e)
        {
            error( e );
            return -1;
        }
        dumpMessage( b, TraceLog.SYSTEM_3, "SEND" );
        return 0;
    }

//==================================================================
// DATA SEND/RECV
//==================================================================
    //----------------------------------------------------------
    // Builds the data message that carries one text.
    protected byte[] encodeData( byte[] buf ) throws Exception
    {
        // Wraps one text: a data area of the text's length plus a filler of getRealTextSize()
        // minus that length. Callers pass exactly getMaxTextSize() bytes, so the filler is empty:
        // 256 and 256 give 0.
        vic.jplan.net.jca.internal._JMsg msg = new vic.jplan.net.jca.internal._JMsg();
        int buflen = buf.length;

        msg.createDataArea( buflen );
        msg.createFillerArea( getRealTextSize() - buflen );
        msg.initialize();
        msg.setData( buf );
        msg.encode();

        return msg.getText();
    }

    //----------------------------------------------------------
    private void send1DataText( ProtocolMachineInfo pmi )
    {
        // Sends one text. A null from readText means the file is done: the status becomes sDTSD
        // with continuous running, so sDTSD_None runs next. A read error, wrong length or encode
        // failure is reported and stops the loop in the current status.
        if( checkInfo( 3 ) ) return;
        FileInfoContainer fic = getCurrentFile();

        byte[] buf = null;
        try
        {
            buf = fic.readText();
        }
        catch(vic.jplan.net.FileTransferException e)
        {
            error( e );
            return;
        }

        //-------------------------------------------------------
        // Send Finished
        if( buf == null )
        {
            pm.setStatus( "sDTSD" );
            pmi.setContinuous( true ); // invalidate NO_WAIT flag
            return;
        }

        if( buf.length != getMaxTextSize() )
        {
            error( new MessageExchangeException("Message is invalid length . layer="
                                                + getMaxTextSize()
                                                + " msg=" + buf.length ) );
            return;
        }

        try
        {
            buf = encodeData( buf );
        }
        catch(Exception e)
        {
            error( new MessageExchangeException( e,
							         "message encode error." ) );
            return;
        }

        try
        {   // Send
            // The last text goes out with send(buf, 1) unless the lower layer is a UstLayer; other
            // texts use send(buf).
            if (fic.getCurrentTextObject().isLast() && !(getNext() instanceof UstLayer))
                ((MessageExchangeLayer)getNext()).send(buf, 1 );
            else
                ((MessageExchangeLayer)getNext()).send(buf);
        }
        catch( ReverseInterruptException rie )
        {
            // A ReverseInterruptException leaves the status sDTSING without continuous running, so
            // no further text is sent until another event arrives.
            pm.setStatus("sDTSING");
            return;
        }
        catch( DException e )
        {
            error( e );
            return;
        }
        dumpMessage( buf, TraceLog.SYSTEM_4, "SEND" );
        TraceLog.println( TraceLog.SYSTEM_4, ">>> Data sent >>>", this );
        TraceLog.println( TraceLog.SYSTEM_4, "SentData Text[COUNT="
                          + fic.getTextCounter().getTextCount()
                          + ",REC="
                          + fic.getCurrentTextObject().count()
                          + "]:" + getName(), this );

        pm.setStatus( "sDTSING" );
        pmi.setContinuous( true ); // invalidate NO_WAIT flag
    }

    // Send First dataText
    private void sendFirstDataText( ProtocolMachineInfo pmi )
    {
        // Same steps as send1DataText for the first text, but after a successful send it sets
        // sDTSING and runs None directly rather than setting continuous on pmi. The dump and
        // counters are traced only after that run returns.
        if( checkInfo( 3 ) ) return;
        FileInfoContainer fic = getCurrentFile();

        byte[] buf = null;
        try
        {
            buf = fic.readText();
        }
        catch(vic.jplan.net.FileTransferException e)
        {
            error( e );
            return;
        }

        //-------------------------------------------------------
        // Send Finished
        if( buf == null )
        {
            pm.setStatus( "sDTSD" );
            pmi.setContinuous( true ); // invalidate NO_WAIT flag
            return;
        }

        if( buf.length != getMaxTextSize() )
        {
            error( new MessageExchangeException("Message is invalid length . layer="
                                                + getMaxTextSize()
                                                + " msg=" + buf.length ) );
            return;
        }

        try
        {
            buf = encodeData( buf );
        }
        catch(Exception e)
        {
            error( new MessageExchangeException( e,
							         "message encode error." ) );
            return;
        }

        try
        {   // Send
            if (fic.getCurrentTextObject().isLast() && !(getNext() instanceof UstLayer))
                ((MessageExchangeLayer)getNext()).send(buf, 1 );
            else
                ((MessageExchangeLayer)getNext()).send(buf);

            pm.setStatus( "sDTSING" );
            pm.setEvent( new ProtocolEvent( "None",
                                            ProtocolEvent.NO_WAIT ) );
            pm.runEngine( ProtocolEvent.NO_WAIT );
        }
        catch( DException e )
        {
            error( e );
            return;
        }
        dumpMessage( buf, TraceLog.SYSTEM_4, "SEND" );
        TraceLog.println( TraceLog.SYSTEM_4, ">>> Data sent >>>", this );
        TraceLog.println( TraceLog.SYSTEM_4, "SentData Text[COUNT="
                          + fic.getTextCounter().getTextCount()
                          + ",REC="
                          + fic.getCurrentTextObject().count()
                          + "]:" + getName(), this );
    }
    //----------------------------------------------------------
    protected void receive1DataText( ProtocolMachineInfo pmi )
    {
        // The status moves to sDTRING before anything else, so later texts reach sDTRING_eDT even
        // when this call stops early. The length check comes after writing, so a text of the wrong
        // size is written before its error is reported.
        pm.setStatus( "sDTRING" );

        if( save.isEmpty() ) return; // no data

        _JCMsg msg = null;

        synchronized( this )
        {
            msg = (_JCMsg)save.elementAt(0);
            save.removeElementAt(0);
        }
        if( checkInfo( 3 ) ) return;

        FileInfoContainer fic = getCurrentFile();
        byte[] b = msg.getData();
        try
        {
            fic.writeText( b ); // byte[]
        }
        catch( vic.jplan.net.FileTransferException e )
        {
            error( e );
            return;
        }
        TraceLog.println( TraceLog.SYSTEM_4, "ReceivedData Text[COUNT="
                          + fic.getTextCounter().getTextCount()
                          + ",REC="
                          + fic.getCurrentTextObject().count()
                          + "]:" + getName(), this );

        if( b.length != getMaxTextSize() )
        {
            error( new MessageExchangeException("Message is invalid length . layer="
                                                + getMaxTextSize()
                                                + " msg=" + b.length ) );
        }
   }

    //------------------------
    public void dumpMessage( byte[] b, int mask, String type )
    {
        // Writes the bytes as hex with their length at the given trace mask.
        TraceLog.println( mask, getName() + ":"
                          + type + "-DUMP("
                          + b.length + ")=" + Code.parseHexString( b ),
                          this );
    }

    //------------------------
    protected void receiveMessage() throws Exception
    {
        // Reads one message and decodes it with this side's mode. The kind selects the event: data
        // gives eDT, STREQ e01, RSREQ e02, EDREQ e03, STANS e10, EDANS e20, END e90, and anything
        // else goes to invalidMessage. A null read is only traced.
        _JCMsg jcmsg = new _JCMsg();
        byte[] wb = null;

        if( (wb = ((MessageExchangeLayer)getNext()).receive()) == null )
        {
            TraceLog.println( TraceLog.WARNER,
                              getName() + ":excute receive() for under LAYER, but no data.", this );
            return;
        }

        //----------------------------------------------------------
        jcmsg.createFillerArea( getRealTextSize() - CMSG_LEN );
        jcmsg.initialize();

        boolean server = isServer();
        TraceLog.println( TraceLog.DEBUG_1,
                          "isServer = " + server, this );
        jcmsg.setMode( (server)? MODE_WAIT : MODE_CALL );

        jcmsg.decode( wb );
        jcmsg.setFiller( jcmsg.getOutOfBounds() );

        ProtocolEvent pe = null;
        if( !jcmsg.isCMsg() )
        {
            dumpMessage( wb, TraceLog.SYSTEM_4, "RECV" );
            TraceLog.println( TraceLog.SYSTEM_4, "<<< DATA received <<<", this );

            pe = new ProtocolEvent( "eDT",
                                    ProtocolEvent.NO_WAIT );
        }
        else if( jcmsg.isStReq() )
        {
            dumpMessage( wb, TraceLog.SYSTEM_3, "RECV" );
            TraceLog.println( TraceLog.SYSTEM_3, "<<< STREQ received <<<", this );

            // STREQ and RSREQ fix the session's text size from their own length and enable
            // lower-layer assembly at that size; a 256-byte STREQ sets 256, so every later message
            // must also be 256 bytes.
            setMaxTextSize( wb.length );
            ((MessageExchangeLayer)getNext()).
                setAssemblyEnabled( true, -1, getMaxTextSize() );
            TraceLog.println( TraceLog.SYSTEM_1,
                              "MaxTextSize = " + getMaxTextSize(), this );

            pe = new ProtocolEvent( "e01",
                                    ProtocolEvent.NO_WAIT );
        }
        //----------------------------
        else if( jcmsg.isRsReq() )
        {
            dumpMessage( wb, TraceLog.SYSTEM_3, "RECV" );
            TraceLog.println( TraceLog.SYSTEM_3, "<<< RSREQ received <<<", this );

            setMaxTextSize( wb.length );
            ((MessageExchangeLayer)getNext()).
                setAssemblyEnabled( true, -1, getMaxTextSize() );
            TraceLog.println( TraceLog.SYSTEM_1,
                              "MaxTextSize = " + getMaxTextSize(), this );

            pe = new ProtocolEvent( "e02",
                                    ProtocolEvent.NO_WAIT );
        }
        else if( jcmsg.isEdReq() )
        {
            dumpMessage( wb, TraceLog.SYSTEM_3, "RECV" );
            TraceLog.println( TraceLog.SYSTEM_3, "<<< EDREQ received <<<", this );

            pe = new ProtocolEvent( "e03",
                                    ProtocolEvent.NO_WAIT );
        }

        //-------------------------
        else if( jcmsg.isStAns() )
        {
            dumpMessage( wb, TraceLog.SYSTEM_3, "RECV" );
            TraceLog.println( TraceLog.SYSTEM_3, "<<< STANS received <<<", this );

            pe = new ProtocolEvent( "e10",
                                    ProtocolEvent.NO_WAIT );
        }
        //----------------------------
        else if( jcmsg.isEdAns() )
        {
            dumpMessage( wb, TraceLog.SYSTEM_3, "RECV" );
            TraceLog.println( TraceLog.SYSTEM_3, "<<< EDANS received <<<", this );

            pe = new ProtocolEvent( "e20",
                                    ProtocolEvent.NO_WAIT );
        }
        //-------------------------
        else if( jcmsg.isEd() )
        {
            dumpMessage( wb, TraceLog.SYSTEM_3, "RECV" );
            TraceLog.println( TraceLog.SYSTEM_3, "<<< END received <<<", this );

            pe = new ProtocolEvent( "e90",
                                    ProtocolEvent.NO_WAIT );
        }
        else
        {
            invalidMessage();
            return;
        }

		// A message of any other length is reported and neither queued nor dispatched.
		if( wb.length != getMaxTextSize() )
        {
            error( new MessageExchangeException("Message is invalid length . layer="
                                                + getMaxTextSize()
                                                + " msg=" + wb.length ) );
            return;
        }

        // The event is set and the message queued under one lock so the two stay paired; the
        // handler for that event then takes element 0 of save.
        synchronized( this )
        {
            pm.setEvent( pe );
            save.addElement( jcmsg );
        }
        pm.runEngine( ProtocolEvent.NO_WAIT );
    }

    //==============================================================
    protected boolean checkInfo( int type )
    {
        // Checks are cumulative: 1 needs certification info, 2 also a current file, 3 also a text
        // container, and 0 checks nothing. It returns true after reporting the error, so callers
        // return at once; checkInfo(2) with no current file reports "No files.".
        FileInfoContainer fic = null;
        if( type > 0 && !hasCertificationInfo() )
        {
            error( new InsufficientPropertiesException( "Invalid certification information." ) );
            return true;
        }
        if( type > 1 )
        {
            if( (fic = getCurrentFile()) == null )
            {
                error( new InsufficientPropertiesException( "No files." ) );
                return true;
            }
        }
        if( type > 2 )
        {
            if( !fic.hasTextContainer() )
            {
                error( new InsufficientPropertiesException( "No TextContainer object." ) );
                return true;
            }
        }
        return false;
    }

    //==== PDU assembly ============================================
    // Disables the lower layer's assembly. The record length of a session is set on it when
    // STREQ or RSREQ arrives.
    protected void resetAssembly()
    {
        // If disabling fails, the assembly buffer is cleared and disabling tried again; the second
        // result is not tested.
        if( !((MessageExchangeLayer)getNext()).
            setAssemblyEnabled( false, 0, 0 ) ) // PDUAssembly disabled
        {
            ((MessageExchangeLayer)getNext()).clearAssembly();
            ((MessageExchangeLayer)getNext()).
                setAssemblyEnabled( false, 0, 0 );
        }
    }

    //==== Session close ===========================================
    private void closeSession( ProtocolMachineInfo pmi )
    {
        // Returns the layer to its just-constructed state for a new open: normal status, no files,
        // assembly off, session date, station and password cleared, no mode, empty queue, pending
        // events and timer cleared, both flags false. pmi is not read, so finalize passes null.
        setStatus( "normal" ); // Information Cleared and Initialized
        removeFiles();

        resetAssembly();
        // session info
        setSessionDateTime( null );
        setStationCode( null );
        setPassword( null );

        setCurrentMode( null );

        save.removeAllElements();
        pm.clear();
        timer.cancelTimer();

        // Instance Member
        denyExec = false;
        closeExec = false;
    }

    //==== Invalid Call ============================================
    private void invalidCall() throws DException
    {
        // Always throws, so the "throw e" after each call in the public methods is reached only
        // for other failures.
        TraceLog.println( TraceLog.WARNER, "CALLED invalidCall():"
                          + getName(), this );

        throw new InvalidCallingException( "Invalid method calling." +
                                           "status=" + pm.getStatus() +
                                           " event=" + pm.lookEvent() );
    }

    //-------------------------------------------------------
    protected void invalidMessage()
    {
        // Marks the current file OtherError("InvalidMessage") when one exists and reports the
        // failure as a session error.
        TraceLog.println( TraceLog.WARNER, "CALLED invalidMessage():"
                          + getName(), this );

        FileInfoContainer fic = null;

        if( (fic = getCurrentFile()) != null )
        {
            fic.setResultCode( new OtherError( "InvalidMessage" ) );
        }
        error( new InvalidMessageException( "Invalid event." +
                                            "status=" + pm.getStatus() +
                                            " event=" + pm.lookEvent() ) );
    }

    //==== Session Error ===========================================
    protected void error( Exception e )
    {
        // Central failure path: the timer stops, status becomes "error", which blocks accept until
        // it is set back to normal, and listeners get a session error. A non-DException is wrapped
        // as the detail of a new SessionException. pm's status is left unchanged.
        TraceLog.println( TraceLog.WARNER, getName() + ":***ERROR[" + e + "]", this );
        timer.cancelTimer();

        setStatus( "error" );
        //--------------------------------------------------------
        SessionEvent se = null;

        if( e instanceof DException )
        {
            se = new SessionEvent( this, (DException)e );
        }
        else
        {
            SessionException sex = new SessionException();
            sex.setDetail( e ); // overwrite detailed exception
            se = new SessionEvent( this, sex );
        }
        fireSessionError( se );
    }

    //--------------------------------------------------------
    private boolean isNormalStatus()
    {
        // True only when the status is exactly "normal"; "error" and any other value count as
        // abnormal.
        return ( "normal".equals( getStatus() ) )? true : false;
    }

    //--------------------------------------------------------
    private void setErrorResultCode( FileInfoContainer fic )
    {
        // A file whose result is still normal gets a generic OtherError; a more specific code
        // recorded earlier is kept.
        setStatus( "error" );
        if( fic.isNormal() ) fic.setResultCode( new OtherError() );
    }

//-----------------------------------------------------------------
// XXX(**REQ/**ANS XXXX(END)) Part
//-----------------------------------------------------------------
    protected int streqSend( FileInfoContainer fic )
    {
        _JCStReq streq = new _JCStReq();
        // The status becomes s01SD only after a successful send; a failure leaves the previous
        // status with the error already reported.
        if( initSendMessage( streq, fic ) < 0 ) return -1;
        if( sendMessage( streq ) < 0 ) return -1;

        pm.setStatus( "s01SD" );
        TraceLog.println( TraceLog.SYSTEM_3, ">>> STREQ sent >>>", this );
        return 0;
    }

    //--------------------------------------------------------
    protected int streqReceive( FileInfoContainer fic )
    {
        _JCStReq streq = new _JCStReq();
        if( initReceiveMessage( streq ) < 0 ) return -1;
        try
        {
            // A failure to add the file is only traced; the check below still runs on fic.
            addFile( fic );
        }
        catch ( Exception e )
        {
            TraceLog.println( TraceLog.DEBUG_1, e.getMessage(), this );
        }
        ResultCode result = streq.check( this, fic );
        if( !result.isNormal() )
        {
            error( new MessageCheckException( "STREQ check error." ) );
            return -1;
        }

        // Error Detect
        if( !canReceive() && getCurrentMode().isReceive() ) // not receiveable
        {
            fic.setResultCode( new OtherError( "Mode is invaild." ) );

            error( new vic.jplan.net.FileTransferException( "Layer CANNOT receive file but mode is RECEIVE in JCA ." ) );

            return -1;
        }
        if( !canSend() && getCurrentMode().isSend() ) // not sendable
        {
            fic.setResultCode( new OtherError( "Mode is invalid." ) );

            error( new vic.jplan.net.FileTransferException( "Layer CANNOT send file but mode is SEND in JCA ." ) );

            return -1;
        }

        return 0;
    }

    //--------------------------------------------------------
    protected int stansSend( FileInfoContainer fic )
    {
        _JCStAns stans = new _JCStAns();
        // Unlike streqSend, the status is set before the message is built, so a failed send still
        // leaves s10SD.
        pm.setStatus( "s10SD" );

        if( initSendMessage( stans, fic ) < 0 ) return -1;
        if( sendMessage( stans ) < 0 ) return -1;

        TraceLog.println( TraceLog.SYSTEM_3, ">>> STANS sent >>>", this );
        return 0;
    }
    //--------------------------------------------------------
    protected int stansReceive( FileInfoContainer fic )
    {
        _JCStAns stans = new _JCStAns();
        if( initReceiveMessage( stans ) < 0 ) return -1;
        // Reply Check
        ResultCode result = stans.getResultCode();
        if( !result.isNormal() )
        {
            fic.setResultCode( result );
            error( new ResultCodeException( "STANS result error." + result.getMessage() ) );
            return -1;
        }
        // Send CHeck
        result = stans.check( this, fic );
        if( !result.isNormal() )
        {
            error( new MessageCheckException( "STANS check error." + result.getMessage() ) );
            return -1;
        }

        return 0;
    }
    //--------------------------------------------------------
    protected int edreqSend( FileInfoContainer fic )
        throws DException
    {
        _JCEdReq edreq = new _JCEdReq();
        boolean enabled = isEdReqEnabled();
        TraceLog.println( TraceLog.DEBUG_1, "enabled = " + enabled, this );
        // With EDREQ disabled this throws before the status changes, rather than returning -1.
        if( !enabled )
        {
            throw new InvalidCallingException( "EdReq Unenabled." );
        }

        pm.setStatus( "s03SD" );
        if( initSendMessage( edreq, fic ) < 0 ) return -1;
        if( sendMessage( edreq ) < 0 ) return -1;
        TraceLog.println( TraceLog.SYSTEM_3, ">>> EDREQ sent >>>", this );

        return 0;
    }
    //--------------------------------------------------------
    protected int edreqReceive( FileInfoContainer fic )
    {
        _JCEdReq edreq = new _JCEdReq();
        boolean enabled = isEdReqEnabled();
        TraceLog.println( TraceLog.DEBUG_1, "enabled = " + enabled, this );
        // With EDREQ disabled the message is reported as invalid and not taken from save, so it
        // stays at the head of the queue.
        if( !enabled )
        {
            invalidMessage();
            return -1;
        }

        if( initReceiveMessage( edreq ) < 0 ) return -1;
        if( !edreq.check( this, fic ).isNormal() )
        {
            error( new MessageCheckException( "EDREQ check error." ) );
            return -1;
        }
        return 0;
    }
    //--------------------------------------------------------
    protected int edansSend( FileInfoContainer fic )
    {
        _JCEdAns edans = new _JCEdAns();
        // s20SD is set before sending, so its None handler can start the close wait after a failed
        // send too.
        pm.setStatus( "s20SD" );

        if( initSendMessage( edans, fic ) < 0 ) return -1;
        if( sendMessage( edans ) < 0 ) return -1;

        TraceLog.println( TraceLog.SYSTEM_3, ">>> EDANS sent >>>", this );
        return 0;
    }
    //--------------------------------------------------------
    protected int edansReceive( FileInfoContainer fic )
    {
        _JCEdAns edans = new _JCEdAns();
        if( initReceiveMessage( edans ) < 0 ) return -1;
        // Check ANS
        if( !edans.check( this, fic ).isNormal() )
        {
            error( new MessageCheckException( "EDANS check error." ) );
            return -1;
        }
        return 0;
    }
    //--------------------------------------------------------
    protected int rsreqSend( FileInfoContainer fic )
    {
        _JCRsReq rsreq = new _JCRsReq();
        if( initSendMessage( rsreq, fic ) < 0 ) return -1;
        if( sendMessage( rsreq ) < 0 ) return -1;

        // The status becomes s02SD only after the RSREQ is sent.
        pm.setStatus( "s02SD" );
        TraceLog.println( TraceLog.SYSTEM_3, ">>> RSREQ sent >>>", this );
        return 0;
    }
    //--------------------------------------------------------
    protected int rsreqReceive( FileInfoContainer fic )
    {
        _JCRsReq rsreq = new _JCRsReq();
        ResultCode result = null;
        if( initReceiveMessage( rsreq ) < 0 ) return -1;
        try
        {
            // A failure to add the file is ignored, and the check runs on fic anyway.
            addFile( fic );
        }
        catch ( Exception e )
        {
            // nothing to do
        }

        result = rsreq.check( this, fic );
        if( !result.isNormal() )
        {
            error( new MessageCheckException( "RSREQ check error." ) );
            return -1;
        }

        // Error Detect
        if( !canReceive() && getCurrentMode().isReceive() ) // not receiveable
        {
            fic.setResultCode( new OtherError( "Mode is invaild." ) );

            error( new vic.jplan.net.FileTransferException( "Layer CANNOT receive file but mode is RECEIVE in JCA ." ) );

            return -1;
        }
        if( !canSend() && getCurrentMode().isSend() ) // not sendable
        {
            fic.setResultCode( new OtherError( "Mode is invalid." ) );

            error( new vic.jplan.net.FileTransferException( "Layer CANNOT send file but mode is SEND in JCA ." ) );

            return -1;
        }

        return 0;
    }
    //--------------------------------------------------------
    protected int endSend( FileInfoContainer fic )
    {
        _JCEd end = new _JCEd();
        // All counts are saved and the status set to s90SD before the message is built, so both
        // hold even when the send fails.
        fic.getTextCounter().saveAllCount();

        pm.setStatus( "s90SD" );

        if( initSendMessage( end, fic ) < 0 ) return -1;
        if( sendMessage( end ) < 0 ) return -1;

        TraceLog.println( TraceLog.SYSTEM_3, ">>> END sent >>>", this );
        return 0;
    }
    //--------------------------------------------------------
    protected int endReceive( FileInfoContainer fic )
    {
        _JCEd end = new _JCEd();
        if( initReceiveMessage( end ) < 0 ) return -1;
        // Reply Check
        ResultCode result = end.getResultCode();
        if( !result.isNormal() )
        {
            fic.setResultCode( result );
            TraceLog.println( TraceLog.DEBUG_1,
                              "result = " + result.getMessage(), this );

            if( result instanceof NoFile ) return 1; // No Files

            error( new ResultCodeException( "END result error." + result.getMessage() ) );
            return -1;
        }
        // Send CHeck
        result = end.check( this, fic );
        if( !result.isNormal() )
        {
            error( new MessageCheckException( "END check error." + result.getMessage() ) );
            return -1;
        }

        return 0;
    }

    //--------------------------------------------------------
    private void forceClose() throws DException
    {
        // The status is chosen by role, the lower layer reset, and eLS2 posted locally, so
        // sDISCING_eLS2 or sDWAIT_eLS2 runs closeSession and fires sessionClosed without waiting
        // for the lower layer.
        if( isServer() )
        {
            pm.setStatus( "sDWAIT" );
        }
        else // Client
        {
            pm.setStatus( "sDISCING" );
        }
        getNext().reset();
        pm.setEvent( new ProtocolEvent( "eLS2", ProtocolEvent.NO_WAIT ) );
        pm.runEngine( ProtocolEvent.NO_WAIT );
    }

    //--------------------------------------------------------
    private byte[] createFiller()
    {
        try
        {
            // Fills getRealTextSize() - CMSG_LEN bytes with a space in the unified encoding; a
            // 256-byte size gives 210 bytes. Any exception, including a negative length, returns
            // null, which makes initSendMessage return -1.
            byte sbuf = " ".getBytes( MessageItem.getUnifiedEncodeType() )[0];
            int len = getRealTextSize() - CMSG_LEN; // Filler Length
            byte[] filler = new byte[ len ];
            for( int i = 0 ; i < len ; i++ )
            {
                filler[i] = sbuf;
            }
            return filler;
        }
        catch( Exception e )
        {
            return null;
        }
    }
    //--------------------------------------------------------

//==================================================================
// final
//==================================================================
    public void finalize()
    {
        // Clears session state and releases pm; exceptions from closeSession and from
        // super.finalize are ignored.
        try
        {
            closeSession( null );
        }
        catch(Exception e)
        {
            ;
        }
        pm.finalize();
        pm = null;
        try
        {
            super.finalize();
        }
        catch(Throwable e)
        {
            ;
        }
    }

//==========================================================
// toString
//==========================================================
    public String toString()
    {
        // Adds this layer's status, pending event and transfer mode to the superclass text.
        String buf = super.toString() + "\n";

        buf += "JcaLayer[status=" + pm.getStatus() + " event="
            + pm.lookEvent() + " currentMode=" + mode + "]";
        return buf;
    }
}
