package vic.jft.client.ao.axs;

import vic.jft.client.repository.NullAxsException;

/**
 * Repository access error: a file management record matches, but not with the given access key.
 */
public class FileAccKeyAxsException extends NullAxsException {

    public FileAccKeyAxsException(Exception ex, String message, String key) {
        super(ex, message, key);
    }
}
