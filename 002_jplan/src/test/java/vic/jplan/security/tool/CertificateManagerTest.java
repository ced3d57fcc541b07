/*
 * Starts one certificate service for the whole class, bound in an RMI registry on a free port,
 * with its key stores kept in a temporary directory. The service is then exercised three ways:
 * through CSV batch files processed by CertificateManagerCSV, through direct calls for the error
 * cases, and through the interactive CertificateManager run as a child JVM with piped answers. The
 * static dir, url and service are shared by all tests, so stores made by one test remain for the
 * next. In the CSV runs the two execute arguments "S" and "K" prefix the names, so row values
 * "T","t1" give the store and files SK_T_t1.
 */
package vic.jplan.security.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import vic.jplan.security.cert.CertificateConfig;
import vic.jplan.security.cert.CertificateInfo;
import vic.jplan.security.cert.CertificateService;
import vic.jplan.security.cert.CertificateServiceProvider;
import vic.jplan.security.cert.RmiServiceRegistry;
import vic.jplan.security.cert.StoreExistException;
import vic.jplan.security.cert.StoreInfo;
import vic.jplan.security.cert.StoreNotExistException;
import vic.jplan.security.cert.StorePasswordIncorrectException;

/**
 * The certificate service bound in an RMI registry of this machine, driven through the
 * provider by the CSV mode of CertificateManager.
 */
public class CertificateManagerTest {

    /**
     * Temporary directory holding the properties file, every key store, and all CSV input and
     * output files.
     */
    private static File dir;
    private static String url;
    private static CertificateService service;

    @BeforeClass
    public static void startService() throws Exception {
        dir = Files.createTempDirectory("cert").toFile();
        File conf = new File(dir, "cert.properties");
        // Puts store files under dir, with the jks extension mapped to the JKS store type.
        write(conf, "store.root=" + dir.getPath() + "\nstore.ext=jks\nstore.name.ext.jks=JKS\n");
        // The socket is opened and closed at once, only to learn the number of a free port for the
        // registry.
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        url = "rmi://localhost:" + port + "/CrtWebService";
        RmiServiceRegistry.main(new String[] { conf.getPath(), url });
        // This stub is used for the direct calls and is also handed to the CSV tool.
        service = new CertificateServiceProvider().connect(url, 30);
    }

    @Test
    public void csvCreateListOutputDelete() throws Exception {
        CertificateManagerCSV csv = new CertificateManagerCSV(service, dir.getPath());
        // The first line is a header. The data row carries store type, id, password, common name
        // Bob, country JP, and finally dir as the directory where SK_T_t1.cer must appear.
        write(new File(dir, "CREATE_CERT_SK.csv"), "h\n\"T\",\"t1\",\"secret1\",\"Bob\",\"\",\"\",\"\",\"\",\"JP\",\"E\",\"" + dir + "\"\n");
        csv.execute(CertificateManagerCSV.CREATE, "S", "K");
        assertTrue(new File(dir, "SK_T_t1.cer").length() > 0);

        csv.execute(CertificateManagerCSV.S_LIST, "S", "K");
        File list = new File(dir, "STORE_LIST_SK.csv");
        assertEquals("\"T\",\"t1\"", new String(Files.readAllBytes(list.toPath())).split("\\R")[1]);
        // The list is rewritten with the password column, so the C_LIST run can open the store.
        write(list, "h\n\"T\",\"t1\",\"secret1\"\n");
        csv.execute(CertificateManagerCSV.C_LIST, "S", "K");
        String certs = new String(Files.readAllBytes(new File(dir, "CERT_LIST_SK.csv").toPath()));
        // The entry is listed under alias mykey, with a subject built from the CN and C values of
        // the CREATE row.
        assertTrue(certs, certs.contains("\"T\",\"t1\",\"mykey\",\"CN=Bob, C=JP\""));

        write(new File(dir, "OUTPUT_LIST_SK.csv"), "h\n\"T\",\"t1\",\"secret1\",\"C\",\"" + dir + "\"\n");
        csv.execute(CertificateManagerCSV.OUTPUT, "S", "K");
        // The OUTPUT row with "C" writes a certificate signing request next to the .cer file.
        assertTrue(new String(Files.readAllBytes(new File(dir, "SK_T_t1.csr").toPath())).contains("CERTIFICATE REQUEST"));

        // the certificate goes into the common trust store, which the import creates
        StoreInfo trust = new StoreInfo("ST_C");
        // The bytes are those of the .cer file exported by the CREATE run.
        service.importCertificate2TrustStore(trust, Files.readAllBytes(new File(dir, "SK_T_t1.cer").toPath()));
        Vector trusted = service.getCertificateList(trust);
        assertEquals("CN=Bob, C=JP", ((CertificateInfo) trusted.get(0)).getSubject());

        write(new File(dir, "DELETE_LIST_SK.csv"), "h\n\"T\",\"t1\",\"mykey\",\"secret1\"\n");
        csv.execute(CertificateManagerCSV.DELETE, "S", "K");
        StoreInfo key = new StoreInfo("SK_T_t1");
        key.setPassword("secret1");
        // A missing store gives null rather than a list (see storeErrors), so a size of 0 shows
        // that the store remains and only its certificate was deleted.
        assertEquals(0, service.getCertificateList(key).size());
    }

