/*
 * Launches an external command as a child process from the current J2Thread and reports each
 * launch to JobExitListeners. run loops: it calls suspendOrderly and waitOrderly, and after each
 * resume it execs commandLine, prefixed with the helper program when that applies. It then gives
 * the new Process to two ProcStreamReader threads that drain its stdout and stderr, optionally
 * waits for exit, and fires a JobExitEvent carrying success or the exception. The proc field is
 * shared with the readers, and with listeners through getProcess. commandLine and wait must be set
 * before the resume that should use them, while procStreamOut is captured when run builds the
 * readers.
 */
package vic.jft.client.ao.job;

import java.io.File;

import javax.swing.event.EventListenerList;

import vic.jft.client.monitor.FcConstants;
import vic.jft.client.sys.ClientSys;
import vic.jplan.util.J2Thread;

public class JobRunner implements Runnable {
    /**
     * Holds registrations as class/listener pairs; add and remove are synchronized against each
     * other, and firing walks the array returned by getListenerList.
     */
    protected EventListenerList listenerList = new EventListenerList();

    /**
     * A relative path, so its existence is checked against the working directory.
     */
    static final String SUPPORT_CMD = "tool/runcher/JobRuncher.exe";

    /**
     * Chooses which stream a ProcStreamReader reads: OUT is the child's standard output, ERR its
     * standard error.
     */
    protected final static short PROCSTREAM_OUT = 0;
    protected final static short PROCSTREAM_ERR = 1;

    /**
     * The process most recently started by run; it stays set after the job ends, so listeners can
     * read its exit value or output.
     */
    private Process proc;
    private String commandLine;
    /**
     * When true, run blocks in waitFor before firing the exit event; when false, the event fires
     * right after launch.
     */
    private boolean wait;

    private ProcStreamReader outStreamReader;
    private ProcStreamReader errStreamReader;

    /**
     * Passed to both readers at the start of run: true forwards each line to procOutStream or
     * procErrStream, false reads and discards the lines.
     */
    private boolean procStreamOut;

    //----------------------------------------------------------------------
    public void setCommandLine(String commandLine) {
        this.commandLine = commandLine;
    }

    public Process getProcess() {
        return proc;
    }

    public void setWait(boolean b) {
        wait = b;
    }

    public boolean isWait() {
        return wait;
    }

    //----------------------------------------------------------------------
    public synchronized void addJobExitListener(JobExitListener l) {
        listenerList.add(JobExitListener.class, l);
    }

    public synchronized void removeJobExitListener(JobExitListener l) {
        listenerList.remove(JobExitListener.class, l);
    }

