/*
 * Line layer that replaces the superclass's block handling with a NetByteAssembly: putBlock feeds
 * raw reads in and nextBlock takes assembled messages out. It also adds a close mode that switches
 * which side waits for the other to hang up.
 */
package vic.jplan.net2.ust;

import vic.jplan.net.ust.UstLayer;
import vic.jplan.net2.NetByteAssembly;
import vic.jplan.net2.ust.resources.Log;
import vic.jplan.util.TraceLog;

/**
 * UST回線の層。回線の手順は UstLayer と同じで、受信データは NetByteAssembly で
 * 切り分ける（オフセット10000の指定で電文種別による長さも使える）。
 * 切断モード1では着信側が先に切断し、発信側がそれを待つ。
 */
public class UstLayer2 extends UstLayer {

     private NetByteAssembly netAssembly = new NetByteAssembly();
     private int closeMode = 0;

     public UstLayer2(String name) {
          super(name);
          propertiesLoader = new _UstPropertiesLoader(this);
     }

     public void loadProperties(String filename) {
          if (filename == null)
               return;
          try {
               ((_UstPropertiesLoader)propertiesLoader).load(filename);
          } catch (Exception e) {
               TraceLog.println(TraceLog.WARNER, getName() + ":" + Log.get("S01") + filename, this, e);
          }
     }

     /** 1回に読み込むバイト数を設定する（次の open から有効）。 */
     public void setDeblockingSize(int size) {
          // Zero or negative sizes are ignored, and the previous size is kept.
          if (size > 0)
               readSize = size;
     }

     public int getDeblockingSize() {
          return readSize;
     }

     public void setCloseMode(int mode) {
          closeMode = mode;
     }

     public boolean setAssemblyEnabled(boolean flag, int offset, int len) {
          return netAssembly.setEnabled(flag, offset, len);
     }

     public void clearAssembly() {
          netAssembly.clear();
     }

     protected void putBlock(byte[] b, int len) {
          // Only the first len bytes of b are appended to the assembly.
          netAssembly.put(b, 0, len);
     }

     protected byte[] nextBlock() {
          return netAssembly.get();
     }

     /**
      * 切断モード0では着信側が、1では発信側が相手の切断を待つ。
      */
     protected boolean isWaitingHangUp() {
          // Example: with closeMode 0 the called side returns true; with closeMode 1 it returns
          // false and the calling side waits instead. Any mode other than 1 behaves like 0.
          return (closeMode == 1) ? !isCallIn() : isCallIn();
     }
}
