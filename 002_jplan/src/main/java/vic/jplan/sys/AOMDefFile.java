/*
 * Loads a system definition file through AOMSystemProperty, lets callers edit its system and AO
 * entries in memory, and writes it back with save. The system entries are cached in sysPs and
 * sysCount, which setSYSProperty refreshes after each change. aoPs and aoCount are set only by
 * load, so addAO and removeAO do not update them.
 */
package vic.jplan.sys;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * System define file class
 */
public class AOMDefFile
{
  private AOMSystemProperty systemProperty = null;
  private SYSProperty sysProperty = null;

  private AOMProperty sysPs[] = null;
  private int sysCount = 0;

  private AOProperty aoPs[] = null;
  private int aoCount = 0;

  private File  file      = null;

  public AOMDefFile(String dir, String filename)
    throws Exception
  {
    file = new File(dir, filename);
    load();
  }

  public AOMDefFile(String filename)
    throws Exception
  {
    file = new File(filename);
    load();
  }

  /**
   * load properties file
   */
  public void load()
    throws Exception
  {
    System.out.println("  Loading " + file.getPath() + "...");
    // The SYS section obtained here is the object that later edits change and that save writes.
    systemProperty = new AOMSystemProperty(file.getPath());
    sysProperty    = systemProperty.getSYSProperty();
    loadAOP();
    loadSYS();
  }

  private void loadAOP()
  {
    aoPs = sysProperty.getAOProperties();
    if(aoPs != null) aoCount = aoPs.length;
  }

  private void loadSYS()
  {
    sysPs = sysProperty.getAOMProperties();
    if(sysPs != null) sysCount = sysPs.length;
  }

  public void setSYSProperty(int type, String key, String value)
    throws Exception
  {
    // The list is rebuilt in its original order, and every entry with that name gets the new
    // value. With no match, a new property of the given type is appended, and the cache is
    // reloaded at the end.
    sysProperty.removeAllAOMProperty();
    boolean updated = false;
    for(int i=0;i<sysCount;i++) {
      if(key.equals(sysPs[i].getPropertyName())) {
        sysPs[i].setProperty(value);
        sysProperty.addAOMProperty(sysPs[i]);
        updated = true;
      } else {
        sysProperty.addAOMProperty(sysPs[i]);
      }
    }
    if(!updated) {
      AOMProperty newProp = new AOMProperty(key, type);
      newProp.setProperty(value);
      sysProperty.addAOMProperty(newProp);
    }
    loadSYS();
  }

  public AOMProperty getSYSProperty(String key)
  {
    // Searches the cached array and returns the first entry with that name, or null.
    for(int i=0;i<sysCount;i++) {
      if(key.equals(sysPs[i].getPropertyName())) {
        return sysPs[i];
      }
    }
    return null;
  }

  public void setDomainName(String name)
  {
    try {
      // Errors are swallowed, so a failed update gives the caller no sign.
      setSYSProperty(AOMProperty.String, "AOMDomainName", name);
    } catch(Exception e) { }
  }

  public void setAOMName(String name)
  {
    try {
      setSYSProperty(AOMProperty.String, "AOMName", name);
    } catch(Exception e) { }
  }

  public void addAO(AOProperty prop)
  {
    sysProperty.addAOProperty(prop);
  }

  public AOProperty getAO(String aoname)
  {
    return sysProperty.getAOProperty(aoname);
  }

  public void removeAO(String aoname)
  {
    AOProperty prop = getAO(aoname);
    if(prop == null) return;
    removeAO(prop);
  }

  public void removeAO(AOProperty prop)
  {
    sysProperty.removeAOProperty(prop);
  }

  /**
   * save properties file
   */
  public void save()
    throws Exception
  {
    FileOutputStream fos = null;
    PrintWriter pw = null;
    try {
      fos = new FileOutputStream(file);
      pw  = new PrintWriter(fos);
      sysProperty.write(pw);
    } catch(Exception ex) {
      // The caller still gets the exception once finally has closed the writer and stream. Opening
      // the stream truncates the file before anything is written.
      throw ex;
    } finally {
      if(pw  != null) try { pw.close(); } catch(Exception e) { }
      if(fos != null) try { fos.close(); } catch(Exception e) { }
    }
  }

  public void save(String filepath)
    throws Exception
  {
    // The new path also becomes the target of later save, delete, canWrite and setReadOnly calls.
    file = new File(filepath);
    save();
  }

  public void save(String dir, String filename)
    throws Exception
  {
    file = new File(dir, filename);
    save();
  }

  public void delete()
  {
    file.delete();
  }

  public boolean canWrite()
  {
    return file.canWrite();
  }

  public void setReadOnly()
  {
    file.setReadOnly();
  }
}
