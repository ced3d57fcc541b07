/*
 * Timer listener that prints progress for one target: size in kilobytes, the rate since the last
 * tick, and the estimated time left as HH:mm:ss. Each tick reads the target's length and count,
 * skips output when the count has not changed, and stores the count for the next tick. printStatus
 * and printRemain are the output hooks that subclasses override.
 */
package vic.jft.client.rmainte;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.Timer;

public class FcMonitorActionAdapter implements ActionListener {
	protected FcRMTarget	target;
	/**
	 * lastcount is the byte count at the last printed tick; setTarget resets it to zero.
	 */
	protected int			lastcount, total;
	protected DecimalFormat df;
	protected SimpleDateFormat sdf;

	public FcMonitorActionAdapter(){
		this(null);
	}

	public FcMonitorActionAdapter(FcRMTarget target){
		this.target = target;
		df = new DecimalFormat();
		df.setMaximumFractionDigits(1);
		sdf = new SimpleDateFormat("HH:mm:ss");
		lastcount = 0;
	}

	public void setTarget(FcRMTarget target){
		this.target = target;
		this.lastcount = 0;
	}

	public void actionPerformed(ActionEvent e){
		synchronized(this){
			// Sizes are whole kilobytes plus one, so a length of 5000 gives 5000/1024+1 = 5.
			total = target.getLength() / 1024 + 1;
			int count = target.getCount();
			if (count == lastcount)
				return;

			double real = count/1024.0 + 1.0;
			// Integer division, so a delay of 2500 ms counts as 2 seconds.
			int sec = ((Timer)e.getSource()).getDelay()/1000;
			// Example: 204800 new bytes over a 2-second tick gives 204800/2048 + 1 = 101.0 K/sec.
			double kps = (double)(count - lastcount)/(1024.0 * sec) + 1.0;
			// Example: total 500, real 300.5 and kps 101 give (int)1.97 = 1, then plus one because
			// 300 is not 500, so 2 seconds.
			int remain = (int)((total - real) / kps);
			if ((int)real != total)
				remain++;

			printStatus((int)real, total, kps);

	        // Clearing the calendar and adding the seconds turns a count of seconds into a time of
	        // day, so 3725 prints as 01:02:05.
	        sdf.getCalendar().clear();
	        sdf.getCalendar().add(Calendar.SECOND, remain);
			String dateString = sdf.format(sdf.getCalendar().getTime());
			printRemain(dateString);

			lastcount = count;
		}
	}

	protected void printStatus(int real, int total, double kps){
		String strkps = df.format(kps);
		System.out.println("状態    : "+real+" K of "+total+" K (at "+strkps+" K/sec)");
	}
	
	protected void printRemain(String date){
		System.out.println("残り時間: "+date);
	}
}
