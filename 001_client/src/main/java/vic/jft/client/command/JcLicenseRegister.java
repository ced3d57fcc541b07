/*
 * Registers a license key as a standalone command. createParameter reads one license key at index
 * 0 plus -h; start stores the key in an FcrPurchaseInfo and saves it through
 * FcrPurchaseRepository; finished prints the outcome. Unlike the job commands, this class keeps
 * its own autoExit flag, so setAutoExit here decides whether finished ends the process with the
 * result's exit code.
 */
package vic.jft.client.command;

import java.io.IOException;

import vic.jft.client.command.arg.FccHelp;
import vic.jft.client.command.arg.FccLicenseKey;
import vic.jft.client.repository.FcrPurchaseRepository;
import vic.jft.client.repository.info.FcrPurchaseInfo;
import vic.jft.client.sys.ClientSys;

public class JcLicenseRegister extends FccCommand {

  private String command;
	// コマンドの終了方法
	private boolean autoExit = false;
  // 終了結果
	private FccResult result;

  public JcLicenseRegister(String command, String[] argv) {
    super(command, argv);
  }

  public JcLicenseRegister(String command, String[] argv, String logdir) {
    super(command, argv, logdir);
  }

  public void createParameter() {
    setInformation("ライセンスキーの登録を行います。");

    FccParameter para = new FccParameter(getArgv());
    // ライセンスキー
    FccLicenseKey lkey = new FccLicenseKey(0);
    // ヘルプ
    FccHelp help = new FccHelp("-h");
    // パラメータセットの元追加（順序は問わない）
    para.addArg(lkey);
    para.addArg(help);

    setParameter(para);
    // Help exits the process directly with 0 instead of going through finished, so no registration
    // message is printed.
    if (para.isChooseOption(help)) {
      printUsage();
      setAutoExit();
      ClientSys.setMask(ClientSys.NONE);
      System.exit(0);
    }
  }

	/**
	 *  (非 Javadoc)
	 * @see vic.jft.client.command.FccCommand#init()
	 */
	public void init() {
		try {
			super.init();
		}
		catch(IllegalArgumentException e) {
			// Argument errors thrown by super.init become exit code -1, with the exception's
			// message as the detail.
			finished(-1, new FccCmdException(e.getMessage()));
		}
	}

  public void start() {
    // Holding FcrPurchaseRepository.Lock keeps this set-and-save from interleaving with other code
    // that locks the same object.
    synchronized (FcrPurchaseRepository.Lock) {
      FcrPurchaseInfo info = new FcrPurchaseInfo();
      // The cast holds because createParameter registered an FccLicenseKey under this NAME.
      String license =((FccLicenseKey)getParameter().getArg(FccLicenseKey.NAME)).getLicenseKey();
      info.setLicense(license);
      FcrPurchaseRepository repository = new FcrPurchaseRepository(
          "repository/purInfo.ser");
      repository.set(info);
      try {
        // リポジトリ保存
        repository.save();
      }
      catch (IOException e) {
        // A failed save reports -9 and returns, so finished(0) is not also called.
        finished(-9, new FccCmdException("ライセンスキー情報保存エラーです。", e));
        return;
      }
      finished(0);
    }
  }

	/*
	 *  (非 Javadoc)
	 * @see vic.jft.client.command.FccCommand#finished(int)
	 */
	public void finished(int exitcode) {
		// A null exception selects the success message in finished(int, FccCmdException).
		finished(exitcode, null);
	}

	/**
	 * @see vic.jft.client.command.FccCommand#setAutoExit();
	 */
	protected void setAutoExit() {
		autoExit = true;
	}

	/**
	 * コマンドプロセス完了時に呼ばれるメソッド
	 *
	 */
	public void finished(int exitcode, FccCmdException e) {
		// The message depends only on e: null prints the registration notice, and any exception
		// prints the result detail whatever the exit code.
		this.result = new FccResult(command, exitcode, e);
		if (e == null) {
			System.out.println("");
			System.out.println("ライセンス登録されました。");
			System.out.println("");
		} else if (result.getExitCode() == -1) {
			System.out.println("");
		    System.out.println(result.getResultDetail());
		    System.out.println("");
		} else {
			System.out.println("");
		    System.out.println(result.getResultDetail());
		    System.out.println("");
		}

		// The process ends only when autoExit is set, with the stored exit code, for example -9
		// after a save failure.
		if (autoExit) System.exit(result.getExitCode());
	}

	/**
	 * コマンド起動メソッド
	 */
	public static void main(String[] argv) {
		// No log directory is passed here, unlike the job commands; any exception that escapes
		// exits with -9.
		try {
			// ジョブフローコントロールインスタンス
			JcLicenseRegister cmd = new JcLicenseRegister("JcLicenseRegister", argv);
			// 必ずシステムを抜けよう
			cmd.setAutoExit();
			// 初期化
			cmd.init();
			// メインスタート！！
			cmd.start();

		}
		catch(Exception e)
		{
			ClientSys.println(ClientSys.FATAL, "システムエラー" + e, null);
			e.printStackTrace();
			System.exit(-9);
		}
	}
}
