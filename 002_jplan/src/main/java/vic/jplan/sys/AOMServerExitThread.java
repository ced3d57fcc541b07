/*
 * Runs termination on its own daemon thread, started by the constructor. The flag "kill" logs and
 * exits at once; any other flag shuts down the container.
 */
package vic.jplan.sys;

/** Killコマンドをうけたスレッド処理等 */
class AOMServerExitThread extends Thread  
{
	private String flag;

	/** コンストラクタ */
	AOMServerExitThread(String f)
	{
		super("AOMServerExitThread");
		this.setDaemon(true);
		flag = f;
		start();
	}

	/** スレッド処理部。killなら即終了、それ以外はコンテナのシャットダウン */
	@Override
	public void run()
	{
		if (flag.equals("kill"))
		{
			setPriority(MAX_PRIORITY);
			AOM.trace(AOM.INFO, null, "killed by NA.");
			System.exit(0);
		}
		setPriority(MAX_PRIORITY);
		AOMContainer.shutdownForExitThread();
	}
}
