package vic.jplan.net2.zgk.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCode;
import vic.jplan.net2.zgk.ZgkLayer2;

/**
 * Internal c-complexe protocol message.</br>
 * Class for internal ZGK protocol message.</br>
 * This class is used in the ZGK module for implementation of redundant
 * information from datagram packets.
 *
 */
public abstract class _ZCMsg extends _ZMsg
{
	/**
	 * The message type byte, set by each subclass constructor and overwritten by decodeCMsg.
	 */
	public byte type;

	/**
	 * This stays null until edit or decodeCMsg sets it. encodeCMsg leaves the result byte
	 * untouched while it is null.
	 */
	public ResultCode result=null;



	/**
	* Decode message.</br>
	* Getting message internal fields from protocol data packet.
	*
	* Decoding from unified system byte buffer.</br>
	*
	* @param in Input byte buffer.
	* @see vic.jplan.net.MessageItem
	*/

	protected abstract void decodeCMsg(byte[] in);


	/**
	* Encode message.</br>
	* Sets protocol data packet from message internal fields.
	*
	* Encoding to unified system byte buffer</br>
	*
	* @param out Output byte buffer.
	* @see vic.jplan.net.MessageItem
	*/

	protected abstract void encodeCMsg(byte[] out);


	/**
	* Initialisation of message fields.</br>
	* Initialisation of message fields (only protocol redundant values) from 
	* the application layer automate or internal values of file info container.</br>
	*
	* @param zgkl2 Source of automate.
	* @param fic File info container.
	*
	*/

	public abstract void edit(ZgkLayer2 zgkl2, FileInfoContainer fic);


	/**
	 * Get message type.
	 * 
	 * @return Message type.
	 */

	public byte getType(){return type;}

	/**
	 * Get message diagnostic result (status) code.
	 * 
	 * @return Message diagnostic result (status).
	 * @see vic.jplan.net.ResultCode
	*/

	public ResultCode getResultCode()
	{
		// Can return null if the message was neither edited nor decoded.
		return result;

	}

}
