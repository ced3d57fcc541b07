/*
 * Runs batch certificate-store jobs driven by CSV files and passes each row's work to a
 * CertificateService. execute checks the store mode and kbn on a StoreInfo, then picks one of five
 * routines by menu code: create, list store names, list certificates, write certificate data, or
 * delete. Each routine that reads a file builds its name from the job plus mode and kbn under
 * csvPath, skips the header line, splits each row with CertificateInfoTokenizer, strips quotes
 * with incnv, validates through checkStoreInfo and calls the service. Any failure prints a message
 * with the file path and row number and rethrows, so the rest of the batch is not run.
 * getStoreNameList writes STORE_LIST_<mode><kbn>.csv, the same name getCertificateList later reads
 * as its input.
 */
package vic.jplan.security.tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.util.Vector;

import vic.jplan.resource.FrRes;
import vic.jplan.security.cert.CertificateInfo;
import vic.jplan.security.cert.CertificateInfoTokenizer;
import vic.jplan.security.cert.CertificateService;
import vic.jplan.security.cert.CertificateServiceException;
import vic.jplan.security.cert.CertificateServiceProvider;
import vic.jplan.security.cert.StoreException;
import vic.jplan.security.cert.StoreExistException;
import vic.jplan.security.cert.StoreInfo;
import vic.jplan.security.cert.StoreNotExistException;
import vic.jplan.security.cert.StorePasswordIncorrectException;
import vic.jplan.util.DateTimeObject;

public class CertificateManagerCSV {


    /**
     * Static, so it is loaded before the header constants below are built from it. Every console
     * message and CSV header label in this class comes from this lookup.
     */
    private static FrRes fr = FrRes.get("security");
    private static final String FS = System.getProperty("file.separator");

    /**
     * Menu codes that execute compares with equals against its menu argument.
     */
    public static final String CREATE = "0";
    public static final String S_LIST = "1";
    public static final String C_LIST = "2";
    public static final String OUTPUT = "3";
    public static final String DELETE = "4";

    /**
     * Header for the store list file; it matches the two quoted columns (use kbn, store id) that
     * getStoreNameList writes per row.
     */
    private static final String STORE_LIST_HEADER
        = fr.getString("USEKBN") + "," + fr.getString("STORE_ID");
    /**
     * Header for the certificate list file; the rows under it are produced by
     * CertificateInfo.toString, not by this class.
     */
    private static final String CERT_LIST_HEADER
        = STORE_LIST_HEADER + "," + fr.getString("ALIAS")
        + "," + fr.getString("SUBJECT") + "," + fr.getString("ISSUER")
        + "," + fr.getString("SERIALNO") + "," + fr.getString("START_VALIDITY")
        + "," + fr.getString("END_VALIDITY") + "," + fr.getString("VALIDITY_STS")
        + "," + fr.getString("FINGER_MD5") + "," + fr.getString("FINGER_SHA1")
        + "," + fr.getString("FILE_PATH");

    /**
     * Both fields are set once in the constructor and shared by every routine; csvPath is the
     * directory for the input CSVs and for both list outputs.
     */
    private CertificateService service = null;
    private String csvPath = null;

    public CertificateManagerCSV(CertificateService service, String csvPath) {
        this.service = service;
        this.csvPath = csvPath;
    }

