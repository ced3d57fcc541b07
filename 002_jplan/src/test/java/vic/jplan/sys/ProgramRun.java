package vic.jplan.sys;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs a program of the build in a child JVM (the programs end with System.exit) in a working
 * directory, and types its answers as a user would: each one once the output shows a prompt (new
 * text ending in ':' or ': ', or any new text that rests for 300 ms).
 * Bounded to 60 s.
 */
final class ProgramRun
{
	final String out;
	final int exit;

	private ProgramRun(String out, int exit)
	{
		this.out = out;
		this.exit = exit;
	}

	/** options: JVM options; the main class; its arguments; then "<<" and the answers. */
	static ProgramRun run(File dir, String... command) throws Exception
	{
		List cmd = new ArrayList();
		cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		List answers = new ArrayList();
		boolean input = false;
		for (int i = 0; i < command.length; i++) {
			if ("<<".equals(command[i])) input = true;
			else (input ? answers : cmd).add(command[i]);
		}
		final Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
		final StringBuffer sb = new StringBuffer();
		Thread reader = new Thread() {
			public void run() {
				try {
					Reader r = new InputStreamReader(p.getInputStream());
					for (int c; (c = r.read()) >= 0; ) sb.append((char) c);
				} catch (Exception e) {
				}
			}
		};
		reader.start();
		OutputStream in = p.getOutputStream();
		long end = System.currentTimeMillis() + 60000;
		int answered = 0, seen = 0, last = 0;
		long changed = System.currentTimeMillis();
		while (!p.waitFor(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
			String s = sb.toString();
			if (s.length() != last) {
				last = s.length();
				changed = System.currentTimeMillis();
			}
			boolean resting = System.currentTimeMillis() - changed > 300;
			if (answered < answers.size() && s.length() > seen
				&& (s.endsWith(":") || s.endsWith(": ") || resting)) {
				in.write((answers.get(answered++) + "\n").getBytes());
				in.flush();
				seen = s.length();
			}
		}
		if (p.isAlive()) {
			p.destroyForcibly();
			throw new AssertionError("no end within 60 s: " + Arrays.asList(command) + "\n" + sb);
		}
		reader.join(5000);
		return new ProgramRun(sb.toString(), p.exitValue());
	}
}
