/*
 * Tracks one file transfer: its identity (name, access key, name info, record layout), its
 * direction, its retransmission and compression settings, and the TextContainer holding the data.
 * setTextPosition rewinds or seeks the container before a run of readText calls when sending or
 * writeText calls when receiving. Each text goes through the layer's compressor, is counted in
 * records by the TextCounter, and advances seqNo and textPosition together. An optional stamper is
 * told about the start, each text and the end, and completion goes to a single
 * FileCompletedListener.
 */
package vic.jplan.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import vic.jplan.file.TextPosition;
import vic.jplan.util.DateTimeObject;
import vic.jplan.util.TraceLog;

public class FileInfoContainer {
	private FileTransferLayer layer = null;
	private MessageItem fileName = null;
	private MessageItem accessKey = null;
	private MessageItem fileNameInfo = null;
	private RecordProperty record = null;
	private TextCounter counter = null;
	private RetransmitProperty retransmit = null;
	private boolean retransmitting = false;
	private String mode = null;
	private CompressMode compress = null;
	private TextContainer tc = null;
	private ResultCode result = null;
	private boolean error = false;

	private TextObject current = null;
	/**
	 * seqNo counts texts handled since the last rewind, while textPosition is the 1-based number
	 * of the next text, so seqNo stays equal to textPosition minus 1.
	 */
	private int seqNo = 0;

	private int textPosition = 1;

	private ByteArrayOutputStream output = new ByteArrayOutputStream();
	private ByteArrayOutputStream input = new ByteArrayOutputStream();

	private String startDateTime = null;
	private String endDateTime = null;

	private boolean isComplete = false;

	// from と 仮想ブロックの調整値
	private int fromAdjustmentValue = 0;

	// for FileCompletedEvent
	private FileCompletedListener fileCompletedListener = null;
	private Object eventInfo = null;

	private int blockAdjustmentValue = 0;

	private FileCompletedEvent fileCompEvent;

	private FileInfoParentFolder parentFolder = null;
	
	/**
	 * Makes the stamper's start stamp happen once, on the first read or write after construction
	 * or clear.
	 */
	protected boolean firstAccess = true;
	protected FileInfoContainerStamper stamper = null;

	public FileInfoContainer(){
		this(null);
	}

	/**
	 * A given container supplies the identity and the direction: an InputContainer means send and
	 * anything else means receive. Compression starts disabled whatever the layer allows.
	 */
	public FileInfoContainer(TextContainer tc){
		if(tc != null){
			this.tc = tc;
			loadTextContainer();
		}

		counter = new TextCounter();
		compress = new CompressMode(false);
		seqNo = 0;
	}

	/**
	 * Keeps the same TextCounter and CompressMode objects, zeroing the counter and disabling
	 * compression, instead of replacing them.
	 */
	public void clear(){
		layer = null;
		fileName = null;
		fileNameInfo = null;
		accessKey = null;
		record = null;
		counter.resetAll();
		retransmit = null;
		retransmitting = false;
		mode = null;
		if(compress != null){
			compress.setEnabled(false);
		}
		tc = null;
		result = null;
		error = false;
		seqNo = 0;
		isComplete = false;
		fromAdjustmentValue = 0;
		fileCompletedListener = null;
		eventInfo = null;
		blockAdjustmentValue = 0;
		parentFolder = null;
		stamper = null;
		firstAccess = true;
	}

	private void loadTextContainer(){
		if(tc == null) return;

		setFileName(tc.getProtocolFileName());
		setAccessKey(tc.getAccessKey());
		setFileNameInfo(tc.getProtocolFileNameInfo());
		setRecordProperty(tc.getRecordProperty());

		if(tc instanceof InputContainer){
			setSendFile();
		}else{
			setReceiveFile();
		}
	}

	/**
	 * The layer's capabilities win: if it cannot compress or retransmit, the current compression
	 * mode and retransmit property are switched off. The container's maximum text size is also
	 * taken from the layer. The layer must be non-null because its methods are called directly.
	 */
	public void setLayer(FileTransferLayer layer){
		RetransmitProperty rp = null;

		this.layer = layer;
		if(!layer.isCompressible()){
			if(compress != null){
				compress.setEnabled(false);
			}
		}
		if(!layer.isRetransmissible()){
			rp = getRetransmitProperty();
			if(rp != null){
				rp.setEnabled(false);
			}
		}
		if(tc != null){
			tc.setMaxTextSize(layer.getRealTextSize());
		}
	}
	
