/*
 * Hands out one shared instance of each client message type. Each getter checks its own static
 * field, builds the message when that field is still null, stores it, and returns that same object
 * on every later call, so all callers of a getter share one instance for as long as the class is
 * loaded. Each getter reads and writes only its own field. The private constructor leaves the
 * static getters as the only way to use the class.
 */
package vic.jft.client.util;

import vic.jft.client.message.FcmArrivalMsg;
import vic.jft.client.message.FcmArrivalSrvcMsg;
import vic.jft.client.message.FcmCleanupMsg;
import vic.jft.client.message.FcmComDiscMsg;
import vic.jft.client.message.FcmComLogListMsg;
import vic.jft.client.message.FcmCommunicationMsg;
import vic.jft.client.message.FcmFileListMsg;
import vic.jft.client.message.FcmFileMainteMsg;
import vic.jft.client.message.FcmFileMngChangedMsg;
import vic.jft.client.message.FcmFileMngListMsg;
import vic.jft.client.message.FcmFileMngMainteMsg;
import vic.jft.client.message.FcmFileMngStateListMsg;
import vic.jft.client.message.FcmJobActionMsg;
import vic.jft.client.message.FcmJobStsChangeMsg;
import vic.jft.client.message.FcmLogSrvcMsg;
import vic.jft.client.message.FcmLoginMsg;
import vic.jft.client.message.FcmMonitorMsg;
import vic.jft.client.message.FcmMonitorStartMsg;
import vic.jft.client.message.FcmOpeLogListMsg;
import vic.jft.client.message.FcmPartnerGrpListMsg;
import vic.jft.client.message.FcmPartnerGrpMainteMsg;
import vic.jft.client.message.FcmPartnerListMsg;
import vic.jft.client.message.FcmPartnerMainteMsg;
import vic.jft.client.message.FcmPurchaseMsg;
import vic.jft.client.message.FcmRetransChangeMsg;
import vic.jft.client.message.FcmRetryCancelMsg;
import vic.jft.client.message.FcmShutdownMsg;
import vic.jft.client.message.FcmStatusChangeMsg;
import vic.jft.client.message.FcmSystemMainteMsg;
import vic.jft.client.message.FcmTransmitMsg;
import vic.jft.client.message.FcmUserGrpMainteMsg;
import vic.jft.client.message.FcmUserListMsg;
import vic.jft.client.message.FcmUserMainteMsg;

/**
 * メッセージファクトリ クラス。
 *
 */
public class FcuMsgFactory {
  
  /**
   * Every field starts null and is set only by its own getter; nothing here clears it again, so
   * once an instance is created it is kept.
   */
  private static FcmPartnerMainteMsg pmMsg = null;    // パートナー情報保守
  private static FcmPartnerGrpMainteMsg pgmMsg = null; // パートナーグループ保守
  private static FcmFileMainteMsg fmMsg = null;       // 配信要求保守
  private static FcmFileMngMainteMsg fmmMsg = null;   // 作業ファイル管理保守
  private static FcmUserMainteMsg umMsg = null;       // ユーザ保守
  private static FcmUserGrpMainteMsg ugmMsg = null;   // ユーザグループ保守
  private static FcmSystemMainteMsg smMsg = null;     // システム情報保守
  private static FcmPurchaseMsg purMsg = null;        // 購入要求
  private static FcmPartnerListMsg plMsg = null;      // パートナー選択
  private static FcmPartnerGrpListMsg pglMsg = null;  // パートナーグループ選択
  private static FcmFileListMsg flMsg = null;         // 配信要求選択
  private static FcmFileMngListMsg fmlMsg = null;     // 作業ファイル管理選択
  private static FcmUserListMsg ulMsg = null;         // ユーザ選択
  private static FcmFileMngStateListMsg fmslMsg = null; // 作業ファイル選択
  private static FcmStatusChangeMsg scMsg = null;     // 状態変更
  private static FcmMonitorStartMsg msMsg = null;     // モニタ起動
  private static FcmLoginMsg loginMsg = null;         // ログイン
  private static FcmCleanupMsg cleanMsg = null;       // 整理
  private static FcmComDiscMsg cdMsg = null;          // 通信中断
  private static FcmRetryCancelMsg rcanMsg = null;    // リトライキャンセル
  private static FcmJobStsChangeMsg jstschgMsg = null;  // ジョブ状態変更
  private static FcmArrivalSrvcMsg asMsg = null;      // 到着サービス
  private static FcmShutdownMsg shutdownMsg = null;   // シャットダウン
  private static FcmRetransChangeMsg retransMsg = null; // 再送リトライ回数・間隔変更
  private static FcmTransmitMsg transMsg = null;      // 送信
  private static FcmMonitorMsg moniMsg = null;        // モニタ
  private static FcmJobActionMsg jaMsg = null;        // ジョブ操作
  private static FcmFileMngChangedMsg fmcMsg = null;  // ファイル管理変更
  private static FcmCommunicationMsg comMsg = null;   // 通信
  private static FcmArrivalMsg arrMsg = null;         // 到着

