/*
 * Serializable log record. The public constructors take a code and a message and record the
 * creation time, the current AO name if Sys reports one, and the container number. The protected
 * constructor builds a template from a log definition: output target, colors, notification flags
 * and message text, with no log code. The is* methods treat only '1' as on. The static helpers
 * turn a color index or output-type character into a display name and fall back to the raw value.
 */
package vic.jplan.sys;

import java.io.Serializable;

/**
 * AOMログ. AOが出力するログコードとメッセージに、出力先(OT)、色、警告の種別を持つ.
 * 種別の値は '1' がON、それ以外はOFF.
 */
public class AOMLog implements Serializable
{
    /** メッセージ中のカンマをエスケープする文字列 */
    private static final String SEPARATOR = "&#44;";
    /**
     * getColorString maps colorType and backgroundColorType through this array by index, so the
     * array order defines the mapping.
     */
    private static final String[] COLORS = {
        "BLACK", "WHITE", "RED", "GREEN", "BLUE", "YELLOW", "CYAN", "MAGENTA", "GRAY" };
    /**
     * Indexed by the outputType character minus '0', matching the '0'..'3' meanings documented on
     * outputType.
     */
    private static final String[] OUTPUT_TYPES = { "NONE", "AOM", "DOMAIN", "ROOT" };

    /**
     * These field initializers run for every constructor, including the template one, so time,
     * aoName and containerNumber reflect when and where the object was created.
     */
    protected long time = System.currentTimeMillis();
    /** AO名 "ドメイン名.AOM名.AO名" (AO以外からのログはAO名の代わりにコンテナ番号) */
    protected String aoName = Sys.getAOMContainer();
    protected int containerNumber = AOM.Vm;
    protected String logCode;
    /** '0':出力しない '1':AOM '2':ドメイン '3':ルート */
    protected char outputType = '1';
    /**
     * The defaults give a WHITE background (index 1) and BLACK text (index 0) through
     * getColorString.
     */
    protected int backgroundColorType = 1;
    protected int colorType = 0;
    protected char alarmType = '0';
    protected char soundType = '0';
    protected char alarmDeviceType = '0';
    protected char pocketBellType = '0';
    protected char trapType = '0';
    protected String messageText;

    public AOMLog(String code, String msg)
    {
        logCode = code;
        messageText = msg;
        AOName n = Sys.getAOName();
        // Replaces the container-based default only when Sys reports an AO name.
        if (n != null) aoName = n.toString();
    }

    /** userをAO名の位置に置く. */
    public AOMLog(String code, String msg, String user)
    {
        this(code, msg);
        // With user "op1", domain D and AOM M the name becomes "D.M.op1"; a null user keeps the
        // name set by the two-argument constructor.
        if (user != null) aoName = AOM.DomainName + "." + AOM.AOMName + "." + user;
    }

    /** ログ定義(出力先、色、種別、メッセージの雛形)から作る. */
    protected AOMLog(char outputType, int backgroundColorType, int colorType, char alarmType,
                     char soundType, char alarmDeviceType, char pocketBellType, char trapType,
                     String text)
    {
        this.outputType = outputType;
        this.backgroundColorType = backgroundColorType;
        this.colorType = colorType;
        this.alarmType = alarmType;
        this.soundType = soundType;
        this.alarmDeviceType = alarmDeviceType;
        this.pocketBellType = pocketBellType;
        this.trapType = trapType;
        // The template constructor leaves logCode null.
        this.messageText = text;
    }

    public static String getSeparator() { return SEPARATOR; }

    public static String getColorString(int c)
    {
        // For example, 2 gives "RED" and 12 gives "12".
        return (c >= 0 && c < COLORS.length) ? COLORS[c] : Integer.toString(c);
    }

    public static String getOutputTypeString(char t)
    {
        // '3' gives "ROOT" and '9' gives "9". Characters below '0' give a negative index and also
        // fall back to the raw character.
        int i = t - '0';
        return (i >= 0 && i < OUTPUT_TYPES.length) ? OUTPUT_TYPES[i] : String.valueOf(t);
    }

    public long getTime() { return time; }
    public String getAOName() { return aoName; }
    public int getContainerNumber() { return containerNumber; }
    public String getLogCode() { return logCode; }
    public String getMessageText() { return messageText; }
    public char getOutputType() { return outputType; }
    public int getBackgroundColorType() { return backgroundColorType; }
    public int getColorType() { return colorType; }
    public char getAlarmType() { return alarmType; }
    public char getSoundType() { return soundType; }
    public char getAlarmDeviceType() { return alarmDeviceType; }
    public char getPocketBellType() { return pocketBellType; }
    public char getTrapType() { return trapType; }

    /**
     * Any value other than '1' counts as off.
     */
    public boolean isWARNING() { return alarmType == '1'; }
    public boolean isSOUND() { return soundType == '1'; }
    public boolean isALARM() { return alarmDeviceType == '1'; }
    public boolean isPKBELL() { return pocketBellType == '1'; }
    public boolean isTRAP() { return trapType == '1'; }

    /** ポケットベル(メール通知)をONにする. */
    public void onPKBELL() { pocketBellType = '1'; }

    public String toString()
    {
        return logCode + ":" + messageText;
    }
}
