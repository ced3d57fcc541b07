/*
 * Runs an interactive console session for managing certificate stores, with every store operation
 * passed to the CertificateService given to the constructor and the CSV operations passed to a
 * lazily built CertificateManagerCSV. execute cycles through three screens: the store-type menu,
 * the usage-kind and store-id prompt, and then the trust-store or key-store menu loop, which
 * dispatches each choice to a private action method. The actions share four mutable fields: the
 * selected store (storeInfo), the certificate picked from it (certInfo), and the import path and
 * certificate read from the local disk (importPath, importCertInfo). Choosing a new store type
 * clears all of them, and choosing another store clears the selected certificate. All input goes
 * through ask on one shared reader; q or end of input ends the JVM from any prompt, and p steps
 * back.
 */
package vic.jplan.security.tool;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Vector;

import vic.jplan.resource.FrRes;
import vic.jplan.security.cert.CertificateInfo;
import vic.jplan.security.cert.CertificateService;
import vic.jplan.security.cert.CertificateServiceProvider;
import vic.jplan.security.cert.StoreExistException;
import vic.jplan.security.cert.StoreInfo;
import vic.jplan.security.cert.StoreNotExistException;
import vic.jplan.security.cert.StorePasswordIncorrectException;

/**
 * 証明書ストアCUI（コンソール）アプリ
 * <p>証明書ストアの操作を行う。<br>
 * コンソール用に実装されているが、リモートアクセスできるサーバ側に処理を分けているので、<br>
 * サーバ接続を行うinterface(CertificateService)の実装クラス(ローカル・リモート)を<br>
 * 入れ替えれば、サーバーアプリの利用も可能である。</p>
 */
public class CertificateManagerCUI {

    /**
     * This must be declared before the message arrays below. Static initializers run in text
     * order, and those arrays call fr.getString while the class loads.
     */
    private static FrRes fr = FrRes.get("security");

    /**
     * One reader for the whole session, so input read ahead by one prompt stays available to the next.
     */
    private static final BufferedReader CONSOLE = new BufferedReader(new InputStreamReader(System.in));

    /**
     * Answer accepted at every menu prompt; each handler that sees it calls System.exit, so no
     * caller code runs after a quit.
     */
    private static final String END_CD = "q";
    /**
     * Answer that leaves the current screen; in numbered lists it makes showRequestMessage(String,
     * int) return -1.
     */
    private static final String BACK_CD = "p";
    private static final String MENU_FRAME = "********************************************************************************";

    // 次画面振り分け
    private static final String[] STORE_TYPE_MONI_MSG = {
            "",
            fr.getString("SELECT_STORE_TYPE"),
            MENU_FRAME,
            fr.getString("MENU_STORE_TYPE_0"),
            fr.getString("MENU_STORE_TYPE_1"),
            fr.getString("MENU_STORE_TYPE_2"),
            fr.getString("MENU_STORE_TYPE_3"),
            fr.getString("MENU_JCM_END"),
            MENU_FRAME
    };
    // ストア種別画面選択肢
    private static final HashMap STOREMODE_MAP = new HashMap();

    static {
        // The keys are the valid answers on the store-type menu, and the values are the store mode
        // codes; q maps to null so that containsKey still accepts it, and the caller exits before
        // that value is ever used.
        STOREMODE_MAP.put("0", "C");
        STOREMODE_MAP.put("1", "C");
        STOREMODE_MAP.put("2", "S");
        STOREMODE_MAP.put("3", "S");
        STOREMODE_MAP.put(END_CD, null);
    }

    // ストア区分画面選択値
    private static final HashMap STOREKBN_MAP = new HashMap();

    static {
        // Uses the same keys as STOREMODE_MAP, so one answer sets both mode and kbn; for example,
        // answer "2" gives mode "S" with kbn "T", and answer "1" gives mode "C" with kbn "K".
        STOREKBN_MAP.put("0", "T");
        STOREKBN_MAP.put("1", "K");
        STOREKBN_MAP.put("2", "T");
        STOREKBN_MAP.put("3", "K");
        STOREKBN_MAP.put(END_CD, null);
    }

    // 使用区分画面選択値（トラストストア）
    private static final HashMap USEKBN_T_MAP = new HashMap();

    static {
        // Also used to translate key-store answers, both in showStoreIdMessage and in
        // getStoreList, so entries "1" to "3" here must keep the same values as in USEKBN_K_MAP.
        USEKBN_T_MAP.put("1", "C");
        USEKBN_T_MAP.put("2", "G");
        USEKBN_T_MAP.put("3", "T");
        USEKBN_T_MAP.put("4", "J");
    }

    // 使用区分画面選択値（キーストア）
    private static final HashMap USEKBN_K_MAP = new HashMap();

    static {
        // Only validates key-store answers, which is why it has no "4"; its values are never read,
        // because callers translate answers through USEKBN_T_MAP.
        USEKBN_K_MAP.put("1", "C");
        USEKBN_K_MAP.put("2", "G");
        USEKBN_K_MAP.put("3", "T");
    }


    //トラストストア管理画面
    private static final String[] TRUST_MENU_MONI_MSG = {
            fr.getString("MENU_TRUST_0"),
            fr.getString("MENU_TRUST_1"),
            fr.getString("MENU_TRUST_2"),
            fr.getString("MENU_TRUST_3"),
            fr.getString("MENU_TRUST_4"),
            fr.getString("MENU_TRUST_5"),
    };
    // トラストストア管理画面選択値
    private static final Vector TRUST_MAP = new Vector();

    static {
        // Valid answers for the trust-store menu, checked with contains before dispatch; a new
        // menu option needs both an entry here and a branch in showTrustStoreMenu.
        TRUST_MAP.add("0");
        TRUST_MAP.add("1");
        TRUST_MAP.add("2");
        TRUST_MAP.add("3");
        TRUST_MAP.add("4");
        TRUST_MAP.add("5");
        TRUST_MAP.add("6");
        TRUST_MAP.add("7");
        TRUST_MAP.add("8");
        TRUST_MAP.add("9");
        TRUST_MAP.add("a");
        TRUST_MAP.add("b");
        TRUST_MAP.add(BACK_CD);
        TRUST_MAP.add(END_CD);
    }

