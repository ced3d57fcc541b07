package vic.jplan.swing.event;

import java.util.EventListener;

/**
 * Обработчик события ChainFrame.
 */

public interface ChainFrameDisposeListener extends EventListener {
  

  /**
   * Происходит когда ChainFrame закрывается в цепочке.
   *
   * @param evt событие закрытия.
   */
  public void frameDisposed(ChainFrameDisposeEvent evt);
}
