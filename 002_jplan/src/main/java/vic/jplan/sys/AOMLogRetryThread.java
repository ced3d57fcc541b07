/*
 * Starts itself on construction and keeps trying to open an AOMChannel to "LS" at the address from
 * AOMMAgentAccess.getUpAddress, sleeping AOM.TRC_RETRY_TIMER milliseconds after each failure; the
 * first channel that opens goes to the AOMLogControl and the thread ends.
 */
package vic.jplan.sys;

class AOMLogRetryThread extends Thread {

	private AOMLogControl LC = null;

	protected AOMLogRetryThread(AOMLogControl lc){
		super("AOMLogRetryThread");
		this.LC = lc;
		this.start();
	}

	@Override
	public void run(){
		
		AOMChannel aomChannel = null;

		while (true){
			try{
				//LS向けのチャネルが作れるまで繰り返す
				AOMInetAddress addr = AOMMAgentAccess.getUpAddress();
				aomChannel = new AOMChannel(addr, "LS");
			
			} catch(Exception e){
				AOM.trace(AOM.WARNING, e, "AOMLogRetryThread#run() error and retry.");
				try{
					sleep(AOM.TRC_RETRY_TIMER * 1);

				} catch(Exception e1){}
				
				continue;
			}
			/* 正常 */
			this.LC.setAOMChannel_LS(aomChannel);
			this.LC = null;
			return;
		}
	
	}
}