    protected void fireJobExited(JobExitEvent e) {
        ClientSys.println(ClientSys.INFO, "Fire JOB Exit Event.", this);
        Object[] listeners = listenerList.getListenerList();
        // Entries come in pairs, so index i is the class and i+1 the listener, and walking from
        // the end notifies the last added first. With A then B added, the array is
        // [JobExitListener, A, JobExitListener, B] of length 4: i=2 calls B, then i=0 calls A.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == JobExitListener.class) {
                ClientSys.println(ClientSys.INFO, "Fire JOB Exit Event to Listener (" + listeners[i + 1] + ").", this);
                ((JobExitListener) listeners[i + 1]).jobExited(e);
            }
        }
    }

    /**
     * Hook for one stdout line, without its line terminator, called on the JobThread-out thread
     * and only when procStreamOut is true; it is empty here, so subclasses override it.
     */
    protected void procOutStream(String str) {
    }

    /**
     * Same as procOutStream but for stderr lines, called on the JobThread-err thread.
     */
    protected void procErrStream(String str) {
    }

    //----------------------------------------------------------------------
    public void run() {
        J2Thread j2t = null;
        j2t = J2Thread.currentJ2Thread();
        ClientSys.println(ClientSys.DEFAULT, "job thread running..." + j2t, this);
        // A thread that is already stopped returns before any reader thread is created.
        if (j2t.isStopped()) {
            ClientSys.println(ClientSys.INFO, "is stopped!!!", this);
            return;
        }
        // Every call of run makes new readers and threads, each built with the procStreamOut value
        // of that moment.
        outStreamReader = new ProcStreamReader(procStreamOut, PROCSTREAM_OUT);
        errStreamReader = new ProcStreamReader(procStreamOut, PROCSTREAM_ERR);

        // The readers are started before any process exists. Each one waits until it is resumed
        // below, after setProcess.
        J2Thread j2tOut = new J2Thread(outStreamReader, "JOBThread-out");
        J2Thread j2tErr = new J2Thread(errStreamReader, "JOBThread-err");
        j2tOut.start();
        j2tErr.start();
        Thread.yield();

        // Each pass launches one job and then returns to waiting, so every resume runs commandLine
        // once more.
        while (!j2t.isStopped()) {
            j2t.suspendOrderly();
            try {
                if (j2t.isSuspended()) {
                    try {
                        j2t.waitOrderly();
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                        // An interrupted wait ends run without firing any event; this code does
                        // not stop the reader threads.
                        return;
                    }
                }
                // Stop is checked again after waking, so a stop requested while suspended launches
                // nothing.
                if (j2t.isStopped()) {
                    ClientSys.println(ClientSys.INFO, j2t + " Stoped.", this);
                    return;
                }
                String cmd = "";
                File supportcmd = new File(SUPPORT_CMD);
                // The command runs as given on Unix, on Windows 95, or when the helper is absent;
                // otherwise it becomes an argument of the helper, e.g. commandLine "job.bat"
                // becomes "tool/runcher/JobRuncher.exe job.bat".
                if (FcConstants.isUnix() || FcConstants.isWin95() || !supportcmd.exists()) {
                    cmd = commandLine;
                } else {
                    cmd = SUPPORT_CMD + " " + commandLine;
                }

                ClientSys.println(ClientSys.DEFAULT, "job starting. Proc:" + proc, this);
                // Runtime.exec(String) splits cmd at whitespace, so a path containing spaces
                // becomes several arguments.
                proc = Runtime.getRuntime().exec(cmd);
                ClientSys.println(ClientSys.DEFAULT, "job exec. Proc:" + proc + " Command:" + commandLine, this);

                // The process must be handed over before the resumes, because each reader decides
                // whether it has new work by comparing process with the one it read last.
                outStreamReader.setProcess(proc);
                errStreamReader.setProcess(proc);
                j2tOut.resumeOrderly();
                j2tErr.resumeOrderly();

                // With wait false, the event fires while the child may still be running, so a
                // listener calling exitValue can get IllegalThreadStateException.
                if (isWait()) {
                    if (j2t.isStopped()) {
                        ClientSys.println(ClientSys.INFO, j2t + " Stoped.", this);
                        return;
                    }
                    // The exit code returned here is ignored, and listeners read it through
                    // getProcess; an interrupt lands in the catch below and is reported as a
                    // failed job.
                    proc.waitFor();
                    ClientSys.println(ClientSys.DEFAULT, "job finish. Proc:" + proc, this);
                }
                if (j2t.isStopped()) {
                    ClientSys.println(ClientSys.INFO, j2t + " Stoped.", this);
                    return;
                }
                // true means only that the process started, and with wait that it ended; a nonzero
                // exit code still fires true.
                fireJobExited(new JobExitEvent(this, true));
            } catch (Exception e) {
                if (j2t.isStopped()) {
                    ClientSys.println(ClientSys.INFO, j2t + " Stoped.", this);
                    return;
                }
                fireJobExited(new JobExitEvent(this, false, e));
            } finally {
                // Runs on every pass, including the return paths, and closes the child's stdin so
                // a process reading input sees end of file; if exec failed, proc still holds the
                // earlier process.
                Process p = proc;
                if (p != null) {
                    java.io.OutputStream os = p.getOutputStream(); // stdin
                    if (os != null) {
                        try {
                            os.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    //----------------------------------------------------------------------
    class ProcStreamReader implements Runnable {
        /**
         * Written by the runner thread through setProcess and read by this reader's own thread.
         */
        private Process process = null;
        private boolean isProcess = false;
        private short streamKind = PROCSTREAM_OUT;

        public ProcStreamReader(boolean isProcess, short streamKind) {
            this.isProcess = isProcess;
            this.streamKind = streamKind;
        }

        public void setProcess(Process process) {
            this.process = process;
        }

        public void run() {
            J2Thread j2t = J2Thread.currentJ2Thread();
            Process last = null;
            while (!j2t.isStopped()) {
                try {
                    // A process handed over while the previous one was still being read is read at
                    // once. The check and the wait hold the thread's lock, which resumeOrderly
                    // takes after setProcess, so a resume is never lost.
                    synchronized (j2t) {
                        // Both start as null, so the first pass always waits for a process.
                        if (process == last) {
                            try {
                                j2t.waitOrderly();
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                                return;
                            }
                        }
                        last = process;
                    }
                    if (j2t.isStopped()) {
                        ClientSys.println(ClientSys.INFO, j2t + " Stoped.", this);
                        return;
                    }
                    java.io.BufferedReader bufferedReader = null;
                    try {
                        bufferedReader = new java.io.BufferedReader(
                                new java.io.InputStreamReader(getInputStream()));
                        String str;
                        // readLine returns null once the child closes the stream, which sends the
                        // reader back to wait for the next process; lines are drained even when
                        // discarded, so a chatty child does not block on a full pipe.
                        if (isProcess) {
                            // end of Threadは任せる
                            if (streamKind == PROCSTREAM_OUT) {
                                while ((str = bufferedReader.readLine()) != null) {
                                    procOutStream(str);
                                }
                            } else {
                                while ((str = bufferedReader.readLine()) != null) {
                                    procErrStream(str);
                                }
                            }
                        } else {
                            // end of Threadは任せる
                            while ((str = bufferedReader.readLine()) != null) {
                            }
                        }
                    } catch (Exception ex) {
                        // A read error is only logged; the loop goes on and waits for the next
                        // process.
                        ClientSys.println(ClientSys.WARNER, "@ job stream read/write error.", this);
                        ex.printStackTrace();
                    } finally {
                        if (bufferedReader != null) {
                            try {
                                bufferedReader.close();
                            } catch (java.io.IOException ex) {
                                ClientSys.println(ClientSys.WARNER, "@ job stream close error.", this);
                                ex.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any other exception ends this reader thread for good, so later jobs on this
                    // runner get no reader for this stream.
                    ClientSys.println(ClientSys.WARNER, "@ job thread error.", this);
                    e.printStackTrace();
                    if (j2t.isStopped()) {
                        ClientSys.println(ClientSys.INFO, j2t + " Stoped.", this);
                    }
                    return;
                }
            }
        }

        private java.io.InputStream getInputStream() {
            if (streamKind == PROCSTREAM_OUT) {
                // A Process's getInputStream is the child's standard output.
                return process.getInputStream();
            } else {
                return process.getErrorStream();
            }
        }
    }

    //----------------------------------------------------------------------
    public void setProcStreamOut(boolean procStreamOut) {
        // Takes effect only on the next call of run, which builds fresh readers with this value.
        this.procStreamOut = procStreamOut;
    }

    public boolean getProcStreamOut() {
        return procStreamOut;
    }

    //----------------------------------------------------------------------
    public static void main(String args[]) {
        JobRunner jr = new JobRunner();
        jr.addJobExitListener(new JobExitAdapter() {
            public void jobExited(JobExitEvent e) {
                if (e.isOk()) {
                    JobRunner job = (JobRunner) e.getSource();
                    // exitValue succeeds here for the first job because it runs with wait true;
                    // the second job's event may fire before its process has ended.
                    System.out.println("Value: " + job.getProcess().exitValue());

                    Process p = job.getProcess();
                    try {
                        java.io.BufferedReader br = new java.io.BufferedReader(
                                new java.io.InputStreamReader(p.getInputStream()));
                        String str;
                        while ((str = br.readLine()) != null) {
                            System.out.println("Input:" + str);
                        }
                    } catch (Exception eee) {
                        System.out.println("ERROR " + eee);
                        eee.printStackTrace();
                    }
                } else {
                    Exception ee = e.getException();
                    ee.printStackTrace();
                }
            }
        });

        jr.setWait(true);
        System.out.println("JOB1");
        jr.setCommandLine("D:\\jft\\example\\exec\\job.bat");
        jr.run();
        System.out.println("JOB2");
        jr.setCommandLine("D:\\jft\\example\\exec\\job2.bat");
        jr.setWait(false);
        jr.run();
    }
}
