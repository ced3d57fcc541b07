/*
 * Replays unfinished transactions after a restart. The container is built in recovery mode, and
 * each transaction read from the DTLog since its last check point is forgotten or recovered
 * through the resource-manager log. A check point is written if any transactions were found.
 */
package vic.jplan.sys;

class AOMContainerRecover
{

	private AOMContainerRecover()
	{
	}

	static void recover()
		throws Exception
	{
		new AOMContainer(true);
		AOM.trace(AOM.INFO, null, "--> created AOMContainer(recovery:true)");

		AOMRMLogFile rmlog = AOMContainer.rmlog;
		AOMTransactionID tids[] = AOMContainer.dtlog.getTIDs();
		AOM.trace(AOM.INFO, null, "AOM transaction recovery start ... [Total:" + Integer.toString(tids.length) + "]");
		for(int i = 0; i < tids.length; i++)
		{
			AOMTransactionID tid = tids[i];
			AOM.trace(AOM.INFO, null, "***Transaction:" + tids[i].DTLog());
			if(tid.getPhase() == AOMTransactionID.PHASE_0)
			{
			
				AOM.trace(AOM.INFO, null, "***forget.......");
				rmlog.forgetRMLog(tid);
				tid.setPhase_1(true);
			}
			// This is not an else: the phase and code that setPhase_1(true) leaves decide whether
			// a just-forgotten transaction is recovered too.
			if(tid.getPhase() == AOMTransactionID.PHASE_1 && tid.getCode() == AOMTransactionID.NORMAL)
			{
			
			
				AOM.trace(AOM.INFO, null, "***recover.......");
				rmlog.recoverRMLog(tid);
				tid.setPhase_2();
			}
		}

		if(tids.length != 0)
		{
			AOM.trace(AOM.INFO, null, "--> write check point into DTLOG file.");
			AOMContainer.dtlog.writeToLogFile("P");
		}
		AOM.trace(AOM.INFO, null, "AOM transaction recovery end ...");
	}
}
