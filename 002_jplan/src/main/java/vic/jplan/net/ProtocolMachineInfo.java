package vic.jplan.net;

/**    
    プロトコルマシンのメソッド呼び出しのためのオプション情報を保持するクラスです。
    オブジェクトは、ProtocolMachineに保持されています。
    @see ProtocolMachine
*/
public class ProtocolMachineInfo {
	/**
	 * ProtocolMachine creates this with WAIT, and nothing here changes it later.
	 */
	private int wait = ProtocolEvent.WAIT;
	private boolean cont = false;
	
	/*
	    呼び出し用クラスが独自処理のために
	    引数を渡す場合に、当メソッドを使用して情報を設定します。
	    @see ProtocolEvent
	*/
	private Object info = null;
	
	public ProtocolMachineInfo(int wait) {
		this.wait = wait;
	}
	/**
	    連続イベント登録を防ぐための制御。
	    イベントを連続して登録する場合に、
	    一度の処理後に、イベントを登録しない場合は
	    偽、を設定します（=登録メソッド呼び出し）。
	    連続登録の場合は真にします。
	    @see ProtocolMachine#runEngine
	*/
	public void setContinuous(boolean cont) {
		// runEngine reads this to make one extra synchronous pass and clears it before every
		// handler call, so each pass must set it again.
		this.cont = cont;
	}
	
	public boolean isContinuous() {
		return cont;
	}
	
	public int getWaitMode() {
		return wait;
	}
	
	/*
	    呼び出し用クラスが独自処理のために
	    引数を渡す場合に、当メソッドを使用して情報を設定します。
	    @see ProtocolEvent
	*/
	public void setExtensionInfo(Object info) {
		// Set by getEvent from the dequeued event's info. runEngine clears it after each
		// successful handler.
		this.info = info;
	}
	
	/**
	    呼び出し用クラスが独自処理のために
	    引数を渡す場合に、当メソッドを使用して情報を保持します。
	    保持された情報は、処理用クラスへ渡されるので、当メソッドを使って情報を取得します。
	    @see ProtocolEvent
	*/
	public Object getExtensionInfo() {
		return info;
	}
}
