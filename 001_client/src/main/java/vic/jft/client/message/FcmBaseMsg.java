package vic.jft.client.message;

import vic.jplan.util.InfoModel;

/**
 * 基本メッセージ。
 * 
 */
public abstract class FcmBaseMsg extends InfoModel {
	
	
	 /**
     * コマンドの設定。
     * 発信元と送信先との間でのメッセージの交換においてコマンドを用いる。
     * 
     * @param command コマンド
     */
    public void setCommand(String command) {
    	this.command = command;
    }
    
    /**
     * コマンドの取得。
     *
     * @return コマンド
     */
    public String getCommand() {
    	return command;
    }
    
    /**
     * 完了状態の設定。
     * メッセージの処理完了の目印として用いる。
     *
     * @param complete 完了:true<->未完了:false
     */
    public void setComplete(boolean complete) {
    	// The flag starts false and changes only through this setter or the public field.
    	this.complete = complete;
    }
    
    /**
     * 完了状態の取得。
     *
     * @return 完了:true<->未完了:false
     */
    public boolean isComplete() {
    	return complete;
    }
    
    /**
     * エラーの設定。
     * 処理の発信元でエラーが発生した場合にメッセージの送信元に対して
     * 伝達を行うのに用いる。
     *
     * @param error 例外
     */
    public void setError(Exception error) {
    	this.error = error;
    }
    
    /**
     * エラーの取得
     *
     * @return 例外
     */
    public Exception getError() {
    	return error;
    }
    
    /**
     * エラーメッセージの取得。
     *
     * @return メッセージ
     */
    public String getErrorMessage() {
    	// Dereferences error directly, so call only after setError with a non-null exception.
    	return error.getMessage();
    }
    
    /**
     * コンストラクター。
     */
    public FcmBaseMsg() {
    }
    
    /**
     * コンストラクター。
     *
     * @param command コマンド
     */
    public FcmBaseMsg(String command) {
        // Assigns the field directly rather than through setCommand, so an override of setCommand
        // is not called here.
        this.command = command;
    }
    
	
	
	static final long serialVersionUID = -3135787517344827318L;
	public String command; // コマンド
	public boolean complete; // 完了状態
	public Exception error; // エラー
}