    @Test
    public void storeErrors() throws Exception {
        StoreInfo si = new StoreInfo("CK_G_g1");
        si.setPassword("rightpw");
        // On a store that does not exist, getCertificateList returns null, while deleteCertificate
        // below throws StoreNotExistException.
        assertEquals(null, service.getCertificateList(si));
        try {
            service.deleteCertificate(si, "mykey");
            fail();
        } catch (StoreNotExistException e) {
        }
        service.createCertificate(si, "CN=Carol");
        try {
            service.createCertificate(si, "CN=Carol");
            fail();
        } catch (StoreExistException e) {
        }
        // The store now exists, so a different password must fail with
        // StorePasswordIncorrectException rather than a not-found error.
        si.setPassword("wrongpw");
        try {
            service.getCertificateList(si);
            fail();
        } catch (StorePasswordIncorrectException e) {
        }
        // a store with no password of its own takes the common one
        StoreInfo common = new StoreInfo("CK_C");
        // createCertificate returns the password it used; with none set on CK_C, this equals the
        // common password for prefix CK.
        assertEquals(CertificateConfig.getCommonStorePassword("CK"), service.createCertificate(common, "CN=Dave"));
        assertEquals(1, service.getCertificateList(common).size());
    }

    @Test
    public void menuTakesAnswersPipedAtOnce() throws Exception {
        // Runs CertificateManager with the same Java binary and class path, working in dir, with
        // its error output merged into standard output.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("java.class.path"), CertificateManager.class.getName(), "-url", url)
                .directory(dir).redirectErrorStream(true).start();
        OutputStream in = p.getOutputStream();
        // client key store, terminal use, its name, then quit
        in.write("1\n3\nterm9\nq\n".getBytes());
        in.close();
        // a menu that no longer reads its answers prints its prompts until the pipe is full
        boolean ended = p.waitFor(30, TimeUnit.SECONDS);
        if (!ended) {
            p.destroyForcibly();
        }
        assertTrue(ended);
        InputStream out = p.getInputStream();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        for (int c; (c = out.read()) >= 0;) {
            text.write(c);
        }
        // Requires a zero exit code and the entered terminal name echoed as Terminal(term9).
        assertTrue(text.toString(), p.exitValue() == 0 && text.toString().contains("Terminal(term9)"));
    }

    /**
     * Overwrites f with text in the platform default charset.
     */
    private static void write(File f, String text) throws Exception {
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
    }
}
