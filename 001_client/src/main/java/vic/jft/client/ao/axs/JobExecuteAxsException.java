package vic.jft.client.ao.axs;

import vic.jft.client.repository.NullAxsException;

/**
 * Repository access error: the file management record cannot be taken while its job runs.
 */
public class JobExecuteAxsException extends NullAxsException {

    public JobExecuteAxsException(Exception ex, String message, String key) {
        super(ex, message, key);
    }
}
