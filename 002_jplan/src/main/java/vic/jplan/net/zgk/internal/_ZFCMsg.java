/*
 * Abstract base for the file-control messages: each field exists twice, as a fixed-width byte
 * array in wire form and as a parsed object. decode runs the parent decode, then rebuilds every
 * object from the byte fields. Each setter stores the object and, when it is non-null, replaces
 * the byte field with the object's encoding, so outgoing bytes follow the objects. Getters return
 * only the objects. Subclasses call initialize, which chains to the parent and then setCMsg,
 * before setting their own type, and add edit and check on top of these accessors.
 */
package vic.jplan.net.zgk.internal;

import vic.jplan.net.CompressMode;
import vic.jplan.net.RecordProperty;
import vic.jplan.net.ResultCode;
import vic.jplan.net.RetransmitProperty;
import vic.jplan.net.TextCounter;
import vic.jplan.net.zgk.AccessKey;
import vic.jplan.net.zgk.CompressId;
import vic.jplan.net.zgk.FileName;
import vic.jplan.net.zgk.FileNameInfo;
import vic.jplan.net.zgk.RecordId;
import vic.jplan.net.zgk.result.AccessKeyError;
import vic.jplan.net.zgk.result.CompIdError;
import vic.jplan.net.zgk.result.DuplicateFile;
import vic.jplan.net.zgk.result.FileNameError;
import vic.jplan.net.zgk.result.MsgSegmentError;
import vic.jplan.net.zgk.result.NoFile;
import vic.jplan.net.zgk.result.NormalCode;
import vic.jplan.net.zgk.result.OtherError;
import vic.jplan.net.zgk.result.RecordCountError;
import vic.jplan.net.zgk.result.RecordIdError;
import vic.jplan.net.zgk.result.RecordSizeError;
import vic.jplan.net.zgk.result.TextCountError;
import vic.jplan.util.DecodeException;
import vic.jplan.util.InitializeException;

abstract
public class _ZFCMsg extends _ZCMsg{
	/**
	 * The array lengths give each field's wire width; setTextCounter passes the current widths (2
	 * and 3) to the encoder.
	 */
	public byte[] rslt=new byte[1]; //result
	public byte[] fname=new byte[12]; //file name
	public byte[] akey=new byte[6]; //access key
	public byte[] tcnt=new byte[2]; //text count
	public byte[] rcnt=new byte[3]; //record count
	public byte[] rid=new byte[1]; //record id
	public short rlen; //record size
	public byte[] from=new byte[2]; //from record number
	public byte[] to=new byte[2]; //to record number
	public byte[] comp=new byte[1]; //compress id
	public byte[] info=new byte[17]; //file name information
	public byte[] filler=new byte[14]; //filler
	
	/**
	 * Object views of the byte fields; they stay null until decode or the matching setter runs.
	 */
	protected ResultCode result=null;
	protected FileName fileName=null;
	protected AccessKey accessKey=null;
	protected TextCounter textCounter=null; 
	protected RecordId recId=null; //record id
	protected RecordProperty recInfo=null; //record properties
	protected RetransmitProperty retInfo=null; //retransmition properties
	protected CompressId compId=null; //compress id
	protected CompressMode compMode=null;
	protected FileNameInfo fileNameInfo=null;
	
