/*
 * Registers a licence number. The message carries the number and the resulting licence
 * information, and it describes itself for the operation log. It has only a no-argument
 * constructor, which fixes the command to `CM_PURCHASE`. The log detail is the licence number with
 * a label in front.
 */
package vic.jft.client.message;

import vic.jft.client.message.info.FcmOpeLogModel;
import vic.jft.client.repository.info.FcrPurchaseInfo;

/**
 * ライセンス登録メッセージ
 * 
 */
public class FcmPurchaseMsg extends FcmBaseMsg implements FcmOpeLogModel {
    static final long serialVersionUID = -3343192337047186718L;
    
    public static final String CM_PURCHASE = "ライセンス登録";

    /**
     * ライセンス番号
     */
    public String license;

    /**
     * ライセンス情報
     */
    public FcrPurchaseInfo info;

    /**
     * ライセンス登録メッセージを構築します。
     */
    public FcmPurchaseMsg() {
        // Calls `setCommand` directly because, unlike the other messages, there is no String
        // constructor to delegate to.
        setCommand(CM_PURCHASE);
    }

    /**
     * ライセンス番号を設定します。
     * 
     * @param info ライセンス番号
     */
    public void setLicense(String info) {
        // The parameter called `info` is the licence number, not the `info` field.
        license = info;
    }

    /**
     * ライセンス番号を取得します。
     * 
     * @return ライセンス番号
     */
    public String getLicense() {
        return license;
    }

    /**
     * ライセンス情報を設定します。
     * 
     * @param info ライセンス情報
     */
    public void setPurchseInfo(FcrPurchaseInfo info) {
        this.info = info;
    }

    /**
     * ライセンス情報を取得します。
     * 
     * @return ライセンス情報
     */
    public FcrPurchaseInfo getPurchaseInfo() {
        return info;
    }
    
    public String getOpeCommand(){
        return getCommand();
    }
    
    public String getOpeDetail(){
    	// The result starts with a space, and a null licence appears as "null"; for example, "ABC"
    	// gives " ライセンス番号:ABC".
    	return " ライセンス番号:"+license;
    }
}
