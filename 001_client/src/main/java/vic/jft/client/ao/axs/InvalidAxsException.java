package vic.jft.client.ao.axs;

import vic.jft.client.repository.AxsException;

/**
 * Repository access error: the request is not valid (login refused, invalid licence, expired trial).
 */
public class InvalidAxsException extends AxsException {

    public InvalidAxsException(String message) {
        super(message);
    }

    public InvalidAxsException(Exception ex, String message, String key) {
        super(ex, message, key);
    }
}