	public void setStamper(String fileName) throws FileTransferException{
		stamper = new FileInfoContainerStamper(fileName);
	}
	
	public FileInfoContainerStamper getStamper(){
		return stamper;
	}
	
	public void stopStamp(){
		if(stamper == null){
			return;
		}
		stamper.interrupt();
	}

	/**
	 * An existing mode requires a matching container type, InputContainer for send and
	 * OutputContainer otherwise. With no mode yet, the container's type sets the mode.
	 */
	public void setTextContainer(TextContainer tc)
		throws FileTransferException {
		if(mode != null){
			if(isSendFile()){
				if(!(tc instanceof InputContainer)){
					throw new FileTransferException("Invalid mode.(not Input)");
				}
			}else{
				if(!(tc instanceof OutputContainer)){
					throw new FileTransferException("Invalid mode.(not Output)");
				}
			}
		}else{
			if(tc instanceof InputContainer){
				setSendFile();
			}else{
				setReceiveFile();
			}
		}

		// Each identity item already set must equal the container's value, and each unset item is
		// copied from the container. A throw leaves the earlier assignments of this method in
		// place, but tc is not replaced.
		if(getFileName() != null){
			if(!getFileName().equals(tc.getProtocolFileName())){
				throw new FileTransferException("Invalid FileName.");
			}
		}else{
			setFileName(tc.getProtocolFileName());
		}
		if(getAccessKey() != null){
			if(!getAccessKey().equals(tc.getAccessKey())){
				throw new FileTransferException("Invalid AccessKey.");
			}
		}else{
			setAccessKey(tc.getAccessKey());
		}
		if(getFileNameInfo() != null){
			if(!getFileNameInfo().equals(tc.getProtocolFileNameInfo())){
				throw new FileTransferException("Invalid FileNameInfo.");
			}
		}else{
			setFileNameInfo(tc.getProtocolFileNameInfo());
		}
		if(getRecordProperty() != null){
			if(!getRecordProperty().equals(tc.getRecordProperty())){
				throw new FileTransferException("Invalid Record property.");
			}
		}else{
			setRecordProperty(tc.getRecordProperty());
		}

		this.tc = tc;
		if(layer != null){
			tc.setMaxTextSize(layer.getRealTextSize());
		}
	}

	public TextContainer getTextContainer(){
		return tc;
	}

	public boolean hasTextContainer(){
		if(tc == null) return false;
		return true;
	}

	public void setFromAdjustmentValue(int fromAdjustmentValue){
		this.fromAdjustmentValue = fromAdjustmentValue;
	}

	public int getFromAdjustmentValue(){
		return fromAdjustmentValue;
	}

	public void setBlockAdjustmentValue(int blockAdjustmentValue){
		this.blockAdjustmentValue = blockAdjustmentValue;
	}

	public int getBlockAdjustmentValue(){
		return blockAdjustmentValue;
	}

	public void setFileName(MessageItem fileName){
		this.fileName = fileName;
	}

	public MessageItem getFileName(){
		return fileName;
	}

	public void setAccessKey(MessageItem accessKey){
		this.accessKey = accessKey;
	}

	public MessageItem getAccessKey(){
		return accessKey;
	}

	public void setFileNameInfo(MessageItem fileNameInfo){
		this.fileNameInfo = fileNameInfo;
	}

	public MessageItem getFileNameInfo(){
		return fileNameInfo;
	}

	public void setSendFile(){
		mode = "send";
	}

	public void setReceiveFile(){
		mode = "receive";
	}

	public boolean isSendFile(){
		if(mode == null) return false;
		if(mode.equals("send")) return true;
		return false;
	}

	public boolean isReceiveFile(){
		if(mode == null) return false;
		if(mode.equals("receive")) return true;
		return false;
	}

	public TextCounter getTextCounter(){
		return counter;
	}

	public void setTextCounter(TextCounter counter){
		if(counter == null) return;
		this.counter = counter;
	}

