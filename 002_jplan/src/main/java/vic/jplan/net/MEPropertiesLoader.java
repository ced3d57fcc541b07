/*
 * Adds the message wait time setting to the base property loading for a MessageExchangeLayer.
 */
package vic.jplan.net;

public class MEPropertiesLoader extends PropertiesLoader {
	public MEPropertiesLoader(MessageExchangeLayer source) {
		super(source);
	}

	protected void load(String filename)
		throws Exception
	{
		String key = null;
		MessageExchangeLayer source = (MessageExchangeLayer)this.source;

		super.load(filename);

		// When the key is absent, the wait time is left as it is; a non-numeric value throws
		// NumberFormatException to the caller.
		if((key = p.getProperty("messageWaitTime")) != null)
			source.setMessageWaitTime(Integer.parseInt(key));
	}
}