    // キーストア管理画面
    private static final String[] KEY_MENU_MONI_MSG = {
            fr.getString("MENU_KEY_0"),
            fr.getString("MENU_KEY_1"),
            fr.getString("MENU_KEY_2"),
            fr.getString("MENU_KEY_3"),
            fr.getString("MENU_KEY_4"),
            fr.getString("MENU_KEY_5"),
            fr.getString("MENU_KEY_6"),
            fr.getString("MENU_KEY_7"),
            fr.getString("MENU_KEY_8")
    };
    // キーストア管理画面選択値
    private static final Vector KEY_MAP = new Vector();

    static {
        // Valid answers for the key-store menu, checked before showKeyStoreMenu dispatches; keep
        // it in step with that method's branches.
        KEY_MAP.add("0");
        KEY_MAP.add("1");
        KEY_MAP.add("2");
        KEY_MAP.add("3");
        KEY_MAP.add("4");
        KEY_MAP.add("5");
        KEY_MAP.add("6");
        KEY_MAP.add("7");
        KEY_MAP.add("8");
        KEY_MAP.add("9");
        KEY_MAP.add("a");
        KEY_MAP.add("b");
        KEY_MAP.add("c");
        KEY_MAP.add("d");
        KEY_MAP.add("e");
        KEY_MAP.add("f");
        KEY_MAP.add("g");
        KEY_MAP.add("h");
        KEY_MAP.add("i");
        KEY_MAP.add(BACK_CD);
        KEY_MAP.add(END_CD);
    }

    // フッターメッセージ
    private static final String[] FOOTER_MONI_MSG = {
            fr.getString("MENU_JCM_BACK_END"),
            MENU_FRAME
    };

    // 証明書画面選択値
    private static final Vector CERT_MAP = new Vector();

    static {
        // The certificate detail screen only accepts leaving it, either p to go back or q to quit.
        CERT_MAP.add(BACK_CD);
        CERT_MAP.add(END_CD);
    }


    /***************************************
     * メンバ変数
     ***************************************/
    //*******共通系******/
    // 証明書MLサービス
    private CertificateService service = null;
    // CSVファイルPATH
    private String csvPath = null;
    // CSVインポート・エクスポートツール
    private CertificateManagerCSV csvTool = null;

    //*******ストアツリー系******/
    // ストア情報
    private StoreInfo storeInfo = new StoreInfo();
    // 証明書情報
    private CertificateInfo certInfo = null;

    //*******証明書選択系******/
    // インポートパス
    private String importPath = null;
    // インポート対象の証明書情報
    private CertificateInfo importCertInfo = null;


    /***************************************
     * コンストラクタ
     ***************************************/

    /**
     * コンストラクタ
     *
     * @param serv    　証明書MLサービス
     * @param csvPath CSVファイルPATH
     */
    public CertificateManagerCUI(CertificateService serv, String csvPath) {
        // Only stores the references; nothing is contacted until a menu action runs.
        this.service = serv;
        this.csvPath = csvPath;
    }

    /**
     * CSVインポート・エクスポートツール取得
     *
     * @return csvTool CSVインポート・エクスポートツール
     */
    private CertificateManagerCSV getCsvTool() {
        // Builds the CSV tool on first use and reuses the same instance for the rest of the
        // session, with the service and CSV path given to the constructor.
        if (csvTool != null) {
            return csvTool;
        }
        csvTool = new CertificateManagerCSV(service, csvPath);
        return csvTool;
    }

    /**
     * アプリ実行
     *
     * @throws Exception
     */
    public void execute() throws Exception {
        // 終了押下まで繰り返し
        while (true) {
            // Each pass is one store-type session: showStoreMenu returns only on p, and then the
            // type menu is shown again; the loop ends only through System.exit or an exception
            // thrown by an action.
            showStoreTypeMenu();
            showStoreIdMessage();
            showStoreMenu();
        }
    }

    /**
     * ストア種別メニュー表示
     *
     * @return ans 選択値
     */
    private String showStoreTypeMenu() {
        // メニュー表示
        showMessage(STORE_TYPE_MONI_MSG);
        // 選択値確定(終了選択時はアプリを終了する)
        String ans = showRequestMessage(">", STOREMODE_MAP, false);
        // Quitting here happens before storeInfo is touched.
        if (END_CD.equals(ans)) {
            System.exit(0);
        }

        // Clearing first ensures that no usage kind, store id or password from the previous
        // session survives into the new store type.
        storeInfo.clear();
        // ストア種別確定
        storeInfo.setStoreMode((String) STOREMODE_MAP.get(ans));
        // ストア区分確定
        storeInfo.setStoreKbn((String) STOREKBN_MAP.get(ans));

        // All selections belonged to the previous store type, so they are dropped together.
        certInfo = null;
        importPath = null;
        importCertInfo = null;
        return ans;
    }

    /**
     * 使用区分選択メッセージ表示
     *
     */
    private void showStoreIdMessage() {
        // 使用区分確定
        String ans = getUseKbnMessage(true);
        // Called with nullOK true, so pressing Enter returns null and leaves the current usage
        // kind and store id as they were.
        if (ans == null) {
            return;
        }
        // Translated through the trust map even for key stores; this works because keys "1" to "3"
        // have identical values in both maps.
        String useKbn = (String) USEKBN_T_MAP.get(ans);
        // 用途識別の場合のみ、ストアID入力
        String storeId = null;
        // Only usage kinds "G" and "T" ask for a store id, and every other kind stores a null id;
        // an empty id answer cancels the whole step before anything is written.
        if ("G".equals(useKbn) || "T".equals(useKbn)) {
            storeId = ask(fr.getString("SET_STORE_ID") + ">");
            if (storeId == null) {
                return;
            }
        }
        // Usage kind and id are written together after all prompts succeed, so a cancelled prompt
        // never leaves them half updated; the certificate selection is dropped because the store
        // changed.
        storeInfo.setUseKbn(useKbn);
        storeInfo.setStoreId(storeId);

        certInfo = null;
    }

    /**
     * 証明書・ストア管理メニュー選択
     *
     * @throws Exception
     */
    private void showStoreMenu() throws Exception {
        // The choice follows storeInfo as set by the type menu, or as replaced by a store picked
        // in getStoreList.
        if (storeInfo.isTrustStore()) {
            showTrustStoreMenu();
        }
        else {
            showKeyStoreMenu();
        }
    }

