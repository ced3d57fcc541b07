/*
 * Validates and normalises the run's options in the shared parameter map before any record is
 * read, and puts in the objects that the accesser and finalizer read: the output stream and the
 * template objects. execute runs the date and time checks, then the location, output file and
 * template steps, then any extra checker classes named in the map. When the date and time checks
 * succeed, both sdate and edate are set, and stime and etime are six-character HHmmss strings. Any
 * problem stops the run with a ParamCheckException whose message names the option.
 */
package vic.jplan.sys;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

import vic.jplan.resource.FrRes;
import vic.jplan.util.DateTimeObject;
import vic.jplan.util.SimpleTemplete;
import vic.jplan.util.StringObject;
import vic.jplan.util.infoaxs.Initializer;
import vic.jplan.util.infoaxs.ParamCheckException;
import vic.jplan.util.infoaxs.ParamChecker;

public class AOMLogSequentialAccessInitializer implements Initializer, AOMLogSequentialAccessKeys{

    /**
     * Default body used when no body template file is given: localized labels from the "sys"
     * resources, each followed by a ${key} placeholder for date and time, AO name, container
     * number, log code and message. The message goes on a line of its own, between two separator
     * lines.
     */
    private final String TEMPLETE_BODY_DEFAULT_STRING =
    	"=============================================" + LINE_SEPARATOR +
    	FrRes.getString("sys", "OUT_LOG_DATE") + "${" + TEMPLETE_LOG_DATE_TIME_KEY + "}" + LINE_SEPARATOR +
		FrRes.getString("sys", "OUT_LOG_AO_NAME") + "${" + TEMPLETE_LOG_AO_NAME_KEY + "}" + LINE_SEPARATOR +
		FrRes.getString("sys", "OUT_CONT_NO") + "${" + TEMPLETE_LOG_CONTAINER_NO_KEY + "}" + LINE_SEPARATOR +
		FrRes.getString("sys", "OUT_LOG_CODE") + "${" + TEMPLETE_LOG_CODE_KEY + "}" + LINE_SEPARATOR +
		FrRes.getString("sys", "OUT_LOG_MSG") + LINE_SEPARATOR + "${" + TEMPLETE_LOG_MESSAGE_KEY + "}" + LINE_SEPARATOR +
		"=============================================" + LINE_SEPARATOR;

    public void execute(Map params) throws Throwable {
        checkDateTimeOptions(params);
        checkLocation(params);
        checkOutputFile(params);
        checkTemplete(params);

        //if specified. Does work another parameter check process.
        ParamChecker pc = null;
        // Checkers are read as param.check.class1, param.check.class2 and so on, and the loop
        // stops at the first missing number. With keys 1 and 3 only, only checker 1 runs. Each
        // checker is built through its no-argument constructor.
        for(int i=1; params.get(OPTION_CHECKER_KEY + i) != null; i++){
            pc = (ParamChecker)Class.forName((String)params.get(OPTION_CHECKER_KEY + i)).newInstance();
            pc.check(params);
        }
    }

    //Date and time, check parameters.
    protected void checkDateTimeOptions(Map params) throws ParamCheckException {

        // The date option takes priority over sdate, edate, before and after, and it overwrites
        // sdate and edate with the same day.
        if(params.get(OPTION_DATE_KEY) != null){
            checkDateOptions(params);
        }else{
            checkDateSEOptions(params);
        }

        // Runs after the date step because the time check compares the resolved sdate and edate.
        checkTimeOptions(params);
    }

    //The date set by a "date" option is checked.
    private void checkDateOptions(Map params) throws ParamCheckException {
        String date = (String)params.get(OPTION_DATE_KEY);
        checkDate(OPTION_DATE_KEY, date);

        params.put(OPTION_S_DATE_KEY, date);
        params.put(OPTION_E_DATE_KEY, date);
    }

