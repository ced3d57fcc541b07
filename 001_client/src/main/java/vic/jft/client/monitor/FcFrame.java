/*
 * A JFrame titled with the package name and laid out with BorderLayout. packShow calls pack before
 * centering, because centering measures the frame's current size.
 */
package vic.jft.client.monitor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

/**
 * 説明：フレーム（FcDialog と同じイメージで使用する）
 */

@SuppressWarnings("serial")
public class FcFrame extends JFrame {

  public FcFrame( ) {
    super( FcConstants.PACKAGE_NAME );
    getContentPane( ).setLayout( new BorderLayout( ) );
  }

  // コンポーネントの追加
  public void addComponent( Component comp, String border ) {
    getContentPane( ).add( comp, border );
  }

  // 画面中央表示
  public void centering( ) {
    Dimension fSize = getSize( );
    Dimension sSize = Toolkit.getDefaultToolkit( ).getScreenSize( );
    // Example: a 1920-wide screen and an 800-wide frame give x = 560; a frame wider than the
    // screen gives a negative value, which is clamped to 0 so the top-left corner stays on screen.
    int w = ( sSize.width - fSize.width ) / 2;
    int h = ( sSize.height - fSize.height ) / 2;
    //表示位置を“0”に修正
    setLocation( ( ( w >= 0 ) ? w : 0 ), ( ( h >= 0 ) ? h : 0 ) );
  }

  // Frame表示
  public void packShow( ) {
    pack( );
    centering( );
    setVisible( true );
  }
}
