/*
 * Message carrying a body, extended with internal and returnable flags and an emergency marker
 * that depends on priority.
 */
package vic.jft.client.sys;

import java.io.NotSerializableException;
import java.util.Date;

import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOName;

public class FcsAOMessage extends AOMessage {

  /*
   * Variable declaration area
   */
  private boolean internal = false;
  private boolean returnable = false;
  
  /*
   * Constructior declaration area
   */
  public FcsAOMessage(Object body) throws NotSerializableException {
    super(body);
  }

  protected void setSource(String name){
    super.setSource(name);
  }
  
  protected void setSentDate(Date sentDate){
    super.setSentDate(sentDate);
  }
  
  protected void setFrom(AOName name){
    super.setFrom(name);
  }
  
  /*
   * Method declaration area
   */
  public boolean isInternal(){
    return internal;
  }
  
  public void setInternal(boolean internal){
    this.internal = internal;
  }
  
  public boolean isReturnable(){
    return returnable;
  }
  
  public void setReturnable(boolean returnable){
    this.returnable = returnable;
  }
  
  public boolean isEmergency(){
    // Any priority of 99 or more counts as emergency, so setEmergency sets exactly this threshold.
    return ( getPriority() >= 99 );
  }
  
  public void setEmergency(){
    setPriority(99);
  }
  
  public String toString(){
    String buf = null;
    
    // Appends the sender and both flags to the superclass text.
    buf = "FcsAOMessage extends " + super.toString();
    buf += "[From=" + getFrom() + "]";
    buf += "[internal=" + isInternal() + ",returnable=" + isReturnable() + "]"; 
    
    return buf;
  }
}
