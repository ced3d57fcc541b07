/*
 * Command-line remote maintenance: downloads rmainte.properties from the URL given as the first
 * argument into log/rmainte, reads the target list from it and, if an update is needed, backs up,
 * downloads and then un-backs-up every target. init must run before run, because run reads the URL
 * argument that init registers and parses. Any IOException during the run ends the command with
 * ERR_ELSE.
 */
package vic.jft.client.rmainte;

import java.io.IOException;
import java.util.Enumeration;

import vic.jft.client.command.FccCmdException;
import vic.jft.client.command.FccCommand;
import vic.jft.client.command.FccExitCode;
import vic.jft.client.command.FccParameter;
import vic.jft.client.command.arg.FccArg;
import vic.jft.client.command.arg.FccHelp;
import vic.jft.client.command.arg.FccRMainteURL;
import vic.jft.client.command.arg.FccVerify;
import vic.jft.client.monitor.FcConstants;
import vic.jft.client.sys.ClientSys;

public class JcRemoteMainte extends FccCommand {


	public JcRemoteMainte(String command, String[] argv) {
		super(command, argv, "log/rmainte/");
	}

	/**
	 * 初期化を行います。
	 */
	public void init() {
		setInformation("リモートメンテナンスを行います。");
		FccParameter para = new FccParameter(getArgv());
		FccRMainteURL rmainteurl = new FccRMainteURL(0);
		FccVerify verify = new FccVerify("-v");
		FccHelp help = new FccHelp("-h");
		para.addArg(rmainteurl);
		para.addArg(verify);
		para.addArg(help);
		setParameter(para);

		// With -h the usage is printed, logging is silenced with mask NONE and the command
		// finishes with NORMAL.
		if( para.isChooseOption(help) ){
			printUsage();
			setAutoExit();
			ClientSys.setMask(ClientSys.NONE);
			finished(FccExitCode.NORMAL);
		}
		// -v turns on every level in ALL, which includes DEBUG1, so the progress messages and the
		// monitor listener in run become active.
		if( para.isChooseOption(verify)) {
			ClientSys.setMask(ClientSys.ALL);
		}

		try {
			super.init();
		} catch(IllegalArgumentException e) {
			finished(FccExitCode.ERR_PARA, new FccCmdException("パラメータエラーです。", e));
		}
	}

	/**
	 * 処理を開始します。
	 */
	public void run(){
		FcMonitorActionAdapter madp = null;
		try {
			ClientSys.makeDirectory("log/rmainte/rmainte.properties");
			FccArg rmainteurl = getParameter().getArg( FccRMainteURL.NAME );
			// The URL value is joined to the file name as is, so it must end with a path
			// separator; a value ending in "/" gives ".../rmainte.properties".
			FcRMTarget t = new FcRMTarget(rmainteurl.getValue()+"rmainte.properties", "log/rmainte/rmainte.properties");
			FcDownload d = new FcHttpDownload();
			FcDownloadAdapter dadp = new FcCmdDownloadAdapter();
			d.addDownloadListener( dadp );
			d.setTarget(t);
			ClientSys.println(ClientSys.DEBUG1, "リモートメンテナンスプロパティを取得します. "+t, this);
			d.run();
			FcRMProperties p = new FcRMProperties(rmainteurl.getValue());
			p.load("log/rmainte/rmainte.properties");
			FcRMTargetList l = p.getRMTargetList();
			dadp.setTargetList( l );
			// The monitor listener is attached only when DEBUG1 is enabled, so madp stays null
			// otherwise and the loop skips setTarget on it.
			if (ClientSys.isMaskAvailable(ClientSys.DEBUG1)) {
				madp = new FcMonitorActionAdapter();
				d.addMonitorListener(madp, 1000);
			}
			// The version check is a plain string comparison: current "1.9" against listed "1.10"
			// gives a positive compareTo, so no update; a list with no version always updates.
			if( ! l.isUpdateRequired( FcConstants.getVersionNo() ) ) finished(FccExitCode.NORMAL);

			// Each target is backed up just before it is overwritten, and no backup is removed
			// until every download has finished; an IOException midway jumps to the catch and
			// leaves the backups in place.
			for (Enumeration e = l.elements(); e.hasMoreElements();) {
				t = (FcRMTarget)e.nextElement();
				ClientSys.println(ClientSys.DEBUG1, "バックアップを行っています. "+t.getDestination(), this);
				t.backup();

				if (madp != null) madp.setTarget(t);
				d.setTarget(t);

				ClientSys.println(ClientSys.DEBUG1, "ダウンロード開始します. "+t, this);

				ClientSys.makeDirectory(t.getDestination().getPath());

				d.run();

			}

			// Here t is the last target in the list, or the properties target if the list is
			// empty.
			ClientSys.println(ClientSys.DEBUG1, "後処理を行っています. "+t, this);

			for(Enumeration e = l.elements(); e.hasMoreElements(); ){
				t = (FcRMTarget)e.nextElement();
				t.removeBackup();
			}

			finished(FccExitCode.NORMAL);

		} catch (IOException ex) {
			finished(FccExitCode.ERR_ELSE, new FccCmdException("ダウンロードに失敗しました。", ex) );
		}
	}


	/**
	 * Main
	 * @param argv コマンドライン引数
	 */
	public static void main(String argv[]) {
		try {
			JcRemoteMainte rm = new JcRemoteMainte("JcRemoteMainte", argv);
			rm.setAutoExit();
			rm.init();
			rm.run();
		} catch (Exception e) {
			ClientSys.println(ClientSys.FATAL, "システムエラー"+e, null);
			e.printStackTrace();
			System.exit(FccExitCode.ERR_ELSE);
		}
	}
}
