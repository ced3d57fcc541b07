/*
 * Builds and runs named mail senders from configuration files. openService loads the transport
 * configuration through MailConfFactory and applies its trace settings. It then joins, for each
 * listed transport, an account, an SMTP session, a signature and a template into a
 * MailTransController, and keeps it in a TransControllerFactory under the transport's name.
 * excuteService, setTemplateMap, setAttachmentFile and setDefaultText look controllers up by that
 * name, and each one-argument form loops over every registered name. The autoReload flag,
 * refreshed from the configuration's setup section, decides whether later openService and
 * closeService calls rebuild and clear the controllers or leave the first set in place.
 */
package vic.jplan.mail;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.mail.NoSuchProviderException;
import javax.mail.internet.MimeMessage;

import vic.jplan.mail.conf.AccountConf;
import vic.jplan.mail.conf.AccountConfFile;
import vic.jplan.mail.conf.MailConfException;
import vic.jplan.mail.conf.MailConfFactory;
import vic.jplan.mail.conf.MailTransConf;
import vic.jplan.mail.conf.MailTransConfFile;
import vic.jplan.mail.conf.Signature;
import vic.jplan.mail.conf.SignatureFile;
import vic.jplan.mail.conf.TemplateFile;
import vic.jplan.mail.conf.TransSetupInfo;

public class MailTransporter
{
	private String	logFilename;
	private MailConfFactory	mcfactory;
	private TransControllerFactory	tcfactory;
	/**
	 * Starts true so the first openService call loads. After that it takes the value from the
	 * setup section, and when false, openService and closeService do nothing beyond tracing.
	 */
	private boolean	autoReload;
	private MailTransConfFile	mtcf;
	/**
	 * Each flag is set by the matching public setter, and setup() skips any setting whose flag is
	 * true, so values set by the caller win over the configuration. setlogfile is also set when
	 * setup() applies the configured log file itself, so a reload does not reopen that file.
	 */
	private boolean setlogfile;
	private boolean setmask;
	private boolean setkeepdays;
	/**
	 * Folder handed to MailConfFactory. When it is null, setFolder is never called.
	 */
	private String folder;

	public MailTransporter()
	{
		this(null);
	}

	public MailTransporter(String folder)
	{
		mcfactory = null;
		tcfactory = new TransControllerFactory();
		autoReload = true;
		mtcf = null;
		setlogfile = false;
		setmask = false;
		setkeepdays = false;
		this.folder = folder;
	}

	private void loadTransConf()
	throws MailConfException
	{
		Tracer.out(0x08000000, "CALL loadTransConf()", this);
		try
		{
			// A load failure is traced and rethrown, so openService stops before any transport is
			// rebuilt.
			mtcf = (MailTransConfFile)mcfactory.getConfFile(MailConfFactory.TRANSPORT);
		}
		catch (MailConfException mex)
		{
			Tracer.out(0x20000000, "Mail Trans file load error occurred.", mex, this);
			throw mex;
		}
		setup();
	}

	private void setup()
	{
		// With no setup section, the trace settings stay as they are.
		TransSetupInfo setinfo = mtcf.getTransSetup();
		if (setinfo == null)
			return;
		if (!setmask)
			Tracer.setMask(setinfo.getTraceMask());
		// The log file is applied before keep-days because Tracer.setLogKeepDays acts only while a
		// log file is open. If no file is open, the keep-days value is dropped.
		if (setinfo.getTraceFile() != null && !setlogfile)
			setLogFile(setinfo.getTraceFile());
		if (!setkeepdays)
			Tracer.setLogKeepDays(setinfo.getTraceKeepDays());
	}

	public void openService()
	throws MailConfException, NoSuchProviderException
	{
		Tracer.out(0x08000000, "CALL openService()", this);
		// When autoReload is false, the controllers from the earlier load stay registered and are
		// reused unchanged.
		if (!autoReload)
			return;
		// mcfactory is replaced on each load. openService(String) then uses it for the account,
		// signature and template files.
		mcfactory = new MailConfFactory();
		if (folder != null)
			mcfactory.setFolder(folder);
		mcfactory.setAutoReload(true);
		loadTransConf();
		// Transports are built in configuration order. An exception from one ends the loop, but
		// those already built in this pass stay registered.
		List list = mtcf.getTransList();
		Iterator iterator = list.iterator();
		while (iterator.hasNext())
		{
			MailTransConf transcf = (MailTransConf)iterator.next();
			openService(transcf.getTransName());
		}
	}

