/*
 * A from/to date range input. It places two SpinDatePanel fields one above the other, each with a
 * suffix label to its right, and passes the enable/disable calls through to both fields.
 * checkDateValue reads both fields, moves focus to the field at fault and reports whether the
 * range is usable.
 */
package vic.jft.client.monitor.refer;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.client.sys.ClientSys;
import vic.jplan.swing.DateValueException;
import vic.jplan.swing.SpinDatePanel;

public class FcValidDatePanel extends JPanel {

    /**
     * The from and to spinners; a field stays unassigned if its SpinDatePanel constructor threw.
     */
    private SpinDatePanel spinDatePanelFrom;
    private SpinDatePanel spinDatePanelTo;
    /**
     * Default-value keys that callers pass as constructor arguments; DEFAULT_NULL reuses
     * SpinDatePanel's own constant.
     */
    public static final String DEFAULT_NULL
                               = SpinDatePanel.DEFAULT_NULL;
    public static final String DEFAULT_SYSTEM_YYYYMMDDHHMI
                               = "SYSTEM_YYYYMMDDHHMI";
    public static final String DEFAULT_SYSTEM_YYYYMMDD_BEGINNING
                               = "SYSTEM_YYYYMMDD_BEGINNING";
    public static final String DEFAULT_SYSTEM_YYYYMMDD_END
                               = "SYSTEM_YYYYMMDD_END";
    private static final String SUFFIX_FROM = "  から";
    private static final String SUFFIX_TO   = "  まで";
    private static final String STR_EMPTY = "";

    public FcValidDatePanel(String defaultDateValueFrom,
                            String defaultDateValueTo){
        addPanelComponent(defaultDateValueFrom,
                          defaultDateValueTo );
    }

    private void addPanelComponent(String defaultDateValueFrom,
                                   String defaultDateValueTo ){

        setLayout(new BorderLayout());

        JPanel basePanel = new JPanel(new BorderLayout());
        JPanel layoutPanel = new JPanel(new GridLayout(2,1,3,3));
        JPanel layoutSuffixPanel = new JPanel(new GridLayout(2,1,3,3));

        // A DateValueException from either spinner is only logged as a warning and construction
        // continues with the layout.
        try{
            spinDatePanelFrom = new SpinDatePanel(
                5, defaultDateValueFrom);
            spinDatePanelTo = new SpinDatePanel(
                5, defaultDateValueTo);
        } catch (DateValueException e) {
            ClientSys.println(ClientSys.WARNER,
                "FcValidDatePanel addPanelComponent " + e,this);
        }

        layoutPanel.add(spinDatePanelFrom);
        layoutPanel.add(spinDatePanelTo);

        layoutSuffixPanel.add(new JLabel(SUFFIX_FROM));
        layoutSuffixPanel.add(new JLabel(SUFFIX_TO));

        basePanel.add(layoutPanel,BorderLayout.CENTER);
        basePanel.add(layoutSuffixPanel,BorderLayout.EAST);

        add(basePanel,BorderLayout.NORTH);
    }

    /**
     * Returns the from field's value, letting any DateValueException from it pass through
     * unchanged.
     */
    public String getFromDateValue() throws DateValueException{

        String DateValueFrom;
        try{
            DateValueFrom = spinDatePanelFrom.getDateValue();
        } catch(DateValueException e){
            throw e;
        }

        return DateValueFrom;
    }

    public String getToDateValue() throws DateValueException{

        String DateValueTo;

        try{
            DateValueTo = spinDatePanelTo.getDateValue();
        } catch(DateValueException e){
            throw e;
        }
        return DateValueTo;
    }

    /**
     * Reads the from field first, then the to field. If a read fails, focus moves to that field
     * and the exception is rethrown, so the to field is not read after a failure in from. Returns
     * false when both values are empty, or when both are set and from sorts after to under
     * String.compareTo, since the values are compared as strings without being parsed. Equal
     * values and a range with only one end set both return true.
     */
    public boolean checkDateValue() throws DateValueException{

        String dateValueFrom;
        try{
            dateValueFrom = spinDatePanelFrom.getDateValue();
        }catch(DateValueException e){
            spinDatePanelFrom.requestFocus();
            throw e;
        }

        String dateValueTo;
        try{
            dateValueTo = spinDatePanelTo.getDateValue();
        }catch(DateValueException e){
            spinDatePanelTo.requestFocus();
            throw e;
        }

        // 全てブランクの場合→NG
        if( dateValueFrom.equals(STR_EMPTY)
             && dateValueTo.equals(STR_EMPTY) ){
            spinDatePanelFrom.requestFocus();
            return false;
        } else if(!dateValueFrom.equals(STR_EMPTY)
                    && !dateValueTo.equals(STR_EMPTY)){
            // 範囲指定で「から」＞「まで」の場合→NG
            if(dateValueFrom.compareTo(dateValueTo) > 0 ){
                spinDatePanelFrom.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * Enables or disables both ends together; the single-end methods below let callers control
     * them separately.
     */
    public void setDateEnabled(boolean bln){
        setFromDateEnabled(bln);
        setToDateEnabled(bln);
    }
    public void setFromDateEnabled(boolean bln){
        spinDatePanelFrom.setDatePanelEnabled(bln);
    }
    public void setToDateEnabled(boolean bln){
        spinDatePanelTo.setDatePanelEnabled(bln);
    }
}
