/*
 * Runs the NTLA file-transfer procedure on top of a message-exchange layer as a state machine kept
 * in the string field state. User calls (open, startTransfer, accept, deny) and lower-layer
 * callbacks (sessionOpened, messageArrived and the rest) both move that state, and most steps
 * first check it with expect, which throws InvalidCallingException on a mismatch. Incoming bytes
 * are decoded by Message and dispatched by event name to start, data, end or error handling, while
 * sendFile pushes a whole outgoing file in one loop. Exceptions raised while handling an arrival
 * become session-error events instead of propagating to the lower layer.
 */
package vic.jplan.net2.ntla;

import vic.jplan.net.FTPropertiesLoader;
import vic.jplan.net.FileFolderContainer;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferEvent;
import vic.jplan.net.FileTransferLayer;
import vic.jplan.net.InsufficientPropertiesException;
import vic.jplan.net.InvalidCallingException;
import vic.jplan.net.InvalidMessageException;
import vic.jplan.net.MessageCheckException;
import vic.jplan.net.MessageExchangeEvent;
import vic.jplan.net.MessageExchangeLayer;
import vic.jplan.net.MessageExchangeListener;
import vic.jplan.net.MessageItem;
import vic.jplan.net.ResultCodeException;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.SessionException;
import vic.jplan.net2.ntla.idcode.IdCode;
import vic.jplan.net2.ntla.idcode.NoData;
import vic.jplan.net2.ntla.idcode.NormalReceiveStart;
import vic.jplan.net2.ntla.idcode.NormalSendStart;
import vic.jplan.net2.ntla.idcode.ReceiveData;
import vic.jplan.net2.ntla.idcode.ReceiveNormalEnd;
import vic.jplan.net2.ntla.idcode.SendData;
import vic.jplan.net2.ntla.idcode.SendNormalEnd;
import vic.jplan.net2.ntla.idcode.SystemError;
import vic.jplan.net2.ntla.internal.BasicMessage;
import vic.jplan.net2.ntla.internal.EndMessage;
import vic.jplan.net2.ntla.internal.ErrorMessage;
import vic.jplan.net2.ntla.internal.Message;
import vic.jplan.net2.ntla.internal.StartMessage;
import vic.jplan.net2.ntla.msgid.Center;
import vic.jplan.net2.ntla.msgid.Terminal;
import vic.jplan.util.DException;
import vic.jplan.util.TraceLog;

/**
 * NTLA手順のレイヤー。着信側（サーバ）がセンター、発信側（クライアント）が端末になる。
 * <pre>
 * 端末 → START(10:集信 / 15:配信, 端末の局コード)
 * センター → 同じSTARTを返す（利用者が fileInquire に accept した時。deny ならエラー電文 83）
 * 集信: 端末 → DATA(20)… → END(30, ブロック数)
 * 配信: センター → DATA(25)… → END(35, ブロック数)
 * </pre>
 * データ電文は4バイトのヘッダと256バイトのテキストからなる。電文の向きの検査はセンターから
 * 見た向き（集信は受信ファイル、配信は送信ファイル）で行うので、端末の配信ファイルも送信ファイルとして扱う。
 */
public class NTLALayer extends FileTransferLayer implements MessageExchangeListener {

    /**
     * Protocol state; the values used here are INIT, CWAIT, CALLING, CONNECT, START, INQUIRE,
     * DATA, DONE, END and CLOSING.
     */
    private String state = "INIT";
    private IdCode endIdCode = null;
    /**
     * Start code chosen by the terminal in startTransfer; startReceived later tests its type to
     * decide whether the terminal sends data or waits for it.
     */
    private IdCode startId = null;
    private boolean appendSendHeader = true;
    private boolean serverMultiFile = false;
    /**
     * Center-side flag: false until the first START of a session arrives, so that START raises
     * sessionOpened, while later STARTs go straight to startTransfer.
     */
    private boolean opened = false;
    /**
     * Number of data messages received for the current file, compared with the count that END
     * carries.
     */
    private int blocks = 0;

    public NTLALayer(String name) {
        super(name);
        // With headers on, getRealTextSize takes 4 off this value, leaving 256 bytes of text per
        // data message.
        setMaxTextSize(260);
        propertiesLoader = new Loader(this);
    }

