/*
 * Holds a message body as raw bytes. decode keeps what the MessageUnit decode produced, and
 * getText returns those bytes. The filler buffer is kept separately and is never part of getText's
 * output.
 */
package vic.jplan.net.jca.internal;

import java.io.ByteArrayOutputStream;

import vic.jplan.util.DecodeException;
import vic.jplan.util.EncodeException;
import vic.jplan.util.MessageUnit;

/**
 * 局間接続（JCA）：局間メッセージ電文解析部
 * Message意味ユニット
 */
public class _JMsg extends MessageUnit
{

  private byte[] data = null;
  private byte[] filler = null;

  public void decode( byte[] bytes ) throws DecodeException
  {
    super.decode( bytes );
    data = getBytes();
  }

  public void setData( byte[] data )
  {
    // A null argument is ignored, so the previous data stays in place.
    if( data == null )
    {
      return;
    }
    this.data = data;
  }

  public byte[] getData()
  {
    return data;
  }

  /**
   * Copies the data through a ByteArrayOutputStream, so the caller gets a new array. If no data
   * was decoded, set or created, it throws EncodeException "no Data."; an area made by
   * createDataArea(0) returns an empty array instead.
   */
  public byte[] getText() throws EncodeException
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    byte[] dataBytes = null;
    if( ( dataBytes = getData() ) != null )
    {
      baos.write( dataBytes, 0, dataBytes.length );
      return baos.toByteArray();
    }
    throw new EncodeException( "no Data." );
  }

  public void createDataArea( int size )
  {
    data = new byte[size];
  }

  public void createFillerArea( int size )
  {
    filler = new byte[size];
  }

  public void setFiller( byte[] filler )
  {
    this.filler = filler;
  }

  public byte[] getFiller()
  {
    return filler;
  }
}
