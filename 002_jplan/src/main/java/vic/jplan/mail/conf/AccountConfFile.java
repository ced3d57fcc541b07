/*
 * Finds account entries under the "account-list" element of the parsed account document that
 * XMLConfFile holds. parse() must have loaded the document first, and both lookups restart the
 * chooser at the document root.
 */
package vic.jplan.mail.conf;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Node;

public class AccountConfFile extends XMLConfFile {

    public AccountConfFile() {
        this(null);
    }

    public AccountConfFile( String fileName ) {
        super(fileName);
    }

    /**
     * Returns the "account" child whose "id" attribute equals id, or null when either the list
     * element or a matching account is absent.
     */
    public AccountConf getAccountConf( String id ) {
        chooser.setNode( document );
        Node node = chooser.getChildNode( "account-list" );
        chooser.setNode( node );
        if( node==null) {
            return null;
        }
        node = chooser.getChildNodeByAttr( "account", "id", id );
        if( node!=null) {
            return new AccountConf( node );
        }
        return null;
    }

    /**
     * Wraps every "account" child in document order. Returns an empty list, never null, when the
     * list element or its children are missing.
     */
    public List getAccountList() {
        Vector list = new Vector();
        chooser.setNode( document );
        Node node = chooser.getChildNode( "account-list" );
        if( node==null) {
            return list;
        }
        chooser.setNode( node );
        Vector v = chooser.getChildNodes( "account" );
        if( v==null) {
            return list;
        }
        Enumeration e = v.elements();
        while( e.hasMoreElements() ) {
            list.add( new AccountConf( (Node)e.nextElement() ) );
        }
        return list;
    }

}