	public void setRecordProperty(RecordProperty rp){
		record = rp;
	}

	public RecordProperty getRecordProperty(){
		return record;
	}

	/**
	 * If an attached layer cannot retransmit, the given property is disabled at once, so rp must
	 * then be non-null.
	 */
	public void setRetransmitProperty(RetransmitProperty rp){
		retransmit = rp;
		if(layer != null){
			if(!layer.isRetransmissible()){
				retransmit.setEnabled(false);
			}
		}
	}

	public RetransmitProperty getRetransmitProperty(){
		return retransmit;
	}

	public boolean hasRetransmitProperty(){
		if(retransmit == null) return false;
		return true;
	}

	public boolean isRetransmit(){
		if(!hasRetransmitProperty()) return false;
		if(retransmit.isEnabled()) return true;
		return false;
	}

	public void setRetransmitting(){
		retransmitting = true;
	}

	public boolean isRetransmitting(){
		return retransmitting;
	}

	/**
	 * Stores the given object itself. Returns false only when that object asks for compression and
	 * the attached layer cannot compress; that object is then switched to disabled. A null or
	 * invalid mode returns true.
	 */
	public boolean setCompressMode(CompressMode compressMode){
		compress = compressMode;
		if(compressMode != null){
			if(layer != null){
				if(!layer.isCompressible()){
					if(compressMode.isEnabled()){
						compress.setEnabled(false);
						return false;
					}
				}
			}
		}
		return true;
	}

	public CompressMode getCompressMode(){
		return compress;
	}

	/**
	 * A null result clears the error flag; otherwise the flag follows the result's isNormal, until
	 * setError changes it.
	 */
	public void setResultCode(ResultCode result){
		if(result == null){
			this.result = null;
			error = false;
		}else{
			if(result.isNormal()){
				error = false;
			}else{
				error = true;
			}
			this.result = result;
		}
	}

	public ResultCode getResultCode(){
		return result;
	}

	/**
	 * Always rewinds first, setting textPosition to 1 and seqNo to 0. With retransmission enabled,
	 * it then seeks to the normalized from value minus fromAdjustmentValue and resets the counter
	 * to that position. For example, from 11 with adjustment 1 seeks to text 10 and sets seqNo to
	 * 9. A container must be set.
	 */
	public void setTextPosition() throws FileTransferException {
		InputContainer ic = null;
		OutputContainer oc = null;
		TextPosition tp = null;

		try{
			tc.setBOF();
			textPosition = 1;
			seqNo = 0;
		}catch(IOException e){
			throw new FileTransferException(e, "setBOF exception");
		}

		if(retransmit != null){
			if(retransmit.isEnabled()){
				try{
					textPosition = retransmit.getNormalizedFrom() -
									fromAdjustmentValue;
					TraceLog.println(TraceLog.INFORMATION, "textPosition=" + textPosition + " (" + retransmit.getNormalizedFrom() + "-" + fromAdjustmentValue + ")", this);
					tp = tc.setTextPosition(textPosition);
					counter.reset(tp);
					seqNo = textPosition - 1;
					TraceLog.println(TraceLog.INFORMATION, "TXT=" + tp.getTextPosition() + " REC=" + tp.getRecordPosition(), this);
				}catch(IOException e){
					throw new FileTransferException(e, "setBOF exception");
				}
			}else{
				counter.reset();
			}
		}else{
			counter.reset();
		}
		if(stamper != null){
			stamper.createFile(this);
		}
	}

