package vic.jplan.db;

import java.lang.reflect.Field;

/**
 * DBContainerで内部で用いるフィールドクラスです。<br>
 */
public class DBMapClassField {

	/** マッピングの対象となるフィールド */
	private Field field = null;
	/** マッピング対象フィールド名 */
	private String fName = null;
	/** マッピング対象フィールド型 */
    private String fType = null;
    /** マッピング対象フィールドNo */
    private int fNo = -1;

    /**
     * コンストラクタ
     * @param field マッピング対象フィールド
     * @param fName マッピング対象フィールド名
     * @param fType マッピング対象フィールド型
     * @param fNo マッピング対象フィールドNo
     */
    public DBMapClassField(Field field, String fName, String fType, int fNo) {

    	// Stored as given without checks. DBMapClassInfo passes the declared name, a type string
    	// ("Array."-prefixed for arrays) and a number counted from 0 over mapped fields only.
    	this.field = field;
    	this.fName = fName;
    	this.fType = fType;
    	this.fNo = fNo;
    }

    /**
     * フィールドオブジェクトを返します。
     * @return フィールドオブジェクト
     */
    public Field getField() {
        return field;
    }

    /**
     * フィールド名を返します。
     * @return フィールド名
     */
    public String getFieldName() {
    	return fName;
    }

    /**
     * フィールド型を返します。
     * @return フィールド型
     */
    public String getFieldType() {
    	return fType;
    }

    /**
     * フィールドNoを返します。
     * @return フィールドNo
     */
    public int getFieldNo() {
    	return fNo;
    }
}
