/*
 * Starts the monitor by creating and running the main controller, printing startup exceptions.
 */
package vic.jplan.mail.monitor;

public class MailTransMonitor{
	public static void main(String[] args){

		try{
			//create main controller
			MainCtrl ctrl = new MainCtrl();
			ctrl.execute();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
