/*
 * Wraps one Swing component between a title label and a suffix label, in one of two layouts. Every
 * constructor ends in the four-argument one, which casts the object to Component. The suffix
 * defaults to null and the fixed-size flag defaults to true.
 */
package vic.jplan.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ObjectLabelPanel extends JPanel {
    public ObjectLabelPanel(String title, Object component){
    	this(title, component, null);
    }

    public ObjectLabelPanel(String title, Object component, boolean isFixedSize){
    	this(title, component, null, isFixedSize);
    }

    public ObjectLabelPanel(String title, Object component, String suffix){
    	this(title, component, suffix, true);
    }

    public ObjectLabelPanel(String title, Object component, String suffix, boolean isFixedSize){
    	Component cpt = (Component)component;
    	
    	JLabel lblT = new JLabel(title);
    	
    	JLabel lblS ;
    	lblS = new JLabel(suffix);

    	setLayout(new BorderLayout());
    	// Stretchable layout: the title sits on top, the suffix sits on the right, and the
    	// component is pinned to the top of a centre holder so it keeps its preferred height.
    	if(!isFixedSize) {
    		
	    	JPanel pnl = new JPanel();
		    pnl.setLayout(new BorderLayout());
		    pnl.add(cpt, BorderLayout.NORTH);
		    	
	    	add(lblT, BorderLayout.NORTH);
	    	add(pnl, BorderLayout.CENTER);
	    	
	    	add(lblS, BorderLayout.EAST);
    	}else {
    		JPanel pnl = new JPanel();
    		GridBagLayout gridbag = new GridBagLayout();
            pnl.setLayout(gridbag);
            GridBagConstraints c = new GridBagConstraints();
		        // Fixed layout: REMAINDER gives the title its own grid row. RELATIVE then puts the
		        // component next-to-last on the second row so the suffix ends that row, and the
		        // reused constraints keep all three anchored west.
		        c.gridwidth = GridBagConstraints.REMAINDER;
		        c.anchor = GridBagConstraints.WEST;
		        gridbag.setConstraints(lblT, c);
		        pnl.add(lblT);

		        c.gridwidth = GridBagConstraints.RELATIVE;
		        c.anchor = GridBagConstraints.WEST;
		        gridbag.setConstraints(cpt, c);
		        pnl.add(cpt);
		        
		        c.gridwidth = GridBagConstraints.REMAINDER;
		        gridbag.setConstraints(lblS, c);
		        pnl.add(lblS);
		        
		    JPanel pnl2 = new JPanel();
		    pnl2.setLayout(new BorderLayout());
            // Holding the grid at WEST inside a holder at NORTH keeps the group at preferred size
            // in the top-left corner instead of stretching with the panel.
            pnl2.add(pnl, BorderLayout.WEST);

	    	add(pnl2, BorderLayout.NORTH);
    	}

    }
}
