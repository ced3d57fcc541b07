/*
 * Receiving thread for one transport channel. On start it sends the sender the original file name
 * of the last mail logged for this remote, or "none", then waits for a reply. The sender uses that
 * name to drop a file the receiver already holds. In the main loop each transfer message is saved
 * under a new name, "OK" is replied, and the mail is registered unless it is a duplicate. A read
 * or save error shuts the channel down and ends the thread.
 */
package vic.jplan.sys;

import vic.jplan.util.TraceLog;

final class AOMTR_Recv extends Thread implements DestroyHandle {

  private AOMChannel ch = null;
  private AOMTRComponent trc = null;
  private boolean stopped = false;

  /**
   * The thread starts inside the constructor, so both fields are assigned before start() is
   * called.
   */
  AOMTR_Recv(AOMTRComponent trc, AOMChannel ch) {
    super(AOMContainer.TRCGroup, "AOMTR_Recv,fr "+ ch.getRemote());
    TraceLog.println(TraceLog.INFORMATION,
      "TR("+ "recv from "+ ch.getRemote()+ ") setup ok "+ ch, this);
    this.ch = ch;
    this.trc = trc;
    // スレッドに優先順位を設定します。
    setPriority(AOM.TR_THREAD_PRIORITY);
    // デーモンスレッドとして設定します。
    setDaemon(true);
    // スレッドを開始します。
    start();
  }

  protected void shutdown() {
    // The flag is tested and set under the lock, so only the first caller closes the channel and
    // calls checkChannel.
    synchronized (this) {
      if (stopped) return;
      stopped = true;
    }
    try {
      ch.close();
    } catch(Exception e) {
    }
    ch = null;
    trc.checkChannel();
    trc = null;
  }

  public void run() {
    if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
      TraceLog.println(TraceLog.SYSTEM_7, "TR(recv) start", this);
    try {
      // 送信側へ最後に受信したMailのファイル名を通知する
      AOMTRLog lastLog = AOMTRLogFile.getAOMTRLog(ch.getRemote().toString());
      if (lastLog != null) {
        if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
          TraceLog.println(TraceLog.SYSTEM_7, "TR("+ "recv from "+ch.getRemote()+")"+
                           " send last mail ["+ lastLog.getOriginalFileName() +"] "+ ch, this);
        ch.writeObject(lastLog.getOriginalFileName());
      } else {
        if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
          TraceLog.println(TraceLog.SYSTEM_7, "TR("+ "recv from "+ch.getRemote()+")"+
                           " send last mail [none] "+ ch, this);
        ch.writeObject("none"); // Dummy
      }
      // OKは待つ
      String OK = (String)ch.readObject(); // Dummy
      if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
        TraceLog.println(TraceLog.SYSTEM_7, "TR("+ "recv from "+ch.getRemote()+")"+
                         " negotiation ok ["+ OK +"] "+ ch, this);
    } catch(Exception e) {
      TraceLog.println(TraceLog.WARNER,
        "TR(recv from "+ (ch != null ? ch.getRemote()+")[Send Last log] read error "+ ch : "from ???)[Send Last log] read error."),
        this, e);
      shutdown();
      return;
    }

    AOMTRTransferMessage tfm = null;
    String dir = null;
    AOMTRHeader tr = null;
    AOMMailHeader mh = null;
    AOMMailFolder folder = null;
    while (! stopped) {
      try {
        tfm = (AOMTRTransferMessage) ch.readObject();
      } catch(Exception e) {
        if (ch != null)
          TraceLog.println(TraceLog.WARNER, "TR("+ "recv from "+ ch.getRemote()+
                           ") read error "+ ch, this, e);
        else
          TraceLog.println(TraceLog.WARNER, "TR(recv from ???) read error.", this, e);
        shutdown();
        return;
      }

      try {
        // チャネルIDを設定
        tfm.setChannelId(ch.getRemote().toString());
        AOName to = tfm.getRecipient();
        // 受け側
        if (AOM.isAOMServer) {
          dir = AOMContainer.tc.getStoreDir(to);
          tr = tfm.getNewTRHeader();
          tfm.writeToFile(dir, tr);
        } else {
          // 本AO宛チェック
          folder = AOMContainer.mc.getFolder(to.getLocalName());
          // A local folder for the recipient means this node is the destination; otherwise the
          // mail is stored for transport onward.
          if (folder != null) {
            mh = tfm.getNewMailHeader();
            tfm.writeToFile(folder.getBaseDir(), mh);
          } else {
            // AOMServer Mail転送(Entrustment)
            dir = AOMContainer.tc.getStoreDir(to);
            tr = tfm.getNewTRHeader();
            tfm.writeToFile(dir, tr);
          }
        }
      } catch(Exception e) {
        TraceLog.println(TraceLog.WARNER, "TR(recv) save error ["+ tfm +"]", this, e);
        shutdown();
        return;
      }

      try {
        // "OK" goes out before registration; a failed reply is only traced and the loop goes on.
        ch.writeObject("OK");
      } catch(Exception e) {
        TraceLog.println(TraceLog.WARNER,
                         "TR(recv) send reply error ["+ tfm +"]", this, e);
      }

      // For a duplicate no file was written, so there is nothing to register.
      if (! tfm.isDuplication()) {
        try {
          if (AOM.isAOMServer) {
            AOMContainer.tc.addTransferMail(dir, tr);
          } else if (folder != null) {
            // 本AO宛
            folder.regMail(mh);
          } else {
            // 本AO宛以外
            AOMContainer.tc.addTransferMail(dir, tr);
          }
        } catch(Exception e) {
          TraceLog.println(TraceLog.FATAL, "TR(recv) reg error.["+ tfm +"]", this, e);
          // The file is already written and acknowledged, so a failed registration exits the whole
          // container.
          AOMContainer.exit(AOM.ERROR_EXIT_CODE);
        }
      } else {
        // すでに受け取り済みなので登録処理不要
        TraceLog.println(TraceLog.INFORMATION,"TR(recv) mail ["+ tfm +"] is duplication", this);
      }

      // The per-message references are cleared; folder is not cleared here, but it is reassigned
      // on every client pass before use.
      tfm.destroy();
      tfm = null;
      tr = null;
      dir = null;
      mh = null;
      this.yield();
    }
  }

  public void cleanup() { shutdown(); }
}
