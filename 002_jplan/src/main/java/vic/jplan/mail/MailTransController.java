/*
 * Assembles and sends one mail. Callers inject a transporter, a message, a transport conf and an
 * account conf, and may add a signature, template, default text or attachment path. load copies
 * the account's SMTP settings into the transporter and the sender, recipient and header data into
 * the message, then applies the subject, recipients, priority and envelope addresses from the
 * transport conf. send builds the body, connects, sends and disconnects. Most per-field setting
 * errors are logged as warnings and skipped, so one bad value does not stop the rest.
 */
package vic.jplan.mail;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import vic.jplan.mail.conf.AccountConf;
import vic.jplan.mail.conf.MailTransConf;
import vic.jplan.mail.conf.SenderInfo;
import vic.jplan.mail.conf.Signature;
import vic.jplan.mail.conf.TemplateFile;
import vic.jplan.util.TraceLog;

/**
 * <b>MailTransController</b>
 * 1メールの転送コントローラー。1メールの転送に必要なクラスをフレームワークとして扱う。
 */
public class MailTransController
{
    private SMTPTransporter trans;
    /**
     * Shared message, filled with headers by both load steps and given its body by send.
     */
    private MimeMessage msg;
    private MailTransConf transcf;
    private AccountConf actcf;
    private Signature signature;
    private TemplateFile template;
    private String deftext;
    /**
     * Path of a file to attach; when non-null, send builds a multipart body instead of plain text.
     */
    private String attfile;

    /**
     * SMTPTransporter をセットします。
     * @param trans SMTPTransporter
     */
    public void setSmtpTranspoter(SMTPTransporter trans)
    {
	this.trans = trans;
    }

    /**
     * SMTPTransporter を返します。
     * @return SMTPTransporter
     */
    public SMTPTransporter getSmtpTranspoter()
    {
	return trans;
    }

    /**
     * MimeMessae をセットします。
     * @param msg MimeMessage
     */
    public void setMailMessage(MimeMessage msg)
    {
	this.msg = msg;
    }

    /**
     * MimeMessage を返します。
     * @return MimeMessage
     */
    public MimeMessage getMailMessage()
    {
	return msg;
    }

    /**
     * MailTransConf をセットします。
     * @param transcf MailTransConf
     */
    public void setTransConf(MailTransConf transcf)
    {
	this.transcf = transcf;
    }

    /**
     * MailTransConf を返します。
     * @return MailTransConf
     */
    public MailTransConf getTransConf()
    {
	return transcf;
    }

    /**
     * AccountConf をセットします。
     * @param actcf AccountConf
     */
    public void setAccountConf(AccountConf actcf)
    {
	this.actcf = actcf;
    }

    /**
     * AccountConf を返します。
     * @return AccountConf
     */
    public AccountConf getAccountConf()
    {
	return actcf;
    }

    /**
     * Signature をセットします。
     * @param signature Signature
     */
    public void setSignature(Signature signature)
    {
	this.signature = signature;
    }

    /**
     * TemplateFile をセットします。
     * @param template TemplateFile
     */
    public void setTemplate(TemplateFile template)
    {
	this.template = template;
    }

    /**
     * TemplateFile を返します。
     * @return TemplateFile
     */
    public TemplateFile getTemplate()
    {
	return template;
    }

    /**
     * デフォルトの本文。TemplateFileを設定した場合、TemplateFileが優先されます。
     * @param deftext defualt text
     */
    public void setDefaultText(String deftext)
    {
	this.deftext = deftext;
    }

    /**
     * 添付ファイルをセットします。
     * @param attfile パス＋ファイル名
     */
    public void setAttachmentFile(String attfile)
    {
	this.attfile = attfile;
    }

    /**
     * Transport Conf, Account Conf 両方のデータをロードします。
     */
    public void load()
    {
	// Account data goes first. Its check also covers the transporter that loadTrans writes
	// envelope addresses into, and the subject and priority applied later override any custom
	// header of the same name.
	this.loadAccount();
	this.loadTrans();
    }