	/**
	 * Returns the next text as bytes, compressed if the mode is enabled. It returns null at end of
	 * data, once a retransmit range end is passed, or when the text object has no buffer. The
	 * start time is set only while still unset, and the end time only at end of data.
	 */
	public byte[] readText() throws FileTransferException {
		InputContainer ic = null;
		TextObject to = null;
		TextCompressor tcomp = null;
		int code = 0;

		current = null;
		if(!(tc instanceof InputContainer)){
			throw new FileTransferException("File is not InputContainer.");
		}
		if(firstAccess){
			if(stamper != null) stamper.stampStart(this);
			firstAccess = false;
		}
		if(startDateTime == null){
			setStartDateTime(
				DateTimeObject.getCurrentString("yyyyMMddHHmmssSSS"));
		}

		ic = (InputContainer)tc;

		try{
			if((to = ic.readText()) == null){
				setEndDateTime(
					DateTimeObject.getCurrentString("yyyyMMddHHmmssSSS"));
				
				if(stamper != null) stamper.stampEnd();
				return null;
			}
			current = to;
		}catch(IOException e){
			throw new FileTransferException(e, "readText exception");
		}

		if(retransmit != null){
			if(retransmit.isEnabled()){
				// A positive to value stops reading once textPosition passes it, but only when to
				// is below max. For example, to 5 and max 10 stop at textPosition 6, while to 10
				// and max 10 read to end of data.
				if(retransmit.getTo() > 0){
					if(textPosition > retransmit.getTo()){
						if(retransmit.getTo() < retransmit.getMax()){
							if(stamper != null) stamper.stampEnd();
							return null;
						}
					}
				}
			}
		}

		input.reset();
		if(to.getBuffer() == null){
			if(stamper != null) stamper.stampEnd();
			return null;
		}
		// input now refers to the text object's own buffer, so compression writes its result back
		// into that buffer; the compressor comes from the layer, which must therefore be set.
		input = to.getBuffer();

		if(getCompressMode().isEnabled()){
			tcomp = layer.getCompressor();
			output.reset();
			code = tcomp.compress(input, output);
			try{
				input.reset();
				output.writeTo(input);
			}catch(Exception e){
			}
		}

		// The counter, seqNo and textPosition advance only for a text that is returned, by the
		// record count the text object reports.
		int reccnt = to.count();
		counter.up(reccnt);
		seqNo++;
		textPosition ++;
		if(stamper != null) stamper.stamp(reccnt);
		return input.toByteArray();
	}

	public void writeText(byte[] data)
		throws FileTransferException {
		if(data != null)
			writeText(data, 0, data.length);
	}

	/**
	 * Copies len bytes from offset, decompresses them when compression is enabled, counts their
	 * records and appends them to the OutputContainer as one text object. A null array is ignored
	 * after the container type check. The counters advance before the container write, so they
	 * stay advanced even if that write fails.
	 */
	public void writeText(byte[] data, int offset, int len)
		throws FileTransferException {
		OutputContainer oc = null;

		current = null;
		if(!(tc instanceof OutputContainer)){
			throw new FileTransferException("File is not OutputContainer.");
		}
		oc = (OutputContainer)tc;

		if(data == null) return;

		if(firstAccess){
			if(stamper != null) stamper.stampStart(this);
			firstAccess = false;
		}
		
		input.reset();
		input.write(data, offset, len);

		if(getCompressMode().isEnabled()){
			TextCompressor tcomp = layer.getCompressor();
			output.reset();
			tcomp.melt(input, output);
			input.reset();
			try{
				output.writeTo(input);
			}catch(Exception e){
			}
		}

		int reccnt = countRecords(input);
		counter.up(reccnt);
		seqNo++;
		textPosition ++;

		TextObject to = new TextObject();
		to.setBuffer(input, reccnt);
		try{
			oc.writeText(to);
			current = to;
		}catch(IOException e){
			throw new FileTransferException(e, "writeText exception");
		}
		if(stamper != null) stamper.stamp(reccnt);
	}

	public TextObject getCurrentTextObject(){
		return current;
	}

	public int getCurrentSeqNo(){
		return seqNo;
	}