	private void openService(String name)
	throws MailConfException, NoSuchProviderException
	{
		if (name == null)
			return;
		// Any controller from a previous load is dropped first. If this build then returns early
		// or throws, the name is left unregistered rather than kept with old settings.
		if (tcfactory.containsKey(name))
		{
			tcfactory.remove(name);
		}
		MailTransConf transcf = mtcf.getTransConf(name);
		String actid = transcf.getAccountId();
		AccountConfFile actcfile = null;
		AccountConf actcf = null;
		try
		{
			actcfile = (AccountConfFile)mcfactory.getConfFile(MailConfFactory.ACCOUNT);
			actcf = actcfile.getAccountConf(actid);
		}
		catch (MailConfException mex)
		{
			Tracer.out(0x20000000, "Account file load error occurred. transname:" + name + " account:" + actid, mex, this);
			throw mex;
		}
		// A missing account is traced but not thrown. The transport is simply not registered, and
		// a later excuteService(name) fails with MailConfException.
		if (actcf == null)
		{
			String log = "Account name not found. transname:" + name + " account:" + actid;
			Tracer.out(0x10000000, log, this);
			return;
		}
//create SMTPTransporter
		Properties prop = new Properties();
		// For SSL accounts, JavaMail opens the SMTP socket through SSLSocketFactory on the
		// account's port, with no fallback to a plain socket.
		if (actcf.isSSL())
		{
			prop.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
			prop.setProperty("mail.smtp.socketFactory.fallback", "false");
			prop.setProperty("mail.smtp.socketFactory.port", "" + actcf.getSmtpPort());
		}
		SMTPTransporter trans = null;
		try
		{
			// The 0x04000000 trace bit turns on JavaMail session debug output. Tracer's default
			// mask of 0x70000000 leaves this bit off.
			if ((Tracer.getMask() & 0x04000000) != 0)
				trans = new SMTPTransporter(prop, true);
			else
				trans = new SMTPTransporter(prop);
		}
		catch (NoSuchProviderException nex)
		{
			Tracer.out(0x20000000, "SMTP Transporter create error occurred.", nex, this);
			throw nex;
		}
		// The message is created on the transporter's session, so it sees the SSL and debug
		// properties set above.
		MimeMessage msg = trans.createMailMessage();
		MailTransController mtctrl = tcfactory.create();
//load SignatureFile
		SignatureFile sf = null;
		Signature sign = null;
		// Signature and template problems are traced and tolerated, and the controller then gets
		// null for that part.
		try
		{
			sf = (SignatureFile)mcfactory.getConfFile(MailConfFactory.SIGNATURE);
			sign = sf.getSignature(actcf.getSignatureId());
		}
		catch (MailConfException mex)
		{
			Tracer.out(0x10000000, "Signature file load error occurred. but go on...", this);
			Tracer.out(0x08000000, "Signature file load error occurred. but go on...", mex, this);
		}
		if (sign == null)
			Tracer.out(0x10000000, "Signature field load error occurred. sign:" + actcf.getSignatureId() + " but go on... ", this);
//load Template
		mcfactory.setSource(MailConfFactory.TEMPLATE, MailConfFactory.TEMPLATE_FNAME);
		TemplateFile template = null;
		// The template source was just reset to the default file name, so a name chosen for the
		// previous transport does not carry over. The transport's template name wins over the
		// account's: if the transport's is null and the account names a file, the account's file
		// is used.
		String tempname = transcf.getTemplateFile();
		if (tempname == null)
			tempname = actcf.getTemplateFile();
		try
		{
			if (tempname != null)
				mcfactory.setSource(MailConfFactory.TEMPLATE, tempname);
			template = (TemplateFile)mcfactory.createConfFile(MailConfFactory.TEMPLATE);
		}
		catch (MailConfException mex)
		{
			Tracer.out(0x10000000, "Template file load error occurred. but go on...", this);
			Tracer.out(0x08000000, "Template file load error occurred. but go on...", mex, this);
		}
//create MailTransController
		mtctrl.setTemplate(template);
		mtctrl.setSmtpTranspoter(trans);
		mtctrl.setMailMessage(msg);
		mtctrl.setTransConf(transcf);
		mtctrl.setAccountConf(actcf);
		mtctrl.setSignature(sign);
		tcfactory.set(transcf.getTransName(), mtctrl);
		// autoReload is read again after each transport, so with several transports the last value
		// applied is the one that stays.
		TransSetupInfo setinfo = mtcf.getTransSetup();
		if (setinfo != null)
		{
			autoReload = setinfo.isAutoReload();
			mcfactory.setAutoReload(setinfo.isAutoReload());
		}
		// load() runs last, after every part has been set on the controller.
		mtctrl.load();
	}

	public void excuteService(String name)
	throws MailConfException, MailSendException
	{
		Tracer.out(0x08000000, "CALL excuteService() name:" + name, this);
		// Throws MailConfException when name was never registered or was skipped during
		// openService. Errors from sending propagate as MailSendException.
		MailTransController mtctrl = tcfactory.get(name);
		if (mtctrl == null)
		{
			String log = "Mail trans configure not found. name:" + name;
			Tracer.out(0x20000000, log, this);
			throw new MailConfException(log);
		}
		mtctrl.send();
	}

