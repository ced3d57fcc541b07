package vic.jplan.apbase;

import java.io.Serializable;

import vic.jplan.sys.AOName;

/**
 * Recipient registry request sent by AOMMail to a remote AO (InputGate#addRecipientRemote etc.).
 * It names the remote DBQueue logical name and either this AO (mail) or a local queue name.
 */
class _RecipientInfo implements Serializable
{
	String remoteName;
	int type = 0;
	AOName aoName = null;
	String queueName = null;

	_RecipientInfo(String remoteName)
	{
		this.remoteName = remoteName;
	}

	void setType(int type) { this.type = type; }

	void setAOName(AOName aoName) { this.aoName = aoName; }

	void setQueueName(String queueName) { this.queueName = queueName; }
}
