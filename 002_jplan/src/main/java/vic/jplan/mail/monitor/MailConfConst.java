/*
 * Label texts and the OK command shared by the configuration dialog and its controller.
 */
package vic.jplan.mail.monitor;

public interface MailConfConst{
	static final String CC_LABEL = "Cc:";
	static final String REPLY_LABEL = "Reply-To:";
	static final String BCC_LABEL = "Bcc:";
	static final String SENDER_LABEL = "Sender:";
	static final String OK_BUTTON = "OK";
}
