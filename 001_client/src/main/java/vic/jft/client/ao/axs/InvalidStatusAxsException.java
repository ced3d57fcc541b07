package vic.jft.client.ao.axs;

import vic.jft.client.repository.AxsException;

/**
 * Repository access error: the record's status does not allow the requested change.
 */
public class InvalidStatusAxsException extends AxsException {

    public InvalidStatusAxsException(Exception ex, String message, String key) {
        super(ex, message, key);
    }
}
