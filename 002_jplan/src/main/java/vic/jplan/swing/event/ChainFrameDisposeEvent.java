package vic.jplan.swing.event;

import java.util.EventObject;

import vic.jplan.swing.ChainFrame;

/**
 * Событие, генерирует при закрытии ChainFrame.
 */

public class ChainFrameDisposeEvent extends EventObject {

  private ChainFrame parent;
  
  
  /**
   * Конструктор.
   *
   * @param source     ссылка на сам объект.
   * @param parent ссылка на фрэйм закрытый в цепочки.
   */
  public ChainFrameDisposeEvent(Object source, ChainFrame parent) {
    // The source is the object sending the event. The parent is the frame closed in the chain, and
    // the two can differ.
    super(source);
    this.parent = parent;
  }

  
  /**
   * Возращает ссылку на ChainFrame, закрытый в цепочке.
   * 
   * @return ссылку на ChainFrame.
   */
  public ChainFrame getParent() {
    // This is unrelated to Component.getParent, since this class is an EventObject.
    return parent;
  }


  /**
   * Возвращает строку представления текущего состояния.
   *
   * @return строка представления текущего состояния.
   */
  public String toString() {
    String properties= " source=" + getSource() +
                       " parent= " + parent + " ";

    return getClass().getName() + "[" + properties + "]"; 
  }
}
