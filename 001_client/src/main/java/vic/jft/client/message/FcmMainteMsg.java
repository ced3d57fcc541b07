/*
 * Abstract base for maintenance requests. The command string selects one of four operations:
 * refer, add, update or delete. Each `is` method compares the current command with its constant,
 * so at most one of them is true at a time. Subclasses supply a display name through
 * `getMainteName`, which is used to build their operation-log command.
 */
package vic.jft.client.message;

/**
 * 情報メンテ依頼メッセージ
 * 
 */
public abstract class FcmMainteMsg extends FcmBaseMsg {
    static final long serialVersionUID = 4497900750054979465L;

    public static final String REFER = "参照";

    public static final String ADD = "挿入";

    public static final String UPDATE = "更新";

    public static final String DELETE = "削除";

    /**
     * Starts as false, so the request is checked before it runs unless `setForce(true)` is called.
     */
    public boolean force = false;

    /**
     * 参照判定
     * 
     * @return ＜true＞参照する、＜false＞参照以外
     */
    public boolean isRefer() {
        // The constant is the receiver of `equals`, so a null command simply returns false in all
        // four checks.
        return REFER.equals(getCommand());
    }

    /**
     * 挿入判定
     * 
     * @return ＜true＞挿入する、＜false＞挿入以外
     */
    public boolean isAdd() {
        return ADD.equals(getCommand());
    }

    /**
     * 更新判定
     * 
     * @return ＜true＞更新する、＜false＞更新以外
     */
    public boolean isUpdate() {
        return UPDATE.equals(getCommand());
    }

    /**
     * 削除判定
     * 
     * @return ＜true＞削除する、＜false＞削除以外
     */
    public boolean isDelete() {
        return DELETE.equals(getCommand());
    }

    /**
     * 強制フラグを設定します。
     * 
     * @param arg
     *            強制フラグ＜true＞処理を強制する、＜false＞処理判定を行う
     */
    public void setForce(boolean arg) {
        force = arg;
    }

    public boolean isForce() {
        return force;
    }

    /**
     * Subclasses return a fixed label, such as the partner or partner-group information name,
     * which they wrap around the command for the log.
     */
    abstract public String getMainteName();
}
