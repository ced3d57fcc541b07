/*
 * Starts an outgoing session. It waits until the adapter is no longer connected. Then, under a
 * lock shared by all instances, it asks whether any file is waiting to be sent. If one is, it
 * pauses call waiting, asks which partner to call, and sets the adapter up as a client for that
 * partner. Each request and reply passes through the controller's stock around an inherited
 * inquiry call. Failure paths set the abend flag, try to resume the paused adapter and return
 * true. false comes only when the wait ends without going ahead.
 */
package vic.jft.client.ao.net;

import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import vic.jft.client.ao.FcaNetControler;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmFindWaitActiveMsg;
import vic.jft.client.message.FcmTransmitMsg;
import vic.jft.client.repository.info.FcrPartnerInfo;
import vic.jplan.net.FileTransferAdapter;
import vic.jplan.util.DException;

public abstract class FcpInquirePartner extends FcpNetInquire {

    //
    // *######################################*
    // *  MEMBER VARIABLES                   #*
    // *######################################*
    //


    // 発信処理を全インスタンスで排他するためのロック
    private static ReentrantLock lock = new ReentrantLock();


    //
    // *######################################*
    // *  PUBLIC METHODS                     #*
    // *######################################*
    //
    //
    //*スーパークラス仕様*

    public boolean apExecute(FcaNetControler ao) {

        FileTransferAdapter adapter   = ao.getAdapter();

        FcmTransmitMsg msg = null;                                // 制御メッセージ

        // main 1.0 接続可能になるまで待機する
        long sendStartTime = System.currentTimeMillis();   // 前回計測時刻
        // The message wait time is in seconds and is turned into milliseconds: a value of 5 gives
        // a budget of 5000 ms.
        long captureTime = adapter.getMessageWaitTime()*1000;
        Object      obj = null;
        boolean isContinued = false;

        while( true ) {

            // The budget is tested before it is reduced, so the pass that drives it negative still
            // runs and the loop ends on the next pass. With 5000 ms and 100 ms sleeps that is
            // about fifty passes.
            if( captureTime < 0 ) {
                break;
            }

            long now = System.currentTimeMillis();
            // The time since the previous pass is subtracted, sleeps included, so the budget
            // follows wall-clock time.
            captureTime -= now-sendStartTime;
            sendStartTime = now;

            // 接続中の場合は待機する
            if( adapter.isConnected() ) {
                try {
                    Thread.sleep(100);
                } catch(Exception e) {
                    ;
                }
                continue;
            }

            if( !ao.isCalledByNetSaver() ) {

                // 着信待ちでない着信サービス中は待機する
                if( adapter.isCallWaiting() || !ao.isArrivalService() ) {
                    isContinued = true;
                    break;
                } else {
                    try {
                        Thread.sleep(100);
                        continue;
                    } catch(Exception e) {
                        ;
                    }
                }

            } else {
                // NetSaverから呼ばれた場合はフラグを戻して続行する
                ao.setCalledByNetSaver(false);
                isContinued = true;
                break;
            }

        } // end of while


        // Reached when the budget ran out before either exit branch was taken. false is returned
        // without touching the lock.
        if( !isContinued ) {
            ao.writeILog("セッションが既に接続されています。", "");
            return false;
        }

        try {

            // The wait for the lock is limited to 30 seconds. The steps below then run either way,
            // and the finally block deals with the case where the lock was not taken.
            lock.tryLock(30, TimeUnit.SECONDS);

            FcmFindWaitActiveMsg findMsg = null;



            // main 1.2 起動待ちファイルをサーチする
            findMsg = new FcmFindWaitActiveMsg();
            ao.pushStock(findMsg);

            super.apExecute(ao);

            obj = ao.popStock();

            boolean isFind = false;

            // Any other reply, null included, counts as nothing found. The method then returns
            // true without an abend.
            if( obj instanceof FcmFindWaitActiveMsg ) {
                findMsg = (FcmFindWaitActiveMsg) obj;
                isFind = findMsg.isFindWaitActiveMsg();
            } else {
                ao.writeILog("起動待ちファイルが見つかりませんでした", null);
                isFind = false;
            }

            if( isFind ) {


                // main 1.3 一時停止を開始する
                if( adapter.isCallWaiting() ) {
                    try {
                        adapter.interrupt();

                    } catch(DException e) {
                        setAbend(true);
                        ao.writeWLog("一時停止ができませんでした。", "");
                        return true;
                    }
                }

                // 未接続の場合の処理
                if( !adapter.isConnected() ) {

                    // main 2.2 接続先パートナを問い合わせる
                    msg = new FcmTransmitMsg();

                    ao.pushStock(msg);

                    super.apExecute(ao);

                    // When the inquiry abends the pause is undone. A failed resume is only logged.
                    if( isAbend() ) {
                        try {
                            adapter.resume();
                        } catch(DException e) {
                            ao.writeWLog("一時停止解除ができませんでした。", "");
                        }
                        return true;
                    }


                    // メッセージを取得する
                    obj = ao.popStock();

                    if( obj instanceof FcmTransmitMsg ) {
                        msg = (FcmTransmitMsg)obj;
                    } else {
                        setAbend(true);
                        ao.writeWLog("不正な回答を受信しました。", "メッセージ："+obj);
                        try {
                            adapter.resume();
                        } catch(DException e) {
                            ao.writeWLog("一時停止解除ができませんでした。", "");
                        }
                        return true;
                    }

                    // main 2.3 接続先パートナを設定する
                    ao.setPartner((FcrPartnerInfo)((FcrPartnerInfo)msg.getPartnerModel()).clone());

                    // アダプタの設定をする
                    _configureAdapter(ao); // プロトコル依存

                    ao.stopReceiving();

                } else {

                    // A session connected after the wait loop ended. Processing stops with an
                    // abend once the adapter is resumed.
                    setAbend(true);
                    ao.writeWLog("セッションが接続中のため処理を中断します。", "");
                    try {
                        adapter.resume();
                    } catch(DException e) {
                        ao.writeWLog("一時停止解除ができませんでした。", "");
                    }
                    return true;
                }

            }

        } catch(Exception ex) {
            // Any exception is logged and flagged as an abend, and the method still returns true.
            // The abend route resets the adapter and puts it back to call waiting.
            setAbend(true);
            ao.writeWLog("発信処理で異常が発生しました。", null, ex);

        } finally {

            // Unlock runs only when this thread holds the lock. Calling unlock without holding it
            // would throw IllegalMonitorStateException.
            if( lock.isHeldByCurrentThread() ) { // 自分がロックしている場合にはアンロック
                lock.unlock();
            } else {
                ao.writeFLog("通信セッションが滞留している可能性があります。",
                             null,
                             new Exception("発信処理でタイムアウトが発生しました。"));
            }

        }

        return true;
    }

    // プロトコルごとの依存
    private void _configureAdapter(FcaNetControler ao) {
        FileTransferAdapter adapter = ao.getAdapter();
        FcrPartnerInfo      pInfo   = ao.getPartner();
        StringTokenizer st = null;

        adapter.setClient();

        // The selected address is split at colons. For "host:2000" the address is host and the
        // port is 2000. Without a colon only the address is set.
        st = new StringTokenizer(pInfo.getSelectedIpAddress(), ":");
        adapter.setMachineAddress(st.nextToken());

        if( st.hasMoreTokens() ) {
            // A non-numeric port makes parseInt throw NumberFormatException, which the catch in
            // apExecute turns into an abend.
            adapter.setPort(Integer.parseInt(st.nextToken()));
        }

        setComProtocolDetail(ao);
    }

    protected abstract void setComProtocolDetail(FcaNetControler ao);   // プロトコルごとの依存

    //*スーパークラス仕様*

    protected boolean messageErrorDetail(FcaNetControler ao, FcmBaseMsg msg) {
        // Here a message error is an abend, unlike the file management inquiry, where it is a
        // normal outcome.
        setAbend(true);
        ao.writeWLog("相手先情報が取得できませんでした。",
                     "",
                     msg.getError());

        return false;
    }
}
