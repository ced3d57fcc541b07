package vic.jplan.servlet;

import vic.jplan.util.DException;

/**
 * ServletBaseにより発行されるServlet特化の例外です。<br>
 * <br>
 * 
 * 親クラスDExceptionにServletでの例外発生場所の明確化し分類するために存在します。<br>
 * 仮にこの例外機能を使用しない場合でも, クライアントで子クラスを用意することをお薦めします。<br>
 */
public class ServletBaseException extends DException {

    /**
     * 基本コンストラクタです。<br>
     * <br>
     * 
     */
    public ServletBaseException() {
        super();
    }

    /**
     * コンストラクタです。<br>
     * <br>
     * メッセージをそのまま渡します。
     * 
     * @param  msg  メッセージ
     */
    public ServletBaseException(String msg) {
        super(msg);
    }

    /**
     * コンストラクタです。<br>
     * <br>
     * メッセージ, 元例外を渡します。
     * 
     * @param  msg  メッセージ
     * @param  e    元例外
     */
    public ServletBaseException(String msg, Exception e) {
        super(e, msg);
    }

    /**
     * 例外の内容をテキストに変換します。<br>
     * <br>
     * 
     * detailがnullの場合は, 文字列に含まれません。
     * 
     * @return  例外の内容
     * 
     */
    public String toString() {

        String info = null;

        info = getMessage();

        if (getDetail() != null) {
            info = info + " " + getDetail();
        }

        return info;
    }
}
