/*
 * Reads an AOM.def-style file: '#' lines are dropped, numeric properties between <INIT> and
 * </INIT> go to a limit table, and every other line is checked for tag nesting and property types
 * through AOMProperty. readFile must run first. It copies the property lines of the AOs named
 * ACCEPT$ACCEPT_NUM$, NET$NET_NUM$ and MNG into separate Vectors and stores the remaining
 * non-blank lines in propBuffer. getClientSYSWriter later scans propBuffer for the <SYS> block,
 * and the getters return the structures filled by the most recent read.
 */
package vic.jft.client.monitor.config;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.util.Hashtable;
import java.util.Vector;

import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.AOMPropertyException;

/**
 * <HTML><BODY>
 * AOM.defファイルの読み込みを行うクラスです。
 * </BODY></HTML>
 */
public class FcAomDefReader
{
    /** AOM.defの<SYS></SYS>内のプロパティ */
    protected FcClientSysWriter sysp = null;
    /** AOM.defの<INIT>内のプロパティ */
    protected Hashtable initList = null;
    /** AOM.defのリード情報 */
    protected String[] propBuffer = null;
    /** AO名がACCEPTの場合の明細Vector */
    protected Vector accList = null;
    /** AO名がNETの場合の明細Vector */
    protected Vector netList = null;
    /** AO名がMNGの場合の明細Vector */
    protected Vector mngList = null;
    
    private FcConfigInfo info = null;
	
	public FcAomDefReader(FcConfigInfo info) {
		this.info = info;
	}

	/**
	 * <HTML><BODY>
	 * AOM.defをリードする
	 * </BODY></HTML>
	 * @param fileName AOM.defのPath
	 * @exception FileNotFoundException AOM.defが見つからない時
	 * @exception AOMPropertyException AOM.defの内容に不整合が見つかった時
	 */
	public void readFile(String fileName) throws FileNotFoundException,AOMPropertyException {
        //ファイルの読み込み
        propBuffer = _check(fileName);
    }
	    