  private static FcmLogSrvcMsg lsMsg = null;          // ログ出力

  private static FcmOpeLogListMsg ollMsg = null;      // 操作ログ

  private static FcmComLogListMsg cllMsg = null;      // 通信ログ
  
  /**
   * デフォルトコンストラクタ。
   */
  private FcuMsgFactory() {
  }


/**
  * パートナー情報保守メッセージを取得するメソッド。
  * @return パートナー情報保守メッセージ
  */
 public static FcmPartnerMainteMsg getPartnerMainteMsg() {
   // Created on the first call only; later calls skip construction and return the stored pmMsg.
   if (pmMsg == null) {
     pmMsg = new FcmPartnerMainteMsg();
   }
   return pmMsg;
 }

 /** パートナーグループ保守メッセージを取得するメソッド。
   * @return パートナーグループ保守メッセージを取得する
   */
  public static FcmPartnerGrpMainteMsg getPartnerGrpMainteMsg() {
    // The first call builds pgmMsg; every later call returns that same object, so changes one
    // caller makes to it are seen by the next caller.
    if (pgmMsg == null) {
      pgmMsg = new FcmPartnerGrpMainteMsg();
    }
    return pgmMsg;
  }

  /** 配信要求保守メッセージを取得するメソッド。
   * @return 配信要求保守メッセージ
   */
  public static FcmFileMainteMsg getFileMainteMsg() {
    // fmMsg is built once here and then reused; no later call makes a fresh instance.
    if (fmMsg == null) {
      fmMsg = new FcmFileMainteMsg();
    }
    return fmMsg;
  }

 /** 作業ファイル管理保守メッセージを取得するメソッド。
  * @return 作業ファイル管理保守メッセージ
  */
 public static FcmFileMngMainteMsg getFileMngMainteMsg() {
   // Same lazy pattern: construct fmmMsg while the field is still null, otherwise return the
   // stored one.
   if (fmmMsg == null) {
     fmmMsg = new FcmFileMngMainteMsg();
   }
   return fmmMsg;
 }
 
 /** ユーザ保守メッセージを取得するメソッド。
  * @return ユーザ保守メッセージ
  */
 public static FcmUserMainteMsg getUserMainteMsg() {
   // The null check means a single umMsg is created and every caller shares it.
   if (umMsg == null) {
     umMsg = new FcmUserMainteMsg();
   }
   return umMsg;
 }
 
 /** ユーザグループ保守メッセージを取得するメソッド。
  * @return ユーザグループ保守メッセージ
  */
 public static FcmUserGrpMainteMsg getUserGrpMainteMsg() {
   // ugmMsg is constructed on first demand and kept in the static field for all later calls.
   if (ugmMsg == null) {
     ugmMsg = new FcmUserGrpMainteMsg();
   }
   return ugmMsg;
 }


 /**
  * システム情報保守メッセージを取得するメソッド。
  * @return システム情報保守メッセージ
  */
 public static FcmSystemMainteMsg getSystemMainteMsg() {
   // Builds smMsg only while the field is null, then hands back that same instance each time.
   if (smMsg == null) {
     smMsg = new FcmSystemMainteMsg();
   }
   return smMsg;
 }


 /** 購入要求メッセージを取得するメソッド。
  * @return 購入要求メッセージ
  */
 public static FcmPurchaseMsg getPurchaseMsg() {
   // purMsg is created lazily; repeated calls return the identical reference.
   if (purMsg == null) {
     purMsg = new FcmPurchaseMsg();
   }
   return purMsg;
 }


