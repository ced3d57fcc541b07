package vic.jplan.installer.step;

import javax.swing.JPanel;

/**
 * パネルが実現されているステップインターフェース<br>
 *
 * <b>使い方 :</b><br>
 * インストーラの各Stepの機能拡張を行うインターフェースです<br>
 *<br>
 */
 public interface PanelStep extends Step {
 
  /**
   * ステップのパネルを生成します<br>
   *
   * <b>使い方 :</b><br>
   * Javadocはコピーして下さい<br>
   *
   * @return JPanel ステップの表面に展開されるパネル<br>
   */
  public JPanel getPanel();
}
