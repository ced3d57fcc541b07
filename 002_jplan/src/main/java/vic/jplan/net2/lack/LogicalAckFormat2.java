package vic.jplan.net2.lack;

import vic.jplan.util.DecodeException;

/**
 * 論理ＡＣＫフレームのアクセッサを提供する抽象クラスです。
 * <p>
 * 論理ＡＣＫインターフェースを提供するためには、本抽象クラスを継
 * 承します。
 */
public abstract class LogicalAckFormat2
{
    /**
     * 一新されたオブジェクトを作成して返します。
     * 
     * @return 作成後のオブジェクト
     */
    public abstract LogicalAckFormat2 createLAF();

    /**
     * バイト配列をデコードし、デコード後のオブジェクトを返します。
     * 
     * @param b デコード対象のバイト配列
     * 
     * @return デコード後のオブジェクト
     * @throws DecodeException デコードに失敗した場合
     */
    public abstract LogicalAckFormat2 decode( byte[] b )
    throws DecodeException;

    /**
     * オプションデータ情報を設定します。
     * 
     * @param info オプションデータ
     */
    public abstract void setInfo( byte[] info );

    /**
     * 設定されているオプションデータを取得します。
     * 
     * @return 設定されているオプションデータ
     */
    public abstract byte[] getInfo();

    /**
     * 設定されているオプションデータのサイズを取得します。
     * 
     * @return 設定されているオプションデータのサイズ
     */
    public abstract int getInfoSize();

    /**
     * オプションデータが設定されているか否かを返します。
     * 
     * @return オプションデータが設定されれば true
     * @see LogicalAckFormat2#isControlInfo()
     */
    public abstract boolean hasInfo();

    /**
     * オプションデータをクリアします。
     */
    public abstract void clearInfo();

    /**
     * 制御情報が付与されているか否かを返します。
     * 
     * @return 制御情報が付与されていれば true
     */
    public abstract boolean isControlInfo();

    /**
     * Ａ／Ｒ、Ｒ、ＲＲフレームビットの応答種類を設定します。
     * 
     * @param ackFrame 応答種類
     */
    public abstract void setAckFrame( boolean ackFrame );

    /**
     * 応答種類を返します。
     * 
     * @return Ａ／Ｒ、Ｒ、ＲＲフレームの場合は応答種類を返却
     */
    public abstract boolean isAckFrame();

    /**
     * Ｉフレームか否かを返します。
     * 
     * @return Ｉフレームであれば true
     */
    public abstract boolean isInfoFrame();

    /**
     * ＡＣＫフレームの長さを返します。
     * 
     * @return ＡＣＫフレーム長
     */
    public abstract int getAckSize();

    /**
     * Ｓフレーム要求種類を設定します。
     * 
     * @param ackRequested Ｓフレーム要求種類
     */
    public abstract void setAckRequestedFrame( boolean ackRequested );

    /**
     * Ｓフレーム要求種類を返します。
     * 
     * @return Ｓフレーム要求種類
     */
    public abstract boolean isAckRequestedFrame();

    /**
     * ウィンドウサイズを設定します。
     * 
     * @param window ウィンドウサイズ
     */
    public abstract void setWindowSize( int window );

    /**
     * ウィンドウサイズを返します。
     * 
     * @return ウィンドウサイズ
     */
    public abstract int getWindowSize();

    /**
     * 論理ＡＣＫメッセージ全体のバイト長を取得します。
     * 
     * @return メッセージ全体のバイト長
     */
    public abstract int getAllSize();

    /**
     * メッセージ全体のバイト配列を取得します。
     * 
     * @return 論理ＡＣＫフレーム全体のバイト配列
     */
    public abstract byte[] getAllBytes();

    /**
     * デバッグ用の文字列を生成して返します。
     * 
     * @return デバッグ・文字列
     */
    public String toString()
    {
        // Only abstract getters are called here, so every subclass must have them return values at
        // any time. An example output is "LAF2[ack=true ackRequest=false winSize=7 len=12]".
        StringBuffer sb = new StringBuffer( 256 );
        sb.append( "LAF2[ack=" );
        sb.append( isAckFrame() );
        sb.append( " ackRequest=" );
        sb.append( isAckRequestedFrame() );
        sb.append( " winSize=" );
        sb.append( getWindowSize() );
        sb.append( " len=" );
        // len is the whole message length from getAllSize, not the ACK frame length or the option
        // data size.
        sb.append( getAllSize() );
        sb.append( "]" );
        // The 256 capacity is only a starting size; longer text still fits because StringBuffer
        // grows as needed.
        return new String( sb );
    }
}
