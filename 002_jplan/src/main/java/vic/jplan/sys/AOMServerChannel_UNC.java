/*
 * Runs container-side commands on the AOs held by AOMContainer.aoc, chosen by method name; the
 * start, stop, destroy, list and property calls act on the AOs selected by the given AOMAOInfo.
 * The stop command can also end the container process. Losing the channel is treated as fatal:
 * cleanup traces an abort and exits the container.
 */
package vic.jplan.sys;

import java.net.InetAddress;

final class AOMServerChannel_UNC extends AOMServerChannel {

	public AOMServerChannel_UNC () { }

	public Object service(AOMRequest req) throws Exception {
		String method = req.getMethod();
		Object[] para = req.getParameters();
		System.getProperty("line.separator");
		if (method.equals("startAO")) { 
			AOMContainer.aoc.startAOs((AOMAOInfo)para[0]);
			return null;
		} else if (method.equals("stopAO")) { 
			// The boolean separates a plain stop (false) from destroyAO (true).
			AOMContainer.aoc.stopAOs((AOMAOInfo)para[0],false);
			return null;
		} else if (method.equals("destroyAO")) { 
			AOMContainer.aoc.stopAOs((AOMAOInfo)para[0],true);
			return null;
		} else if (method.equals("listAO")) { 
			return AOMContainer.aoc.getAOInfos((AOMAOInfo)para[0]);
		} else if (method.equals("getAOProperty")) { 
			return AOMContainer.aoc.getAOProperties((AOMAOInfo)para[0]);
		} else if (method.equals("setAOProperty")) { 
			// The properties are taken from the second parameter, not the first.
			AOMContainer.aoc.setAOProperties((AOProperties)para[1]);
			return null;
		} else if (method.equals("reload")) { 
			AOMContainer.aoc.reloadAOs();
			return null;
		} else if (method.equals("stop")) { 
			// The status manager is torn down for every flag. "normal" stops AOs from an empty
			// AOMAOInfo and leaves the waiting to AOMAOWaitThread. "force" stops them with the
			// destroy flag and exits at once. "destroy" exits without stopping AOs, and any other
			// flag does nothing further.
			AOMAOStatusManager.destroy();
			String Flag = (String)para[0];
			AOMAOInfo aoi = new AOMAOInfo();
			if (Flag.equals("normal")) {
				AOMContainer.aoc.stopAOs(aoi,false);
				new AOMAOWaitThread();
			} else if (Flag.equals("force")) {
				AOMContainer.aoc.stopAOs(aoi,true);
				AOMContainer.exit_1(0);
			} else if (Flag.equals("destroy")) {
				AOMContainer.exit_1(0);
			}
			return null;
		} else {
			throw new Exception("out of services.["+method+"]");
		}
	}

	public void recv(Object o) {
	}

	public void cleanup() {
		AOM.trace(AOM.FATAL,null,"AOMServer abort!");
		AOMContainer.exit(0);
	}

	public void incoming(InetAddress remote) throws Exception {
		setPriority(9);
	}

}