    //ファイルの正当性を調べる
    private String[] _check(String fileName) throws FileNotFoundException,AOMPropertyException {
        int i;

        // Collects, in file order, every non-comment line outside <INIT>, blank lines included;
        // blanks are only removed after validation.
        Vector lineWk = new Vector();

        //AO数上限値を格納
        initList = new Hashtable();

        //AO別明細の一時バッファ初期化
        accList = new Vector();
        // Each read replaces these Vectors, so lines from an earlier read are dropped, not merged.
        netList = new Vector();
        mngList = new Vector();

        String aoname = null;
        try {
            //ファイルの読みこみ
            FileReader fileIn = new FileReader(fileName);
            LineNumberReader reader = new LineNumberReader(fileIn);
            try {
            String lineStr;
            // Lines inside <INIT> go only to readInitList, so they never reach the tag check or
            // propBuffer; an <INIT> left open at end of file just sends the remaining lines there.
            boolean isINIT = false;    // <INIT></INIT> 間がTrue
            while ((lineStr = reader.readLine()) != null) {
				// 先頭が"#"ならコメント行とみなす
                if (!lineStr.startsWith("#"))
				{
					// <INIT>, </INIT> についての処理
                	if (lineStr.equals("<INIT>")) isINIT = true;
                	else if (lineStr.equals("</INIT>"))
                    {
                    	// A </INIT> with no open <INIT> is rejected.
                    	if (!isINIT)
	                    	throw new AOMPropertyException("not found TAG <INIT>.");
                    	isINIT = false;
                    }
                    else if (isINIT) readInitList(lineStr);	// <INIT></INIT> 間
					else lineWk.addElement(lineStr);
                }
            }
            } finally {
                // Closing in finally releases the reader even when readInitList throws partway
                // through the file.
                reader.close();
            }
        } catch (FileNotFoundException e) {
        	// FileNotFoundException passes through unchanged so callers can tell a missing file
        	// from bad content; any other exception from reading, including one from readInitList,
        	// is wrapped with its toString.
        	throw e;
        } catch (Exception e) {
            throw new AOMPropertyException(e.toString());
        }

        String[] lines = new String[lineWk.size()];
        lineWk.copyInto(lines);

        // Becomes true at the first <SYS>, so a file with no SYS block fails after the loop.
        boolean isPropertyFile = false;
        boolean inINIT = false;
        boolean inSYS = false;
        boolean inAO = false;
        boolean inAO_ACC = false;
        boolean inAO_NET = false;
        boolean inAO_MNG = false;
        boolean ok = false;
        // Remembers where the open <AO> began so a missing AOName is reported at that line rather
        // than at </AO>.
        int aoLine = 0;
		AOMProperty x;

        // AONames seen so far, stored as both key and value, used only to reject a second AO with
        // the same name.
        Hashtable aos = new Hashtable();
        // A single AOMProperty is reused; each parse call overwrites the previous line's result.
        x = new AOMProperty();

        //タグとプロパティの整合性を確認する
        for (i = 0; i < lines.length; i++) {

			String line = lines[i];
            
            if (line.equals("")) {
                continue;
            }

			// <SYS> may not nest, </SYS> needs an open <SYS>, and <AO> needs an open <SYS> and no
			// open <AO>.
			if (line.equals("<SYS>")) {
                if (inSYS) {
                    aos.clear();
                    aos = null;
                    throw new AOMPropertyException("Line "+(i+1)+":redefine TAG <SYS>.");
                }
                inSYS = true;
                isPropertyFile = true;
            } else if (line.equals("</SYS>")) {
                if (!inSYS) {
                    aos.clear();
                    aos = null;
                    throw new AOMPropertyException("Line "+(i+1)+":not found TAG <SYS>.");
                }
                inSYS = false;
            } else if (line.equals("<AO>")) {
                if (!inSYS) {
                    aos.clear();
                    aos = null;
                    throw new AOMPropertyException("Line "+(i+1)+":not found TAG <SYS>.");
                }
                if (inAO) {
                    aos.clear();
                    aos = null;
                    throw new AOMPropertyException("Line "+(i+1)+":redefine TAG <AO>.");
                }
                inAO = true;
                // Reset so each AO block must carry its own AOName line before </AO>.
                ok = false;
                aoLine = i+1;
            } else if (line.equals("</AO>")) {
                if (!inAO) {
                    aos.clear();
                    aos = null;
                    throw new AOMPropertyException("Line "+(i+1)+":not found TAG <AO>.");
                }
                if (!ok) {
                    aos.clear();
                    aos = null;
                    throw new AOMPropertyException("Line "+aoLine+":not found AOName.");
                }
                // Clearing the category flags stops lines after this block from being routed into
                // the ACCEPT, NET or MNG lists.
                inAO = false;
                inAO_ACC = false;
                inAO_NET = false;
                inAO_MNG = false;
            } else {

                // Parse file's line.
                if (x.parse(line) < 0) {
                    // Every non-tag line, including one outside any block, must parse as an
                    // AOMProperty.
                    aos.clear();
                    aos = null;
                    throw new AOMPropertyException("Line "+(i+1)+":AOMProperty format error.");
                }

                // <AO></AO>内のとき
                if (inAO) {
                	// AOMPropertyにPropertyNameとしてAONameが見つかったとき
                	if (x.getPropertyName().equals("AOName"))
					{
                    	aoname = x.getStringValue();
                    	// A second AO with the same AOName fails with "redefine AO".
                    	if (aos.get(aoname) != null) {
	                        throw new AOMPropertyException("Line "+(i+1)+":redefine AO.");
	                    }
                        // Names must match these placeholder forms exactly; other AO names are
                        // only recorded for the duplicate check. The flag is set on the AOName
                        // line, so for a block of a property line, then AOName=MNG, then another
                        // property line, mngList gets only the AOName line and the line after it.
                        if (aoname.equals("ACCEPT$ACCEPT_NUM$")) inAO_ACC = true;
                        else if (aoname.equals("NET$NET_NUM$")) inAO_NET = true;
                        else if (aoname.equals("MNG")) inAO_MNG = true;
                        aos.put(aoname, aoname);
                        ok = true;
                    }
                    // ACCEPTのAO
					if (inAO_ACC) accList.addElement(line);
					// NETのAO
                    if (inAO_NET) netList.addElement(line);
					// MNG(システムAO)のAO
					if (inAO_MNG) mngList.addElement(line);
                }

                // Check AOMProperty.
                if (_checkType(x) < 0) {
                    aos.clear();
                    aos = null;
                    throw new AOMPropertyException("Line "+(i+1)+":invalid type.");
                }
			}
        }
        // At end of input the SYS block must be closed and must have appeared at least once.
        if (inSYS) {
            aos.clear();
            aos = null;
            throw new AOMPropertyException("not found TAG </SYS>.");
        }
        if (!isPropertyFile) {
            aos.clear();
            aos = null;
            throw new AOMPropertyException("not found TAG <SYS>.");
        }

        // removeElement drops the first equal element, so one removal per blank entry in lines
        // clears every blank line from lineWk.
        for (i = 0; i < lines.length; i++) {
            if (lines[i].equals("")) {
                lineWk.removeElement(lines[i]);
            }
        }
        aos.clear();
        aos = null;

        // The result keeps the tag lines, which getClientSYSWriter needs to locate <SYS> and
        // </SYS>.
        lines = new String[lineWk.size()];
        lineWk.copyInto(lines);

        lineWk.removeAllElements();
        lineWk = null;

        return lines;
    }

