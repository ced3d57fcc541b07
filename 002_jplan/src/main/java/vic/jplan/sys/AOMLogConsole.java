/*
 * Opens an "RL" channel to an AOM server and starts a J2Thread that keeps reading AOMLog objects
 * from it. Each record is formatted with AOMServerDebug.getLogMessage and written to the TextArea
 * if the window constructor built one, otherwise to standard output. When a read fails, the
 * channel is closed and a stop line is written in place of the record.
 */
package vic.jplan.sys;

import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import vic.jplan.util.J2Thread;

/**
 * AOMログを表示します。<p>
 * RLチャンネルからAOMログを受信したら、AOMServerDebug.getLogMessage()の形式で表示します。<br>
 * ウィンドウ版ではテキストエリアへ、コマンド版では標準出力へ出力します。<br>
 */
public class AOMLogConsole extends Frame implements Runnable
{
    private AOMChannel ch;
    private TextArea t = null;
    private J2Thread th;

    /**
     * コンストラクタ(標準出力版)。<br>
     * addr:AOMServerのアドレス<br>
     */
    public AOMLogConsole(AOMInetAddress addr, String title, boolean cmd) throws Exception
    {
        // Ignores title and cmd and builds no window, so t stays null and output goes to standard
        // output.
        ch = new AOMChannel(addr, "RL");
        th = new J2Thread(this);
        th.start();
    }

    /**
     * コンストラクタ(ウィンドウ版)。<br>
     * addr:AOMServerのアドレス<br>
     * title:タイトルバー名<br>
     */
    public AOMLogConsole(AOMInetAddress addr, String title) throws Exception
    {
        try {
            ch = new AOMChannel(addr, "RL");
        } catch (Exception e) {
            // Releases the frame before rethrowing when the channel cannot be opened.
            dispose();
            throw e;
        }
        setTitle(title);
        setSize(640, 400);
        t = new TextArea(4, 120);
        t.setEditable(false);
        add(t);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing the window also closes the channel, so the reader's next read fails and
                // it writes the stop line.
                try { ch.close(); } catch (Exception e1) {}
                dispose();
            }
        });
        setVisible(true);
        th = new J2Thread(this);
        th.start();
    }

    public void run()
    {
        while (!th.isStopped()) {
            String msg;
            try {
                msg = AOMServerDebug.getLogMessage((AOMLog) ch.readObject());
            } catch (Exception e) {
                try { ch.close(); } catch (Exception e1) {}
                msg = "------- stop ---------";
                th.stopOrderly();
            }
            // t is set only by the window constructor, which picks the output target.
            if (t == null) System.out.println(msg);
            else t.append(msg + System.getProperty("line.separator"));
        }
    }
}
