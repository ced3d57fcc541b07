/*
 * Deletes a directory tree bottom-up and creates directories with any missing parents. delFiles
 * walks the tree, deleting plain files at once and pushing each directory path onto a stack in
 * visit order. delFolders then pops that stack, so the deepest directories are removed before
 * their parents.
 */
package vic.jplan.util;

import java.io.File;
import java.util.Stack;

/************************************************************************
* ファイル/フォルダ操作を行う
*
*************************************************************************/
public class FolderOperation{
    /**
     * コンストラクタ
     */
    public FolderOperation(){
    }

    /**
     * ディレクトリを削除
     * @param   filename  削除するディレクトリ
     */
    public static boolean delFolders(String filename){
        return delFolders(new File(filename));
    }

    /**
     * ディレクトリを削除
     * @param   folder  削除するディレクトリ
     */
    public static boolean delFolders(File folder){
        boolean rtn = true;
        File dirFile = folder;
        Stack dirlist = new Stack();
        
        // For a/b/c the stack ends as a, a/b, a/b/c, so popping deletes a/b/c first and a last; a
        // parent is removed only after it is empty.
        delFiles( dirFile, dirlist );
        
        while( !dirlist.empty() ){
            String folder_name = (String)dirlist.pop();
            File file = new File( folder_name );
            // Stops at the first directory that cannot be deleted, so the result is true only if
            // every popped directory went away; a missing folder gives false.
            rtn = file.delete();
            if( rtn == false ){
                break;
            }
        }
        return rtn;
    }

    /**
     * ディレクトリを再帰して削除
     * @param   file  削除するディレクトリ
     * @param   stk   削除するディレクトリのパスを積むスタック
     */
    private static void delFiles( File file, Stack stk ){
        
        //ディレクトリ名のみフルパス
        stk.push( file.getPath() );
        
        // listFiles returns null for a missing path or a plain file; the path is already pushed,
        // so delFolders still tries to delete it.
        File filelist[] = file.listFiles();
        //存在しない、またはディレクトリでない場合
        if( filelist == null ){
            return;
        }
        for(int i=0; i < filelist.length; i++) {
            
            if(filelist[i].isFile()){
                //ファイルなら削除
                filelist[i].delete();
            }else if( filelist[i].isDirectory()){
                //ディレクトリ再帰
                delFiles( filelist[i], stk );
            }
        }
    }

    /**
     * 指定したディレクトリを生成する（ディレクトリ付き）
     * @param file 生成するディレクトリ
     */
    public static void dirMake(File file)throws Exception{
        boolean flag;
        File dirFile = file;
        try{
            //指定したディレクトリが既にあるか調べる
            if( !(dirFile.exists() && dirFile.isDirectory())){
                //ディレクトリの作成
                //mkdir()ではなくmkdirs()にする
                flag = dirFile.mkdirs();

                // A failed mkdirs only prints a message; the caller gets no exception and no
                // result.
                if(!flag){
                    System.out.println("\tCreation of a folder went wrong.");
                }
            }
        }catch(Exception e){
            throw e;
        }
    }

    /**
     * 指定したディレクトリを生成する（ディレクトリ付き）
     * @param path 生成するディレクトリ名
     */
    public static void dirMake(String path)throws Exception{
        dirMake(new File( path ));
    }
}