    /**
     * Account Conf. の値をロードします。
     */
    public void loadAccount()
    {
	// Preconditions are checked before anything is changed, so a missing dependency leaves the
	// message untouched.
	if (trans == null) throw new IllegalStateException("Transporter not found.");
	if (actcf == null) throw new IllegalStateException("Account conf not found.");
	if (msg == null) throw new IllegalStateException("Mime message not found.");

	trans.setSmtpHost(actcf.getSmtpHost());
	trans.setSmtpPort(actcf.getSmtpPort());
	// Authentication settings are copied only when auth info exists and is enabled; otherwise the
	// transporter keeps its current auth settings.
	if (actcf.getSmtpAuthInfo() != null && actcf.getSmtpAuthInfo().isSmtpAuth()) {
	    trans.setSmtpAuth(actcf.getSmtpAuthInfo().isSmtpAuth());
	    trans.setUserId(actcf.getSmtpAuthInfo().getUserId());
	    trans.setPassword(actcf.getSmtpAuthInfo().getPassword());
	}
	trans.setConnectTimeout(actcf.getConnectTimeout());
	trans.setSendTimeout(actcf.getSendTimeout());

	// From Setting
	Address[] addr = new Address[1];
	// addFrom takes an array, so the single sender address is wrapped in a one-element array.
	SenderInfo senderinfo = actcf.getSenderInfo();
	if (senderinfo != null) {
	    addr[0] = senderinfo.getAddress();

	    try {
		// addFrom appends rather than replaces, so calling loadAccount twice on the same message
		// gives two From addresses.
		if (addr[0] != null) msg.addFrom(addr);
	    } catch(Exception e) {
		writeWLog("From  setting error occurred. but go on...", e);
	    }
	    try {
		// For a MailMessage, the organization is ISO-2022-JP encoded and a null value is skipped;
		// other messages get the header set directly.
		if (msg instanceof MailMessage) ((MailMessage)msg).setOrganization(actcf.getSenderInfo().getOrganization());
		else msg.setHeader("Organization", actcf.getSenderInfo().getOrganization());
	    } catch(Exception e) {
		writeWLog("Organization setting error occurred. but go on...", e);
	    }
	}

	// Appendant Info, User Original Header Setting
	try {
	    actcf.getAppendantInfo().getCCArray();
	    // CC is added here and again in loadTrans, so both sets end up on the message. For
	    // example, one account CC and two transport CCs give three CC recipients.
	    msg.addRecipients(Message.RecipientType.CC, actcf.getAppendantInfo().getCCArray());
	} catch (Exception e) {
	    writeWLog("Recipient (CC)  setting error occurred. but go on...", e);
	}
	try {
	    msg.addRecipients(Message.RecipientType.BCC, actcf.getAppendantInfo().getBccArray());
	} catch (Exception e) {
	    writeWLog("Recipient (BCC)  setting error occurred. but go on...", e);
	}
	try {
	    msg.setReplyTo(actcf.getAppendantInfo().getReplyToArray());
	} catch (Exception e) {
	    writeWLog("Reply-To setting error occurred. but go on...", e);
	}
	try {
	    // Both branches join all sender addresses into one comma-separated Sender header value;
	    // only the MailMessage branch encodes it.
	    if (msg instanceof MailMessage) ((MailMessage)msg).setSender(actcf.getAppendantInfo().getSenderArray());
	    else {
		String sender = InternetAddress.toString(actcf.getAppendantInfo().getSenderArray());
		msg.setHeader("Sender", sender);
	    }
	} catch (Exception e) {
	    writeWLog("Sender setting error occurred. but go on...", e);
	}

	// Custom headers use setHeader, which replaces any earlier header of the same name. A custom
	// Organization entry therefore overrides the one from the sender info, and a failing key is
	// logged and skipped.
	Map headers = actcf.getMailHeaderInfo().getHeaders();
	Set hkey = headers.keySet();
	Iterator ee = hkey.iterator();
	while (ee.hasNext()) {
	    String key = (String)ee.next();
	    try {
		msg.setHeader(key, (String)headers.get(key));
	    } catch(Exception e) {
		writeWLog("Header setting error occurred. but go on... key:"+key, e);
	    }
	}
    }

    /**
     * Transport Conf. の値をロードします。
     */
    public void loadTrans()
    {
	if (msg == null) throw new IllegalStateException("Mime message not found.");
	if (transcf == null) throw new IllegalStateException("Transport conf not found.");

	// Subject Setting
	try {
	    // MailMessage ignores a null subject and encodes the others in ISO-2022-JP.
	    msg.setSubject(transcf.getSubject());
	} catch (Exception e) {
	    writeWLog("Subject setting error occurred. subject:"+transcf.getSubject()+" but go on...", e);
	}

	// To, CC, BCC Setting
	try {
	    transcf.getAddress().getToArray();
	    msg.addRecipients(Message.RecipientType.TO, transcf.getAddress().getToArray());
	} catch (Exception e) {
	    writeWLog("Recipient (TO)  setting error occurred. but go on...", e);
	}
	try {
	    msg.addRecipients(Message.RecipientType.CC, transcf.getAddress().getCCArray());
	} catch (Exception e) {
	    writeWLog("Recipient (CC)  setting error occurred. but go on...", e);
	}
	try {
	    msg.addRecipients(Message.RecipientType.BCC, transcf.getAddress().getBccArray());
	} catch (Exception e) {
	    writeWLog("Recipient (BCC)  setting error occurred. but go on...", e);
	}

	// Priority Setting
	try {
	    // MailMessage turns values outside 1 to 5 into "3", so 0 is stored as "3"; the plain path
	    // writes the number as it is, e.g. "0".
	    if (msg instanceof MailMessage) ((MailMessage)msg).setPriority(transcf.getPriority());
	    else msg.setHeader("X-Priority", ""+transcf.getPriority());
	} catch (Exception e) {
	    writeWLog("Priority setting error occurred. but go on...", e);
	}

	// EnvelopeFrom, RCPT Setting
	trans.setEnvelopeFrom(transcf.getEnvelopeAddress().getEnvelopeFromArray());
	// Envelope sender and recipients go to the transporter, not to the message headers, so they
	// can differ from From and To.
	trans.setEnvelopeTo(transcf.getEnvelopeAddress().getEnvelopeToArray());
    }

