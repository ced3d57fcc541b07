/*
 * Serves one remote request, setAOMContainerInfo, by passing the received AOMContainerInfo to
 * AOMContainerControl between two tracer points, and logs any other method name as fatal before
 * rejecting it. On login, incoming checks the remote channel info before recording its tracer
 * point.
 */
package vic.jplan.sys;

import java.net.InetAddress;

import vic.jplan.util.TraceLog;

/**
 * AOMContainerInfoの設定要求を受け付けるChannel
 */
public class AOMServerChannel_UNS extends AOMServerChannel {
	private String msg;

	public Object service(AOMRequest req) throws Exception {

		String serviceName = req.getMethod();
		Object[] param = req.getParameters();

		if (serviceName.equals("setAOMContainerInfo")) {
			try {
				// The first parameter must be an AOMContainerInfo; any other type raises
				// ClassCastException, which the catch rethrows unchanged.
				AOMContainerInfo info = (AOMContainerInfo) param[0];
				AOMContainerTracer.setPoint(info.getContainerNo(), AOMContainerTracer.CREATING_UNC_CHANNEL);

				AOMContainerControl.setAOMContainerInfo(info);

				AOMContainerTracer.setPoint(info.getContainerNo(), AOMContainerTracer.TRACER_FINISH);
				return null;

			} catch (Exception e) {
				throw e;
			}
		} else {
			msg = "Invalid service name.(" + serviceName + ")";
			TraceLog.println(TraceLog.FATAL, msg, this);
			throw new Exception(msg);
		}
	}

	public void recv(Object o) {
	}

	public void cleanup() {
	}

	/**
	 * AOMContainerからのlogin受信時に呼び出される
	 * @param remote AOMContainer側のInetAddress
	 * @exception Exception Channel情報が不正な場合
	 */
	public void incoming(InetAddress remote) throws Exception {
		AOMChannelInfo cinfo = getRemoteChannelInfo();
		if (!cinfo.check()) {
			throw new Exception("Invalid channel.");
		}
		AOMContainerTracer.setPoint(cinfo, AOMContainerTracer.CREATED_UNS_CHANNEL);
	}
}
