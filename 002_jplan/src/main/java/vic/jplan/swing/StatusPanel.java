package vic.jplan.swing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Панель стануса. Два поля вывода статуса. По окончании макет "GridBagLayout".
 * Для сосдания использовать create().
 */
public class StatusPanel extends JPanel {
  /**
   * A single space rather than an empty string keeps the label one text line tall before any
   * status is shown.
   */
  private JLabel lblMessage = new JLabel(" ");
  private JLabel lblStatus = new JLabel(" ");
  /**
   * Used both as the grid width and the horizontal weight, so the defaults 8 and 2 split extra
   * width 80% to 20%.
   */
  private int percentageMessage = 8;
  private int percentageStatus = 2;
  private Border border = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
  private GridBagLayout gbLayout;
  private GridBagConstraints gbCon;
  private static final String CLEAR_TEXT = " ";
  private static final String STR_EMPTY = "";

  /**
   * Устанавливает иконку главного статуса.
   *
   * @param icon значек.
   */
  public void setMessageIcon(Icon icon) {
    lblMessage.setIcon(icon);
  }

  /**
   * Устанавливает иконку статуса.
   *
   * @param icon значек.
   */
  public void setStatusIcon(Icon icon) {
    lblStatus.setIcon(icon);
  }

  /**
   * Устанавливает содержимое главного статуса. Если содержимое пустое, то
   * содержимое заменяяется на пробел.
   *
   * @param message сообщение или строка статуса.
   */
  public void setMessageText(String message) {
    // The message must not be null. An empty string is turned into a space so the label keeps its
    // height.
    lblMessage.setText(message.equals(STR_EMPTY) ? CLEAR_TEXT : message);
  }

  /**
   * Сменить текущую метку на заданную.
   *
   * @param lblMessage метка.
   */
  public void setMessageLabel(JLabel lblMessage) {
    // Only the field is replaced. The label is added to the panel by create() or setPercentage(),
    // so call this before those.
    this.lblMessage = lblMessage;
  }

  /**
   * Сменить текущую метку статуса на заданную.
   *
   * @param lblStatus метка.
   */
  public void setStatusLabel(JLabel lblStatus) {
    this.lblStatus = lblStatus;
  }

  /**
   * Устанавливает содержимое строки статуса. Если содержимое пустое, то
   * содержимое заменяяется на пробел.
   *
   * @param status строка статуса.
   */
  public void setStatusText(String status) {
    lblStatus.setText(status.equals(STR_EMPTY) ? CLEAR_TEXT : status);
  }

  /**
   * Установка процентного соотношения панелей (главной, статус). По умолчанию
   * главная/статус 80%/20%.
   *
   * @param messageValue занимаемое пространство главной панелью.
   * @param statusValue занимаемое пространство паналью статуса.
   */
  public void setPercentage(int messageValue, int statusValue) {
    percentageMessage = messageValue;
    percentageStatus = statusValue;

    // No components means create() has not run yet and gbCon is still null. The values are only
    // stored, and create() uses them later.
    if (getComponentCount() == 0) {
      return;
    }

    // Both labels are removed and added again with constraints built from the new percentages.
    removeAll();
    layoutLabel();
  }

  /**
   * Установка границы контейнера панели.
   *
   * @param border граница.
   */
  public void setLabelBorder(Border border) {
    this.border = border;

    // Before create() the border is only stored; create() applies it.
    if (getComponentCount() == 0) {
      return;
    }

    lblMessage.setBorder(border);
    lblStatus.setBorder(border);
  }

  /**
   * Построение статуса. Создание панели главное поле и сбоку
   * поле для отображения статуса. Граница контейнера присваивается lblMessage и
   * lblStatus.
   */
  public void create() {
    //постоим
    lblMessage.setBorder(border);
    lblStatus.setBorder(border);

    gbLayout = new GridBagLayout();
    // A single constraints object is reused for both labels. GridBagLayout.setConstraints stores a
    // copy, so changing it afterwards does not affect the first label.
    gbCon = new GridBagConstraints();
    //размер автоматически подстраивается
    gbCon.fill = GridBagConstraints.BOTH;
    setLayout(gbLayout);
    layoutLabel();
  }

  /**
   * Добавление и ограничения размеров.
   */
  private void layoutLabel() {
    // gridx and gridy stay RELATIVE, so the labels are placed left to right in one row, message
    // first.
    gbCon.gridheight = 1;
    gbCon.weighty = 1.0;
    gbCon.gridwidth = percentageMessage;
    gbCon.weightx = percentageMessage;
    gbLayout.setConstraints(lblMessage, gbCon);
    add(lblMessage);

    gbCon.gridwidth = percentageStatus;
    gbCon.weightx = percentageStatus;
    gbLayout.setConstraints(lblStatus, gbCon);
    add(lblStatus);
  }
}
