/*
 * Chooses the client manager route for the current message by returning one of the
 * FcaClientManager route constants, or null when nothing matches. FcmOuterMsg and FcmMonitorMsg
 * are wrappers whose inner message decides the route, while messages from communication control
 * arrive unwrapped and are matched directly. The accepted types differ by source: list requests
 * and user, login, purchase and system messages are routed only when wrapped in FcmMonitorMsg. The
 * message is peeked, not removed, so the chosen route's handler reads the same message.
 */
package vic.jft.client.ao.mng;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.message.FcmArrivalComMsg;
import vic.jft.client.message.FcmArrivalMsg;
import vic.jft.client.message.FcmArrivalSrvcMsg;
import vic.jft.client.message.FcmBaseMsg;
import vic.jft.client.message.FcmCleanupMsg;
import vic.jft.client.message.FcmComDiscMsg;
import vic.jft.client.message.FcmComEndMsg;
import vic.jft.client.message.FcmFileHoldMsg;
import vic.jft.client.message.FcmFileListMsg;
import vic.jft.client.message.FcmFileMainteMsg;
import vic.jft.client.message.FcmFileMngListMsg;
import vic.jft.client.message.FcmFileMngMainteMsg;
import vic.jft.client.message.FcmFileMngStateListMsg;
import vic.jft.client.message.FcmFindWaitActiveMsg;
import vic.jft.client.message.FcmIpChangeMsg;
import vic.jft.client.message.FcmJobStsChangeMsg;
import vic.jft.client.message.FcmLoginMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmOuterMsg;
import vic.jft.client.message.FcmPartnerGrpListMsg;
import vic.jft.client.message.FcmPartnerGrpMainteMsg;
import vic.jft.client.message.FcmPartnerListMsg;
import vic.jft.client.message.FcmPartnerMainteMsg;
import vic.jft.client.message.FcmPurchaseMsg;
import vic.jft.client.message.FcmRestartRegiMsg;
import vic.jft.client.message.FcmRetransChangeMsg;
import vic.jft.client.message.FcmRetryCancelMsg;
import vic.jft.client.message.FcmRewaitRegiMsg;
import vic.jft.client.message.FcmShutdownMsg;
import vic.jft.client.message.FcmStartRegiMsg;
import vic.jft.client.message.FcmSystemMainteMsg;
import vic.jft.client.message.FcmTransmitComMsg;
import vic.jft.client.message.FcmTransmitMsg;
import vic.jft.client.message.FcmUserGrpMainteMsg;
import vic.jft.client.message.FcmUserListMsg;
import vic.jft.client.message.FcmUserMainteMsg;
import vic.jft.client.message.FcmWaitRegiMsg;
import vic.jft.client.message.FcmWaitStartRegiMsg;
import vic.jft.client.sys.FcsAOMessage;

/**
 * <p>タイトル: FcpMngMsgSwitcher</p>
 *
 * <p>説明: クライアントマネージャー受信メッセージ振り分け処理クラス</p>
 */
