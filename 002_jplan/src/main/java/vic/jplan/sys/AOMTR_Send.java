/*
 * Sending thread for one transport channel. After an optional delay it opens a channel to the
 * given address, or to the upstream address from AOMMAgentAccess, and registers it with the
 * component. It then reads the last file name the receiver logged, deletes that file locally and
 * removes it from the queue if it is still listed, and replies "OK". After that it drains
 * trc.TRMailList head first, one round trip per message, and waits on the component's monitor
 * while the list is empty. Channel failures call shutdownChannel(true) and end the thread.
 */
package vic.jplan.sys;

import java.io.FileNotFoundException;

import vic.jplan.util.TraceLog;

final class AOMTR_Send extends Thread implements DestroyHandle {

  private AOMTRComponent trc = null;
  private AOMInetAddress remote_addr = null;
  private String type = null;
  /**
   * Delay in milliseconds before connecting; the three-argument constructor leaves it at 0,
   * meaning no delay.
   */
  private int waitTimer = 0;
  private boolean Sleep = false;
  private boolean stopped = false;

  AOMTR_Send(AOMTRComponent trc, AOMInetAddress addr, String type, int wait) {
    super(AOMContainer.TRCGroup, "AOMTR_Send,"+ addr +","+ type);
    // スレッドに優先順位を設定します。
    setPriority(AOM.TR_THREAD_PRIORITY);
    // デーモンスレッドとして設定します。
    setDaemon(true);
    this.trc = trc;
    remote_addr = addr;
    this.type = type;
    waitTimer = wait;
    // スレッドを開始します。
    start();
  }

  AOMTR_Send(AOMTRComponent trc, AOMInetAddress addr, String type) {
    super(AOMContainer.TRCGroup, "AOMTR_Send,to:"+ addr +","+ type);
    // スレッドに優先順位を設定します。
    setPriority(AOM.TR_THREAD_PRIORITY);
    // デーモンスレッドとして設定します。
    setDaemon(true);
    this.trc = trc;
    remote_addr = addr;
    this.type = type;
    // スレッドを開始します。
    start();
  }

  public String getType() { return type; }
  public AOMInetAddress getRemoteAddress() { return remote_addr; }

  protected void Destroy() {
    if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
      TraceLog.println(TraceLog.SYSTEM_7, "Destroy AOMTR_Send", this);

    if (stopped) return;
    // run checks stopped at the top of the loop and before each message, so setting it ends the
    // thread after its current step.
    stopped = true;
    if (isSleep()) {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
        TraceLog.println(TraceLog.SYSTEM_7, "notify for AOMTR_Send.", this);
      trc.notify();
    }
    trc = null;
    remote_addr = null;
  }

  protected synchronized void shutdown() {
    // Asks the component to close the channel, passing false where error paths in run pass true.
    trc.shutdownChannel(false);
  }

  protected boolean isSleep() { return Sleep; }
  private void setSleep(boolean s) { Sleep = s; }

