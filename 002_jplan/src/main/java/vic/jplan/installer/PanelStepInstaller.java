package vic.jplan.installer;

import javax.swing.JPanel;

/**
 * パネルが実現されているインストーラインターフェース<br>
 *
 * <b>使い方 :</b><br>
 * インストールフェースです<br>
 *<br>
 * StepInstaller を拡張した以下のインタフェースを<br>
 * 実装して下さい<br>
 *
 */
public interface PanelStepInstaller extends StepInstaller{

  /**
   * ステッカーに張り付けるパネルの配列を返します<br>
   *
   * <b>使い方 :</b><br>
   * PanelStep オブジェクトを配列にして渡して下さい<br>
   *
   * @return JPanel[] ステッカーに張り付けるパネルの配列<br>
   */
  public JPanel[] getStepPanels();

  /**
   * 現在のステップ番号を返します<br>
   *
   * @return int 現在のステップ番号<br>
   */
  public int getNowStepNo();
  
}
