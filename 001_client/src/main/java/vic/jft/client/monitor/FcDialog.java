/*
 * A modal dialog titled with the package name and using a BorderLayout content pane. Callers add
 * panels with addPanel and display it with packShow. packShow packs before centering because
 * centering reads the dialog's current size.
 */
package vic.jft.client.monitor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * 説明：ダイアログボックス
 */

@SuppressWarnings("serial")
public class FcDialog extends JDialog {

  // フレームの場合と同じイメージで使用できるように
  public FcDialog( Frame parent ) {
    super( parent, FcConstants.PACKAGE_NAME );
    getContentPane( ).setLayout( new BorderLayout( ) );
    setModal( true );
  }

  // メインパネルの追加
  public void addPanel( JPanel panel, String border ) {
    getContentPane( ).add( panel, border );
  }
  // 中央表示
  public void centering( ) {
    // ダイアログのサイズを取得
    Dimension dSize = getSize( );
    // フレームのサイズを取得
    Dimension fSize = getParent( ).getSize( );
    // フレームの位置を取得
    Point fPos = getParent( ).getLocation( );

    // ダイアログの位置を取得
    int w = fPos.x + ( fSize.width - dSize.width ) / 2;
    // For a parent at (100,50) sized 400x300 and a dialog of 200x100, the position is (200,150); a
    // dialog larger than its parent can go negative and is clamped to zero.
    int h = fPos.y + ( fSize.height - dSize.height ) / 2;

    // マイナス値がある場合
    //表示位置を“0”に修正
    setLocation( ( ( w >= 0 ) ? w : 0 ), ( ( h >= 0 ) ? h : 0 ) );
  }

  // Dialog表示
  public void packShow( ) {
    pack( );
    centering( );
    setVisible( true );
  }
}
