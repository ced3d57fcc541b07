/*
 * Serializable snapshot of one AO: its group, name, container number, a status code from the
 * constants below and optional exception text. Public constructors set only identity fields and
 * leave the status PASSIVE, while the protected ones also set the status and error. toString joins
 * the fields with commas.
 */
package vic.jplan.sys;

import java.io.Serializable;

public class AOMAOInfo implements Serializable {
  static final long serialVersionUID = -9077822136720398718L;
  public static int PASSIVE = 0;
  public static int ACTIVE = 1;
  public static int INITIALERROR = 2;
  public static int ERROR = 3;
  private String AOName = null;
  private String AOGroup = null;
  private int ContainerNo = -1;
  protected int Status = PASSIVE;
  /**
   * Holds the result of Throwable.toString() instead of the Throwable, so only a String is
   * serialized; it stays null when no error was given.
   */
  private String exception = null;

  public AOMAOInfo() {}
  public AOMAOInfo(String AOName) {
    if (AOName == null) {
      return;
    }
    this.AOName = AOName;
  }
  public AOMAOInfo(String Grp, String AOName) {
    AOGroup = Grp;
    this.AOName = AOName;
  }

  public AOMAOInfo(int No) {
    ContainerNo = No;
  }

  public int getAOStatus() {
    return Status;
  }

  public String getAOGroup() {
    return AOGroup;
  }

  public String getAOName() {
    return AOName;
  }

  public int getContainerNo() {
    return ContainerNo;
  }

  public String toString() {
    String st;
    if (Status == PASSIVE) {
      st = "PASSIVE";
    }
    else if (Status == ACTIVE) {
      st = "ACTIVE";
    }
    else if(Status == ERROR) {
      st = "ERROR";
    }
    else {
      st = "INITIALERROR";
    }
    // Example: new AOMAOInfo("g", "a") prints "-1,g,a,PASSIVE"; any status other than 0, 1 or 3
    // prints INITIALERROR.
    return Integer.toString(ContainerNo) + "," + AOGroup +
        "," + AOName + "," + st;
  }

  protected AOMAOInfo(String Grp, int No, String Name, int s) {
    ContainerNo = No;
    AOName = Name;
    AOGroup = Grp;
    Status = s;
  }

  protected AOMAOInfo(String Grp, int No, String Name, int s, Throwable e) {
    ContainerNo = No;
    AOName = Name;
    AOGroup = Grp;
    Status = s;
    if(e != null) {
      exception = e.toString();
    }
  }

  protected void setException(Throwable e){
    if(e != null) {
      exception = e.toString();
    }
  }
  public String getException() {
    return exception;
  }
}