    //The date set by "sdate", "edate", "before" or "after" option is checked.
    private void checkDateSEOptions(Map params) throws ParamCheckException {
        String sdate = (String)params.get(OPTION_S_DATE_KEY);
        String edate = (String)params.get(OPTION_E_DATE_KEY);
        String before = (String)params.get(OPTION_BEFORE_KEY);
        String after = (String)params.get(OPTION_AFTER_KEY);

        //format check
        if(sdate != null) checkDate(OPTION_S_DATE_KEY, sdate);
        // Format checks come before the combination checks, so a malformed value is reported even
        // for an option that the chosen combination would ignore.
        if(edate != null) checkDate(OPTION_E_DATE_KEY, edate);
        if(before != null) {
            if(!StringObject.isNumber(before)) throw new ParamCheckException(OPTION_BEFORE_KEY + " Plese set date parameter. " + LINE_SEPARATOR
                                                                             + OPTION_BEFORE_KEY + "=" + before);
        }

        if(after != null){
            if(!StringObject.isNumber(after)) throw new ParamCheckException(OPTION_AFTER_KEY + " Plese set date parameter." + LINE_SEPARATOR
                                                                            + OPTION_AFTER_KEY + "=" + after);
        }

        //Combination check
        if(sdate != null) checkSdate(params);
        else if(edate != null) checkEdate(params);
        else if(before != null) checkBefore(params);
        else if(after != null) throw new ParamCheckException("sdate not define.");
        else checkNone(params);


    }

    /**
     * A date must be exactly 8 digits and then pass DateTimeObject's calendar check; for example,
     * a 7-character value fails on length before any other test.
     */
    private void checkDate(String name, String date) throws ParamCheckException {
        String year = null;
        String month = null;
        String day = null;

        if((date == null) || (date.length() != 8)){
            date = (date == null)?"":date;
            throw new ParamCheckException(name + "  date format is yyyyMMdd." + LINE_SEPARATOR + name + "=" + date);
        }

        if(!StringObject.isNumber(date)){
            throw new ParamCheckException(name+ " date format is yyyyMMdd." + LINE_SEPARATOR + name + "=" + date);
        }

        year = date.substring(0,4);
        month = date.substring(4,6);
        day = date.substring(6,8);

        //another check
        if(!DateTimeObject.checkDate(year, month, day)){
            throw new ParamCheckException(name + " date format err." + LINE_SEPARATOR + name + "=" + date);
        }
    }

    //sdate parameter setup
    private void checkSdate(Map params) throws ParamCheckException {
        String sdate = (String)params.get(OPTION_S_DATE_KEY);
        String edate = (String)params.get(OPTION_E_DATE_KEY);
        String before = (String)params.get(OPTION_BEFORE_KEY);
        String after = (String)params.get(OPTION_AFTER_KEY);

        // Comparing yyyyMMdd values as longs matches calendar order, so an sdate later than edate
        // is rejected.
        if(edate != null){
            long sdl = Long.parseLong(sdate);
            long edl = Long.parseLong(edate);

            if(sdl > edl){
                throw new ParamCheckException("sdate, edate before day " + LINE_SEPARATOR +
                                               OPTION_S_DATE_KEY + "=" + sdate + LINE_SEPARATOR +
                                               OPTION_E_DATE_KEY + "=" + edate);
            }

        }else if(after != null){
            // With after=3, edate becomes the day three days after sdate; the first 8 characters
            // of the yyyyMMddHHmmss result give the date.
            DateTimeObject dto = createDateTimeObject(sdate + "000000");

            dto.addDay(Integer.parseInt(after));
            params.put(OPTION_E_DATE_KEY, dto.getDateString().substring(0,8));

        }else if(before != null){
            throw new ParamCheckException("sdate , before Can not specify ");

        }else{

            // With sdate alone, edate becomes today, and an sdate later than today is rejected.
            DateTimeObject dto = new DateTimeObject("yyyyMMdd");
            edate = dto.getDateString();

            long sdl = Long.parseLong(sdate);
            long edl = Long.parseLong(edate);

            if(sdl > edl){
                throw new ParamCheckException("sdate Please input the date before yesterday." + LINE_SEPARATOR +
                                               OPTION_S_DATE_KEY + "=" + sdate);
            }

            params.put(OPTION_E_DATE_KEY, edate);

        }
    }

