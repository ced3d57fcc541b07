package vic.jplan.swing.event;

import java.util.EventListener;

/**
 * Обработчик события ToolBarChangeEvent.
 */

public interface ToolBarChangeListener extends EventListener {

  /**
   * Обработчик для изменения состояния компонентов класса.
   * @param evt событие смены состояния.
   */
  public void toolBarChanged(ToolBarChangeEvent evt);
}