    /**
     * Redeclaring load in this package lets loadProperties call the protected method, which it
     * could not reach through the superclass from another package.
     */
    private static class Loader extends FTPropertiesLoader {
        Loader(NTLALayer source) {
            super(source);
        }
        protected void load(String filename) throws Exception {
            super.load(filename);
        }
    }

    /**
     * A null filename keeps the current properties; a failed load is only traced.
     */
    public void loadProperties(String filename) {
        if (filename == null)
            return;
        try {
            ((Loader)propertiesLoader).load(filename);
        } catch (Exception e) {
            TraceLog.println(TraceLog.WARNER, getName() + ":loadProperties error.", this, e);
        }
    }

    public boolean isCenter() {
        return isServer();
    }

    public boolean isTerminal() {
        return !isServer();
    }

    /** 受信したEND電文の識別コードを記録する。 */
    public void setEndIdCode(IdCode idCode) {
        endIdCode = idCode;
    }

    /** false にすると、送信ファイルのテキストをヘッダ付きの電文としてそのまま送る。 */
    public void setAppendSendHeader(boolean enable) {
        appendSendHeader = enable;
    }

    /** true にすると、センターは1つのファイルの後も次のSTARTを待つ。 */
    public void setServerMultiFileEnabled(boolean enable) {
        serverMultiFile = enable;
    }

    public int getRealTextSize() {
        // Example: with the default maximum of 260, headers on gives 256 bytes of text and headers
        // off gives all 260.
        return appendSendHeader ? getMaxTextSize() - 4 : getMaxTextSize();
    }

    /**
     * Unknown names, including different letter case, leave the encoding unchanged; a null type
     * throws NullPointerException.
     */
    public void setEncodeType(String type) {
        if (type.equals("EBCDIC")) {
            MessageItem.unifyEncodeType("Cp037");
        } else if (type.equals("SJIS")) {
            MessageItem.unifyEncodeType("SJIS");
        } else if (type.equals("EUCJIS")) {
            MessageItem.unifyEncodeType("EUCJIS");
        }
    }

    //------------------------------------------------------ user calls
    public synchronized void open() throws DException {
        // open is allowed only from INIT; the center then waits in CWAIT and the terminal in
        // CALLING until the lower layer reports sessionOpened.
        expect("INIT");
        setStatus("normal");
        removeFiles();
        // Clearing the flag makes the first START of the new session announce the session again.
        opened = false;
        state = isServer() ? "CWAIT" : "CALLING";
        getNext().open();
    }

    public void close() throws DException {
        synchronized (this) {
            // State becomes CLOSING before the lower layer closes, so a sessionError raised by
            // that close is not reported.
            state = "CLOSING";
        }
        getNext().close();
    }

    public synchronized void reset() throws DException {
        state = "INIT";
        removeFiles();
        setInterrupted(false);
        getNext().reset();
    }

    public void interrupt() throws DException {
        setInterrupted(true);
        getNext().interrupt();
    }

    public void resume() throws DException {
        setInterrupted(false);
        getNext().resume();
    }

    /**
     * 端末はSTARTを送る。センターは受けたSTARTのファイルについて fileInquire を通知する。
     */
    public synchronized void startTransfer() throws DException {
        // Both roles need a current file: the center's comes from the received START, the
        // terminal's from the user.
        FileInfoContainer fic = getCurrentFile();
        if (fic == null)
            throw new InsufficientPropertiesException("No files.");
        if (isServer()) {
            // The center reaches START only through startReceived, so this path runs after a START
            // has been checked into the file.
            expect("START");
            state = "INQUIRE";
            fireFileInquire(new FileTransferEvent(this, fic.getFileName().getString()));
            return;
        }
        expect("CONNECT");
        if (getStationCode() == null)
            throw new InsufficientPropertiesException("No station code.");
        // A send file makes the terminal announce NormalReceiveStart and a receive file
        // NormalSendStart.
        startId = fic.isSendFile() ? (IdCode)new NormalReceiveStart() : new NormalSendStart();
        // The file name is replaced by the start code's bytes; on the center side, accept likewise
        // encodes its file name as the START code.
        fic.setFileName(new FileName(startId.getBytes()));
        // A receive file is relabelled as a send file so that later direction checks see it the
        // same way the center does.
        if (fic.isReceiveFile())
            fic.setSendFile();
        send(Message.encode(startId.getBytes(), new Terminal(), getStationCode()));
        // The terminal now waits in START for the center's echo, which startReceived handles.
        state = "START";
    }

