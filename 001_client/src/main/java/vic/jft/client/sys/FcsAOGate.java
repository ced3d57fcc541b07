/*
 * Common base for an object's gates. It holds the owning object and a name-keyed table that
 * subclasses fill, and subclasses also classify each name as internal or returnable.
 */
package vic.jft.client.sys;

import java.util.Hashtable;

public abstract class FcsAOGate {
  /*
   * Variable declaration area
   */
  public static final int CREATE = 0;
  public static final int OVERRIDE = 1;
  public static final int APPEND = 2;
  
  protected FcsAOBase parent = null;
  protected Hashtable nameTable = null;
  
  /*
   * Constructior declaration area
   */
  public FcsAOGate(FcsAOBase parent) {
    this.parent = parent;
    nameTable = new Hashtable();
  }
  /*
   * Method declaration area
   */
  public Hashtable listNames(){
    // Returns a shallow copy, so callers can iterate over or change the result without touching
    // the gate's own table.
    return (Hashtable)nameTable.clone();
  }
  
  public FcsAOBase getParent(){
    return parent;
  }
  
  public abstract boolean isInternal(String name);
  
  public abstract boolean isReturnable(String name);
  
}
