/*
 * Reads property-style text into a string Hashtable, resolving ${name} references against earlier
 * keys and system properties. Loading a File first swaps in a readable locale-specific variant and
 * re-reads it if it declares a different encoding key. It then records the file's directory as
 * basedir and expands each load.NAME key. The named file becomes a child AppProperties whose
 * ${...} references are filled from load.NAME.* parameters and whose keys may get a keyPrefix; its
 * entries and file records are then merged here. Every stream load replaces the whole table rather
 * than merging into it.
 */
package vic.jplan.protect;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

public class AppProperties {

  /**
   * Time in milliseconds of the last completed stream load; zero until then.
   */
  private long loadTimestamp;
  /**
   * Every value is a String; setProperty turns null into "" because Hashtable rejects null values.
   */
  private Hashtable p = new Hashtable();
  /**
   * Directory against which relative sub-file paths from load.NAME keys are resolved; the working
   * directory until a File is loaded.
   */
  private String basedir;
  private PropertyFile propertyfile;
  /**
   * Keyed by absolute path, so a file reached twice is recorded once.
   */
  private Hashtable subfilelist = new Hashtable();

  public AppProperties() {
    super();
    basedir = new File(".").getAbsolutePath();
  }

  public long getLoadTimestamp() {
    return this.loadTimestamp;
  }

  public boolean isReloaded(long t) {
    // True only for a load strictly later than t; an equal timestamp counts as not reloaded.
    return loadTimestamp > t ? true : false;
  }

  public String getProperty(String key) {
    return (String) p.get(key);
  }

  public String getProperty(String key, String def) {
    String v = (String) p.get(key);
    if (v == null) {
      return def;
    } else {
      return v;
    }
  }

  /**
   *  提供string to int的转换, 如果key不存在或值为空, 返回0
   *
   *@param  key  keyname for proparty
   *@return      int value
   *@throws  NumberFormatException
   */
  public int getIntValue(String key) throws NumberFormatException {
    String v = getProperty(key);
    if (v == null || v.length() == 0) {
      return 0;
    }
    return Integer.parseInt(v);
  }

  public int getIntValue(String key, int def) {
    String v = getProperty(key);
    if (v == null || v.length() == 0) {
      return def;
    }
    // A value that does not parse, such as "12a", yields def instead of throwing.
    try {
      return Integer.parseInt(v);
    } catch (Exception e) {
      return def;
    }
  }

  /**
   *  提供string to float的转换, 如果key不存在或值为空, 返回0
   *
   *@param  key  keyname for proparty
   *@return      float value
   *@throws  NumberFormatException
   */
  public float getFloatValue(String key) throws NumberFormatException {
    String v = getProperty(key);
    if (v == null || v.length() == 0) {
      return 0;
    }
    return Float.parseFloat(v);
  }

  public float getFloatValue(String key, float def) {
    String v = getProperty(key);
    if (v == null || v.length() == 0) {
      return def;
    }
    try {
      return Float.parseFloat(v);
    } catch (Exception e) {
      return def;
    }
  }

  /**
   *  提供string to boolean的转换, 如果值不是true或key不存在, 返回false
   *
   *@param  key  keyname for proparty
   *@return      boolean value
   */
  public boolean getBooleanValue(String key) {
    String v = getProperty(key);
    if (v == null || v.length() == 0) {
      return false;
    }
    // Boolean.valueOf is true only for "true" in any letter case, so "yes" or "1" give false.
    return Boolean.valueOf(v).booleanValue();
  }

  public boolean getBooleanValue(String key, boolean def) {
    String v = getProperty(key);
    if (v == null || v.length() == 0) {
      return def;
    }
    // The default applies only to a missing or empty value; a present value like "yes" gives false
    // even when def is true.
    return Boolean.valueOf(v).booleanValue();
  }

  public String getJavaEncode(InputStream in) throws IOException {
    // Replaces all current properties with the stream read in the platform default charset; the
    // encoding key is returned only if the JVM accepts it as a charset name, and a missing or
    // unknown one gives null.
    load(in);
    String encx = getProperty("encoding");
    boolean encIsOk = true;
    if (encx != null) {
      try {
        "aaa".getBytes(encx);
      } catch (Exception ex) {
        encIsOk = false;
      }
    }
    return encIsOk ? encx : null;
  }

  public void load(File f) throws IOException {
    this.load(f, null);
  }