    /**
     * センターは問い合わせたファイルを受け入れてSTARTを返す（配信ならそのまま送る）。
     * ファイルの送受信を終えた後は転送を終える。
     */
    public synchronized void accept() throws DException {
        FileInfoContainer fic = getCurrentFile();
        // First call after fileInquire: the center replies with START and, for a send file,
        // transfers the whole file inside this call and ends in DONE; for a receive file it waits
        // in DATA.
        if (state.equals("INQUIRE")) {
            fic.setTextPosition();
            send(Message.encode(fic.getFileName().getBytes(), new Center(), getStationCode()));
            if (fic.isSendFile()) {
                sendFile(fic, new SendData(), SendData.fnMsgId, new SendNormalEnd(), new Center());
            } else {
                state = "DATA";
            }
            return;
        }
        // Second use: in DONE the user confirms that the file is finished.
        expect("DONE");
        // In multi-file mode the center goes back to CONNECT, where startReceived takes the next
        // START without raising sessionOpened again.
        if (isServer() && serverMultiFile) {
            state = "CONNECT";
            return;
        }
        state = "END";
        fireTransferEnd(new FileTransferEvent(this));
    }

    /**
     * センターは問い合わせたファイルが無いことをエラー電文(83)で返す。
     */
    public synchronized void deny() throws DException {
        expect("INQUIRE");
        getCurrentFile().setResultCode(new NoData());
        // The transfer ends right after the error message, and NoData stays as the current file's
        // result code.
        send(Message.encode(NoData.id, new Center()));
        state = "END";
        fireTransferEnd(new FileTransferEvent(this));
    }

    public void retransmit() throws DException {
        throw new InvalidCallingException("Retransmit is not supported in NTLA.");
    }

    //------------------------------------------------------ lower layer
    public void sessionOpening(SessionEvent se) {
    }

    public synchronized void sessionOpened(SessionEvent se) {
        // Only the terminal reports the opening here; the center reports it when the first START
        // arrives.
        state = "CONNECT";
        if (!isServer())
            fireSessionOpened(se);
    }

    public synchronized void sessionClosed(SessionEvent se) {
        // Any close returns to INIT and clears opened, so open can be called again.
        state = "INIT";
        opened = false;
        fireSessionClosed(se);
    }

    /**
     * 転送を終えた後の下位のエラー（相手の切断）は通知しない。
     */
    public synchronized void sessionError(SessionEvent se) {
        if (state.equals("END") || state.equals("CLOSING"))
            return;
        setStatus("error");
        fireSessionError(se);
    }

    public synchronized void messageArrived(MessageExchangeEvent mee) {
        try {
            // A null from the lower layer means there is nothing to read, and the call is ignored.
            byte[] wb = ((MessageExchangeLayer)getNext()).receive();
            if (wb == null)
                return;
            Message msg = Message.decode(wb, this);
            String event = msg.getEvent(this);
            // Any event other than eST, eDT and eED is handled as an error message; if the cast
            // fails, that exception also goes to error.
            if (event.equals("eST"))
                startReceived((StartMessage)msg);
            else if (event.equals("eDT"))
                dataReceived((BasicMessage)msg);
            else if (event.equals("eED"))
                endReceived((EndMessage)msg);
            else
                errorReceived((ErrorMessage)msg);
        } catch (Exception e) {
            error(e);
        }
    }

