package vic.jplan.swing;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * Класс реализует смену вида своего компонента. ToolToggleButton
 * имеет три вида: графический, текстовый и
 * графический+текст.
 */

public class ToolToggleButton extends JToggleButton 
                              implements ToolBarChange {
  private String text;
  private Icon icon;

  /**
   * Конструктор. ActionCommand - текст подсказки.
   * @param icon изображение.
   * @param title текст.
   */
  public ToolToggleButton(Icon icon, String title) {
    //Код ниже определяет где находится текст поясняющий  
    //функцию кнопки, если нет то вернется <title>
    try {
      // If the title has no "(", substring(0, -1) throws and the full title is used as the label.
      // "Save(F2)" gives "Save".
      String auxTitle = title.substring(0, title.indexOf("("));
      setIconText(icon, title, auxTitle);
    }catch(StringIndexOutOfBoundsException e) {
      setIconText(icon, title, title);
    }
  }


  /**
   * Конструктор. Надпись кнопки задается отдельно. По умолчанию параметром
   * открывающаяся скобка считается границей для поиска, что до скобки
   * и выберет это для всплывающей подсказки кнопки.
   * @param icon изображение.
   * @param title текст.
   * @param simple надпись кнопки.
   */
  public ToolToggleButton(Icon icon, String title, String simple) {
    setIconText(icon, title, simple);
  }

  /**
   * Установка свойств ToolToggleButton.
   */
  private void setIconText(Icon anIcon, String aTitle, String aSimple) {
    // Kept so that setText() and setIcon() can put the label and icon back after a view change
    // cleared one of them.
    text = aSimple;
    icon = anIcon;
    setText(aSimple);
    setIcon(anIcon);
    // The action command is the full title including any parenthesised part.
    setActionCommand(aTitle);
    //Код ниже формирует текст для всплывающей подсказки, чтобы убрать
    //пояснения написанные в скобках.
    try{
      // The tooltip drops anything from "(" onward. Without "(", it is the full title.
      aSimple = aTitle.substring(0, aTitle.indexOf("("));
      setToolTipText(aSimple);
    }catch(StringIndexOutOfBoundsException e) {
      setToolTipText(aTitle);
    }
    setMargin(new Insets(0, 0, 0, 0));
    setHorizontalTextPosition(JToggleButton.CENTER);
    // The text is centred below the icon.
    setVerticalTextPosition(JToggleButton.BOTTOM);
  }


  /**
   * {@inheritDoc}
   */
  public void setText() {
     setText(text);
  }


  /**
   * {@inheritDoc}
   */
  public void setIcon() {
    setIcon(icon);
  }
}
