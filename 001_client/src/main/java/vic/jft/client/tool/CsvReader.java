/*
 * Reads a CSV file from the working directory one line per call and copies the comma-separated
 * columns into the public fields of an object the caller supplies, using reflection. Fields are
 * visited in the order getFields returns them, skipping those that are both static and final, and
 * each takes the next column parsed by its type. A field of any other reference type is filled
 * recursively from the following columns through setField, whose first field takes the column
 * already read. Empty columns leave a field unchanged, and the tokenizer keeps a trailing empty
 * column.
 */
package vic.jft.client.tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.NoSuchElementException;

public class CsvReader{
	private BufferedReader br;
	private String separator = null;
	/**
	 * Working directory plus the platform separator, prepended to every file name so relative
	 * names resolve there.
	 */
	private String current = null;
	/**
	 * Tokenizer for the line being parsed; readLine replaces it per line and setField keeps
	 * pulling columns from it, so nested parsing depends on this shared position.
	 */
	private _DataRecTokenizer st = null;
	
	private static final String CSV_SEPARATOR = ",";

	public CsvReader( String file ) throws FileNotFoundException, IOException{
		separator = System.getProperty( "file.separator" );
		current = System.getProperty( "user.dir" ) + separator;
		
		// Existence is checked first so a missing file is reported with its full path before load
		// opens the same path.
		if( isExistFile( current + file ) == false ){
			System.out.println( "ファイルが存在しません。ファイル：" + current + file );
			throw new FileNotFoundException( "ファイルが存在しません。ファイル：" + current + file );
		}

		load( file );
	}

	/**
	 * CsvReader#load() [ファイル読み込み]<br>
	 * ファイルを読み込む<br>
	 * 
	 * @param file ファイル名
	 * @exception throws IOException ファイル読み込み失敗
	 */
	private void load( String file ) throws IOException{
		// Any open failure is rethrown as IOException carrying the path; the original exception is
		// only printed.
		try{
			br = new BufferedReader( new FileReader( current + file ) );
		}catch( Exception e ){
			System.out.println( "ファイルの読み込みに失敗しました。ファイル：" + current + file );
			System.out.println( e );
			throw new IOException( "ファイルの読み込みに失敗しました。ファイル：" + current + file );
		}
	}
	
