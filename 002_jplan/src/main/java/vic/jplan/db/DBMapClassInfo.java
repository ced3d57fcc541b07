/*
 * Loads a class by name and, once in the constructor, builds the reflection data used to map its
 * fields. That data is a table of non-constant fields keyed by upper-cased name, each with a
 * sequence number and a type label, plus three public methods looked up by fixed signature.
 * Because the constructor runs initialize, a missing class or method makes construction fail with
 * a MappingException instead of failing later. After that the object is only read: field getters
 * go through getMapClassField and getMethod returns one of the methods by index 0 to 2.
 */
package vic.jplan.db;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

import vic.jplan.util.TraceLog;

/**
 * DBContainerが内部で用いるクラスです。<br>
 */
public class DBMapClassInfo {

    /** マッピングクラス名 */
	private String cName = null;
	/** マッピングクラス */
    private Class mapClass = null;
    /** マッピングフィールド数 */
    private int totalFieldCnt = 0;
    /** マッピングクラスのメソッド用配列 */
    private Method[] methods = new Method[3];
    /** マッピングフィールド用リスト */
    private HashMap fieldList = new HashMap();

	/**
	 * コンストラクタ<br>
	 * @param cName フィールドマッピングを行うクラス名
	 */
	public DBMapClassInfo(String cName) throws DBException {

	    // A null name is rejected here, before Class.forName would fail on it with a
	    // NullPointerException.
	    if (cName == null) {
			throw new MappingException("Mapping class name does not specified.");
		}
		this.cName = cName;
		initialize();
	}

    /**
     * 初期化します。<br>
     */
    private void initialize() throws DBException {

    	try {
    		mapClass = Class.forName(cName);

    		Field[] fields = DBMapClass.getClassFields(mapClass);
    		totalFieldCnt = fields.length;
    		int fieldNo = 0;

    		for (int i = 0; i < totalFieldCnt; i++) {
    			int modify = fields[i].getModifiers();
    			// Fields that are both static and final are skipped and take no number, so numbers
    			// stay dense: for fields a, CONST (static final), b, a gets 0 and b gets 1, and
    			// totalFieldCnt ends as 2.
    			if (Modifier.isStatic(modify) && Modifier.isFinal(modify)) {
    				continue;
    			}
    			Class fc = fields[i].getType();
    			String ftype = "";
    			// Array fields are labelled by component type, so String[] becomes
    			// "Array.java.lang.String" and int[] becomes "Array.int"; other fields use
    			// Class.getName as is.
    			if (fc.isArray()) {
    			    ftype = "Array." + fc.getComponentType().getName();
    			} else {
    			    ftype = fc.getName();
    			}
    			// The key is the upper-cased name while the stored name keeps its case; a later
    			// field whose upper-cased name collides replaces the earlier entry but has still
    			// used up a number.
    			fieldList.put(fields[i].getName().toUpperCase(), new DBMapClassField(fields[i], fields[i].getName(), ftype, fieldNo));
    			fieldNo++;
    		}
    		totalFieldCnt = fieldNo;

    		// 0:newFieldIdentify 1:getFieldIdentify 2:setFieldIdentify
    		Class[] paramClasses = { Integer.class };
    		// Class.getMethod finds public methods only, and the parameter types are the Integer
    		// wrapper, not int, so each of the three methods must take Integer arguments or a
    		// NoSuchMethodException ends in error().
    		methods[0] = mapClass.getMethod("newFieldIdentify", paramClasses);
    		methods[1] = mapClass.getMethod("getFieldIdentify", paramClasses);
    		paramClasses = new Class[2];
    		paramClasses[0] = paramClasses[1] = Integer.class;
    		methods[2] = mapClass.getMethod("setFieldIdentify", paramClasses);
    	} catch (ClassNotFoundException e) {
    		error(e, "Class.forName");
    	} catch (NoSuchMethodException e) {
    		error(e, "Class.getMethod");
    	}
    }

    /**
     * Exceptionの発生を扱います。
     * @param e Exception
     * @param msg リフレクション処理名
     */
    private void error(Exception e, String msg) throws MappingException {

        // Logs first and then always throws; an InvocationTargetException is unwrapped to the
        // invoked method's own exception, and a cause that is not an Exception is rethrown as an
        // Error.
        TraceLog.println(TraceLog.FATAL, "ERROR in mapping rules", this, e);
        if (e instanceof InvocationTargetException) {
            Throwable t = ((InvocationTargetException)e).getTargetException();
            if (!(t instanceof Exception)) {
                throw ((Error)t);
            }
            e = (Exception)t;
        }
        String dMsg = "Inconsistent mapping rules in " + msg + "[" + cName + "]";
        throw new MappingException(e, dMsg);
    }

    /**
     * マッピングクラスを返します。
     * @return マッピングクラス
     */
    public Class getMapClass() {
        return mapClass;
    }

	/**
	 * マッピングクラスのフィールド数を返します。<br>
	 * @return マッピングクラスのフィールド数
	 */
	public int getFieldCnt() {

	    return totalFieldCnt;
	}

    /**
     * マッピングクラスメソッドを返します。
     * @param identify メソッド識別値
     * @return マッピングクラスメソッド
     */
    public Method getMethod(final int identify) {
        // The index must be 0, 1 or 2 as filled in initialize; any other value throws
        // ArrayIndexOutOfBoundsException.
        return methods[identify];
    }

	/**
	 * マッピングフィールドを返します。<br>
	 * @param fName マッピングクラスフィールド名
	 * @return Mapping対象フィールド
	 */
	public Field getField(final String fName) throws DBException{

	    return getMapClassField(fName).getField();
	}

	/**
	 * マッピングフィールド名よりMapping対象フィールド名を返します。<br>
	 * @param fName マッピングクラスフィールド名
	 * @return Mapping対象フィールド名
	 */
	public String getFieldName(final String fName) throws DBException{

	    return getMapClassField(fName).getFieldName();
	}

	/**
	 * マッピングフィールド名よりMapping対象フィールド型を返します。<br>
	 * @param fName マッピングクラスフィールド名
	 * @return Mapping対象フィールド型
	 */
	public String getFieldType(final String fName) throws DBException{

	    return getMapClassField(fName).getFieldType();
	}

	/**
	 * Mapping対象フィールドNoを返します。<br>
	 * @param fName マッピングクラスフィールド名
	 * @return Mapping対象フィールドNo
	 */
	public int getFieldNo(final String fName) throws DBException{

	    return getMapClassField(fName).getFieldNo();
	}

	/**
	 * マッピングフィールドを返します。<br>
	 * @param fName マッピングクラスフィールド名
	 * @return Mapping対象フィールド定義
	 */
	private DBMapClassField getMapClassField(final String fName) throws DBException {
	    if (fName == null) {
	        throw new DBException("Mapping field not found");
	    }

		// The lookup uses fName exactly as given, so it must already be upper-cased to match the
		// keys built in initialize: "USERID" finds a field named userId, "userId" does not.
		DBMapClassField dbmcf = (DBMapClassField)fieldList.get(fName);
		if (dbmcf == null) {
		    throw new DBException("Mapping field not found.[" + fName + "]");
		}
		return dbmcf;
	}
}
