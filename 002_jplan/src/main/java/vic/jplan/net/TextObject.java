/*
 * Appends raw record bytes to one ByteArrayOutputStream and keeps a record count beside it.
 * setMaxSize caps the total bytes, setBuffer swaps in a whole buffer and count together, and the
 * last flag is only stored for callers to read.
 */
package vic.jplan.net;

import java.io.ByteArrayOutputStream;

/**
 * テキストデータを保持するオブジェクト。
 * 本オブジェクトは、MessageExchangeLayerオブジェクトに対し、
 * ファイルの特性をもたせるために、
 * つまり、FileTransferLayerオブジェクトの実装を助けるために
 * 存在する。
 *
 * ＜注意＞
 * 文字コードは変換されないバイトデータであるため、
 * 本オブジェクトの保持しているバッファがADS（人が読める文字コード）かどうかなど、
 * 本オブジェクトを扱う側が判断しておく必要がある。
 */
public class TextObject
{
	/**
	 * テキストのレコード数。
	 */
	private int recordCount = 0;

	/**
	 * 最大サイズ。
	 */
	private int maxSize = -1;

	/**
	 * 内部保持のバイトデータ。
	 */
	private ByteArrayOutputStream baos = null;

	private boolean last = false;



	/**
	 * コンストラクタ。
	 */
	public TextObject()
	{
		this.last = false;
		this.baos = new ByteArrayOutputStream();
	}


	/**
	 * テキストのレコード数を取得する。
	 */
	public int count()
	{
		return this.recordCount;
	}

	/**
	 * テキストの最大データ量を設定する。
	 * 指定のバイト数を越える読み込みはエラーとして扱う。
	 * @param size 最大バイト数。0以下ならば制限なし
	 */
	public void setMaxSize(int size)
	{
		this.maxSize = size;
	}

	/**
	 * 設定されている最大のデータ量を取得する。
	 */
	public int getMaxSize()
	{
		return this.maxSize;
	}

	/**
	 * バッファをセットし直す。
	 */
	public void setBuffer(ByteArrayOutputStream buf, int rcnt)
	{
		this.baos = buf;
		this.recordCount = rcnt;
	}

	/**
	 * バッファを取得する。
	 * 実体の格納オブジェクトを返す。
	 */
	public ByteArrayOutputStream getBuffer()
	{
		return this.baos;
	}

	/**
	 * Returns null rather than an empty array when nothing is buffered; otherwise returns a fresh
	 * copy of the bytes.
	 */
	public byte[] getBufferBytes()
	{
		if (this.baos.size() == 0)
			return null;

		return this.baos.toByteArray();
	}

	/**
	 * バイトデータを設定する。
	 */
	public void setRecord(byte[] rec)
	{
		if (rec == null)
			return;

		// The limit is checked before writing, so an oversized record leaves the buffer and count
		// unchanged; for example, max 100 with 90 bytes buffered rejects an 11-byte record.
		if (this.maxSize > 0
			&& (this.baos.size() + rec.length) > this.maxSize)
		{
			throw new IndexOutOfBoundsException();
		}

		try
		{
			this.baos.write(rec, 0, rec.length);
		}
		catch (Exception e) { return; }
		this.recordCount++;
	}

	/**
	 * バイトデータを設定する。
	 */
	public void setRecords(byte[] rec, int rcnt)
	{
		// Adds rcnt to the count in total, one from setRecord plus rcnt - 1, so rcnt 3 with a
		// non-null block raises the count by 3.
		if (rcnt <= 0)
			throw new IndexOutOfBoundsException();

		setRecord(rec);
		this.recordCount += (rcnt -1);
	}

	public void setLast(boolean last)
	{
		this.last = last;
	}
	public boolean isLast()
	{
		return this.last;
	}


	/**
	 * データの量。
	 */
	public int size()
	{
		return this.baos.size();
	}

	public String toString()
	{
		return "TextObject["
			+ "reccnt=" + this.recordCount
			+ "]";
	}
}
