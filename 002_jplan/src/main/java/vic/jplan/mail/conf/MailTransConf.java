/*
 * Wraps one transport element and reads its name attribute, account-id, subject, priority, address
 * sections and template path on demand. Each getter resets the shared chooser to the element
 * before reading.
 */
package vic.jplan.mail.conf;

import org.w3c.dom.Node;

import vic.jplan.xml.NodeChooser;

public class MailTransConf {

    private Node node = null;
    private NodeChooser chooser = new NodeChooser( null );

    public MailTransConf( Node node ) {
        this.node = node;
    }



    public String getTransName() {
        chooser.setNode( node );
        return chooser.getNodeAttrValue("name");
    }

    public String getAccountId() {
        chooser.setNode( node );
        return chooser.getChildNodeValue( "account-id" );
    }

    public String getSubject(){
        chooser.setNode( node );
        return chooser.getChildNodeValue("subject");
    }

    /**
     * The priority must be 1 to 5 and defaults to 3; for example "5" gives 5, while "0", "9" or
     * "x" give 3.
     */
    public int getPriority() {
        chooser.setNode( node );
        String val = chooser.getChildNodeValue( "priority" );
        int pri = 3;
        try {
            pri = Integer.parseInt( val );
            if( pri<1 || pri>5 ) {
                // turn priority to default if out of range.
                pri = 3;
            }
        }
        //  wrong value is turned to default.
        catch( Exception e ) {}
        return pri;
    }

    /**
     * Always returns a non-null AddressList; a missing "address" or "envelope" child gives empty
     * results.
     */
    public AddressList getAddress(){
        chooser.setNode( node );
        return new AddressList( chooser.getChildNode("address"));
    }

    public AddressList getEnvelopeAddress(){
        chooser.setNode( node );
        return new AddressList( chooser.getChildNode("envelope"));
    }


    public String getTemplateFile() {
        chooser.setNode( node );
        return chooser.getChildNodeValue("template");
    }



}