    //edate parameter setup.
    private void checkEdate(Map params) throws ParamCheckException {
        String edate = (String)params.get(OPTION_E_DATE_KEY);
        String before = (String)params.get(OPTION_BEFORE_KEY);
        String after = (String)params.get(OPTION_AFTER_KEY);

        // With before=7, sdate becomes seven days before edate; the time part is dropped, so the
        // range is inclusive of both days.
        if(before != null){
            DateTimeObject dto = createDateTimeObject(edate + "235959");
            dto.addDay(Integer.parseInt(before) * -1);
            params.put(OPTION_S_DATE_KEY, dto.getDateString().substring(0,8));
        }else if(after != null){
            throw new ParamCheckException("edate or after Can not specify ");
        }else{
            throw new ParamCheckException("sdate  or before plese define.");
        }
    }

    //before parameter setup.
    private void checkBefore(Map params) throws ParamCheckException {
        String before = (String)params.get(OPTION_BEFORE_KEY);
        String after = (String)params.get(OPTION_AFTER_KEY);

        if(after != null) throw new ParamCheckException("before or afterCan not specify ");

            // The same object is used for both keys, so edate must be stored as today before
            // addDay moves the object back by before days.
            DateTimeObject dto = new DateTimeObject("yyyyMMdd");
            params.put(OPTION_E_DATE_KEY, dto.getDateString());

            dto.addDay(Integer.parseInt(before) * -1);
            params.put(OPTION_S_DATE_KEY, dto.getDateString());
    }

    //today parameter setup.
    private void checkNone(Map params) throws ParamCheckException {

            // With no date options, the range is just today.
            DateTimeObject dto = new DateTimeObject("yyyyMMdd");
            params.put(OPTION_S_DATE_KEY, dto.getDateString());

            params.put(OPTION_E_DATE_KEY, dto.getDateString());

    }

    //Time setup.
    private void checkTimeOptions(Map params) throws ParamCheckException {
        String sdate = (String)params.get(OPTION_S_DATE_KEY);
        String edate = (String)params.get(OPTION_E_DATE_KEY);
        String stime = (String)params.get(OPTION_S_TIME_KEY);
        String etime = (String)params.get(OPTION_E_TIME_KEY);

        // An HHmm start gets "00" and an HHmm end gets "59", so the end minute is fully included.
        // For example, 0930 and 1015 become 093000 and 101559. Missing times default to the whole
        // day.
        if(stime != null){
            checkTime(OPTION_S_TIME_KEY, stime);
            stime += "00";
        }else{
            stime = "000000";
        }
       		params.put(OPTION_S_TIME_KEY, stime);


        if(etime != null){
            checkTime(OPTION_E_TIME_KEY, etime);
            etime += "59";
        }else{
            etime = "235959";
        }
        	params.put(OPTION_E_TIME_KEY, etime);

        //when searching within the same datetime.
        if(sdate.equals(edate) && (Integer.parseInt(stime) > Integer.parseInt(etime))){
            throw new ParamCheckException("When searching within the same datestime and etime " +
                                          "Please input former time." + LINE_SEPARATOR +
                                          OPTION_S_TIME_KEY + "=" + stime.substring(0,4) + LINE_SEPARATOR +
                                          OPTION_E_TIME_KEY + "=" + etime.substring(0,4));
        }
    }

    private void checkTime(String name, String time) throws ParamCheckException {
        String hour = null;
        String minute = null;

        if((time == null) || (time.length() != 4)){
            time = (time == null)?"":time;
            throw new ParamCheckException(name + " Parameter time format is HHmm." + LINE_SEPARATOR + name + "=" + time);
        }

        if(!StringObject.isNumber(time)){
            throw new ParamCheckException(name+ " Parameter time format is HHmm." + LINE_SEPARATOR + name + "=" + time);
        }

        hour = time.substring(0,2);
        minute = time.substring(2,4);

        //another check
        if(!DateTimeObject.checkDate("2000", "01", "01", hour, minute)){
            throw new ParamCheckException(name + " format err." + LINE_SEPARATOR + name + "=" + time);
        }
    }

