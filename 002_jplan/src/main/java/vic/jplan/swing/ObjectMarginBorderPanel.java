/*
 * Puts one component inside a titled border that has an empty inner margin, so the title frame and
 * the padding around the content are set separately. Every constructor reaches the nine-argument
 * one, which defaults to 10-pixel margins, a left-justified title on the top edge and the NORTH
 * area. setMargin rebuilds the border afterwards with new padding.
 */
package vic.jplan.swing;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class ObjectMarginBorderPanel extends ObjectBorderPanel {
	private int tMargin, lMargin, bMargin, rMargin;

    public ObjectMarginBorderPanel(String title, Object component){
    	this(title, component, 10, 10, 10, 10, TitledBorder.LEFT, TitledBorder.TOP, BorderLayout.NORTH);
    }

    public ObjectMarginBorderPanel(String title, Object component, int tmargin, int lmargin, int bmargin, int rmargin){
    	this(title, component, tmargin, lmargin, bmargin, rmargin, TitledBorder.LEFT, TitledBorder.TOP, BorderLayout.NORTH);
    }

    public ObjectMarginBorderPanel(String title, Object component, String area){
    	this(title, component, 10, 10, 10, 10, TitledBorder.LEFT, TitledBorder.TOP, area);
    }

    public ObjectMarginBorderPanel(String title, Object component, int tmargin, int lmargin, int bmargin, int rmargin, String area){
    	this(title, component, tmargin, lmargin, bmargin, rmargin, TitledBorder.LEFT, TitledBorder.TOP, area);
    }

    public ObjectMarginBorderPanel(String title, Object component, int tmargin, int lmargin, int bmargin, int rmargin, int justification,  int position, String area){
    	super(title, component, area);
    	
    	tMargin = tmargin;
    	lMargin = lmargin;
    	bMargin = bmargin;
    	rMargin = rmargin;
    	
    	setLayout(new BorderLayout());

		// justification, position, title, titleBorder and area are inherited fields, and
		// justification and position must be set before makeBorder reads them.
		this.justification = justification;
		this.position = position;

		makeBorder();

		add((Component)component, this.area);
    }

    /**
     * Nests an empty border inside the titled one so the margins pad the content within the frame.
     * Each call replaces the whole border through setBorder rather than adding another layer,
     * which lets setMargin call it again.
     */
    private void makeBorder(){
        TitledBorder outsideborder = 
            BorderFactory.createTitledBorder(titleBorder, title, justification, position);
        
		Border insideborder =
            BorderFactory.createEmptyBorder(tMargin, lMargin, bMargin, rMargin);
    	
		setBorder(BorderFactory.createCompoundBorder(outsideborder,insideborder));
    }

    public void setMargin(int tmargin, int lmargin, int bmargin, int rmargin){
    	tMargin = tmargin;
    	lMargin = lmargin;
    	bMargin = bmargin;
    	rMargin = rmargin;

		makeBorder();
    }

}
