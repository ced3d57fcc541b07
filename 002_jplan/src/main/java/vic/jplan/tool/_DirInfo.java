/*
 * Holds the line totals of one directory: its path, code lines, comment lines, their sum and a
 * file count. StepCounter fills it through the set overloads and prints it with the fixed-width or
 * CSV formatters. Every overload adds to the step, comment and sum totals, which lets
 * getSummaryInfo merge child directories into a parent.
 */
package vic.jplan.tool;

import java.io.File;

import vic.jplan.util.StringObject;

/** カウントの結果を保持するクラスです	*/
class _DirInfo{

	// 対象ファイル
	private File file;

	// ステップ数
	private int step = 0;

	// コメント数
	private int comment = 0;

	// ステップ数＋コメント数
	private int stepSum = 0;
	
	// ディレクトリ名
	private String dirName = "";
	
	// 対象ファイル数
	private int fileCnt = 0;

	private String rtn = System.getProperty("line.separator");
	
	/** 引数がFile型のコンストラクタ	*/
	public _DirInfo(File file){

		this.file = file;		
		String path = file.getPath();

		// 指定されたのがディレクトリなら
		if(file.isDirectory()){
			// A directory keeps its full path as name; for a file the part before the last
			// separator is used, and a bare file name leaves the name empty.
			dirName = path;

		// 指定されたファイルからディレクトリ名を取得します
		}else{

			int p = path.lastIndexOf(File.separator);

			if(p != -1){
				dirName =  path.substring(0 , p);
			}	
		}
	}
	
	/** ステップ数を設定します */
	public void set(int step , int comment){
		// The two-argument form derives the sum as step plus comment and counts one more file, so
		// merging a directory adds one to fileCnt.
		this.step += step;
		this.comment += comment;
		stepSum = stepSum + step + comment;
		fileCnt++;
	}

	/** ステップ数を設定します */
	public void set(int step , int comment, int stepSum){
		this.step += step;
		this.comment += comment;
		this.stepSum += stepSum;
		fileCnt++;
	}

	/** ステップ数を設定します */
	public void set(int step , int comment, int stepSum, int fileCnt){
		this.step += step;
		this.comment += comment;
		this.stepSum += stepSum;
		// The four-argument form replaces fileCnt instead of incrementing it, so countStep sets a
		// group's file count once.
		this.fileCnt = fileCnt;
	}
	
	/** 	ファイル数を返します */
	public int getFileCount(){
		return fileCnt;
	}

	/** 	ファイルを返します	*/
	public File getFile(){
		return file;
	}

	/** ディレクトリ名を返します */
	public String getDirName(){
		return dirName;
	}

	/** 	ステップ数を返します	*/
	public int getStepCount(){
		return step;
	}

	/** 	コメント数を返します	*/
	public int getComment(){
		return comment;
	}

	/** 	ステップ数＋コメント数を返します*/
	public int getStepSum(){
		return stepSum;
	}
	
	/** シンプルな文字列を返します */
	public String toSmallString(){
		return
			 "                    ファイル数　 総ステップ数　  実ステップ数　  コメント行数"
			 + rtn + "        小計" + StringObject.concatForward(fileCnt, 14) + " "
			 + StringObject.concatForward(stepSum, 15) + " "
			 + StringObject.concatForward(step, 15) + " "
			 + StringObject.concatForward(comment, 15)
			 + rtn;

	}

	/** シンプルなCSV文字列を返します */
	public String toSmallCSVString(){
		return 
			 rtn + ", ファイル数, 総ステップ数, 実ステップ数, コメント行数"
			 + rtn + "小計," + fileCnt + "," + stepSum + "," + step + "," + comment
			 + rtn + rtn;

	}
	
	/**	文字列を返します */
	@Override
	public String toString(){
		String name = StringObject.concatString(dirName , 35);
		// When concatString returns null, the plain directory name is used.
		if(name == null) name = dirName;
		return
			 name + " "
			 + StringObject.concatForward(stepSum, 6) + "  "
			 + StringObject.concatForward(step, 14) + "  "
			 + StringObject.concatForward(comment, 14);
	}

	/** CSV文字列を返します */
	public String toCSVString(){
		// The empty second column lines up with the "ディレクトリ,, ..." header that printSummary
		// writes.
		return
			 dirName + ",,"
			 + stepSum + "," + step + "," + comment;
	}
}