  public void load(File fx, String enc) throws IOException {

    File f = getLocaleFile(fx);

    FileInputStream fin = null;
    try {
      fin = new FileInputStream(f);
      this.load(fin, enc);
      String encx = getProperty("encoding");
      // When the file names another charset in its encoding key, it is opened again and read with
      // that charset, and the second pass replaces the first entirely. With enc null and
      // encoding=UTF-8 in the file, the second read uses UTF-8; an encoding equal to enc, or one
      // the JVM rejects, means no second read.
      if (encx != null && !encx.equals(enc == null ? "" : enc)) {
        boolean encIsOk = true;
        try {
          "aaa".getBytes(encx);
        } catch (Exception ex) {
          encIsOk = false;
        }
        if (encIsOk) {
          try {
            fin.close();
          } catch (Exception ex1) {
          }
          fin = new FileInputStream(f);
          this.load(fin, encx);
        }
      }
      // Reached only after a successful read, so relative load.NAME paths resolve from the
      // directory of the file actually read, possibly the locale variant.
      this.basedir = getParentFile(f).getAbsolutePath();
      propertyfile = new PropertyFile(f);
    } catch (IOException e) {
      throw e;
    } finally {
      if (fin != null) {
        try {
          fin.close();
        } catch (Exception ex1) {
        }
      }
    }

    String[] fileNameKeys = this.getPrefixList("load", false);
    for (int i = 0; i < fileNameKeys.length; i++) {

      // Parameter names lose the "load.NAME." prefix, so load.db.host becomes host, and each
      // parameter is removed from this object.
      String params[] = this.getPrefixList(fileNameKeys[i], true);
      Hashtable subProp = new Hashtable();
      for (int j = 0; j < params.length; j++) {
        subProp.put(params[j].substring(fileNameKeys[i].length() + 1), getProperty(params[j]));
        removeProperty(params[j]);
      }

      // keyPrefix is taken out of the parameters so it only renames keys and is not offered as a
      // substitution value.
      String keyPrefix = (String) subProp.get("keyPrefix");
      if (keyPrefix != null) {
        subProp.remove("keyPrefix");
      }

      // A sub file that cannot be read yields null and is skipped without error; one that loads
      // has already run its own load.NAME expansion.
      AppProperties subApp = this.getSubAppProperties(fileNameKeys[i]);
      if (subApp != null) {
        subApp.replaceAllProperty(subProp);
        if (keyPrefix != null && keyPrefix.length() != 0) {
          subApp.replaceAllKey(keyPrefix);
        }
        this.add(subApp);
      }

      this.removeProperty(fileNameKeys[i]);

    }

  }

  private File getParentFile(File f) {

    // Falls back to the file itself when its path has no parent part.
    if (f.getParentFile() == null) {
      return f;
    }

    return f.getParentFile();
  }

  private void load(InputStream inS) throws IOException {
    load(inS, null);
  }

  /**
   *  从输入流读入配置文件
   *
   *@param  inS        输入流
   *@param  enc        字符编码
   *@throws  IOException
   */
  public void load(InputStream inS, String enc) throws IOException {

    Hashtable x = new Hashtable();

    BufferedReader in = null;
    // An empty, null or unsupported charset name falls back to the platform default.
    if (enc == null || enc.equals("")) {
      in = new BufferedReader(new InputStreamReader(inS));
    } else {
      try {
        in = new BufferedReader(new InputStreamReader(inS, enc));
      } catch (UnsupportedEncodingException uex) {
        in = new BufferedReader(new InputStreamReader(inS));
      }
    }

    String line = null, pString = "";

    while (true) {
      line = in.readLine();
      if (line == null) {
        break;
      }
      line = line.trim();
      // Only a leading # marks a comment, checked after trimming; such lines are skipped even in
      // the middle of a continued entry.
      if (line.indexOf("#") == 0) {
        continue;
      }
      // A trailing backslash joins the next line; since every line is trimmed first, "a=x \"
      // followed by "  y" yields a=x y.
      if (line.lastIndexOf('\\') >= 0 && line.lastIndexOf('\\') == line.length() - 1) {
        pString = pString + line.substring(0, line.length() - 1);
      } else {
        if (!pString.equals("")) {
          pString = pString + line;
        } else {
          pString = line;
        }
        int pos = pString.indexOf("=");
        if (pos == -1) {
          pos = pString.indexOf(":");
        }
        if (pos == -1 || pos == 0) {
          pString = "";
          continue;
        }
        String k = pString.substring(0, pos);
        k = k.trim();
        String v = pString.substring(pos + 1);
        // References resolve only against keys earlier in the same stream, then system properties:
        // home=/opt followed by bin=${home}/bin gives /opt/bin, but the reverse order leaves
        // ${home} literal. A repeated key keeps its last value.
        v = replaceProperty(v.trim(), x);
        x.put(k, v);
        pString = "";
      }
    }
    // Discards entries from earlier loads and setProperty calls.
    p = x;
    loadTimestamp = System.currentTimeMillis();
  }