    /**
     * Mode and kbn are checked before any menu is dispatched, so even an unknown menu with a bad
     * mode reports the mode error. C_LIST gets the raw mode and kbn strings instead of info
     * because getCertificateList builds a fresh StoreInfo for each row.
     */
    public void execute(String menu, String mode, String kbn)
            throws Exception {

        StoreInfo info = new StoreInfo();

        info.setStoreMode(mode);
        info.setStoreKbn(kbn);

        // StoreInfo returns an empty name for a value it does not recognize; the message goes to
        // the console before the exception so the user sees it even if the caller only logs the
        // exception.
        if(info.getStoreModeByName().length() == 0) {
            System.out.println(fr.getString("ERR_STORE_MODE") + " " + mode);
            throw new CertificateServiceException(
                    "A invalid store mode was specified."
                    + " Mode is " + mode + ".");
        }
        if(info.getStoreKbnByName().length() == 0) {
            System.out.println(fr.getString("ERR_STORE_KBN") + " " + kbn);
            throw new CertificateServiceException(
                    "A invalid store kbn was specified."
                    + " Kbn is " + kbn + ".");
        }

        if(CREATE.equals(menu)) {
            createCertificate(info);
        } else if(S_LIST.equals(menu)) {
            getStoreNameList(info);
        } else if(C_LIST.equals(menu)) {
            getCertificateList(mode, kbn);
        } else if(OUTPUT.equals(menu)) {
            outputCertificate(info);
        } else if(DELETE.equals(menu)) {
            deleteCertificate(info);
        } else {
            System.out.println(fr.getString("ERR_CSV_MENU") + " " + menu);
            throw new CertificateServiceException(
                    "A invalid csv menu was chosen."
                    + " Menu is " + menu + ".");
        }
    }

