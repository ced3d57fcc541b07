/*
 * Counts the lines of source files, splitting them into code lines and comment lines (blank lines
 * count as comments), and reports them per directory, with an optional recursive summary. main
 * parses options and paths into a Stack of File. count first groups the directly named files by
 * parent directory, then walks the remaining directories one stack entry at a time, with
 * getAllFile filling the shared currentFile stack and countStep draining it. Each countStep
 * records a _DirInfo in the dir vector, which printSummary later empties from the front, folding
 * descendant totals into each entry.
 */
package vic.jplan.tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.Stack;
import java.util.Vector;

import vic.jplan.util.StringObject;

/*
 * 機能　：　指定されたファイルのステップ数をカウントする
 * 使用法：　java StepCounter [オプション] ファイル名 or ディレクトリ名
 */
public class StepCounter{

	private String slash = "/";
	private String aster = "*";
	private String dSlash = slash + slash;
	private String slashAster = slash + aster;
	private String asterSlash = aster + slash;
	
	// 複数行にわたるコメントの途中か
	public boolean inComment;
	
	// ディレクトリ情報
	private Vector dir = new Vector();
	
	// 出力ライタ
	private PrintWriter output;
		
	// 出力タイプ(d:画面 , t:テキスト　, x:CSV)
	public char type = 'd';

	// 処理対象の拡張子
	public String extention = "java";
	
	// コンソール出力時のスペーサ
	private String space = "\t";

	// 改行
	private String rtn = System.getProperty("line.separator");
	
	/** 出力ライタを設定します */
	public void setOut(PrintWriter output){
		// Only text and CSV modes write through this writer; console mode prints to System.out and
		// never uses it.
		this.output = output;
	}

	/**
	 * ファイル名を返します
	 * パス区切り後のファイル名のみを返します
	 * 拡張子が指定されていれば、拡張子部分もトリム（削除）します
	 */
	private String getFileName(String name){
		
		// Keeps only the part after the last platform separator, so "src/a/Foo.java" becomes
		// "Foo.java" where the separator is "/".
		int p = name.lastIndexOf(File.separator);
		if(p != -1){
			name = name.substring(p + 1, name.length());
		}

		// 拡張子をトリムします
		int dot = name.lastIndexOf(".");
		// The last dot ends the name, so "Foo.java" becomes "Foo" and "a.b.txt" becomes "a.b"; a
		// name with no dot is returned whole.
		if(extention != null && dot != -1){
			name = name.substring(0, dot);
		}
		
		return name;
	}
	
	/**
	 * 指定されたパスからディレクトリ名を取り出します
	 * 最後のパス区切りの手前までの部分を返します
	 */
	private String getCurrentDir(File f){

		String name = f.toString();

		// Returns everything before the last separator, so "src/a/Foo.java" gives "src/a"; this
		// string is the key that groups files of one directory.
		int p = name.lastIndexOf(File.separator);
		if(p != -1){
			name = name.substring(0, p);
		}else{
			// A bare name such as "Foo.java" has no separator and gets a string of twelve spaces
			// as its group key.
			name = "            ";
		}
		
		return name;
	}
	
	/**
	 * 指定されたスタックからディレクトリを削除します
	 * 同一階層に属するファイルを一つのスタックにまとめます
	 * 各ファイルのステップ数を計算します
	 */
	private Stack init(Stack filename){
		
		// 処理後のスタックを設定
		Stack newStack = new Stack();
		
		// Each pass pops one entry; a directory moves to the returned stack for later walking, and
		// a file starts a group with every other file still on the stack that shares its parent
		// path.
		for( ; !filename.isEmpty() ; ){

			// スタックからファイルをポップ
			File file = (File)filename.pop();
			
			// ファイルがディレクトリの場合、新しいスタックにプッシュ
			// じゃなければ現在処理対象のスタックにプッシュ
			if(file.isDirectory()){
				newStack.push(file);
				continue;
			}
			// The file seeds the group in currentFile; countStep empties that stack before the
			// next pass adds to it.
			currentFile.push(file);

			// 現在のディレクトリ名を取得して、
			String name = getCurrentDir(file);
			
			// 現在の要バッファ数を取得します
			int size = filename.size();
			// Files from other directories are parked in rest and pushed back afterward, so later
			// passes form their own groups; directories found here also move to newStack.
			Stack rest = new Stack();
			for (int i = 0; i < size; i++) {
			
				File tmp = (File)filename.pop();
				
				// ファイルなら一致チェック
				if(tmp.isFile()){
					// 一致していたら一緒に処理
					if(name.equals(getCurrentDir(tmp))){
						currentFile.push(tmp);
					// 一致していなければ後でまとめて処理
					}else{
						rest.push(tmp);
					}

				// ディレクトリなら新しいスタックにプッシュ
				}else{
					newStack.push(tmp);
				}
			}
			
			// Popping rest back onto filename restores their original pop order.
			for( ; !rest.isEmpty() ; ) filename.push(rest.pop());

			// 同一ディレクトリにあるファイルをカウント
			if(!currentFile.isEmpty()) countStep();
		}
		
		// Only directories remain in the returned stack; count walks them next.
		return newStack;
	}
	
