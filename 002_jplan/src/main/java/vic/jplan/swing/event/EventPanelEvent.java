package vic.jplan.swing.event;

import java.awt.AWTEvent;
import java.util.EventObject;

/**
 * Общее событие, которое определяется панелью {@link vic.jplan.swing}.
 */

public class EventPanelEvent extends EventObject {
  //идентификатор зависимой панели
  protected String panelHundle;
  //AWTEvent событие которое послужело посылке EventPanelEvent
  protected AWTEvent awtEvent = null;
  /**
   * awtEvent and object stay null unless the matching constructor sets them. No constructor sets
   * both.
   */
  protected Object object = null;

  /**
   * Конструктор события.
   * @param evt источник события.
   * @param handle зависимая панель.
   */
  public EventPanelEvent(Object evt, String handle) {
    super(evt);
    this.panelHundle = handle;
  }

  /**
   * Конструктор события.
   * @param evt источник события.
   * @param handle зависимая панель.
   * @param awtEvent AWTEvent с которого послыело EventPanelEvent.
   */
  public EventPanelEvent(Object evt, String handle, AWTEvent awtEvent) {
    // Delegating ensures the handle is set before the AWT event is stored.
    this(evt, handle);
    this.awtEvent = awtEvent;
  }

  
  /**
   * Конструктор события.
   * @param evt источник события.
   * @param handle зависимая панель.
   * @param object передаваемый объект.
   */
  public EventPanelEvent(Object evt, String handle, Object object) {
    // The overload is picked by static type. An AWTEvent declared as Object lands here in object,
    // while a null literal picks the AWTEvent constructor.
    this(evt, handle);
    this.object = object;
  }


  /**
   * Возвращает идентификатор зависимой панели.
   *
   * @return идентификатор панели.
   */
  public String getPanelHundle() {
    return panelHundle;
  }


  /**
   * Возвращает событие AWT, с которого послано это событие.
   *
   * @return событие AWT.
   */
  public AWTEvent getAWTEvent() {
    return awtEvent;
  }


  /**
   * Возвращает присоединенный к событию объект.
   *
   * @return прикрепленный к событию объект.
   */
  public Object getObject() {
    return object;
  }
}