  public void run() {
    // A local copy is used because Destroy nulls the field while the thread may still be running.
    final AOMTRComponent trc = this.trc;
    if (trc == null) return;
    if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
      TraceLog.println(TraceLog.SYSTEM_7, type+"(send) start", this);

    if (waitTimer > 0) {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
        TraceLog.println(TraceLog.SYSTEM_7, type+"(send) wait restart "+ (waitTimer / 1000)+"s...", this);
      try {
        Thread.sleep(waitTimer);
      } catch(Exception e) { }
    }
    if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
      TraceLog.println(TraceLog.SYSTEM_7, type +"(send)"+" setup channel.", this);
    // When no address was given, the upstream address is used; if that is also null, the channel
    // is built with null.
    AOMInetAddress addr = remote_addr == null ? AOMMAgentAccess.getUpAddress() :
                                                remote_addr;
    AOMChannel ch = null;
    try {
      if (addr == null)
        ch = new AOMChannel(addr, type);
      else
        ch = new AOMChannel(new AOMInetAddress(addr.getHostAddress(), addr.getPort()), type);

      TraceLog.println(TraceLog.INFORMATION, "AOMTRComponent#run:"+addr, this);

      // Reads on the channel time out after the same idle timer used when waiting for mail.
      ch.setSoTimeout(AOM.THREAD_IDLE_TIMER);
      trc.setupChannel(ch.getRemote());
      setName("AOMTR_Send,to "+ ch.getRemote());
      TraceLog.println(TraceLog.INFORMATION, type +"(send to "+ ch.getRemote() +") setup ok "+ ch, this);
    } catch(Exception e) {
      TraceLog.println(TraceLog.WARNER, type +" channel setup error ["+ addr +"]",
                       this, e);
      trc.shutdownChannel(true);
      return;
    }
    String head = type +"(send to "+ ch.getRemote();
    if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
      TraceLog.println(TraceLog.SYSTEM_7, head +") negotiate last commited mail." , this);
    String lastMailFileName = null;
    try {
      lastMailFileName = (String)ch.readObject();
      if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
        TraceLog.println(TraceLog.SYSTEM_7, head +") received last mail ["+ lastMailFileName +"] "+ ch,
                         this);
      // "none" is the receiver's placeholder meaning it has no log for this sender.
      if (! "none".equals(lastMailFileName)) {
        AOMTRHeader last_tr = trc.findAOMTRHeader(lastMailFileName);
        if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
          TraceLog.println(TraceLog.SYSTEM_7, head +") this last mail ["+ last_tr +"] "+ ch,
                           this);
        // A header still queued means the receiver already saved this file, so deleting it and
        // dequeuing it stops it from being sent again.
        if (last_tr != null) {
          // 最終送出ログ発見(受信側で受信済みのMailを削除)
          AOMTRTransferMessage tfm = new AOMTRTransferMessage(last_tr, trc.getStoreDir());
          tfm.deleteSourceFile();
          tfm.destroy();
          // 以降の重複Mail送出を避ける
          trc.removeTransferMail(last_tr);
          TraceLog.println(TraceLog.INFORMATION, head +") remove last mail ["+ lastMailFileName +"]", this);
        }
      }
      // 送信処理に入って良いぞ!
      ch.writeObject("OK");
    } catch(Exception e) {
      TraceLog.println(TraceLog.WARNER, type +" check last mail error ["+ addr +"]",
                       this, e);
      trc.shutdownChannel(true);
      return;
    }

    if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
      TraceLog.println(TraceLog.SYSTEM_7, head +") negotiation ok "+ ch , this);


    // Reports to the component that negotiation has finished.
    trc.setupTRFinished();
    int sz = 0;
    while (! stopped) {
      synchronized(trc) {
        // The size is captured under the lock, and each pass takes the head of the list and
        // removes it only after success; mail queued in the meantime waits for the next round.
        sz = trc.TRMailList.size();
        if (sz == 0) {
          // データなし
          try {
            setSleep(true);
            if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
              TraceLog.println(TraceLog.SYSTEM_7, head +") IDLE "+ ch, this);
            // wait releases the monitor and returns on notify or after the idle timer; the loop
            // then checks stopped and the list again.
            trc.wait(AOM.THREAD_IDLE_TIMER);
            if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
              TraceLog.println(TraceLog.SYSTEM_7, head +") AWAKE "+ ch, this);
            setSleep(false);
          } catch(Exception e) {
            TraceLog.println(TraceLog.WARNER, head +") AWAKE "+ ch, this, e);
            setSleep(false);
          }
          continue;
        }
      }

      int retry = 0;
      for(int i = 0; i < sz; i++) {
        if (stopped) {
          TraceLog.println(TraceLog.INFORMATION, head +") transporting finish.", this);
          return;
        }
        AOMTRTransferMessage tfm = null;
        AOMTRHeader tr = null;
        try {
          tr = (AOMTRHeader)trc.TRMailList.firstElement();
          if ((TraceLog.getMask() & TraceLog.SYSTEM_7) != 0)
            TraceLog.println(TraceLog.SYSTEM_7, head +") transport "+ tr, this);
          tfm = new AOMTRTransferMessage(tr, trc.getStoreDir());
          tfm.readSourceFile();
          retry = 0;
        } catch(FileNotFoundException e) {
          // ファイルなし
          TraceLog.println(TraceLog.WARNER, type +":Mail transfer(send) error"+"["+ tfm
                           +"] [mail does not found]", this, e);
          if (tfm != null) { tfm.destroy(); tfm = null; }
          // A missing file is dropped from the queue and never retried.
          if (tr != null) trc.removeTransferMail(tr);
          retry = 0;
          continue;
        } catch(Exception e) {
          if (tfm != null) { tfm.destroy(); tfm = null; }
          // Example: read failures with retry at 0, 1 and 2 repeat the same slot through i--; a
          // fourth failure (retry 3) drops the header, for at most four attempts.
          if (retry < 3) {
            TraceLog.println(TraceLog.WARNER,
              type +":Mail transfer(send) error"+"["+ tfm +"] [retry "+
              retry +"/3]", this, e);
            retry++;
            i--;
            continue;
          } else {
            // リトライオーバー
            TraceLog.println(TraceLog.WARNER, type +":Mail transfer(send) error"+"["+ tfm
                             +"] [retry over]", this, e);
            if (tr != null) trc.removeTransferMail(tr);
            retry = 0;
            continue;
          }
        }

        try {
          ch.writeObject(tfm);
          // The source file is deleted only after the receiver's reply, that is after it has saved
          // the file; the reply's text is not checked.
          String s = (String)ch.readObject(); // reply message
        } catch(Exception e) {
          // send時にException発生(チャネル再起動後に再送)
          TraceLog.println(TraceLog.WARNER, type +":Mail transfer(send) error"+
                                "["+ tfm +"] [resend after restart]", this, e);
          tfm.destroy();
          tfm = null;
          // The source file and its header stay queued, so the mail is resent after a restart; the
          // receiver's negotiation and duplicate log cover the case where it did arrive.
          trc.shutdownChannel(true);
          return;
        }

        // 送信完了処理
        tfm.deleteSourceFile();
        tfm.destroy();
        tfm = null;
        trc.removeTransferMail(tr);
        tr = null;
        this.yield();
      }
    }
    TraceLog.println(TraceLog.INFORMATION, head +") finish.", this);
  }

  /**
   * Nothing to release here; stopping goes through Destroy and shutdown.
   */
  public void cleanup() { }
}