    /**
     * Only key stores may be created; the same info object is reused for every row, and each row
     * overwrites its use kbn, store id and password. Expected columns are use kbn, store id,
     * password, CN, OU, O, L, ST, C, output type and output path.
     */
    private void createCertificate(StoreInfo info) throws Exception {

        if(info.isKeyStore() == false) {
            System.out.println(fr.getString("ERR_STORE_KBN") + " "
                    + info.getStoreKbn());
            throw new CertificateServiceException(
                    "A invalid store kbn was specified."
                    + " Kbn is " + info.getStoreKbn() + ".");
        }

        // The input name always ends in a fixed "K" rather than the kbn, e.g. mode M gives
        // csvPath/CREATE_CERT_MK.csv.
        String path = csvPath + FS + "CREATE_CERT_" + info.getStoreMode() + "K.csv";
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        // Counts data rows only, so row 1 is the first line after the header; it is kept outside
        // the try so the IOException handler can report the row that failed.
        int i = 0;

        try {
            fis = new FileInputStream(path);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);

            String ln;

            // ヘッダーをスキップ
            ln = br.readLine();

            // The header was read and dropped above; a file with only a header, or an empty one,
            // runs no rows.
            while((ln = br.readLine()) != null) {

                i++;
                String msg = path + "[" + i + "] ";

                // Splits on the "," sequence between fully quoted fields; the first and last
                // fields keep one stray quote, which incnv removes.
                CertificateInfoTokenizer cit
                    = new CertificateInfoTokenizer(ln, "\",\"", "\"");

                info.setUseKbn(incnv(cit.nextToken()));
                info.setStoreId(incnv(cit.nextToken()));
                checkStoreInfo(info, msg);

                msg += info.getStoreNameByName() + " ";

                // ストアパスワードを設定
                String tmp = incnv(cit.nextToken());
                // Creation insists on a password of six or more characters; incnv turns an empty
                // column into null, so a blank password is rejected here too. The list, output and
                // delete routines instead accept a missing password.
                if(tmp == null || tmp.length() < 6) {
                    System.out.println(msg
                            + fr.getString("ERR_STORE_PWD_LEN"));
                    throw new CertificateServiceException(
                            "Store password is invalid.");
                }
                info.setPassword(tmp);

                // 識別名を結合
                String dname = "";
                // Empty parts are skipped, so CN "web1", blank OU and O "A,B" give
                // "CN=web1,O=A\,B".
                dname = appendDname(dname, "CN=", incnv(cit.nextToken()));
                dname = appendDname(dname, "OU=", incnv(cit.nextToken()));
                dname = appendDname(dname, "O=",  incnv(cit.nextToken()));
                dname = appendDname(dname, "L=",  incnv(cit.nextToken()));
                dname = appendDname(dname, "ST=", incnv(cit.nextToken()));
                dname = appendDname(dname, "C=",  incnv(cit.nextToken()));

                // Reached only when all six name columns are blank.
                if(dname.length() == 0) {
                    System.out.println(msg + fr.getString("ERR_DNAME_NULL"));
                    throw new CertificateServiceException(
                            "Certificate information is not set.");
                }

                // 出力形式チェック
                String oType = incnv(cit.nextToken());
                // In creation the output type is optional: null skips the file output below, while
                // any other value must be in OTYPE_LIST.
                if(oType != null
                        && !CertificateServiceProvider.OTYPE_LIST.contains(oType)) {
                    System.out.println(msg
                            + fr.getString("ERR_OUTPUT_TYPE") + " " + oType);
                    throw new CertificateServiceException(
                            "Output type is invalid. Type is " + oType);
                }

                // 出力パス設定
                String oPath = ".";
                tmp = incnv(cit.nextToken());
                if(tmp != null && tmp.length() != 0) {
                    oPath = tmp;
                }

                String rtnPassword = null;
                // The specific store exceptions are caught first so each gets its own message; all
                // of them are rethrown, ending the batch at this row.
                try {
                    rtnPassword = service.createCertificate(info, dname);
                } catch(StoreExistException e) {
                    System.out.println(msg + fr.getString("ERR_STORE_EXIST"));
                    throw e;
                } catch(StorePasswordIncorrectException e) {
                    System.out.println(msg + fr.getString("ERR_STORE_PWD"));
                    throw e;
                } catch(StoreException e) {
                    System.out.println(msg + fr.getString("ERR_CREATE_CERT")
                            + " " + e.getMessage());
                    throw e;
                }

                // When the StoreInfo holds no password after the call, the password returned by
                // the service is printed; otherwise only a success message is shown.
                if(info.getPassword() == null) {
                    System.out.println(msg + fr.getString("MSG_CREATE_CERT_PASS")
                            + "\n" + rtnPassword);
                } else {
                    System.out.println(msg + fr.getString("MSG_CREATE_CERT"));
                }

                if(oType == null) {
                    continue;
                }

                byte[] data = getCertificateData(info, oType, msg);

                // Type "C" is written as a .csr file and every other accepted type as .cer, named
                // after the store.
                String ext = "C".equals(oType) ? ".csr" : ".cer";
                String name = info.getStoreName();
                File f = getOutputFile(oPath, name, ext, msg);
                outputData(data, f, msg);
            }
        } catch(RemoteException e) {
            throw e;
        } catch(IOException e) {
            System.out.println(path + "[" + i + "] " +
                    fr.getString("ERR_READ_CSV"));
            throw e;
        } finally {
            if(br != null) 
                try { br.close(); } catch(Exception e) {}
            if(isr != null) 
                try { isr.close(); } catch(Exception e) {}
            if(fis != null) 
                try { fis.close(); } catch(Exception e) {}
        }
    }

    /**
     * Asks the service for the stores of use kbn C, G and T, plus J only for trust stores, and
     * writes them in that order to STORE_LIST_<mode><kbn>.csv in csvPath. The use kbn is changed
     * on the caller's info before each query.
     */
    private void getStoreNameList(StoreInfo info) throws Exception {

        Vector jList = null;

        if(info.isTrustStore()) {
            info.setUseKbn("J");
            jList = service.getStoreNameList(info);
        }
        info.setUseKbn("C");
        Vector cList = service.getStoreNameList(info);

        info.setUseKbn("G");
        Vector gList = service.getStoreNameList(info);

        info.setUseKbn("T");
        Vector tList = service.getStoreNameList(info);

        String name = "STORE_LIST_" + info.getStoreMode() + info.getStoreKbn();
        // Any existing list file is first renamed with its modification time, so earlier lists are
        // kept.
        File f = getOutputFile(csvPath, name, ".csv");

        PrintStream ps = null;
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(f);
            ps = new PrintStream(fos);

            ps.println(STORE_LIST_HEADER);

            // The null check in each loop condition skips a kind for which the service returned no
            // list, such as J for key stores.
            for(int i = 0; jList != null && i < jList.size(); i++) {
                StoreInfo si = (StoreInfo)jList.elementAt(i);
                String out = outcnv(si.getUseKbn()) + ","
                    + outcnv(si.getStoreId());
                ps.println(out);
            }

            for(int i = 0; cList != null && i < cList.size(); i++) {
                StoreInfo si = (StoreInfo)cList.elementAt(i);
                String out = outcnv(si.getUseKbn()) + ","
                    + outcnv(si.getStoreId());
                ps.println(out);
            }

            for(int i = 0; gList != null && i < gList.size(); i++) {
                StoreInfo si = (StoreInfo)gList.elementAt(i);
                String out = outcnv(si.getUseKbn()) + ","
                    + outcnv(si.getStoreId());
                ps.println(out);
            }

            for(int i = 0; tList != null && i < tList.size(); i++) {
                StoreInfo si = (StoreInfo)tList.elementAt(i);
                String out = outcnv(si.getUseKbn()) + ","
                    + outcnv(si.getStoreId());
                ps.println(out);
            }
        } catch(IOException e) {
            System.out.println(fr.getString("ERR_WRITE_FILE") + " " + getPath(f));
            throw e;
        } finally {
            if(ps != null) 
                try { ps.close(); } catch(Exception e) {}
            if(fos != null) 
                try { fos.close(); } catch(Exception e) {}
        }
        System.out.println(fr.getString("MSG_OUTPUT_FILE") + " " + getPath(f));
    }

    /**
     * Reads the store list written by getStoreNameList, with a password column added, asks the
     * service for each store's certificates, and writes them all to CERT_LIST_<mode><kbn>.csv.
     * Results are gathered first and written only after every row has been read, so a failing row
     * leaves no new list file.
     */
    private void getCertificateList(String mode, String kbn)
            throws Exception {

        String path = csvPath + FS + "STORE_LIST_" + mode + kbn + ".csv";
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        int i = 0;

        Vector list = new Vector();

        try {
            fis = new FileInputStream(path);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);

            String ln;

            // ヘッダーをスキップ
            ln = br.readLine();

            while((ln = br.readLine()) != null) {

                i++;
                String msg = path + "[" + i + "] ";
                CertificateInfoTokenizer cit
                    = new CertificateInfoTokenizer(ln, "\",\"", "\"");

                // A new StoreInfo per row, because each row's certificate list is kept in list.
                StoreInfo info = new StoreInfo();
                info.setStoreMode(mode);
                info.setStoreKbn(kbn);
                info.setUseKbn(incnv(cit.nextToken()));
                info.setStoreId(incnv(cit.nextToken()));
                checkStoreInfo(info, msg);

                msg += info.getStoreNameByName() + " ";

                // ストアパスワードを設定
                String tmp = incnv(cit.nextToken());
                // A missing password passes as null, and an empty column also becomes null through
                // incnv; a short one such as "abc" (length 3) is rejected.
                if(tmp == null || tmp.length() >= 6) {
                    info.setPassword(tmp);
                } else {
                    System.out.println(msg
                            + fr.getString("ERR_STORE_PWD_LEN"));
                    throw new CertificateServiceException(
                            "Store password is invalid.");
                }

                Vector cList = null;
                try {
                    cList = service.getCertificateList(info);

                    // A null result is taken as the store not existing: it prints a message and
                    // goes on to the next row instead of failing.
                    if(cList != null) {
                        list.add(cList);
                    } else {
                        System.out.println(msg +
                                fr.getString("ERR_STORE_NOT_EXIST"));
                    }
                } catch(StorePasswordIncorrectException e) {
                    System.out.println(msg + fr.getString("ERR_STORE_PWD"));
                    throw e;
                } catch(StoreException e) {
                    System.out.println(msg + fr.getString("ERR_GET_CERT_LIST")
                            + " " + e.getMessage());
                    throw e;
                }
            }
        } catch(RemoteException e) {
            throw e;
        } catch(IOException e) {
            System.out.println(path + "[" + i + "] " +
                    fr.getString("ERR_READ_CSV"));
            throw e;
        } finally {
            if(br != null) 
                try { br.close(); } catch(Exception e) {}
            if(isr != null) 
                try { isr.close(); } catch(Exception e) {}
            if(fis != null) 
                try { fis.close(); } catch(Exception e) {}
        }

        String name = "CERT_LIST_" + mode + kbn;
        File f = getOutputFile(csvPath, name, ".csv");

        PrintStream ps = null;
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(f);
            ps = new PrintStream(fos);

            ps.println(CERT_LIST_HEADER);

            // Reuses the row counter as the index over the gathered lists; each entry is itself a
            // Vector of CertificateInfo.
            for(i = 0; i < list.size(); i++) {
                Vector cList = (Vector)list.elementAt(i);

                for(int j = 0; j < cList.size(); j++) {
                    CertificateInfo ci
                        = (CertificateInfo)cList.elementAt(j);
                    ps.println(ci.toString());
                }
            }
        } catch(IOException e) {
            System.out.println(fr.getString("ERR_WRITE_FILE") + " " + getPath(f));
            throw e;
        } finally {
            if(ps != null) 
                try { ps.close(); } catch(Exception e) {}
            if(fos != null) 
                try { fos.close(); } catch(Exception e) {}
        }
        System.out.println(fr.getString("MSG_OUTPUT_FILE") + " " + getPath(f));
    }
    /**
     * Reads OUTPUT_LIST_<mode><kbn>.csv (use kbn, store id, password, output type, output path)
     * and writes each store's certificate data to a file in the given directory.
     */
    private void outputCertificate(StoreInfo info) throws Exception {

        String path = csvPath + FS + "OUTPUT_LIST_" + info.getStoreMode()
            + info.getStoreKbn() + ".csv";
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        int i = 0;

        try {
            fis = new FileInputStream(path);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);

            String ln;

            // ヘッダーをスキップ
            ln = br.readLine();

            while((ln = br.readLine()) != null) {

                i++;
                String msg = path + "[" + i + "] ";
                CertificateInfoTokenizer cit
                    = new CertificateInfoTokenizer(ln, "\",\"", "\"");

                info.setUseKbn(incnv(cit.nextToken()));
                info.setStoreId(incnv(cit.nextToken()));
                checkStoreInfo(info, msg);

                msg += info.getStoreNameByName() + " ";

                // ストアパスワードを設定
                String tmp = incnv(cit.nextToken());
                if(tmp == null || tmp.length() >= 6) {
                    info.setPassword(tmp);
                } else {
                    System.out.println(msg
                            + fr.getString("ERR_STORE_PWD_LEN"));
                    throw new CertificateServiceException(
                            "Store password is invalid.");
                }

                // 出力形式チェック
                String oType = incnv(cit.nextToken());
                // Unlike creation, there is no null guard here, so a blank type column is checked
                // against OTYPE_LIST like any other value.
                if(!CertificateServiceProvider.OTYPE_LIST.contains(oType)) {
                    System.out.println(msg
                            + fr.getString("ERR_OUTPUT_TYPE") + " " + oType);
                    throw new CertificateServiceException(
                            "Output type is invalid. Type is " + oType);
                }

                // 出力パス設定
                String oPath = ".";
                tmp = incnv(cit.nextToken());
                if(tmp != null && tmp.length() != 0) {
                    oPath = tmp;
                }

                // The file name depends on the store name, so two rows for the same store in the
                // same directory move the first file aside with a timestamp.
                byte[] data = getCertificateData(info, oType, msg);

                String ext = "C".equals(oType) ? ".csr" : ".cer";
                String name = info.getStoreName();
                File f = getOutputFile(oPath, name, ext, msg);
                outputData(data, f, msg);
            }
        } catch(RemoteException e) {
            throw e;
        } catch(IOException e) {
            System.out.println(path + "[" + i + "] " +
                    fr.getString("ERR_READ_CSV"));
            throw e;
        } finally {
            if(br != null) 
                try { br.close(); } catch(Exception e) {}
            if(isr != null) 
                try { isr.close(); } catch(Exception e) {}
            if(fis != null) 
                try { fis.close(); } catch(Exception e) {}
        }
    }

    /**
     * Shared by create and output: returns the service's bytes for the given type, printing a
     * row-specific message for each store failure before rethrowing the same exception.
     */
    private byte[] getCertificateData(StoreInfo info, String oType
            , String msg) throws RemoteException {
        try {
            return service.outputCertificate(info, oType);
        } catch(StorePasswordIncorrectException e) {
            System.out.println(msg + fr.getString("ERR_STORE_PWD"));
            throw e;
        } catch(StoreNotExistException e) {
            System.out.println(msg + fr.getString("ERR_STORE_NOT_EXIST"));
            throw e;
        } catch(StoreException e) {
            System.out.println(msg + fr.getString("ERR_GET_CERT_DATA")
                    + " " + e.getMessage());
            throw e;
        }
    }

    /**
     * Reads DELETE_LIST_<mode><kbn>.csv and deletes one alias per row. Here the alias column comes
     * before the password, unlike the other input files.
     */
    private void deleteCertificate(StoreInfo info) throws Exception {

        String path = csvPath + FS + "DELETE_LIST_" + info.getStoreMode()
            + info.getStoreKbn() + ".csv";
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        int i = 0;

        try {
            fis = new FileInputStream(path);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);

            String ln;

            // ヘッダーをスキップ
            ln = br.readLine();

            while((ln = br.readLine()) != null) {

                i++;
                String msg = path + "[" + i + "] ";
                CertificateInfoTokenizer cit
                    = new CertificateInfoTokenizer(ln, "\",\"", "\"");

                info.setUseKbn(incnv(cit.nextToken()));
                info.setStoreId(incnv(cit.nextToken()));
                checkStoreInfo(info, msg);

                msg += info.getStoreNameByName() + " ";

                // 証明書のエイリアス
                String alias = incnv(cit.nextToken());

                // ストアパスワードを設定
                String tmp = incnv(cit.nextToken());
                if(tmp == null || tmp.length() >= 6) {
                    info.setPassword(tmp);
                } else {
                    System.out.println(msg
                            + fr.getString("ERR_STORE_PWD_LEN"));
                    throw new CertificateServiceException(
                            "Store password is invalid.");
                }

                try {
                    service.deleteCertificate(info, alias);
                } catch(StorePasswordIncorrectException e) {
                    System.out.println(msg + fr.getString("ERR_STORE_PWD"));
                    throw e;
                } catch(StoreNotExistException e) {
                    System.out.println(msg + fr.getString("ERR_STORE_NOT_EXIST"));
                    throw e;
                } catch(StoreException e) {
                    System.out.println(msg + fr.getString("ERR_DELETE_CERT")
                            + " " + e.getMessage());
                    throw e;
                }
                System.out.println(msg + fr.getString("MSG_DELETE_CERT")
                        + " " + alias);
            }
        } catch(RemoteException e) {
            throw e;
        } catch(IOException e) {
            System.out.println(path + "[" + i + "] " +
                    fr.getString("ERR_READ_CSV"));
            throw e;
        } finally {
            if(br != null) 
                try { br.close(); } catch(Exception e) {}
            if(isr != null) 
                try { isr.close(); } catch(Exception e) {}
            if(fis != null) 
                try { fis.close(); } catch(Exception e) {}
        }
    }

    /**
     * An empty store name means the use kbn and store id set from the row do not form a store
     * StoreInfo knows; the key string shows both in the message.
     */
    private void checkStoreInfo(StoreInfo info, String msg)
            throws CertificateServiceException {
        if(info.getStoreNameByName().length() == 0) {
            System.out.println(msg + fr.getString("ERR_STORE_INFO") + " "
                    + info.getKeyString());
            throw new CertificateServiceException("Store infomation is invalid. "
                    + info.getKeyString());
        }
    }


    /**
     * Returns to unchanged when addStr is null or empty; otherwise adds a comma separator only
     * when to already has content.
     */
    private String appendDname(String to, String addKey, String addStr) {

        String tmp = to;

        if(addStr == null || addStr.length() == 0) return tmp;

        if(tmp.length() != 0) tmp += ",";
        tmp += addKey;

        // カンマをエスケープ
        tmp += addStr.replaceAll(",", "\\\\,");

        return tmp;
    }

    /**
     * Used for per-row outputs; it returns the plain dir/name+ext path after moving any existing
     * file there aside. Example: an existing store1.cer is renamed to store1_yyyyMMddHHmmss.cer
     * using its last-modified time, and the original path is returned for a fresh write.
     */
    private File getOutputFile(String dir, String name, String ext
            , String msg) throws CertificateServiceException {

        File d = new File(dir);
        if(!d.isDirectory()) {
            System.out.println(msg + fr.getString("ERR_DIR_NOT_FOUND") + " "
                    + dir);
            throw new CertificateServiceException(
                    "Directory is not found. Directory is " + dir);
        }

        // 存在しない場合はそのまま返す
        File f = new File(dir + FS + name + ext);
        if(!f.exists()) return f;

        // 同名のファイルが存在する場合は更新日付を付加する
        long lastUpd = f.lastModified();
        DateTimeObject dt = new DateTimeObject("yyyyMMddHHmmss");
        dt.setMillis(lastUpd);

        File t = new File(dir + FS + name + "_" + dt.getDateString() + ext);
        // A File only holds a path, so f still names the original location, now free, after a
        // successful rename.
        if(f.renameTo(t)) return f;

        // renameTo returning false leaves the old file in place; the row fails rather than
        // overwrite it.
        System.out.println(msg + fr.getString("ERR_RENAME_OUTPUT_FILE")
                + " " + getPath(f) + "->" + getPath(t));
        throw new CertificateServiceException(
                "It couldn't rename file. "
                + getPath(f) + "->" + getPath(t));
    }

    /**
     * Same steps as the four-argument version without a row prefix, and it throws IOException so
     * it fits the list routines' throws and messages.
     */
    private File getOutputFile(String dir, String name, String ext)
            throws IOException {

        File d = new File(dir);
        if(!d.isDirectory()) {
            System.out.println(fr.getString("ERR_DIR_NOT_FOUND") + " "
                    + dir);
            throw new IOException(
                    "The directory is not found. "
                    + "Directory is " + dir);
        }

        // 存在しない場合はそのまま返す
        File f = new File(dir + FS + name + ext);
        if(!f.exists()) return f;

        // 同名のファイルが存在する場合は更新日付を付加する
        long lastUpd = f.lastModified();
        DateTimeObject dt = new DateTimeObject("yyyyMMddHHmmss");
        dt.setMillis(lastUpd);

        File t = new File(dir + FS + name + "_" + dt.getDateString() + ext);
        if(f.renameTo(t)) return f;

        System.out.println(fr.getString("ERR_RENAME_OUTPUT_FILE") + " "
                + getPath(f) + "->" + getPath(t));
        throw new IOException(
                "It failed in renaming of the file. "
                + "From " + getPath(f) + " To " + getPath(t));
    }

    /**
     * Canonical path for clearer messages, falling back to the plain path when resolving it fails.
     */
    private String getPath(File f) {
        String path = null;
        try {
            path = f.getCanonicalPath();
        } catch(IOException e) {
            path = f.getPath();
        }
        return path;
    }

    /**
     * Writes the whole array to f and prints the path on success. Any failure, including a null
     * array, becomes a CertificateServiceException with the file path; the finally close covers a
     * failed write, and a second close after success does nothing.
     */
    private void outputData(byte[] data, File f, String msg)
            throws CertificateServiceException {

        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(f);
            fos.write(data);
            fos.close();
            System.out.println(msg + fr.getString("MSG_OUTPUT_FILE")
                    + " " + getPath(f));
        } catch(Exception e) {
            System.out.println(msg + fr.getString("ERR_WRITE_FILE")
                    + " " + getPath(f));
            throw new CertificateServiceException("It couldn't write data. File is "
                    + getPath(f));
        } finally {
            if(fos != null) 
                try { fos.close(); } catch(Exception e) {}
        }
    }

    /**
     * Quotes a value for the store list CSV; null becomes an empty quoted field.
     */
    private String outcnv(String data) {
        if(data == null) return "\"\"";
        return "\"" + data + "\"";
    }

    /**
     * Removes at most one leading and one trailing quote, then treats an empty result as null, so
     * a blank column reads as absent. Example: "\"abc" gives "abc", and a lone quote gives null.
     */
    private String incnv(String data) {
        if(data == null) return null;
        if(data.startsWith("\"")) {
            data = data.substring(1);
        }
        if(data.endsWith("\"")) {
            data = data.substring(0, data.length() - 1);
        }
        if(data.length() == 0) return null;
        return data;
    }
}
