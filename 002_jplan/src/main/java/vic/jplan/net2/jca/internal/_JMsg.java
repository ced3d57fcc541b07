/*
 * Turns a received byte array into a message object. decode checks the minimum length and sends
 * frames whose first two bytes are both 0xc1 or both 0xc2 to the AA or BB handler; every other
 * frame becomes a plain data message that keeps the raw bytes. Each handler picks a control
 * subclass from bytes 2–3, the layer's server or client role and the current file's direction. ST
 * and resend requests also reset the layer's communication text size and tell a UstLayer2 upper
 * layer about it. Failures are reported as length, application-id, control-sequence or
 * request-type exceptions.
 */
package vic.jplan.net2.jca.internal;

import vic.jplan.net.FilledMessageItem;
import vic.jplan.net.MessageExchangeLayer;
import vic.jplan.net.MessageItem;
import vic.jplan.net2.jca.ApplicationIdException;
import vic.jplan.net2.jca.CtrlSeqException;
import vic.jplan.net2.jca.DataLengthException;
import vic.jplan.net2.jca.JcaLayer2;
import vic.jplan.net2.jca.RequestTypeException;
import vic.jplan.net2.jca.resources.Log;
import vic.jplan.net2.ust.UstLayer2;
import vic.jplan.util.EncodeException;
import vic.jplan.util.TraceLog;

/**
 * ＪＣＡデータの基底クラスです。
 */
public class _JMsg
{
    /**
     * decode sets this only on the plain-data path. Control messages built by the AA/BB handlers
     * do not get it set here.
     */
    private byte[]  data = null;

    //**************************************************************************
    // 状態
    //**************************************************************************

    /**
     * 送信データ（TEXT部分）を返します。
     * 
     * @return 送信データ（TEXT部分）
     */
    public byte[] getData()
    {
        // Returns the very array passed to decode, not a copy, so changes made through it affect
        // this message.
        return data;
    }

    //**************************************************************************
    // 制御
    //**************************************************************************

    /**
     * データ受信時のイベント名を返します。
     */
    public String getEvent( JcaLayer2 layer )
    {
        // The mask test skips the trace call entirely when the SYSTEM_4 bit is off.
        if ( (TraceLog.getMask() & TraceLog.SYSTEM_4) != 0 ) {
            TraceLog.println( TraceLog.SYSTEM_4, "<<< DATA received <<<", layer );
        }

        return "eDT";
    }

    /**
     * データをテキストサイズに合わせてエンコードします。
     */
    public static byte[] encode( byte[] data, int textSize )
    throws EncodeException
    {
        // Any failure from building or filling the item is rethrown as EncodeException carrying
        // only the original message text.
        try {
            FilledMessageItem msg = new FilledMessageItem( textSize );
            msg.set( data, 0, data.length );
            return msg.getBytes();
        }
        catch ( Exception ex ) {
            throw new EncodeException( ex.getMessage() );
        }
    }

    /**
     * バイト配列をデコードし、ＪＣＡデータの基底クラスオブジェクトを作成します。
     * 
     * @param b デコード対象のバイト配列
     * 
     * @return ＪＣＡデータの基底クラスオブジェクト
     * @throws Exception すべての例外を発生します
     */
    public static _JMsg decode( byte[] b, JcaLayer2 layer )
    throws Exception
    {
        // Null input or input shorter than 46 bytes falls to the else branch.
        if ( b != null && b.length >= 46 ) {
            // 最小長を満たしている場合は以降で処理します。
        }
        else {
            layer.dumpMessage( b, TraceLog.WARNER, "RECV" );
            // A null array is reported as length 0, so both the log text and the exception detail
            // carry "0". A 30-byte frame gives "30".
            int len = ( b == null ) ? 0 : b.length;
            throw new DataLengthException(
                Log.get( "S01" ) + len + ")",
                String.valueOf( len )
            );
        }

        // The full dump happens only when SYSTEM_4 tracing is enabled. Short frames were already
        // dumped at warning level above.
        if ( (TraceLog.getMask() & TraceLog.SYSTEM_4) != 0 ) {
            layer.dumpMessage( b, TraceLog.SYSTEM_4, "RECV" );
        }
        _JMsg msg = null;
        // Both leading bytes must match. A mixed pair such as 0xc1 0xc2 takes the data path.
        if ( b[0] == (byte)0xc1 && b[1] == (byte)0xc1 ) {
            msg = createAAMsg( layer, b );
        }
        else
        if ( b[0] == (byte)0xc2 && b[1] == (byte)0xc2 ) {
            msg = createBBMsg( layer, b );
        }
        else {
            // ＡＡ／ＢＢ以外はデータ電文として扱います。
            // データ長は最大テキストサイズと一致しなければなりません。
            int bLen = b.length;
            // Data frames are checked against the maximum text size, not the communication text
            // size. With a maximum of 2048, a 2000-byte frame throws with detail "2000".
            if ( bLen != layer.getMaxTextSize() ) {
                throw new DataLengthException(
                    Log.get( "S01" ) + bLen + " Layer=" + layer.getMaxTextSize() + ")",
                    String.valueOf( bLen )
                );
            }
            msg = new _JMsg();
            msg.data = b;
            // Returns early, so decodeMsg below runs only on control messages from the AA/BB
            // handlers.
            return msg;
        }

        ((_JCMsg)msg).decodeMsg( b, layer );

        return msg;
    }

