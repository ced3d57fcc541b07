/*
 * Wraps one signature element: its "id" attribute identifies it, and its text content is the
 * signature body.
 */
package vic.jplan.mail.conf;

import org.w3c.dom.Node;

import vic.jplan.xml.NodeChooser;

public class Signature {

    private Node node = null;
    private NodeChooser chooser = new NodeChooser( null );

    public Signature( Node node ) {
        this.node = node;
    }

    public String getSignId() {
        chooser.setNode( node );
        return chooser.getNodeAttrValue( "id" );
    }

    public String getContent() {
        chooser.setNode( node );
        return chooser.getNodeValue();
    }

}
