/*
 * Reads SMTP authentication settings from one element: the user id and password child texts, and a
 * "valid" attribute that turns authentication on.
 */
package vic.jplan.mail.conf;

import org.w3c.dom.Node;

import vic.jplan.xml.NodeChooser;

public class SmtpAuthInfo {

    private Node node = null;
    private NodeChooser chooser = new NodeChooser( null );

    public SmtpAuthInfo( Node node ) {
        this.node = node;
    }

    public String getUserId() {
        chooser.setNode( node );
        return chooser.getChildNodeValue("userid");
    }

    public String getPassword() {
        chooser.setNode( node );
        return chooser.getChildNodeValue("password");
    }

    /**
     * Only the exact value "true" enables authentication; a missing or any other value gives
     * false.
     */
    public boolean isSmtpAuth() {
        chooser.setNode( node );
        String val = chooser.getNodeAttrValue( "valid" );
        if( val!=null && "true".equals( val ) ) {
            return true;
        }
        return false;
    }

}
