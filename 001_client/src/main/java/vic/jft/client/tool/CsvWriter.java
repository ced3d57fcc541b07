package vic.jft.client.tool;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Writes each object as one comma-joined line of its public fields, skipping only static final
 * ones. Nested objects are flattened into the same line in the order CsvReader reads them back.
 */
public class CsvWriter{
	private PrintWriter bw;
	private String separator = null;
	private String current = null;

	/**
	 * CsvWriter コンストラクタ<br>
	 * 引数のバイナリオブジェクトをCSVファイルに変換する<br>
	 * オブジェクトの項目は、public宣言しておかないとパラメータに渡せない<br>
	 * 引数のオブジェクトはConformity通りに作成しておくこと<br>
	 * final,static宣言の項目は除く<br>
	 * 末尾が&quot;,&quot;の場合は、パラメータは省略される<br>
	 * 
	 * @param b true：既存ファイルへの書き込みを許可 false：既存ファイルがあれば作成しない
	 * @param file ファイル名
	 */
	public CsvWriter( boolean b , String file ){
		separator = System.getProperty( "file.separator" );
		current = System.getProperty( "user.dir" ) + separator;
		// When the file exists and b is false, bw stays null and nothing is created.
		if( isWriteFile( b , current + file ) == false ){
			System.out.println( "ファイルが既に存在します。ファイル：" + current + file );
			return;
		}
		create( file );
	}

	/**
	 * ファイルを作成し、書き込み用FileWriterをオープンする<br>
	 * 
	 * @param fileName ファイル名
	 */
	private void create( String fileName ){
		try{
			// FileWriter is opened without append, so an existing file is overwritten.
			bw = new PrintWriter( new FileWriter( current + fileName ) );
		}catch( Exception e ){
			System.out.println( "ファイルの作成に失敗しました。ファイル：" + current + fileName );
			System.out.println( e );
		}
	}

	/**
	 * CsvWriter#writeLine() [1行書き込み]<br>
	 * 引数のオブジェクトをCSVフォーマットに変換して出力する。<br>
	 * 
	 * @param obj データを取り出すクラスのオブジェクト
	 */
	public void writeLine( Object obj ){
		bw.println( getInfoString( obj ) );
	}

	/**
	 * CsvWriter#close()[終了]<br>
	 * ファイルライターを閉じる<br>
	 */
	public void close(){
		bw.close();
	}

	/**
	 * 引数のValueObjectからCSV形式の文字列を作成する。changeStringを介して
	 * 階層化に対応している。
	 * 
	 * @param obj 読み込むクラスのオブジェクト
	 * @return CSV形式の文字列
	 */
	private String getInfoString( Object obj ){
		try{
			String str = "";
			int count = 0;
			Field[] f = obj.getClass().getFields();
			for( int i = 0 ; i < f.length ; i++ ){
				int modify = f[i].getModifiers();
				if( !( Modifier.isStatic( modify ) && Modifier.isFinal( modify ) ) ){
					// count tracks only the fields actually written, so skipped fields leave no
					// empty column.
					if( count != 0 ){
						str += ",";
					}
					str += changeString( f[i].get( obj ) );
					count++;
				}
			}
			return str;
		}catch( IllegalAccessException e ){
			System.out.println( e );
		}
		return "";
	}

	/**
	 * 読み込んだオブジェクト情報からCSV用に文字列と数値を変換する。<br>
	 * （Boolean,Integer,Long,String以外のクラスは、自分を再度呼び出して変換する） 
	 * 
	 * @param obj 変換対象のオブジェクト
	 * @return 変換した文字列
	 */
	private Object changeString( Object obj ){
		// A null field is written as an empty column. CsvReader reads that back as null and leaves
		// the field unchanged.
		if( obj == null )
			return "";
		String type = obj.getClass().getName();
		// Boolean, the boxed primitive numbers, Character and String are written through their
		// string form. Any other type is expanded recursively into its own public fields.
		if( type.equals( "java.lang.Boolean" ) || type.equals( "java.lang.Double" )
				|| type.equals( "java.lang.Float" ) || type.equals( "java.lang.Short" )
				|| type.equals( "java.lang.Byte" ) || type.equals( "java.lang.Character" ) ){
			return obj;
		}else if( type.equals( "java.lang.Integer" ) ){
			return obj;
		}else if( type.equals( "java.lang.Long" ) ){
			return obj;
		}else if( type.equals( "java.lang.String" ) ){
			if( obj == null )
				return "";
			else
				return obj;
		}else{
			try{
				Field[] f = obj.getClass().getFields();
				String inStr = "";
				int count = 0;
				for( int i = 0 ; i < f.length ; i++ ){
					int modify = f[i].getModifiers();
					if( !( Modifier.isStatic( modify ) && Modifier.isFinal( modify ) ) ){
						if( count != 0 ){
							inStr += ",";
						}
						inStr += changeString( f[i].get( obj ) );
						count++;
					}
				}
				return inStr;
			}catch( IllegalAccessException e ){
				System.out.println( e );
			}
			return "";
		}		
	}

	/**
	 * CsvWriter.isWriteFile() [ファイルの存在チェック] <br>
	 * 書き込むファイルが存在しているかチェック <br>
	 * 存在している場面では、bがtrueの時のみtrueを返す <br>
	 * 
	 * @param b
	 * @param fileName
	 * @return
	 */
	private boolean isWriteFile( boolean b , String fileName ){
		File f = null;
		f = new File( fileName );
		if( f.exists() ){
			if( b == true ){
				return true;
			}else{
				return false;
			}
		} // ファイル無し
		else{
			return true;
		}
	}

	public static void main( String[] args ){
	}
}
