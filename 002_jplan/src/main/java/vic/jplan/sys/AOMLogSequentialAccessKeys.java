/*
 * Names of the shared parameter map entries used by the initializer, accesser and finalizer, each
 * of which implements this interface so it can use the constants without qualification. One group
 * names user options, another names objects that the initializer or accesser put into the map, and
 * a third names the "#" placeholders that the accesser fills in the body template. Platform line
 * and file separators are included as well.
 */
package vic.jplan.sys;

public interface AOMLogSequentialAccessKeys {

    //option keys.
    public static final String OPTION_HELP = "help";
    public static final String OPTION_HELP_CUT = "h";

    /**
     * date, sdate and edate take yyyyMMdd values; stime and etime take HHmm values, which the
     * initializer rewrites to HHmmss; before and after take a number of days.
     */
    public static final String OPTION_DATE_KEY = "date";
    public static final String OPTION_S_DATE_KEY = "sdate";
    public static final String OPTION_E_DATE_KEY = "edate";
    public static final String OPTION_S_TIME_KEY = "stime";
    public static final String OPTION_E_TIME_KEY = "etime";
    public static final String OPTION_BEFORE_KEY = "before";
    public static final String OPTION_AFTER_KEY = "after";

    public static final String OPTION_TERM_MODE_EACH_KEY = "term.mode.each";

    public static final String OPTION_DOMAIN_NAME_KEY = "domain.name";
    public static final String OPTION_AOM_NAME_KEY = "aom.name";
    public static final String OPTION_AO_NAME_KEY = "ao.name";
    public static final String OPTION_LOG_CODE_KEY = "log.code";
    public static final String OPTION_LOG_MESSAGE_KEY = "log.message";
    public static final String OPTION_LOCATION_KEY = "location";
    public static final String OPTION_SUB_FOLDER_SEARCH_KEY = "sub.folder.search";

    /**
     * When this option is absent, output goes to standard output; when it is present, the
     * finalizer also uses it to delete the file if it ends up empty.
     */
    public static final String OPTION_OUTPUT_FILE_KEY = "output.file";
    public static final String OPTION_HEADER_TEMPLETE_KEY = "header.templete";
    public static final String OPTION_HEADER_NODATA_TEMPLETE_KEY = "header.nodata.templete";
    public static final String OPTION_BODY_TEMPLETE_KEY = "body.templete";
    public static final String OPTION_FOOTER_TEMPLETE_KEY = "footer.templete";
    public static final String OPTION_FOOTER_NODATA_TEMPLETE_KEY = "footer.nodata.templete";

    //If a parameter is set from a file, the file name is set.
    public static final String OPTION_PARAM_FILE_NAME_KEY = "ini.file";
    public static final String OPTION_INIT_CLASS_KEY = "initializer.class";
    public static final String OPTION_AXS_CLASS_KEY = "accesser.class";
    public static final String OPTION_FINAL_CLASS_KEY = "finalizer.class";
    public static final String OPTION_READ_CLASS_KEY = "reader.class";
    public static final String OPTION_READ_TYPE_KEY = "reader.type";
    public static final String OPTION_TYPE_SOCKET = "socket";
    /**
     * Used as a prefix followed by 1, 2, 3 and so on; the initializer stops at the first missing
     * number.
     */
    public static final String OPTION_CHECKER_KEY = "param.check.class";

    /**
     * These entries are not user options but objects that the initializer stores for the accesser
     * and finalizer.
     */
    public static final String OUTPUT_FILE_STREAM_KEY = "output.file.stream";
    public static final String HEADER_TEMPLETE_OBJECT_KEY = "header.templete.object";
    public static final String HEADER_NODATA_TEMPLETE_OBJECT_KEY = "header.nodata.templete.object";
    public static final String BODY_TEMPLETE_OBJECT_KEY = "body.templete.object";
    public static final String FOOTER_TEMPLETE_OBJECT_KEY = "footer.templete.object";
    public static final String FOOTER_NODATA_TEMPLETE_OBJECT_KEY = "footer.nodata.templete.object";

    /**
     * Set by the accesser only when its first object is null; the finalizer tests only whether it
     * is present.
     */
    public static final String NODATA_FLAG_KEY = "nodata";

    /**
     * The accesser fills these placeholders from each record; the default body template writes
     * them as ${name}.
     */
    public static final String TEMPLETE_LOG_DATE_TIME_KEY = "#datetime";
    public static final String TEMPLETE_LOG_AO_NAME_KEY = "#ao.name";
    public static final String TEMPLETE_LOG_CONTAINER_NO_KEY = "#container.no";
    public static final String TEMPLETE_LOG_CODE_KEY = "#log.code";
    public static final String TEMPLETE_LOG_MESSAGE_KEY = "#log.message";

    public static final String TEMPLETE_LOG_OUTPUT_TYPE = "#output.type";
    public static final String TEMPLETE_LOG_OUTPUT_TYPE_NAME = "#output.type.name";

    public static final String TEMPLETE_LOG_BACKGROUND_COLOR_TYPE = "#backgroud.color.type";
    public static final String TEMPLETE_LOG_BACKGROUND_COLOR_TYPE_NAME = "#backgroud.color.type.name";

    public static final String TEMPLETE_LOG_COLOR_TYPE = "#color.type";
    public static final String TEMPLETE_LOG_COLOR_TYPE_NAME = "#color.type.name";

    /**
     * Each _NAME key receives "ON" when its type char is '1' and "OFF" otherwise; the keys without
     * _NAME receive the raw char.
     */
    public static final String TEMPLETE_LOG_ALARM_TYPE = "#alarm.type";
    public static final String TEMPLETE_LOG_ALARM_TYPE_NAME = "#alarm.type.name";

    public static final String TEMPLETE_LOG_SOUND_TYPE = "#sound.type";
    public static final String TEMPLETE_LOG_SOUND_TYPE_NAME = "#sound.type.name";

    public static final String TEMPLETE_LOG_ALARM_DEVICE_TYPE = "#alarm.device.type";
    public static final String TEMPLETE_LOG_ALARM_DEVICE_TYPE_NAME = "#alarm.device.type.name";

    public static final String TEMPLETE_LOG_POCKET_BELL_TYPE = "#pocket.bell.type";
    public static final String TEMPLETE_LOG_POCKET_BELL_TYPE_NAME = "#pocket.bell.type.name";

    public static final String TEMPLETE_LOG_TRAP_TYPE = "#trap.type";
    public static final String TEMPLETE_LOG_TRAP_TYPE_NAME = "#trap.type.name";

    /**
     * Read from system properties; used in check messages and in the default body template.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    public static final String FILE_SEPARATOR = System.getProperty("file.separator");

}
