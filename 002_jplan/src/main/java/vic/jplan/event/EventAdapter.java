package vic.jplan.event;

import java.util.Vector;

import vic.jplan.util.TraceLog;

public abstract class EventAdapter {

	//接続ID
	private String id = null;

/**
        コンストラクタ
**/
	public EventAdapter() {

	}

	public EventAdapter(String id) {
		this.id = id;
	}

	String getID() {
		return this.id;
	}

/**
        RmiEventの送信処理
        @param	re		送信内容
        @param	er		送信先のオーナークラスの参照
        @param	tg		送信先のスレッドグループ
        @exception Exception	: 発生した例外をそのままスローする
**/
	public abstract void fireEvent(RmiEvent re, EventReceiver er, ThreadGroup tg) throws Exception;


/**
        Rmi Eventの実行
        @param re		:送信データ
        @param v		:送信先リスト
**/
	void notifyRmiEvent(RmiEvent re, Vector v) throws NotificationException {

		String info = "notifyRmiEvent(RmiEvent, Vector)";
		TraceLog.println(TraceLog.DEBUG_1, info, this);

		//送信処理カウンタ
		int sendCnt = 0;

		//送信リストからデータを取り出す
		for (int i = 0; i < v.size(); i++) {
			ReceiverData rd = (ReceiverData) v.elementAt(i);
			try {
				re.setSource(rd.getReference()); //送信用オーナークラスを格納

				EventReceiver er = getTarget(rd); //送信先オーナークラスを取得
				ThreadGroup tg = rd.getThreadGroup();

				//Adapterのfirevent()を呼び出す
				fireEvent(re, er, tg);

				sendCnt++;
			} catch (Exception e) { //送信に失敗
				info = "Can't notify event to Receiver";
				TraceLog.println(TraceLog.FATAL, info, this, e);
			}
		}

		//送信が一件もない場合
		if (sendCnt == 0 && v.size() != 0) {
			throw new NotificationException(null);
		}
	}

/**
        送信先オーナークラスの参照を取得する
        @param rd :登録データクラス
        @retrun	  :オーナークラスの参照
**/
	protected EventReceiver getTarget(ReceiverData rd) {
		return ( (EventQueue) rd.getReference()).receiver;
	}
}
