/*
 * Holds a domain, AOM and AO name, parsed from a D.S.A string in which an empty D or S falls back
 * to the running AOM's value. toString joins the parts with dots, and equals compares those full
 * strings. isLocal decides whether the AO runs in this process.
 */
package vic.jplan.sys;

import java.io.Serializable;
import java.text.MessageFormat;

/**
 * AO名。 複数のコンテナ上に存在する全てのAOを単一のAO名で保持するためのクラスです。<br>
 * 形式: [ドメイン名].[AOM名].AO名<br>
 * ドメイン名、AOM名を省略した場合は自AOMの値が使われます。<br>
 */
public class AOName implements Serializable {

    private String AOMDomainName;
    private String AOMName;
    private String AOName;

    /**
     * コンストラクタ
     */
    protected AOName(String D, String S, String A) {
        // Stores the parts as given, with no defaults or checks.
        AOMDomainName = D;
        AOMName = S;
        AOName = A;
    }

    /**
     * コンストラクタ
     */
    public AOName(String AO) throws AONameException {
        if (parse(AO) < 0)
            throw new AONameException("format error.[D.S.A]");
    }

    /**
     * 全体の名称を返す。
     */
    public String toString() {
        return AOMDomainName + "." + AOMName + "." + AOName;
    }

    /**
     * AOの名称のみを返す。
     */
    public String getLocalName() {
        return AOName;
    }

    /**
     * Domain名のみを返す。
     */
    public String getDomainName() {
        return AOMDomainName;
    }

    /**
     * AOM名のみを返す。
     */
    public String getAOMName() {
        return AOMName;
    }

    /**
     * このAOMのこのコンテナ上のAOであればtrueを返す。
     */
    protected boolean isLocal() {
        try {
            // Another domain or AOM is never local; on the server every AO of this AOM is local,
            // otherwise the AO's ContainerNo property must equal AOM.Vm.
            if (AOMDomainName.equals(AOM.DomainName)
                    && AOMName.equals(AOM.AOMName)) {
                if (AOM.isAOMServer)
                    return true;
                else {
                    AOProperty aop = AOMContainer.aomp.getAOProperty(AOName);
                    int vno = new Integer(aop.getProperty("ContainerNo"))
                            .intValue();
                    if (vno != AOM.Vm)
                        return false;
                    else
                        return true;
                }
            } else
                return false;
        } catch (Exception e) {
            // A missing AO property or a non-numeric ContainerNo lands here and gives false.
            return false;
        }
    }

    /**
     * Returns -1 for a string without two dots, an empty AO part, or a domain given without an AOM
     * name; e.g. ..ao1 takes both defaults, .s1.ao1 takes the local domain, d1..ao1 is rejected.
     */
    private int parse(String s) {
        Object[] para = null;
        MessageFormat fmt = new MessageFormat("{0}.{1}.{2}");
        try {
            para = fmt.parse(s);
        } catch (Exception e) {
            return -1;
        }
        String x0 = (String) para[0];
        String x1 = (String) para[1];
        String x2 = (String) para[2];
        if (!x0.equals("") && x1.equals(""))
            return -1;
        if (x2.equals(""))
            return -1;
        AOName = x2;
        if (x0.equals(""))
            AOMDomainName = AOM.DomainName;
        else
            AOMDomainName = x0;
        if (x1.equals(""))
            AOMName = AOM.AOMName;
        else
            AOMName = x1;
        return 0;
    }

    /**
     * 一致判断
     */
    public boolean equals(AOName ao) {
        if (ao.toString().equals(this.toString()))
            return true;
        return false;
    }
}