	public void decode(byte[] buf)throws DecodeException{
		super.decode(buf);
		// Result byte 0 maps to NormalCode and 16 to 25 to specific errors; every value not listed
		// falls through to OtherError(1).
		if(rslt[0]==0){
			result=new NormalCode();
		}else if(rslt[0]==16){
			result=new MsgSegmentError();
		}else if(rslt[0]==17){
			result=new FileNameError();
		}else if(rslt[0]==18){
			result=new AccessKeyError();
		}else if(rslt[0]==19){
			result=new TextCountError();
		}else if(rslt[0]==20){
			result=new RecordCountError();
		}else if(rslt[0]==21){
			result=new RecordSizeError();
		}else if(rslt[0]==22){
			result=new DuplicateFile();
		}else if(rslt[0]==23){
			result=new NoFile();
		}else if(rslt[0]==24){
			result=new RecordIdError();
		}else if(rslt[0]==25){
			result=new CompIdError();
		}else if(rslt[0]==153){
			result=new OtherError(1);
		}else{
			result=new OtherError(1);
		}
		
		// The objects are rebuilt from the byte fields, so any earlier setter values are replaced.
		fileName=new FileName(fname);
		accessKey=new AccessKey(akey);
		textCounter=new TextCounter();
		textCounter.setTextCount(tcnt);
		textCounter.setRecordCount(rcnt);
		recId=new RecordId(rid);
		recInfo=new RecordProperty();
		recInfo.setCode(recId);
		// rlen is used only for a fixed record id; a variable id ignores it, and an id that is
		// neither leaves recInfo holding only its code.
		if(recId.isFixed()){
			recInfo.setFixed(rlen);
		}else if(recId.isVariable()){
			recInfo.setVariable();
		}
		// from and to are always parsed, but the retransmit property is enabled only when this
		// message is an RsReq.
		retInfo=new RetransmitProperty();
		retInfo.setFrom(byteToInt(from));
		retInfo.setTo(byteToInt(to));
		if(isRsReq()){
			retInfo.setEnabled(true);
		}
		compId=new CompressId(comp);
		compMode=new CompressMode();
		// The enabled flag is copied only for a valid compress id, while the code is always
		// stored, so an invalid id is still there for a later check to reject.
		if(compId.isValid()){
			compMode.setEnabled(compId.isEnabled());
		}
		compMode.setCode(compId);
		fileNameInfo=new FileNameInfo(info);
	}
	
	public void initialize()throws InitializeException{
		super.initialize();
		setCMsg();
	}
	
	
	
	/**
	 * A null argument clears the object but leaves rslt with its last encoded value; the other
	 * setters behave the same way.
	 */
	public void setResultCode(ResultCode code){
		result=code;
		// Only the first byte of the code's encoding goes into the one-byte result field.
		if(code!=null){
			rslt[0]=code.getBytes()[0];
		}
	}
	public ResultCode getResultCode(){
		return result;
	}
	
	public void setFileName(FileName name){
		fileName=name;
		if(name!=null){
			fname=name.getBytes();
		}
	}
	public FileName getFileName(){
		return fileName;
	}

	public void setAccessKey(AccessKey key){
		accessKey=key;
		if(key!=null){
			akey=key.getBytes();
		}
	}
	public AccessKey getAccessKey(){
		return accessKey;
	}

	public void setTextCounter(TextCounter counter){
		textCounter=counter;
		if(counter!=null){
			// Counts are encoded to the current field widths: 2 bytes for the text count and 3 for
			// the record count.
			tcnt=counter.getTextCountBytes(tcnt.length);
			rcnt=counter.getRecordCountBytes(rcnt.length);
		}
	}
	public TextCounter getTextCounter(){
		return textCounter;
	}

	public void setRecordProperty(RecordProperty prop){
		recInfo=prop;
		if(prop!=null){
			// A property without its own code gets a default RecordId picked from its variable
			// flag. rlen takes the size cast to short, so sizes above 32767 wrap.
			if((recId=(RecordId)prop.getCode())==null){
				if(prop.isVariable()){
					recId=new RecordId("variable"); //default
				}else{
					recId=new RecordId("fixed"); //default
				}
			}
			rid=recId.getBytes();
			rlen=(short)prop.getSize();
		}
	}
	public RecordProperty getRecordProperty(){
		return recInfo;
	}

	public void setRetransmitProperty(RetransmitProperty prop){
		retInfo=prop;
		if(prop!=null){
			// Both record numbers are encoded into 2 bytes each.
			from=intToByte(prop.getFrom(),2);
			to=intToByte(prop.getTo(),2);
		}
	}
	public RetransmitProperty getRetransmitProperty(){
		return retInfo;
	}
	
	public void setCompressMode(CompressMode mode){
		compMode=mode;
		if(mode!=null){
			// A mode without a code gets CompressId(true) when enabled and CompressId(false) when
			// only valid. If it is neither, compId becomes null and comp keeps its previous bytes.
			if((compId=(CompressId)mode.getCode())==null){
				if(mode.isEnabled()){
					compId=new CompressId(true);
				}else if(mode.isValid()){
					compId=new CompressId(false);
				}
			}
			if(compId!=null){
				comp=compId.getBytes();
			}
		}
	}
	
	public CompressMode getCompressMode(){
		return compMode;
	}
	
	public void setFileNameInfo(FileNameInfo nameInfo){
		fileNameInfo=nameInfo;
		if(nameInfo!=null){
			info=nameInfo.getBytes();
		}
	}
	public FileNameInfo getFileNameInfo(){
		return fileNameInfo;
	}
}
