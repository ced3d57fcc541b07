/*
 * Holds the file-related fields shared by the file request and answer messages, and converts them
 * to and from a byte buffer at fixed offsets: decodeCMsg fills the fields from an incoming packet,
 * and encodeCMsg writes them back at the same positions. The edit methods of subclasses fill the
 * fields through setRecordProperty and setCompressMode, which keep recId and compId in step with
 * the property objects. The check methods then compare the fields with the file info container.
 */
package vic.jplan.net2.zgk.internal;

import vic.jplan.net.CompressMode;
import vic.jplan.net.MessageItem;
import vic.jplan.net.RecordProperty;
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

/**
 * Internal file c-complexe protocol message.</br>
 * This class is used in the ZGK module for implementation of redundant
 * information from datagram packets
 *
 */
public abstract class _ZFCMsg extends _ZCMsg
{
	protected FileName fileName=null;


	protected AccessKey accessKey=null;

	protected TextCounter textCounter=null;

	protected RecordId recId=null;
	protected RecordProperty recInfo=null;
	protected RetransmitProperty retInfo=null;

	protected CompressId compId=null;
	protected CompressMode compMode=null;

	protected FileNameInfo fileNameInfo=null;
	
	/**
	 * Byte sent at offset 37 when compression is off; it stays 0xf0 if the unified encoding cannot
	 * encode "0".
	 */
	private static byte notComp;
	static {
		notComp=(byte)0xf0;
		try{
			notComp=("0".getBytes(MessageItem.getUnifiedEncodeType())[0]);
		}catch(Exception e){;}
	}

	/**
	* Set record properties.</br>
	* Set record properties and redundant internal fields of message
	*
	* @param rp Current record properties (The same as in file info container)
	* @see vic.jplan.net.RecordProperty
	*/

	public void setRecordProperty(RecordProperty rp)
	{
		// recInfo is replaced even by null, but recId then keeps its previous value.
		recInfo=rp;
		if(rp!=null){
			recId=(RecordId)rp.getCode();
			// With no explicit code, the record id is built from the record kind.
			if(recId==null) {
				if(rp.isVariable())
					recId=new RecordId("variable");
				else
					recId=new RecordId("fixed");
			}

		}
	}
	/**
	* Set compress mode properties.</br>
	* Set compress mode properties and redundant internal fields of message
	*
	* @param cm Current compress mode properties (The same as in file info container)
	* @see vic.jplan.net.CompressMode
	*/

	public void setCompressMode(CompressMode cm)
	{
		compMode=cm;
		if(cm!=null) {
			// When the mode has no code and is neither enabled nor valid, compId stays null.
			compId=(CompressId)cm.getCode();
			 if(compId==null)
				if(cm.isEnabled())
					compId= new CompressId(true);
				else if(cm.isValid())
					compId= new CompressId(false);
		}
	}

