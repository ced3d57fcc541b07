/*
 * Holds the state of one managed server and links control requests to its AOMServerMonitor.
 * start() spawns a monitor and marks the server ACTIVE with inStart set; offInStart() clears
 * inStart and records the address; stop() passes the request to the monitor and sets inStop; when
 * the process ends the monitor calls setStatus_X, which stores the final status and clears the
 * monitor, address and inStop. Each status change is sent to the agent through updateAOMServer_MA.
 */
package vic.jplan.sys;

/**
 * このクラスのメソッドを呼び出す時には自分自身をlockすること
 */
final class AOMServerObject
{
private AOMServerProperty sp = null;
private AOMExtendServerProperty exp = null;
private AOMServerMonitor sm = null;
private AOMInetAddress addr = null;
private boolean inStop = false;
private boolean inStart = false;
private boolean Restart = false;  // 再起動フラグ

protected AOMServerObject(AOMExtendServerProperty exp)
{
	this.exp = exp;
	this.sp = exp.getAOMServerProperty();
	this.setStatus(AOMServerProperty.PASSIVE);
  if (exp.getAOMProperty("RestartFlag").getBooleanValue())
    Restart = true;
}
/**
 * 起動しupdate SP(true)
 */
protected synchronized int start(boolean onlyContainer)
{
	// ERROR and PASSIVE servers can be started again, which is how the monitor restarts one.
	if (this.sp.getStatus() == AOMServerProperty.ACTIVE || this.inStop) return AOMServerControl.ERR_INVALID_STATUS;

	try {
	  this.sm = new AOMServerMonitor(this,onlyContainer);
	} catch (Exception e) {
	  AOM.trace(AOM.WARNING,e,this.toString() + ": start error!");
		this.setStatus(AOMServerProperty.ERROR);
		return AOMServerControl.ERR_CREATE_PROCESS;
	}
	// The monitor thread is already running, but its status update needs this object's lock, so it
	// cannot overwrite ACTIVE before start() returns.
	this.setStatus(AOMServerProperty.ACTIVE);
  this.inStart = true;
	return 0;
}
protected synchronized int stop(String f)
{
String dir;

  try {
    if (this.inStop) return AOMServerControl.ERR_INVALID_STATUS;
    if (this.sm == null) return AOMServerControl.ERR_INVALID_STATUS;

    dir = this.exp.getAOMProperty("AOMDir").getStringValue();
    this.sm.stop(f,this.addr,dir);
    // Set only after sm.stop returns; that call traces its own errors and does not throw them.
    this.inStop = true;
    return 0;
  }catch (Exception e) {
    AOM.trace(AOM.WARNING,e,"AOMServerObject#stop() error.");
    return AOMServerControl.ERR_CREATE_STOP_FILE;
  }
}
/**
 * Unlike the constructor, also applies AutoFlag to the auto-start flag and pushes it to the agent.
 */
protected synchronized void reset(AOMExtendServerProperty exp)
{
  this.exp = exp;
  if (exp.getAOMProperty("AutoFlag").getBooleanValue())
    this.sp.setAutoStart();
  else this.sp.removeAutoStart();
  if (exp.getAOMProperty("RestartFlag").getBooleanValue())
    this.Restart = true;
  else this.Restart = false;

  this.setAutoFlag();
}
protected int kill()
{
  try {
  this.sm.kill();
  }catch(Exception e){ return AOMServerControl.ERR_CANNOT_KILL; }
  // Marks the kill as a stop, so the monitor records the exit as PASSIVE and does not restart.
  this.inStop = true;

  return 0;
}
public String toString()
{
  return this.sp.getServerName();
}
private synchronized void setStatus(int s)
{
	this.sp.setStatus(s);
  ProtectAOMAgentMain.na.updateAOMServer_MA(this.sp);
}
protected synchronized void setStatus_X(int s)
{
	this.sp.setStatus(s);
	this.addr = null;
  ProtectAOMAgentMain.na.updateAOMServer_MA(this.sp);
  this.sm = null;
  this.inStop = false;
}
private void setAutoFlag()
{
// 自動起動フラグの変更、ネームサービスが落ちていてもここでも更新しておく
    ProtectAOMAgentMain.na.updateAOMServer_MA(this.sp);
}
protected synchronized int getStatus()
{
  return this.sp.getStatus();
}
/**
 * 起動処理が完了済みでrestartフラグ=trueならtrue
 */
protected synchronized boolean getRestart()
{
  if (!this.inStart && this.Restart) return true;
  return false;
}
/**
 * 起動処理に成功すると呼ばれる
 */
protected synchronized void offInStart(AOMInetAddress addr)
{
  this.inStart = false;
  this.addr = addr;
}
protected synchronized boolean isInStopping()
{
  return this.inStop;
}
protected synchronized AOMServerProperty getAOMServerProperty()
{
  return this.sp;
}
protected synchronized AOMExtendServerProperty getAOMExtendServerProperty()
{
  return this.exp;
}

}
