/*
 * Opens a connection on the TRAC channel of an AOM server and runs a background J2Thread that
 * reads String messages until the thread is stopped or a read fails. The three-argument
 * constructor builds no widgets, and the reader prints each message to standard output. The
 * two-argument constructor builds a frame with a read-only text area and PAUSE and RESET buttons,
 * and the reader passes each message to displayMsg. While paused, incoming messages are queued in
 * wk under its lock and are replayed in arrival order on RESET. Closing the window closes the
 * channel and disposes the frame.
 */
package vic.jplan.sys;

import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import vic.jplan.resource.FrRes;
import vic.jplan.util.J2Thread;

/**
 * トレースメッセージを表示します。<p>
 * TRACチャンネルからメッセージを受信したら、displayMsg()へ渡します。<br>
 * ウィンドウ表示ではテキストエリアへメッセージを表示します。<br>
 * コマンド版では標準出力へメッセージを出力します。<br>
 */
public class AOMTraceConsole extends Frame
               implements Runnable, WindowListener, ActionListener {
    /**
     * Reader thread; stop() and the EXIT action set it to null, so run_w keeps its own copy of the
     * reference.
     */
    J2Thread th;
    TextArea t;
    TextField tf;
    AOMChannel ch;
    Button b1,b2,b3;
    int     MaxLine = 256;  // 表示最大行数
    /**
     * Counts only the lines appended so far; once it reaches MaxLine it stays there and old lines
     * are removed instead.
     */
    int     Line = 0;               // 現在行数
    boolean  StopFlag = false;  // テキスト表示一時停止フラグ
    /**
     * Messages received while paused, in arrival order; its monitor also keeps the reader's
     * display calls from overlapping the RESET replay.
     */
    Vector  wk = new Vector();

    /**
     * Substring filter for displayMsg; an empty value shows every message.
     */
    String cond = "";
    boolean isWindow = true;    // false:標準出力へ出力する

    /**
     * コンストラクタ(標準出力版)。<br>
     * addr:AOMServerのアドレス(AOMInetAddress)<br>
     */
    public AOMTraceConsole(AOMInetAddress addr, String Title, boolean cmd) throws Exception {
        ch = new AOMChannel(addr, "TRAC");
        // No frame components are built here; because isWindow is false, run() takes the
        // standard-output loop.
        isWindow = false;
        th = new J2Thread(this);
        th.start();
    }

    /**
     * コンストラクタ。<br>
     * addr:AOMServerのアドレス(AOMInetAddress)<br>
     * Title:タイトルバー名<br>
     */
    public AOMTraceConsole(AOMInetAddress addr, String Title) throws Exception {
        // If the channel cannot be opened, the half-built frame is released before the exception
        // is rethrown to the caller.
        try {
            ch = new AOMChannel(addr, "TRAC");
        }
        catch (Exception e) {
            dispose();
            throw e;
        }
        setTitle(Title);
        setSize(640,400);
        addWindowListener(this);
        t = new TextArea(4,120);
        t.setEditable(false);
        b1 = new Button(FrRes.getString("sys", "PAUSE"));
        b1.addActionListener(this);
        b1.setSize(50, 20);
        b1.setLocation(530, 50);
        // b2 has b1's size and position and starts hidden, so only one of the two shows at a time;
        // actionPerformed swaps them.
        b2 = new Button(FrRes.getString("sys", "RESET"));
        b2.addActionListener(this);
        b2.setSize(50, 20);
        b2.setLocation(530, 50);
        b2.setVisible(false);
        add(b1);
        add(b2);
        add(t);
        setVisible(true);
        // Started last, after t exists, since run_w writes into t.
        th = new J2Thread(this);
        th.start();
    }

    public void run() {
        if (isWindow) run_w();
        else run_c();
    }

    /**
     * The loop ends when the thread is stopped or readObject fails; on failure the channel is
     * closed and cleared and nothing more is printed.
     */
    void run_c() {
        String msg=null;
        while (!th.isStopped()) {
            try {
            msg = (String)ch.readObject();
            } catch (Exception e) {
               try {ch.close(); ch = null;} catch (Exception e1) {}
               return;
            }
            System.out.println(msg);
        }
    }

    /**
     * me holds the thread reference taken at start, because stop() sets th to null and
     * th.isStopped() would then throw outside the try block.
     */
    void run_w() {
        String msg=null;
        int cnt = 1;
        J2Thread me = th;
        while (!me.isStopped()) {
            try {
            msg = (String)ch.readObject();
            } catch (Exception e) {
               // On a read failure the text turns red, and a stop marker and the exception text
               // are shown, or queued if paused, before the reader ends.
               try {ch.close(); ch = null;} catch (Exception e1) {}
               t.setForeground(Color.red);
               msg = "------- stop ---------";
               synchronized (wk) {
               if (getStopFlag()) {
                 wk.addElement(msg);
                 wk.addElement(e.toString());
               } else {
                 displayMsg(msg);
                 displayMsg(e.toString());
               }
               }
               return;
            }
            // The flag test and the display or queueing happen under wk's lock, so a RESET replay
            // cannot interleave with a new message.
            synchronized (wk) {
            if (getStopFlag()) wk.addElement(msg);
            else {
                 displayMsg(msg);
            }
            }
        }
    }
    /**
     * メッセージ表示。<p>
     * msg:String(message)<br>
     */
    private void displayMsg(String msg){
            if (!cond.equals("")) if (msg.indexOf(cond) == -1) return;
            // countLines counts '\n', so the added separator makes every message count as at least
            // one line.
            msg = msg + System.getProperty("line.separator");
            int lines = countLines(msg);
            if (Line + lines > MaxLine) {
                t.setText(deleteLines(t.getText(), lines));
            }
            else Line += lines;
            t.append(msg);
    }

    public void windowOpened(WindowEvent e){ }
    public void windowClosed(WindowEvent e){ }
    /**
      * 終了。<p>
      */
    public void windowClosing(WindowEvent e){
        stop();
    }
    public void windowIconified(WindowEvent e){ }
    public void windowDeiconified(WindowEvent e){ }
    public void windowActivated(WindowEvent e){ }
    public void windowDeactivated(WindowEvent e){ }

    /**
     * Counts '\n' characters only; a string without one counts as zero lines.
     */
    private int countLines(String msg){
            int ls = 0;
            char[] buf = msg.toCharArray();
            for (int i = 0; i < buf.length; i++) {
                 if (buf[i] == '\n') ls++;
            }
            return ls;
    }

    /**
     * Drops the first lines lines by cutting after each '\n'; if fewer are present, indexOf
     * returns -1 and substring(0) leaves the rest unchanged.
     */
    private String deleteLines(String msg, int lines){
            String x = msg;
            int pos;
            for (int i = 0; i < lines; i++) {
                 pos = x.indexOf('\n');
                 x = x.substring(pos + 1);
            }
            return x;
    }

    /**
     * Dispatches on the button label, which comes from the same FrRes keys used to create the
     * buttons.
     */
    public void actionPerformed(ActionEvent e) {
       String c = e.getActionCommand();
       if (c.equals(FrRes.getString("sys", "PAUSE"))) {
              b1.setVisible(false);
              b2.setVisible(true);
              setStopFlag(true);
       } else if (c.equals(FrRes.getString("sys", "RESET"))) {
              b2.setVisible(false);
              // Replay, clear and unpause are done under wk's lock, so the reader cannot queue or
              // show a new message in between, which keeps arrival order.
              synchronized (wk) {
                  int sz = wk.size();
                  for (int i=0; i<sz; i++) displayMsg((String)wk.elementAt(i));
                  wk.removeAllElements();
                  wk.trimToSize();
                  setStopFlag(false);
              }
              b1.setVisible(true);
       } else if (c.equals(FrRes.getString("sys", "EXIT"))) {
         // Runs its shutdown only once: th is set to null on the first pass, so later EXIT events
         // do nothing.
         try {
         if (th != null) {
                 dispose();
                 th.stopOrderly();
                 try {ch.close();} catch (Exception e1) {}
                 th=null;ch=null;
            }
        }catch(Exception eee) {eee.printStackTrace();}
	}
    }

    /**
     * Sets StopFlag directly, so any message the reader still receives is queued rather than
     * written to the disposed text area; closing and clearing ch makes the reader's next read fail
     * and end its loop.
     */
    protected void stop() {
        StopFlag = true;
        try {ch.close();} catch (Exception e) {}
        ch = null;
        th = null;
        dispose();
    }

    /**
     * Synchronized on the frame so the reader thread sees flag changes made on the event thread.
     */
    private synchronized void setStopFlag(boolean f) {
            StopFlag = f;
    }
    private synchronized boolean getStopFlag() {
            return StopFlag;
    }
}
