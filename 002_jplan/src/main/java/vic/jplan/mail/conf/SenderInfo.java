/*
 * Reads name, e-mail and organization from a sender element and can combine the first two into an
 * InternetAddress. Every getter rereads the XML through the shared chooser.
 */
package vic.jplan.mail.conf;

import java.io.UnsupportedEncodingException;

import javax.mail.internet.InternetAddress;

import org.w3c.dom.Node;

import vic.jplan.xml.NodeChooser;

public class SenderInfo {

    private Node node = null;
    private NodeChooser chooser = new NodeChooser( null );

    public SenderInfo( Node node ) {
        this.node = node;
    }

    public String getName() {
        chooser.setNode( node );
        return chooser.getChildNodeValue( "name" );
    }

    public String getEMail() {
        chooser.setNode( node );
        return chooser.getChildNodeValue( "email" );
    }

    /**
     * Returns null only when both e-mail and name are missing; otherwise it sets whichever of them
     * is present. If setPersonal throws UnsupportedEncodingException, the address is returned
     * without the personal name.
     */
    public InternetAddress getAddress() {
        if( getEMail()==null && getName()==null) {
            return null;
        }
        InternetAddress ia = new InternetAddress();
        if( getEMail()!=null) {
            ia.setAddress( getEMail() );
        }
        if( getName()!=null) {
            try {
                ia.setPersonal( getName() );
            }
            catch ( UnsupportedEncodingException e ) {}
        }
        return ia;
    }

    public String getOrganization() {
        chooser.setNode( node );
        return chooser.getChildNodeValue( "organization" );
    }

}
