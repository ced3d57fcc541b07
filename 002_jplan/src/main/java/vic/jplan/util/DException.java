/*
 * Defines an exception that carries a linked cause in its own detail field and prints the whole
 * detail chain before a stack trace. Each printStackTrace overload prints this exception, lets
 * printDetail list the chain, then prints the stack trace of the last link.
 */
package vic.jplan.util;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * 共通例外処理クラス。
 */
public class DException extends Exception
{


    // 拡張例外処理
    private Throwable detail = null;

    /**
     * コンストラクタ
     */
    public DException() { super(); }

    /**
     * コンストラクタ
     * @param  s       Exceptionのメッセージ
     */
    public DException(String s) { super(s); }


    /**
     * コンストラクタ
     * @param  e       Exception
     * @param  s       exceptionのメッセージ
     */
    public DException(Throwable e, String s) { super(s); this.setDetail(e); }


    /**
     * 例外情報をセットする。
     * @param e 例外情報
     */
    public void setDetail(Throwable e) { this.detail = e; }


    /**
     * 例外情報を取得する。
     * @return 例外情報
     */
    public Throwable getDetail() { return this.detail; }


    /**
     * 自分自身のスタック情報と参照先の例外情報を連結して例外情報を出力する。
     */
    public void printStackTrace()
    {
        Throwable pt = null;
        System.err.println("Detail:" + this);
        pt = this.printDetail(System.err);
        System.err.print("Trace :");
        // pt is this only when no detail is set, and then super is used because
        // this.printStackTrace would recurse. Otherwise the last link prints its own trace; if
        // that link is a DException without detail, it takes this same branch.
        if(pt == this) super.printStackTrace();
        else pt.printStackTrace();
        return;
    }


    /**
     * 自分自身のスタック情報と参照先の例外情報を連結して例外情報をストリームsに出力する。
     * @param s ストリーム
     */
    public void printStackTrace(PrintStream s)
    {
        Throwable pt = null;
        s.println("Detail:" + this);
        pt = this.printDetail(s);
        s.print("Trace :");
        if(pt == this) super.printStackTrace(s);
        else pt.printStackTrace(s);
        return;
    }


    /**
     * 自分自身のスタック情報と参照先の例外情報を連結して例外情報をストリームsに出力する。
     * @param s ストリーム
     */
    public void printStackTrace(PrintWriter s)
    {
        Throwable pt = null;
        s.println("Detail:" + this);
        pt = this.printDetail(s);
        s.print("Trace :");
        if(pt == this) super.printStackTrace(s);
        else pt.printStackTrace(s);
        return;
    }



    //*******************************************************
    // 呼び出し先の例外詳細情報を出力する。
    // 返り値はスタック情報の最終要素
    //*******************************************************
    protected Throwable printDetail(Object s)
    {
        Throwable t = null;
        Throwable pt = null;
        DException ne = null;

        t = this.getDetail();
        pt = this;
        // For example, if A has detail B (a DException) whose detail is C (an IOException), the
        // loop prints B and then C, and returns C.
        while(t != null)
        {
            if (s instanceof PrintWriter)
                 ((PrintWriter)s).println("       " + t);
            else if (s instanceof PrintStream)
                 ((PrintStream)s).println("       " + t);
            else
                 System.err.println("       " + t);

            pt = t;
            try
            {
                // The cast fails for the first non-DException link, which ends the walk after that
                // link has been printed.
                ne = (DException)t;
                t = ne.getDetail();
            } catch(ClassCastException e){
                break;
            }
        }
        return pt;
    }
}
