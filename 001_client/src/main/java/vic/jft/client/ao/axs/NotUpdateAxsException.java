package vic.jft.client.ao.axs;

import vic.jft.client.repository.AxsException;

/**
 * Repository access error: the record was updated by someone else since it was read (update count differs), or the update is not allowed.
 */
public class NotUpdateAxsException extends AxsException {

    public NotUpdateAxsException(String message) {
        super(message);
    }
}
