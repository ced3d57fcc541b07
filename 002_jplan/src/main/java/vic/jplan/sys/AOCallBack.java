/*
 * Runs one worker thread that takes CallRequest objects off a queue and invokes each by
 * reflection, one at a time and in queue order, then hands the result back to the waiting caller
 * when the request is synchronous. Callers add work with addCallRequest or addCallRequestFirst.
 * Another thread calls shutdown on the queue that run is reading. cleanup then answers every
 * request still queued with null and drops the queue, which also ends any later pass of the run
 * loop.
 */
package vic.jplan.sys;

import java.lang.reflect.InvocationTargetException;

/**
 * <p> 物件本體(Active Objectを実装するUserクラス)の戻りの非同期要求を処理する、スレッド。
 */
final class AOCallBack extends Thread
{
    /** メッセージ */
    private AOMQueue CallBackQueue;
    /** 実行回数 */
    private int runCount = 0;
    /** 停止フラグ */
    private boolean stopped = false;

    // ----------------------------
    // method
    // ----------------------------

    /**
     * コンストラクタ
     */
    protected AOCallBack(AORuntime grp)
    {
        // The thread joins the runtime's group under the shared AO thread name and takes the
        // highest priority that group allows.
        super(grp, AOM.AO_MAIN_THREAD_NAME);           // Thread名:AO_MAIN_THREAD_NAME
        setPriority(grp.getMaxPriority());             // priority
        CallBackQueue = new AOMQueue();                // create callback queue
        setDaemon(false);                              // Daemon Thread :no
        // Started only after the queue exists, because run reads CallBackQueue on its first pass.
        start();

    }

    /**
     * 非同期要求を設定する
     *
     * @param req 非同期要求
     * @return 常に0
     */
    protected int addCallRequest(CallRequest req)
    {
        CallBackQueue.putMessage(req);

        // ****************************************************************
        // AOによる実行スレッドの数の制限に関係する調整・・・が本来は必要
        // ****************************************************************

        return 0;
    }

    /**
     * 非同期要求を削除する
     *
     * @param req 非同期要求
     */
    protected void removeCallRequest(CallRequest req) {
        CallBackQueue.removeMessage(req);
    }

    /**
     * 非同期要求を設定する(優先)
     *
     * @param req 非同期要求
     * @return 常に0
     */
    protected int addCallRequestFirst(CallRequest req)
    {
        // Places the request at the head of the queue so it runs before anything already waiting.
        CallBackQueue.putMessageAtFirst(req);

        // ****************************************************************
        // AOによる実行スレッドの数の制限に関係する調整・・・が本来は必要
        // ****************************************************************

        return 0;
    }

    /**
     * 本スレッドの実行
     */
    public void run()
    {
        for(;;)
        {
            runCount++;

            // 終了判定
            AOMQueue queue = CallBackQueue;
            // A null queue means cleanup has already run, so the loop ends without taking another
            // request.
            if(queue == null) {
                return;
            }

            // 要求を取出す
            CallRequest req = (CallRequest)queue.getMessage();

            // 要求が無い、または終了要求があった場合は終了
            if(req == null || stopped) {
                // A synchronous caller still gets a null result here, so it is not left waiting
                // when the loop stops.
                if(req instanceof syncCallRequest) {
                    ((syncCallRequest)req).returnResult(null);
                }
                break;
            }

            // 実行
            //   実行中の処理で例外があがった場合の処理 
            //     呼び出しが非同期の場合は、何もしないで呼び出し元に帰る
            Object result = callMethod(req);
            //   同期呼び出しの場合の結果の格納
            if(req instanceof syncCallRequest) {
                ((syncCallRequest)req).returnResult(result);
            }

            req = null;

            // スレッドを譲る
            yield();
        } 
    }

    /**
     * スレッドの停止要求
     */
    protected void shutdown()
    {
        // Has no effect when called from the worker thread itself; from any other thread it shuts
        // down the queue that run is reading.
        if(Thread.currentThread() != this) {
            CallBackQueue.shutdown();
        }
    }

    /**
     * スレッド終了の最終処理
     */
    protected void cleanup()
    {
        // 外に出ているすべてのメッセージを求める
        CallRequest req = null;
        // Takes every request still queued without blocking; each synchronous one gets null so the
        // thread waiting on it can resume.
        Object[] reqs = CallBackQueue.getMessageNoWait();
        for(int i = 0; i < reqs.length; i++) {
            req = (CallRequest)reqs[i];
            // 同期呼び出しの場合はリザルトをnullを格納し、戻り待ちのスレッドを動かす
            if(req instanceof syncCallRequest) {
                ((syncCallRequest)req).returnResult(null);
            }
        }

        // 変数を初期化する
        req = null;
        reqs = null;
        // With the queue gone and stopped set, any later pass of run returns at once and toString
        // reports ec = null.
        CallBackQueue = null;
        stopped = true;
    }

    /**
     * リフレクションを使用して処理をコール
     *     呼び出しが非同期の場合は、何もしないで呼び出し元に帰る
     * \@param req 実行するcall request
     */
    protected Object callMethod(CallRequest req)
    {
        try {
            // methodの呼び出し
            return req.invoke();
        }
        catch(InvocationTargetException e)
        {
            // A synchronous caller is answered with null before the failure is handled. An
            // Exception thrown by the target goes to the runtime's cleanup and yields null, while
            // an Error is rethrown on this thread.
            if(req instanceof syncCallRequest) {
                ((syncCallRequest)req).returnResult(null);
            }

            Throwable x = e.getTargetException();
            if(x instanceof Exception) {
                Sys.getAORuntime().cleanup((Exception)x);
                return null;
            }
            throw (Error)x;
        }
        catch(Exception e)
        {
            if(req instanceof syncCallRequest) {
                ((syncCallRequest)req).returnResult(null);
            }
            Sys.getAORuntime().cleanup(e);
            return null;
        }
    }

    /**
     * スレッドのstringを求めます。これには、スレッド的名前、特定、および
     * 優先順位を、それが生じたら、その含まれています現在よって含んでいた現在
     * 実行された数とを。
     */
    public String toString()
    {
        // Reads the field once, so cleanup setting it to null cannot take effect between the check
        // and size(). ec is the number of queued requests and rc is the number of loop passes.
        AOMQueue queue = CallBackQueue;
        if(queue != null) {
            return "Thread[" + getName() + "," + getPriority() + "," +
                getThreadGroup().getName() + ",ec = " + queue.size() +
                ",rc = " + runCount + "]";
        }
        else {
            return "Thread[" + getName() + "," + getPriority() + "," +
                getThreadGroup().getName() + ",ec = " + "null" +
                ",rc = " + runCount + "]";
        }
    }
}
