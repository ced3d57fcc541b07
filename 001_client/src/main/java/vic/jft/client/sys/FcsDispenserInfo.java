/*
 * Named holder for one dispenser and its priority, which starts at 10.
 */
package vic.jft.client.sys;

import java.io.NotSerializableException;
import java.io.Serializable;

public class FcsDispenserInfo implements Serializable{
  /*
   * Variable declaration area
   */
  private String name = null;
  private FcsDispenser dispenser = null;
  private int priority = 10;
  
  /*
   * Constructior declaration area
   */
  public FcsDispenserInfo(String name){
    this.name = name;
  }
  /*
   * Method declaration area
   */
  public String getName() {
    return name;    
  }
    
  public void set(FcsDispenser dispenser)throws NotSerializableException {
    // Every FcsDispenser is already Serializable, so the only value this rejects is null, which
    // fails the instanceof test.
    if(!(dispenser instanceof Serializable)){
      throw new NotSerializableException();
    }
    this.dispenser = dispenser;
  }
  
  public FcsDispenser get() {
    return dispenser;
  }
  
  public void setPriority(int priority) {
    this.priority = priority;
  }
  
  public int getPriority() {
    return priority;
  }
  
  public String toString(){
    String buf = null;
    
    buf = "FcsDispenserInfo[";
    // Until set() has been called the dispenser is null.
    buf += "name=" + name + ",pri=" + priority + ",class=" + (dispenser == null ? null : dispenser.getClass().getName());
    
    return buf;
  }
  
}
