/*
 * Wraps one account element of the account configuration and reads each setting from the XML on
 * every call instead of caching it. Every getter first points the shared chooser back at the
 * account node, because some getters, such as the SSL check, move it to a child element and a
 * later call would otherwise query the wrong element. Numeric getters fall back to a default when
 * the child text is absent, not a number or negative. Nested sections come back as their own
 * wrapper objects.
 */
package vic.jplan.mail.conf;

import org.w3c.dom.Node;

import vic.jplan.xml.NodeChooser;

public class AccountConf {

    /**
     * The account element; it stays fixed while the chooser below is moved around it.
     */
    private Node node = null;
    /**
     * Reused by every getter and repositioned at the start of each one.
     */
    private NodeChooser chooser = new NodeChooser( null );

    public AccountConf( Node node ) {
        this.node = node;
    }



    public String getAccountId() {
        chooser.setNode( node );
        return chooser.getNodeAttrValue("id");
    }

    public String getSmtpHost() {
        chooser.setNode( node );
        return chooser.getChildNodeValue("smtp-host");
    }

    /**
     * Reads the "smtp-port" text and falls back to 25 when parseInt throws (null or non-numeric
     * text) or the result is negative; for example "587" gives 587, while "-1" or "abc" gives 25.
     */
    public int getSmtpPort() {
        chooser.setNode( node );
        String val = chooser.getChildNodeValue("smtp-port");
        int p = 25;
        try {
            p = Integer.parseInt( val );
            if( p < 0 ) {
                p = 25;
            }
        }
        catch ( Exception e ) {}
        return p;
    }

    /**
     * The "ssl" flag is an attribute of the smtp-port child, not of the account element. Only the
     * exact string "true" gives true, so "TRUE" or a missing attribute gives false. The chooser is
     * left on the child afterwards.
     */
    public boolean isSSL() {
        chooser.setNode( node );
        Node nd = chooser.getChildNode( "smtp-port" );
        chooser.setNode( nd );
        String val = chooser.getNodeAttrValue("ssl");
        return "true".equals(val);
    }

    /**
     * The result is -1 when "connect-timeout" is missing, unparsable or negative, so -1 is the
     * "not set" value callers must handle.
     */
    public int getConnectTimeout() {
        chooser.setNode( node );
        String val = chooser.getChildNodeValue("connect-timeout");
        int t = -1;
        try {
            t = Integer.parseInt( val );
            if( t < 0 ) {
                t = -1;
            }
        }
        // default value if val is missing or not a number
        catch ( Exception e ) {}
        return t;
    }

    /**
     * Follows the same rule as the connect timeout, using the "send-timeout" child.
     */
    public int getSendTimeout() {
        chooser.setNode( node );
        String val = chooser.getChildNodeValue("send-timeout");
        int t = -1;
        try {
            t = Integer.parseInt( val );
            if( t < 0 ) {
                t = -1;
            }
        }
        // default value if val is missing or not a number
        catch ( Exception e ) {}
        return t;
    }


    /**
     * Returns null when there is no sender-info child, unlike the appendant and header getters.
     */
    public SenderInfo getSenderInfo(){
        chooser.setNode( node );
        Node nd = chooser.getChildNode("sender-info");
        if( nd!=null) {
            return new SenderInfo( nd );
        }
        return null;
    }


    /**
     * Returns null when there is no smtp-auth child.
     */
    public SmtpAuthInfo getSmtpAuthInfo() {
        chooser.setNode( node );
        Node nd = chooser.getChildNode("smtp-auth");
        if( nd!=null) {
            return new SmtpAuthInfo( nd );
        }
        return null;
    }

    /**
     * Always returns an AddressList, even when "appendant" is missing, because AddressList accepts
     * a null node and then yields empty lists and arrays.
     */
    public AddressList getAppendantInfo(){
        chooser.setNode( node );
        return new AddressList( chooser.getChildNode("appendant") );
    }

    /**
     * When "header-value" is missing, MailHeaderInfo gets a null node and builds an empty header
     * map.
     */
    public MailHeaderInfo getMailHeaderInfo(){
        chooser.setNode( node );
        return new MailHeaderInfo( chooser.getChildNode("header-value") );
    }


    public String getTemplateFile() {
        chooser.setNode( node );
        return chooser.getChildNodeValue("template");
    }

    public String getSignatureId() {
        chooser.setNode( node );
        return chooser.getChildNodeValue("signature");
    }
}
