package vic.jft.client.ao.job;

import java.util.EventListener;

/**
 * Receives JobExitEvent when a job ends. Implement it or extend JobExitAdapter.
 */
public interface JobExitListener extends EventListener {

    /**
     * Invoked on a job terminated
     */
    public void jobExited(JobExitEvent e);

}
