package vic.jft.client.monitor;

/**
*<FONT SIZE = "+1">
*  文字列変換クラスです。
*</FONT><BR>
*<HR SIZE = "2">
* <BR>
* 各種形式データの変換を行います。<BR> 
* [変換対象]<BR>
* ・日付データ<BR>
*<BR>
*/
public class FcFormatTranslator {
	/**
	*  コンストラクタです。
	*/
	FcFormatTranslator(){}

	/**
	*  引数のdateString(YYYYMMDDHHMISS)をフォーマットして表示用の 日付文字列のStringにして返します。<BR>
	*<BR>
	*  1)構成<BR>
	*   ・引数dateString(YYYYMMDDHHMISS) : YYYY(年:4桁)、MM(月:2桁)、DD(日:2桁)、HH(時:2桁)、MI(分:2桁)、SS(秒:2桁)<BR>
	*   ・返却するフォーマットされた文字列のフォーマット<BR>
	*     ・日付<BR>
	*       ・引数dateString から"/"で区切られた年（西暦）月日 (YYYY/MM/DD)を返却する<BR>
	*     ・時刻<BR>
	*       ・引数dateString から":"で区切られた時分秒（HH:MI:SS）を返却する。<BR>
	*     ・日付及び時刻<BR>
	*       ・引数dateString から生成した日付と時刻を返却する<BR>
	*<BR>
	*  2)変換仕様<BR>
	*    １）以下の順番でチェックを行う。<BR>
	*        １）引数にnullが入ってきた場合、長さが0であった場合は、空文字を返却する。<BR>
	*        ２）引数dateStringの文字列の長さが4バイト(=HHMIの時刻)の場合は、時刻内部フォーマット<BR>
	*            に変換し、返却する。<BR>
	*        ３）引数dateStringの文字列の長さが8バイト(=YYYYMMDDの日付)の場合は、日付内部フォーマット<BR>
	*            に変換し、返却する。<BR>
	*        ４）引数dateStringの文字列の長さが12バイト(=YYYYMMDDHHMIの日時)の場合は、日時内部フォーマット<BR>
	*            に変換し、返却する。<BR>
	*        ５）引数dateStringの文字列の長さが14バイト(=YYYYMMDDHHMISSの日時)の場合は、日時内部フォーマット <BR>
	*            に変換し、返却する。<BR>
	*        ６）上記以外の場合は、引数dateStringをそのまま返却する。<BR>
	*    ２）日付内部フォーマット<BR>
	*     ・引数dateStringの文字列からYYYYMMDDの文字列を取り出し、以下のように変換する。<BR>
	*       YYYY/MM/DD<BR>
	*    ３）時刻内部フォーマット<BR>
	*     ・引数dateStringの文字列からHHMI(SS)の文字列を取り出し、以下のように変換する。<BR>
	*       HH:MI(:SS)<BR>
	*    ４）日時内部フォーマット<BR>
	*     ・上記の日付内部フォーマットの後に1文字の空白を連結し、その後に上記の時刻内部フ<BR>
	*       ォーマットの文字列を連結する。<BR>
	*     ・引数dateStringの文字列から生成する文字列は次のようになる。<BR>
	*       YYYY/MM/DD HH:MI(:SS)<BR>
	*<BR>
	*  @param dateString 日付文字列<BR>
	*  @return フォーマットされた日付文字列
	*/
	public static String formatDateString( String dateString )
	{
		String SLASH = "/";                                     //"/"
		String COMMA = ":";										//":"
		String SPACE = " "; 									//" "
		String date = ""; 										//日付文字列
		String time = ""; 										//時刻文字列

		//nullであったら、空文字を返す
		if ( dateString == null )
		{														//引数に何も入っていなかったら
			// Null yields an empty string, not an exception.
			return date;										//空文字を返却する
		}//end of if ( dateString == null)

		// Characters are split by position only and never checked for digits. For example,
		// "12345678901234" becomes "1234/56/78 90:12:34" and "1234" becomes "12:34". An empty
		// string falls to default and also comes back empty.
		switch( dateString.length() )
		{
		//時刻の変換
		case 4:  												//時刻文字列形式である場合
			time = dateString.substring(0, 2) 					//時
				+ COMMA
				+ dateString.substring( 2, 4 ); 				//分
			break; 												//returnする

		//日付の変換
		case 8:	 												//8の場合
			date = dateString.substring(0, 4) 					//年
				+ SLASH
				+ dateString.substring( 4, 6 ) 					//月
				+ SLASH
				+ dateString.substring( 6, 8 );					//日
			break; 				

		//日時の変換
		case 12:  												//日時文字列形式である場合
			// The trailing space sits on date so that date + time reads "YYYY/MM/DD HH:MI". Case 8
			// leaves time empty, so no space is added there.
			date = dateString.substring(0, 4) 					//年
				+ SLASH
				+ dateString.substring( 4, 6 ) 					//月
				+ SLASH
				+ dateString.substring( 6, 8 )     				//日
				+ SPACE;  										
			time = dateString.substring(8, 10) 					//時
				+ COMMA
				+ dateString.substring( 10, 12 ); 				//分
			break; 												//returnする

		//日時の変換
		case 14:  												//日時文字列形式である場合
			date = dateString.substring(0, 4) 					//年
				+ SLASH
				+ dateString.substring( 4, 6 ) 					//月
				+ SLASH
				+ dateString.substring( 6, 8 )     				//日
				+ SPACE;  										
			time = dateString.substring(8, 10) 					//時
				+ COMMA
				+ dateString.substring( 10, 12 ) 				//分
				+ COMMA
				+ dateString.substring( 12, 14 ); 				//秒
			break; 												//returnする

		// Any other length is returned unchanged, including a six-character HHMISS time.
		default:
			date = dateString;  								//フォーマット以外の文字列は そのまま返す
			break;
		}

	//フォーマットした日付文字列を返す。
	return date + time;											//date + time
	}
}
