package vic.jplan.event;

import vic.jplan.queue.RegistData;

/**
        受信対象情報クラス
        (パッケージ)
**/
public class ReceiverData extends RegistData {

/**
        受信対象情報クラスのコンストラクタ
        @param reference 送受信オーナークラス
**/
	ReceiverData(Object reference) {
		super(reference);
	}
}
