/*
 * Subclasses decide, per key, whether a message from a given object is selected.
 */
package vic.jft.client.sys;

import java.io.Serializable;

public abstract class FcsDispenser implements Serializable{
  public abstract boolean isSelected(String key,FcsAOBase ao,FcsAOMessage msg);
}