	/** 指定されたパスのファイルのステップ数をカウントします */
	public void count(Stack filename){

		// ディレクトリのみのスタックから通常ファイルを
		// まとめたスタックを作成します
		filename = init(filename);
		
		// Each pass handles one stack entry, and getAllFile may push subdirectories back, so the
		// loop ends only after every directory below the named ones has been visited in
		// last-in-first-out order.
		for(; !filename.empty() ; ){

			// スタックに残っているディレクトリの中身を取得します
			filename = getAllFile(filename);
			
			// 取得ファイルがない場合飛ばして
			if(currentFile.empty()) continue;

			// 指定されたファイルのステップ数をカウントします
			countStep();
		}
	}

	// カレントファイル格納場所
	private Stack currentFile = new Stack();

	/** Fileのステップ数をカウントします*/
	private void countStep(){

		// Directory totals, built up file by file and stored in info once the last file of the
		// group is counted.
		int allCommentCnt = 0;
		int allStepCnt = 0;
		int allSum = 0;
		int fileCnt = 0;
		
		// カレントディレクトリ名
		String thisDir = getCurrentDir((File)currentFile.peek());

		// カレントディレクトリ情報を作成
		_DirInfo info = new _DirInfo((File)currentFile.peek());

		// dir keeps one entry per directory path; info is appended only when no earlier entry has
		// the same name.
		int len = dir.size();
		boolean exist = false;

		// すでに存在しているディレクトリかチェック
		for(int i = 0; i < len; i++){

			_DirInfo tmp = (_DirInfo)(dir.elementAt(i));				
			if(tmp.getDirName().equals(thisDir)) exist = true;
		}
		
		// 存在していないディレクトリの場合、dirにプッシュします
		if(!exist) dir.addElement(info);

		// ファイルの総数を取得します
		int size = currentFile.size();
		
		// ファイル数分
		for(int i = 0 ; i < size ; i++){

			// Files are popped in reverse push order, so output lists the last pushed file first.
			File file = (File)currentFile.pop();

			// fileCnt reaching size marks the last file, which triggers the info update and the
			// subtotal below.
			fileCnt++;
			
			int commentCnt = 0;
			int stepCnt = 0;
			int sum = 0;

			// Any read failure, including a missing file, goes to err, which prints the message
			// and exits the program.
			try {
				BufferedReader in = new BufferedReader(new FileReader(file));
				
				String line = null;
				
				// コメントの途中の場合
				inComment = false;
				
				// 1行づつ 
				for(; (line = in.readLine()) != null ; ){
		
					// 行頭の空白をカット
					line = line.trim();
					
					int commentEnd;
					
					// コメントの途中の場合
					if(inComment){
					
						commentEnd = line.indexOf(asterSlash);
						
						// まだ終了コメントが存在しない場合
						if(commentEnd == -1){
							commentCnt++;
							continue;
						}else{
							inComment = false;
						}							
		
						if(!line.endsWith(asterSlash)){
							line = line.substring(commentEnd + 2);
							line = line.trim();
							if(!line.startsWith(dSlash)){
								stepCnt++;
								continue;
							}
						}
						
						commentCnt++;
						
						continue;
					}		
			
					// 行の長さが0ならコメント
					if(line.length() == 0){
						// Blank lines are counted with the comments, not the steps.
						commentCnt++;
						continue;
					}
					
					//	コメント行判別
					if(line.startsWith(dSlash)){
						commentCnt++;

					// コメント開始行のチェック
					}else if(line.indexOf(slashAster) != -1){
			
						if(line.startsWith(slashAster)){
							// 行末に終了コメントが存在しない
							if(line.indexOf(asterSlash) == -1){
								commentCnt++;
								inComment = true;

							// 行末に終了コメントが存在している								
							}else if(line.endsWith(asterSlash)){
								commentCnt++;
							// コメントの途中から行が始まるケース
							}else{
								stepCnt++;
							}
							continue;
						}else{
							// 終了コメントが無い場合コメントの途中と判断
							if(line.lastIndexOf(asterSlash) == -1) inComment = true;	
						}
						stepCnt++;
					// ステップ
					}else{
						stepCnt++;
					}
				}
				in.close();
			} catch(Exception e) {err(file.toString() + "は存在しません");}

			// sum is the file's total line count, code lines plus comment lines.
			sum = stepCnt + commentCnt;

			allCommentCnt += commentCnt;
			allStepCnt += stepCnt;
			allSum += sum;
			
			// Only the last file stores the totals into info, setting fileCnt to the number of
			// files in the group.
			if(fileCnt == size){
				info.set(allStepCnt, allCommentCnt, allSum, fileCnt);
			}
			
			// CSV出力
			if(type != 'd' && type != 't'){

				// CSV row: an empty directory cell, then the name without extension, total, steps
				// and comments.
				String s = ", " + getFileName(file.toString())
											 + "," + sum 
											 + "," + stepCnt 
											 + "," + commentCnt;

				// 最初の情報
				if( (i == 0) && (fileCnt == size) ){
					// A single-file group gets header, directory name and row together; in a
					// larger group the first row carries the header and the last row the subtotal
					// block.
					s = "ディレクトリ名,ファイル名,総ステップ数,実ステップ数,コメント行数"
					 + rtn + info.getDirName() + s + rtn;
				
				}else if(i == 0){
					s = "ディレクトリ名,ファイル名,総ステップ数,実ステップ数,コメント行数"
					 + rtn + info.getDirName() + s;

				}else if(fileCnt == size){
					s = s + rtn + info.toSmallCSVString();
				}
				
				output.println(s);

			// 画面・テキスト出力
			}else{
								
				// When concatString returns null, the plain name is used.
				String name = StringObject.concatString(getFileName(file.toString()), 26);
				if(name == null) name = getFileName(file.toString());
				String s = name
								 + space
								 + StringObject.concatForward(sum,10) + " "
								 + StringObject.concatForward(stepCnt, 15) + " "
								 + StringObject.concatForward(commentCnt, 15);

				// 最初の情報
				if( (i == 0) && (fileCnt == size) ){
					s = "ディレクトリ名      ファイル名　 総ステップ数　  実ステップ数　  コメント行数"
					 + rtn + info.getDirName()
					 + rtn + rtn + "    " + s
					 + rtn + rtn;
				
				}else if( (i == 0) ){
					s = "ディレクトリ名      ファイル名　 総ステップ数　  実ステップ数　  コメント行数"
					 + rtn + info.getDirName()
					 + rtn + rtn + "    " + s;

				}else if(fileCnt == size){
					s = "    " + s
						 + rtn + rtn + info.toSmallString() + rtn + rtn;
				
				}else{
					s = "    " + s;
				}
				// Console mode prints directly; text mode goes through output, which main opens
				// from the path given after -t.
				if(type=='d') System.out.println(s);
				else output.println(s);
			}
		}
	}

