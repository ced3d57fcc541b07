/*
 * Forwards log records received on this channel to AOMContainer.ls: recv casts each incoming
 * object to AOMLog and passes it to send, while service only writes a trace line and returns null
 * and cleanup only traces.
 */
package vic.jplan.sys;

import vic.jplan.util.TraceLog;

//******************************************************************************
/**シリアライズ(LS)用のクライアントからコールされるクラスです。<BR>
 *<br>
 *<B>USAGE:</B><BR>
 * recv()で受信したログ情報をLSへ送ります。<BR>
 * service()は何もしません。<BR>
 *<P>
 * @see        AOM
 */
//******************************************************************************
class AOMServerChannel_LS extends AOMServerChannel{

//*****************************************************************************
/**Object型コンストラクタです。<BR>
 */
//*****************************************************************************
protected AOMServerChannel_LS(){
	super(1);
}

//*****************************************************************************
/**
 * サービスモードです。
 * <p>
 * @param   req AOMRequest型のパラメータです。
 * @return        常にnullです。
 **/
//*****************************************************************************
public Object service(AOMRequest req) throws Exception{
	TraceLog.println(TraceLog.INFORMATION,"service()  RECV mode.",this);
	// Requests in service mode do no work here; the result is always null.
	return null;
}

//*****************************************************************************
/**
 * recv()メソッドです。
 * <p>
 * ログ情報を取得します。
 * @param   undefinedObject  Object型のパラメータです。
 */
//*****************************************************************************
public void recv(Object undefinedObject){
	AOMLog aomLog = null;
	// Any object that is not an AOMLog makes the cast throw before anything is sent.
	aomLog = (AOMLog)undefinedObject;
	AOMContainer.ls.send(aomLog);
}

//*****************************************************************************
/**
 * cleanup()メソッドです。
 */
//*****************************************************************************
public void cleanup(){
	TraceLog.println(TraceLog.INFORMATION,"cleanup()  RECV mode.",this);
}

}