 /** パートナー選択メッセージを取得するメソッド。
  * @return パートナー選択メッセージ
  */
 public static FcmPartnerListMsg getPartnerListMsg() {
   // The first caller triggers construction of plMsg; later callers receive the stored instance.
   if (plMsg == null) {
     plMsg = new FcmPartnerListMsg();
   }
   return plMsg;
 }

/** パートナーグループ選択メッセージを取得するメソッド。
  * @return パートナーグループ選択メッセージ
  */
 public static FcmPartnerGrpListMsg getPartnerGrpListMsg() {
   // pglMsg is made once and reused by every later call to this getter.
   if (pglMsg == null) {
     pglMsg = new FcmPartnerGrpListMsg();
   }
   return pglMsg;
 }

 /** 配信要求選択メッセージを取得するメソッド。
  * @return 配信要求選択メッセージ
  */
 public static FcmFileListMsg getFileListMsg() {
   // Constructs flMsg on first use; afterwards the stored object is returned.
   if (flMsg == null) {
     flMsg = new FcmFileListMsg();
   }
   return flMsg;
 }

 /** 作業ファイル管理選択メッセージを取得するメソッド。
  * @return 作業ファイル管理選択メッセージ
  */
 public static FcmFileMngListMsg getFileMngListMsg() {
   // fmlMsg follows the same create-once rule as the other getters.
   if (fmlMsg == null) {
     fmlMsg = new FcmFileMngListMsg();
   }
   return fmlMsg;
 }

 /** ユーザ選択メッセージを取得するメソッド。
  * @return ユーザ選択メッセージ
  */
 public static FcmUserListMsg getUserListMsg() {
   // The shared ulMsg is built on the first call and reused from then on.
   if (ulMsg == null) {
     ulMsg = new FcmUserListMsg();
   }
   return ulMsg;
 }

 /** 作業ファイル選択メッセージを取得するメソッド。
  * @return 作業ファイル選択メッセージ
  */
 public static FcmFileMngStateListMsg getFileMngStateListMsg() {
   // fmslMsg is constructed only if no instance exists yet.
   if (fmslMsg == null) {
     fmslMsg = new FcmFileMngStateListMsg();
   }
   return fmslMsg;
 }

 /** 状態変更メッセージを取得するメソッド。
  * @return 状態変更メッセージ
  */
 public static FcmStatusChangeMsg getStatusChangeMsg() {
   // scMsg is created once, so any state a caller sets on it is still there for the next caller.
   if (scMsg == null) {
     scMsg = new FcmStatusChangeMsg();
   }
   return scMsg;
 }


 /** モニタ起動メーセージ取得するメソッド。
  * @return モニタ起動メーセージ
  */
 public static FcmMonitorStartMsg getMonitorStartMsg() {
   // msMsg is built lazily and then shared by all callers.
   if (msMsg == null) {
     msMsg = new FcmMonitorStartMsg();
   }
   return msMsg;
 }


 /** ログインメッセージを取得するメソッド。
  * @return ログインメッセージ
  */
 public static FcmLoginMsg getLoginMsg() {
   // The first call creates loginMsg; later calls return that same instance rather than a new one.
   if (loginMsg == null) {
     loginMsg = new FcmLoginMsg();
   }
   return loginMsg;
 }


 /** 通信中断メッセージ取得するメソッド。
  * @return 通信中断メーセージ
  */
 public static FcmComDiscMsg getComDiscMsg() {
   // cdMsg is constructed on demand and kept for reuse.
   if (cdMsg == null) {
     cdMsg = new FcmComDiscMsg();
   }
   return cdMsg;
 }


 /** リトライキャンセルメッセージを取得するメソッド。
  * @return リトライキャンセルメッセージ
  */
 public static FcmRetryCancelMsg getRetryCancelMsg() {
   // rcanMsg is made once while the field is still null, then returned on every call.
   if (rcanMsg == null) {
     rcanMsg = new FcmRetryCancelMsg();
   }
   return rcanMsg;
 }

 /** ジョブ状態変更メッセージを取得するメソッド。
  * @return ジョブ状態変更メッセージ
  */
 public static FcmJobStsChangeMsg getJobStsChangeMsg() {
   // jstschgMsg follows the create-on-first-call, reuse-afterwards rule.
   if (jstschgMsg == null) {
     jstschgMsg = new FcmJobStsChangeMsg();
   }
   return jstschgMsg;
 }

