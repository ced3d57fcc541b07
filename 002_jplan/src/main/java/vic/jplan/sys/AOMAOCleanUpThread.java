/*
 * Starts itself as soon as it is constructed inside the given AORuntime group, then calls that
 * group's cleanup on its own thread rather than the caller's.
 */
package vic.jplan.sys;

/**
 * <p> AO(User機能を実装クラス)を実行するスレッド以外のすべてのスレッドの停止を、制御するスレッド。
 */
final class AOMAOCleanUpThread extends Thread{
    /**
     * constructor\生成
     * <BR>スレッドの起動
     */
    public AOMAOCleanUpThread(AORuntime g) {
        super(g, "AOCleanUpThread");

        start();
    }
    /**
     * スレッドの記述
     */
    public void run() {
        // グループを取得
        AORuntime aor = (AORuntime)Thread.currentThread().getThreadGroup();

        // cleanupメソッドで停止処理を行う
        aor.cleanup();
    }
}//end class
