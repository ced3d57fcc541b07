package vic.jft.client.repository.info;

/**
 *  System の Model インターフェース
 * 
 */
public interface FcrSystemModel extends FcrInfoModel {}
