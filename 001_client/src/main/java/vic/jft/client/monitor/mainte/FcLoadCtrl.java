/*
 * Shows the stages of a startup load on a label and a progress bar. Each setInfo call queues one
 * update on the Swing event thread, which writes the text for the current stage and then advances
 * the shared counter.
 */
package vic.jft.client.monitor.mainte;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import vic.jft.client.monitor.FcCtrl;
import vic.jft.client.monitor.FcPanel;

public class FcLoadCtrl implements FcCtrl {
  private JLabel label = null;
  private JProgressBar progressBar = null;
  private int progress = 0;

  public FcLoadCtrl() {
    progressBar = new JProgressBar();
    // Calls one to four set values 0 to 3, so the bar is full only after a fifth call, which hits
    // the default branch and keeps the last stage text.
    progressBar.setMaximum(4);
    // A full-width space gives the label line height before any stage text arrives.
    label = new JLabel("　");
  }

  public JPanel getPanel() {
    FcPanel panel = new FcPanel();

    JPanel ctrlPanel = new JPanel();
    ctrlPanel.setLayout(new BorderLayout());
    ctrlPanel.add(label, BorderLayout.NORTH);
    ctrlPanel.add(progressBar, BorderLayout.CENTER);

    panel.addComponent(ctrlPanel);

    return panel;
  }

  public void init(Object command) {
  }

  public void setInfo(Object infoModel) {
    Runnable updateMonitor = new Runnable() {
      public void run() {
        switch (progress) {
          case 0:
            label.setText("メイン画面情報ロード中 ... ");
            break;
          case 1:
            label.setText("相手先情報ロード中 ... ");
            break;
          case 2:
            label.setText("ファイル情報ロード中 ... ");
            break;
          case 3:
            label.setText("メイン画面ロード中 ... ");
            break;
          default:
            // do nothing
        }

        // progress is read and incremented only inside run on the event thread, so queued updates
        // advance it one step at a time in call order.
        progressBar.setValue(progress++);
      }
    };

    SwingUtilities.invokeLater(updateMonitor);
  }

  public Object getInfo() {
    return null;
  }

  public void reset() {
  }

}
