/*
 * Handles administrative requests by method name. Most are relayed to containers through
 * AOMContainerControl and the container's answer is returned. The others read or save the shared
 * AOMContainer.aomp property set or start the server exit thread. Failures in any branch,
 * including unknown names, are traced at DEBUG_1 and rethrown.
 */
package vic.jplan.sys;

import vic.jplan.util.TraceLog;

public class AOMServerChannel_UN extends AOMServerChannel 
{

	public AOMServerChannel_UN() { }

	public Object service(AOMRequest req) throws Exception 
	{
		String serviceName = req.getMethod();
		Object param[] = req.getParameters();
		try {
			if (serviceName.equals("listAO")) {
				int no = ((AOMAOInfo)param[0]).getContainerNo();
				Object o;
				// A negative container number in the AOMAOInfo asks every container; otherwise
				// only that container is asked.
				if (no<0)
					o = AOMContainerControl.notifyAllContainers(req);
				else 
					o = AOMContainerControl.notifyContainer(req,no);
				return (AOMAOInfo[])o;
			} 
			else if (serviceName.equals("startAO")) {
				return AOMContainerControl.notifyAllContainers(req);
			} 
			else if (serviceName.equals("stopAO")) {
				return AOMContainerControl.notifyAllContainers(req);
			} 
			else if (serviceName.equals("destroyAO")) {
				return AOMContainerControl.notifyAllContainers(req);
			} 
			else if (serviceName.equals("getAOMProperty")) {
				return AOMContainer.aomp;
			} 
			else if (serviceName.equals("setAOMProperty")) {
				SYSProperty p = (SYSProperty)param[0];
				// The properties are saved first, then the containers are reloaded with the same
				// property object.
				AOMContainer.save(p);
				AOMContainerControl.reload(p);
				return null;
			} 
			else if (serviceName.equals("getAOProperty")) {
				AOMAOInfo info = (AOMAOInfo)param[0];
				// The target container comes from the AO's ContainerNo entry in aomp, not from the
				// request.
				int no = getContainerNo(info);
				Object o = AOMContainerControl.notifyContainer(req,no);
				return (AOProperties)o;
			} 
			else if (serviceName.equals("setAOProperty")) {
				AOMAOInfo info = (AOMAOInfo)param[0];
				int no = getContainerNo(info);
				return AOMContainerControl.notifyContainer(req,no);
			} 
			else if (serviceName.equals("listAOGroups")) {
				return AOMContainer.aomp.getAOGroups();
			} 
			else if (serviceName.equals("listAOMContainers")) {
				Object o = AOMContainerControl.listAOMContainers();
				return (AOMContainerInfo[])o;
			} 
			else if (serviceName.equals("start")) {
				int no = ((AOMContainerInfo)param[0]).getContainerNo();
				boolean onlyContainer = ((Boolean)param[1]).booleanValue();
				AOMContainerControl.startContainer(no,onlyContainer);
				return null;
			} 
			else if (serviceName.equals("stop")) {
				int no = ((AOMContainerInfo)param[0]).getContainerNo();
				// The container receives a new stop request holding only the second parameter; the
				// container number is used for routing and is not forwarded.
				Object p[] = new Object[1];
				p[0] = param[1];
				AOMRequest r = new AOMRequest(serviceName,p);
				AOMContainerControl.notifyContainer(r,no);
				return null;
			}
			else if (serviceName.equals("stopS")) {
				new AOMServerExitThread((String)param[0]);
				return null;
			}
			else {
				String msg = "Invalid service name.("+serviceName+")";
				throw new Exception(msg);
			}
		}
		catch (Exception e) {
			TraceLog.println(TraceLog.DEBUG_1,"method:service",this,e);
			throw e;
		}
	}

	/**
	 * Looks up the AO by name in aomp and reads its ContainerNo property as an int.
	 */
	private int getContainerNo(AOMAOInfo info) 
	{
		String aoName = info.getAOName();
		AOProperty aop = AOMContainer.aomp.getAOProperty(aoName);
		AOMProperty aom = aop.getAOMProperty("ContainerNo");
		return aom.getIntValue();
	}

	public void recv(Object o) 
	{

	}

	public void cleanup() 
	{

	}

}
