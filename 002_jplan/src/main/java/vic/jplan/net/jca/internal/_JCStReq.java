/*
 * Builds and checks the STReq message that opens a JCA exchange. On the requesting side, edit
 * creates a fresh session time on the layer and fills the message from the layer and the file
 * container. On the receiving side, check copies the received fields into the layer and container,
 * then picks send or receive direction from the ID. The session time set here is the value a later
 * STAns check compares against.
 */
package vic.jplan.net.jca.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCode;
import vic.jplan.net.TextCounter;
import vic.jplan.net.jca.FileName;
import vic.jplan.net.jca.JcaLayer;
import vic.jplan.net.jca.MessageID;
import vic.jplan.net.jca.Password;
import vic.jplan.net.jca.SessionDateTime;
import vic.jplan.net.jca.StationCode;
import vic.jplan.net.jca.TransferMode;
import vic.jplan.net.jca.result.NormalCode;
import vic.jplan.net.jca.result.OtherError;
import vic.jplan.util.InitializeException;

/**
 * 局間接続（JCA）：局間メッセージ電文解析部
 * STReq意味レイヤ
 */
public class _JCStReq extends _JCMsg
{

  public void initialize( String seg ) throws InitializeException
  {
    super.initialize();
    MessageID messageId = new MessageID( seg + "01" );
    setMessageID( messageId );
  }

  public void edit( JcaLayer layer, FileInfoContainer fic )
  {
    // The new session time is stored on the layer first and then read back, so the message and the
    // layer hold the same object.
    layer.setSessionDateTime( new SessionDateTime() );
    setSessionDateTime( (SessionDateTime)layer.getSessionDateTime() );
    setCenterCode( (StationCode)layer.getStationCode() );
    setExchangeCode( (StationCode)layer.getRemoteStationCode() );
    setPassword( (Password)layer.getPassword() );
    setFileName( (FileName)fic.getFileName() );
    setResultCode( new NormalCode() );

    fic.getTextCounter().setType( "Jca" );
    // The message gets its own new "Jca" counter; the container's counter only has its type set.
    TextCounter tCnt = new TextCounter();
    tCnt.setType( "Jca" );
    setTextCounter( tCnt );
  }

  /**
   * Only the message kind is verified. A wrong kind returns OtherError with the default detail.
   */
  public ResultCode check()
  {
    if( !isStReq() )
    {
      return new OtherError();
    }
    return new NormalCode();
  }

  /**
   * The received fields are copied into the layer and container even when check() reports an
   * error.
   */
  public ResultCode check( JcaLayer layer, FileInfoContainer fic )
  {
    ResultCode result = null;
    result = check();
    layer.setSessionDateTime( getSessionDateTime() );
    layer.setStationCode( getCenterCode() );
    layer.setRemoteStationCode( getExchangeCode() );
    layer.setPassword( getPassword() );
    fic.setFileName( getFileName() );
    // ID "AA" is a send request with transfer mode "AA". Every other ID, including an unexpected
    // one, is treated as a receive request with mode "BB".
    if( getID().equals( "AA" ) )
    {
      // 送信要求
      fic.setSendFile();
      layer.setCurrentMode( new TransferMode( "AA" ) );
    }
    else
    {
      // 受信要求
      fic.setReceiveFile();
      layer.setCurrentMode( new TransferMode( "BB" ) );
    }
    fic.setResultCode( result );
    return result;
  }
}
