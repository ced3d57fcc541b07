/*
 * Builds and checks the STAns message of the JCA exchange. initialize sets the message ID. edit
 * fills an outgoing STAns from the layer and the file container. check compares a received STAns
 * against that same layer and container, and records the outcome on the container. The text
 * counter carries the resume position between the two sides: edit resets it to 0 when the
 * container has no retransmit property, and check copies the received count back into the
 * container when it has one.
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
import vic.jplan.net.jca.result.NormalCode;
import vic.jplan.net.jca.result.OtherError;
import vic.jplan.net.jca.result.PasswordError;
import vic.jplan.util.InitializeException;

/**
 * 局間接続（JCA）：局間メッセージ電文解析部
 * STAns意味レイヤ
 */
public class _JCStAns extends _JCMsg
{

  public void initialize( String seg ) throws InitializeException
  {
    super.initialize();
    // The ID is the segment string with "10" appended, so segment "X" gives "X10".
    MessageID messageId = new MessageID( seg + "10" );
    setMessageID( messageId );
  }

  /**
   * Fills the outgoing STAns with this station's code, the remote code, the password and the file
   * name. The session time is taken from the layer.
   */
  public void edit( JcaLayer layer, FileInfoContainer fic )
  {
    TextCounter tc = null;
    setSessionDateTime( (SessionDateTime)layer.getSessionDateTime() );
    setCenterCode( (StationCode)layer.getStationCode() );
    setExchangeCode( (StationCode)layer.getRemoteStationCode() );
    setPassword( (Password)layer.getPassword() );
    setFileName( (FileName)fic.getFileName() );
    // With no retransmit property the transfer starts over, so the container's counter is zeroed
    // before it goes into the message. With one, the existing count is sent unchanged so the peer
    // can resume.
    if( fic.getRetransmitProperty() == null )
    {
      fic.getTextCounter().setTextCount(0);
    }
    setTextCounter( fic.getTextCounter() );
    setResultCode( fic.getResultCode() );
  }

  /**
   * Checks run in a fixed order: message kind, session time, center code, exchange code, password,
   * file name. The first mismatch decides the result, so a message with both a wrong password and
   * a wrong file name yields PasswordError. Only the password check produces PasswordError; every
   * other mismatch gives OtherError.
   */
  public ResultCode check( JcaLayer layer, FileInfoContainer fic )
  {
    ResultCode result = null;
    if( !isStAns() )
    {
      result = new OtherError( "ID error" );
    }
    else if( !getSessionDateTime().equals( layer.getSessionDateTime() ) )
    {
      result = new OtherError( "SessionDateTime error" );
    }
    else if( !getCenterCode().equals( layer.getStationCode() ) )
    {
      result = new OtherError( "CenterCode error" );
    }
    else if( !getExchangeCode().equals( layer.getRemoteStationCode() ) )
    {
      result = new OtherError( "ExchangeCode error" );
    }
    else if( !getPassword().equals( layer.getPassword() ) )
    {
      result = new PasswordError();
    }
    else if( !getFileName().equals( fic.getFileName() ) )
    {
      result = new OtherError( "FileName error" );
    }
    else
    {
      result = new NormalCode();
    }
    // Runs whatever the check result was, so even a rejected STAns updates the container's counter
    // and the retransmit start point.
    if( fic.getRetransmitProperty() != null )
    {
      fic.getTextCounter().setTextCount( getTextCounter().getTextCount() );
      fic.getRetransmitProperty().setFrom( getTextCounter().getTextCount() );
    }
    // The result is stored on the container as well as returned.
    fic.setResultCode( result );
    return result;
  }
}
