/*
 * Builds a one-column panel of five mutually exclusive radio buttons, one for each way of closing
 * the main frame, and maps the chosen button back to an int exit code. The constructor's two flags
 * disable the main-screen-only and stop-arrival choices, and getExitMode reads the choice
 * afterwards.
 */
package vic.jft.client.monitor.main;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import vic.jft.client.monitor.FcPanel;

/**
 * フレームのクローズ方法選択ダイアログ用パネル
 */
public class FcMainExitPanel extends FcPanel {

  /**
   * Exit codes returned by getExitMode, numbered in the top-to-bottom order of the buttons.
   */
  public static final int APP_EXIT = 0;
  public static final int MAIN_EXIT = 1;
  public static final int ARRIVAL_STOP_EXIT = 2;
  public static final int SHUTDOWN_EXIT = 3;
  public static final int LOGOFF = 4;

  private JRadioButton appExitRadio, mainExitRadio, aStopExitRadio, shutdownRadio, logoffRadio;

  public FcMainExitPanel(boolean referAlive, boolean arrival) {

    setLayout(new GridLayout(5, 1));
    
    // The group keeps at most one button selected, and preselecting appExitRadio means one is
    // selected from the start.
    ButtonGroup bg = new ButtonGroup();
    appExitRadio = new JRadioButton(FcMainConstants.APP_EXIT, true);
    bg.add(appExitRadio);
    add(appExitRadio);
    
    mainExitRadio = new JRadioButton(FcMainConstants.MAIN_EXIT);
    
    // referAlive が偽の場合は選択不可にする
    mainExitRadio.setEnabled(referAlive);
    
    bg.add(mainExitRadio);
    add(mainExitRadio);

    aStopExitRadio = new JRadioButton(FcMainConstants.ARRIVAL_STOP_EXIT);
    
    // arrival が偽の場合は「着信サービスを停止」ラジオボタンを選択不可にする
    aStopExitRadio.setEnabled(arrival);
    
    bg.add(aStopExitRadio);
    add(aStopExitRadio);

    shutdownRadio = new JRadioButton(FcMainConstants.SHUTDOWN_EXIT);
    bg.add(shutdownRadio);
    add(shutdownRadio);

    logoffRadio = new JRadioButton(FcMainConstants.LOGOFF);
    bg.add(logoffRadio);
    add(logoffRadio);
  }

  /**
   * Tests the buttons top-down and falls back to SHUTDOWN_EXIT, so when shutdownRadio is chosen
   * none of the four checks match and 3 is returned.
   */
  public int getExitMode() {
    if (appExitRadio.isSelected()) {
      return APP_EXIT;
    } else if (mainExitRadio.isSelected()) {
      return MAIN_EXIT;
    } else if (aStopExitRadio.isSelected()) {
      return ARRIVAL_STOP_EXIT;
    } else if (logoffRadio.isSelected()) {
      return LOGOFF;
    } else {
      return SHUTDOWN_EXIT;
    }
  }
}