 /** 整理メッセージを取得するメソッド。
  * @return 整理メッセージ
  */
 public static FcmCleanupMsg getCleanupMsg() {
   // cleanMsg is built only once and shared by all callers.
   if (cleanMsg == null) {
     cleanMsg = new FcmCleanupMsg();
   }
   return cleanMsg;
 }


// 再送リトライ回数・間隔変更メッセージ
 public static FcmRetransChangeMsg getRetransChangeMsg() {
   // retransMsg is created on the first call; every later call gets the stored instance.
   if (retransMsg == null) {
     retransMsg = new FcmRetransChangeMsg();
   }
   return retransMsg;
 }
 
 /**
  * 到着サービスメッセージを取得するメソッド。
  * @return 到着サービスメッセージ
  */
 public static FcmArrivalSrvcMsg getArrivalSrvcMsg() {
   // asMsg is constructed lazily and reused by every later caller.
   if (asMsg == null) {
     asMsg = new FcmArrivalSrvcMsg();
   }
   return asMsg;
 }


/**
  * シャットダウンメッセージを取得するメソッド。
  * @return シャットダウンメッセージ
  */
 public static FcmShutdownMsg getShutdownMsg() {
   // shutdownMsg is created the first time it is requested and returned from then on.
   if (shutdownMsg == null) {
     shutdownMsg = new FcmShutdownMsg();
   }
   return shutdownMsg;
 }


 /** 送信メッセージを取得するメソッド。
  * @return 送信メッセージ
  */
 public static FcmTransmitMsg getTransmitMsg() {
   // transMsg is made once, and repeated calls share it.
   if (transMsg == null) {
     transMsg = new FcmTransmitMsg();
   }
   return transMsg;
 }


 /** モニタメッセージを取得するメソッド。
  * @return モニタメッセージ
  */
 public static FcmMonitorMsg getMonitorMsg() {
   // moniMsg is built on demand, then the same instance is returned each time.
   if (moniMsg == null) {
     moniMsg = new FcmMonitorMsg();
   }
   return moniMsg;
 }

 /** ジョブ操作メッセージを取得するメソッド。
  * @return ジョブ操作メッセージ
  */
 public static FcmJobActionMsg getJobActionMsg() {
   // jaMsg is constructed only when the field is still null.
   if (jaMsg == null) {
     jaMsg = new FcmJobActionMsg();
   }
   return jaMsg;
 }

 /** ファイル管理変更メッセージを取得するメソッド
  * @return ファイル管理変更メッセージを返す
  */
 public static FcmFileMngChangedMsg getFileMngChangedMsg() {
   // fmcMsg is created on the first call and kept in the static field.
   if (fmcMsg == null) {
     fmcMsg = new FcmFileMngChangedMsg();
   }
   return fmcMsg;
 }

 /** 通信メッセージを取得するメソッド
  * @return 通信メッセージを返す
  */
 public static FcmCommunicationMsg getCommunicationMsg() {
   // comMsg is built lazily, and all callers receive one shared object.
   if (comMsg == null) {
     comMsg = new FcmCommunicationMsg();
   }
   return comMsg;
 }

 /** 到着メッセージを取得するメソッド
  * @return 到着メッセージを返す
  */
 public static FcmArrivalMsg getArrivalMsg() {
   // arrMsg is constructed on the first request and reused afterwards.
   if (arrMsg == null) {
     arrMsg = new FcmArrivalMsg();
   }
   return arrMsg;
 }

 /** ログ出力メッセージを取得するメソッド
  * @return ログ出力メッセージを返す
  */
 public static FcmLogSrvcMsg getLogSrvcMsg() {
   // lsMsg is created once and then returned to every caller.
   if (lsMsg == null) {
     lsMsg = new FcmLogSrvcMsg();
   }
   return lsMsg;
 }

 /** 操作ログ選択メッセージを取得するメソッド
  * @return 操作ログ選択メッセージを返す
  */
 public static FcmOpeLogListMsg getOpeLogListMsg() {
   // ollMsg is built on first demand and shared by later calls.
   if (ollMsg == null) {
     ollMsg = new FcmOpeLogListMsg();
   }
   return ollMsg;
 }

 /** 通信ログ選択メッセージを取得するメソッド
  * @return 通信ログ選択メッセージを返す
  */
 public static FcmComLogListMsg getComLogListMsg() {
   // cllMsg is constructed lazily, like every other getter in this class.
   if (cllMsg == null) {
     cllMsg = new FcmComLogListMsg();
   }
   return cllMsg;
 }

}
