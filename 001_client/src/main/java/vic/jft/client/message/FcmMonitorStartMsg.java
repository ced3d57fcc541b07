/*
 * A message whose command the constructor fixes to the monitor-start text, carrying the address
 * and port a monitor gives for one-way notices; both fields are public, so they can also be set
 * directly.
 */
package vic.jft.client.message;

/**
 * モニタ開始メッセージ.
 * 片方向通知を受けるモニタのIPアドレスとポート番号を渡す.
 */
public class FcmMonitorStartMsg extends FcmBaseMsg
{
   static final long serialVersionUID = 1L;

   // モニター開始
   public static final String CM_MONITOR_START = "モニター開始";

   public String ipAddress;

   public int port;

   public FcmMonitorStartMsg()
   {
      setCommand(CM_MONITOR_START);
   }

   public void setIpAddress(String ipAddress)
   {
      this.ipAddress = ipAddress;
   }

   public String getIpAddress()
   {
      return ipAddress;
   }

   public void setPort(int port)
   {
      this.port = port;
   }

   public int getPort()
   {
      return port;
   }
}
