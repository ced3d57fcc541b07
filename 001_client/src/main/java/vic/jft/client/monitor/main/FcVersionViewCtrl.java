package vic.jft.client.monitor.main;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.Border;

import vic.jft.client.monitor.FcConstants;
import vic.jft.client.monitor.FcCtrlBase;
import vic.jft.client.monitor.FcURLEventText;
import vic.jft.client.monitor.FcUserMng;

/**
 * バージョン情報ダイアログ Ctrlクラス
 */
public class FcVersionViewCtrl extends FcCtrlBase {
    /** パッケージアイコン。 */
    protected JLabel    packageIcon;
    /** パッケージ名/バージョンラベル。 */
    protected JLabel    packageInfo;
    /** コピーライト－ラベル。 */
    protected JLabel    copyRight;
    /** 権利所有－ラベル。 */
    protected JLabel    reserved;
    /** 会社サイトリンク。 */
    protected FcURLEventText    victokaiUrl;
    /** JFT/Lite紹介用リンク。  */
    protected FcURLEventText    jftUrl;
    /** メールラベル。 */
    protected JLabel    email;
    /** ライセンス所有者名。 */
    protected JLabel    userName;
    /** ライセンス所有者情報。 */
    protected JLabel    userInfo;
    /** ライセンスキー タイトル。 */
    protected JLabel    licenseTtl;
    /** ライセンスキー。 */
    protected JLabel    licenseInfo;

    /** 線 */
    private Border	border;

    /**
     * コンストラクタ
     */
    public FcVersionViewCtrl() {

        setId(new Integer(VERSION));
        // Each label starts as a single space rather than empty text so it already has a non-zero
        // preferred height when the panel lays it out, before init sets the real text.
        packageInfo = new JLabel(" ", JLabel.CENTER);
        copyRight = new JLabel(" ", JLabel.CENTER);
        reserved = new JLabel(" ", JLabel.CENTER);
        victokaiUrl = new FcURLEventText("");
        jftUrl = new FcURLEventText("");
        email = new JLabel(" ", JLabel.CENTER);
        userName = new JLabel(" ");
        userInfo = new JLabel(" ");
        packageIcon = new JLabel(" ");
        licenseTtl  = new JLabel(" ");
        licenseInfo = new JLabel(" ");
    }

    /**
     * 外枠なしラベル作成メソッド
     * @return JLabel 外枠なしラベル
     */
    private JLabel createBorderedLabel() {
        JLabel label = new JLabel();
        label.setBorder(border);
        return label;
    }

    /**
     * 初期化。
     */
    @Override
    public void init(Object command){

        packageIcon.setIcon(new ImageIcon("images/package.gif"));
        packageInfo.setText( "JFT/Lite    "+ FcConstants.getVersionInfo() );
        copyRight.setText( FcConstants.getCopyrightVic() );
        reserved.setText( "All rights reserved." );
        victokaiUrl.setURL( "http://www.vendor.example/" );
        jftUrl.setURL( "http://product.vendor.example/jft/" );
        email.setText( "support@vendor.example" );
        // User name and user info are set only here, so later setInfo calls leave them as they
        // were at init.
        userName.setText( convToEmp(FcUserMng.getUserInfo().getUserName()) );
        userInfo.setText( convToEmp(FcUserMng.getUserInfo().getUserInfo()) );
        setLicenseInfo();
    }

    /**
     * 情報セット。
     */
    @Override
    public void setInfo(Object infoModel) {
        // Re-reads the purchase state and the remaining trial days so a redisplayed dialog shows
        // the current license status.
        setLicenseInfo();
    }

    /**
     * 情報の取得処理です。
     */
    @Override
    public Object getInfo() {
        return null;
    }

    /**
     * 初期化。
     */
    @Override
    public void reset() { }

    /**
     * ライセンス情報の表示セット。
     */
    private void setLicenseInfo() {
        // 購入者の場合
        if (FcUserMng.isPurchase()) {
            licenseTtl.setText("ライセンスキー  ：  ");
            licenseInfo.setText(formatLicenseKey(FcUserMng.getLicense()));
        // トライアルの場合
        } else {
            licenseTtl.setText("トライアル期間  ：  ");
            // The day count is shown as returned, e.g. 12 gives 残り12日, with no check for zero or
            // negative values.
            licenseInfo.setText("残り"
                                + Integer.toString(FcUserMng.getRestDay())
                                + "日");
        }
    }

    /**
     * ライセンスキーをフォーマットする。
     */
    private String formatLicenseKey(String licenseKey) {
        // A 16-character key is split into four groups of four, so ABCD1234EFGH5678 becomes
        // JFTL-ABCD-1234-EFGH-5678; characters past the sixteenth are dropped.
        String formatKey = "";
        try {
            for(int idx=0; idx<4; idx++) {
                formatKey += "-"
                        + licenseKey.substring(idx*4, (idx+1)*4);
            }
            return "JFTL"+formatKey;
        } catch (Exception e) {
            // A key shorter than 16 characters makes substring throw, and a null key throws as
            // well; either way the unsplit key follows JFTL-, e.g. ABC123 gives JFTL-ABC123 and
            // null gives JFTL-null.
            return "JFTL-"+licenseKey;
        }
    }
}