    /**
     * トラストストア管理メニュー表示
     *
     * @throws Exception
     */
    private void showTrustStoreMenu() throws Exception {
        // The header and menu are redrawn after each action, so the selections shown always
        // reflect the last one; only p returns to execute.
        while (true) {
            // メニューヘッダー表示
            showStoreMenuHeader();
            // メニュー表示
            showMessage(TRUST_MENU_MONI_MSG);
            showFooterMessage();
            // 選択値確定(終了選択時はアプリを終了する)
            String ans = showRequestMessage(">", TRUST_MAP, false);
            if (END_CD.equals(ans)) {
                System.exit(0);
            }
            if (BACK_CD.equals(ans)) {
                return;
            }
            else if ("0".equals(ans)) {
                getStoreList();
            }
            else if ("1".equals(ans)) {
                showStoreIdMessage();
            }
            else if ("2".equals(ans)) {
                getCertList();
            }
            else if ("3".equals(ans)) {
                // Shows the certificate picked with option 2; until then certInfo is null and
                // showCertInfo only reports that nothing is selected.
                showCertInfo(certInfo);
            }
            else if ("4".equals(ans)) {
                getImportPath();
            }
            else if ("5".equals(ans)) {
                getImportCertList();
            }
            else if ("6".equals(ans)) {
                showImportCertInfo();
            }
            else if ("7".equals(ans)) {
                importCert2Trust();
            }
            else if ("8".equals(ans)) {
                deleteCert();
            }
            // CSV系メニュー
            else if ("9".equals(ans)) {
                // The CSV tool receives an operation code plus the current mode and kbn; the Enter
                // prompt keeps its output on screen before the menu is redrawn.
                getCsvTool().execute("4", storeInfo.getStoreMode(), storeInfo.getStoreKbn());
                ask(fr.getString("STR_ENTER_KEY") + ">");
            }
            else if ("a".equals(ans)) {
                getCsvTool().execute("1", storeInfo.getStoreMode(), storeInfo.getStoreKbn());
                ask(fr.getString("STR_ENTER_KEY") + ">");
            }
            else if ("b".equals(ans)) {
                getCsvTool().execute("2", storeInfo.getStoreMode(), storeInfo.getStoreKbn());
                ask(fr.getString("STR_ENTER_KEY") + ">");
            }
        }
    }

    /**
     * キーストア管理メニュー表示
     *
     * @throws Exception
     */
    private void showKeyStoreMenu() throws Exception {
        // Same loop structure as the trust menu, but with key-store actions: creating a
        // certificate or a store, importing into a key store, and exporting with output type "C"
        // or "E".
        while (true) {
            // メニューヘッダー表示
            showStoreMenuHeader();
            // メニュー表示
            showMessage(KEY_MENU_MONI_MSG);
            showFooterMessage();
            // 選択値確定(終了選択時はアプリを終了する)
            String ans = showRequestMessage(">", KEY_MAP, false);
            if (END_CD.equals(ans)) {
                System.exit(0);
            }
            // 前画面に戻る場合は処理を抜ける
            if (BACK_CD.equals(ans)) {
                return;
            }
            else if ("0".equals(ans)) {
                getStoreList();
            }
            else if ("1".equals(ans)) {
                showStoreIdMessage();
            }
            else if ("2".equals(ans)) {
                getCertList();
            }
            else if ("3".equals(ans)) {
                showCertInfo(certInfo);
            }
            else if ("4".equals(ans)) {
                getImportPath();
            }
            else if ("5".equals(ans)) {
                getImportCertList();
            }
            else if ("6".equals(ans)) {
                showImportCertInfo();
            }
            else if ("7".equals(ans)) {
                createCert();
            }
            else if ("8".equals(ans)) {
                getCsvTool().execute("0", storeInfo.getStoreMode(), storeInfo.getStoreKbn());
                ask(fr.getString("STR_ENTER_KEY") + ">");
            }
            else if ("9".equals(ans)) {
                createKeyStore();
            }
            else if ("a".equals(ans)) {
                importCert2Key();
            }
            else if ("b".equals(ans)) {
                // The output type code is passed to the service, and it also sets the file
                // extension: "C" writes .csr and anything else writes .cer.
                outputData("C");
            }
            else if ("c".equals(ans)) {
                outputData("E");
            }
            // CSV系メニュー
            else if ("d".equals(ans)) {
                getCsvTool().execute("3", storeInfo.getStoreMode(), storeInfo.getStoreKbn());
                ask(fr.getString("STR_ENTER_KEY") + ">");
            }
            else if ("e".equals(ans)) {
                deleteCert();
            }
            else if ("f".equals(ans)) {
                getCsvTool().execute("4", storeInfo.getStoreMode(), storeInfo.getStoreKbn());
                ask(fr.getString("STR_ENTER_KEY") + ">");
            }
            else if ("g".equals(ans)) {
                getCsvTool().execute("1", storeInfo.getStoreMode(), storeInfo.getStoreKbn());
                ask(fr.getString("STR_ENTER_KEY") + ">");
            }
            else if ("h".equals(ans)) {
                getCsvTool().execute("2", storeInfo.getStoreMode(), storeInfo.getStoreKbn());
                ask(fr.getString("STR_ENTER_KEY") + ">");
            }
        }
    }

    /**
     * 　メニューヘッダー表示
     */
    private void showStoreMenuHeader() {
        // 選択中ストア・証明書・インポート証明書を表示
        showHeaderMessage(fr.getString("SELECT_MENU"));
        // 選択中ストア表示
        System.out.println(fr.getString("STORE") + storeInfo.getStoreNameByName());
        // 選択中証明書表示
        String dAlias = certInfo != null ? certInfo.getAlias() : "";
        System.out.println(fr.getString("CERT") + dAlias);
        // インポート証明書表示
        String dImportPath = importPath != null ? importPath : "";
        // The import path is wrapped at 80 bytes rather than cut, because a full path may be long.
        showMessage80(fr.getString("IMPORT_CERT") + dImportPath, true);
        System.out.println(MENU_FRAME);
    }

