/*
 * Serves the remote certificate operations against the store files on this machine. Each operation
 * first asks StoreManager for the store, which gives null when it is absent. existingStore and
 * newStorePath turn that answer into StoreNotExistException or StoreExistException. Changes are
 * made on a KeyStore built from those bytes and are written back by save, which then calls
 * removeKeyStore on StoreManager for that store. Failures go through error, which logs them with
 * CertificateConfig and returns a StoreException for the caller to throw.
 */
package vic.jplan.security.cert;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The certificate service on the machine that holds the stores (RmiServiceRegistry binds it).
 * Stores are the files that StorePath names under the store root, read through StoreManager and
 * written back with the JDK's KeyStore; keys and requests are made by keytool with the commands
 * of CertificateCommand. A store given no password uses the JDK store password or the common
 * password of its mode and kind (CertificateConfig).
 */
public class RmiServiceImpl extends UnicastRemoteObject implements RmiService {

    private static final String FS = File.separator;

    /** The alias keytool gives a key made without one. */
    private static final String KEY_ALIAS = "mykey";

    /**
     * Shared by all operations; a null from getKeyStoreInfo is how every method tells a missing
     * store from an existing one.
     */
    private StoreManager manager = new StoreManager();

    public RmiServiceImpl() throws RemoteException {
        super();
    }

