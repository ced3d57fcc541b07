/*
 * Defines a serializable mail message between AO instances: a sender, recipients, sent time,
 * numeric ID, priority and a body of any object type. The public constructor stamps the sender
 * from Sys and the current time, and sets normal priority 3. Recipients are set separately. copy()
 * gives the same message without recipients, and destroy() drops every object reference the mail
 * holds.
 */
package vic.jplan.sys;

import java.io.Serializable;
import java.util.Date;

/**
 * AOMMail
 */

public final class AOMMail implements Serializable {

    /**
     * Upper bound that setPriority clamps to.
     */
    private static int MAXPRIORITY =9;
    private static int NORMALPRIORITY =3;

    protected AOName From;

    protected AOName[] Recipients;

    protected Date SentDate;

    protected int ID;

    protected int Priority;

    protected Object MsgBody;


    /**
     * Leaves every field unset; copy() uses it and then fills the fields.
     */
    protected AOMMail() {}

    
    /**
     @param ID メールID
     @param MsgBody メール本文
     **/
    public AOMMail(int ID,Object MsgBody) {

        From = Sys.getAOName();
        SentDate = new Date();
        this.ID = ID;
        Priority=NORMALPRIORITY;
        this.MsgBody = MsgBody;
    }

   /**
    * @param re 宛先
    */
    
    public void setRecipients(AOName[] re){
        Recipients = re;
    }

    protected void setFrom(AOName from){
        From =from;
    }

    public void setMailBody(Object body){
        MsgBody =body;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

   /**
    * 優先度は0からMAXPRIORITYの範囲に丸める。
    */
    
    public void setPriority(int Priority) {
        // Out-of-range values are clamped, not rejected: 12 becomes 9 and -1 becomes 0.
        if(Priority > MAXPRIORITY)this.Priority = MAXPRIORITY;
        else if(Priority < 0)this.Priority = 0;
        else this.Priority = Priority;
    }

    protected void setSentDate(Date date){
        SentDate =date;
    }

    public AOName getFrom() {  
        return From;
    }
    
    public AOName[] getRecipients() {
        return Recipients;
    }
    
    public Date getSentDate() {   
        return SentDate;
     }
    
    public int getID() {
        return ID;
    }

    public int getPriority() {
        return Priority;
    }
    
    public Object getMailBody() {
        return MsgBody;
    }
  
    @Override
    public java.lang.String toString() {
       StringBuffer buf = new StringBuffer();
        buf.append("From=");
        buf.append(From);
        buf.append(":");
        buf.append("ID=");
        buf.append(Integer.toString(ID));
        buf.append(":");
        buf.append("SentDate=");
        buf.append(SentDate);
        buf.append(":");
        buf.append("Priority=");
        buf.append(Priority);
        return buf.toString();
    }
    
    // 宛先以外をコピーする
    protected AOMMail copy(){
        // The body, sender and date objects are shared with the original, not duplicated, so a
        // change to a mutable body shows in both.
        AOMMail mail = new AOMMail();
        mail.From = From;
        mail.Recipients = null;
        mail.SentDate = SentDate;
        mail.ID = ID;
        mail.Priority = Priority;
        mail.MsgBody = MsgBody;
        return mail;
    }
    
    public void destroy() {
        // ID and priority keep their values; only the object references are cleared.
        From = null;
        Recipients = null;
        SentDate = null;
        MsgBody = null;
    }

}
