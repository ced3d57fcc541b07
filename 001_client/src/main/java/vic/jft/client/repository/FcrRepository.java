/*
 * Base class for file-backed stores that each hold one serialized object. Subclasses implement
 * load, restore, save and backup with the protected helpers here, which write with Java
 * serialization either to this path or to a sibling ".bak" file. loadAndRestore falls back to the
 * ".bak" file when the main file is missing or unreadable. saveAndBackup writes the ".bak" file
 * first and then renames it over the main file.
 */
package vic.jft.client.repository;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

import vic.jft.client.sys.ClientSys;

/**
 * Extending File lets this object be the database path itself, passed straight to the streams and
 * to renameTo.
 */
public abstract class FcrRepository extends File
{
	/** バックアップファイル保持 **/
	private File backupfile = null;

	/**
	 * コンストラクタ
	 */
	public FcrRepository( String file )
	{
		super( file );
	}
	
	/**
	 * データベース名を取得します。
	 *
	 * @return データベース名
	 */
	public abstract String getRepositoryName();

	/**
	 * 自身のDirectoryを作成します。
	 */
	public boolean makeDirectory() 
	{
		String dirpath;
		try 
		{
			// The parent is cut at the last separator, e.g. "/data/db/sys.dat" gives "/data/db".
			String path = getCanonicalPath();
			int idx = path.lastIndexOf( File.separator );
			dirpath = path.substring( 0, idx );
		 } catch( Exception e ) 
		 {
			// An error resolving the path, or a path with no separator (lastIndexOf gives -1 and
			// substring throws), returns true without creating anything.
			return true;
		 }
		File dir = new File( dirpath );
		if( !dir.exists() )
			return dir.mkdirs();
		
		return true;
	}

	/**
	 * バックアップファイルも含めた存在を取得します。
	 */
	public boolean exists() 
	{
		File bfile = null;

		// Also counting the ".bak" file matches loadAndRestore, which can still recover data when
		// only the backup is present.
		if( super.exists() )
			return true;
		else
		{
			try 
			{
				bfile = getBackupFile();
			} catch ( Exception e ) 
			{
				return false;
			}
			 
			if( bfile.exists() )
				return true;
			else
				return false;
		}
	}
    
    /**
     * バックアップファイルを取得します
	 *
     */
	public File getBackupFile() throws IOException
	{
		// Built once from the canonical path, e.g. "/data/db/sys.dat" becomes
		// "/data/db/sys.dat.bak".
		if( backupfile == null )
			backupfile = new File( getCanonicalPath() + ".bak" );

		return backupfile;
	}

	/**
	 * データベースの読み込みを行います。
	 * 
	 * @throws IOException エラー発生時
	 * @throws ClassNotFoundException 指定したオブジェクトが見つからない場合
	 */
	public abstract void load() 
		throws IOException, ClassNotFoundException;

	/**
	 * データベースの復旧を行います。
	 * 
	 * @throws IOException エラー発生時
	 * @throws ClassNotFoundException 指定したオブジェクトが見つからない場合 
	 */
	public abstract void restore() 
		throws IOException, ClassNotFoundException;

	/**
	 * データベースの保存を行います。
	 * 
	 * @throws IOException エラー発生時
	 */
	public abstract void save() 
		throws IOException;
	
	/**
	 * データベースのバックアップを行います。
	 * 
	 * @throws IOException エラー発生時
	 */
	public abstract void backup() 
		throws IOException;

	/**
	 * データベースを読み込みます。(load()用)
	 * 
	 * @return 読み込んだデータベースファイル
	 * @throws IOException エラー発生時
	 * @throws ClassNotFoundException 指定したオブジェクトが見つからない場合
	 */
	protected Object loadRepository()	
		throws IOException, ClassNotFoundException
	{
		return loadRepository( this );
	}

	/**
	 * データベースを復旧します。(restore()用)
	 * 
	 * @return 読み込んだデータベースファイル
	 * @throws IOException エラー発生時
	 * @throws ClassNotFoundException 指定したオブジェクトが見つからない場合
	 */
	protected Object restoreRepository()	
		throws IOException, ClassNotFoundException
	{
		File bfile = getBackupFile();
		return loadRepository( bfile );
	}

	/**
	 * データベースを読み込みます。
	 * ファイルが存在しない場合はnullを返します。
	 * 
 	 * @param file データベースファイル名
	 * @return 読み込んだデータベースファイル
	 * @throws IOException エラー発生時
	 * @throws ClassNotFoundException 指定したオブジェクトが見つからない場合
	 */
	protected Object loadRepository( File file )
		throws IOException, ClassNotFoundException
	{
		Object repository;
		try
		{
			// Only a missing file is turned into a null result; other IOExceptions and
			// ClassNotFoundException reach the caller.
			FileInputStream fis = new FileInputStream( file );
			try
			{
				ObjectInputStream ois = 
					new ObjectInputStream( fis );

				repository = ois.readObject();

				ois.close();
			}
			finally
			{
				// Runs even if readObject throws, so the file handle is released on corrupt data.
				fis.close();
			}
		} 
		catch ( FileNotFoundException e ) 
		{
			ClientSys.println( ClientSys.WARNER, "Exception:" + e, this );
			return null;
		}

		return repository;

	}