	/**
	 * The record property must be set. A fixed-length text counts as its size divided by the
	 * record size, for example 256 bytes with size 128 give 2. The size must divide evenly unless
	 * the counter reports isJcaType, and then the remainder is dropped.
	 */
	private int countRecords(ByteArrayOutputStream data)
		throws FileTransferException {
		char c1, c2;
		byte[] buf = null;
		int i=0, reccnt=0, reclen;

		if(record.isFixed()){
			if(record.getSize() <= 0){
				throw new FileTransferException("Invalid record length.");
			}
			if(((counter != null) && !counter.isJcaType())){
				if((data.size() % record.getSize()) != 0){
					throw new FileTransferException("Invalid text size.(Not multiple of record length)");
				}
			}
			return data.size() / record.getSize();
		}else{
			buf = data.toByteArray();
			// each variable-length record starts with a 2-byte big-endian length
			for(i=0; i<data.size();){
				if(i + 1 >= buf.length){
					throw new FileTransferException("Invalid text size.");
				}
				c1 = (char)buf[i]; c1 &= 0xff; c1 <<= 8;
				c2 = (char)buf[i+1]; c2 &= 0xff;
				reclen = c1 + c2;
				// For example, bytes 00 03 x x x 00 01 y hold lengths 3 and 1: i steps from 0 to 5
				// to 8 and two records are counted. A length that runs past the data leaves i
				// beyond the size and is rejected below; a single trailing byte is rejected by the
				// bounds check.
				i += reclen + 2;
				reccnt ++;
			}
			if(i != data.size()){
				throw new FileTransferException("Invalid text size.");
			}
			return reccnt;
		}
	}


	public void setError(boolean error){
		this.error = error;
	}

	public boolean isNormal(){
		return !error;
	}

	public void setStartDateTime(String startDateTime){
		this.startDateTime = startDateTime;
	}

	public String getStartDateTime(){
		return startDateTime;
	}

	public void setEndDateTime(String endDateTime){
		this.endDateTime = endDateTime;
	}

	public String getEndDateTime(){
		return endDateTime;
	}

	/**
	 * Multi-transfer and logical-merge modes do nothing here: the setters ignore their argument
	 * and the queries return false.
	 */
	public void setMultiTransferMode(boolean enable){
	}

	public boolean isMultiTransferMode(){
		return false;
	}

	public void setLogicalMergeMode(boolean enable){
	}

	public boolean isLogicalMergeMode(){
		return false;
	}

	public boolean isMultiTransMode(){
		return false;
	}

	public void setComplete(boolean isComplete){
		this.isComplete = isComplete;
	}

	public boolean isComplete(){
		return isComplete;
	}

	public void setFileCompletedListener(
			FileCompletedListener l, Object eventInfo){
		fileCompletedListener = l;
		this.eventInfo = eventInfo;
	}
	public void setEventInfo(Object eventInfo){
		this.eventInfo = eventInfo;
	}
	public Object getEventInfo(){
		return eventInfo;
	}

	/**
	 * Does nothing when no listener is set, and the listener's exceptions pass to the caller. The
	 * no-argument form sends the event stored by setFileCompletedEvent, which may be null.
	 */
	protected void fireCompleted(FileCompletedEvent event) throws Exception {
		if(fileCompletedListener == null) return;
		fileCompletedListener.fileReadCompleted(event);
	}
	protected void fireCompleted() throws Exception {
		fireCompleted(fileCompEvent);
	}
	public void setFileCompletedEvent(FileCompletedEvent fileCompEvent){
		this.fileCompEvent = fileCompEvent;
	}
	public FileCompletedEvent getFileCompletedEvent(){
		return fileCompEvent;
	}

	public void setParentFolder(FileInfoParentFolder parentFolder){
		this.parentFolder = parentFolder;
	}
	public FileInfoParentFolder getParentFolder(){
		return parentFolder;
	}
	public boolean hasParentFolder(){
		if(parentFolder == null){
			return false;
		}
		return true;
	}

	/**
	 * The three identity items are shown as hex strings and all other parts through their own
	 * toString.
	 */
	public String toString(){
		String buf = "FileInfoContainer[";

		buf += "name=";
		if(fileName == null){
			buf += "null,";
		}else{
			buf += fileName.getHexString() + ",";
		}
		buf += "access=";
		if(accessKey == null){
			buf += "null,";
		}else{
			buf += accessKey.getHexString() + ",";
		}
		buf += "info=";
		if(fileNameInfo == null){
			buf += "null,";
		}else{
			buf += fileNameInfo.getHexString() + ",";
		}
		buf += "record=" + record + ",";
		buf += "counter=" + counter + ":ADJ=" + fromAdjustmentValue + ",";
		buf += "retrans=" + retransmit + ",";
		buf += "mode=" + mode + ",";
		buf += "comp?=" + compress + ",";
		buf += "result=" + result + ",";
		buf += "tc=" + tc + "]";
		return buf;
	}
}
