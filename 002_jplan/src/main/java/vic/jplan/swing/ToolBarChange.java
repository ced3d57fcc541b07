package vic.jplan.swing;

import javax.swing.Icon;

/**
 * Класс обеспечивает совместимость методов поведения
 * интерфейса с компонентами класса ToolBarPanel. Смену
 * иконки текста компонентов.
 */

public interface ToolBarChange {

  /**
   * Метод для установки текста кнопки.
   */
  void setText();

  /**
   * Метод для установки иконки к кнопке.
   */
  void setIcon();

  /**
   * Устанавливает надпись на кнопке.
   *
   * @param text текст надписи.
   */
  void setText(String text);

  /**
   * Устанавливает иконку изображения кнопки.
   *
   * @param icon значек.
   */
  void setIcon(Icon icon);
}