    //**************************************************************************
    // 非公開処理
    //**************************************************************************

    /**
     * ＡＡプロトコルのメッセージを作成して返します。
     * 
     * @param b ＪＣＡデータ（デコード前）
     * 
     * @return ＪＣＡデータの基底クラスオブジェクト
     * @throws Exception すべての例外を発生します
     */
    private static _JMsg createAAMsg( JcaLayer2 layer, byte[] b )
    throws Exception
    {
        int     length = b.length;
        _JMsg   msg = null;
        // ST (f0 f1) and resend (f0 f2) requests accept any length. They store this length as the
        // new communication text size, so later control frames are measured against it. For
        // example, a 256-byte ST request makes 256 the required length.
        if ( b[2] == (byte)0xf0 && b[3] == (byte)0xf1 ) {
            // 新規電文長に対応したＳＴ要求

            layer.setComTextSize( length );

            // 上位に新しいテキストサイズを通知します。
            MessageExchangeLayer mel = (MessageExchangeLayer)layer.getNext();
            // Only a UstLayer2 upper layer is told, by enabling assembly with the new length.
            // Other layer types get no notice.
            if ( mel instanceof UstLayer2 ) {
                mel.setAssemblyEnabled( true, -1, length );
            }

            msg = new _JCStReq();
        }
        else
        if ( b[2] == (byte)0xf0 && b[3] == (byte)0xf2 ) {
            // 新規電文長に対応した再送要求

            layer.setComTextSize( length );

            // 上位に新しいテキストサイズを通知します。
            MessageExchangeLayer mel = (MessageExchangeLayer)layer.getNext();
            if ( mel instanceof UstLayer2 ) {
                mel.setAssemblyEnabled( true, -1, length );
            }

            msg = new _JCRsReq();
        }
        // Every other code needs the exact length set by the last ST or resend request and the
        // current id "AA". These checks run before the request code is examined.
        if ( msg == null ) {
            // データ長の一致をチェックします。
            if ( length != layer.getComTextSize() ) {
                throw new DataLengthException(
                    Log.get( "S01" ) + length + " Layer=" + layer.getComTextSize() + ")",
                    String.valueOf( length )
                );
            }
            // 「ＳＴ要求」「再送要求」以外はアプリケーション
            // 識別子を基にオブジェクトを作成します。
            if ( !"AA".equals( layer.getCurrentId() ) ) {
                throw new ApplicationIdException(
                    "Invalid Application ID.", "AA"
                );
            }
            // In AA, f0 f3 is accepted only on the server side while sending, and f9 f0 only on
            // the client side while receiving.
            if ( b[2] == (byte)0xf0 && b[3] == (byte)0xf3 && layer.isServer() && layer.getCurrentFile().isSendFile() ) {
                // サーバ側の場合 && 送信状態遷移の場合に限り有効です。
                msg = new _JCEdReq();
            }
            else
            if ( b[2] == (byte)0xf9 && b[3] == (byte)0xf0 && !layer.isServer() && layer.getCurrentFile().isReceiveFile() ) {
                // クライアント側の場合 && 受信状態遷移の場合に限り有効です。
                msg = new _JCEd();
            }
            else {
                // 定義外のコマンドだった場合、
                // 前後の状態からエラーの種類を決定します。
                byte[] seg = new byte[2];
                // The two code bytes are turned into text with the unified encoding so they can go
                // into the exception.
                System.arraycopy( b, 2, seg, 0, 2 );
                String reqType = new String( seg, MessageItem.getUnifiedEncodeType() );
                // A known code arriving in the wrong role or state is a control-sequence error. An
                // unknown code is a request-type error. In AA, f1 f0 and f2 f0 always end up as
                // CtrlSeqException.
                if ( checkExistReqType( b ) ) {
                    throw new CtrlSeqException(
                        "Request Type " + reqType + " is Invalid",
                        reqType
                    );
                }
                throw new RequestTypeException(
                    reqType + " is Invalid Request Type.",
                    reqType
                );
            }
        }
        // This point is reached only with a non-null message, because every unmatched path above
        // throws.
        return msg;
    }

