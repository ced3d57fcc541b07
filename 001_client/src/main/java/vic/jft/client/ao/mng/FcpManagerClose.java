/*
 * At close time, saves each repository held by the client manager in this order: system, user,
 * partner, file, then file management. A null accessor is skipped. An IOAxsException from one save
 * is logged as fatal and does not stop the remaining saves.
 */
package vic.jft.client.ao.mng;

import vic.jft.client.ao.FcaClientManager;
import vic.jft.client.ao.axs.IOAxsException;

/**
 * <p>タイトル: FcpManagerClose</p>
 *
 * <p>説明: クライアントマネージャークローズ処理クラス</p>
 */
public class FcpManagerClose extends FcpClientManager {
	@Override
	public boolean apExecute( FcaClientManager ao ) {

		// システム情報リポジトリ
		if ( ao.getSystemAxs() != null ) {
			try {
				 ao.getSystemAxs().save();
			}
			catch ( IOAxsException e ) {
				ao.writeFLog( "異常が発生しました。", "システム情報リポジトリ", e );
			}
		}

		// ユーザ情報リポジトリ
		if ( ao.getUserAxs() != null ) {
			try {
			     ao.getUserAxs().save();
			}
			catch ( IOAxsException e ) {
				ao.writeFLog(  " 異常が発生しました。", "ユーザ情報リポジトリ", e );
			}
		}

		// 相手先情報リポジトリ
		if ( ao.getPartnerAxs() != null ) {
			try {
				ao.getPartnerAxs().save();
			}
			catch ( IOAxsException e ) {
				ao.writeFLog(  " 異常が発生しました。", "相手先情報リポジトリ", e );
			}
		}

		// ファイル情報リポジトリ
		if ( ao.getFileAxs() != null ) {
			try {
				ao.getFileAxs().save();
			}
			catch ( IOAxsException e ) {
				ao.writeFLog(  " 異常が発生しました。", "ファイル情報リポジトリ", e );
			}
		}

		// ファイル管理情報リポジトリ
		if ( ao.getFileMngAxs() != null ) {
			try {
				ao.getFileMngAxs().save();
			}
			catch ( IOAxsException e ) {
				ao.writeFLog(  " 異常が発生しました。", "ファイル管理情報リポジトリ", e );
			}
		}

		// True is returned even when saves failed, so the caller can only learn of failures from
		// the log.
		return true;
	}
}
