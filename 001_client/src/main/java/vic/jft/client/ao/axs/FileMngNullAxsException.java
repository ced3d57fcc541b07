package vic.jft.client.ao.axs;

import vic.jft.client.repository.NullAxsException;

/**
 * Repository access error: no file management record matches the request.
 */
public class FileMngNullAxsException extends NullAxsException {

    public FileMngNullAxsException(String message) {
        super(message);
    }

    public FileMngNullAxsException(Exception ex, String message, String key) {
        super(ex, message, key);
    }
}
