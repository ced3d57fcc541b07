/*
 * Daemon thread that starts itself, checks every 30 seconds whether AOMContainer.AOThreadGroup has
 * active threads, and calls AOMContainer.exit(0) once none remain.
 */
package vic.jplan.sys;

final class AOMAOWaitThread extends Thread {
  protected AOMAOWaitThread() {
    super("AOWaitThread");
    setDaemon(true);
    start();
  }

  public void run() {
    while (AOMContainer.AOThreadGroup.activeCount() != 0) {
      try {
        sleep(30000L);
      }
      catch (Exception ex) {}
    }
    AOMContainer.exit(0);
  }
}
