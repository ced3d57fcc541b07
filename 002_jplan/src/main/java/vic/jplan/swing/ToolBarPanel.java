package vic.jplan.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.event.EventListenerList;

import vic.jplan.swing.event.ToolBarChangeEvent;
import vic.jplan.swing.event.ToolBarChangeListener;

/**
 * Панель содержит обычный JToolBar и свой JToolButton который реализует интерфейс
 * ToolBarChange, вызывая методы которого он ожидает на изменение в панели.
 * Типов для отображения ToolButton, три.
 */

public class ToolBarPanel extends JPanel 
                          implements ToolBarChangeListener { 
  /**
   * The listener list and state are static, so they are shared by every ToolBarPanel. A view
   * change fired from one panel restyles all registered panels, and new buttons in any panel take
   * the shared state.
   */
  private static EventListenerList toolBarListenerList = new EventListenerList();
  private JToolBar toolBar;                          
  //Тип отображения JToolButton. По умолчанию тип (состояние) - 3.
  private static int state = ToolBarChangeEvent.GRAPHIC_STRING;


  /**
   * Конструктор. Добавляет JToolBar в это JPanel
   */
  public ToolBarPanel() {
    setLayout(new BorderLayout());
    toolBar = new JToolBar();
    //ToolBar не подвижный. Как был закреплен так и остается.
    toolBar.setFloatable(false);
    add(toolBar, BorderLayout.CENTER);
    
  }
  
  
  /**
   * Возвращает компонент JToolBar
   * @return JToolBar
   */
  public JToolBar getToolBar() {
    return toolBar;
  }


  /**
   * Добавляет в панель компонент.
   * @param comp - компонент.
   */
  public void addComponent(Component comp) {
    toolBar.add(comp);
  }
  
  
  /**
   * Добавить к панели ToolBarPanel кнопку JToolButton() содержащую 
   * только текст.
   * @param text текст.
   */
  public void addToolButton(String text) {
    addToolButton(null, text);
  }
  
  
  /**
   * Добавить к панели ToolBarPanel кнопку JToolButton() содержащую
   * текст и иконку.
   * @param icon иконка.
   * @param text текст.
   */
  public void addToolButton(ImageIcon icon, String text) {
    ToolButton btn = new ToolButton(icon, text);
    // A new button takes the current shared view state, so it matches buttons added earlier.
    setToolButton(btn, state);
    // The button's action is passed on to this panel's ActionListeners. The event source stays the
    // button.
    btn.addActionListener(new ButtonActionListenerAdapter());
    toolBar.add(btn);
  }
  
  
  /**
   * Аналог, но с отдельным заданием надписи на кнопке.
   * @param icon иконка.
   * @param text текст.
   * @param label надпись на кнопке.
   */
  public void addToolButton(ImageIcon icon, String text, String label) {
    ToolButton btn = new ToolButton(icon, text, label);
    setToolButton(btn, state);
    btn.addActionListener(new ButtonActionListenerAdapter());
    toolBar.add(btn);
  }
  
  
  /**
   * Добавить разделитель.
   */
  public void addSeparator() {
    toolBar.addSeparator();
  }  

  
  /**
   * Добавление к панели ToolBarPanel обработчика событий состояния
   * вида JLabel, которые находятся на панели инструментов и производят
   * смену вида.
   */
  public void addToolBarChangeListenerList() {
    // Until this is called, view changes do not restyle this panel. Once added, the panel stays
    // referenced by the static list until it is removed.
    addToolBarChangeListener(this);
  }
  
  
  /**
   * Удаляет эту панель из обработчиков смены вида.
   */
  public void removeToolBarChangeListenerList() {
    removeToolBarChangeListener(this);
  }    

  
  /**
   * Устанавливает состояние для компонента JToolButton 
   * содержащегося на панели ToolBarPanel соответсвующим
   * установленной команды и устанавливает состояние 
   * {@link vic.jplan.swing.ComponentEnabled#setCompEnabled}.
   * @param command значение поля ActionCommand.
   * @param enabled значение устанавливаемого состояния.
   */
  public void setToolButtonEnabled(String command, boolean enabled) {
    // Buttons are matched by action command, which is the full title including any part in
    // parentheses. If nothing matches, nothing happens.
    ToolButton btn = searchToolButton(command);
    if(btn != null) ComponentEnabled.setCompEnabled(btn, enabled);
  }
  
  
  /**
   * Изменяет состояние для нужной кнопки JToolButton.
   * @param command значение поля ActionCommand.
   */
  public void changeToolButtonEnabled(String command) {
    ToolButton btn = searchToolButton(command);
    if(btn != null) ComponentEnabled.changeCompEnabled(btn);
  } 

  
  /**
   * Производит поиск компонента и возвращает состояние найденного
   * компонента {@link ComponentEnabled#isCompEnabled}.
   * @param command значение поля ActionCommand.
   */
  public boolean isToolButtonEnabled(String command) {
    ToolButton btn = searchToolButton(command);
    if(btn != null) return ComponentEnabled.isCompEnabled(btn);
    // An unknown command reports false, the same as a disabled button.
    return false;
  }

  
  /**
   * Производит поиск компонента JToolButton. 
   */
  private ToolButton  searchToolButton(String actionCommand) {
    Object obj;
    // JToolBar.getComponentAtIndex returns null past the last index, which ends the loop.
    // Separators and other components are skipped. The first match wins.
    for(int i=0; (obj = toolBar.getComponentAtIndex(i)) != null; ++i) {
      if(obj instanceof ToolButton) {
        if(((ToolButton)obj).getActionCommand().equals(actionCommand))
          return (ToolButton)obj;
      }
    }
    return null;
  }
  
  
  /**
   * Добавить наблюдатель.
   */
  private void addToolBarChangeListener(ToolBarChangeListener listener) {
     toolBarListenerList.add(ToolBarChangeListener.class, listener);
   }

   
  /**
   * Удалить наблюдатель.
   */
  private void removeToolBarChangeListener(ToolBarChangeListener listener) {
    toolBarListenerList.remove(ToolBarChangeListener.class, listener);
  }

  
   /**
    * Метод производит смену состояния зависимых компонентов.
    * @param state состояние.
    */
   public void toolBarChange(int state) {
     // The order matters. Listeners compare the static state with the event's state, so it must
     // still hold the old value while firing. If it were assigned first, every panel would return
     // early and no button would change.
     fireToolBarChanged(new ToolBarChangeEvent(this, state));
     ToolBarPanel.state = state;
   }

   /**
    * Процесс обработки смены состояния компонентов. Приэтом, все
    * наблюдатели смены состояния получают этот объект и обарабатывают по
    * своему.
    */
   private void fireToolBarChanged(ToolBarChangeEvent event) {
     Object[] listenerList = toolBarListenerList.getListenerList();
     // The array holds (class, listener) pairs, walked backwards, so the last listener added is
     // notified first.
     for (int i=listenerList.length-2; i>=0; i-= 2) {
       if (listenerList[i] == ToolBarChangeListener.class) {
         ((ToolBarChangeListener)listenerList[i+1]).toolBarChanged(event);
       }
     }
   }
   
   
   /**
    * Зависимый процесс обработки смены состояния компонентов.
    * @param event объект является причиной смены состояния.
    */
   public void toolBarChanged(ToolBarChangeEvent event) {
     // Requesting the current view again does nothing.
     if(state == event.getState()) return;
     Object obj;
     for(int i=0; (obj = toolBar.getComponentAtIndex(i)) != null; ++i) {
       // Any ToolBarChange is restyled, including ToolToggleButtons added through addComponent.
       if(obj instanceof ToolBarChange) {
         setToolButton(((ToolBarChange)obj), event.getState());
       }
     }
   }
   
   
   /**
    * Вызов метода интерфейска, для установки иконки или текста
    * "ToolButton JToolButton" либо того и другого.
    * @param btn интерфейс.
    * @param indexToolChange состояние.
    */
   private void setToolButton(ToolBarChange  btn, int indexToolChange) {
     // A value other than the three constants leaves the button unchanged. A cleared icon or text
     // is restored later from the button's stored copy.
     if(indexToolChange == ToolBarChangeEvent.ONLY_GRAPHIC) {
       btn.setIcon();
       btn.setText(null);
     } else if(indexToolChange == ToolBarChangeEvent.ONLY_STRING) {
       btn.setIcon(null);
       btn.setText();
     } else if(indexToolChange == ToolBarChangeEvent.GRAPHIC_STRING) {
       btn.setIcon();
       btn.setText();
     }
   }
   
   
   /**
    * Возвращает текущее состояние.
    */
   public int getState() {
     return state;
   }
    

  //------------------------------------------------------------------------
  //ActionListener - действие
  class ButtonActionListenerAdapter implements ActionListener {
    public void actionPerformed(ActionEvent evt) {
      fireActionPerformed(evt);
    }
  }


  /**
   * This is the inherited JComponent listener list for this panel only. It is separate from the
   * static view-change list.
   */
  public void addActionListener(ActionListener listener) {
    listenerList.add(ActionListener.class, listener);
  }


  public void removeActionListener(ActionListener listener) {
    listenerList.remove(ActionListener.class, listener);
  }


  protected void fireActionPerformed(ActionEvent evt) {
    Object[] listener = listenerList.getListenerList();
    
    for (int i=listener.length-2; i>=0; i-=2) {
      if (listener[i]==ActionListener.class) {
        ((ActionListener) listener[i+1]).actionPerformed(evt);
      }
    }
  }
}
