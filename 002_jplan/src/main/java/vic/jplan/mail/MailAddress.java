/*
 * Wraps an internet mail address so that the personal name is MIME-encoded in ISO-2022-JP when set
 * and decoded when read. It can be built from an XML node, which gives the address value and a
 * "name" attribute, or from plain strings.
 */
package vic.jplan.mail;

import java.io.UnsupportedEncodingException;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeUtility;

import org.w3c.dom.Node;

import vic.jplan.xml.NodeChooser;

/**
 * <b>MailAddress</b>
 * メールアドレスクラス。
 * @see javax.mail.internet.InternetAddress
 */
public class MailAddress extends InternetAddress
{
    /**
     * Charset used to MIME-encode the personal name in setPersonal.
     */
    private static final String LANG_Ja = "iso-2022-jp";

    /**
     * コンストラクタ。
     * @param node アドレスを値に、個人名を name 属性に持つXMLノード
     */
    public MailAddress(Node node)
    {
	// The node's value becomes the address and its "name" attribute becomes the personal name,
	// both set through the overridden setters.
	NodeChooser chooser = new NodeChooser(node);
	this.setAddress(chooser.getNodeValue());
	this.setPersonal(chooser.getNodeAttrValue("name"));
    }

    /**
     * コンストラクタ。
     * @param address  メールアドレス
     * @param personal メールアドレスの個人名部分
     * @throws javax.mail.internet.AddressException 不正なアドレス指定があった場合
     */
    public MailAddress(String address, String personal) throws javax.mail.internet.AddressException
    {
	super(address);
	// Goes through the overridden setter, so a null personal name is ignored.
	this.setPersonal(personal);
    }

    /**
     * アドレスの個人名部分を設定します。個人名にはMIME文字列のエンコードが必要です。
     * @param personal アドレスの個人名部分
     */
    public void setPersonal(String personal)
    {
	// A null name leaves any earlier personal name in place, and an unsupported charset is
	// silently ignored as well.
	if (personal == null) return;
	try {
	    super.setPersonal(personal, LANG_Ja);
	} catch (UnsupportedEncodingException uee) {
	}
    }

    /**
     * エンコードされたアドレスの個人名部分をデコードし、取り出します。
     * @return アドレスの個人名部分
     */
    public String getPersonal()
    {
	try {
	    String p = super.getPersonal();
	    if (p == null) return p;
	    // Decodes any MIME encoded-words still in the stored name. If the charset is unsupported,
	    // the raw value is returned instead.
	    return MimeUtility.decodeText(p);
	} catch (UnsupportedEncodingException uee) {
	    return super.getPersonal();
	}
    }

    /**
     * アドレスをString型で返します。
     * @return アドレス
     */
    public String toString()
    {
	try {
	    return super.toString();
	} catch (NullPointerException npe) {
	    // A NullPointerException from the superclass gives an empty string rather than propagating
	    // to the caller.
	    return "";
	}
    }
}
