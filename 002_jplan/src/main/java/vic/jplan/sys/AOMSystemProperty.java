/*
 * Reads an AOM definition file, checks its tag structure and each property line, and builds a
 * SYSProperty from the <SYS> block; write prints that SYSProperty back out. read trims every line
 * into an array. parse walks that array once, tracking which <SYS> or <AO> block is open, checking
 * each property's type against a fixed table of known names, and rejecting a repeated AOName value
 * inside <AO> blocks. The public constructor reads and parses at once, while subclasses fill sysp
 * themselves.
 */
package vic.jplan.sys;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

/**
 * AOM定義ファイル(AOM.def)の読み込みと書き出し.
 * <pre>
 * &lt;SYS&gt;
 * AOMプロパティ(名前(型,最小,最大,コメント)[更新,非表示] = 値)
 * &lt;AO&gt;
 * AOプロパティ
 * &lt;/AO&gt;
 * &lt;/SYS&gt;
 * </pre>
 * タグの対応、プロパティの書式、既知のプロパティの型、AO名の重複を読み込み時に検査する.
 */
public class AOMSystemProperty
{
    /**
     * KEYS and TYPES are parallel: a known name must have the type at the same index, e.g. GCTimer
     * is index 13 and must be Number. Other names take any type.
     */
    private static final String[] KEYS = {
        "AOMDomainName", "AOMName", "AOMServer", "AOPackageName", "DBDriver", "AOName",
        "AOGroup", "AOClassName", "RootAOM", "DomainAOM", "IOSync", "AutoFlag", "RestartFlag",
        "GCTimer", "ContainerNo", "Priority", "RestartCount" };
    private static final int[] TYPES = {
        AOMProperty.String, AOMProperty.String, AOMProperty.String, AOMProperty.String,
        AOMProperty.String, AOMProperty.String, AOMProperty.String, AOMProperty.String,
        AOMProperty.Boolean, AOMProperty.Boolean, AOMProperty.Boolean, AOMProperty.Boolean,
        AOMProperty.Boolean, AOMProperty.Number, AOMProperty.Number, AOMProperty.Number,
        AOMProperty.Number };

    /**
     * Null until a constructor fills it; getSYSProperty, check and write all use it.
     */
    protected SYSProperty sysp = null;

    public AOMSystemProperty(String path) throws AOMPropertyException
    {
        sysp = parse(read(path));
    }

    /** 読み込みはサブクラスが行う(書き出すだけなら読まない). */
    protected AOMSystemProperty()
    {
    }

    public SYSProperty getSYSProperty()
    {
        return sysp;
    }

    /** 必須プロパティを検査する. */
    public void check() throws AOMPropertyException
    {
        sysp.check();
    }

    public void write(String path) throws Exception
    {
        PrintWriter pw = new PrintWriter(new FileOutputStream(path));
        try {
            sysp.write(pw);
        } finally {
            pw.close();
        }
    }

    protected static String[] read(String path) throws AOMPropertyException
    {
        Vector v = new Vector();
        try {
            BufferedReader in = new BufferedReader(new FileReader(new File(path)));
            try {
                // Trimming lets indented tags match and turns lines of spaces into blank lines,
                // which parse skips.
                for (String s; (s = in.readLine()) != null; ) v.addElement(s.trim());
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any I/O failure, a missing file included, becomes an AOMPropertyException carrying
            // only the exception's text.
            throw new AOMPropertyException(e.toString());
        }
        String[] lines = new String[v.size()];
        v.copyInto(lines);
        return lines;
    }

    protected static SYSProperty parse(String[] lines) throws AOMPropertyException
    {
        // Each holds the index just after its open tag, or -1 while no such block is open.
        int sys = -1, ao = -1;
        SYSProperty p = null;
        Hashtable aos = new Hashtable();
        // One AOMProperty is reused to parse every property line.
        AOMProperty x = new AOMProperty();
        for (int i = 0; i < lines.length; i++) {
            String l = lines[i];
            String at = "Line " + (i + 1) + ":";
            if (l.length() == 0) continue;
            if (l.equals("<SYS>")) {
                // A second <SYS> is rejected even after the first one closed: a file holds one SYS
                // block.
                if (sys >= 0 || p != null) throw new AOMPropertyException(at + "redefine TAG <SYS>.");
                sys = i + 1;
            } else if (l.equals("</SYS>")) {
                // A </SYS> reached with an <AO> still open is reported as a missing <SYS>.
                if (sys < 0 || ao >= 0) throw new AOMPropertyException(at + "not found TAG <SYS>.");
                p = new SYSProperty(lines, sys, i);
                sys = -1;
            } else if (l.equals("<AO>")) {
                // <AO> must sit inside an open <SYS>, and AO blocks do not nest.
                if (sys < 0) throw new AOMPropertyException(at + "not found TAG <SYS>.");
                if (ao >= 0) throw new AOMPropertyException(at + "redefine TAG <AO>.");
                ao = i + 1;
            } else if (l.equals("</AO>")) {
                if (ao < 0) throw new AOMPropertyException(at + "not found TAG <AO>.");
                ao = -1;
            } else {
                // Property lines are checked wherever they appear, even outside any block.
                if (x.parse(l) < 0) throw new AOMPropertyException(at + "AOMProperty format error.");
                for (int k = 0; k < KEYS.length; k++)
                    if (KEYS[k].equals(x.getPropertyName()) && TYPES[k] != x.getType())
                        throw new AOMPropertyException(at + "invalid type.");
                // Hashtable.put returns the previous value, so a second AOName with the same value
                // anywhere in <AO> blocks fails; an AOName outside <AO> is not counted.
                if (ao >= 0 && x.getPropertyName().equals("AOName")
                        && aos.put(x.getStringValue(), l) != null)
                    throw new AOMPropertyException(at + "redefine AO.");
            }
        }
        // End of file with <SYS> still open.
        if (sys >= 0) throw new AOMPropertyException("not found TAG </SYS>.");
        if (p == null) throw new AOMPropertyException("not found TAG <SYS>.");
        return p;
    }
}
