/*
 * Session exception that keeps the message segment as a string; the segment is later used to tell
 * control segments from others.
 */
package vic.jplan.net2.zgk;

public class InvalidSequenceException
    extends vic.jplan.net.SessionException {
    
    private String msgSeg = null;
    
    public InvalidSequenceException(String msgSeg) {
        super();
        this.setMsgSeg(msgSeg);
    }
    
    public InvalidSequenceException(String s, String msgSeg) {
         super(s);
        this.setMsgSeg(msgSeg);
    }
    
    public InvalidSequenceException(Exception e, String s, String msgSeg) {
         super(e, s);
        this.setMsgSeg(msgSeg);
    }
    
    public void setMsgSeg(String msgSeg) {
        this.msgSeg = msgSeg;
    }
    
    public String getMsgSeg() {
        return this.msgSeg;
    }
    
    /**
     * Parses msgSeg as a decimal int and returns true when it is below 10. "5" gives true and "12"
     * gives false, while null or non-numeric text is caught and gives false.
     */
    public boolean isCC() {
        try {
            int seg = Integer.parseInt(this.msgSeg);
            return (seg<0x0a);
        } catch (Exception e) {}
        return false;
    }
    
}