	@Override
	protected void decodeCMsg(byte[] in)
	{
		// Byte 5 holds the message type and byte 6 the result code; any unlisted code becomes
		// OtherError(1).
		type=in[5];
		switch(in[6]){
			case 0x00:
				result=new NormalCode();
				break;
			case 0x10:
				result=new MsgSegmentError();
				break;
			case 0x11:
				result=new FileNameError();
				break;
			case 0x12:
				result=new AccessKeyError();
				break;
			case 0x13:
				result=new TextCountError();
				break;
			case 0x14:
				result=new RecordCountError();
				break;
			case 0x15:
				result=new RecordSizeError();
				break;
			case 0x16:
				result=new DuplicateFile();
				break;
			case 0x17:
				result=new NoFile();
				break;
			case 0x18:
				result=new RecordIdError();
				break;
			case 0x19:
				result=new CompIdError();
				break;
			default:
				result=new OtherError(1);
				break;
		}
		byte[] b=new byte[12];
		System.arraycopy(in,7,b,0,12);
		fileName=new FileName(b);

		b=new byte[6];
		System.arraycopy(in,19,b,0,6);
		accessKey=new AccessKey(b);

		textCounter=new TextCounter();
		// Counters are big-endian; masking with 0xff undoes byte sign extension, so bytes
		// 0x01,0x2C give text count 300.
		textCounter.setTextCount((((char)in[25] & 0xff ) <<8)+ ((char)in[26]&0xff));
		textCounter.setRecordCount((((char)in[27]&0xff)<<16)+(((char)in[28]&0xff)<<8)+((char)in[29]&0xff));


		b=new byte[1];
		b[0]=in[30];
		recId=new RecordId(b);

		recInfo=new RecordProperty();
		recInfo.setCode(recId);

		// Bytes 31-32 carry a size only for fixed records; otherwise they are ignored.
		if(recId.isFixed())
		{
			recInfo.setFixed((((char)in[31]&0xff)<<8)+((char)in[32]&0xff));
		}
		else if(recId.isVariable())
		{
			recInfo.setVariable();
		}

		retInfo=new RetransmitProperty();
		retInfo.setFrom((((char)in[33]&0xff)<<8)+((char)in[34]&0xff));
		retInfo.setTo((((char)in[35]&0xff)<<8)+((char)in[36]&0xff));
		// Only a retransmit request (type 0x14) marks the range as enabled.
		if(type==0x14)//retransmit request
			retInfo.setEnabled(true);
	
		b=new byte[1];
		b[0]=in[37];
		compId=new CompressId(b);

		compMode=new CompressMode();
		// An invalid compress id leaves the mode's enabled flag at its default.
		if(compId.isValid())
			compMode.setEnabled(compId.isEnabled());
		compMode.setCode(compId);

		// Always reads through offset 54, so in needs at least 55 bytes.
		b=new byte[17];
		System.arraycopy(in,38,b,0,17);
		fileNameInfo=new FileNameInfo(b);

	}

	@Override
	protected void encodeCMsg(byte[] out)
	{
		out[5]=type;

		// Null fields leave their bytes in out untouched.
		if(result!=null)
			out[6]=result.getBytes()[0];

		if(fileName!=null)
		{
			byte[] b=fileName.getBytes();
			if(b!=null)
				System.arraycopy(b, 0, out, 7, 12);
		}

		if(accessKey!=null)
		{
			byte[] b=accessKey.getBytes();
			if(b!=null)
				System.arraycopy(b, 0, out, 19, 6);
		}

		if(textCounter!=null)
		{

			int tCnt=textCounter.getTextCount();
			// Text count 300 is written as 0x01 at 25 and 0x2C at 26; only the low 16 bits are
			// kept, and only 24 bits for the record count.
			out[25]=(byte)((tCnt & 0xff00) >>>8);
			out[26]=(byte)(tCnt&0xff);
			int rCnt=textCounter.getRecordCount();
			out[27]=(byte)((rCnt & 0xff0000) >>> 16);
			out[28]=(byte)((rCnt&0xff00) >>> 8);
			out[29]=(byte)(rCnt&0xff);
		}

		// recId and recInfo must already be set, by decoding or setRecordProperty.
		out[30]=recId.getBytes()[0];
		if(recId.isFixed()){
			int rlen=recInfo.getSize();
			out[31]=(byte)((rlen&0xff00)>>>8);
			out[32]=(byte)(rlen&0xff);
		}

		if(retInfo!=null)
		{

			int from=retInfo.getFrom();
			out[33]=(byte)((from&0xff00)>>>8);
			out[34]=(byte)(from&0xff);
			int to=retInfo.getTo();
			out[35]=(byte)((to&0xff00)>>>8);
			out[36]=(byte)(to&0xff);
		}

		// The compress id is written only if both the id and the mode are enabled.
		if((compId!=null)&&(compMode!=null)&&
			(compId.isEnabled())&&(compMode.isEnabled()))
			out[37]=compId.getBytes()[0];
		else
			out[37]=notComp;//'0'

		// File name info is written only when byte 0 of out is 0x10.
		if((out[0]==0x10)&&(fileNameInfo!=null))
		{
			byte[] b=fileNameInfo.getBytes();
			System.arraycopy(b, 0, out, 38, 17);
		}

	}

}
