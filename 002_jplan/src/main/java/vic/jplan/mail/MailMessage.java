package vic.jplan.mail;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Vector;

import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

/**
 * <b>MailMessage</b>
 * メール電文を表すクラス。
 * 日本語サブジェクトやメールテキストをエンコードする機能を持つ。
 * @see javax.mail.internet.MimeMessage
 */
public class MailMessage extends MimeMessage
{
    /**
     * The charset used for the subject, the body text and every header value set through this
     * class.
     */
    private String LANG_JP = "ISO-2022-JP";

    /**
     * コンストラクタ。
     * @param session メールセッション
     */
    public MailMessage(Session session)
    {
	super(session);
    }

    /**
     * サブジェクトを設定します。サブジェクトには日本語が入力される可能性があるため、エンコードを行います。
     * @param subject 設定するサブジェクト
     * @throws javax.mail.MessagingException
     */
    public void setSubject(String subject) throws javax.mail.MessagingException
    {
	// A null subject does nothing, so any existing Subject header stays.
	if (subject == null) return;
	setSubject(subject, LANG_JP);
    }

    /**
     * デコードされたサブジェクトを取り出します。
     * @return サブジェクト
     * @throws javax.mail.MessagingException
     */
    public String getSubject() throws javax.mail.MessagingException
    {
	// Null when there is no Subject. The raw value when its charset cannot be decoded.
	String subject = null;
	String rawsubject = null;
	try {
	    if ((rawsubject = super.getSubject()) != null)
		subject = MimeUtility.decodeText(rawsubject);
	} catch (UnsupportedEncodingException use) {
	    subject = rawsubject;
	}
	return subject;
    }

    /**
     * テキストを設定します。テキストには日本語が入力される可能性があるため、エンコードを行います。
     * @param text 設定するテキスト
     */
    public void setText(String text) throws javax.mail.MessagingException
    {
	// A null text does nothing and leaves the current content unchanged.
	if (text == null) return;
	setText(text, LANG_JP);
    }

    /**
     * メッセージの内容をデコードしたオブジェクトを返します。
     * Content-Type に応じて、適切なJavaオブジェクトが返ります。
     * @return デコードされたメッセージの内容
     * @throws java.io.IOException
     * @throws javax.mail.MessagingException
     */
    public Object getContent() throws javax.mail.MessagingException, IOException
    {
	Object obj = super.getContent();
	// Only String content is run through decodeText, so encoded words inside a plain body are
	// decoded too. Other content types are returned unchanged.
	if (obj instanceof String) return MimeUtility.decodeText((String)obj);
	return obj;
    }

    /**
     * メッセージの内容をOutputStreamに書き出します。
     * @param os  FileOutputStream | SocketOutputStream
     * @throws java.io.IOException
     * @throws javax.mail.MessagingException
     */
    public void writeTo(OutputStream os) throws javax.mail.MessagingException, IOException
    {
	// The header lines come from the overridden getAllHeaderLines, so they are written decoded.
	// An empty line separates them from the body, which is printed from getContent().
	PrintStream out = new PrintStream(os);
	Enumeration e = getAllHeaderLines();
	while (e.hasMoreElements())
	    out.println((String)e.nextElement());
	out.println();
	out.println(getContent());
    }

    /**
     * ヘッダを指定したフィールドの内容で上書きします。日本語が入力される可能性があるため、エンコードを行います。
     * @param header_name メール電文のヘッダ項目名
     * @param header_value メール電文のヘッダ項目の内容
     * @throws javax.mail.MessagingException
     */
    public void setHeader(String header_name, String header_value) throws javax.mail.MessagingException
    {
	// A null name or value is ignored; it does not remove the header. The value is always
	// B-encoded, and encodeText leaves pure ASCII text unchanged.
	if (header_name == null || header_value == null) return;
	try {
	    super.setHeader(header_name, MimeUtility.encodeText(header_value, LANG_JP, "B"));
	} catch (UnsupportedEncodingException use) {
	    super.setHeader(header_name, header_value);
	}
    }

    /**
     * ヘッダを指定したフィールドの内容で追加します。日本語が入力される可能性があるため、エンコードを行います。
     * @param header_name メール電文のヘッダ項目名
     * @param header_value メール電文のヘッダ項目の内容
     * @throws javax.mail.MessagingException
     */
    public void addHeader(String header_name, String header_value) throws javax.mail.MessagingException
    {
	// Same encoding rules as setHeader, but this appends a further value instead of replacing the
	// existing one.
	if (header_name == null || header_value == null) return;
	try {
	    super.addHeader(header_name, MimeUtility.encodeText(header_value, LANG_JP, "B"));
	} catch (UnsupportedEncodingException use) {
	    super.addHeader(header_name, header_value);
	}
    }

