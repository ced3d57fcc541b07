/*
 * Reads the transport configuration document: "transport" entries keyed by their "name" attribute
 * and an optional "setup" section, all under the "transport-list" element. Every query starts the
 * chooser at the parsed document, so parse() must have run first.
 */
package vic.jplan.mail.conf;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Node;

public class MailTransConfFile extends XMLConfFile {

    public MailTransConfFile() {
        this(null);
    }

    public MailTransConfFile( String fileName ) {
        super(fileName);
    }



    /**
     * Returns null when "transport-list" is missing or no transport has a matching name attribute.
     */
    public MailTransConf getTransConf( String name ) {
        chooser.setNode( document );
        Node node = chooser.getChildNode( "transport-list" );
        if( node==null) {
            return null;
        }
        chooser.setNode( node );
        node = chooser.getChildNodeByAttr( "transport", "name", name );
        if( node!=null) {
            return new MailTransConf( node );
        }
        return null;
    }

    /**
     * Wraps every "transport" child in document order; returns an empty list, not null, when the
     * list element or its children are absent.
     */
    public List getTransList()  {
        Vector list = new Vector();
        chooser.setNode( document );
        Node node = chooser.getChildNode( "transport-list" );
        if( node==null) {
            return list;
        }
        chooser.setNode( node );
        Vector v = chooser.getChildNodes( "transport" );
        if( v==null) {
            return list;
        }
        Enumeration e = v.elements();
        while( e.hasMoreElements() ) {
            list.add( new MailTransConf( (Node)e.nextElement() ) );
        }
        return list;
    }

    /**
     * Returns null when either "transport-list" or its "setup" child is missing.
     */
    public TransSetupInfo getTransSetup() {
        chooser.setNode( document );
        Node node = chooser.getChildNode( "transport-list" );
        if( node==null) {
            return null;
        }
        chooser.setNode( node );
        node = chooser.getChildNode( "setup" );
        if( node!=null) {
            return new TransSetupInfo( node );
        }
        return null;
    }

}
