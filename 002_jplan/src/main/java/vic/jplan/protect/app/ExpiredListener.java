package vic.jplan.protect.app;

/**
 * protect license expired callback interface.
 *
 * Warning:    application is informed that the license expires soon.
 * Expiration: expiration occurs.
 */
public interface ExpiredListener {

    /**
     * Called before expire(); remain is the value the caller passes.
     */
    public void warnExpire(int remain);

    public void expire();

}