    /**
     * ＢＢプロトコルのメッセージを作成して返します。
     * 
     * @param b ＪＣＡデータ（デコード前）
     * 
     * @return ＪＣＡデータの基底クラスオブジェクト
     * @throws Exception すべての例外を発生します
     */
    private static _JMsg createBBMsg( JcaLayer2 layer, byte[] b )
    throws Exception
    {
        int     length = b.length;
        _JMsg   msg = null;
        // Same ST/resend handling as the AA handler: the communication text size is reset to this
        // frame's length before any other check.
        if ( b[2] == (byte)0xf0 && b[3] == (byte)0xf1 ) {
            // 新規電文長に対応したＳＴ要求

            layer.setComTextSize( length );

            // 上位に新しいテキストサイズを通知します。
            MessageExchangeLayer mel = (MessageExchangeLayer)layer.getNext();
            if ( mel instanceof UstLayer2 ) {
                mel.setAssemblyEnabled( true, -1, length );
            }

            msg = new _JCStReq();
        }
        else
        if ( b[2] == (byte)0xf0 && b[3] == (byte)0xf2 ) {
            // 新規電文長に対応した再送要求

            layer.setComTextSize( length );

            // 上位に新しいテキストサイズを通知します。
            MessageExchangeLayer mel = (MessageExchangeLayer)layer.getNext();
            if ( mel instanceof UstLayer2 ) {
                mel.setAssemblyEnabled( true, -1, length );
            }

            msg = new _JCRsReq();
        }
        // Other BB codes need the matching length and the current id "BB".
        if ( msg == null ) {
            // データ長の一致をチェックします。
            if ( length != layer.getComTextSize() ) {
                throw new DataLengthException(
                    Log.get( "S01" ) + length + " Layer=" + layer.getComTextSize() + ")",
                    String.valueOf( length )
                );
            }
            // 「ＳＴ要求」「再送要求」以外はアプリケーション
            // 識別子を基にオブジェクトを作成します。
            if ( !"BB".equals( layer.getCurrentId() ) ) {
                throw new ApplicationIdException(
                    "Invalid Application ID.", "BB"
                );
            }
            // In BB, f0 f3, f1 f0 and f2 f0 are valid only on the client side while sending. f9 f0
            // is valid only on the server side while receiving, which is the reverse of AA.
            if ( b[2] == (byte)0xf0 && b[3] == (byte)0xf3 && !layer.isServer() && layer.getCurrentFile().isSendFile() ) {
                // クライアント側の場合 && 送信状態遷移の場合に限り有効です。
                msg = new _JCEdReq();
            }
            else
            if ( b[2] == (byte)0xf1 && b[3] == (byte)0xf0 && !layer.isServer() && layer.getCurrentFile().isSendFile() ) {
                // クライアント側の場合 && 送信状態遷移の場合に限り有効です。
                msg = new _JCStAns();
            }
            else
            if ( b[2] == (byte)0xf2 && b[3] == (byte)0xf0 && !layer.isServer() && layer.getCurrentFile().isSendFile() ) {
                // クライアント側の場合 && 送信状態遷移の場合に限り有効です。
                msg = new _JCEdAns();
            }
            else      
            if ( b[2] == (byte)0xf9 && b[3] == (byte)0xf0 && layer.isServer() && layer.getCurrentFile().isReceiveFile() ) {
                // サーバ側の場合 && 受信状態遷移の場合に限り有効です。
                msg = new _JCEd();
            }
            else {
                // 定義外のコマンドだった場合、
                // 前後の状態からエラーの種類を決定します。
                byte[] seg = new byte[2];
                System.arraycopy( b, 2, seg, 0, 2 );
                String reqType = new String( seg, MessageItem.getUnifiedEncodeType() );
                if ( checkExistReqType( b ) ) {
                    throw new CtrlSeqException(
                        "Request Type " + reqType + " is Invalid",
                        reqType
                    );
                }
                // Codes outside checkExistReqType's set, for example f3 f0, land here.
                throw new RequestTypeException(
                    reqType + " is Invalid Request Type.",
                    reqType
                );
            }
        }
        return msg;
    }

    /**
     * 定義されている要求区分か否かを返します。
     */
    private static boolean checkExistReqType( byte[] b )
    {
        // Covers the four codes the handlers can accept after the length and id checks. f0 f1 and
        // f0 f2 are left out because both handlers deal with them before calling this.
        byte b2 = b[2];
        byte b3 = b[3];
        return ( b2 == (byte)0xf0 && b3 == (byte)0xf3 )
            || ( b2 == (byte)0xf1 && b3 == (byte)0xf0 )
            || ( b2 == (byte)0xf2 && b3 == (byte)0xf0 )
            || ( b2 == (byte)0xf9 && b3 == (byte)0xf0 );
    }
}