	/** 指定されたディレクトリからすべてのファイルを取得します*/
	private Stack getAllFile(Stack filename){
		
		// スタックからポップします
		File file = (File)filename.pop();
		
		// ファイルは直接カレントファイル用スタックにプッシュ
		if(file.isFile()){
			// A file taken from the stack is queued without an extension check; only files found
			// inside directories are filtered.
			currentFile.push(file);
			return filename;
		}
		
		filename.size();

		// ディレクトリの存在確認 
		if(!file.exists()){
			// A missing path ends the program through err.
			err(file.toString() + "は存在しません");
		}else{

			String s[] = file.list();
			// file.list() returns null when the path cannot be listed, and the loop then sees no
			// entries.
			if(s == null) s = new String[0];
			
			boolean existFile = false;

			// 取得したすべてのファイル情報に対して
			for(int i = 0; i < s.length; i++){
					
				// ファイルかディレクトリか判断
				File f;
				f = new File(file.getPath() , s[i]);
				
				// ディレクトリの場合プッシュ
				if(f.isDirectory()){
					// Subdirectories go back on the same stack, so count's loop reaches them on
					// later passes.
					filename.push(f);

				// ファイルの場合
				}else{
					
					// 拡張子の指定が無い場合、すべてのファイルを対象にします
					if((extention == null) || (s[i].endsWith(extention))){
							currentFile.push(f);
							existFile = true;
					}
				}
			}

			// 有効ファイルが無ければ情報のみプッシュ
			if(!existFile){
				// A directory with no matching files still gets a zero entry in dir, so it appears
				// in the summary.
				dir.addElement(new _DirInfo(file));
			}
		}
		return filename;
	}

