package vic.jplan.swing.event;

import java.util.EventListener;

/**
 * Обработчик события, генерируеться при выборе даты календаря.
 */

public interface CalendarListener extends EventListener {
  
  /**
   * Происходит когда происходит клик на кнопке календаря.
   */
  public void calendarSelected(CalendarEvent evt);
}
