package vic.jft.client.repository.info;

/**
 * ファイルリポジトリログ項目モデルインターフェース
 */
public interface FcrFileMngModel extends FcrFileMngKeyModel {
	
}
