/*
 * Runs the base properties load, then pushes the retransmit, compress and encode settings into the
 * FileTransferLayer given at construction.
 */
package vic.jplan.net;

public class FTPropertiesLoader extends PropertiesLoader {
	public FTPropertiesLoader(FileTransferLayer source){
		super(source);
	}

	protected void load(String filename) throws Exception {
		String key = null;
		FileTransferLayer source = (FileTransferLayer)this.source;

		super.load(filename);

		// retransmit
		if((key = p.getProperty("retransmit")) != null){
			if(key.equals("true")){
				source.setRetransmissible(true);
			}else{
				source.setRetransmissible(false);
			}
		}

		// compress
		if((key = p.getProperty("compress")) != null){
			if(key.equals("true")){
				source.setCompressible(true);
			}else{
				source.setCompressible(false);
			}
		}

		// encodetype
		if((key = p.getProperty("encode")) != null){
			source.setEncodeType(key);
		}
	}
}