	public void excuteService()
	throws MailConfException, MailSendException
	{
		Tracer.out(0x08000000, "CALL excuteService()", this);
		// Iterates the registry's live key set in HashMap order, not configuration order. The
		// first exception stops the rest: with A, B and C visited in that order, a failure on B
		// leaves C unsent.
		Set list = tcfactory.getTransNames();
		Iterator iterator = list.iterator();
		while (iterator.hasNext())
		{
			excuteService((String)iterator.next());
		}
	}

	public void closeService()
	{
		Tracer.out(0x08000000, "CALL closeService()", this);
		// Clears only when autoReload is true. Otherwise openService returns early, and the kept
		// controllers are what later sends use.
		if (autoReload)
			tcfactory.clear();
	}

	private void closeService(String name)
	{
		if (autoReload)
			tcfactory.remove(name);
	}

	public void destroy()
	{
		Tracer.out(0x08000000, "CALL destroy()", this);
		// Each controller is destroyed before the registry is cleared. Tracer.close then shuts the
		// static trace writers, which every user of Tracer shares.
		Collection list = tcfactory.getTransList();
		Iterator iterator = list.iterator();
		while (iterator.hasNext())
		{
			MailTransController mtctrl = (MailTransController)iterator.next();
			mtctrl.destroy();
		}
		tcfactory.clear();
		Tracer.close();
	}

	public void setTemplateMap(Map map)
			throws MailConfException
	{
		Set list = tcfactory.getTransNames();
		Iterator iterator = list.iterator();
		while (iterator.hasNext())
		{
			setTemplateMap((String)iterator.next(), map);
		}
	}

	public void setTemplateMap(String name, Map map)
			throws MailConfException
	{
		MailTransController mtctrl = tcfactory.get(name);
		if (mtctrl == null)
		{
			String log = "Mail trans configure not found. name:" + name;
			Tracer.out(0x20000000, log, this);
			throw new MailConfException(log);
		}
		TemplateFile template = mtctrl.getTemplate();
		// A controller whose template is null, for example after a template load failure, ignores
		// the map without error.
		if (template != null)
		{
			template.setMap(map);
		}
	}

	public void setAttachmentFile(String filename)
	throws MailConfException
	{
		Set list = tcfactory.getTransNames();
		Iterator iterator = list.iterator();
		while (iterator.hasNext())
		{
			setAttachmentFile((String)iterator.next(), filename);
		}
	}

	public void setAttachmentFile(String name, String filename)
	throws MailConfException
	{
		MailTransController mtctrl = tcfactory.get(name);
		if (mtctrl == null)
		{
			String log = "Mail trans configure not found. name:" + name;
			Tracer.out(0x20000000, log, this);
			throw new MailConfException(log);
		}
		mtctrl.setAttachmentFile(filename);
	}

	public void setDefaultText(String text)
	throws MailConfException
	{
		Set list = tcfactory.getTransNames();
		Iterator iterator = list.iterator();
		while (iterator.hasNext())
		{
			setDefaultText((String)iterator.next(), text);
		}
	}

	public void setDefaultText(String name, String text)
	throws MailConfException
	{
		MailTransController mtctrl = tcfactory.get(name);
		if (mtctrl == null)
		{
			String log = "Mail trans configure not found. name:" + name;
			Tracer.out(0x20000000, log, this);
			throw new MailConfException(log);
		}
		mtctrl.setDefaultText(text);
	}

	public void setLogKeepDays(int days)
	{
		setkeepdays = true;
		Tracer.setLogKeepDays(days);
	}

	public void setLogFile(String filename)
	{
		// The flag is set even if opening the file then fails.
		setlogfile = true;
		try
		{
			File file = new File(filename);
			String dirPath = file.getParent();
			// getParent returns null for a bare name such as trace.log, so no directory is
			// created.
			if (dirPath != null)
			{
				File dir = new File(dirPath);
				dir.mkdirs();
			}
			Tracer.setSource(filename);
		}
		catch (IOException iex)
		{
			// After a failed setSource, Tracer has no file writer, so this message goes to its
			// PrintWriter or to standard output.
			Tracer.out(0x10000000, "Trace log file setting error occurred.", iex, this);
		}
	}

	public void setTraceMask(int mask)
	{
		setmask = true;
		Tracer.setMask(mask);
	}

	public Map getTransMap()
	{
		// Returns the registry's own map, not a copy, so changes to it change which transports are
		// used.
		return tcfactory.getTransMap();
	}

	public Set getTransNames()
	{
		return tcfactory.getTransNames();
	}

	public boolean doSend(String name)
	{
		// True only when openService registered a controller under this name.
		return tcfactory.containsKey(name);
	}
}
