package vic.jplan.swing.event;

import java.util.EventObject;

/**
 * Событие изменения состояния компонентов класс ToolBarPanel
 */

public class ToolBarChangeEvent extends EventObject {
  /* Графическое представление текущего компонента */
  public static final int ONLY_GRAPHIC = 1;
  /* Текстовое предствавление текущего компонента */
  public static final int ONLY_STRING = 2;
  /* Графическое и текстовое представление текущего компонента */
  public static final int GRAPHIC_STRING = 3;
  /**
   * The value is not checked against the three constants. ToolBarPanel leaves buttons unchanged
   * for any other value.
   */
  private int state;


  /**
   * Конструктор. Принимает значение объекта, у которого произошло событие.
   * @param source ссылка на объект.
   * @param state состояние.
   */
   public ToolBarChangeEvent(Object source, int state) {
     // The source is the panel whose toolBarChange was called, even when the event restyles other
     // panels.
     super(source);
     this.state = state;
   }


   /**
    * Возвращает значение состояния объектов панели.
    *
    * @return состояние.
    */
   public int getState() {
     return state;
   }


   /**
    * Возвращает строку представления текущего состояния.
    *
    * @return строка представления текущего состояния.
    */
   public String toString() {
     String properties= " source=" + getSource() +
                        " state= " + state + " ";

     return getClass().getName() + "[" + properties + "]";
   }
}
