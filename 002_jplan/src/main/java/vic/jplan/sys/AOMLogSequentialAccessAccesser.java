/*
 * Writes a stream of AOMLog records to an output stream using text templates that an earlier step
 * placed in the shared parameter map. The first execute call writes one header: the no-data header
 * if that first object is null, otherwise the normal header. In the null case it also puts a flag
 * into the map, which the finalizer later reads to choose its footer. Each non-null record then
 * has its body template filled from the map and from the record's fields, and is written, flushed
 * and cleared. initialize must run before execute, and close closes the stream.
 */
package vic.jplan.sys;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import vic.jplan.util.DateTimeObject;
import vic.jplan.util.SimpleTemplete;
import vic.jplan.util.infoaxs.Accesser;
import vic.jplan.util.infoaxs.ParamCheckException;

public class AOMLogSequentialAccessAccesser implements Accesser, AOMLogSequentialAccessKeys{

    /**
     * The shared map passed to initialize; execute reads template values from it and writes the
     * no-data flag into it, so the finalizer sees that flag.
     */
    private Map params = null;
    private OutputStream output = null;

    private SimpleTemplete headerTemplete = null;
    private SimpleTemplete headerNoDataTemplete = null;
    private SimpleTemplete bodyTemplete = null;

    /**
     * Stays true only until the first execute call, so exactly one header variant is written per
     * run.
     */
    private boolean first = true;

    public void initialize(Map params) throws Throwable {
        this.params = params;

        this.output = (OutputStream)params.get(OUTPUT_FILE_STREAM_KEY);
        // Falls back to standard output when no stream was stored under the output stream key.
        if(this.output == null) this.output = System.out;

        this.headerTemplete = (SimpleTemplete)params.get(HEADER_TEMPLETE_OBJECT_KEY);
        this.headerNoDataTemplete = (SimpleTemplete)params.get(HEADER_NODATA_TEMPLETE_OBJECT_KEY);
        this.bodyTemplete = (SimpleTemplete)params.get(BODY_TEMPLETE_OBJECT_KEY);

        // Only the body template is required; a missing header or no-data header template just
        // means nothing is written for it.
        if(this.bodyTemplete == null){
            throw new ParamCheckException("The template for a AOMlog output is not specified.");
        }

    }

    //Object is vic.jplan.sys.AOMLog.
    public void execute(Object object) throws Throwable {

        AOMLog aLog = (AOMLog)object;

        if(first){
            first = false;

            // A null first object means the run had no records; the flag object's value is
            // irrelevant, since the finalizer only tests that the entry is non-null.
            if(aLog == null){
                params.put(NODATA_FLAG_KEY,new Object());
                if(headerNoDataTemplete != null){
                    headerNoDataTemplete.putReplaceString(params);
                    editHeaderNoDataTemplete(headerNoDataTemplete, params);
                    output.write(headerNoDataTemplete.getString().getBytes());
                    output.flush();
                }
            }else{
                if(headerTemplete != null){
                    // Map values are applied first and the subclass hook runs after, so a hook can
                    // override anything taken from the map.
                    headerTemplete.putReplaceString(params);
                    editHeaderTemplete(headerTemplete, aLog, params);
                    output.write(headerTemplete.getString().getBytes());
                    output.flush();
                }
            }

        }

        // A null object after the first call writes nothing at all.
        if(aLog == null) return;

        bodyTemplete.putReplaceString(params);
        editBodyTemplete(bodyTemplete, aLog, params);
        output.write(bodyTemplete.getString().getBytes());
        output.flush();
        // The template is cleared after each write, before the next record fills it again.
        bodyTemplete.clear();

    }

    /**
     * Empty hooks for subclasses that need extra header or no-data header values.
     */
    protected void editHeaderTemplete(SimpleTemplete templete, AOMLog aomLog, Map params){
    }

    protected void editHeaderNoDataTemplete(SimpleTemplete templete, Map params){
    }

