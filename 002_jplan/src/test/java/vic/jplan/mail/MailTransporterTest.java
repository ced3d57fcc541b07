/*
 * Runs MailTransporter against a GreenMail SMTP server in the same JVM. setUp copies four files
 * from conf/ into a temp dir and points their port at that server. Each test then builds a
 * transporter from the dir and calls openService before using it. The tests check a templated
 * notice mail, the monitor table model's rows, and that a bad recipient raises MailSendException
 * with nothing delivered.
 */
package vic.jplan.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import vic.jplan.mail.monitor.MailConfTableModel;

/**
 * The shipped mail settings (conf/) pointed at an SMTP server of this machine.
 */
public class MailTransporterTest {

    private GreenMail smtp;
    private File dir;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets GreenMail choose a free port, which is read back through getSmtp().getPort()
        // below.
        smtp = new GreenMail(new ServerSetup(0, "localhost", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        dir = Files.createTempDirectory("jmail").toFile();
        for (String name : new String[] { "transport.conf.xml", "account.conf.xml", "signature.conf.xml", "mail.template" }) {
            String text = new String(Files.readAllBytes(new File("conf", name).toPath()), "UTF-8");
            // Only a port written exactly as >25025< between XML tags is replaced; any other value
            // is left as it stands.
            text = text.replace(">25025<", ">" + smtp.getSmtp().getPort() + "<");
            Files.write(new File(dir, name).toPath(), text.getBytes("UTF-8"));
        }
    }

    @After
    public void tearDown() {
        smtp.stop();
    }

    @Test
    public void sendsTemplatedMail() throws Exception {
        MailTransporter mailer = new MailTransporter(dir.getPath());
        mailer.openService();
        // The assertions expect the logcode and logdetail values to appear in the body as "code
        // : E100" and "detail : disk full".
        HashMap map = new HashMap();
        map.put("logcode", "E100");
        map.put("logdetail", "disk full");
        mailer.setTemplateMap("notice", map);
        mailer.excuteService("notice");

        assertTrue(smtp.waitForIncomingEmail(5000, 1));
        MimeMessage m = smtp.getReceivedMessages()[0];
        assertEquals("JFT notice", m.getSubject());
        // The regex removes everything up to '<' and the '>', so "Name <operator@localhost>"
        // becomes the bare address, and a plain address passes unchanged.
        assertEquals("operator@localhost", m.getAllRecipients()[0].toString().replaceAll(".*<|>", ""));
        String body = (String) m.getContent();
        assertTrue(body, body.contains("code   : E100") && body.contains("detail : disk full") && body.contains("JFT mail transfer"));
    }

    /** A monitor row that cannot be built takes no controller, so each row shows its own mail. */
    @Test
    public void monitorRowsKeepTheirControllers() throws Exception {
        MailTransporter mailer = new MailTransporter(dir.getPath());
        mailer.openService();
        MailTransController notice = (MailTransController) mailer.getTransMap().get("notice");
        MailConfTableModel model = new MailConfTableModel();
        // A blank controller is added first; a row count of 1 shows the model dropped it, leaving
        // the notice controller at row 0.
        model.addRecord(new MailTransController());
        model.addRecord(notice);
        assertEquals(1, model.getRowCount());
        assertSame(notice, model.getRecord(0));
    }

    @Test
    public void badAddressIsReported() throws Exception {
        File transport = new File(dir, "transport.conf.xml");
        String text = new String(Files.readAllBytes(transport.toPath()), "UTF-8");
        // The space and the doubled @ make the recipient unusable, and the exception detail must
        // name it.
        Files.write(transport.toPath(), text.replace("operator@localhost", "bad address@@localhost").getBytes("UTF-8"));
        MailTransporter mailer = new MailTransporter(dir.getPath());
        mailer.openService();
        try {
            mailer.excuteService("notice");
            fail();
        } catch (MailSendException e) {
            assertTrue(e.getDetail().toString().contains("bad address@@localhost"));
        }
        // No received messages shows that the failure came before anything was delivered.
        assertEquals(0, smtp.getReceivedMessages().length);
    }
}
