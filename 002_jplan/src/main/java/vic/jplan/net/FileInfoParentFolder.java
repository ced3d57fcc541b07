package vic.jplan.net;

/**
 * 相手から通知されたファイルをまとめる親フォルダの目印。
 */
public interface FileInfoParentFolder {
}