  /**
   *  返回配置文件中的所有key变量, 用来逐个读取配置文件中的项.
   *
   *@return    key的枚举
   */
  public Enumeration propertyNames() {
    return p.keys();
  }

  /**
   *  返回配置文件中的所有key的string array.
   *
   *@return    key的 string array
   */
  public String[] keys() {
    // Order follows Hashtable enumeration and is unspecified.
    String[] kl = new String[p.size()];
    Enumeration e = p.keys();
    int i = 0;
    while (e.hasMoreElements()) {
      kl[i] = (String) e.nextElement();
      i++;
    }
    return kl;
  }

  /**
   *  增加新的Key/Value键值对, 新的元素将被放入AppProperties哈希表中.
   *
   *@param  key    新的key
   *@param  value  新的value.
   *@return        该函数返回原来的值
   */
  public Object setProperty(String key, String value) {
    return p.put(key, value == null ? "" : value);
  }

  public Object setProperty(String key, Object value) {
    return p.put(key, value == null ? "" : value.toString());
  }

  /**
   *  将AppProperties配置对象导出到一个输出流
   *
   *@param  out        要输出的流
   *@param  header     在文件头部要填写的字符串
   *@throws  IOException
   */
  public void store(OutputStream out, String header) throws IOException {
    // Removes encoding from this object for good, not just from the output; entries are written in
    // unspecified order, and closing the PrintWriter also closes out.
    this.removeProperty("encoding");
    PrintWriter po = new PrintWriter(out);
    po.println(header);
    Enumeration e = p.keys();
    String key = null;
    while (e.hasMoreElements()) {
      key = (String) e.nextElement();
      po.println(key + "=" + this.getProperty(key));
    }
    po.close();
  }

  public void toXML(PrintWriter po) {
    Enumeration e = p.keys();
    String key = null;
    while (e.hasMoreElements()) {
      key = (String) e.nextElement();
      // Only the value is escaped; the key is used as the element name as it stands.
      po.println("<" + key + ">" + escapeXml(this.getProperty(key)) + "</" + key + ">");
    }
  }

