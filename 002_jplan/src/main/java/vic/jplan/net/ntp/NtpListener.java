package vic.jplan.net.ntp;

/**
 * NTPイベントリスナ
 */
public interface NtpListener{
}
