/*
 * Sends an alarm mail for a log entry whose pocket-bell flag is set, optionally attaching a
 * compressed archive. The constructor builds the compressor and the transporter from the
 * configured directory, and sendMail does nothing if either of them was not created. Each send
 * opens the service, fills a template map and a default text from the log, and runs every
 * transport name. Its finally block then cleans the archive, clears the map and closes the
 * service.
 */
package vic.jplan.sys;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import vic.jplan.mail.MailTransporter;
import vic.jplan.resource.FrRes;
import vic.jplan.util.DateTimeObject;
import vic.jplan.util.TraceLog;

/**
* class for mail.
*/
class AOMLogMailer {
	private MailTransporter mailer;
	private TraceCompressor compressor;
	
	/**
	 * Template values for the current sendMail call only; they are cleared in its finally block,
	 * so the map never carries values over to the next log.
	 */
	private Map map = new HashMap();
	
	private boolean attachment = true;
	
	/**
	* constructor 
	*/
	public AOMLogMailer() {
		try {
			compressor = new TraceCompressor(AOM.RootDir);
			AOMPropertiesFile apf = new AOMPropertiesFile();
			String nadir = (String)apf.get("vic.aom.dir.na");
			mailer = new MailTransporter(nadir + File.separator + "JMail");
			
			if(AOM.RootDir!=null){
				mailer.setLogFile(AOM.RootDir+File.separator+"JMail"+File.separator+"mail");
				mailer.setLogKeepDays(-1);
			}
			
			TraceLog.println(TraceLog.INFORMATION, "Mail configure dir:" + nadir + File.separator + "JMail", this);
		} catch (Exception e) {
			TraceLog.println(TraceLog.WARNER, "Mailer create error. " + e.getMessage(), this);
		}
	}
	
	/**
	* send mail method. 
	* @param aomlog AOMLog instance.
	*/
	public void sendMail(AOMLog aomlog) {
		if (!aomlog.isPKBELL()) return;
		// A field stays null when the constructor caught an exception, so no mail is attempted
		// without both objects.
		if ((mailer == null) || (compressor == null)) return;

		try {
			String arcfile = null;
			mailer.openService();

			// Zip log file if need.
			if (mailer.doSend("JFT_SUPPORT") && attachment) {
				compressor.setAOMLog(aomlog);
				compressor.compress();
				arcfile = compressor.getCompressFile();
			}

			// Set mail contents.
			map.put("date", editLogTime(aomlog.getTime()));
			map.put("aoname", aomlog.getAOName());
			map.put("conno", aomlog.getContainerNumber()+"");
			map.put("logcode", aomlog.getLogCode());
			map.put("logdetail", aomlog.getMessageText());

			mailer.setTemplateMap(map);
			
			// Set default text.
			mailer.setDefaultText(editDefaultText(aomlog));

			// Set attachment file.
			if (mailer.doSend("JFT_SUPPORT") && attachment) {
				mailer.setAttachmentFile("JFT_SUPPORT", arcfile);
			}
			
			// Execute
			Set names = mailer.getTransNames();
			// With no transport names the method returns here, but the finally block still cleans
			// up and closes the service.
			if (names == null) return;
			
			Iterator e = names.iterator();
			while (e.hasNext()) {
				try {
					// A failure on one transport is logged, and the loop goes on to the remaining
					// names.
					mailer.excuteService((String)e.next());
				} catch (Exception mse) {
					TraceLog.println(TraceLog.WARNER, "Mail send error. " + mse.getMessage(), this);
				}
			}
		} catch (Exception e) {
			TraceLog.println(TraceLog.WARNER, "Mail send error. " + e.getMessage(), this);
		} finally {
			// Cleanup depends only on JFT_SUPPORT sending, so it also runs when attachments were
			// off and nothing was compressed.
			if (mailer.doSend("JFT_SUPPORT")) compressor.clean();
			map.clear();
			mailer.closeService();
		}
	}
	
	/**
	* This method is generate default text for alarm mail.
	* @param aomlog aom alarm log.
	* @return text String. 
	*/
	private String editDefaultText(AOMLog aomlog) {
		String LS = System.getProperty("line.separator");
		String text = FrRes.getString("sys", "OUT_MAIL_TITLE") + LS + LS;
		text +=  FrRes.getString("sys", "OUT_MAIL_DATE") + editLogTime(aomlog.getTime());
		text += LS;
		text +=  FrRes.getString("sys", "OUT_MAIL_AO") + aomlog.getAOName() + "(" + aomlog.getContainerNumber() + ")";
		text += LS;
		text +=  FrRes.getString("sys", "OUT_MAIL_LOG") + aomlog.getLogCode();
		text += LS;
		text +=  FrRes.getString("sys", "OUT_MAIL_DETAIL") + aomlog.getMessageText();
		
		return text;
	}
	
	/** 
	* This method is destroy mailer object. 
	*/
	public void destroy() {
		if (mailer != null) mailer.destroy();
	}
	
	/** 
	* If the parameter is set true, zip file will be attached. 
	* @param flg attachment flag.
	*/
	public void setAttachment(boolean flg) {
		attachment = flg;
	}

	/**
	* format the log time as "yyyy-MM-dd HH:mm:ss".
	*/
	private String editLogTime(long time) {
		Date date = new Date();
		date.setTime(time);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Times are formatted in the zone given by DateTimeObject, not necessarily the JVM
		// default, and a new formatter is made for each call.
		sdf.setTimeZone(DateTimeObject.getDefaultTimeZone());
		
		return sdf.format(date);
	}

	/** 
	* test method. 
	*/	
	public static void main(String[] argv) {
		try {
			AOMLogMailer mailer = new AOMLogMailer();
			AOMLog log = new AOMLog("TESTLOG", "This is test mail");
			log.onPKBELL();
			log.aoName = "TestAO";
			log.containerNumber = 1;
			
			mailer.setAttachment(false);
			mailer.sendMail(log);
		} catch (Exception e) {
			System.err.println("Mail send error. " + e.getMessage());
			e.printStackTrace();
		}
	}
		
}