	/** サマリー情報を出力します */
	public void printSummary(){

		_DirInfo info=null;
			
		boolean first = true;
			
		// getSummaryInfo removes one entry per pass, so the loop ends once every recorded
		// directory has been printed.
		for( ; !dir.isEmpty() ; ){

			info = getSummaryInfo();

			// 画面・テキスト出力 
			if(type == 'd' || type == 't'){

				String s = "";

				if(first){
					String indent = "                               ";
				
					// The banner and column header are written once, before the first row.
					s = rtn
					+ indent + "***********" + rtn
					+ indent + "* Summary *" + rtn
					+ indent + "***********" + rtn
					+ rtn + "ディレクトリ名                   総ステップ数     実ステップ数    コメント行数"
					+ rtn + rtn;

					first = false;
				}

				s += info.toString();

				if(type == 'd'){
					System.out.println(s);
				}else if(type == 't'){
					output.println(s);
				}
				
			// CSV出力
			}else if(type == 'x'){
				if(first){
				  // Two blank lines separate the CSV summary from the per-file rows above it.
				  output.println("");
				  output.println("");
				  output.println("ディレクトリ,, 総ステップ数, 実ステップ数, コメント行数");
					first = false;
				}
				output.println(info.toCSVString());	
			}
		}
	}

	/** 子ディレクトリも含めた親のステップ数を取得します */
	private _DirInfo getSummaryInfo(){
		
		// Takes the front entry and adds into it the counts of later entries below it; infoArray
		// holds the same objects as dir, so changes made to them stay for later passes.
		_DirInfo info = (_DirInfo)dir.firstElement();

		// 先頭要素を削除
		dir.removeElementAt(0);

		int size = dir.size();
		
		_DirInfo[] infoArray = new _DirInfo[size];

		dir.copyInto(infoArray);
		
		String dirName = info.getDirName();

		// 絶対パスの場合
		if( (dirName.length() != 0) && (info.getFile().toString().length() != 0) && dirName.startsWith(File.separator)){

			for(int i = 0; i < size; i++){
				if(infoArray[i].getDirName().startsWith(dirName + File.separator)){
					info.set(infoArray[i].getStepCount(), infoArray[i].getComment());
				}
			}
		}else if(!dirName.equals("")){
			for(int i = 0; i < size; i++){
				if(infoArray[i].getDirName().equals("")){
					infoArray[i].set(info.getStepCount(), info.getComment());
				}else if(infoArray[i].getDirName().startsWith(dirName + File.separator)){
					info.set(infoArray[i].getStepCount(), infoArray[i].getComment());
				}
			}
		}else{
			// An entry with an empty name takes in every later entry whose path is relative.
			for(int i = 0; i < size; i++){
				if(!infoArray[i].getDirName().startsWith(File.separator)){
					info.set(infoArray[i].getStepCount(), infoArray[i].getComment());
				}
			}
		}
		
		return info;
	}