	/**
	 * データベースを読み込みます。(load()用)
	 * 読み込みに失敗した場合復旧処理を行います。
	 * 
	 * @return 読み込んだデータベースファイル
	 * @throws IOException エラー発生時
	 * @throws ClassNotFoundException 指定したオブジェクトが見つからない場合
	 */
	protected Object loadAndRestore()
		throws IOException, ClassNotFoundException
	{
		Object rep = null;
		// 読み込み
		try 
		{
			// Any failure here, including corrupt content, is logged and swallowed so the backup
			// gets a chance.
			rep = loadRepository();

			// 問題なければそのまま返す
			if( rep != null )
			{
				// The main file loaded fine, so the ".bak" file is deleted, including one written
				// by an earlier backup().
				File bfile = getBackupFile();
				// Backup file はいらないので消す
				bfile.delete();
				return rep;
			}
		} catch ( Exception ex ) {
			ClientSys.println( ClientSys.WARNER, "Repository Load error. but restore start. ex:" + ex, this );
			// エラーは無視し、リストア
		}

		ClientSys.println( ClientSys.WARNER, "Repository restore form backup file. ", this );

		try 
		{
			// Reached both after an exception above and when the main file was simply absent.
			rep = restoreRepository();

			// Neither file could be read, so this method never returns null.
			if( rep == null )
				throw new IOException( " Repository load and restore failed." );
			
			// 問題なければBackupをもとのファイル名にする
			File bfile = getBackupFile();
			// Moves the backup into the main file's place so the next load finds it there.
			bfile.renameTo( this );

			return rep;

		} catch ( IOException ex ) {
			// Only IOException is logged here; a ClassNotFoundException from the backup passes
			// through unlogged.
			ClientSys.println( ClientSys.WARNER, "Repository Load and Restore error. ex:" + ex, this );
			throw ex;
		}

		

	}

	/**
	 * 指定したデータベースを保存します。(save()用)
	 * 
	 * @param repository 保存するデータベース
	 * @throws IOException エラー発生時
	 */
	protected void saveRepository( Object repository )
		throws IOException
	{

		saveRepository( repository, this );
	}

	/**
	 * 指定したデータベースをバックアップします。(backup()用)
	 * 
	 * @param repository バックアップするデータベース
	 * @throws IOException エラー発生時
	 */
	protected void backupRepository( Object repository )
		throws IOException
	{
		File bfile = getBackupFile();

		saveRepository( repository, bfile );
	}

	/**
	 * 指定したデータベースを保存します。(save()用)
	 * 一旦バックアップファイルに保存し、今までのファイルを消してから元のファイル名に変更します。
	 * エラーは出力のみ行います。
	 * 
	 * @param repository 保存するデータベース
	 * @throws IOException エラー発生時
	 */
	protected void saveAndBackup( Object repository )
		throws IOException
	{
		// The order matters: if writing the ".bak" file fails, the original is untouched; if the
		// process stops after the delete, loadAndRestore finds and renames the ".bak" file.
		try {
			//バックアップファイルに保存
			backupRepository( repository );

			//一旦、オリジナルを破棄
			delete();
			File bfile = getBackupFile();
			if( !bfile.renameTo( this ) )
				ClientSys.println( ClientSys.WARNER, "Repository Save and Backup error.", this );
		} catch ( Exception ex ) {
			// Every exception is caught and only logged, so callers never see an IOException from
			// this method.
			ClientSys.println( ClientSys.WARNER, "Repository Backup error. ex:" + ex, this );
		}

	}

	/**
	 * 指定したデータベースを保存します。
	 * 
	 * @param repository 保存するデータベース
	 * @param file 保存ファイル名
	 * @throws IOException エラー発生時
	 */
	protected void saveRepository( Object repository, File file )
		throws IOException
	{
		//サイズをみる
		if( ClientSys.isMaskAvailable( ClientSys.DEBUG1 ) )
		{
			// With DEBUG1 enabled the object is serialized a second time into memory just to log
			// its size in bytes.
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			ObjectOutputStream wos = new ObjectOutputStream( bao );
			wos.writeObject( repository );
			wos.flush();
			byte[] b = bao.toByteArray();
			ClientSys.println( ClientSys.DEBUG1, "Object Size ---> "+b.length , this);
		}

		// Opening the stream creates or truncates the target, and the finally closes it even when
		// writeObject fails.
		FileOutputStream fos = new FileOutputStream( file );
		try
		{
			ObjectOutputStream oos = new ObjectOutputStream( fos );
			oos.writeObject( repository );
			oos.flush();
			oos.close();
		}
		finally
		{
			fos.close();
		}
	}		

	/**
	 * 読み込んだテーブルの内容を既存のテーブルへ移します。
	 * 他スレッドがロックしているテーブルはそのまま使われます。
	 */
	protected static void refill( Hashtable held , Hashtable loaded )
	{
		// Replacing contents in place keeps the same Hashtable instance that callers lock on; a
		// null loaded table fails in putAll after held is already cleared.
		held.clear();
		held.putAll( loaded );
	}

}
