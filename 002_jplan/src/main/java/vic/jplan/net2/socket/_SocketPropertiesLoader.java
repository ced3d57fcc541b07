/*
 * Applies bufferSize, backlog and highWater from a properties file to a SocketLayer2 after the
 * inherited load.
 */
package vic.jplan.net2.socket;

import vic.jplan.net.MEPropertiesLoader;

class _SocketPropertiesLoader
    extends MEPropertiesLoader {

  /**
   * すべてのプロパティ以下の設定ができます。
   *
   * @param source バインドするオブジェクト
   */
  public _SocketPropertiesLoader(SocketLayer2 source) {
    super(source);
  }

  /**
   *   プロパティ: <code>bufferSize</code><br>
   *     説明: socketのデータを読むbytearrayのサイズ<br>
   *   <br>
   *   プロパティ: <code>backlog</code><br>
   *     説明: クライアント要求キュー<br>
   *   <br>
   *   プロパティ: <code>highWater</code><br>
   *     説明: サーバの同時接続可能数<br>
   */
  protected void load(String filename) throws Exception {

    super.load(filename);

    String key = null;

    SocketLayer2 source = (SocketLayer2) this.source;
    // super.load runs first so these lookups see the file's values. A missing key leaves that
    // setting unchanged, while a non-integer value throws NumberFormatException out of load.
    if ( (key = p.getProperty("bufferSize")) != null) {
      source.setBufferSize(Integer.parseInt(key));
    }
    if ( (key = p.getProperty("backlog")) != null) {
      source.setBacklog(Integer.parseInt(key));
    }
    if ( (key = p.getProperty("highWater")) != null) {
      source.setHighWater(Integer.parseInt(key));
    }
  }
}