	/** エラーメッセージを表示し、終了します*/
	protected static void err(String msg){
		System.out.println(msg);
		// Exits with status 0, the same as after help.
		System.exit(0);
	}

	/** 使い方を表示します */
	public void help(){
		System.out.println("");
		System.out.println("使用法: java StepCounter [オプション] ファイル名 or ディレクトリ名");
		System.out.println("");
		System.out.println("　オプション");
		System.out.println("\t-t(text)< file>\t\tテキスト形式で結果を出力");
		System.out.println("\t-x< file>\t\tCSV形式で結果を出力");
		System.out.println("\t-d(display)\t\t結果を画面に出力（デフォルト）");
		System.out.println("\t-e(extention)<拡張子>\t(デフォルトで「java」）");
		System.out.println("\t-s(summary)\t\t各ディレクトリの結果を出力する");

		System.exit(0);
	}

	/** メインルーチン */
	public static void main(String args[]) {
		
		// サマリーを表示するか 
		boolean  summary = false;
		
		// パス情報を管理します
		Stack filename = new Stack();
		
		// 出力ファイル
		String output = null;
		
		StepCounter counter = new StepCounter();
		
		int argsLen = args.length;

		boolean isSetFile = false;

		// 引数がない
		if(argsLen == 0) counter.help();

		// Any exception while parsing, such as a missing value after -t, -x or -e, ends in help,
		// which exits.
		try{
			// 引数がある場合処理
			for(int i = 0; i < argsLen; i++){
	
				// オプションなら文字チェック
				if(args[i].startsWith("-")){
	
					// ヘルプ表示
					if(args[i].indexOf("help") != -1) counter.help();
					
					// サマリーを表示
					if(args[i].indexOf("s") != -1){
						// Letters are matched anywhere in the option, so "-s" alone ends here
						// while a longer option containing s goes on to the checks below.
						summary = true;

						// 単一指定ならここでバイパス
						if(args[i].length() == 2) continue;	
					}
	
					//　テキスト出力
					if(args[i].indexOf("t") != -1){
						// Only one output mode may be chosen; a mode option after -t or -x has
						// been set shows help and exits.
						if(counter.type != 'd'){
							counter.help();
						}else{
							counter.type = 't';
						}
	
						// 出力先ファイル
						output = args[++i];
					
					// CSV出力 
					}else if(args[i].indexOf("x") != -1){
						if(counter.type != 'd'){
							counter.help();
						}else{
							counter.type = 'x';
						}
	
						// 出力先ファイル
						output = args[++i];
					
					// 画面出力
					}else if(args[i].indexOf("d") != -1){
						if(counter.type != 'd'){
							counter.help();
						}else{
							counter.type = 'd';
						}

					// 拡張子の設定
					}else if(args[i].indexOf("e") != -1){
						// The dot is prepended so the suffix test in getAllFile matches the whole
						// extension.
						counter.extention = "." + args[++i];

					// 上記以外なら使い方表示
					}else{
						counter.help();
					}

				// 解析対象
				}else{
					// Anything not starting with "-" is a path to count.
					filename.push(new File(args[i]));
					isSetFile = true;
				}
			}
		}catch(Exception e){
			counter.help();
		}

		// 解析対象ディレクトリが設定されていない場合
		// ヘルプを表示します
		if(!isSetFile) counter.help();

		PrintWriter out = null;

		// A writer is opened only when -t or -x gave a path; if opening fails the exception is
		// printed and nothing is counted.
		if(output != null){
			try {
				out = new PrintWriter(new FileOutputStream(output));
				counter.setOut(out);
			} catch (Exception e) {
				System.out.println(e);
				return;
			}
		}

		// 各ファイルをカウント
		counter.count(filename);

		// サマリーを表示
		if(summary) counter.printSummary();

		// inComment is reset per file, so it tells whether the last counted file ended inside an
		// open block comment; the writer is closed first because err exits.
		if(counter.inComment){
			if(out != null) out.close();
			err("結果に誤りがある可能性があります。");
		}

		// ファイルクローズします
		if(out != null) out.close();
		
	}
}
