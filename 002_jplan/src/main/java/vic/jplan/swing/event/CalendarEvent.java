package vic.jplan.swing.event;

import java.awt.AWTEvent;
import java.util.EventObject;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * Событие на выбор даты календаря. 
 */

public class CalendarEvent extends EventObject {
  //ссылка на компонент, к которому относится это событие
  private JComponent component;
  private AWTEvent awtEvent;
  private String date;
  private String command;
  private boolean status;
  
  /**
   * Конструктор.
   * @param component компонент календаря.
   * @param awtEvent событие AWT, источник которого становится источником этого события.
   * @param date выбранная дата.
   */
  public CalendarEvent(JComponent component, AWTEvent awtEvent, String date) {
    // The source is the AWT event's source, not the calendar component, so awtEvent must not be
    // null.
    super(awtEvent.getSource());
    // The calendar component is kept separately, because the source is the button that was
    // pressed.
    this.component = component;
    this.awtEvent = awtEvent;
    this.date = date;
  }
  
  
  /**
   * Возвращает ссылку на кнопку.
   *
   * @return кнопка из которой взведено событие.
   */
  public AbstractButton getButton() {
    // Here and in getActionCommand, isSelected and toString, the AWT event's source must be an
    // AbstractButton, or a ClassCastException is thrown.
    return (AbstractButton)getSource();
  }


  /**
   * Возвращает ссылку на компонент.
   *
   * @return компонент.
   */
  public JComponent getComponent() {
    return component;
  }
    

  /**
   * Возвращает выбранную дату.
   * @return строка даты.
   */
  public String getDate() {
    return date;
  }
  
  
  /**
   * Возвращает значение поля ActionCommand.
   * @return значение поля ActionCommand.
   */
  public String getActionCommand() {
    return ((AbstractButton)getSource()).getActionCommand();
  }
  
  
  /**
   * Возвращает состояние кнопки выбора.
   * @return состояние кнопки выбора.
   */
  public boolean isSelected() {
    return ((AbstractButton)getSource()).isSelected();
  }

     
  /**
   * Возвращает первоначально отправленное событие AWT.
   *
   * @return AWTEvent.
   */
  public AWTEvent getAwtEvent() {
    return awtEvent;
  }

  
  /**
   * Возвращает строку представления текущего состояния.
   *
   * @return строка представления текущего состояния.
   */
  public String toString() {
    // This goes through getButton, so it has the same AbstractButton requirement.
    String properties= " Button= " + getButton().toString() +
                       " Component= " + component +
                       " Date= " + date +
                       " ActionCommand= " + getActionCommand() +
                       " Button Selected= " + isSelected();

    return getClass().getName() + "[" + properties + "]";
  }
}
