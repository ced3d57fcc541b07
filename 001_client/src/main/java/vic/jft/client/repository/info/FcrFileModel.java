package vic.jft.client.repository.info;

/**
 * ファイル項目モデルインターフェース
 */
public interface FcrFileModel extends FcrFileKeyModel {

}
