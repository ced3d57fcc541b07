/*
 * Describes a record kind as fixed length, variable length or invalid, together with a size that
 * only fixed records keep and an optional code item. toString and fromString convert to and from
 * colon-separated text such as RECID=fixed:SIZE=16.
 */
package vic.jplan.net;

import java.util.StringTokenizer;

/**
	TPDUまたはTPSDUの種別情報を保持するクラスです。<br>
	種別には、「固定長」、「可変長」、種別コード、種別サイズの情報を保持します。
*/
public class RecordProperty {
	/**
	 * Holds one of "fixed", "variable" or "invalid", and stays "invalid" until setFixed or
	 * setVariable is called.
	 */
	private String recId = "invalid";
	private int size = 0;
	private MessageItem code = null;
	
	public RecordProperty() {}
	
	public void setFixed() {
		recId = "fixed";
	}
	public void setFixed(int size) {
		// The kind is set first because setSize stores a size only for fixed records.
		setFixed();
		setSize(size);
	}
	public void setVariable() {
		recId = "variable";
		size = 0;
	}
	
	public boolean isFixed() {
		if (recId.equals("fixed"))
			return true;
		else
			return false;
	}
	
	public boolean isVariable() {
		if (recId.equals("variable"))
			return true;
		else
			return false;
	}
	
	public boolean isValid() {
		if (recId.equals("invalid"))
			return false;
		else
			return true;
	}
	
	public String getId() {
		return recId;
	}
	
	public void setSize(int size) {
		// For example, after setVariable a call to setSize(16) stores 0.
		if (isFixed()) {
			this.size = size;
		} else {
			this.size = 0;
		}
	}
	
	public int getSize() {
		return size;
	}
	
	public void setCode(MessageItem code) {
		this.code = code;
	}
	
	public MessageItem getCode() {
		return code;
	}
	
	/**
	 * Fixed records match on kind and size, and variable records match on kind alone. Invalid
	 * records match only when both hold the same code object.
	 */
	public boolean equals(Object o) {
		RecordProperty rp = null;
		
		if (! (o instanceof RecordProperty)) {
			return false;
		}
		
		rp = (RecordProperty)o;
		
		if (isFixed()) {
			if (! rp.isFixed()) {
				return false;
			} else if (this.getSize() != rp.getSize()) {
				return false;
			} else
				return true;
		} else if (isVariable()) {
			if (rp.isVariable()) {
				return true;
			} else
				return false;
		} else {
			if (this.getCode() != rp.getCode())
				return false;
			else
				return true;
		}
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer(20);
		
		sb.append("RECID=");
		sb.append(recId);
		sb.append(":");
		sb.append("SIZE=");
		sb.append(size);
		
		return new String(sb);
	}
	
	/**
	 * Tokens without "=" and unknown keys are skipped. An unknown RECID value makes the record
	 * invalid, and an unparseable SIZE is ignored. SIZE is assigned directly, so the order of
	 * tokens matters: "SIZE=8:RECID=variable" leaves size 0, but "RECID=variable:SIZE=8" leaves
	 * size 8.
	 */
	public void fromString(String str) {
		String item = null;
		String key = null, value = null;
		int pos = -1;
		StringTokenizer st = null;
		
		if (str == null || str.length() == 0) {
			return;
		}
		
		st = new StringTokenizer(str, ":");
		
		while (st.hasMoreTokens()) {
			item = st.nextToken();
			pos = item.indexOf("=");
			if (pos < 0)
				continue;
				
			key = item.substring(0, pos);
			value = item.substring(pos + 1, item.length());
			
			if ("RECID".equals(key)) {
				if ("fixed".equals(value)) {
					setFixed();
				} else if ("variable".equals(value)) {
					setVariable();
				} else {
				    recId = "invalid";
				}
			} else if ("SIZE".equals(key)) {
				try {
					size = Integer.parseInt(value);
				} catch (Exception e) {}
			}
		}
	}
}