    private void startReceived(StartMessage msg) throws DException {
        // The center drops any earlier files, fills one new container from the START through check
        // and resets the block count.
        if (isServer()) {
            expect("CONNECT");
            FileInfoContainer fic = new FileFolderContainer();
            removeFiles();
            addFile(fic);
            msg.check(this, fic);
            state = "START";
            blocks = 0;
            if (!opened) {
                opened = true;
                fireSessionOpened(new SessionEvent(this, "session opened."));
            } else {
                // From the second START on, the center raises fileInquire at once; the first
                // leaves that to the listener of sessionOpened.
                startTransfer();
            }
            return;
        }
        // On the terminal the START is the center's echo: it triggers sending when the terminal
        // chose NormalReceiveStart, and waiting for data otherwise.
        expect("START");
        FileInfoContainer fic = getCurrentFile();
        msg.check(this, fic);
        fic.setTextPosition();
        blocks = 0;
        if (startId instanceof NormalReceiveStart) {
            sendFile(fic, new ReceiveData(), new Terminal(), new ReceiveNormalEnd(), new Terminal());
        } else {
            state = "DATA";
        }
    }

    private void dataReceived(BasicMessage msg) throws DException {
        expect("DATA");
        FileInfoContainer fic = getCurrentFile();
        msg.check(this, fic);
        fic.writeText(msg.getText());
        // Each data message counts as one block for the END check.
        blocks++;
    }

    private void endReceived(EndMessage msg) throws DException {
        expect("DATA");
        FileInfoContainer fic = getCurrentFile();
        msg.check(this, fic);
        // Example: if END reports 3 blocks but only 2 data messages arrived, the file gets
        // SystemError and the exception becomes a session error through messageArrived.
        if (msg.getBlockCount() != blocks) {
            fic.setResultCode(new SystemError());
            throw new MessageCheckException("Block count error. END=" + msg.getBlockCount() + " received=" + blocks);
        }
        state = "DONE";
        fireFileReceivedInquire(new FileTransferEvent(this, fic.getFileName().getString()));
    }

    /**
     * エラー電文の識別コードをファイルの結果にする。重大なエラーならセッションエラーにする。
     */
    private void errorReceived(ErrorMessage msg) throws DException {
        FileInfoContainer fic = getCurrentFile();
        if (fic == null)
            throw new InvalidMessageException("Error message without a file:" + msg.idCode.getString());
        msg.check(this, fic);
        fic.setResultCode(msg.idCode);
        // Non-fatal codes still finish the file in DONE, so the user can acknowledge it with
        // accept.
        if (msg.idCode.isFatal())
            throw new ResultCodeException("Error message received:" + msg.idCode.getMessage());
        state = "DONE";
        fireFileReceivedInquire(new FileTransferEvent(this, fic.getFileName().getString()));
    }

    /**
     * ファイルの全テキストをデータ電文で送り、ブロック数を載せたENDで終える。
     */
    private void sendFile(FileInfoContainer fic, IdCode dataId, MessageItem dataMsgId,
                          IdCode endId, MessageItem endMsgId) throws DException {
        // Only data messages are counted, and END carries this number.
        int count = 0;
        byte[] text = null;
        while ((text = fic.readText()) != null) {
            send(appendSendHeader ? Message.encode(dataId.getBytes(), dataMsgId, text) : text);
            count++;
        }
        send(Message.encode(endId.getBytes(), endMsgId, count));
        state = "DONE";
        // On the center this runs inside accept and on the terminal inside startReceived, so the
        // lock is still held while the file is sent.
        fireFileSent(new FileTransferEvent(this, fic.getFileName().getString()));
    }

    private void send(byte[] b) throws DException {
        ((MessageExchangeLayer)getNext()).send(b, 1);
    }

    private void expect(String s) throws InvalidCallingException {
        if (!state.equals(s))
            throw new InvalidCallingException("Invalid method calling. status=" + state);
    }

    /**
     * Exceptions that are not DExceptions are wrapped in a SessionException that carries the
     * original as its detail, so listeners always get a DException.
     */
    private void error(Exception e) {
        TraceLog.println(TraceLog.WARNER, getName() + ":***ERROR[" + e + "]", this);
        setStatus("error");
        DException de = null;
        if (e instanceof DException) {
            de = (DException)e;
        } else {
            de = new SessionException();
            de.setDetail(e);
        }
        fireSessionError(new SessionEvent(this, de));
    }

    public void finalize() {
        try {
            super.finalize();
        } catch (Throwable e) {
        }
    }

    public String toString() {
        return super.toString() + "\nNTLALayer[state=" + state + ",end=" + endIdCode + ",blocks=" + blocks + "]";
    }
}
