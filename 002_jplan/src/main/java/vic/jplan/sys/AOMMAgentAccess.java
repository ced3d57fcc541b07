/*
 * Holds one static channel to the local normal agent, shared by all callers, with the closed flag
 * saying whether it must be reopened. getUpAddress and setSelfAddress open the channel on demand
 * and retry their remote call until it succeeds, checking the stop file after each failure.
 * Connecting retries only on timeouts; any other error shuts the container down, since no work is
 * possible without the agent.
 */
package vic.jplan.sys;

import java.io.InterruptedIOException;

/**
 * 通常Agentへのアクセスを行う。
 */
final class AOMMAgentAccess {
    private static AOMChannel ch = null;
    private static boolean closed = true;
    /**
     * Channel timeout of 180000 ms, which is three minutes.
     */
    private static int CHANNEL_TIMER = 180000; // (ms)
    private static int RETRY_CNT = 3;

    /**
     * 通常Agentとのチャネルを開く。
     */
    protected static synchronized int open(boolean r) {
        int retry = RETRY_CNT;
        while (true) {
            try {
                ch = new AOMChannel(
                            new AOMInetAddress(AOM.AOM_NORMAL_AGENT_PORT),
                            "N_AGENT",
                            CHANNEL_TIMER);

                AOM.trace(AOM.INFO,null,"AOMMAgentAccess#open(r):local[" + AOMInetAddress.getLocalHost() + "] connect[" + ch.getRemoteInetAddress() + "]");
                break;
            } catch (InterruptedIOException e) {
                AOMContainer.checkStopFile();

                // With RETRY_CNT at 3, the counter goes 2, 1, 0, -1, so the fourth timeout ends
                // the process.
                if (--retry < 0) {
                    AOM.trace(AOM.FATAL,e,"cannot connect to AOM normal agent.");
                    AOMContainer.exit(AOM.ERROR_EXIT_CODE);
                }
                AOM.trace(AOM.INFO,null,"Retry connect to AOM normal agent......");
            } catch (Exception e) {
                AOM.trace(AOM.FATAL,e,"cannot connect to AOM normal agent.");
                //通常Agentとのコネクションが作れなければ、それ以上なにもできない
                AOMContainer.exit(AOM.ERROR_EXIT_CODE);
                // Only reached if exit returns; it sleeps one hour and then leaves the loop, after
                // which the channel is marked open.
                try {
                    Thread.sleep(1000 * 60 * 60);
                } catch (Exception ex1) {
                }
                break;
            }
        }

        // A closeThread is started after each open.
        closed = false;
        new closeThread();

        AOM.trace(AOM.INFO,null,"AOMMAgentAccess#open(r) is ok.");
        return 0;
    }

    /**
     * Connects the same way as open(boolean), without a return value.
     */
    protected static synchronized void open() {
        int retry = RETRY_CNT;
        while (true) {
            try {
                ch = new AOMChannel(
                            new AOMInetAddress(AOM.AOM_NORMAL_AGENT_PORT),
                            "N_AGENT",
                            CHANNEL_TIMER);

                AOM.trace(AOM.INFO,null,"AOMMAgentAccess#open():local[" + AOMInetAddress.getLocalHost() + "] connect[" + ch.getRemoteInetAddress() + "]");
                break;
            } catch (InterruptedIOException e) {
                AOMContainer.checkStopFile();

                if (--retry < 0) {
                    AOM.trace(AOM.FATAL,e,"cannot connect to AOM normal agent.");
                    AOMContainer.exit(AOM.ERROR_EXIT_CODE);
                }
                AOM.trace(AOM.INFO,null,"Retry connect to AOM normal agent......");
            } catch (Exception e) {
                AOM.trace(AOM.FATAL,e,"cannot connect to AOM normal agent.");
                //通常Agentとのコネクションが作れなければ、それ以上なにもできない
                AOMContainer.exit(AOM.ERROR_EXIT_CODE);
                try {
                    Thread.sleep(1000 * 60 * 60);
                } catch (Exception ex1) {
                }
                break;
            }
        }

        closed = false;
        new closeThread();

        AOM.trace(AOM.INFO,null,"AOMMAgentAccess#open() is ok.");
    }

    /**
     * 上位サーバのアドレスを取得する。
     */
    protected static synchronized AOMInetAddress getUpAddress() {
        // Hosts that are not servers never contact the agent. They take the "AOMServer" property
        // and pass the text from its last colon onward, colon included, to AOMInetAddress.
        if (!AOM.isAOMServer) {
            String spec = AOMContainer.aomp.getProperty("AOMServer");
            String port = spec.substring(spec.lastIndexOf(":"));
            AOMInetAddress aia = new AOMInetAddress(port);
            AOM.trace(AOM.INFO,null,"AOMMAgentAccess#getUpAddress() AOMProperty address:"+ aia);
            return aia;
        }

        if (closed) open();

        Object[] para = new Object[1];
        AOMInetAddress ad = null;
        // A domain server asks with a property that has no arguments; another server asks with its
        // domain name. If building that property fails, the result is null.
        if (AOM.isAOMDomainServer) {
            para[0] = new AOMServerProperty();
        } else {
            if (AOM.isAOMServer) {
                try {
                    para[0] = new AOMServerProperty(AOM.DomainName);
                } catch (Exception e) {
                    return null;
                }
            } else {
                return null;
            }
        }
        // Each 60-second call is retried until the agent answers. A null answer is returned as
        // null; otherwise host and port are copied into a new address object.
        for (;;) {
            try {
                AOMInetAddress tmpAddr = (AOMInetAddress) ch.call("getAOMServerAddress", para, 60000);

                if(tmpAddr==null){
                    ad = tmpAddr;
                } else {
                    ad = new AOMInetAddress(tmpAddr.getHostAddress(),tmpAddr.getPort());
                }
                AOM.trace(AOM.INFO,null,"AOMMAgentAccess#getUpAddress():"+ ad +"("+ tmpAddr +")");

                break;
            } catch (Exception e) {
                AOMContainer.checkStopFile();
            }
        }

        return ad; 
    }

    /**
     * 自サーバのアドレスを通常Agentに設定する。
     */
    protected synchronized static void setSelfAddress(AOMInetAddress ad) {

        // Hosts that are not servers register nothing.
        if (!AOM.isAOMServer) return;

        if (closed) open();

        Object[] para = new Object[2];
        para[1]=ad;
        try{
            // The server property is chosen by role: no arguments for root, the domain name for a
            // domain server, and domain name plus AO name for any other server. It carries an
            // agent property set to service mode.
            if (AOM.isAOMRootServer) {
                para[0] = new AOMServerProperty();
            } else if (AOM.isAOMDomainServer) {
                para[0] = new AOMServerProperty(AOM.DomainName);
            } else {
                para[0] = new AOMServerProperty(AOM.DomainName,AOM.AOMName);
            }

            AOMAgentProperty ap = new AOMAgentProperty();
            ap.setMode(AOMAgentProperty.SERVICE_MODE);

            ((AOMServerProperty) para[0]).setAOMAgent(ap);

            // Retries until the agent accepts. An exception while building the parameters ends the
            // method silently, and nothing is registered.
            for (;;) {
              try {
                ch.call("setAOMServerAddress", para,60000);
                break;
              } catch (Exception e) {
                AOMContainer.checkStopFile();
              }
            }
        }catch(Exception e){
        }

    }

    /**
     * Close errors are ignored. Marking the channel closed makes the next getUpAddress or
     * setSelfAddress reopen it.
     */
    protected static synchronized void close() {
        try {
            ch.close();
        } catch (Exception e) {
        }
        closed = true;
    }
}