    //create a datetime object. date mest yyyyMMddHHmmss.
    private DateTimeObject createDateTimeObject(String datetime){
        // Expects at least 14 digits; callers add "000000" or "235959" to an 8-digit date.
        int year = Integer.parseInt(datetime.substring(0,4));
        int month = Integer.parseInt(datetime.substring(4,6));
        int date = Integer.parseInt(datetime.substring(6,8));
        int hour = Integer.parseInt(datetime.substring(8,10));
        int minute = Integer.parseInt(datetime.substring(10,12));
        int second = Integer.parseInt(datetime.substring(12,14));
        return new DateTimeObject("yyyyMMddHHmmss", year, month, date, hour, minute, second);
    }

    protected void checkLocation(Map params) throws ParamCheckException {

        String location = (String)params.get(OPTION_LOCATION_KEY);
        if(location == null) location = System.getProperty("user.dir");

        File f = new File(location);
        // The location must exist and must not be a regular file; when it is not given, the
        // working directory is used, and the resolved value is written back to the map.
        if(!(f.exists() && !f.isFile())){
            throw new ParamCheckException("The specified directory is not found." + LINE_SEPARATOR + OPTION_LOCATION_KEY + "=" + location);
        }
        params.put(OPTION_LOCATION_KEY, location);
    }

    protected void checkOutputFile(Map params) throws Throwable {
        String ofName = (String)params.get(OPTION_OUTPUT_FILE_KEY);
        OutputStream output = null;
        if(ofName == null){
            output = System.out;
        }else{
            // Opening the stream here creates or truncates the named file before any record is
            // read; the finalizer deletes it again if it stays empty.
            output = new BufferedOutputStream(new FileOutputStream(new File(ofName)));
        }
        params.put(OUTPUT_FILE_STREAM_KEY, output);
    }

    protected void checkTemplete(Map params) throws Throwable {
        String hdrFName = (String)params.get(OPTION_HEADER_TEMPLETE_KEY);
        String hdrnFName = (String)params.get(OPTION_HEADER_NODATA_TEMPLETE_KEY);
        String bdyFName = (String)params.get(OPTION_BODY_TEMPLETE_KEY);
        String ftrFName = (String)params.get(OPTION_FOOTER_TEMPLETE_KEY);
        String ftrnFName = (String)params.get(OPTION_FOOTER_NODATA_TEMPLETE_KEY);

        SimpleTemplete tmp = null;

        if(hdrFName != null){
            tmp = new SimpleTemplete(new File(hdrFName));
            params.put(HEADER_TEMPLETE_OBJECT_KEY, tmp);
        }

        if(hdrnFName != null){
            tmp = new SimpleTemplete(new File(hdrnFName));
            params.put(HEADER_NODATA_TEMPLETE_OBJECT_KEY, tmp);
        }

        // The body template is always stored, from a file or from the default text; the other
        // templates are stored only when their file option is given.
        if(bdyFName != null){
            tmp = new SimpleTemplete(new File(bdyFName));
        }else{
            tmp = new SimpleTemplete(TEMPLETE_BODY_DEFAULT_STRING);
        }
        	params.put(BODY_TEMPLETE_OBJECT_KEY, tmp);


        if(ftrFName != null){
            tmp = new SimpleTemplete(new File(ftrFName));
            params.put(FOOTER_TEMPLETE_OBJECT_KEY, tmp);
        }

        if(ftrnFName != null){
            tmp = new SimpleTemplete(new File(ftrnFName));
            params.put(FOOTER_NODATA_TEMPLETE_OBJECT_KEY, tmp);
        }

    }

    /**
     * Nothing is closed here; the stream opened by this class is closed by the accesser and the
     * finalizer.
     */
    public void close(Map param) {
    }

}
