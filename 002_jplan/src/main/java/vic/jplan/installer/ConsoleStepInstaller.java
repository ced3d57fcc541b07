package vic.jplan.installer;

/**
 * パネルが実現されていないインストーラインターフェース<br>
 *
 * <b>使い方 :</b><br>
 * コンソール用のインストールフェースです<br>
 * 実装する場合 vic.jplan.installer.StepInstallerBase 抽象クラスを継承し<br>
 * protected Step[] steps; と<br>
 * protected int nowStepNo; をセットし初期化して下さい<br>
 * steps には、ConsoleStep を実装するインスタンスをセットして下さい<br>
 * 画面表示は コンソールです<br>
 *
 * StepInstaller を拡張した以下のインタフェースを<br>
 * 実装して下さい<br>
 *
 */
public interface ConsoleStepInstaller extends StepInstaller{

    /**
    * Stepのインフォメーションを返します<br>
    *
    * @return String コンソール上での表示の際使用されます<br>
    */
    public String getStepString();

    /**
    * コンソールからの入力を受け付けます<br>
    *
    * @param command 入力されたコマンド<br>
    */
    public void action(String command);
}
