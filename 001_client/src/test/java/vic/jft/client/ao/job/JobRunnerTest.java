package vic.jft.client.ao.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import vic.jplan.util.J2Thread;

/**
 * JobRunner on its own J2Thread, launched by resumes as FcaJobManager launches it.
 */
public class JobRunnerTest {

    /**
     * Without waiting, the second child starts while the first one's output is still being read:
     * the output of both is read.
     */
    @Test
    public void readsEachChildWhenNotWaiting() throws Exception {
        final List<String> lines = new CopyOnWriteArrayList<String>();
        JobRunner jr = new JobRunner() {
            protected void procOutStream(String str) {
                lines.add(str);
            }
        };
        final BlockingQueue<JobExitEvent> exits = new LinkedBlockingQueue<JobExitEvent>();
        jr.addJobExitListener(new JobExitAdapter() {
            public void jobExited(JobExitEvent e) {
                exits.add(e);
            }
        });
        jr.setProcStreamOut(true);
        jr.setWait(false);
        File slow = new File(Files.createTempDirectory("job").toFile(), "slow.sh");
        Files.write(slow.toPath(), "sleep 1\necho one\n".getBytes());
        J2Thread t = new J2Thread(jr, "job");
        t.start();
        launch(t, jr, "sh " + slow.getPath());
        assertTrue(exits.poll(10, TimeUnit.SECONDS).isOk());
        launch(t, jr, "echo two");
        assertTrue(exits.poll(10, TimeUnit.SECONDS).isOk());
        for (int i = 0; i < 100 && lines.size() < 2; i++)
            Thread.sleep(100);
        t.stopOrderly();
        assertEquals("[one, two]", lines.toString());
    }

    /** Waits until the job thread waits for its next resume, then launches commandLine. */
    private static void launch(J2Thread t, JobRunner jr, String commandLine) throws InterruptedException {
        while (!t.isWaiting())
            Thread.sleep(10);
        jr.setCommandLine(commandLine);
        t.resumeOrderly();
    }
}