    /**
     * ストリングの配列をデコードし、置き換えます。
     * @param header デコードしたいストリング配列
     * @return デコードされたストリング配列
     */
    static public String[] decodeMimeString(String[] header)
    {
	// The result has the same length and order as the input. Each element is decoded on its own,
	// and an element that cannot be decoded is copied raw. header must not be null.
	String[] h = new String[header.length];
	for (int i = 0; i < header.length; i++) {
	    try {
		h[i] = MimeUtility.decodeText(header[i]);
	    } catch(UnsupportedEncodingException use) {
		h[i] = header[i];
	    }
	}
	return h;
    }

    /**
     * このメール電文のヘッダ行すべてを取り出します。エンコードされた日本語が存在した場合、デコードを行います。
     * @return ヘッダ行すべて
     * @throws javax.mail.MessagingException
     */
    public Enumeration getAllHeaderLines() throws javax.mail.MessagingException
    {
	// Decodes each whole "Name: value" line. The Vector makes the returned Enumeration a snapshot
	// of the headers at call time.
	Vector v = new Vector();
	Enumeration e = super.getAllHeaderLines();
	while (e.hasMoreElements()) {
	    String line = (String)e.nextElement();
	    try {
		v.add(MimeUtility.decodeText(line));
	    } catch (UnsupportedEncodingException ue) {
		v.add(line);
	    }
	}
	return v.elements();
    }

    /**
     * 指定したヘッダの値をデコードして取り出します。
     * ひとつのヘッダフィールドが複数回現れたときは、複数の値(String型配列)になります。
     * ヘッダの項目が存在しないときはNULLを返します。
     * @param header_name メール電文のヘッダ項目名
     * @return 該当の項目名が現れる値(String型配列)。ヘッダの項目が存在しないときはNULL
     * @throws javax.mail.MessagingException
     */
    public String[] getHeader(String header_name) throws javax.mail.MessagingException
    {
	// Returns null, not an empty array, when the header is absent.
	String[] header = super.getHeader(header_name);
	if (header == null) return null;
	return decodeMimeString(header);
    }

    /**
     * Senderを設定します。ここで設定したSenderはMAIL FROM:には使用しません。
     * @param header_value 設定したいSender
     * @throws javax.mail.MessagingException
     */
    public void setSender(String header_value) throws javax.mail.MessagingException
    {
	// Written through setHeader, so the value is encoded. Only the header changes; the SMTP
	// envelope sender does not.
	if (header_value == null) return;
	setHeader("Sender", header_value);
    }

    /**
     * Senderを設定します。ここで設定したSenderはMAIL FROM:には使用しません。
     * @param address 設定したいSender
     * @throws javax.mail.MessagingException
     */
    public void setSender(javax.mail.Address[] address) throws javax.mail.MessagingException
    {
	if (address == null) return;
	// The addresses are joined into one comma-separated Sender value.
	setSender(InternetAddress.toString(address));
    }

    /**
     * Organizationを設定します。
     * @param header_value 設定したいOrganization
     * @throws javax.mail.MessagingException
     */
    public void setOrganization(String header_value) throws javax.mail.MessagingException
    {
	if (header_value == null) return;
	setHeader("Organization", header_value);
    }

    /**
     * Organizationを取り出します。
     * @return Organization
     * @throws javax.mail.MessagingException
     */
    public String getOrganization() throws javax.mail.MessagingException
    {
	// Only the first Organization value is returned.
	String[] org = getHeader("Organization");
	if (org == null) return null;
	return org[0];
    }

    /**
     * このメッセージの優先順位を設定します。
     * 1から5以外の値を指定したときは、優先順位に"3"を設定します。
     * @param value 優先順位
     * @exception javax.mail.MessagingException
     */
    public void setPriority(int value) throws javax.mail.MessagingException
    {
	// Values outside 1..5 are stored as "3". For example, 0 and 9 become "3", and 5 stays "5".
	if (value < 1 || value > 5) setHeader("X-Priority", "3");
	else setHeader("X-Priority", String.valueOf(value));
    }

    /**
     * 設定されている優先順位を取り出します。
     * @return 優先順位
     * @exception javax.mail.MessagingException
     */
    public String getPriority() throws javax.mail.MessagingException
    {
	// Returns the first X-Priority value as a string, or null if there is none.
	String[] pri = getHeader("X-Priority");
	if (pri == null) return null;
	return getHeader("X-Priority")[0];
    }
}
