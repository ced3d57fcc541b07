/*
 * Button command and envelope label texts for the mail property dialog.
 */
package vic.jplan.mail.monitor;

public interface MailPropConst{
	static final String OK_BUTTON = "OK";
	static final String ENVFROM_LABEL = "Envelope-From";
	static final String ENVTO_LABEL = "Envelope-To";
}
