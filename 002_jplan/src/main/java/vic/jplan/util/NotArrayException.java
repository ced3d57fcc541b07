/*
 * Checked exception that MessageUnit's element-range encode throws when the chosen field is not an
 * array.
 */
package vic.jplan.util;

public class NotArrayException extends Exception {
	
	public NotArrayException() {
		super();
	}

	public NotArrayException(String str) {
		super(str);
	}

	public NotArrayException(int no, String fieldname) {
		super("The specified field is not arrangement. no:"+no+" FieldName:"+fieldname);
	}

}
