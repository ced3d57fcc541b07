package vic.jft.client.ao.axs;

import vic.jft.client.repository.AxsException;

/**
 * Repository access error: a repository file could not be read, written or created.
 */
public class IOAxsException extends AxsException {

    public IOAxsException(String message) {
        super(message);
    }

    public IOAxsException(Exception ex, String message) {
        super(ex, message);
    }
}
