/*
 * Adds three settings for the logical acknowledgement layer on top of the base properties loading:
 * the format name, the extension flag and the window size. The base load runs first so that p is
 * filled before these keys are read. A missing key leaves the layer's current setting as it was.
 */
package vic.jplan.net.lack;

import vic.jplan.net.MEPropertiesLoader;

/**
 * 論理確認層：プロパティ読み込み
 */
class _LogicalAckPropertiesLoader extends MEPropertiesLoader
{

  /**
   * コンストラクタ
   *
   * @param source ロード元の論理確認層インスタンス
   */
  public _LogicalAckPropertiesLoader(LogicalAckLayer source)
  {
    super( source );
  }

  /**
   * プロパティ読み込み進行処理<br>
   *
   * 親クラスの処理に加え、以下の処理を進行します。<br>
   * logicalAck、extension、windowSizeの指定<br>
   * 対象のキーが、設定ファイル中のプロパティにキーとして
   * 存在しない場合は何も処理しません。<br>
   *
   * @param filename プロパティファイル名
   */
  protected void load(String filename) throws Exception
  {
    String key = null;
    // The constructor only accepts a LogicalAckLayer as source, so this cast holds for instances
    // built through it.
    LogicalAckLayer source = (LogicalAckLayer)this.source;

    super.load( filename );

    // 論理確認形式
    if( ( key = p.getProperty( "logicalAck" ) ) != null )
    {
      source.setLogicalAckFormat( key );
    }

    // 拡張モード ※任意
    if( ( key = p.getProperty( "extension" ) ) != null )
    {
      // Only the exact text "true" enables extension mode; "TRUE", "yes" or an empty value disable
      // it.
      if( key.equals( "true" ) )
      {
        source.setExtensionMode( true );
      }
      else
      {
        source.setExtensionMode( false );
      }
    }

    // ウィンドウサイズ ※任意
    if( ( key = p.getProperty( "windowSize" ) ) != null )
    {
      // A non-numeric windowSize makes Integer.parseInt throw NumberFormatException, which
      // propagates out of load.
      source.setWindowSize( Integer.parseInt( key ) );
    }
  }
}
