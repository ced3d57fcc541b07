package vic.jplan.swing.event;

import java.util.EventListener;

/**
 * Обработчик события ModelSelectionEvent.
 */

public interface ModelSelectionListener extends EventListener {
  

  /**
   * Происходит когда происходит событие выбора.
   */
  public void modelSelected(ModelSelectionEvent evt);
}
