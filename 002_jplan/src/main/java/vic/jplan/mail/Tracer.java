/*
 * Writes timestamped trace lines, exception stack traces and whole mail contents to a daily log
 * file, an extra PrintWriter, or standard output. A message is kept only if its level bits overlap
 * the static mask. All state is static, so every caller shares one mask and one set of open
 * writers.
 */
package vic.jplan.mail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import javax.mail.internet.MimeMessage;

import vic.jplan.util.DailyPrintWriter;
import vic.jplan.util.DateTimeObject;
import vic.jplan.util.TraceLog;

public class Tracer
{
	private static Object Lock = new Object();
	private static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static DailyPrintWriter	dpw = null;
	/**
	 * The default keeps 0x10000000 and 0x20000000 messages but drops 0x08000000 ones, because
	 * 0x08000000 & 0x70000000 is 0.
	 */
	private static int mask = 0x70000000;
	private static PrintWriter pw = null;
	/**
	 * This buffer is shared, and it is used only inside the synchronized out(int, MimeMessage),
	 * which resets it after each write or failure.
	 */
	private static ByteArrayOutputStream	bos = new ByteArrayOutputStream();

	public static synchronized void setSource(String filename)
	throws IOException
	{
		// The old file is closed first. If the new one fails to open, dpw stays null and output
		// falls back to pw or standard output.
		if (dpw != null)
			dpw.close();
		try
		{
			dpw = new DailyPrintWriter(filename);
		}
		catch (IOException iex)
		{
			dpw = null;
			throw iex;
		}
	}

	public static void out(int mask, String message)
	{
		out(mask,  message, (Throwable)null);
	}

	public static void out(int mask, String message, Object obj)
	{
		out(mask,  message, (Throwable)null, obj);
	}

	public static void out(int mask, String message, Throwable e)
	{
		out(mask,  message, e, null);
	}

	public static synchronized void out(int mask, String message, Throwable e, Object obj)
	{
		String objStr = "";
		if (obj != null)
		{
			// keep only the simple class name (last token after '.')
			objStr = obj.getClass().toString();
			// For example, "class vic.jplan.mail.MailTransporter" splits into tokens, and the loop
			// leaves the last one, MailTransporter.
			StringTokenizer st = new StringTokenizer(objStr,".");
			while (st.hasMoreElements())
			{
				objStr = (String)st.nextElement();
			}
		}
		String logmsg = DateTimeObject.getCurrentString(DATE_FORMAT) + " "
									  + TraceLog.maskConverter(mask) + " " + objStr + " "
									  + message;
		// The file and the PrintWriter each receive the line when set. Standard output is used
		// only when neither exists.
		if ((Tracer.mask & mask) != 0)
		{
			if (dpw != null)
			{
				try
				{
					dpw.println(logmsg);
					dpw.flush();
				}
				catch (Exception ex)
				{
					System.out.println("Tracer write log error!"+ ex.getMessage());
					System.out.println("Content:"+logmsg);
					ex.printStackTrace();
				}
				if (e != null)
				{
					e.printStackTrace(dpw.getPrintWriter());
					dpw.flush();
				}
			}
			if (pw != null)
			{
				pw.println(logmsg);
				pw.flush();
				if (e != null)
				{
					e.printStackTrace(pw);
					pw.flush();
				}
			}
			if (dpw == null && pw == null)
			{
				System.out.println(logmsg);
				if (e != null)
					e.printStackTrace();
			}
		}
	}

	public static synchronized void out(int mask, MimeMessage msg)
	{
		if ((Tracer.mask & mask) != 0)
		{
			try
			{
				if (msg instanceof MimeMessage)
				{
					if (dpw != null)
					{
						// The message is rendered separately for each destination, and the buffer
						// is reset between them.
						msg.writeTo(bos);
						dpw.println("<<<<< MAIL CONTENT >>>>>");
						dpw.println(bos.toString());
						dpw.flush();
						bos.reset();
					}
					if (pw != null)
					{
						msg.writeTo(bos);
						pw.println("<<<<< MAIL CONTENT >>>>>");
						pw.println(bos.toString());
						pw.flush();
						bos.reset();
					}
					if (pw == null && dpw == null)
					{
						System.out.println("<<<<< MAIL CONTENT >>>>>");
						msg.writeTo(System.out);
					}
				}
			}
			catch (Exception e) 
			{
				bos.reset();
				System.out.println("Tracer write log error!"+ e.getMessage());
				System.out.println("Content:"+msg);
				e.printStackTrace();
			}
		}
	}

	public static synchronized void close()
	{
		if (dpw != null)
		{
			dpw.close();
			dpw = null;
		}
		if (pw != null)
		{
			pw.close();
			pw = null;
		}
	}

	public static void setLogKeepDays(int days)
	{
		// Deletes logs older than days at once, then records the limit in the writer. Without an
		// open file, the call does nothing.
		if (dpw != null)
		{
			dpw.deletePastLog(days);
			dpw.setLogDeleteDay(days);
		}
	}

	public static void setMask(int mask)
	{
		Tracer.mask = mask;
	}

	public static int getMask()
	{
		return mask;
	}

	/**
	 * Adds a destination alongside the daily file. Passing null removes it.
	 */
	public static void setPrintWriter(PrintWriter pw)
	{
		Tracer.pw = pw;
	}
}
