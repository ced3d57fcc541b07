package vic.jft.client.ao.job;

/**
 * Empty listener, so subclasses override jobExited only where needed.
 */
public abstract class JobExitAdapter
        implements JobExitListener {

    /**
     * Construct a JobExitAdapter
     */
    public JobExitAdapter() {
    }

    /**
     * Invoked when a job terminated
     */
    public void jobExited(JobExitEvent e) {
    }
}