    // プロパティ名ごとに値の型を確認する
    private int _checkType(AOMProperty ap) {
        // Maps each known property name to the type it requires (String, Boolean or Number) and
        // returns -1 on a mismatch, otherwise 0; for example, a GCTimer whose value parses as a
        // String gives -1.
        String key = ap.getPropertyName();
        int type = ap.getType();

        if (key.equals("AOMDomainName")
            && !(type == AOMProperty.String)) {
                 return -1;
        }

        if (key.equals("AOMName")
            && !(type == AOMProperty.String)) {
                 return -1;
        }

        if (key.equals("RootAOM")
            && !(type == AOMProperty.Boolean)) {
                 return -1;
        }

        if (key.equals("DomainAOM")
            && !(type == AOMProperty.Boolean)) {
                 return -1;
        }

        if (key.equals("AOMServer")
            && !(type == AOMProperty.String)) {
                 return -1;
        }

        if (key.equals("AOPackageName")
            && !(type == AOMProperty.String)) {
                 return -1;
        }

        if (key.equals("DBDriver")
            && !(type == AOMProperty.String)) {
                 return -1;
        }

        if (key.equals("IOSync")
            && !(type == AOMProperty.Boolean)) {
                 return -1;
        }

        if (key.equals("GCTimer")
            && !(type == AOMProperty.Number)) {
                 return -1;
        }

        if (key.equals("AOName")
            && !(type == AOMProperty.String)) {
                 return -1;
        }

        if (key.equals("ContainerNo")
            && !(type == AOMProperty.Number)) {
                 return -1;
        }

        if (key.equals("AOGroup")
            && !(type == AOMProperty.String)) {
                 return -1;
        }

        if (key.equals("AOClassName")
            && !(type == AOMProperty.String)) {
                 return -1;
        }

        if (key.equals("Priority")
            && !(type == AOMProperty.Number)) {
                 return -1;
        }

        if (key.equals("AutoFlag")
            && !(type == AOMProperty.Boolean)) {
                 return -1;
        }

        if (key.equals("RestartFlag")
            && !(type == AOMProperty.Boolean)) {
                 return -1;
        }

        if (key.equals("RestartCount")
            && !(type == AOMProperty.Number)) {
                 return -1;
        }

		return 0;
    }

	/**
	 * <HTML><BODY>
	 * @return ACCEPTのプロパティ行 Vector(String)
	 * </BODY></HTML>
	 */
	public Vector getAcceptPropertyList() {
        // Returns the Vector itself, which is null until readFile runs and is replaced on each
        // read.
        return accList;
    }

	/**
	 * <HTML><BODY>
	 * @return NETのプロパティ行 Vector(String)
	 * </BODY></HTML>
	 */
	public Vector getNetPropertyList() {
        return netList;
    }

	/**
	 * <HTML><BODY>
	 * @return MNGのプロパティ行 Vector(String)
	 * </BODY></HTML>
	 */
	public Vector getMngPropertyList() {
        return mngList;
    }

    /**
	 * <HTML><BODY>
     * @return the property of <SYS></SYS>
     * </BODY></HTML>
     * @exception AOMPropertyException <SYS></SYS>の読み込みに失敗した時
     */
    public FcClientSysWriter getClientSYSWriter() throws AOMPropertyException {
        // If readFile has not run, propBuffer is null and the resulting exception is wrapped as an
        // AOMPropertyException.
        try {
            int sysStart = 0;
            for (int i = 0; i < propBuffer.length; i++) {
                if (propBuffer[i].equals("<SYS>")) {
                    // Start is the index just after <SYS>, and end is the index of </SYS>: for
                    // {"<SYS>","A","B","</SYS>"} the writer gets start 1 and end 3.
                    sysStart = i+1;
                } else if (propBuffer[i].equals("</SYS>")) {
                    sysp = new FcClientSysWriter(propBuffer, sysStart, i);
                    // Only the first </SYS> is used; if none is found, sysp keeps its earlier
                    // value, null on the first call.
                    break;
                }
            }
        } catch (Exception e) {
            throw new AOMPropertyException(e.toString());
        }
        return sysp;
    }

    /**
     * AO個数上限指定の取得
     * @return ACCEPT,MNGの上限値のHashtable(key=ST_ACCEPT,ST_MNG)
     */
    public Hashtable getInitList() {
        // Holds only ST_MNG and ST_ACCEPT, each as an Integer, and is null until readFile runs.
        return initList;
    }

    //ST_ACCEPT,ST_MNGを設定
    private void readInitList(String lineStr) throws AOMPropertyException {

        // A non-Number value in <INIT> is rejected whatever its name; Number values under other
        // names are dropped, and a repeated key keeps the last value.
        AOMProperty ap = new AOMProperty();
        ap.parse(lineStr);
        
        String key = ap.getPropertyName();

        if (ap.getType() != AOMProperty.Number) {
            throw new AOMPropertyException("invalid type. At <INIT>property PropertyName:"+key);
        }
		if (key.equals(FcConfigConstants.ST_MNG) || key.equals(FcConfigConstants.ST_ACCEPT)) 
			initList.put(key, new Integer(ap.getIntValue()));
    }
}
