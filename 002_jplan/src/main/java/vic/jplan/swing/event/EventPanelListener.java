package vic.jplan.swing.event;

import java.util.EventListener;

/**
 * Стандартное событие для всех Panels, входящих в пакет.
 */

public interface EventPanelListener extends EventListener {
  
  /**
   * Происходит когда один из панелей пакета {@link java.awt.Panel} шлет событие.
   *
   * @param evt ссылка на объект который определил событие.
   */
   public void panelEventOccurred(EventPanelEvent evt);
}
