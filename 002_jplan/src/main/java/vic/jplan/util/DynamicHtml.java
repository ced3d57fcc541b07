/*
 * Fills a template file by putting registered values in place of &key; markers. Keys are
 * registered with addKeyword and removeKeyword, and then makeHtml reads the file line by line.
 * Each '&' it meets is handed to replaceKeyword, which either appends the value or copies the text
 * unchanged, and then tells makeHtml where to resume.
 */
package vic.jplan.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Hashtable;

public class DynamicHtml implements Serializable{
	////////////////////////////////////////////////
	//フィールド変数
	//キーワードの最大長
	private final int MAX_KEY_LENGTH = 32;
	//キーワードの始まりの文字
	private final char KEY_BEGIN = '&';
	//キーワードの終わりの文字
	private final char KEY_END   = ';';
	
	//ハッシュテーブル
	private Hashtable ht;
	
	//Templateファイル
	private File file ;
	
	////////////////////////////////////////////////
	//メソッド

	/**
	* コンストラクタ
	* @param f Templateファイル
	*/
	public DynamicHtml( File f ){
		ht = new Hashtable();
		file = null;
		file = f;
	}
	
	/**
	* コンストラクタ
	* @param f Templateファイル
	*/
	public DynamicHtml( String f ){
		this( new File( f ) );
	}
	
	/**
	* Templateファイルの存在を調べる
	* @return boolean 存在する場合はtrue
	*/
	public boolean isTmplFile(){
		return file.exists();
	}

	/**
	* テーブルにキーワードを追加する
	* @param key キーワード
	* @param val 値
	*/
	public void addKeyword(String key, String val){
		// An empty key is refused with NullPointerException, and a null key also fails on
		// length(); Hashtable itself rejects a null value.
		if( key.length() == 0 ){
			throw new NullPointerException();
		}
		ht.put( key,val );
	}
	
	/**
	* テーブルからキーワードを削除する
	* @param key キーワード
	*/
	public void removeKeyword(String key){
		if( key.length() == 0 ){
			throw new NullPointerException();
		}
		ht.remove( key );
	}
	
	/**
	* 出力ストリームにTemplateファイルを動的に置き換えて書き込む
	* @param pw 出力ストリーム
	* @throws IOException 入出力関係例外
	* @throws FileNotFoundException ファイル関係例外
	*/
	public void makeHtml(PrintWriter pw) 
	throws IOException , FileNotFoundException{
		// Each template line becomes one println on pw; pw is flushed at the end but left open for
		// the caller.
		BufferedReader br = new BufferedReader( new FileReader( file ) );
		String str;
	
		//1行づつ読み込み
		while( (str = br.readLine()) != null ){
			log("ReadLine = " + str);
			StringBuffer sb = new StringBuffer( str.length() );

			for( int i=0 ; i<str.length() ; i++ ){
				char c = str.charAt(i);
				if( c == KEY_BEGIN ){
					// replaceKeyword returns the index of the last character it consumed, so the
					// loop's i++ resumes just after it.
					i = replaceKeyword( i,str,sb );
				}else{
					sb.append( c );
				}
			}
			log("WriteLine = " + sb.toString());
			pw.println( sb.toString() );
		}
		
		pw.flush();
		br.close();
	}

	/**
	* キーワードが登録されているか調べて
	* 登録されていたら値に置き換える
	* @param pos カーソルの位置
	* @param str 対象文字列
	* @param sb 置き換えた後を書き込むバッファー
	* @return カーソルの次の位置
	*/
	private int replaceKeyword(int pos,String str,StringBuffer sb){
		//キーワードを入れるバッファー
		StringBuffer sbk = new StringBuffer( MAX_KEY_LENGTH );
	
		//キーワードの長さ
		int i=1;
		// Looks at no more than MAX_KEY_LENGTH characters after the '&'. The end of the line,
		// another '&' or a space abandons the marker and copies the '&' and the scanned text
		// literally. Example: in "a&TEST;b" with TEST registered, pos is 1 and ';' is met at i =
		// 5, so the value is appended, 6 is returned and makeHtml continues at 'b'.
		for( ; i<=MAX_KEY_LENGTH ; i++ ){
			//文字列の終端に達した
			if( pos+i >= str.length() ){
				sb.append( str.substring( pos, pos+i ) );
				break;
			}
			
			char c2 = str.charAt( pos+i );
			if( c2 == KEY_BEGIN  ||  c2 == ' ' ){
				//キーワードの始まり位置 または 空白だった
				sb.append( str.substring( pos, pos+i ) );
				break;
			}else if( c2 == KEY_END ){
				//キーワードの終端記号
				if( ht.containsKey( sbk.toString() ) ){
					//&key;が登録されていたので値に置き換え
					sb.append( (String)ht.get( sbk.toString() ) );
					// Bumping pos makes the return value point at the ';', so a replaced marker
					// uses up its terminator; the unregistered branch returns the index before
					// ';', and makeHtml then copies the ';' itself.
					pos += 1;
				}else{
					//未登録の&key;のパターン
					sb.append( str.substring( pos, pos+i ) );
				}
				break;
			}else{
				sbk.append( c2 );
			}
		}//for

		//最大長を超えた場合は読み込んだ文字をそのまま書き込む
		if( i > MAX_KEY_LENGTH ){
			// Reached only when the loop never broke, with i at 33: the '&' and 32 key characters
			// are copied, and scanning resumes right after them.
			sb.append( str.substring( pos, pos+i ) );
		}
	
		//次の開始位置を返す
		//注)for文を抜けたときはiの値が１つ多い
		return pos + i - 1;
	}

	
	////////////////////////////////////////////////
	//debugメソッド
	private void log(String str){
	}

	
	////////////////////////////////////////////////
	//テストmain
	public static void main(String[] args){
		DynamicHtml dh = new DynamicHtml( "test.html" );
		System.out.println("Exists : " + dh.isTmplFile());
		try{
			PrintWriter dos = new PrintWriter( 
								new FileWriter( "test.out" ) );
			dh.addKeyword( "TEST","test" );
			dh.addKeyword( "SYS_MENU","<A HERF='http://203.0.113.10:8080/servlet/testhtml'>システム管理</A>" );
			dh.addKeyword( "GYM_MENU","" );
			dh.addKeyword( "USR_ADD"    , "<A HERF='http://203.0.113.10:8080/servlet/testhtml'>システム管理</A>" );
			dh.addKeyword( "USR_UPDATE" , "<A HERF='http://203.0.113.10:8080/servlet/testhtml'>システム管理</A>" );
			dh.makeHtml( dos );
		}catch(FileNotFoundException fnfe){
			System.out.println( fnfe );
		}catch( IOException ie ){
			System.out.println( ie );
			System.exit(0);
		}
	}
}
