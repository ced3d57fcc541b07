/*
 * Declares what a holder of text data must offer to a protocol transfer: it stores and returns the
 * received file name, the original file name item and the access key as MessageItem objects,
 * exposes record properties, rewinds or positions the text, and keeps a maximum text size.
 */
package vic.jplan.net;

import java.io.IOException;

import vic.jplan.file.TextPosition;

/**
 * テキストデータをその内部に保持できるオブジェクトが実装すべきインタフェース。
 *
 */
public interface TextContainer
{
	/**
	 * 指定の名前を設定する。
	 * プロトコルで受信したファイル名は本メソッドで設定しておく。
	 */
	public void setProtocolFileName(MessageItem item);

	/**
	 * プロトコルで受信したファイル情報を設定しておく。
	 * 指定のファイル名が指定の規約上正しく受信できなかった場合、
	 * ファイル名の部分に新しく擬似的なデフォルトファイル名が設定されているはずである。
	 * 本インタフェースは上記の場合に、当初に受信したファイル名情報を設定させるために用いる。
	 * @param item 当初に受信したMessageItemオブジェクト
	 */
	public void setProtocolFileNameInfo(MessageItem item);

	/**
	 * プロトコルで受信したファイルアクセス情報を設定しておく。
	 */
	public void setAccessKey(MessageItem item);

	/**
	 * 設定されているファイル名項目を取得するために用いる。
	 */
	public MessageItem getProtocolFileName();

	/**
	 * 設定されているアクセス情報の項目を取得するために用いる。
	 */
	public MessageItem getAccessKey();

	/**
	 * プロトコルで受信したファイル情報を取得。
	 */
	public MessageItem getProtocolFileNameInfo();

	/**
	 * レコードプロパティ。
	 */
	public RecordProperty getRecordProperty();

	/**
	 * 内部にセットされたテキストをBOFの状態にする。
	 * @exception IOException ファイルの操作に例外が発生。
	 */
	public void setBOF()
		throws IOException;

	/**
	 * 内部にセットされたテキストオブジェクトを受信位置まで移動する。
	 */
	public TextPosition setTextPosition(int pos)
		throws IOException;

	/**
	 * Paired accessors for a size limit; the interface puts no range on the value.
	 */
	public void setMaxTextSize(int maxSize);
	public int getMaxTextSize();
}
