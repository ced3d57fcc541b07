/*
 * Exports an RmiServiceImpl and binds it at the configured RMI URL, retrying only on connection
 * failures. main loads the settings, makes sure a registry answers on the URL's port, then calls
 * start. destroy later unexports the bound instance.
 */
package vic.jplan.security.cert;

import java.rmi.ConnectException;
import java.net.URI;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;

public class RmiServiceRegistry {
    private RmiService service = null;
    
    /**
     * Total attempts, not extra retries: with 3, start tries at most three times, and with 0 or
     * less it binds nothing.
     */
    private int retryCnt = 3;
    
    /**
     * Seconds between attempts; multiplied by 1000 for wait.
     */
    private int retryPeriod = 10;
    
    /**
     * Private monitor used only to pause between attempts; nothing here notifies it, so each wait
     * runs its full length unless interrupted.
     */
    private static final byte[] LOCK = new byte[0];
    
    public RmiServiceRegistry() {}
    
    public void setRetryCnt(final int cnt) {
        retryCnt = cnt;
    }
    
    public void setRetryPeriod(final int period) {
        retryPeriod = period;
    }
    
    public void start() throws CertificateServiceException {
        final String rmiUrl = CertificateConfig.getRmiUrl();
        for (int i = 0; i < retryCnt; i++) {
            try {
                service = new RmiServiceImpl();
                // rebind replaces any object already bound under the URL.
                Naming.rebind(rmiUrl, service);
                return;
            } catch (final ConnectException e) {
                if (i >= retryCnt - 1) {
                    throw new CertificateServiceException(e, "Couldn't register remote object. URL is " + rmiUrl + ".");
                }
                
                try {
                    // Each attempt exports a new RmiServiceImpl, so the failed one is unexported
                    // before the next try.
                    UnicastRemoteObject.unexportObject(service, true);
                    synchronized (LOCK) {
                        LOCK.wait(retryPeriod * 1000);
                    }
                } catch (final Exception e1) {
                }
            } catch (final Exception e) {
                throw new CertificateServiceException(e, "Couldn't register remote object. URL is " + rmiUrl + ".");
            }
        }
    }
    
    /**
     * Starts the certificate service: RmiServiceRegistry [settings-file [rmi-url]]. The settings
     * (CertificateConfig.load) are read before the store classes read them; a registry is created
     * on the URL's port when none answers there.
     */
    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            CertificateConfig.load(args[0]);
        }
        if (args.length > 1) {
            CertificateConfig.setRmiUrl(args[1]);
        }
        CertificateConfig.setLogger(new CertMngLogger());
        int port = new URI(CertificateConfig.getRmiUrl()).getPort();
        try {
            // list() forces a round trip, because getRegistry alone does not contact the registry
            // and would not notice one is missing.
            LocateRegistry.getRegistry(port).list();
        } catch (RemoteException e) {
            LocateRegistry.createRegistry(port);
        }
        new RmiServiceRegistry().start();
        System.out.println("Certificate service is bound at " + CertificateConfig.getRmiUrl());
    }

    public void destroy() {
        try {
            // With force false, the object stays exported while calls are still in progress.
            UnicastRemoteObject.unexportObject(service, false);
        } catch (final Exception e) {
        }
    }
}
