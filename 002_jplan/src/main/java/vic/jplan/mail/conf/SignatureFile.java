/*
 * Reads signature entries under the "signature-list" element of the parsed signature document,
 * either one by its "id" attribute or all of them in document order.
 */
package vic.jplan.mail.conf;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Node;

public class SignatureFile extends XMLConfFile {

    public SignatureFile() {
        this(null);
    }

    public SignatureFile( String fileName ) {
        super(fileName);
    }

    /**
     * Returns null when the list element is missing or no signature has that id.
     */
    public Signature getSignature( String id ) {
        chooser.setNode( document );
        Node node = chooser.getChildNode( "signature-list" );
        if( node==null) {
            return null;
        }
        chooser.setNode( node );
        node = chooser.getChildNodeByAttr( "signature", "id", id );
        if( node!=null) {
            return new Signature( node );
        }
        return null;
    }

    /**
     * Returns an empty list, not null, when no "signature" children are found.
     */
    public List getSignatureList() {
        Vector list = new Vector();
        chooser.setNode( document );
        Node node = chooser.getChildNode( "signature-list" );
        chooser.setNode( node );
        Vector v = chooser.getChildNodes( "signature" );
        if( v==null) {
            return list;
        }
        Enumeration e = v.elements();
        while( e.hasMoreElements() ) {
            Node nd = (Node)e.nextElement();
            list.add( new Signature( nd ) );
        }
        return list;
    }

}
