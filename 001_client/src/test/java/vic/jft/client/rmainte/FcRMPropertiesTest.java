/*
 * Tests remote maintenance against an HttpServer on a free loopback port. The server answers only
 * two paths under /site/: a properties file with version 9.0.0 and one target, and that target's
 * contents; any other path gets 404. The first test downloads the properties, checks the version
 * comparison and the target URL, then downloads the target over an old file and restores the old
 * file from its backup. The second test checks that a 404 and a refused connection reach the
 * listener as errors.
 */
package vic.jft.client.rmainte;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import vic.jft.client.monitor.FcConstants;

/**
 * Remote maintenance against a small HTTP site: the properties name the targets, the version decides
 * whether to update, and each target is downloaded over its backup.
 */
public class FcRMPropertiesTest {

	private HttpServer server;
	private File dir;
	private String site;

	@Before
	public void setUp() throws Exception {
		// A new temporary directory for each test holds the downloaded properties file and the
		// target destination.
		dir = Files.createTempDirectory("rmainte").toFile();
		// An absolute path, written into load.destination1 so the target lands inside the
		// temporary directory.
		final File dest = new File(dir, "lib/new.txt");
		// Port 0 lets the system choose a free port; the real port is read back when building
		// site.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/site/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				String path = ex.getRequestURI().getPath();
				String body = path.endsWith("rmainte.properties")
					? "version=9.0.0\nload.target1=lib/new.txt\nload.destination1=" + dest.getPath().replace('\\', '/') + "\n"
					: path.endsWith("lib/new.txt") ? "new contents" : null;
				byte[] b = body == null ? new byte[0] : body.getBytes("UTF-8");
				// A length of -1 means no response body, which is used for the empty 404 reply.
				ex.sendResponseHeaders(body == null ? 404 : 200, b.length == 0 ? -1 : b.length);
				OutputStream out = ex.getResponseBody();
				out.write(b);
				out.close();
			}
		});
		server.start();
		site = "http://127.0.0.1:" + server.getAddress().getPort() + "/site/";
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void downloadsNewerTargetsWithBackup() throws Exception {
		File props = new File(dir, "rmainte.properties");
		Recorder recorder = new Recorder();
		FcHttpDownload download = new FcHttpDownload(recorder, new FcRMTarget(site + "rmainte.properties", props.getPath()));
		// run() is called directly, so the download finishes in this thread before the assertion.
		download.run();
		assertEquals(1, recorder.finished);

		FcRMProperties p = new FcRMProperties(site);
		p.load(props.getPath());
		FcRMTargetList list = p.getRMTargetList();
		// This holds only while the client's own version is older than 9.0.0; the same version
		// needs no update.
		assertTrue(list.isUpdateRequired(FcConstants.getVersionNo()));
		assertFalse(list.isUpdateRequired("9.0.0"));
		assertEquals(1, list.size());

		FcRMTarget target = list.getTarget(0);
		// The relative target lib/new.txt is resolved against the site passed to FcRMProperties.
		assertEquals(site + "lib/new.txt", target.getURL().toString());
		target.getDestination().getParentFile().mkdirs();
		Files.write(target.getDestination().toPath(), "old".getBytes("UTF-8"));
		// The old file is backed up before the download replaces it.
		target.backup();
		// The same download object and the same Recorder are reused, so the finished count goes up
		// to 2.
		download.setTarget(target);
		download.run();
		assertEquals(2, recorder.finished);
		assertArrayEquals("new contents".getBytes("UTF-8"), Files.readAllBytes(target.getDestination().toPath()));
		target.recover();
		assertArrayEquals("old".getBytes("UTF-8"), Files.readAllBytes(target.getDestination().toPath()));
	}

	@Test
	public void unreachableAndMissingSitesAreReported() throws Exception {
		Recorder recorder = new Recorder();
		File props = new File(dir, "rmainte.properties");
		// The server has no /none/ context, so it answers 404.
		new FcHttpDownload(recorder, new FcRMTarget(site.replace("/site/", "/none/") + "rmainte.properties", props.getPath())).run();
		assertTrue(recorder.error instanceof java.io.FileNotFoundException);
		// The socket is closed before use, so nothing listens on that port and the connection is
		// refused.
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		closed.close();
		String unreachable = "http://127.0.0.1:" + closed.getLocalPort() + "/site/";
		new FcHttpDownload(recorder, new FcRMTarget(unreachable + "rmainte.properties", props.getPath())).run();
		assertTrue(recorder.error instanceof java.net.ConnectException);
		// Neither failed download counts as finished.
		assertEquals(0, recorder.finished);
	}

	/**
	 * Counts finished downloads and keeps only the most recent error.
	 */
	static class Recorder extends FcDownloadAdapter {
		int finished;
		Exception error;

		public void downloadFinished(FcRMTarget t) {
			finished++;
		}

		public void downloadError(Exception ex) {
			error = ex;
		}
	}
}
