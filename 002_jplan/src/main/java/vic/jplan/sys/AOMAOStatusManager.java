/*
 * Keeps a process-wide map from AO name to a status string and mirrors it with Java serialization
 * to AOStatusInfo.ser under AOM.RootDir whenever it changes. setStatus updates the map and
 * rewrites the file, load restores the map from an earlier run, and isActive answers from the map.
 * After destroy sets the stop flag, setStatus and load do nothing and isActive returns false. All
 * public methods synchronize on the class, so map access and file rewrites do not overlap.
 */
package vic.jplan.sys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class AOMAOStatusManager {
  /**
   * Only destroy sets this, and nothing clears it, so the manager stays disabled for the rest of
   * the process.
   */
  private static boolean stopFlag    = false;
  /**
   * Created lazily by setStatus or replaced by load; null means no status is known.
   */
  private static Hashtable status    = null;
  private static File statusFile     = new File(AOM.RootDir, "AOStatusInfo.ser");
  private static File backupFile     = new File(AOM.RootDir, "AOStatusInfo.wk");

  public synchronized static void setStatus(String aoName, String change){
    try{
      if(stopFlag){
        return;
      }
      if(status == null){
        status = new Hashtable();
      }
      // A null change removes the entry; the file is rewritten only when the map actually changed,
      // so repeating the same status does no I/O.
      if(change == null){
        if(status.containsKey(aoName)){
          status.remove(aoName);
          marshalling();
        }
      }
      else{
        String current = (String)status.get(aoName);
        if(! change.equals(current)){
          status.put(aoName, change);
          marshalling();
        }
      }
    }
    catch(Throwable th){
      AOM.trace(AOM.WARNING, th, "AOMAOStatusManager#setStatus encountered unexpected error");
    }
  }

  /**
   * Rewrites the file with a backup swap: the current file is renamed to the .wk backup, the map
   * is written, and then the backup is deleted on success or renamed back on failure. Where the
   * renames succeed, a failed write leaves the previous contents in place.
   */
  private static void marshalling(){
    boolean backuped = false;
    if(statusFile.exists()){
      // File.renameTo can fail when the target exists, so a leftover backup is removed first.
      if(backupFile.exists() && !backupFile.delete()){
        AOM.trace(AOM.WARNING, null, "AOMAOStatusManager#Delete backup file failed.");
      }
      backuped = statusFile.renameTo(backupFile);
      if (!backuped) {
        AOM.trace(AOM.WARNING, null, "AOMAOStatusManager#Backup AO_STATUS file failed.");
      }
    }
    FileOutputStream fos = null;
    ObjectOutputStream oos = null;
    boolean marshalled = true;
    try{
      fos = new FileOutputStream(statusFile);
      oos = new ObjectOutputStream(fos);
      oos.writeObject(status);
    }
    catch(Throwable th){
      marshalled = false;
      AOM.trace(AOM.WARNING, th, "AOMAOStatusManager#marshalling error");
    }finally{
      if(oos != null){
        try{oos.close();}catch(Exception xx){}
      }
      if(fos != null){
        try{fos.close();}catch(Exception xx){}
      }
    }

    if(marshalled){
      if(backuped){
        if(!backupFile.delete()){
          AOM.trace(AOM.WARNING, null, "AOMAOStatusManager#Switch file failed.");
        }
      }
    }
    else{
      // A failed write can leave a partial file, which is removed before the backup is restored.
      if(statusFile.exists()){
        if(!statusFile.delete()){
          AOM.trace(AOM.WARNING, null, "AOMAOStatusManager#Delete broken file failed.");
        }
      }
      if(backuped){
        if(!backupFile.renameTo(statusFile)){
          AOM.trace(AOM.WARNING, null, "AOMAOStatusManager#Recover AO_STATUS file failed.");
        }
      }
    }
  }

  public synchronized static void destroy(){
    try{
      AOM.trace(AOM.INFO, null, "AOMAOStatusManager#destroy AO_STATUS file.");
      stopFlag = true;
      if(!statusFile.exists()){
        return;
      }
      statusFile.delete();
      status.clear();
      status = null;
    }
    catch(Throwable th){
      AOM.trace(AOM.WARNING, th, "AOMAOStatusManager#destroy encountered unexpected error");
    }
  }

  @SuppressWarnings("unchecked")
  public synchronized static void load(){
    try{
      AOM.trace(AOM.INFO, null, "AOMAOStatusManager#load AO_STATUS file.");
      // After destroy, or when no earlier run left a file, the in-memory map is left unchanged.
      if(stopFlag || !statusFile.exists()){
        AOM.trace(AOM.INFO, null, "AOMAOStatusManager#previous status is clear(" + stopFlag + ")");
        return;
      }
      FileInputStream fis = null;
      ObjectInputStream ois = null;
      try{
        fis = new FileInputStream(statusFile);
        ois = new ObjectInputStream(fis);
        status = (Hashtable) ois.readObject();
      }
      catch(Exception ex){
        AOM.trace(AOM.INFO, ex, "AOMAOStatusManager#load error");
        // An unreadable file is deleted so the next load does not fail on it again.
        statusFile.delete();
      }finally{
        if(ois != null){
          try{ois.close();}catch(Exception xx){}
        }
        if(fis != null){
          try{fis.close();}catch(Exception xx){}
        }
      }

      if(status != null){
        for(Enumeration e = status.keys(); e.hasMoreElements(); ){
          String key = (String)e.nextElement();
          AOM.trace(AOM.INFO, null, "AOMAOStatusManager#  " + key + "=" + status.get(key));
        }
      }
    }
    catch(Throwable th){
      AOM.trace(AOM.WARNING, th, "AOMAOStatusManager#load encountered unexpected error");
    }
  }

  public synchronized static boolean isActive(String aoName){
    try{
      if(stopFlag || status == null){
        return false;
      }
      String current = (String)status.get(aoName);
      if(current == null){
        return false;
      }
      // Only the exact string ACTIVE counts; an unknown name or any other value gives false.
      return "ACTIVE".equals(current);
    }
    catch(Throwable th){
      AOM.trace(AOM.WARNING, th, "AOMAOStatusManager#isActive encountered unexpected error");
      return false;
    }
  }
}