	/**
	 * CsvReader#readLine() [1行読み込み]<br>
	 * CSVファイルから読み込み、指定されたオブジェクトに設定して返す<br>
	 * オブジェクトの項目は、public宣言しておかないとパラメータに渡せない<br>
	 * 引く数のオブジェクトはConformity通りに作成すること<br>
	 * final,static宣言の項目は除く<br>
	 * 末尾が&quot;,&quot;の場合は、パラメータは省略される<br>
	 * 
	 * @param obj CSVのデータ項目に入れる為の引数のオブジェクト
	 * @return 引数のオブジェクト （例外発生時は&quot;null&quot;）
	 */
	public Object readLine( Object obj ){
		try{
			String str = br.readLine();
			// Both end of file and any failure below return null, so a caller looping until null
			// stops at either.
			if( str == null ){
				return null;
			}
			// For the line a,,3, with a trailing comma the tokenizer yields a, null, 3, null and
			// then throws, so four fields can be filled and the empty second and fourth columns
			// leave their fields untouched.
			st = new _DataRecTokenizer( str , CSV_SEPARATOR );
			Field[] f = obj.getClass().getFields();
			for( int i = 0 ; i < f.length ; i++ ){
				int modify = f[i].getModifiers();
				// Only fields that are both static and final are skipped; a public static field
				// that is not final still consumes a column.
				if( !( Modifier.isStatic( modify ) && Modifier.isFinal( modify ) ) ){
					Class c = f[i].getType();
					// objectのメンバ変数の型を取得
					String type = c.getName();
					
					String data = null;

					try{
						// Running out of columns before fields abandons the line with null;
						// surplus columns are ignored.
						data = st.nextToken();
					}catch( NoSuchElementException ex ){
						System.out.println( "項目数エラー" );
						System.out.println( ex );
						return null;
					}

					// Boolean.valueOf yields false for any text other than true, ignoring case.
					if( type.equals( "boolean" ) ){
						if( data == null )
							;//nothing to do
						else
							f[i].setBoolean( obj , Boolean.valueOf( data ).booleanValue() );
					}else if( type.equals( "byte" ) ){
						if( data == null )
							;//nothing to do
						else
							f[i].setByte( obj , Byte.parseByte( data ) );
					}else if( type.equals( "char" ) ){
						if( data == null )
							;//nothing to do
						else{
							char[] ch = new char[1];
							// Only the first character of the column is stored in a char field.
							data.getChars( 0 , 1 , ch , 0 );
							f[i].setChar( obj , ch[0] );
						}
					}else if( type.equals( "double" ) ){
						if( data == null )
							;//nothing to do
						else{
							Double dbl = Double.valueOf( data );
							f[i].setDouble( obj , dbl );
						}
					}else if( type.equals( "float" ) ){
						if( data == null )
							;//nothing to do
						else{
							Float num = Float.valueOf( data );
							f[i].setFloat( obj , num );
						}
					}else if( type.equals( "int" ) ){
						if( data == null )
							;//nothing to do
						else
							f[i].setInt( obj , Integer.parseInt( data ) );
					}else if( type.equals( "long" ) ){
						if( data == null )
							;//nothing to do
						else
							f[i].setLong( obj , Long.parseLong( data ) );
					}else if( type.equals( "short" ) ){
						if( data == null )
							;//nothing to do
						else
							f[i].setShort( obj , Short.parseShort( data ) );
					}else if( type.equals( "java.lang.String" ) ){
						if( data == null )
							;//nothing to do
						else
							f[i].set( obj , data );
					}else if( setWrapper( f[i] , obj , type , data ) ){
						;//Integer, Long, Boolean
					}else{
						// 階層化した場合 (an empty first column still reads the nested columns)
						Object inObj = f[i].get( obj );
						f[i].set( obj , setField( data , inObj ) );
					}
				}
			}
		}catch( Exception e ){
			// Number format and reflection errors are printed and give null, while fields set
			// earlier on obj keep their new values.
			System.out.println( e );
			return null;
		}
		return obj;
	}

	/**
	 * 引数のオブジェクトの項目をCSVから取得した値でセットする<br>
	 * 
	 * @param pData 先頭項目の値
	 * @param obj 値を設定するオブジェクト
	 * @return 引数のオブジェクト （項目数エラー時は&quot;null&quot;）
	 */
	private Object setField( String pData , Object obj ) throws Exception{
		// A null nested object returns at once, before any column is read.
		if( obj == null ){
			return null;
		}
		Field[] f = obj.getClass().getFields();
		boolean first = true;
		for( int i = 0 ; i < f.length ; i++ ){
			int modify = f[i].getModifiers();
			if( !( Modifier.isStatic( modify ) && Modifier.isFinal( modify ) ) ){
				Class c = f[i].getType();
				// objectのメンバ変数の型を取得
				String type = c.getName();
				
				String data = null;

				if( first ){
					data = pData;
					first = false;
				}else{
					try{
						data = st.nextToken();
					}catch( NoSuchElementException ex ){
						System.out.println( "項目数エラー" );
						System.out.println( ex );
						return null;
					}
				}

				if( type.equals( "boolean" ) ){
					if( data == null )
						;//nothing to do
					else
						f[i].setBoolean( obj , Boolean.valueOf( data ).booleanValue() );
				}else if( type.equals( "byte" ) ){
					if( data == null )
						;//nothing to do
					else
						f[i].setByte( obj , Byte.parseByte( data ) );
				}else if( type.equals( "char" ) ){
					if( data == null )
						;//nothing to do
					else{
						char[] ch = new char[1];
						data.getChars( 0 , 1 , ch , 0 );
						f[i].setChar( obj , ch[0] );
					}
				}else if( type.equals( "double" ) ){
					if( data == null )
						;//nothing to do
					else{
						Double dbl = Double.valueOf( data );
						f[i].setDouble( obj , dbl );
					}
				}else if( type.equals( "float" ) ){
					if( data == null )
						;//nothing to do
					else{
						Float num = Float.valueOf( data );
						f[i].setFloat( obj , num );
					}
				}else if( type.equals( "int" ) ){
					if( data == null )
						;//nothing to do
					else
						f[i].setInt( obj , Integer.parseInt( data ) );
				}else if( type.equals( "long" ) ){
					if( data == null )
						;//nothing to do
					else
						f[i].setLong( obj , Long.parseLong( data ) );
				}else if( type.equals( "short" ) ){
					if( data == null )
						;//nothing to do
					else
						f[i].setShort( obj , Short.parseShort( data ) );
				}else if( type.equals( "java.lang.String" ) ){
					if( data == null )
						;//nothing to do
					else
						f[i].set( obj , data );
				}else if( setWrapper( f[i] , obj , type , data ) ){
					;//Integer, Long, Boolean
				}else{
					// 階層化した場合 (an empty first column still reads the nested columns)
					Object inObj = f[i].get( obj );
					f[i].set( obj , setField( data , inObj ) );
				}
			}
		}
		return obj;
	}