  private static String escapeXml(String s) {
    if (s == null) {
      return s;
    }
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '&') {
        sb.append("&amp;");
      } else if (c == '<') {
        sb.append("&lt;");
      } else if (c == '>') {
        sb.append("&gt;");
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  public void toMap(java.util.Map h) {
    Enumeration e = p.keys();
    String key = null;
    while (e.hasMoreElements()) {
      key = (String) e.nextElement();
      // Entries of h with the same keys are overwritten.
      h.put(key, this.getProperty(key));
    }
  }

  /**
   *  删除所有已知的Key/Value
   */
  public void clear() {
    p.clear();
  }

  /**
   *  删除指定的Key/Value
   */
  public void removeProperty(String key) {
    p.remove(key);
  }

  /**
   *  增加另一个 AppProperties 对象的所有项
   *
   *@param  ap AppProperties 实例对象
   */
  public void add(AppProperties ap) {
    Enumeration e = ap.propertyNames();
    String key = null;
    while (e.hasMoreElements()) {
      key = (String) e.nextElement();
      // Entries of ap overwrite equal keys here; ap's own file and its recorded sub files are then
      // added under their absolute paths.
      this.setProperty(key, ap.getProperty(key));
    }

    PropertyFile pFile = ap.getPropertyFile();

    if (pFile != null) {
      subfilelist.put(pFile.getPropertyFile().getAbsolutePath(), pFile);
    }

    PropertyFile[] subFiles = ap.getSubPropertyFiles();
    for (int i = 0; i < subFiles.length; i++) {
      subfilelist.put(subFiles[i].getPropertyFile().getAbsolutePath(), subFiles[i]);
    }
  }

  /**
   *  返回一个配置文件中root下的所有sub节点
   *
   *@param  rkey 参照key  (例如: rkey="tables",配置文件的内容为:
   *       tables.contact=contact, <br>
   *       tables.seller=seller, <br>
   *       tables.contact.test=contact_test)<br>
   *              则结果为: tables.contact, <br>
   *       tables.seller
   *@return     key的string array
   */
  public String[] getSubList(String rkey) {
    Hashtable ht = new Hashtable();
    String xkey = rkey + ".";
    Enumeration e = p.keys();
    String key = null;
    int pos = 0, epos = 0;
    // The rkey itself never matches because the trailing dot is required; deeper keys are cut to
    // their first level and duplicates collapse.
    while (e.hasMoreElements()) {
      key = (String) e.nextElement();
      pos = key.indexOf(xkey);
      if (pos == 0) { // 前导位
        epos = key.indexOf(".", xkey.length());
        if (epos != -1) {
          ht.put(key.substring(0, epos), "");
        } else {
          ht.put(key, "");
        }
      }
    }
    e = ht.keys();
    String[] r = new String[ht.size()];
    int i = 0;
    while (e.hasMoreElements()) {
      r[i] = (String) e.nextElement();
      i++;
    }
    ht.clear();
    ht = null;
    return r;
  }

  /**
   *  由key指定的文件读入, 初始化子AppProperties对象
   *
   *@param  key 子AppProperties 对象的key
   *@return     AppProperties 对象, 读取失败时返回null
   */
  public AppProperties getSubAppProperties(String key) {
    String v = getProperty(key);
    if (v == null || v.length() == 0) {
      return null;
    }
    // Absolute paths are used as given and relative ones are resolved against basedir; any
    // IOException gives null.
    File f0 = new File(v);
    try {
      if (f0.isAbsolute()) {
        return getAppProperties(f0);
      } else {
        return getAppProperties(new File(new File(basedir), v));
      }
    } catch (IOException e) {
      return null;
    }
  }

  private AppProperties getAppProperties(File f) throws IOException {
    AppProperties prop = new AppProperties();
    prop.load(f);
    return prop;
  }

  /**
   *  用 Hashtable 传递参数替换所有配置项中的 ${...} 变量.
   *
   *@param  prop  Hashtable 对象
   *@see #setProperty(String,String)
   *@see #setProperty(String,Object)
   */
  private void replaceAllProperty(Hashtable prop) {
    Enumeration e = propertyNames();
    while (e.hasMoreElements()) {
      String key = (String) e.nextElement();
      String v = getProperty(key);
      v = replaceProperty(v, prop);
      setProperty(key, v);
    }
  }

  /**
   *  用prefix 参数替换所有配置文件中的 Key变量.
   *
   *@param  prefix  前缀.
   */
  private void replaceAllKey(String prefix) {
    // Works on a snapshot of the keys so renamed entries are not visited again; prefix db turns
    // url into db.url.
    String[] keys = keys();
    for (int i = 0; i < keys.length; i++) {
      String v = getProperty(keys[i]);
      setProperty(prefix + "." + keys[i], v);
      removeProperty(keys[i]);
    }
  }

  /**
   * Scans for ${...} spans, then rebuilds the string, filling each span from prop, else from
   * system properties, else keeping it literally. When something was filled and the text changed,
   * it recurses so filled values that contain references are expanded too: with a=${b} and b=x,
   * ${a} becomes ${b} and then x. A value mapping to its own reference, such as a=${a}, stops
   * because the rebuilt text equals the input.
   */
  private static String replaceProperty(String o, Map prop) {
    if (o == null || o.length() == 0) {
      return o;
    }
    char[] x = o.toCharArray();
    StringBuffer sbk = new StringBuffer();
    int sp = -1;
    Vector vars = new Vector();
    for (int i = 0; i < x.length; i++) {
      // The bounds check keeps x[i + 1] inside the array; an unterminated ${abc has no closing
      // brace, records no span and is left unchanged.
      if (x[i] == '$' && i <= x.length - 2 && x[i + 1] == '{') {
        // Restarting the buffer here means only the characters between ${ and } form the key.
        sbk = new StringBuffer();
        sp = i;
        i++;
      } else if (x[i] == '}' && sp != -1) {
        vars.addElement(new PropertyVar(sp, i, sbk.toString()));
        sp = -1;
      } else {
        sbk.append(x[i]);
      }
    }
    int sz = vars.size();
    if (sz == 0) {
      return o;
    }
    StringBuffer n_str = new StringBuffer();
    PropertyVar[] v = new PropertyVar[sz];
    vars.copyInto(v);
    int idx = 0;
    boolean allNotFound = true;
    for (int i = 0; i < v.length; i++) {
      // Copies the literal text between the previous span's closing brace and this span's ${.
      n_str.append(o.substring(idx, v[i].getSP()));
      String k = v[i].getKey().trim();
      if (prop.get(k) != null) {
        n_str.append("" + prop.get(k));
        if (allNotFound) {
          allNotFound = false;
        }
      } else if (System.getProperty(k) != null) {
        n_str.append(System.getProperty(k));
        if (allNotFound) {
          allNotFound = false;
        }
      } else {
        n_str.append("${" + k + "}");
      }
      idx = v[i].getEP() + 1;
    }

    n_str.append(o.substring(idx));

    if (allNotFound || n_str.toString().equals(o)) {
      return n_str.toString();
    }

    return replaceProperty(n_str.toString(), prop);

  }

  private static String replaceProperty(String o, AppProperties prop) {
    // Copies prop into a fresh table on every call, which the static replaceAllProperty with an
    // AppProperties does once per value.
    Hashtable keys = new Hashtable();
    prop.toMap(keys);
    return replaceProperty(o, keys);
  }

  /**
   * With isAll false only direct children are returned: for prefix load, load.db is kept and
   * load.db.host is dropped, whereas getSubList would cut it to load.db.
   */
  public String[] getPrefixList(String prefix, boolean isAll) {
    Hashtable ht = new Hashtable();
    String xkey = prefix + ".";
    Enumeration e = p.keys();
    String key = null;
    int pos = 0;
    while (e.hasMoreElements()) {
      key = (String) e.nextElement();
      pos = key.indexOf(xkey);
      if (pos == 0) {
        if (isAll) {
          ht.put(key, "");
        } else if (key.substring(xkey.length()).indexOf(".") < 0) {
          ht.put(key, "");
        }
      }
    }

    e = ht.keys();
    String[] r = new String[ht.size()];
    int i = 0;
    while (e.hasMoreElements()) {
      r[i] = (String) e.nextElement();
      i++;
    }
    ht.clear();
    ht = null;
    return r;
  }

  public PropertyFile getPropertyFile() {
    return propertyfile;
  }

  public PropertyFile[] getSubPropertyFiles() {
    PropertyFile[] files = new PropertyFile[subfilelist.size()];
    subfilelist.values().toArray(files);
    return files;
  }

  public static void replaceAllProperty(AppProperties app, java.util.Map prop) {
    Enumeration e = app.propertyNames();
    while (e.hasMoreElements()) {
      String key = (String) e.nextElement();
      String v = app.getProperty(key);
      v = replaceProperty(v, prop);
      app.setProperty(key, v);
    }
  }

  public static void replaceAllProperty(AppProperties app, AppProperties val) {
    Enumeration e = app.propertyNames();
    while (e.hasMoreElements()) {
      String key = (String) e.nextElement();
      String v = app.getProperty(key);
      v = replaceProperty(v, val);
      app.setProperty(key, v);
    }
  }

  private File getLocaleFile(File f) {
    if (f.isDirectory()) {
      return f;
    }
    // tries name_ll_CC_vv.suffix, name_ll_CC.suffix, name_ll.suffix
    File dir = f.getParentFile();
    String fname = f.getName();
    int dot = fname.lastIndexOf(".");
    String baseName = dot < 0 ? fname : fname.substring(0, dot);
    String suffix = dot < 0 ? "" : fname.substring(dot);
    Locale yloc = Locale.getDefault();
    String[] list = new String[3];
    {
      String base = baseName + "_" + yloc.getLanguage();
      list[0] = base + "_" + yloc.getCountry() + "_" + yloc.getVariant() + suffix;
      list[1] = base + "_" + yloc.getCountry() + suffix;
      list[2] = base + suffix;
    }

    // A directory is returned unchanged. With default locale zh_CN, an empty variant and
    // app.properties, the candidates are app_zh_CN_.properties, app_zh_CN.properties and
    // app_zh.properties; the first readable one wins, otherwise f itself is returned.
    File localeFile = null;
    for (int i = 0; i < list.length; i++) {
      localeFile = new File(dir, list[i]);
      if (localeFile.canRead()) {
        break;
      }
      localeFile = null;
    }
    return localeFile == null ? f : localeFile;
  }

}
