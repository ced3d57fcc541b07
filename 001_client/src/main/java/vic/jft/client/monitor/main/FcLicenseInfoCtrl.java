/*
 * Owns the four license-key entry fields, which FcLicenseInfoPanel places directly because they
 * are protected and share its package. init clears them. getInfo checks the blocks in order,
 * focuses the first one that is not exactly four characters long and returns null, or else joins
 * all four into one key on a new FcrPurchaseInfo.
 */
package vic.jft.client.monitor.main;

import vic.jft.client.monitor.FcMainteCtrlBase;
import vic.jft.client.repository.info.FcrPurchaseInfo;
import vic.jplan.swing.LimitedTextField;

/**
 * 本クラスはライセンス及びアバウト画面のコントロールを担当します。
 *
 */
public class FcLicenseInfoCtrl extends FcMainteCtrlBase
{
	/** ライセンスキー */
	protected LimitedTextField license1Entry;	// １ブロック目
	protected LimitedTextField license2Entry;	// ２ブロック目
	protected LimitedTextField license3Entry;	// ３ブロック目
	protected LimitedTextField license4Entry;	// ４ブロック目


	/**
	 * コンストラクタ
	 *
	 */
	public FcLicenseInfoCtrl()
	{
		setId( new Integer(10) );

		// ライセンスキー
		license1Entry = new LimitedTextField( 4, 5, 0 );
		license2Entry = new LimitedTextField( 4, 5, 0 );
		license3Entry = new LimitedTextField( 4, 5, 0 );
		license4Entry = new LimitedTextField( 4, 5, 0 );
	}


	/**
	 * 入力欄クリア
	 *
	 */
	private void clear()
	{
		license1Entry.setText( null );
		license2Entry.setText( null );
		license3Entry.setText( null );
		license4Entry.setText( null );
	}


//------------------------------------------------- 基本メソッドのオーバロード
	/**
	 * 初期
	 *
	 */
	public void init( Object command )
	{
		super.init( command );
		// Runs after the base init so that each opening starts with empty key fields.
		clear();
	}


	/**
	 * 情報設定
	 *
	 */
	public void setInfo( Object info )
	{
	}

	/**
	 * 情報取得
	 *
	 */
	public Object getInfo()
	{
		// ライセンス１ブロック目取得
		String license1 = license1Entry.getText();
		// A block of three or five characters fails here, as does a null text.
		if ( license1 == null || license1.length() != 4 )
		{
			license1Entry.requestFocus();
			return null;
		}
		// ライセンス２ブロック目取得
		String license2 = license2Entry.getText();
		if ( license2 == null || license2.length() != 4 )
		{
			license2Entry.requestFocus();
			return null;
		}
		// ライセンス３ブロック目取得
		String license3 = license3Entry.getText();
		if ( license3 == null || license3.length() != 4 )
		{
			license3Entry.requestFocus();
			return null;
		}
		// ライセンス４ブロック目取得
		String license4 = license4Entry.getText();
		if ( license4 == null || license4.length() != 4 )
		{
			license4Entry.requestFocus();
			return null;
		}
		FcrPurchaseInfo monitorInfo = new FcrPurchaseInfo();
		// For example, the blocks "AB12", "CD34", "EF56" and "GH78" give the 16-character key
		// "AB12CD34EF56GH78", with no separators.
		monitorInfo.setLicense( license1 + license2 + license3 + license4 );
		return monitorInfo;
	}


	/**
	 * クリア
	 *
	 */
	public void reset()
	{
	}
}
