/*
 * Holds a three-state compression flag and an optional MessageItem code. The flag is stored as the
 * text "comp", "nocomp" or "invalid". A new instance stays invalid until setEnabled or fromString
 * gives it a valid state, and toString and fromString use the same three strings.
 */
package vic.jplan.net;

public class CompressMode {

	private String compId = "invalid";
	private MessageItem code = null;

	public CompressMode(){
	}

	public CompressMode(boolean enabled){
		setEnabled(enabled);
	}

	public void setEnabled(boolean enabled){
		if(enabled){
			compId = "comp";
		}else{
			compId = "nocomp";
		}
	}

	public boolean isEnabled(){
		if(compId.equals("comp")){
			return true;
		}
		return false;
	}

	public boolean isValid(){
		if(compId.equals("invalid")){
			return false;
		}
		return true;
	}

	public void setCode(MessageItem code){
		this.code = code;
	}

	public MessageItem getCode(){
		return code;
	}

	/**
	 * Two invalid modes match only when they hold the same code object, compared by reference. Two
	 * valid modes match when both are enabled or both are disabled, and their codes are ignored.
	 */
	public boolean equals(Object obj){
		CompressMode other = null;

		if(!(obj instanceof CompressMode)){
			return false;
		}
		other = (CompressMode)obj;

		if(!isValid()){
			if(!other.isValid()){
				if(getCode() != other.getCode()){
					return false;
				}
				return true;
			}
			return false;
		}else{
			if(isEnabled()){
				if(other.isEnabled()){
					return true;
				}
			}else{
				if(!other.isEnabled()){
					return true;
				}
			}
			return false;
		}
	}

	public String toString(){
		return compId;
	}

	public void fromString(String value){
		if("comp".equals(value)){
			setEnabled(true);
		}else if("nocomp".equals(value)){
			setEnabled(false);
		}else{
			compId = "invalid";
		}
	}
}