    public String[] getStoreNameList(StoreInfo si) throws RemoteException {
        Vector names = new Vector();
        // JDK and common stores have a single fixed name for si, so the list holds that name only
        // when the store exists.
        if (si.isJDKStore() || si.isCommonStore()) {
            if (manager.getKeyStoreInfo(si) != null) {
                names.add(si.getStoreName());
            }
        } else {
            File pfx = new File(StorePath.getPathPfx(si));
            // Other stores are found by scanning the prefix's folder with StoreNameFilter on the
            // prefix's file name and the use kind; a missing folder makes listFiles return null
            // and the list empty.
            File[] fs = pfx.getParentFile().listFiles(new StoreNameFilter(pfx.getName(), si.getUseKbn()));
            for (int i = 0; fs != null && i < fs.length; i++) {
                // The extension is stripped so these names have the same form as the fixed name
                // above.
                names.add(StorePath.getRemoveExtension(fs[i].getName()));
            }
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    public String[] getCertificateList(StoreInfo si) throws RemoteException {
        KeyStoreInfo ksi = manager.getKeyStoreInfo(si);
        if (ksi == null) {
            // Null rather than an exception, so the client can tell an absent store apart;
            // CertificateServiceProvider passes the null on.
            return null;
        }
        KeyStore ks = load(ksi, password(si));
        try {
            Vector lines = new Vector();
            for (Enumeration e = ks.aliases(); e.hasMoreElements();) {
                String alias = (String) e.nextElement();
                Certificate c = ks.getCertificate(alias);
                // Only X.509 certificates give a line; entries without a certificate or of another
                // type are left out of the list.
                if (c instanceof X509Certificate) {
                    lines.add(CertificateInfo.getInfoString(alias, ksi.getPath(), (X509Certificate) c));
                }
            }
            return (String[]) lines.toArray(new String[lines.size()]);
        } catch (Exception e) {
            throw error("[getCertificateList] It couldn't read the store. Path is " + ksi.getPath(), e);
        }
    }

    public String createCertificate(StoreInfo si, String dname) throws RemoteException {
        String pass = password(si);
        // newStorePath throws StoreExistException before keytool runs, so an existing store is
        // never overwritten.
        String path = newStorePath(si);
        keytool(CertificateCommand.getGenKeyCommand(path, pass, StorePath.getStoreType(new File(path).getName()), dname));
        // The password the store was made with is returned, so a caller that gave none learns the
        // default one.
        return pass;
    }

    public String createKeyStore(StoreInfo si, byte[] keyData, byte[] certData) throws RemoteException {
        String pass = password(si);
        String path = newStorePath(si);
        // The certificate data is parsed first; chain[0] must be the key's own certificate,
        // because its key algorithm picks the KeyFactory below.
        Certificate[] chain = certificates(certData);
        KeyStore ks = emptyStore(path);
        try {
            // ISO-8859-1 maps every byte to one char, so the PEM test works on binary DER bytes
            // too, and DER bytes are used unchanged.
            String text = new String(keyData, "ISO-8859-1");
            if (text.startsWith("-----BEGIN")) {
                // PEM: the base64 lines between the BEGIN and END lines
                text = text.substring(text.indexOf('\n') + 1, text.indexOf("-----END"));
                // The text starts after the first line break, so the BEGIN line must end with one;
                // the MIME decoder skips the line breaks inside the block.
                keyData = Base64.getMimeDecoder().decode(text);
            }
            // The key must be PKCS#8; for example, an RSA certificate means an RSA KeyFactory, and
            // a key that cannot be parsed ends in the "does not fit" error.
            PrivateKey key = KeyFactory.getInstance(chain[0].getPublicKey().getAlgorithm())
                    .generatePrivate(new PKCS8EncodedKeySpec(keyData));
            // The key entry is protected with the store password, which importCertificate2KeyStore
            // relies on when it reads the key back.
            ks.setKeyEntry(KEY_ALIAS, key, pass.toCharArray(), chain);
        } catch (Exception e) {
            throw error("[createKeyStore] The key does not fit the certificate.", e);
        }
        save(ks, path, si);
        return pass;
    }

    public byte[] outputCertificate(StoreInfo si, String oType) throws RemoteException {
        KeyStoreInfo ksi = existingStore(si);
        KeyStore ks = load(ksi, password(si));
        try {
            String alias = null;
            // The first key entry in alias order is used, and the loop stops once one is found.
            for (Enumeration e = ks.aliases(); alias == null && e.hasMoreElements();) {
                String a = (String) e.nextElement();
                if (ks.isKeyEntry(a)) {
                    alias = a;
                }
            }
            if (alias == null) {
                throw error("[outputCertificate] The store has no key. Path is " + ksi.getPath(), null);
            }
            // Any type other than "C" returns the certificate's DER encoding, so "E" and unknown
            // types both give the certificate.
            if (!"C".equals(oType)) {
                return ks.getCertificate(alias).getEncoded();
            }
            // keytool writes the request to a file and works on the store file at ksi.getPath, not
            // on the loaded bytes; the temp file is deleted even when keytool fails.
            File f = File.createTempFile("certreq", ".csr");
            try {
                keytool(CertificateCommand.getCertReqCommand(ksi.getPath(), password(si), ksi.getType(), alias, f.getPath()));
                return read(new FileInputStream(f));
            } finally {
                f.delete();
            }
        } catch (RemoteException e) {
            // A RemoteException raised above is passed on unchanged; only other failures become
            // the StoreException below.
            throw e;
        } catch (Exception e) {
            throw error("[outputCertificate] It couldn't output the data. Path is " + ksi.getPath(), e);
        }
    }

    public void importCertificate2TrustStore(StoreInfo si, byte[] certData) throws RemoteException {
        KeyStoreInfo ksi = manager.getKeyStoreInfo(si);
        // A missing trust store is created: a new path with its folder made and an empty store; an
        // existing one is loaded with its password.
        String path = ksi == null ? newStorePath(si) : ksi.getPath();
        KeyStore ks = ksi == null ? emptyStore(path) : load(ksi, password(si));
        Certificate[] certs = certificates(certData);
        for (int i = 0; i < certs.length; i++) {
            // Every certificate in the data is added; one already in the store is skipped by
            // addTrusted.
            addTrusted(ks, certs[i]);
        }
        save(ks, path, si);
    }

    /**
     * A certificate whose key is that of a key entry replaces the entry's chain (a CA reply);
     * any other is added as a trusted certificate.
     */
    public void importCertificate2KeyStore(StoreInfo si, byte[] certData) throws RemoteException {
        KeyStoreInfo ksi = existingStore(si);
        String pass = password(si);
        KeyStore ks = load(ksi, pass);
        Certificate[] chain = certificates(certData);
        try {
            String alias = null;
            for (Enumeration e = ks.aliases(); alias == null && e.hasMoreElements();) {
                String a = (String) e.nextElement();
                // A key entry matches when its certificate's public key equals that of chain[0];
                // the first match wins.
                if (ks.isKeyEntry(a) && ks.getCertificate(a).getPublicKey().equals(chain[0].getPublicKey())) {
                    alias = a;
                }
            }
            if (alias == null) {
                // With no matching key, only the first certificate is added as trusted and the
                // rest of the data is not used.
                addTrusted(ks, chain[0]);
            } else {
                // The key is read and stored again with the store password, and the new chain
                // replaces the entry's old one.
                ks.setKeyEntry(alias, ks.getKey(alias, pass.toCharArray()), pass.toCharArray(), chain);
            }
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw error("[importCertificate2KeyStore] It couldn't import the certificate.", e);
        }
        save(ks, ksi.getPath(), si);
    }

    public void deleteCertificate(StoreInfo si, String alias) throws RemoteException {
        KeyStoreInfo ksi = existingStore(si);
        KeyStore ks = load(ksi, password(si));
        try {
            if (alias == null || !ks.containsAlias(alias)) {
                // An alias that is null or not in the store gives an error instead of saving an
                // unchanged store.
                throw error("[deleteCertificate] The alias is not found. Alias is " + alias, null);
            }
            ks.deleteEntry(alias);
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw error("[deleteCertificate] It couldn't delete the entry. Alias is " + alias, e);
        }
        save(ks, ksi.getPath(), si);
    }

    public KeyStoreInfo getStore(StoreInfo si) throws RemoteException {
        // Only the raw bytes go back; the client builds the KeyStore from them with the password
        // itself.
        return existingStore(si);
    }

    public boolean isExistStore(StoreInfo si) throws RemoteException {
        return manager.getKeyStoreInfo(si) != null;
    }

    /**
     * Loads the bytes of a store; a wrong password gives StorePasswordIncorrectException.
     */
    static KeyStore load(KeyStoreInfo ksi, String pass) throws RemoteException {
        try {
            KeyStore ks = KeyStore.getInstance(ksi.getType(), ksi.getProvider());
            ks.load(new ByteArrayInputStream(ksi.getData()), pass == null ? null : pass.toCharArray());
            return ks;
        } catch (IOException e) {
            // A wrong password is recognised only by INVALID_PWD in the message text;
            // String.valueOf turns a null message into "null" so the test cannot fail.
            if (String.valueOf(e.getMessage()).indexOf(StorePasswordIncorrectException.INVALID_PWD) >= 0) {
                throw new StorePasswordIncorrectException(StorePasswordIncorrectException.INVALID_PWD, e);
            }
            throw error("[load] It couldn't load the store. Path is " + ksi.getPath(), e);
        } catch (Exception e) {
            throw error("[load] It couldn't load the store. Path is " + ksi.getPath(), e);
        }
    }

    /**
     * The password is chosen in this order: the one si carries, then the JDK store password for
     * JDK stores, then the common password keyed by the mode string followed by the kind string.
     */
    private static String password(StoreInfo si) {
        if (si.getPassword() != null) {
            return si.getPassword();
        }
        if (si.isJDKStore()) {
            return CertificateConfig.getJdkStorePassword();
        }
        return CertificateConfig.getCommonStorePassword(si.getStoreMode() + si.getStoreKbn());
    }

    private KeyStoreInfo existingStore(StoreInfo si) throws RemoteException {
        KeyStoreInfo ksi = manager.getKeyStoreInfo(si);
        if (ksi == null) {
            throw new StoreNotExistException("The store does not exist. " + si.getKeyString());
        }
        return ksi;
    }

    /**
     * The file a new store gets: the store path with the default extension, its folder made.
     */
    private String newStorePath(StoreInfo si) throws RemoteException {
        if (manager.getKeyStoreInfo(si) != null) {
            throw new StoreExistException("The store exists. " + si.getKeyString());
        }
        String path = StorePath.getPath(si) + CertificateConfig.getDefaultStoreExtention();
        StorePath.checkDirectory(path);
        return path;
    }

    private KeyStore emptyStore(String path) throws StoreException {
        // The type comes from the file name's extension; load(null, null) makes an empty store,
        // and a KeyStore must be loaded before entries can be set.
        KeyStore ks = manager.getKeyStoreInstance(StorePath.getStoreType(new File(path).getName()));
        try {
            ks.load(null, null);
        } catch (Exception e) {
            throw error("[emptyStore] It couldn't make the store. Path is " + path, e);
        }
        return ks;
    }

    private void save(KeyStore ks, String path, StoreInfo si) throws StoreException {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            // It is written with the same password that password(si) gives on the next load.
            ks.store(fos, password(si).toCharArray());
        } catch (Exception e) {
            throw error("[save] It couldn't write the store. Path is " + path, e);
        } finally {
            if (null != fos) try { fos.close(); } catch (Exception e) {}
        }
        // Only after the file is written does StoreManager drop its entry for si, so later lookups
        // do not return the old bytes.
        manager.removeKeyStore(si);
    }

    private static Certificate[] certificates(byte[] data) throws StoreException {
        try {
            // Accepts one or more certificates, DER or PEM; an empty result is thrown as
            // IOException so it ends in the same "not a certificate" error.
            Certificate[] certs = CertificateFactory.getInstance("X.509")
                    .generateCertificates(new ByteArrayInputStream(data)).toArray(new Certificate[0]);
            if (certs.length == 0) {
                throw new IOException("no certificate");
            }
            return certs;
        } catch (Exception e) {
            throw error("[certificates] The data is not a certificate.", e);
        }
    }

    /**
     * Adds a certificate not yet in the store, under its serial number in hexadecimal.
     */
    private static void addTrusted(KeyStore ks, Certificate c) throws StoreException {
        try {
            // A certificate already in the store under any alias is not added twice.
            if (ks.getCertificateAlias(c) != null) {
                return;
            }
            // For example, serial 255 gives alias "ff"; when "ff" is taken it becomes "ff_", then
            // "ff__".
            String alias = ((X509Certificate) c).getSerialNumber().toString(16);
            while (ks.containsAlias(alias)) {
                alias += "_";
            }
            ks.setCertificateEntry(alias, c);
        } catch (Exception e) {
            throw error("[addTrusted] It couldn't add the certificate.", e);
        }
    }

    /**
     * Runs keytool of this JDK; its output is the message when it fails.
     */
    private static void keytool(String[] cmd) throws StoreException {
        // cmd[0] is the tool name from CertificateCommand; the caller's array is changed so it
        // points to keytool under java.home/bin.
        cmd[0] = System.getProperty("java.home") + FS + "bin" + FS + cmd[0];
        String out;
        int rc;
        try {
            // Error output is merged in, so one read drains everything; the read finishes before
            // waitFor, so a full pipe cannot stall the child.
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            out = new String(read(p.getInputStream())).trim();
            rc = p.waitFor();
        } catch (Exception e) {
            throw error("[keytool] It couldn't run keytool.", e);
        }
        // A nonzero exit code becomes a StoreException whose message is keytool's trimmed output.
        if (rc != 0) {
            throw error("[keytool] " + out, null);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        try {
            // Stops at end of stream, where read returns -1; the stream is closed even when
            // reading fails.
            for (int n; (n = in.read(b)) > 0;) {
                out.write(b, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    /**
     * Logs and then returns rather than throws, so callers write throw error(...); e may be null.
     */
    private static StoreException error(String msg, Exception e) {
        CertificateConfig.error(msg, e);
        return new StoreException(msg, e);
    }
}