    /**
     * ストア一覧取得・選択（SI参照）
     *
     * @throws RemoteException
     */
    private void getStoreList() throws RemoteException {
        // 選択中のストア種別、ストア区分で一覧を取得する。
        StoreInfo si = new StoreInfo();
        // A fresh StoreInfo carries the query, so listing stores does not change the current
        // selection unless one is picked.
        si.setStoreMode(storeInfo.getStoreMode());
        si.setStoreKbn(storeInfo.getStoreKbn());

        // 使用区分の選択値から、使用区分を確定
        String ans = getUseKbnMessage(false);
        // Called with nullOK false, so a usage kind is always chosen here; it is translated
        // through the trust map for the same reason as in showStoreIdMessage.
        si.setUseKbn((String) USEKBN_T_MAP.get(ans));
        // ストア一覧を取得
        Vector list = service.getStoreNameList(si);

        // 一覧画面表示
        showHeaderMessage(fr.getString("SELECT_STORE"));
        System.out.println(MENU_FRAME);
        // With a null list max stays -1, and no number satisfies 0 <= no < -1, so only p or q can
        // leave the prompt.
        int max = -1;
        // 取得ストアがある場合
        if (list != null) {
            max = list.size();
            for (int i = 0; i < max; i++) {
                StoreInfo info = (StoreInfo) list.elementAt(i);
                System.out.println(i + ":" + info.getStoreNameByName());
            }
        }
        showFooterMessage();
        // 選択値確定(キャンセルの場合は、選択中のストア情報をそのまま使う)
        int no = showRequestMessage(">", max);
        if (no < 0) {
            return;
        }
        // The listed object replaces the whole selection, including any password it carries; the
        // old certificate selection no longer applies.
        storeInfo = (StoreInfo) list.elementAt(no);
        certInfo = null;
    }

    /**
     * 証明書一覧取得・選択（選択中ストアの証明書情報取得）
     *
     * @throws RemoteException
     */
    private void getCertList() throws RemoteException {
        // The store is checked before the password prompt, so the user is never asked for a
        // password without a store.
        if (!isSelectedStore(storeInfo)) {
            return;
        }

        // パスワード確定
        storeInfo.setPassword(getPasswordMessage());

        // 証明書一覧取得（ここで証明書読込み）
        Vector list = null;
        try {
            // The certificates are loaded here; a wrong password shows a message and leaves
            // certInfo as it was.
            list = service.getCertificateList(storeInfo);
        }
        catch (StorePasswordIncorrectException e) {
            showMessageAndWait(fr.getString("ERR_STORE_PWD"));
            return;
        }

        // 一覧画面表示
        int no = showCertList(list);
        if (no < 0) {
            return;
        }
        // 証明書選択
        certInfo = (CertificateInfo) list.elementAt(no);
    }

    /**
     * 証明書情報表示
     *
     * @param cert　選択中証明書情報
     */
    private void showCertInfo(CertificateInfo cert) {
        // Serves both the store certificate (option 3) and the import certificate (option 6); a
        // null argument only shows the not-selected message.
        if (!isSelectedCert(cert)) {
            return;
        }

        showHeaderMessage(cert.getAlias());
        System.out.println(MENU_FRAME);
        // サブジェクト表示
        showMessage80(fr.getString("SUBJECT") + ": " + cert.getSubject(), true);
        // 発行者表示
        showMessage80(fr.getString("ISSUER") + ": " + cert.getIssuer(), true);
        // シリアルNo表示
        System.out.println(fr.getString("SERIALNO") + ": " + cert.getSerialNo());
        // 有効期限表示
        String msg = fr.getString("START_VALIDITY") + ": " +
                     cert.getStartValidity() +
                     " " +
                     fr.getString("END_VALIDITY") + ": " +
                     cert.getEndValidity();
        System.out.println(msg);
        // フィンガープリント表示
        System.out.println(fr.getString("FINGER_PRINT") + ":");
        System.out.println("         MD5  : " + cert.getFingerMD5());
        System.out.println("         SHA1 : " + cert.getFingerSHA1());
        // 選択中証明書ファイルパス表示
        System.out.println(fr.getString("FILE_PATH") + ": " + cert.getPath());
        showFooterMessage();

        // The screen is read-only, so the answer matters only when it is q.
        String ans = showRequestMessage(">", CERT_MAP, false);
        if (END_CD.equals(ans)) {
            System.exit(0);
        }
        return;
    }