    /**
     * Fills the record fields: the millisecond time is formatted as yyyy/MM/dd HH:mm:ss in
     * DateTimeObject's default time zone, and each flag type is written both as its raw char and
     * as a name.
     */
    protected void editBodyTemplete(SimpleTemplete templete, AOMLog aomLog, Map params){

        long time = aomLog.getTime();
        Date date = new Date();
        date.setTime(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        sdf.setTimeZone(DateTimeObject.getDefaultTimeZone());
        String strdate = sdf.format(date);

        templete.putReplaceString(TEMPLETE_LOG_DATE_TIME_KEY, strdate);
        templete.putReplaceString(TEMPLETE_LOG_AO_NAME_KEY, aomLog.getAOName());
        templete.putReplaceString(TEMPLETE_LOG_CONTAINER_NO_KEY, Integer.toString(aomLog.getContainerNumber()));
        templete.putReplaceString(TEMPLETE_LOG_CODE_KEY, aomLog.getLogCode());
        templete.putReplaceString(TEMPLETE_LOG_MESSAGE_KEY, aomLog.getMessageText());

        templete.putReplaceString(TEMPLETE_LOG_OUTPUT_TYPE, String.valueOf(aomLog.getOutputType()));
        templete.putReplaceString(TEMPLETE_LOG_OUTPUT_TYPE_NAME, AOMLog.getOutputTypeString(aomLog.getOutputType()));

        templete.putReplaceString(TEMPLETE_LOG_BACKGROUND_COLOR_TYPE, String.valueOf(aomLog.getBackgroundColorType()));
        templete.putReplaceString(TEMPLETE_LOG_BACKGROUND_COLOR_TYPE_NAME, AOMLog.getColorString(aomLog.getBackgroundColorType()));

        templete.putReplaceString(TEMPLETE_LOG_COLOR_TYPE, String.valueOf(aomLog.getColorType()));
        templete.putReplaceString(TEMPLETE_LOG_COLOR_TYPE_NAME, AOMLog.getColorString(aomLog.getColorType()));

        templete.putReplaceString(TEMPLETE_LOG_ALARM_TYPE, String.valueOf(aomLog.getAlarmType()));
        // Only the char '1' gives "ON"; any other value, including '0' or a blank, gives "OFF".
        templete.putReplaceString(TEMPLETE_LOG_ALARM_TYPE_NAME, ((aomLog.getAlarmType() == '1')?"ON":"OFF"));

        templete.putReplaceString(TEMPLETE_LOG_SOUND_TYPE, String.valueOf(aomLog.getSoundType()));
        templete.putReplaceString(TEMPLETE_LOG_SOUND_TYPE_NAME, ((aomLog.getSoundType() == '1')?"ON":"OFF"));

        templete.putReplaceString(TEMPLETE_LOG_ALARM_DEVICE_TYPE, String.valueOf(aomLog.getAlarmDeviceType()));
        templete.putReplaceString(TEMPLETE_LOG_ALARM_DEVICE_TYPE_NAME, ((aomLog.getAlarmDeviceType() == '1')?"ON":"OFF"));

        templete.putReplaceString(TEMPLETE_LOG_POCKET_BELL_TYPE, String.valueOf(aomLog.getPocketBellType()));
        templete.putReplaceString(TEMPLETE_LOG_POCKET_BELL_TYPE_NAME, ((aomLog.getPocketBellType() == '1')?"ON":"OFF"));

        templete.putReplaceString(TEMPLETE_LOG_TRAP_TYPE, String.valueOf(aomLog.getTrapType()));
        templete.putReplaceString(TEMPLETE_LOG_TRAP_TYPE_NAME, ((aomLog.getTrapType() == '1')?"ON":"OFF"));

    }

    /**
     * Both return false, so this accesser never stops the sequence by itself.
     */
    public boolean isBreak() {
        return false;
    }

    public boolean isEnd() {
        return false;
    }

    /**
     * Closes the chosen stream even when it is the standard-output fallback; errors on close are
     * ignored.
     */
    public void close(Map param) {
        try{
            if(output != null) output.close();
        }catch(Exception e){
        }
    }

}