    /**
     * 本ロードデータを使用したメール転送を行います。
     * @exception MailSendException メール転送失敗の場合
     */
    public void send() throws MailSendException
    {
	// send uses whatever load has already written into the message; it does not call load itself.
	if (transcf == null) throw new IllegalStateException("Transport conf not found.");
	if (msg == null) throw new IllegalStateException("Mime message not found.");
	if (trans == null) throw new IllegalStateException("Transporter not found.");

	// Body Text Setting
	String text = getTextContent();
	// Without an attachment the text becomes the whole body; with one, it becomes the first part
	// of a multipart. A failure here throws MailSendException before any connection is made.
	try {
	    if (attfile == null) msg.setText(text);
	    else msg.setContent(editAttachmentPart(attfile, text));
	} catch (Exception e) {
	    String log = "Mime message edit error. transname:"+transcf.getTransName()
			    +" account:"+transcf.getAccountId();
	    Tracer.out(TraceLog.WARNER, log, e, this);
	    Tracer.out(TraceLog.WARNER, msg);
	    throw new MailSendException(e,log);
	}

	// The transporter must hold the finished message before connect and send are called.
	trans.setMailMessage(msg);
	try {
	    trans.connect();
	    trans.send();
	    Tracer.out(TraceLog.INFORMATION, "Mail sent. transname:"+transcf.getTransName()
			    +" account:"+transcf.getAccountId(), this);
	    Tracer.out(TraceLog.INFORMATION, msg);
	} catch (Exception e) {
	    String log = "Mail send error. transname:"+transcf.getTransName()
			    +" account:"+transcf.getAccountId();
	    Tracer.out(TraceLog.WARNER, log, e, this);
	    Tracer.out(TraceLog.WARNER, msg);
	    // On failure the connection is closed and the transport reinitialized so the transporter
	    // can be reused. Errors during this cleanup are only logged or ignored, and the original
	    // send error is the one rethrown.
	    try {
		trans.disconnect();
	    } catch (Exception ex) {
	    }
	    try {
		trans.initTransport();
	    } catch (Exception ex) {
		TraceLog.println(TraceLog.WARNER, "mail transport initial failed.", this, ex);
	    }

	    throw new MailSendException(e, log);
	}
	try {
	    // Disconnect errors after a successful send are ignored, since the mail has already gone
	    // out.
	    trans.disconnect();
	} catch (Exception e) {
	}
    }

    /**
     * 本文を返します。テンプレートが存在した場合、テンプレートの内容が優先されます。
     * またその末尾にシグネチャーを加えたものを結果とします。
     * @return 本文
     */
    public String getTextContent()
    {
	// A template wins over the default text. The signature is appended with no separator, so "Hi"
	// plus "-- sig" gives "Hi-- sig", and with neither text nor signature the body is "".
	String text = "";
	if (template != null) text = template.format();
	else if (deftext != null) text = deftext;
	if (signature != null) text += signature.getContent();
	return text;
    }
    /**
     * 添付ファイルをマルチパートにまとめます。
     * @param filename 添付ファイル名
     * @param text 本文
     * @return MimeMultipart msg
     * @throws javax.mail.MessagingException
     * @throws java.io.IOException
     */
    private MimeMultipart editAttachmentPart(String filename, String text)
						throws MessagingException, IOException
    {
	// The File is used only for its name, so directories are dropped: "/tmp/report.pdf" is
	// attached as "report.pdf", B-encoded in ISO-2022-JP. The text part comes first, then the file
	// part.
	File file = new File(filename);
	MimeBodyPart textpart = new MimeBodyPart();
	textpart.setText(text, "iso-2022-jp");
	MimeBodyPart filepart = new MimeBodyPart();
	filepart.setDataHandler(new DataHandler(new FileDataSource(filename)));
	filepart.setFileName(MimeUtility.encodeText(file.getName(), "ISO-2022-jp", "B"));
	MimeMultipart mp = new MimeMultipart();
	mp.addBodyPart(textpart);
	mp.addBodyPart(filepart);
	return mp;
    }

    /**
     * delete the object.
     */
    public void destroy()
    {
	// Only references are dropped; the transporter is not disconnected. Afterwards load and send
	// throw IllegalStateException until the dependencies are set again.
	trans = null;
	msg = null;
	transcf = null;
	actcf = null;
	signature = null;
	template = null;
	deftext = null;
	attfile = null;
    }

    private void writeWLog(String msg, Throwable t)
    {
	// The warning carries only the message, without the throwable.
	Tracer.out(TraceLog.WARNER, msg, this);
	// stack trace only when this mask bit is enabled
	if((Tracer.getMask() & TraceLog.DEBUG_1) != 0 ) Tracer.out(TraceLog.DEBUG_1, msg, t, this);
    }
}