    /**
     * 　インポート証明書PATH確定
     */
    private void getImportPath() {
        // Empty input asks again and "s" cancels without changes; a directory is stored as the
        // import path with no certificate, so option 5 can list it, and a file must parse as X.509
        // before either field is set.
        while (true) {
            String ans = ask(fr.getString("SET_CERT_PATH") + ">");
            if (ans == null) {
                continue;
            }
            else if ("s".equals(ans)) {
                return;
            }

            File f = new File(ans);
            FileInputStream fis = null;
            if (f.isDirectory()) {
                importPath = ans;
                importCertInfo = null;
                return;
            }
            else if (f.isFile()) {
                // ファイルをオープンして、証明書をセットする。
                try {
                    fis = new FileInputStream(f);
                    // A file that is not a readable X.509 certificate lands in the catch, prints
                    // an error and asks again, leaving importPath and importCertInfo unchanged.
                    CertificateFactory cf = CertificateFactory.getInstance("X509");
                    Certificate c = cf.generateCertificate(fis);
                    importCertInfo = new CertificateInfo(storeInfo, f.getName(), (X509Certificate) c, this.getPath(f));
                    importPath = ans;
                }
                catch (Exception e) {
                    System.out.println(fr.getString("ERR_READ_CERT"));
                    continue;
                }
                finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        }
                        catch (Exception e) {
                        }
                    }
                }
                // Reached only after a successful parse; the finally block has already closed the
                // stream.
                return;
            }
            // The path is neither an existing directory nor an existing file, so the prompt
            // repeats.
            System.out.println(fr.getString("ERR_PATH_NOT_EXIST"));
        }
    }

    /**
     * インポート証明書一覧取得・選択（選択パスから証明書一覧取得）
     *
     */
    private void getImportCertList() {
        // Option 4 must run first to set a file or directory.
        if (importPath == null) {
            showMessageAndWait(fr.getString("ERR_PATH_NOT_SELECT"));
            return;
        }

        // 指定パス配下のファイルを取得
        Vector list = getLocalCertList(importPath);
        // 一覧画面表示
        int no = showCertList(list);
        if (no < 0) {
            return;
        }
        // 証明書選択
        importCertInfo = (CertificateInfo) list.elementAt(no);
        // The import path narrows to the chosen file's canonical path, so running option 5 again
        // lists only that one file.
        importPath = importCertInfo.getPath();
    }

    /**
     * インポート証明書情報表示
     *
     */
    private void showImportCertInfo() {
        // Parses the file only when a path is set but no certificate is held; for a directory or
        // an unreadable file importCertInfo stays null and the detail screen reports nothing
        // selected.
        if (importPath != null && importCertInfo == null) {
            File f = new File(importPath);
            if (f.isFile()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(f);
                    CertificateFactory cf = CertificateFactory.getInstance("X509");
                    Certificate c = cf.generateCertificate(fis);
                    importCertInfo = new CertificateInfo(storeInfo, f.getName(), (X509Certificate) c, this.getPath(f));
                }
                catch (Exception e) {
                    // 処理なし（読込めない場合は未選択として表示する）
                }
                finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        }
                        catch (Exception e) {
                        }
                    }
                }
            }
        }
        showCertInfo(importCertInfo);
        return;
    }

    /**
     * 選択中証明書をトラストストアにインポート
     *
     * @throws RemoteException
     */
    private void importCert2Trust() throws RemoteException {
        // Checks importPath rather than importCertInfo, so a directory path passes this test and
        // then fails in getCertData when the file is opened.
        if (!isSelectedStore(storeInfo)) {
            return;
        }
        if (!isSelectedCert(importPath)) {
            return;
        }
        // インポート対象証明書のデータ取得
        byte[] cert = getCertData(importPath);
        if (cert == null) {
            return;
        }
        // ストアパスワード確定
        storeInfo.setPassword(getPasswordMessage());
        // 選択中証明書をインポート
        try {
            service.importCertificate2TrustStore(storeInfo, cert);
        }
        catch (StorePasswordIncorrectException e) {
            showMessageAndWait(fr.getString("ERR_STORE_PWD"));
            return;
        }
        // 現在選択中の証明書をクリアして、メッセージ表示
        certInfo = null;
        showMessageAndWait(fr.getString("MSG_INPORT_CERT"));
    }

    /**
     * 選択中証明書をキーストアにインポート
     *
     * @throws RemoteException
     */
    private void importCert2Key() throws RemoteException {
        // Same steps as importCert2Trust, except that the key-store call can also report that the
        // store does not exist.
        if (!isSelectedStore(storeInfo)) {
            return;
        }
        if (!isSelectedCert(importPath)) {
            return;
        }
        // インポート対象証明書のデータ取得
        byte[] cert = getCertData(importPath);
        if (cert == null) {
            return;
        }
        // ストアパスワード確定
        storeInfo.setPassword(getPasswordMessage());
        // 選択中証明書をインポート
        try {
            service.importCertificate2KeyStore(storeInfo, cert);
        }
        catch (StorePasswordIncorrectException e) {
            showMessageAndWait(fr.getString("ERR_STORE_PWD"));
            return;
        }
        catch (StoreNotExistException e) {
            showMessageAndWait(fr.getString("ERR_STORE_NOT_EXIST"));
            return;
        }
        // 現在選択中の証明書をクリアして、メッセージ表示
        certInfo = null;
        showMessageAndWait(fr.getString("MSG_INPORT_CERT"));
    }

    /**
     * 選択中証明書ストアの選択中証明書削除
     *
     * @throws RemoteException
     */
    private void deleteCert() throws RemoteException {
        // Deletion targets the alias of the certificate picked with option 2; on success that
        // selection is cleared, since the entry no longer exists.
        if (!isSelectedStore(storeInfo)) {
            return;
        }
        if (!isSelectedCert(certInfo)) {
            return;
        }
        // ストアパスワード確定
        storeInfo.setPassword(getPasswordMessage());
        // 選択中証明書をデリート
        try {
            service.deleteCertificate(storeInfo, certInfo.getAlias());
        }
        catch (StorePasswordIncorrectException e) {
            showMessageAndWait(fr.getString("ERR_STORE_PWD"));
            return;
        }
        catch (StoreNotExistException e) {
            showMessageAndWait(fr.getString("ERR_STORE_NOT_EXIST"));
            return;
        }
        // 現在選択中の証明書をクリアして、メッセージ表示
        certInfo = null;
        showMessageAndWait(fr.getString("MSG_DELETE_CERT"));
    }

    /**
     * 選択中のキーストアに証明書作成
     *
     * @throws RemoteException
     */
    private void createCert() throws RemoteException {
        if (!isSelectedStore(storeInfo)) {
            return;
        }

        // CN,OU等の作成
        String dname = getCreateCertString();
        if (dname == null) {
            return;
        }

        // ストアパスワード確定
        storeInfo.setPassword(getPasswordMessage());
        // 証明書作成・パスワード取得
        String rtnPassword = null;
        try {
            rtnPassword = service.createCertificate(storeInfo, dname);
        }
        catch (StoreExistException e) {
            showMessageAndWait(fr.getString("ERR_STORE_EXIST"));
            return;
        }
        catch (StorePasswordIncorrectException e) {
            showMessageAndWait(fr.getString("ERR_STORE_PWD"));
            return;
        }
        // メッセージ表示・パスワードの表示
        // パスワード未入力の場合
        if (storeInfo.getPassword() == null) {
            System.out.println(fr.getString("MSG_CREATE_CERT_PASS") + "\n" + rtnPassword);
        }
        else {
            System.out.println(fr.getString("MSG_CREATE_CERT"));
        }
        // 証明書出力要求確定
        String oType = showRequestMessage(fr.getString("SET_OTYPE") + ">",
                                          CertificateServiceProvider.OTYPE_LIST, true);
        if (oType == null) {
            return;
        }
        // 証明書出力
        outputData(oType);
    }

    /**
     * 選択中のキーストア作成
     *
     * @throws RemoteException
     */
    private void createKeyStore() throws RemoteException {
        if (!isSelectedStore(storeInfo)) {
            return;
        }

        // 秘密鍵ファイル読込み
        byte[] key = showPathRequestMessage(fr.getString("SET_KEY_PATH") + ">");
        if (key == null) {
            return;
        }
        // 証明書ファイル読込み
        byte[] cert = showPathRequestMessage(fr.getString("SET_CERT_PATH") + ">");
        if (cert == null) {
            return;
        }

        // ストアパスワード確定
        storeInfo.setPassword(getPasswordMessage());
        // キーストア作成・パスワード取得
        String rtnPassword = null;
        try {
            rtnPassword = service.createKeyStore(storeInfo, key, cert);
        }
        catch (StoreExistException e) {
            showMessageAndWait(fr.getString("ERR_STORE_EXIST"));
            return;
        }
        catch (StorePasswordIncorrectException e) {
            showMessageAndWait(fr.getString("ERR_STORE_PWD"));
            return;
        }
        // メッセージ表示・パスワードの表示
        // パスワード未入力の場合
        if (storeInfo.getPassword() == null) {
            // Same rule as in createCert: the returned password is shown only when none was typed.
            System.out.println(fr.getString("MSG_CREATE_CERT_PASS") + "\n" + rtnPassword);
        }
        else {
            System.out.println(fr.getString("MSG_CREATE_CERT"));
        }
        // 証明書出力要求確定
        String oType = showRequestMessage(fr.getString("SET_OTYPE") + ">",
                                          CertificateServiceProvider.OTYPE_LIST, true);
        if (oType == null) {
            return;
        }
        // 証明書出力
        outputData(oType);
    }

    /**
     * データ出力処理
     *
     * @param oType 要求種別
     * @throws RemoteException
     */
    private void outputData(String oType) throws RemoteException {
        // Both overloads run in turn: the service produces the bytes, then the byte[] overload
        // asks where to write them.
        if (!isSelectedStore(storeInfo)) {
            return;
        }

        // ストアパスワード確定
        storeInfo.setPassword(getPasswordMessage());
        // 出力データ取得
        byte[] data = null;
        try {
            data = service.outputCertificate(storeInfo, oType);
        }
        catch (StorePasswordIncorrectException e) {
            showMessageAndWait(fr.getString("ERR_STORE_PWD"));
            return;
        }
        catch (StoreNotExistException e) {
            showMessageAndWait(fr.getString("ERR_STORE_NOT_EXIST"));
            return;
        }

        outputData(data, oType);
    }

    /**
     * 文字種コンソール入力メソッド.
     *
     * @param request 出力メッセージ
     * @return 入力文字列
     */
    private static String ask(String request) {

        // One shared reader is kept, so lines read ahead stay buffered for the next prompt; the
        // loop repeats only after an IOException, and every other path returns or exits.
        BufferedReader br = CONSOLE;
        String ans = null;

        while (true) {
            System.out.print(request);
            try {
                ans = br.readLine();
            }
            catch (IOException e) {
                continue;
            }
            // End of input leaves the application, as q does.
            if (ans == null) {
                System.exit(0);
            }
            // Enter 入力時(文字入力なし）の場合は、nullを返す。
            if (ans.length() != 0) {
                return ans;
            }
            return null;
        }
    }

    /**
     * メッセージ表示
     *
     * @param msg メッセージ
     */
    private void showMessage(String[] msg) {
        // A null array prints nothing, and each element goes on its own line.
        if (msg == null) {
            return;
        }
        for (int i = 0; i < msg.length; i++) {
            System.out.println(msg[i]);
        }
    }

    /**
     * メッセージ表示(80バイトで折り返し）
     *
     * @param msg メッセージ
     * @param flg 折り返し有無（falseの場合は先頭80バイトのみ表示）
     */
    private void showMessage80(String msg, boolean flg) {
        // 80バイトより大きい場合は、80バイトで折り返し表示
        // Lines are measured in bytes of the platform default encoding, but are broken only
        // between characters, so a line holds at most 80 bytes. With flg false, just the first
        // line is printed.
        int start = 0;
        // Example, assuming a UTF-8 default encoding: a 100-character ASCII string prints
        // characters 0 to 79 and then 80 to 99; 30 three-byte characters break after 26 (78
        // bytes), because the 27th would make 81; the bytes > 0 guard means a break never produces
        // an empty first line.
        int bytes = 0;
        for (int i = 0; i < msg.length(); ) {
            // Steps by code point, so a surrogate pair is measured and kept as one unit and never
            // split across lines.
            int next = msg.offsetByCodePoints(i, 1);
            int len = msg.substring(i, next).getBytes().length;
            if (bytes > 0 && bytes + len > 80) {
                System.out.println(msg.substring(start, i));
                if (!flg) {
                    return;
                }
                start = i;
                bytes = 0;
            }
            bytes += len;
            i = next;
        }
        // Prints the remaining text, which for an empty msg is one empty line.
        System.out.println(msg.substring(start));
    }

    /**
     * 選択値入力メッセージ表示(nullOKの場合のみ、null値入力が可)
     *
     * @param msg    出力メッセージ
     * @param list   入力値リスト
     * @param nullOK null可否
     * @return
     */
    private String showRequestMessage(String msg, HashMap list, boolean nullOK) {
        // Uses containsKey, so a key mapped to null, such as q in the store maps, is still a valid
        // answer; empty input repeats the prompt unless nullOK is true.
        String ans = null;
        while (true) {
            ans = ask(msg);
            if (ans == null) {
                if (nullOK) {
                    return null;
                }
                else {
                    continue;
                }
            }
            if (list.containsKey(ans)) {
                return ans;
            }
            System.out.println(fr.getString("ERR_INPUT_VALUE"));
        }
    }

    /**
     * 選択値入力メッセージ表示(nullOKの場合のみ、null値入力が可)
     *
     * @param msg    出力メッセージ
     * @param list   入力値リスト
     * @param nullOK null可否
     * @return
     */
    private String showRequestMessage(String msg, Vector list, boolean nullOK) {
        // Same loop as the map version, but the answer must equal one element of the Vector.
        String ans = null;
        while (true) {
            ans = ask(msg);
            if (ans == null) {
                if (nullOK) {
                    return null;
                }
                else {
                    continue;
                }
            }
            if (list.contains(ans)) {
                return ans;
            }
            System.out.println(fr.getString("ERR_INPUT_VALUE"));
        }
    }

    /**
     * 選択値入力メッセージ表示
     *
     * @param msg 出力メッセージ
     * @param max 入力値最大値
     * @return 数値
     */
    private int showRequestMessage(String msg, int max) {
        // Returns a 0-based index below max, or -1 for p; q exits. Non-numeric text is treated as
        // -1 and rejected, and with max 0 or -1 no number is ever accepted.
        String ans = null;
        while (true) {
            ans = ask(msg);
            if (ans == null) {
                continue;
            }
            if (END_CD.equals(ans)) {
                System.exit(0);
            }
            if (BACK_CD.equals(ans)) {
                return -1;
            }

            int no = -1;
            if (ans != null) {
                try {
                    no = Integer.parseInt(ans);
                }
                catch (Exception e) {
                    no = -1;
                }
                if (no >= 0 && no < max) {
                    return no;
                }
            }
            System.out.println(fr.getString("ERR_INPUT_VALUE"));
        }
    }

    /**
     * メッセージ表示・ENTER受付
     *
     * @param msg 出力メッセージ
     */
    private void showMessageAndWait(String msg) {
        // Any line, including an empty one, ends the wait.
        System.out.println(msg);
        ask(fr.getString("STR_ENTER_KEY") + ">");
    }

    /**
     * ヘッダーメッセージ表示
     *
     * @param msg ヘッダーメッセージ
     */
    private void showHeaderMessage(String msg) {
        System.out.println("");
        // The bracketed store mode and kbn names come from the current storeInfo, so they change
        // when getStoreList replaces it.
        System.out.println(msg + "[" + storeInfo.getStoreModeByName() + "," +
                           storeInfo.getStoreKbnByName() + "]");
    }

    /**
     * フッターメッセージ表示
     *
     */
    private void showFooterMessage() {
        showMessage(FOOTER_MONI_MSG);
    }

    /**
     * 使用区分入力メッセージ
     *
     * @param nullOK null可否
     * @return 入力値
     */
    private String getUseKbnMessage(boolean nullOK) {
        // Returns the raw answer key, not the usage code; callers translate it themselves, and
        // only the set of valid keys depends on the store type.
        String ans = null;
        if (storeInfo.isTrustStore()) {
            ans = showRequestMessage(fr.getString("SELECT_TRUST_USEKBN") + ">", USEKBN_T_MAP, nullOK);
        }
        else {
            ans = showRequestMessage(fr.getString("SELECT_KEY_USEKBN") + ">", USEKBN_K_MAP, nullOK);
        }
        return ans;
    }

    /**
     * パスワード入力
     *
     * @return 入力値
     */
    private String getPasswordMessage() {
        // Pressing Enter returns null, meaning no password was typed; any other answer needs at
        // least 6 characters, so "abc" is rejected and asked again.
        while (true) {
            String ans = ask(fr.getString("SET_STORE_PWD") + ">");
            if (ans == null) {
                return ans;
            }
            if (ans.length() >= 6) {
                return ans;
            }
            System.out.println(fr.getString("ERR_STORE_PWD_LEN"));
        }
    }

    /**
     * パスの情報を読み込む
     *
     * @param msg 出力メッセージ
     * @return 読み込んだ情報
     */
    private byte[] showPathRequestMessage(String msg) {
        // Empty input asks again and "s" returns null to cancel; a path that exists but cannot be
        // read, such as a directory, prints the read error and asks again.
        while (true) {
            String ans = ask(msg);
            if (ans == null) {
                continue;
            }
            if ("s".equals(ans)) {
                return null;
            }
            File f = new File(ans);
            if (f.exists()) {
                // The array is sized from the file's length at this moment, and readFully must
                // fill it exactly; a file that shrinks before the read fails with the read error,
                // and the prompt repeats.
                byte[] data = new byte[(int) f.length()];
                FileInputStream fis = null;
                DataInputStream dis = null;
                try {
                    fis = new FileInputStream(f);
                    dis = new DataInputStream(fis);
                    dis.readFully(data);
                    return data;
                }
                catch (Exception e) {
                    System.out.println(fr.getString("ERR_READ_FILE"));
                }
                finally {
                    if (dis != null) {
                        try {
                            dis.close();
                        }
                        catch (Exception e) {
                        }
                    }
                    if (fis != null) {
                        try {
                            fis.close();
                        }
                        catch (Exception e) {
                        }
                    }
                }
                continue;
            }
            System.out.println(fr.getString("ERR_PATH_NOT_EXIST"));
        }
    }

    /**
     * CN,OU等の書くエントリ入力
     *
     * @return CN=xxx,OU=yyy形式の文字列
     */
    private String getCreateCertString() {
        // The field values live outside the loop, so after "n" the previous answers reappear as
        // bracketed defaults and pressing Enter keeps them; for example, CN "Test" and C "JP" with
        // the rest left empty give "CN=Test,C=JP".
        String cn = null;
        String ou = null;
        String o = null;
        String l = null;
        String st = null;
        String c = null;
        String dname = null;
        while (true) {
            dname = "";
            cn = showCreateCertMessage("SET_COMMON_NAME", cn);
            ou = showCreateCertMessage("SET_ORG_UNIT", ou);
            o = showCreateCertMessage("SET_ORG", o);
            l = showCreateCertMessage("SET_LOCAL", l);
            st = showCreateCertMessage("SET_STATE", st);
            c = showCreateCertMessage("SET_COUNTRY_CODE", c);

            // 文字列生成
            dname = this.appendDname(dname, "CN=", cn);
            dname = this.appendDname(dname, "OU=", ou);
            dname = this.appendDname(dname, "O=", o);
            dname = this.appendDname(dname, "L=", l);
            dname = this.appendDname(dname, "ST=", st);
            dname = this.appendDname(dname, "C=", c);
            // When every field is empty there is nothing to submit, so all six prompts are asked
            // again.
            if (dname.length() == 0) {
                System.out.println(fr.getString("ERR_DNAME_NULL"));
                continue;
            }

            System.out.println(dname);
            // "y" accepts, "n" re-asks the fields, and p cancels the creation; an empty answer is
            // null here and gets the invalid-input message.
            while (true) {
                String ans = ask(fr.getString("MSG_MAKE_CERT_YN") + ">");
                if ("y".equals(ans)) {
                    return dname;
                }
                else if ("n".equals(ans)) {
                    break;
                }
                else if (BACK_CD.equals(ans)) {
                    return null;
                }
                System.out.println(fr.getString("ERR_INPUT_VALUE"));
            }
        }
    }

    /**
     * CertificateCreate情報入力
     *
     * @param msgKey  　出力メッセージキー
     * @param val     　デフォルト値：無しの場合UnKnown
     * @return 入力値
     */
    private String showCreateCertMessage(String msgKey, String val) {
        // "UnKnown" is only displayed; pressing Enter returns val unchanged, which may be null,
        // and appendDname then leaves that field out.
        String msg = fr.getString(msgKey) + "[";
        msg += val != null ? val : "UnKnown";
        msg += "] >";
        String ans = ask(msg);
        if (ans == null) {
            return val; // そのままの値を返す
        }
        return ans;
    }

    /**
     * 証明書作成件を取得
     *
     * @param to     前の状態の証明書フィールドを取得
     * @param addKey 位置キー
     * @param addStr 入力された値
     * @return
     */
    private String appendDname(String to, String addKey, String addStr) {
        // Null or empty values add nothing, and commas go only between parts; a comma inside a
        // value becomes a backslash followed by a comma, for example "A,B" turns into CN=A\,B.
        String tmp = to;
        if (addStr == null || addStr.length() == 0) {
            return tmp;
        }
        if (tmp.length() != 0) {
            tmp += ",";
        }
        tmp += addKey;
        tmp += addStr.replaceAll(",", "\\\\,");
        return tmp;
    }

    /**
     * ストア確定しているか確認
     *
     * @param info ストア情報
     * @return 有無
     */
    private boolean isSelectedStore(StoreInfo info) {
        // A store counts as selected once its display name is non-empty; otherwise the user sees a
        // message and must press Enter.
        if (info.getStoreNameByName().length() == 0) {
            showMessageAndWait(fr.getString("ERR_STORE_NOT_SELECTED"));
            return false;
        }
        return true;
    }

    /**
     * 証明書確定しているか確認
     *
     * @param obj 証明書情報
     * @return 有無
     */
    private boolean isSelectedCert(Object obj) {
        // Takes Object so the same check works for a CertificateInfo or for the import path
        // String.
        if (obj == null) {
            showMessageAndWait(fr.getString("ERR_CERT_NOT_SELECTE"));
            return false;
        }
        return true;
    }

    /**
     * 証明書一覧画面表示・選択
     *
     * @param list 証明書リスト
     * @return 選択値
     */
    private int showCertList(Vector list) {
        // 一覧画面表示
        showHeaderMessage(fr.getString("SELECT_CERT"));
        System.out.println(MENU_FRAME);
        // Each row is cut to its first 80 bytes (flg false), so one certificate never spans two
        // lines; the return value is the chosen index or -1 for p.
        int max = -1;
        if (list != null) {
            max = list.size();
            for (int i = 0; i < max; i++) {
                CertificateInfo ci = (CertificateInfo) list.elementAt(i);
                String msg = "";
                msg = i + ":" + ci.getAlias() + "," +
                      ci.getValidityStsByName() + "," + ci.getSubject();
                this.showMessage80(msg, false);
            }
        }
        showFooterMessage();
        return showRequestMessage(">", max);
    }

    /**
     * インポート用ローカル証明書一覧の取得
     *
     * @return list 証明書リスト
     */
    private Vector getLocalCertList(String path) {
        File d = new File(path);
        File[] fs = null;
        // A file path yields a one-element list, and a directory yields its direct entries.
        if (d.isFile()) {
            fs = new File[]{d};
        }
        else {
            fs = d.listFiles();
        }

        Vector list = new Vector();
        // Every entry is parsed on its own, and subdirectories or files that do not parse are
        // skipped silently; list indices therefore count only readable certificates, not directory
        // entries.
        for (int i = 0; i < fs.length; i++) {
            FileInputStream fis = null;
            try {
                // ファイルをオープンして、証明書をセットする。
                fis = new FileInputStream(fs[i]);
                CertificateFactory cf = CertificateFactory.getInstance("X509");
                Certificate c = cf.generateCertificate(fis);
                CertificateInfo ci = new CertificateInfo(storeInfo, fs[i].getName(), (X509Certificate) c,
                        getPath(fs[i]));
                list.add(ci);
            }
            catch (Exception e) {
            }
            finally {
                if (fis != null) {
                    try {
                        fis.close();
                    }
                    catch (Exception e) {
                    }
                }
            }
        }
        return list;
    }

    /**
     * インポート証明書のデータ取得
     *
     * @param path パス
     * @return データ
     */
    private byte[] getCertData(String path) {
        FileInputStream fis = null;
        byte[] cert = null;
        try {
            // ファイルをオープンして、証明書をセットする。
            fis = new FileInputStream(path);
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            Certificate c = cf.generateCertificate(fis);
            // The bytes sent to the service come from getEncoded, not straight from the file.
            cert = c.getEncoded();
        }
        catch (Exception e) {
            // The path is appended to the message so that the user sees which file failed.
            showMessageAndWait(fr.getString("ERR_READ_CERT") + path);
            return null;
        }
        finally {
            if (fis != null) {
                try {
                    fis.close();
                }
                catch (Exception e) {
                }
            }
        }
        return cert;
    }

    /**
     * 証明書保存PATH取得
     *
     * @param f ファイル
     * @return パス
     */
    private String getPath(File f) {
        String path = null;
        try {
            // A canonical path gives one stable form for display and for later listing; if
            // resolving it fails, the path as given is used.
            path = f.getCanonicalPath();
        }
        catch (IOException e) {
            path = f.getPath();
        }
        return path;
    }

    /**
     * データ出力
     *
     * @param data  証明書データ
     * @param oType 要求種別
     */
    private void outputData(byte[] data, String oType) {
        // パスの選択
        String name = storeInfo.getStoreName() + ("C".equals(oType) ? ".csr" : ".cer");
        File f = showDirPathRequestMessage(name);
        if (f == null) {
            return;
        }
        // A failed write has already shown its own message, so the success message is skipped.
        if (!outputData(data, f)) {
            return;
        }
        showMessageAndWait(fr.getString("MSG_OUTPUT_FILE") + this.getPath(f));
    }

    /**
     * ファイル出力.
     *
     * @param data 証明書データ
     * @param f    ファイルパス
     * @return データ
     */
    private boolean outputData(byte[] data, File f) {
        FileOutputStream fos = null;
        try {
            // Closing inside the try makes a failed flush on close show the write error; the
            // second close in finally then runs on a stream that is already closed.
            fos = new FileOutputStream(f);
            fos.write(data);
            fos.close();
        }
        catch (Exception e) {
            showMessageAndWait(fr.getString("ERR_MSG_WRITEERR") + this.getPath(f));
            return false;
        }
        finally {
            if (fos != null) {
                try {
                    fos.close();
                }
                catch (Exception e) {
                }
            }
        }
        return true;
    }

    /**
     * 証明書出力先PATH入力
     *
     * @return ファイル
     */
    private File showDirPathRequestMessage(String name) {
        // "s" cancels, pressing Enter uses the current directory, and a path that is not a
        // directory asks again; for example, "/tmp" with name abc.cer gives /tmp/abc.cer.
        while (true) {
            String ans = ask(fr.getString("SET_OUTPUT_DIR") + ">");
            if ("s".equals(ans)) {
                return null;
            }
            File f = null;
            if (ans != null) {
                File d = new File(ans);
                if (!d.isDirectory()) {
                    System.out.println(fr.getString("ERR_PATH_NOT_DIR"));
                    continue;
                }
                f = new File(ans + "/" + name);
            }
            else {
                f = new File("./" + name);
            }
            if (!f.exists()) {
                return f;
            }
            // 同名ファイル存在時は、上書き確認
            String ans2 = null;
            // Only "y" or "n" ends this prompt: "y" overwrites the existing file, and "n" goes
            // back to asking for a directory.
            do {
                ans2 = ask(fr.getString("MSG_FILE_EXIST_YN") + ">");
            } while (!"y".equals(ans2) && !"n".equals(ans2));
            if ("y".equals(ans2)) {
                return f;
            }
        }
    }

}