	/**
	 * ラッパー型（Integer, Long, Boolean）の項目にCSVから取得した値をセットする<br>
	 * 
	 * @return ラッパー型の項目なら&quot;true&quot;
	 */
	private static boolean setWrapper( Field f , Object obj , String type , String data ) throws Exception{
		// An empty column still returns true for these three types, so the existing value is kept
		// instead of reaching the nested case.
		Object value;
		if( type.equals( "java.lang.Integer" ) ){
			value = data == null ? null : Integer.valueOf( data );
		}else if( type.equals( "java.lang.Long" ) ){
			value = data == null ? null : Long.valueOf( data );
		}else if( type.equals( "java.lang.Boolean" ) ){
			value = data == null ? null : Boolean.valueOf( data );
		}else{
			return false;
		}
		if( value != null )
			f.set( obj , value );
		return true;
	}

	/**
	 * CsvReader#close()[終了]<br>
	 * ファイルリーダーを閉じる<br>
	 */
	public void close(){
		try{
			// Close errors are printed, not rethrown; br is opened by the constructor, which
			// throws if it cannot open it.
			br.close();
		}catch( Exception e ){
			System.out.println( "Close Error" );
			System.out.println( e );
		}
	}

	/**
	 * CsvReader.isExistFile() [ファイルの存在チェック] <br>
	 * 読み込むファイルが存在しているかチェック <br>
	 * 
	 * @param fileName
	 * @return
	 */
	private boolean isExistFile( String fileName ){
		File f = null;
		f = new File( fileName );
		return f.exists();
	}

	/**
	 * StringTokenizer代替 <br>
	 * delimで区切られた各項目を取得する <br>
	 * 末尾が区切り文字の時、その後も読み込む
	 */
	public class _DataRecTokenizer{
		/**
		 * Index where the next column starts; it moves one past each delimiter, so it exceeds
		 * maxPos once the last column is returned.
		 */
		private int curPos = 0;
		private int maxPos;
		private String str;
		private String delim;

		_DataRecTokenizer( String str , String delim ){
			maxPos = str.length();
			this.str = str;
			this.delim = delim;
		}

		public String nextToken(){
			// curPos equal to maxPos means the line ended with a delimiter, leaving one empty
			// column still to return.
			if( curPos > maxPos ){ throw new NoSuchElementException(); }
			int start = curPos;
			// Each character of delim is a separator; here only the comma is, and quotes get no
			// special handling.
			while( curPos < maxPos && delim.indexOf( str.charAt( curPos ) ) < 0 ){
				curPos++;
			}
			// An empty column is returned as null, not as an empty string, and the callers read
			// null as leave the field unchanged.
			if( start == curPos ){
				curPos++;
				return null;
			}
			String rtnStr = str.substring( start , curPos );
			curPos++;
			return rtnStr;
		}
	}
	
}
