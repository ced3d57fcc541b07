/*
 * Writes transfer progress to a stamp file. Each write opens the file fresh, which truncates it,
 * and writes one ISO-8859-1 line with the state, the cumulative record count and a millisecond
 * timestamp. createFile resets the count and stamp adds to it.
 */
package vic.jplan.net;

import java.io.FileOutputStream;
import java.io.IOException;

import vic.jplan.util.DateTimeObject;

/**
 * ファイル転送の進み具合を指定のファイルへ書き出す。
 * ファイルには「状態 レコード数 時刻」の1行だけが、記録のたびに書き直される。
 */
public class FileInfoContainerStamper {
	private String fileName = null;
	private int records = 0;

	public FileInfoContainerStamper(String fileName) throws FileTransferException {
		if (fileName == null)
			throw new FileTransferException("No stamp file.");
		this.fileName = fileName;
	}

	/** 転送位置が決まった時点で、レコード数0の記録を作る。 */
	public void createFile(FileInfoContainer fic) throws FileTransferException {
		records = 0;
		write("CREATED");
	}

	public void stampStart(FileInfoContainer fic) throws FileTransferException {
		write("STARTED");
	}

	public void stamp(int recordCount) throws FileTransferException {
		// Counts accumulate: createFile, then stamp(10), then stamp(5) writes "RUNNING 15"
		// followed by the time.
		records += recordCount;
		write("RUNNING");
	}

	public void stampEnd() throws FileTransferException {
		write("ENDED");
	}

	/** 中断を記録する。書けなくても例外にはしない。 */
	public void interrupt() {
		try {
			// Failures are swallowed so an interrupt can still proceed when the stamp file cannot
			// be written.
			write("INTERRUPTED");
		} catch (FileTransferException e) {
		}
	}

	private void write(String state) throws FileTransferException {
		String line = state + " " + records + " "
			+ DateTimeObject.getCurrentString("yyyyMMddHHmmssSSS") + "\n";
		try {
			FileOutputStream out = new FileOutputStream(fileName);
			try {
				out.write(line.getBytes("ISO-8859-1"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new FileTransferException(e, "stamp write error:" + fileName);
		}
	}
}
