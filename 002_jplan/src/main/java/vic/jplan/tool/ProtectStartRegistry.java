/*
 * Starts an RMI registry on a port, binds the remote objects listed in properties from
 * Kyoka.get(), then keeps the process alive. The constructor does all the work, and main turns
 * each kind of failure into an exit code.
 */
package vic.jplan.tool;

import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;

import vic.jplan.sys.AOMRMISocketFactory;
import vic.jplan.sys.Kyoka;

public class ProtectStartRegistry {

    private Registry reg = null;
    private int     port;

    private ProtectStartRegistry(int port) throws RemoteException {

	    this.port = port;

	    try {
	        AOMRMISocketFactory.setFactory();

		    // ExportException is rethrown unwrapped so main can exit with 99; any other failure
		    // becomes a RemoteException and ends with exit code 999.
		    reg = LocateRegistry.createRegistry(port);
	    } catch (ExportException ee) {
	        ee.printStackTrace();
	        throw ee;
	    } catch (Exception e) {
	        e.printStackTrace();
	        throw new RemoteException("", e);
	    }

        Kyoka k = Kyoka.get();
        // Pairs rmi.bind.name.N and rmi.bind.class.N are read from N = 0 upward; the first missing
        // or empty entry of either ends the list, so the numbering must have no gaps.
        for (int i = 0; true; i++) {

            String name = k.getProperty("rmi.bind.name." + i);
            String cName = k.getProperty("rmi.bind.class." + i);

            if (name == null || name.length() == 0) {
                break;
            }
            if (cName == null || cName.length() == 0) {
                break;
            }
            try {
                // Each class needs a public no-argument constructor; rebind replaces any object
                // already bound under that name, and a single failure aborts startup.
                Remote obj = (Remote) Class.forName(cName).newInstance();
                Naming.rebind("rmi://127.0.0.1:" + port + "/" + name, obj);

            } catch (java.rmi.RemoteException re) {
                re.printStackTrace();
                throw re;
            } catch (Exception e) {
                e.printStackTrace();
                throw new RemoteException("", e);
            }
        }
    }

    public static void main(String[] args) {
        int port = 1099;

        if (args.length > 0) {
            try {
                port = Integer.valueOf(args[0]).intValue();
            } catch (NumberFormatException e) {
            }
        }

        try {
		    ProtectStartRegistry st = new ProtectStartRegistry(port);
	        synchronized (st) {
		        for (;true;) {
			        st.wait();
			        Thread.sleep(1000);
		        }
		    }
        } catch (SecurityException se) {
            String errCode = se.getMessage();
            System.out.println("License error. ErrCode=" + errCode);
            System.exit(Integer.parseInt(errCode));
        } catch(ExportException ee) {
            System.exit(99);
        } catch (Exception e) {
            System.exit(999);
        }
    }
}