public class FcpMngMsgSwitcher extends FcpClientManagerSw {
	@Override
	public String apSelect( FcaClientManager ao ) {
		FcsAOMessage aomsg = ao.peekMessage();
		Object gmmsg = aomsg.getBody();

		//メッセージ振り分け処理をログに出力する
		ao.writeDLog( "メッセージ振り分けを開始します。",
                      "受信メッセージ:" + gmmsg.getClass().getName() );

		//外部メッセージの振り分け
		if ( gmmsg instanceof FcmOuterMsg ) {
			//メッセージをFcmOuterMsgに変換
			FcmOuterMsg outmsg = (FcmOuterMsg)gmmsg;
			FcmBaseMsg msg = outmsg.getMsg();

			//データ処理メッセージの場合
			//①クリーンＵＰメッセージ
			//②ファイル管理情報変更メッセージ
			if ( (msg instanceof FcmCleanupMsg) || (msg instanceof FcmFileMngMainteMsg) ) {
				// A cleanup message goes with file management changes to FILEMNGINFO, not to the
				// business route.
				return FcaClientManager.FILEMNGINFO;
			}
			//④相手先情報変更メッセージ
			//⑥相手先グループ情報変更メッセージ
			else if ( (msg instanceof FcmPartnerMainteMsg) || (msg instanceof FcmPartnerGrpMainteMsg) ) {
				return FcaClientManager.PARTNERINFO;
			}
			//⑤ファイル情報変更メッセージの場合
			else if ( msg instanceof FcmFileMainteMsg ) {
				return FcaClientManager.FILEINFO;
			}
			//業務メッセージ
			//②送信予約処理(開始登録)依頼
			//③送信予約処理(再開登録)依頼
			//④送信予約(登録待ち登録)依頼
			//⑤送信予約(再予約登録待ち登録)依頼
			//⑥送信予約(開始予約＆登録)依頼
			//⑦シャットダウン
			//⑧JOBステータス変更
			//⑨ファイル保留中設定／解除
			//(10)リトライ条件変更
			//(11)着信サービス制御
			//(12)コネクションダウン
			//(13)IPアドレス切替要求
			//(14)再送条件変更メッセージ
			else if ( (msg instanceof FcmStartRegiMsg) ||
					  (msg instanceof FcmRestartRegiMsg) ||
					  (msg instanceof FcmWaitRegiMsg) ||
					  (msg instanceof FcmRewaitRegiMsg) ||
					  (msg instanceof FcmWaitStartRegiMsg) ||
					  (msg instanceof FcmShutdownMsg) ||
					  (msg instanceof FcmJobStsChangeMsg) ||
					  (msg instanceof FcmFileHoldMsg) ||
					  (msg instanceof FcmRetryCancelMsg) ||
					  (msg instanceof FcmArrivalSrvcMsg) ||
					  (msg instanceof FcmComDiscMsg) ||
					  (msg instanceof FcmIpChangeMsg) ||
					  (msg instanceof FcmRetransChangeMsg) ) {
				// Thirteen outer business types reach BUSINESS: the five registration kinds,
				// shutdown, job status, file hold, retry, arrival service, disconnection, IP
				// switch and retransmission changes.
				return FcaClientManager.BUSINESS;
			}
			//予期せぬメッセージの場合
			else {
				ao.writeWLog( "予期せぬ外部メッセージを受信しました。",
                              "クラス名:" + msg.getClass().getName() );
				// Null tells the caller no route matched; the warning names the inner class, not
				// the wrapper.
				return null;
			}
		}

		//運用コマンドからのメッセージの振り分け
		else if ( gmmsg instanceof FcmMonitorMsg ) {
			//メッセージをFcmMonitorMsgに変換
			FcmMonitorMsg monimsg = (FcmMonitorMsg)gmmsg;
			FcmBaseMsg msg = monimsg.getMsg();

			//データ処理メッセージの場合
			//①ログイン処理依頼
			//②ユーザ情報変更
			//③ユーザ情報一覧
			//④ユーザグループ情報変更
			//⑤購入情報
			if ( (msg instanceof FcmLoginMsg) ||
				 (msg instanceof FcmUserMainteMsg) ||
				 (msg instanceof FcmUserListMsg) ||
				 (msg instanceof FcmUserGrpMainteMsg) ||
				 (msg instanceof FcmPurchaseMsg) ) {
				// Login, user maintenance, user list, user group maintenance and purchase messages
				// all share the USERINFO route.
				return FcaClientManager.USERINFO;
			}

			//システム管理処理メッセージの場合
			//①システム管理状態変更
			else if ( msg instanceof FcmSystemMainteMsg ) {
				// SYSTEMINFO is reached only by an FcmSystemMainteMsg inside an FcmMonitorMsg.
				return FcaClientManager.SYSTEMINFO;
			}

			//(2)相手先情報変更メッセージ
			//(3)相手先情報一覧リクエストメッセージ
			//(4)相手先グループ情報変更メッセージ
			//(5)相手先グループ情報一覧リクエストメッセージ
			else if ( ((msg instanceof FcmPartnerMainteMsg) ||
					   (msg instanceof FcmPartnerListMsg)) ||
					  ((msg instanceof FcmPartnerGrpMainteMsg) ||
					   (msg instanceof FcmPartnerGrpListMsg)) ) {
				return FcaClientManager.PARTNERINFO;
			}

			//(6)ファイル情報変更メッセージ
			//(7)ファイル情報一覧リクエストメッセージ
			else if ( (msg instanceof FcmFileMainteMsg) ||
					  (msg instanceof FcmFileListMsg) ) {
				return FcaClientManager.FILEINFO;
			}

			//(7)ファイル管理情報変更メッセージ
			//(8)ファイル管理情報一覧リクエストメッセージ
			//(9)ファイル管理一覧状態リクエストメッセージ
			//⑩クリーンＵＰメッセージ
			else if ( (msg instanceof FcmFileMngMainteMsg) ||
					  (msg instanceof FcmFileMngListMsg) ||
					  (msg instanceof FcmFileMngStateListMsg) ||
					  (msg instanceof FcmCleanupMsg) ) {
				// Both wrappers send an FcmCleanupMsg to FILEMNGINFO, but only command messages
				// add the two list requests.
				return FcaClientManager.FILEMNGINFO;
			}

			//業務メッセージ
			//コネクションダウン
			//着信サービス制御
			//シャットダウン
			//JOBステータス変更
			//リトライ取消し設定／解除
			//再送条件変更メッセージ
			else if ( (msg instanceof FcmComDiscMsg) ||
					  (msg instanceof FcmArrivalSrvcMsg) ||
					  (msg instanceof FcmShutdownMsg) ||
					  (msg instanceof FcmJobStsChangeMsg) ||
					  (msg instanceof FcmRetryCancelMsg) ||
					  (msg instanceof FcmRetransChangeMsg) ) {
				// Business from commands is limited to these six types, so an FcmIpChangeMsg or a
				// registration inside an FcmMonitorMsg falls through to the warning and null.
				return FcaClientManager.BUSINESS;
			}

			//予期せぬメッセージの場合
			else {
				ao.writeWLog( "予期せぬ運用メッセージを受信しました。",
                              "クラス名:" + msg.getClass().getName() );
				return null;
			}
		}


		//通信制御からのメッセージの振り分け
		//①送信処理
		//②着信処理
		//③送信処理完了
		//④着信処理完了
		//⑤通信接続終了
		//⑥JOBステータス変更
		//⑦送信待ちの実行依頼
		else if ( (gmmsg instanceof FcmTransmitMsg) ||
				  (gmmsg instanceof FcmArrivalMsg) ||
				  (gmmsg instanceof FcmTransmitComMsg) ||
				  (gmmsg instanceof FcmArrivalComMsg) ||
				  (gmmsg instanceof FcmComEndMsg) ||
				  (gmmsg instanceof FcmJobStsChangeMsg) ||
				  (gmmsg instanceof FcmFindWaitActiveMsg) ) {

			// These bodies are tested without unwrapping. An FcmJobStsChangeMsg therefore reaches
			// BUSINESS whether it arrives bare, inside FcmOuterMsg or inside FcmMonitorMsg.
			return FcaClientManager.BUSINESS;
		}

		//予期せぬメッセージの場合
		else {
			ao.writeWLog( "予期せぬメッセージを受信しました。",
                          "クラス名:" + gmmsg.getClass().getName() );
			// Any other body type returns null after a warning naming its class.
			return null;
		}
	}
}
