package vic.jplan.mail.conf;

import org.w3c.dom.Node;

import vic.jplan.xml.NodeChooser;

public class TransSetupInfo {

    private Node node = null;
    private NodeChooser chooser = new NodeChooser( null );

    public TransSetupInfo( Node node ) {
        this.node = node;
    }


    /**
     * @return  keep days for trace file.
     */
    public int getTraceKeepDays() {
        chooser.setNode( node );
        String val = chooser.getChildNodeValue("trace-keep");
        // Missing, non-numeric or negative values give 10 days. Zero is kept.
        int days = 10;
        try {
            days = Integer.parseInt( val );
            if( days<0 ) {
                days = 10;
            }
        }
        // default value if val is missing or not a number
        catch ( Exception e ) {}
        return days;
    }

    /**
     * @return true if auto reload mode is "true"
     */
    public boolean isAutoReload() {
        chooser.setNode( node );
        String val = chooser.getChildNodeValue("auto-reload");
        if( val==null ) {
            // default is true if val is null.
            return true;
        }
        // Only the exact text "false" turns auto reload off. Any other value, such as "False" or
        // an empty string, leaves it on.
        if( "false".equals( val ) ) {
            return false;
        }
        return true;
    }

    /**
     * @return trace mask. returns 0x70000000 if error.
     */
    public int getTraceMask() {
        chooser.setNode( node );
        String val = chooser.getChildNodeValue("trace-mask");
        int mask = 0x70000000;
        try {
            // Parsed as hex with no prefix. "7fffffff" works; "0x10" fails, and so does anything
            // above 7fffffff such as "80000000". Failures give the default.
            mask = Integer.parseInt( val, 16 );
        }
        //  wrong value is turned to default.
        catch ( Exception e ) {}
        return mask;
    }

    /**
     * @return trace file name.
     */
    public String getTraceFile() {
        chooser.setNode( node );
        return chooser.getChildNodeValue("trace-file");
    }
}
