package vic.jplan.swing;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Класс реализует смену вида своего компонента. ToolButton
 * JToolButton имеет три вида: графический, текстовый и
 * графический+текст.
 */

public class ToolButton extends JButton 
                        implements ToolBarChange {
  private String text;
  private Icon icon;

  /**
   * Конструктор. ActionCommand - текст подсказки.
   * @param icon изображение.
   * @param title текст.
   */
  public ToolButton(Icon icon, String title) {
    //Код ниже определяет где находится текст поясняющий  
    //функцию кнопки, если нет то вернется <title>
    try {
      // With no "(", indexOf gives -1 and substring throws, so the whole title becomes the label.
      // For example, "Open(Ctrl+O)" gives the label "Open". A null title is not caught.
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
  public ToolButton(Icon icon, String title, String simple) {
    setIconText(icon, title, simple);
  }

  /**
   * Установка свойств JToolButton.
   */
  private void setIconText(Icon anIcon, String aTitle, String aSimple) {
    // These stored values are what setText() and setIcon() restore after a view change has cleared
    // them.
    text = aSimple;
    icon = anIcon;
    setText(aSimple);
    setIcon(anIcon);
    // The full title is the action command that ToolBarPanel looks buttons up by.
    setActionCommand(aTitle);
    //Код ниже формирует текст для всплывающей подсказки, чтобы убрать
    //пояснения написанные в скобках.
    try{
      // The tooltip follows the same rule: the text before "(", or the whole title when there is
      // none.
      aSimple = aTitle.substring(0, aTitle.indexOf("("));
      setToolTipText(aSimple);
    }catch(StringIndexOutOfBoundsException e) {
      setToolTipText(aTitle);
    }
    setMargin(new Insets(0, 0, 0, 0));
    // The text is centred under the icon.
    setHorizontalTextPosition(JButton.CENTER);
    setVerticalTextPosition(JButton.BOTTOM);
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
