/*
 * Turns the "header" children of one element into a name-to-value map, built once in the
 * constructor. Each header's "name" attribute becomes the key and its text becomes the value.
 * Entries with a null or empty name or value are skipped, and a later header with the same name
 * replaces an earlier one. A null element gives an empty map.
 */
package vic.jplan.mail.conf;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Node;

import vic.jplan.xml.NodeChooser;

public class MailHeaderInfo {

    private Node node = null;
    private NodeChooser chooser = new NodeChooser( null );
    private HashMap map = new HashMap();

    public MailHeaderInfo( Node node ) {
        this.node = node;
        if( node!=null) {
            createMap( node );
        }
    }


    private void createMap( Node node ) {
        chooser.setNode( node );
        Vector v = chooser.getChildNodes( "header" );
        if( v==null) {
            return;
        }
        Enumeration e = v.elements();
        while( e.hasMoreElements() ) {
            Node nd = (Node)e.nextElement();
            chooser.setNode( nd );
            String key = chooser.getNodeAttrValue( "name" );
            String val = chooser.getNodeValue();

            if( key==null || key.length()==0 ) {
                continue;
            }
            if( val==null || val.length()==0 ) {
                continue;
            }
            map.put( key, val );
        }
    }

    /**
     * Returns the internal map itself, not a copy, so changes made by a caller are visible here.
     */
    public Map getHeaders() {
        return map;
    }

}
