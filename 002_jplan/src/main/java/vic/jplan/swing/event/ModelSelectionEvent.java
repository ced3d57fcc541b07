package vic.jplan.swing.event;

import java.awt.AWTEvent;
import java.util.EventObject;

/**
 * Событие на выбор компонент.
 */

public class ModelSelectionEvent extends EventObject {
  
  private AWTEvent awtEvent = null;
  
  /**
   * Конструктор. Принимает значение объекта, у которого произошо событие.
   *
   * @param object  ссылка на объект.
   * @param awtEvent исходное событие AWT.
   */
   public ModelSelectionEvent(Object object, AWTEvent awtEvent) {
     // awtEvent may be null. toString then prints "null".
     super(object);
     this.awtEvent = awtEvent;
   }

    
   /**
    * Возвращает AWTEvent.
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
     String properties= " source=" + getSource() +
                        " awtEvent= " + awtEvent + " ";

     return getClass().getName() + "[" + properties + "]";
   }
 }
